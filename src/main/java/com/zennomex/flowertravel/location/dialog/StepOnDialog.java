/*
 * Bottom-sheet dialog for choosing a reason to step on a plot. On OK it takes the typed text,
 * falls back to the checked radio button's label, and refuses to go on while both are empty.
 * Otherwise it hands the reason to the listener and dismisses itself.
 */
package com.zennomex.flowertravel.location.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennomex.flowertravel.R;
import com.renlafen.frame.ui.dialog.base.AbsBaseDialog;
import com.renlafen.frame.ui.dialog.base.BaseDialog;
import com.renlafen.frame.util.ToastUtils;

/**
 * 踩：选一个理由或自己填写，确定后把理由（String）交给 listener 并关闭。
 */
public class StepOnDialog extends AbsBaseDialog {

    private RadioGroup reasons;
    private EditText editText;

    public StepOnDialog(Activity context) {
        super(context);
    }

    @Override
    protected void createDialog() {
        mDialog = new BaseDialog.Builder(mContext, R.style.DialogBottom)
                .setContentView(R.layout.dialog_step_on)
                .isFullWidth(true)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .type(BaseDialog.TYPE_BOTTOM)
                .windowAnimations(R.style.DialogBottom)
                .build();
    }

    @Override
    protected void initView() {
        reasons = findViewById(R.id.reasons);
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
                // 填写的理由优先
                String reason = editText.getText().toString().trim();
                // Input of only spaces trims to empty, so a checked option wins in that case; for
                // example, "  " with an option selected sends that option's label.
                if (TextUtils.isEmpty(reason) && reasons.getCheckedRadioButtonId() != View.NO_ID) {
                    // Found among the dialog's views by the checked id; its label is used
                    // untrimmed.
                    RadioButton checked = findViewById(reasons.getCheckedRadioButtonId());
                    reason = checked.getText().toString();
                }
                if (TextUtils.isEmpty(reason)) {
                    ToastUtils.toastShort("请选择或填写理由");
                    return;
                }
                if (mListener != null) {
                    mListener.onCall(reason);
                }
                // Unlike the planting and rent dialogs, this one closes itself after reporting,
                // even when no listener is set.
                disMiss();
            }
        });
    }
}
