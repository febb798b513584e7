package com.zennomex.flowertravel.game.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.util.Constants;
import com.renlafen.frame.ui.dialog.base.AbsBaseDialog;
import com.renlafen.frame.ui.dialog.base.BaseDialog;

/**
 * 道具入口；按钮关闭弹框后执行 build 传入的点击（打开背包）
 */
public class ThingDialog extends AbsBaseDialog {

    private View.OnClickListener click;

    public ThingDialog(Activity mContext) {
        super(mContext);
    }

    @Override
    protected void createDialog() {
        mDialog = new BaseDialog.Builder(mContext, R.style.AppDialog)
                .setContentView(R.layout.dialog_game_entry)
                .isFullWidth(true)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .type(0)
                .build();
    }

    public void build(View.OnClickListener listener) {
        click = listener;
    }

    @Override
    protected void initView() {
        TextView title = mDialog.findViewById(R.id.title);
        title.setTypeface(Constants.mTypeface);
        title.setText("道具");
        ((TextView) mDialog.findViewById(R.id.content)).setText("旅途中获得的道具都收在背包里");
        TextView submit = mDialog.findViewById(R.id.submit);
        submit.setText("打开背包");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMiss();
                if (click != null) {
                    click.onClick(v);
                }
            }
        });
        mDialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMiss();
            }
        });
    }
}
