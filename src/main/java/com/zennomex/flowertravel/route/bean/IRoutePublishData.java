/*
 * Shared steps for one part of a route being published: validate it, give it a title, publish it
 * asynchronously with a callback, and merge it into a RoutePublishModel.
 */
package com.zennomex.flowertravel.route.bean;

import com.zennomex.flowertravel.common.interfaces.ICallBackListener;

public abstract class IRoutePublishData {

    public abstract boolean check();

    public abstract String getTitle();

    public abstract void publish(ICallBackListener<Void> listener);

    public abstract void mergeData(RoutePublishModel model);
}
