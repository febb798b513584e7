/*
 * Base for the route publishing pages: each validates its input, gives its page title and returns
 * its publish data.
 */
package com.zennomex.flowertravel.route.fragment;

import com.zennomex.flowertravel.route.bean.IRoutePublishData;
import com.renlafen.frame.ui.IFragment;

public abstract class RoutePublishFragment extends IFragment {

    public abstract boolean check();

    public abstract String getTitle();

    public abstract IRoutePublishData getData();
}
