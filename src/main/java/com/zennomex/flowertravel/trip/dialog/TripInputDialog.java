/*
 * Edits one piece of trip text in a centered dialog and passes the non-empty result to the
 * listener from AbsBaseDialog. Callers can prefill the field with setText or set a hint with
 * setHint once initView has bound the EditText. show then opens the keyboard on the field after a
 * short delay. The OK button acts only when a listener is set, and it closes the dialog only after
 * delivering text.
 */
package com.zennomex.flowertravel.trip.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennomex.flowertravel.R;
import com.renlafen.frame.ui.dialog.base.AbsBaseDialog;
import com.renlafen.frame.ui.dialog.base.BaseDialog;
import com.renlafen.frame.util.ToastUtils;
import com.renlafen.frame.util.Utils;

public class TripInputDialog extends AbsBaseDialog {

    private EditText editText;

    public TripInputDialog(Activity context) {
        super(context);
    }

    @Override
    protected void createDialog() {
        mDialog = new BaseDialog.Builder(mContext, R.style.AppDialog)
                .setContentView(R.layout.dialog_trip_input)
                .isFullWidth(true)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .type(BaseDialog.TYPE_CENTER)
                .windowAnimations(R.style.DialogFull)
                .build();
    }

    /**
     * Null or empty text leaves the field as it is. Otherwise the text replaces the content and
     * the cursor moves to the end, so "abc" puts the cursor at index 3.
     */
    public void setText(String text) {
        if(TextUtils.isEmpty(text)) {
            return;
        }
        editText.setText(text);
        editText.setSelection(text.length());
    }

    public void setHint(String text) {
        editText.setHint(text);
    }

    @Override
    protected void initView() {
        editText = mDialog.findViewById(R.id.input);
        ImageView close = mDialog.findViewById(R.id.close);
        TextView ok = mDialog.findViewById(R.id.ok);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editText.getText() == null) {
                    return;
                }
                // Without a listener, tapping OK does nothing at all: there is no empty-text toast
                // and the dialog stays open.
                if(mListener != null) {
                    // Empty input shows a toast and keeps the dialog open for another try, so the
                    // listener never sees an empty string.
                    if(TextUtils.isEmpty(editText.getText().toString())) {
                        ToastUtils.toastShort("请输入文本");
                        return;
                    }
                    mListener.onCall(editText.getText().toString());
                    disMiss();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The keyboard call runs 100 ms later on the main thread rather than inside show, so it
        // happens after super.show() has returned.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.showKey(editText);
            }
        }, 100);
    }
}
