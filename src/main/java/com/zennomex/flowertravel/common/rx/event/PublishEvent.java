/*
 * Event that holds the published content in its single data field.
 */
package com.zennomex.flowertravel.common.rx.event;

import com.zennomex.flowertravel.publish.bean.PublishData;

/**
 * 发布内容告知
 */
public class PublishEvent {

    public PublishData data;

}
