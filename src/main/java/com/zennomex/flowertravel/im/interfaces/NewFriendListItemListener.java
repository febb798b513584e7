/*
 * Row callbacks for incoming greeting requests, reporting onApply or onRefuse together with that
 * row's SayHelloData.
 */
package com.zennomex.flowertravel.im.interfaces;

import com.zennomex.flowertravel.im.bean.SayHelloData;
import com.renlafen.frame.ui.rv.core.event.IItemCallListener;

public interface NewFriendListItemListener extends IItemCallListener {

    void onApply(SayHelloData sayHelloData);

    void onRefuse(SayHelloData sayHelloData);
}
