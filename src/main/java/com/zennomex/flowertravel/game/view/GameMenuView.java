/*
 * Floating game menu with three action buttons (thing, node, exit) and a menu toggle. Tapping the
 * toggle slides the menu button right and then drops the three buttons down, hiding the bar. It
 * also arms a 2-second Handler timer that slides them back. Tapping any action button restarts
 * that timer before forwarding the click to the attached GameMenuViewHandle. isShow keeps a hide
 * or show from playing twice in a row.
 */
package com.zennomex.flowertravel.game.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.util.Constants;
import com.zennomex.flowertravel.game.interfaces.GameMenuViewHandle;
import com.renlafen.frame.util.DpPxUtil;

public class GameMenuView extends FrameLayout {

    private FrameLayout thing, node, exit, menu;
    private TextView thingTv, exitTv, nodeTv, menuTv;

    private GameMenuViewHandle mHandle;
    /**
     * Posts message 100 after a delay; handling that message is the only path that shows the bar
     * again after a hide.
     */
    private Handler mHandler;
    private static final int DELAYED_TIME = 2000;
    /**
     * Starts true because the inflated layout has every button at its rest position.
     */
    private boolean isShow = true;

    public GameMenuView(Context context) {
        super(context);
        init(context);
    }

    public GameMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GameMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_game_menu, this, true);
        // The no-argument Handler binds to the looper of the thread that builds the view, normally
        // the main thread.
        mHandler = new IHandler();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views and listeners are wired here, after XML inflation completes, so the find calls see
        // the children added by init.
        thing = findViewById(R.id.thing);
        node = findViewById(R.id.node);
        exit = findViewById(R.id.exit);
        menu = findViewById(R.id.menu);
        thingTv = findViewById(R.id.thing_tv);
        exitTv = findViewById(R.id.exit_tv);
        nodeTv = findViewById(R.id.node_tv);
        menuTv = findViewById(R.id.menu_tv);
        thingTv.setTypeface(Constants.mTypeface);
        exitTv.setTypeface(Constants.mTypeface);
        nodeTv.setTypeface(Constants.mTypeface);
        menuTv.setTypeface(Constants.mTypeface);

        thing.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer restarts before the null check, so a click still delays the reshow
                // even when no handle is attached.
                touchView();
                if (mHandle == null)
                    return;
                mHandle.onThingClick(v);
            }
        });
        node.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                touchView();
                if (mHandle == null)
                    return;
                mHandle.onNodeClick(v);
            }
        });
        exit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                touchView();
                if (mHandle == null)
                    return;
                mHandle.onExitClick(v);
            }
        });
        // The toggle does not call mHandle; it only hides the bar and schedules its return.
        menu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startAnimate();
            }
        });
    }

    public void attachHandle(GameMenuViewHandle handle) {
        mHandle = handle;
    }

    /**
     * If the bar is already hidden, the call does nothing, so repeated toggle taps do not replay
     * the slide from 0.
     */
    private void hideView() {
        if (isShow) {
            isShow = false;

            // Each view moves 70dp off its rest spot; showView uses the same distance so the two
            // animations mirror each other.
            ObjectAnimator menuAnim = ObjectAnimator.ofFloat(menu, "translationX", 0, DpPxUtil.dip2px(getContext(), 70f));
            ObjectAnimator exitAnim = ObjectAnimator.ofFloat(exit, "translationY", 0, DpPxUtil.dip2px(getContext(), 70f));
            ObjectAnimator nodeAnim = ObjectAnimator.ofFloat(node, "translationY", 0, DpPxUtil.dip2px(getContext(), 70f));
            ObjectAnimator thingAnim = ObjectAnimator.ofFloat(thing, "translationY", 0, DpPxUtil.dip2px(getContext(), 70f));

            // The 50 ms and 100 ms start delays stagger the drop: exit moves first, then node,
            // then thing.
            nodeAnim.setStartDelay(50);
            thingAnim.setStartDelay(100);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(exitAnim, nodeAnim, thingAnim);
            animatorSet.setDuration(200);

            AnimatorSet animatorSet2 = new AnimatorSet();
            animatorSet2.playSequentially(menuAnim, animatorSet);
            // AnimatorSet.setDuration applies to every child, including the nested set, so each
            // slide lasts 300 ms rather than 200. The menu moves in 0–300 ms, and the buttons then
            // end by 300+100+300 = 700 ms.
            animatorSet2.setDuration(300);
            animatorSet2.start();
        }
    }

    /**
     * Reverses hideView: the buttons rise first (thing, then node at +50 ms, then exit at +100
     * ms), and the menu button slides back in last.
     */
    private void showView() {
        if (!isShow) {
            isShow = true;

            ObjectAnimator menuAnim = ObjectAnimator.ofFloat(menu, "translationX", DpPxUtil.dip2px(getContext(), 70f), 0);
            ObjectAnimator thingAnim = ObjectAnimator.ofFloat(thing, "translationY", DpPxUtil.dip2px(getContext(), 70f), 0);
            ObjectAnimator nodeAnim = ObjectAnimator.ofFloat(node, "translationY", DpPxUtil.dip2px(getContext(), 70f), 0);
            ObjectAnimator exitAnim = ObjectAnimator.ofFloat(exit, "translationY", DpPxUtil.dip2px(getContext(), 70f), 0);
            nodeAnim.setStartDelay(50);
            exitAnim.setStartDelay(100);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(thingAnim, nodeAnim, exitAnim);
            animatorSet.setDuration(200);

            AnimatorSet animatorSet2 = new AnimatorSet();
            animatorSet2.playSequentially(animatorSet, menuAnim);
            animatorSet2.setDuration(300);
            animatorSet2.start();
        }
    }

    /**
     * Clearing all pending messages before posting keeps only one reshow queued. Two clicks 1.5 s
     * apart therefore show the bar 2 s after the second click, not after the first.
     */
    public void touchView() {
        if (mHandler.hasMessages(100))
            mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(100, DELAYED_TIME);
    }

    /**
     * The reshow timer always starts at the toggle tap. The 2000 ms delay therefore includes the
     * roughly 700 ms hide, leaving the bar fully hidden for about 1.3 s.
     */
    private void startAnimate() {
        //动画执行隐藏
        hideView();
        //延迟重新展示
        if (mHandler.hasMessages(100))
            mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(100, DELAYED_TIME);
    }

    @SuppressLint("HandlerLeak")
    private class IHandler extends Handler {
        public boolean isFinished() {
            return getContext() == null || (getContext() instanceof Activity && ((Activity) getContext()).isFinishing());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 100 is handled; showView ignores it if the bar is already shown.
            if (msg.what == 100)
                showView();
        }
    }

    /**
     * Drops any queued reshow, so showView does not run after the owner calls this.
     */
    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
