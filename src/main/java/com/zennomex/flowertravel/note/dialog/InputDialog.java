/*
 * Bottom dialog with one text field and a send icon. Tapping send closes the dialog and passes the
 * typed text to mListener. show() also opens the soft keyboard on the field after a short delay.
 */
package com.zennomex.flowertravel.note.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zennomex.flowertravel.R;
import com.renlafen.frame.ui.dialog.base.AbsBaseDialog;
import com.renlafen.frame.ui.dialog.base.BaseDialog;
import com.renlafen.frame.util.Utils;

public class InputDialog extends AbsBaseDialog {

    private EditText editText;

    public InputDialog(Activity mContext) {
        super(mContext);
    }

    @Override
    protected void createDialog() {
        mDialog = new BaseDialog.Builder(mContext, R.style.DialogBottom)
                .setContentView(R.layout.dialog_input)
                .isFullWidth(true)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .type(BaseDialog.TYPE_BOTTOM)
                .windowAnimations(R.style.DialogBottom)
                .build();
    }

    @Override
    protected void initView() {
        editText = (EditText) mDialog.findViewById(R.id.input);
        ImageView send = (ImageView) mDialog.findViewById(R.id.send);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before any check, so the dialog closes even when nothing is passed on.
                disMiss();
                // Only a null Editable is filtered out. Empty text still reaches the listener as
                // "".
                if (editText.getText() == null) {
                    return;
                }
                if (mListener != null) {
                    mListener.onCall(editText.getText().toString());
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();

        // 等弹窗显示后再弹出键盘
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.showKey(editText);
            }
        }, 100);
    }
}
