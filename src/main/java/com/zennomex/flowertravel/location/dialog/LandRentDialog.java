/*
 * Centered confirmation dialog for renting land. Close dismisses it. OK calls the listener with a
 * null payload and does not dismiss, so the caller must close the dialog after acting.
 */
package com.zennomex.flowertravel.location.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennomex.flowertravel.R;
import com.renlafen.frame.ui.dialog.base.AbsBaseDialog;
import com.renlafen.frame.ui.dialog.base.BaseDialog;

/**
 * 在别人的地上种花前确认租地；确认时回调 listener，由调用方关闭。
 */
public class LandRentDialog extends AbsBaseDialog {

    public LandRentDialog(Activity context) {
        super(context);
    }

    @Override
    protected void createDialog() {
        mDialog = new BaseDialog.Builder(mContext, R.style.AppDialog)
                .setContentView(R.layout.dialog_land_rent)
                .isFullWidth(true)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .type(BaseDialog.TYPE_CENTER)
                .build();
    }

    @Override
    protected void initView() {
        ImageView close = findViewById(R.id.close);
        TextView ok = findViewById(R.id.ok);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The payload is always null, so a listener should treat the call itself as
                    // the confirmation rather than read the argument.
                    mListener.onCall(null);
                }
            }
        });
    }
}
