/*
 * Shows a full-width popup, 50 dp tall, holding three icon shortcuts. Each shortcut opens a screen
 * and then closes the popup. Call create() after the constructor to inflate and wire the content,
 * then showPopWindow to display it below an anchor view. An optional OnPopWindowListener hears
 * about shows made through showPopWindow and about every dismiss, including a tap outside the
 * popup.
 */
package com.zennomex.flowertravel.main.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.im.IMClient;
import com.zennomex.flowertravel.im.activity.IMChatListActivity;
import com.zennomex.flowertravel.me.MeActivity;
import com.zennomex.flowertravel.square.FriendActionMsgActivity;
import com.netease.nimlib.sdk.StatusCode;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.util.DpPxUtil;

public class TopJumpPopWindow extends PopupWindow {

    private OnPopWindowListener mListener;

    private Context context;

    private IImageView ivMe;
    private IImageView ivMsg;
    private IImageView ivFMsg;

    public TopJumpPopWindow(Context context) {
        this.context = context;
    }

    /**
     * Returns this so calls can be chained, as in new
     * TopJumpPopWindow(ctx).create().showPopWindow(anchor). It returns null when no context was
     * given.
     */
    public TopJumpPopWindow create() {
        if (null == context) return null;

        // Inflated with no parent; the popup's size comes from setWidth and setHeight below, not
        // from the layout root.
        ConstraintLayout rootLayout = (ConstraintLayout) LayoutInflater.from(context)
                .inflate(R.layout.pop_top_jump, null);

        ivMe = rootLayout.findViewById(R.id.me);
        ivMsg = rootLayout.findViewById(R.id.msg);
        ivFMsg = rootLayout.findViewById(R.id.msg_f);

        setContentView(rootLayout);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置宽度
        setHeight(DpPxUtil.dip2px(context, 50));// 设置高度
        // A value of 0 turns off the popup's enter and exit animation.
        setAnimationStyle(0);
        setFocusable(true);// 获取焦点，可以设置点击其他区域时PopupWindow消失
        // Forwards every dismissal to mListener, including the dismiss() calls in the three click
        // handlers below.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (null != mListener) {
                    mListener.onDismiss();
                }
            }
        });

        ivMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TopJumpPopWindow.this.context, MeActivity.class);
                context.startActivity(intent);
                dismiss();
            }
        });

        ivMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the chat list only while the IM client reports LOGINED. In any other state
                // the tap just closes the popup.
                if (IMClient.getIMUserHandle().getStatusCode() == StatusCode.LOGINED) {
                    Intent intent = new Intent(TopJumpPopWindow.this.context, IMChatListActivity.class);
                    context.startActivity(intent);
                }
                dismiss();
            }
        });

        ivFMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TopJumpPopWindow.this.context, FriendActionMsgActivity.class);
                context.startActivity(intent);
                dismiss();
            }
        });

        return this;
    }

    /**
     * onShow fires right after showAsDropDown. Showing the popup through other PopupWindow methods
     * skips this callback.
     */
    public void showPopWindow(View view) {
        showAsDropDown(view);
        if (null != mListener) {
            mListener.onShow();
        }
    }

    public void setListener(OnPopWindowListener listener) {
        this.mListener = listener;
    }

    public interface OnPopWindowListener {
        void onShow();

        void onDismiss();
    }
}
