/*
 * Cancelable centered dialog with a title, a text and one action button. Subclasses change the
 * wording by overriding texts. The button dismisses the dialog and then runs the listener stored
 * by build, while the close view only dismisses.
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
 * 游戏笔记入口；按钮关闭弹框后执行 build 传入的点击（打开笔记）
 */
public class NodeDialog extends AbsBaseDialog {

    private View.OnClickListener click;

    public NodeDialog(Activity mContext) {
        super(mContext);
    }

    @Override
    protected void createDialog() {
        mDialog = new BaseDialog.Builder(mContext, R.style.AppDialog)
                .setContentView(R.layout.dialog_game_entry)
                .isFullWidth(true)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .type(BaseDialog.TYPE_CENTER)
                .build();
    }

    /**
     * Only stores the listener, so it must be set before the button is tapped. With a null
     * listener the button just closes the dialog.
     */
    public void build(View.OnClickListener listener) {
        click = listener;
    }

    /** 标题、说明、按钮文字 */
    protected String[] texts() {
        // initView reads indexes 0, 1 and 2, so an override must return at least three entries.
        return new String[]{"笔记", "完成的任务都记在游戏笔记里", "查看笔记"};
    }

    @Override
    protected void initView() {
        String[] texts = texts();
        TextView title = mDialog.findViewById(R.id.title);
        title.setTypeface(Constants.mTypeface);
        title.setText(texts[0]);
        ((TextView) mDialog.findViewById(R.id.content)).setText(texts[1]);
        TextView submit = mDialog.findViewById(R.id.submit);
        submit.setText(texts[2]);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then runs the stored listener with the button view.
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
