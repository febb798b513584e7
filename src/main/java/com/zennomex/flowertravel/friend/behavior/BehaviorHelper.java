/*
 * Positions one stacked header view against the translationY of the view it depends on. init must
 * run before onScroll: it finds the child's state in the manager and caches the child's distance
 * from the dependency's resting top, its pinned offsets and its height. onScroll then keeps the
 * child a fixed distance above the dependency. For pinned views it instead holds the child at its
 * offset once the dependency moves past the manager's down barrier.
 */
package com.zennomex.flowertravel.friend.behavior;

import android.view.View;

public class BehaviorHelper {
    private HYBehaviorManager.ChildViewState mChildViewState;
    private HYBehaviorManager manager;
    private float mRvDy = 0;

    private float mUpTopHeight = 0;
    private float mDownTopHeight = 0;

    private float mHeight = 0f;

    BehaviorHelper(HYBehaviorManager manager) {
        this.manager = manager;
    }

    public void init(View child) {
        mChildViewState = manager.getViewState(child);
        if (manager != null && mChildViewState != null) {
            mRvDy = manager.getChildDy(mChildViewState.view);

            mUpTopHeight = manager.getChildUpTopHeight(mChildViewState.view);

            mDownTopHeight = manager.getChildTopHeight(mChildViewState.view);

            mHeight = manager.getViewHeight(mChildViewState.view.getId());
        }
    }

    /**
     * Example with mMaxY 300, child startY 0, barrier 100 and both offsets 0: a dependency at 200
     * gives 200 - 300 = -100, which clamps to 0. A dependency at 50 gives 50 - 100 + 0 = -50,
     * which clamps to 0 again because this child pins on up-scroll.
     */
    public void onScroll(View dependency, View child, int dyConsumed) {

        if (manager == null || mChildViewState == null) {
            return;
        }

        if (mChildViewState.scrollUpTop || mChildViewState.scrollDownTop) {
            float y = dependency.getTranslationY();
            if (y > manager.mDownBarrierY) {
                float childY = y - mRvDy;
                childY = childY < mDownTopHeight ? mDownTopHeight : childY;//限制最下面
                child.setTranslationY(childY);
            } else {
                float childY = y - manager.mDownBarrierY + mDownTopHeight;
                //限制最上面
                if (childY < mUpTopHeight && mChildViewState.scrollUpTop) {
                    childY = mUpTopHeight;
                }
                child.setTranslationY(childY);
            }
        } else {
            float y = dependency.getTranslationY();
            child.setTranslationY(y - mRvDy);
        }
    }
}
