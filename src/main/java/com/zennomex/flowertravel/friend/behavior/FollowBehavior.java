/*
 * Base behavior for header views that track the view with id VN_Rv. After layout it lets
 * BehaviorHelper record this view. Each time that view changes, it passes the list and this view
 * to onScroll, which repositions this view.
 */
package com.zennomex.flowertravel.friend.behavior;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * 跟随列表移动的头部 View：依赖 recycleView，列表每次移动后由 BehaviorHelper 算出自己的 translationY。
 * CoordinatorLayout 先布局被依赖的列表（此时管理器堆叠好各 View），再布局这里，所以 init 放在布局之后。
 */
class FollowBehavior extends CoordinatorLayout.Behavior<View> {

    private BehaviorHelper mHelper;

    FollowBehavior(HYBehaviorManager manager) {
        mHelper = new BehaviorHelper(manager);
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        return dependency.getId() == HYBehaviorManager.VN_Rv;
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        // The child is laid out normally first, so init sees its final position. Returning true
        // tells CoordinatorLayout that layout is already handled.
        parent.onLayoutChild(child, layoutDirection);
        mHelper.init(child);
        return true;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        mHelper.onScroll(dependency, child, 0);
        // Returning true reports that the child may have changed position.
        return true;
    }
}
