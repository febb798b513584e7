/*
 * Abstract contract for a loading overlay. It switches between normal, loading and error states,
 * carries a string tag and takes a retry listener. The ok and cancel listeners are optional and do
 * nothing unless a subclass overrides them.
 */
package com.zennomex.flowertravel.common.view;

import android.view.View;

public abstract class ILoading {


    public abstract int getStatus();

    /**
     * 状态改变正常状态
     */
    public abstract void statuesToNormal();

    public abstract void setTag(String tag);

    public abstract String getTag();

    /**
     * 状态改变为加载中状态
     */
    public abstract void statuesToInLoading();

    /**
     * 状态改变为加载中状态
     */
    public abstract void statuesToInLoading(String loadingInfo);

    /**
     * 状态改变为加载中错误状态
     */
    public abstract void statuesToError();
    /**
     * 状态改变为加载中错误状态
     */
    public abstract void statuesToError(String errorInfo);

    public abstract void setAgainListener(View.OnClickListener againListener);

    /**
     * Empty by default. LoadingView does not override it, so calls on it have no effect.
     */
    public void setOkListener(View.OnClickListener okListener) {
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
    }
}
