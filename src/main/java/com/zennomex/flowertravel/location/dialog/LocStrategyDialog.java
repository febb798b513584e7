/*
 * Centered, full-width dialog that shows fixed planting tips from its layout. It has no listener
 * callback and closes with its close button, the back key or a tap outside.
 */
package com.zennomex.flowertravel.location.dialog;

import android.app.Activity;
import android.view.View;

import com.zennomex.flowertravel.R;
import com.renlafen.frame.ui.dialog.base.AbsBaseDialog;
import com.renlafen.frame.ui.dialog.base.BaseDialog;

/**
 * 种花攻略：固定的说明文字。
 */
public class LocStrategyDialog extends AbsBaseDialog {

    public LocStrategyDialog(Activity context) {
        super(context);
    }

    @Override
    protected void createDialog() {
        mDialog = new BaseDialog.Builder(mContext, R.style.AppDialog)
                .setContentView(R.layout.dialog_loc_strategy)
                .isFullWidth(true)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .type(BaseDialog.TYPE_CENTER)
                .build();
    }

    @Override
    protected void initView() {
        // The only view wired in code; all other content comes from the static layout.
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMiss();
            }
        });
    }
}
