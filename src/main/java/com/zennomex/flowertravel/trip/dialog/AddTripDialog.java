/*
 * Collects a name for a new trip in a centered, full-width dialog and passes it to the listener
 * inherited from AbsBaseDialog. createDialog builds the window, and initView binds the close and
 * submit buttons. show opens the soft keyboard on the name field shortly after the dialog appears.
 * Submit checks the text first and closes the dialog only when the name passes.
 */
package com.zennomex.flowertravel.trip.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennomex.flowertravel.R;
import com.renlafen.frame.ui.dialog.base.AbsBaseDialog;
import com.renlafen.frame.ui.dialog.base.BaseDialog;
import com.renlafen.frame.util.ToastUtils;
import com.renlafen.frame.util.Utils;

public class AddTripDialog extends AbsBaseDialog {

    private EditText titleEdit;

    public AddTripDialog(Activity context) {
        super(context);
    }

    @Override
    protected void createDialog() {
        mDialog = new BaseDialog.Builder(mContext, R.style.AppDialog)
                .setContentView(R.layout.dialog_add_trip)
                .isFullWidth(true)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .type(BaseDialog.TYPE_CENTER)
                .build();
    }

    /**
     * Both setText and setData change only the hint, not the field's content. titleEdit is
     * assigned in initView, so these calls need that to have run first.
     */
    public void setText(String text) {
        titleEdit.setHint(text);
    }

    @Override
    protected void initView() {
        ImageView close = findViewById(R.id.close);
        titleEdit = findViewById(R.id.edit_text);
        TextView submit = findViewById(R.id.submit);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable text = titleEdit.getText();
                // Empty input shows a toast and keeps the dialog open, so the listener never
                // receives an empty name.
                if(text == null || text.length() == 0) {
                    ToastUtils.toastShort("起个名字吧～");
                    return;
                }
                // A name of 12 characters passes, while 13 or more is rejected with a toast and
                // the dialog stays open.
                if(text.length() > 12) {
                    ToastUtils.toastShort("名字太长啦～");
                    return;
                }
                // After a valid submit the dialog closes whether or not a listener is set.
                if(mListener != null) {
                    mListener.onCall(titleEdit.getText().toString());
                }
                disMiss();
            }
        });
    }

    public void setData(String name) {
        titleEdit.setHint(name);
    }

    @Override
    public void show() {
        super.show();
        // The keyboard call is posted to the main thread 100 ms later instead of running inside
        // show, so it comes after super.show() has returned.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.showKey(titleEdit);
            }
        }, 100);
    }
}
