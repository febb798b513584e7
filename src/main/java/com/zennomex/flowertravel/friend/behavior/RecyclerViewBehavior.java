/*
 * Drives the scrolling child of the page's coordinator layout, moving it by translationY between 0
 * and the manager's mMaxY before the content scrolls. On first layout it passes the parent's
 * dependents to the manager for stacking. Vertical drags that start above the child's top are
 * intercepted and turned into nested pre-scrolls that use the child as its own target, and a fling
 * starts on release. onNestedPreScroll applies the clamps and reports how much of each move it
 * took.
 */
package com.zennomex.flowertravel.friend.behavior;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import java.util.List;

public class RecyclerViewBehavior extends CoordinatorLayout.Behavior<View> {

    RecyclerViewBehavior(HYBehaviorManager manager) {
        mManager = manager;
    }

    private HYBehaviorManager mManager;
    private int lastY = 0;
    private int lastX = 0;
    View childView;

    private ViewFlingHelper viewFling;

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);

        // Handles only scrolls whose target is the child itself, which is what onTouchEvent
        // dispatches.
        if (!target.equals(child)) {
            return;
        }

        //筛选框展示
        if (mManager.isFilterPopShow) {
            return;
        }

        float maxTop = 0;
        float absTop = child.getTranslationY();

        //手指头向上滑动的时候(上滑+正)
        if (dy >= 0) {

            //接着向上滑动RecyclerView
            float topAfter = absTop - dy;
            //控制顶部
            topAfter = topAfter < maxTop ? maxTop : topAfter;
            //控制底部
            topAfter = topAfter > mManager.mMaxY ? mManager.mMaxY : topAfter;
            child.setTranslationY(topAfter);

            if (topAfter != mManager.mMaxY && topAfter != maxTop) {
                consumed[1] = dy;
            } else {
                consumed[1] = 0;
            }

        } else {//手指头向下滑动的时候
            boolean isCanScrollY = child.canScrollVertically(-1);
            //接着向下滑动RecyclerView
            float topAfter = absTop - dy;
            //控制顶部
            topAfter = topAfter < maxTop ? maxTop : topAfter;
            //控制中间
            topAfter = topAfter > mManager.mDownBarrierY && isCanScrollY ? mManager.mDownBarrierY : topAfter;
            //控制底部
            topAfter = topAfter > mManager.mMaxY ? mManager.mMaxY : topAfter;
            child.setTranslationY(topAfter);

            if (topAfter != mManager.mDownBarrierY && topAfter != maxTop) {
                consumed[1] = dy;
            } else {
                consumed[1] = 0;
            }

        }

    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Accepts every nested scroll on any axis.
        return true;
    }


    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {

        if (viewFling != null) {
            viewFling.stop();
        }

        // Only the first layout after creation or onDestroy builds the model. Clearing the flag
        // first stops later layouts from restacking the views.
        if (mManager.reLoadLayout) {
            mManager.reLoadLayout = false;
            mManager.rootLayout = parent;
            childView = child;
            List<View> list = parent.getDependents(child);
            mManager.onLayoutInit(list, child);
        }

        return super.onLayoutChild(parent, child, layoutDirection);
    }
    private int xDistance = 0;
    private int yDistance = 0;

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull MotionEvent ev) {
        mManager.mPointCount = ev.getPointerCount();

        float yNow = ev.getY();
        // Touches below the child's top are left to the child.
        if (yNow > child.getTranslationY()) {
            return false;
        }

        //筛选框展示
        if (mManager.isFilterPopShow) {
            return false;
        }

        // distances are measured from the ACTION_DOWN position
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.lastX = (int) ev.getX();
                this.lastY = (int) yNow;
                this.xDistance = this.yDistance = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                xDistance = (int) Math.abs(ev.getX() - lastX);
                yDistance = (int) Math.abs(ev.getY() - lastY);
                // Example: a down at (100, 50) then a move to (104, 65) gives 15 px vertical
                // against 4 px horizontal, above the 10 px threshold, so the drag is taken over.
                return yDistance > 10 && yDistance > xDistance;
        }
        return false;
    }

    private VelocityTracker mVelocityTracker;

    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull MotionEvent event) {
        //筛选框展示
        if (mManager.isFilterPopShow) {
            return false;
        }

        // The tracker and the fling helper are created on the first handled touch and reused.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }

        if (viewFling == null) {
            viewFling = new ViewFlingHelper(parent, child);
        }
        mVelocityTracker.addMovement(event);

        int y = (int) event.getY();
        int x = (int) event.getX();
        int dy = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                lastX = x;
                viewFling.stop();
                break;

            case MotionEvent.ACTION_MOVE:
                //暂时用来设置向上滚动
                dy = y - lastY;

                lastY = y;
                lastX = x;
                viewFling.stop();

                break;

            case MotionEvent.ACTION_CANCEL:
                if (mVelocityTracker != null) {
                    mVelocityTracker.clear();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mVelocityTracker != null) {
                    // Velocity in pixels per second, capped at 8000 in magnitude.
                    mVelocityTracker.computeCurrentVelocity(1000, 8000.0f);
                    int velocityY = (int) mVelocityTracker.getYVelocity();
                    viewFling.fling(velocityY);
                    mVelocityTracker.clear();
                }
                break;
        }

        // Goes through the parent's nested-scroll dispatch, which reaches onNestedPreScroll here
        // because this behavior accepts every nested scroll. Non-move events send dy 0, which
        // leaves an in-range translation unchanged. The consumed array is discarded.
        parent.onStartNestedScroll(child, child, ViewCompat.SCROLL_AXIS_VERTICAL);
        parent.onNestedPreScroll(child, 0, -dy, new int[]{0, 0}, 0);
        return true;
    }

}
