/*
 * Drives a fling with a Runnable that runs once per animation frame. OverScroller produces
 * positions, and each frame the change in position is sent to the parent CoordinatorLayout as a
 * nested pre-scroll from the child. fling starts the loop, and stop removes pending frames and
 * halts the scroller.
 */
package com.zennomex.flowertravel.friend.behavior;

import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * 手指离开头部后的惯性滑动：按帧把滑动距离走父布局的嵌套滑动，与 RecyclerViewBehavior 的拖动同一路径。
 */
public class ViewFlingHelper implements Runnable {

    private CoordinatorLayout mParent;
    private View mChild;
    private OverScroller mScroller;
    private int mLastY;

    public ViewFlingHelper(CoordinatorLayout parent, View child) {
        mParent = parent;
        mChild = child;
        mScroller = new OverScroller(parent.getContext());
    }

    /**
     * velocityY 为正表示手指向下
     */
    public void fling(int velocityY) {
        stop();
        mLastY = 0;
        // The range is unbounded, so only friction ends the fling. Because y starts at 0, getCurrY
        // is the total distance travelled.
        mScroller.fling(0, 0, 0, velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        ViewCompat.postOnAnimation(mChild, this);
    }

    public void stop() {
        mChild.removeCallbacks(this);
        mScroller.forceFinished(true);
    }

    @Override
    public void run() {
        if (!mScroller.computeScrollOffset()) {
            // Once the scroller is finished, the loop ends because nothing is reposted.
            return;
        }
        int y = mScroller.getCurrY();
        int dy = y - mLastY;
        mLastY = y;
        mParent.onStartNestedScroll(mChild, mChild, ViewCompat.SCROLL_AXIS_VERTICAL);
        // The sign is flipped because scroller y grows with downward finger motion, while
        // nested-scroll dy is positive for upward scrolling. Example: y going from 0 to 30 sends
        // -30.
        mParent.onNestedPreScroll(mChild, 0, -dy, new int[]{0, 0}, 0);
        ViewCompat.postOnAnimation(mChild, this);
    }
}
