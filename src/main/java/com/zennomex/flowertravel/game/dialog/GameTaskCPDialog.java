/*
 * Centered dialog that shows a shell reward and cannot be dismissed by back or by touching
 * outside. initData writes into the TextView that initView looks up, so it works only after
 * initView has run.
 */
package com.zennomex.flowertravel.game.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.util.Constants;
import com.renlafen.frame.ui.dialog.base.AbsBaseDialog;
import com.renlafen.frame.ui.dialog.base.BaseDialog;

/**
 * 任务完成弹框，显示获得的贝壳；只能点确定关闭，确定时回调 mListener
 */
public class GameTaskCPDialog extends AbsBaseDialog {

    private TextView value;

    public GameTaskCPDialog(Activity mContext) {
        super(mContext);
    }

    @Override
    protected void createDialog() {
        mDialog = new BaseDialog.Builder(mContext, R.style.AppDialog)
                .setContentView(R.layout.dialog_game_task_cp)
                .isFullWidth(true)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .type(BaseDialog.TYPE_CENTER)
                .build();
    }

    public void initData(String shell) {
        // Shows the reward with a plus sign, e.g. shell "20" gives "+20".
        value.setText("+" + shell);
    }

    @Override
    protected void initView() {
        TextView title = mDialog.findViewById(R.id.title);
        title.setTypeface(Constants.mTypeface);
        value = mDialog.findViewById(R.id.value);
        mDialog.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the callback runs. The callback receives null because
                // there is no result to pass.
                disMiss();
                if (mListener != null) {
                    mListener.onCall(null);
                }
            }
        });
    }
}
