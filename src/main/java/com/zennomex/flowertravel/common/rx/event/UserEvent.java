package com.zennomex.flowertravel.common.rx.event;

/**
 * 用户信息变更通知,无内容
 */
public class UserEvent {
}
