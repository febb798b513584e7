/*
 * Centered dialog for naming a note. setData shows the current name only as a hint. Submit
 * validates the typed text and hands it to mListener, and the close icon dismisses the dialog.
 */
package com.zennomex.flowertravel.note.dialog;

import android.app.Activity;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennomex.flowertravel.R;
import com.renlafen.frame.ui.dialog.base.AbsBaseDialog;
import com.renlafen.frame.ui.dialog.base.BaseDialog;
import com.renlafen.frame.util.ToastUtils;

public class NoteSettingDialog extends AbsBaseDialog {

    private EditText nameEdit;

    public NoteSettingDialog(Activity mContext) {
        super(mContext);
    }

    @Override
    protected void createDialog() {
        mDialog = new BaseDialog.Builder(mContext, R.style.AppDialog)
                .setContentView(R.layout.dialog_note_setting)
                .isFullWidth(true)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .type(BaseDialog.TYPE_CENTER)
                .build();
    }

    @Override
    protected void initView() {
        ImageView close = (ImageView) findViewById(R.id.close);
        nameEdit = (EditText) findViewById(R.id.et_name_edit);
        TextView submit = (TextView) findViewById(R.id.submit);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disMiss();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text that is null or empty is rejected with a toast. Text longer than 12
                // characters is rejected too: 13 characters fails, while 12 passes to the
                // listener.
                Editable name = nameEdit.getText();
                if (name == null || name.length() == 0) {
                    ToastUtils.toastShort("起个名字吧～");
                    return;
                }
                if (name.length() > 12) {
                    ToastUtils.toastShort("名字太长啦～");
                    return;
                }
                // Submit does not dismiss the dialog itself.
                if (mListener != null) {
                    mListener.onCall(nameEdit.getText().toString());
                }
            }
        });
    }

    /**
     * Sets the hint, not the text, so an untouched field is empty and submit rejects it. It must
     * be called after initView has assigned nameEdit.
     */
    public void setData(String name) {
        nameEdit.setHint(name);
    }
}
