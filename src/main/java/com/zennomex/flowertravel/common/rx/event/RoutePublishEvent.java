package com.zennomex.flowertravel.common.rx.event;

/**
 * 路线文章发布成功告知
 */
public class RoutePublishEvent {

}
