/*
 * Centered dialog that collects the text for planting a flower. Close dismisses it. OK only passes
 * the trimmed text to the listener set on the base dialog and leaves the dialog open, so the
 * caller decides whether to accept the text and close.
 */
package com.zennomex.flowertravel.location.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennomex.flowertravel.R;
import com.renlafen.frame.ui.dialog.base.AbsBaseDialog;
import com.renlafen.frame.ui.dialog.base.BaseDialog;

/**
 * 种花：填写种花文案，确定后把文案交给 listener；文案合格时由调用方关闭。
 */
public class GrowFlowerDialog extends AbsBaseDialog {

    private EditText editText;

    public GrowFlowerDialog(Activity context) {
        super(context);
    }

    @Override
    protected void createDialog() {
        // The back key cancels it but a touch outside does not, so a stray tap does not throw away
        // typed text.
        mDialog = new BaseDialog.Builder(mContext, R.style.AppDialog)
                .setContentView(R.layout.dialog_grow_flower)
                .isFullWidth(true)
                .cancelable(true)
                .canceledOnTouchOutside(false)
                .type(BaseDialog.TYPE_CENTER)
                .build();
    }

    @Override
    protected void initView() {
        editText = findViewById(R.id.input);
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
                    // The text is trimmed and may be empty; without a listener, OK does nothing.
                    mListener.onCall(editText.getText().toString().trim());
                }
            }
        });
    }
}
