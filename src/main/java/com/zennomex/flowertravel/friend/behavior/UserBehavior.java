/*
 * Follow behavior for the user section; it adds nothing to the inherited logic.
 */
package com.zennomex.flowertravel.friend.behavior;

/**
 * 用户信息：随列表滑出屏幕
 */
public class UserBehavior extends FollowBehavior {

    UserBehavior(HYBehaviorManager manager) {
        super(manager);
    }
}
