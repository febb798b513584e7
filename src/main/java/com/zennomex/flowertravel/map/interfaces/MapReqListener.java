/*
 * Single callback signalling that a control's requested data is ready.
 */
package com.zennomex.flowertravel.map.interfaces;

/*
 * @Description: 控件请求监听
 */
public interface MapReqListener {

    void onCtrlDataReady();

}
