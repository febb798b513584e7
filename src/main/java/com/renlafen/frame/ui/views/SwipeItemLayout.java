/*
 * Swipe-to-reveal list item: the menu child is placed off the right edge and shown by scrolling
 * the whole layout left, animated with a Scroller; the nested touch listener turns RecyclerView
 * gestures into drags, snaps and closes, and keeps track of at most one open item.
 */
package com.renlafen.frame.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 侧滑菜单条目：第一个子 View 是条目内容（铺满宽度），第二个子 View 是菜单，排在内容右侧，
 * 向左滑动露出。需要给 RecyclerView 加上 {@link OnSwipeItemTouchListener}，且条目根布局为本控件。
 */
public class SwipeItemLayout extends FrameLayout {

    /**
     * Drives the open and close animations; computeScroll applies its position each frame.
     */
    private final Scroller mScroller;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 1) {
            View main = getChildAt(0);
            View menu = getChildAt(1);
            // FrameLayout placed both children at the left; this moves the menu to start at the
            // content's right edge and keeps its top and bottom.
            menu.layout(main.getRight(), menu.getTop(), main.getRight() + menu.getMeasuredWidth(), menu.getBottom());
        }
    }

    private int getMenuWidth() {
        // Returns 0 when there is a single child, so the clamp in scrollByClamped keeps such an
        // item closed.
        return getChildCount() > 1 ? getChildAt(1).getWidth() : 0;
    }

    private boolean isOnMenu(float x) {
        // x is in item coordinates; with width 1080 and scrollX 300, the visible menu spans 780 to
        // 1080.
        return getScrollX() > 0 && x >= getWidth() - getScrollX();
    }

    private void scrollByClamped(int dx) {
        // Keeps scrollX between 0 and the menu width: with a 300-wide menu at 250, dx 100 stops at
        // 300 and dx -400 stops at 0.
        scrollTo(Math.max(0, Math.min(getMenuWidth(), getScrollX() + dx)), 0);
    }

    private void smoothScrollTo(int x) {
        // Aborting first makes the new animation start from where the item is now.
        mScroller.abortAnimation();
        mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0);
        // Schedules the first computeScroll frame.
        invalidate();
    }

    public void open() {
        smoothScrollTo(getMenuWidth());
    }

    public void close() {
        smoothScrollTo(0);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            // Keeps requesting frames until the Scroller reports it has finished.
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 回收复用时恢复关闭状态
        mScroller.abortAnimation();
        scrollTo(0, 0);
    }

    /**
     * 处理 RecyclerView 中 SwipeItemLayout 条目的滑动：横向拖动打开/关闭菜单，
     * 有菜单打开时，点在菜单以外的地方先关闭菜单并消费这次触摸。
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        private final int mTouchSlop;
        /**
         * The item left open, if any; a touch anywhere but its menu closes it.
         */
        private SwipeItemLayout mOpened;
        /**
         * The item under the finger at the last down, or null if that view is not a
         * SwipeItemLayout.
         */
        private SwipeItemLayout mTouching;
        /**
         * The down position is used for the slop test; mLastX gives the per-move deltas while
         * dragging.
         */
        private float mDownX, mDownY, mLastX;
        private boolean mDragging;
        private boolean mDownOnMenu;

        public OnSwipeItemTouchListener(Context context) {
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = mLastX = e.getX();
                    mDownY = e.getY();
                    mDragging = false;
                    mDownOnMenu = false;
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    mTouching = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    if (mOpened != null) {
                        // Only a press on the open item's visible menu keeps it open; subtracting
                        // the child's left makes the coordinate item-local.
                        if (mOpened == mTouching && mTouching.isOnMenu(e.getX() - child.getLeft())) {
                            mDownOnMenu = true;
                        } else {
                            mOpened.close();
                            mOpened = null;
                            mTouching = null;
                            // Intercepting here hands the whole gesture to onTouchEvent, where the
                            // null mTouching makes it do nothing, so this tap only closes the
                            // menu.
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // No drag starts on a menu press or while the list itself is already being
                    // dragged.
                    if (mTouching != null && !mDownOnMenu && rv.getScrollState() != RecyclerView.SCROLL_STATE_DRAGGING) {
                        float dx = e.getX() - mDownX;
                        // E.g. with a slop of 16, dx 20 and dy 5 starts a drag, while dx 20 and dy
                        // 30 is left to the list.
                        if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(e.getY() - mDownY)) {
                            mDragging = true;
                            // Restarting from here avoids a jump by the slop distance on the first
                            // drag move.
                            mLastX = e.getX();
                            // Keeps ancestors of the list from taking over the horizontal gesture.
                            rv.getParent().requestDisallowInterceptTouchEvent(true);
                            // Once this returns true, RecyclerView sends the rest of the gesture
                            // to onTouchEvent.
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // 点了菜单：菜单的点击照常响应，同时收起菜单
                    if (mDownOnMenu && mOpened != null) {
                        // Reached only when the gesture was not intercepted, so the menu child
                        // still gets its click.
                        mOpened.close();
                        mOpened = null;
                    }
                    break;
            }
            return false;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            if (!mDragging || mTouching == null) {
                return;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // A finger moving left gives a positive delta, which scrolls the item open.
                    mTouching.scrollByClamped((int) (mLastX - e.getX()));
                    mLastX = e.getX();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Snaps by half the menu width: with a 300-wide menu, scrollX 160 opens and
                    // 150 closes.
                    if (mTouching.getScrollX() > mTouching.getMenuWidth() / 2) {
                        mTouching.open();
                        mOpened = mTouching;
                    } else {
                        mTouching.close();
                    }
                    mDragging = false;
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
