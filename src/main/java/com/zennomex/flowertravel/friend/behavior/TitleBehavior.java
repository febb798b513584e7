/*
 * Follow behavior for the title bar; it adds nothing to the inherited logic.
 */
package com.zennomex.flowertravel.friend.behavior;

/**
 * 标题栏：上滑到顶固定
 */
public class TitleBehavior extends FollowBehavior {

    TitleBehavior(HYBehaviorManager manager) {
        super(manager);
    }
}
