/*
 * Follow behavior for the tab bar; it adds nothing to the inherited logic.
 */
package com.zennomex.flowertravel.friend.behavior;

/**
 * Tab 栏
 */
public class TabBarBehavior extends FollowBehavior {

    TabBarBehavior(HYBehaviorManager manager) {
        super(manager);
    }
}
