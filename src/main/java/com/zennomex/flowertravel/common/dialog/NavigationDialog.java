/*
 * Shows a bottom sheet with a cancel button that only dismisses, and a bd button whose click
 * handler comes from the caller through setData.
 */
package com.zennomex.flowertravel.common.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.zennomex.flowertravel.R;
import com.renlafen.frame.ui.dialog.base.AbsBaseDialog;
import com.renlafen.frame.ui.dialog.base.BaseDialog;

public class NavigationDialog extends AbsBaseDialog {
    private Button bd;

    public NavigationDialog(Activity mContext) {
        super(mContext);
    }

    @Override
    protected void createDialog() {
        mDialog = new BaseDialog.Builder(mContext, R.style.DialogBottom)
                .setContentView(R.layout.dialog_navigation)
                .isFullWidth(true)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .type(BaseDialog.TYPE_BOTTOM)
                .windowAnimations(R.style.DialogBottom)
                .build();
    }

    @Override
    protected void initView() {
        Button cancel = mDialog.findViewById(R.id.cancel);
        bd = mDialog.findViewById(R.id.bd);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMiss();
            }
        });
    }

    public void setData(View.OnClickListener listener1) {
        // bd is bound in initView, so setData only works after the views are set up. The listener
        // replaces any earlier one and does not dismiss the sheet itself.
        bd.setOnClickListener(listener1);
    }
}
