/*
 * Single-method callback through which selection dialogs hand back their result.
 */
package com.zennomex.flowertravel.publish.interfaces;

public interface PublishCallBack {
    void  call(PublishItem item);
}
