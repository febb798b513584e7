/*
 * Holds the layout model shared by one page's coordinator behaviors: each stacked view's resting
 * translationY, which views stay pinned, and the offsets derived from these. On first layout the
 * recycler behavior calls onLayoutInit. It stacks the views top to bottom, places the scrolling
 * child below them and records the total as mMaxY, then setConfig builds the pinned lists and
 * barrier heights. Helpers read per-view distances and offsets from this model, and
 * setLayoutParams attaches the behaviors created in the constructor to views found by id.
 */
package com.zennomex.flowertravel.friend.behavior;

import android.app.Activity;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.zennomex.flowertravel.R;
import com.renlafen.frame.ui.rv.IPage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HYBehaviorManager {

    /**
     * Instances come from the factory, one per page; the behaviors are built here so
     * setLayoutParams has them ready.
     */
    HYBehaviorManager(IPage<Activity> page) {
        mPage = page;
        initChildBehavior();
    }

    public static class ChildViewState {
        public View view;
        public float startY;//初始化translationY
        public float currentY;//当前translationY

        public boolean scrollUpTop = false;//上滑到顶固定
        public boolean scrollDownTop = false;//下滑拉动

    }


    /**
     * Kept in stacking order; the last entry is the scrolling child. Rebuilt by each onLayoutInit.
     */
    public List<ChildViewState> mChildViewStateList = new ArrayList<>();
    public List<ChildViewState> mUpTopViewStateList = new ArrayList<>();
    public List<ChildViewState> mDownTopViewStateList = new ArrayList<>();

    public CoordinatorLayout rootLayout = null;
    /**
     * While true, the recycler behavior's next onLayoutChild rebuilds the model; onDestroy sets it
     * back to true.
     */
    public boolean reLoadLayout = true;

    public IPage<Activity> mPage;

    //用于记录手指头有没有在锁定，因为下拉框要占用手指头。暂时设置
    public boolean isFilterPopShow = false;
    public int mPointCount = 0;


    /**
     * Translation of the scrolling child when fully pulled down, equal to the summed heights of
     * the stacked views.
     */
    public int mMaxY = 0;

    /**
     * Summed heights of scrollDownTop views. Below this translation, pinned views switch to their
     * pinned position. A pull-down also stops here while the list can still scroll.
     */
    float mDownBarrierY = 0;
    float mUpBarrierY = 0;

    public TitleBehavior mTitleBarBehavior;
    public UserBehavior mUserBehavior;
    public TabBarBehavior mTabBarBehavior;
    public RecyclerViewBehavior mRecyclerViewBehavior;

    /**
     * Takes the first state with that id. A GONE view counts as 0 and an unknown id gives 0, so
     * callers can sum the results directly. Uses the measured height, so the result only holds
     * after measuring.
     */
    public float getViewHeight(int viewId) {
        float count = 0;
        for (ChildViewState state : mChildViewStateList) {
            if (state.view.getId() == viewId) {
                if (state.view.getVisibility() == View.GONE) {
                    count += 0;
                } else {
                    count += state.view.getMeasuredHeight();
                }
                break;
            }
        }
        return count;
    }

    public View getView(int viewId) {
        for (ChildViewState state : mChildViewStateList) {
            if (state.view.getId() == viewId) {
                return state.view;
            }
        }
        return null;
    }

    public ChildViewState getViewState(View view) {
        for (ChildViewState state : mChildViewStateList) {
            if (state.view.equals(view)) {
                return state;
            }
        }
        return null;
    }

    /**
     * Example: if views A (height 80) and B (height 120) come first after the reversal, they get
     * startY 0 and 80. The child then gets 200, which becomes mMaxY.
     */
    void onLayoutInit(List<View> views, View child) {
        // Reverses in place, so the caller's list changes too.
        sortViewList(views);
        mChildViewStateList.clear();

        int startY = 0;
        for (View view : views) {
            ChildViewState bean = new ChildViewState();
            bean.view = view;
            bean.startY = startY;
            bean.currentY = startY;
            // Added before getViewHeight below, because that lookup searches this list and returns
            // 0 for a view not yet in it.
            mChildViewStateList.add(bean);
            view.setTranslationY(startY);
            startY += getViewHeight(view.getId());
        }
        child.setTranslationY(startY);
        ChildViewState bean = new ChildViewState();
        bean.view = child;
        bean.startY = startY;
        bean.currentY = startY;

        mMaxY = startY;
        mChildViewStateList.add(bean);

        setConfig();
    }

    /**
     * Runs after onLayoutInit, because the barrier heights come from the states and measured
     * heights recorded there.
     */
    public void setConfig() {
        mDownTopViewStateList.clear();
        mUpTopViewStateList.clear();
        defaultConfig();
        for (ChildViewState state : mChildViewStateList) {
            if (state.scrollUpTop) {
                mUpTopViewStateList.add(state);
            }
            if (state.scrollDownTop) {
                mDownTopViewStateList.add(state);
            }
        }
        mDownBarrierY = 0;
        for (ChildViewState state : mDownTopViewStateList) {
            mDownBarrierY += getViewHeight(state.view.getId());
        }
        mUpBarrierY = 0;
        for (ChildViewState state : mUpTopViewStateList) {
            mUpBarrierY += getViewHeight(state.view.getId());
        }
        // With no up-pinned views, the barrier falls back to the full stacked height.
        if (mUpBarrierY == 0) {
            mUpBarrierY = mMaxY;
        }
    }

    /**
     * Flags are set only for the two known ids. Other views keep the false defaults of the fresh
     * states made in onLayoutInit.
     */
    private void defaultConfig() {
        for (ChildViewState state : mChildViewStateList) {
            //TODO:如果有新View需要再次处理
            //固定View 置顶
            if (state.view.getId() == VN_TITLE) {
                state.scrollUpTop = true;
            }

            //下拉框跟随变化
            if (state.view.getId() == VN_TITLE) {
                state.scrollDownTop = true;
            }

            //User View(不去置顶）（不置顶）
            if (state.view.getId() == VN_USER) {
                state.scrollUpTop = false;
            }

            //User View（不拉动）
            if (state.view.getId() == VN_USER) {
                state.scrollDownTop = false;
            }
        }
    }


    /**
     * Gives the distance from the view's resting top to the child's resting top, floored at 0. For
     * example, mMaxY 200 and startY 80 give 120. A view that isn't tracked gives 0.
     */
    float getChildDy(View child) {
        for (ChildViewState state : mChildViewStateList) {
            if (state.view == child) {
                float s = mMaxY - state.startY;
                if (s < 0) {
                    s = 0f;
                }
                return s;
            }
        }
        return 0f;
    }

    /**
     * Gives 0 for a view that isn't pinned on pull-down. Otherwise it sums the heights of the
     * pinned views stacked before it, which is where the view rests while pinned.
     */
    float getChildTopHeight(View child) {
        //todo:是否没有此view流程
        boolean isHas = false;
        for (ChildViewState state : mDownTopViewStateList) {
            if (state.view == child) {
                isHas = true;
            }
        }
        if (!isHas) {
            return 0f;
        }

        int heightUp = 0;
        for (ChildViewState state : mDownTopViewStateList) {
            if (state.view == child) {
                break;
            }
            heightUp += getViewHeight(state.view.getId());
        }
        return heightUp;
    }

    /**
     * Same computation as getChildTopHeight, but over the up-pinned list.
     */
    float getChildUpTopHeight(View child) {
        //todo:是否没有此view流程
        boolean isHas = false;
        for (ChildViewState state : mUpTopViewStateList) {
            if (state.view == child) {
                isHas = true;
            }
        }
        if (!isHas) {
            return 0f;
        }

        int heightUp = 0;
        for (ChildViewState state : mUpTopViewStateList) {
            if (state.view == child) {
                break;
            }
            heightUp += getViewHeight(state.view.getId());
        }
        return heightUp;
    }

    private void sortViewList(List<View> viewList) {
        Collections.reverse(viewList);
    }

    private void initChildBehavior() {
        mTitleBarBehavior = new TitleBehavior(this);
        mUserBehavior = new UserBehavior(this);
        mTabBarBehavior = new TabBarBehavior(this);
        mRecyclerViewBehavior = new RecyclerViewBehavior(this);
    }

    public void setLayoutParams(int id) {

        if (id == VN_TITLE) {
            setBehavior(id, mTitleBarBehavior);
        }
        if (id == VN_USER) {
            setBehavior(id, mUserBehavior);
        }
        if (id == VN_Rv) {
            setBehavior(id, mRecyclerViewBehavior);
        }
    }

    // r.id.拆分view
    public static final int VN_TITLE = R.id.rl_title;
    public static final int VN_USER = R.id.rl_user;
    public static final int VN_Rv = R.id.recycleView;

    /**
     * Looks the view up in the activity returned by the page. A missing view, or one whose params
     * aren't CoordinatorLayout params, is skipped. Setting the params again makes the view request
     * a new layout.
     */
    private void setBehavior(int viewId, CoordinatorLayout.Behavior behavior) {

        Activity mRootView = mPage.getUIComponentContainer();

        View view = mRootView.findViewById(viewId);

        //TODO:root id
        if (view == null || !(view.getLayoutParams() instanceof CoordinatorLayout.LayoutParams)) {
            return;
        }

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) view
                .getLayoutParams();

        params.setBehavior(behavior);

        view.setLayoutParams(params);

    }

    /**
     * Releases the behaviors and empties the model; the reset reLoadLayout makes the next layout
     * rebuild it.
     */
    protected void onDestroy() {
        mMaxY = 0;
        mChildViewStateList.clear();
        mTitleBarBehavior = null;
        mUserBehavior = null;
        mTabBarBehavior = null;
        mRecyclerViewBehavior = null;
        rootLayout = null;
        reLoadLayout = true;
    }
}
