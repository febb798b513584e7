/*
 * Contract for the footer under a paged list: callers switch it between loading, error,
 * end-of-data and hidden, with one call for each change of state.
 */
package com.zennomex.flowertravel.common.rv.view;

import android.view.View;

public interface ILoadMoreView {

    /**
     * 展示加载失败
     * @param errorText
     * @param onClickListener
     */
    void stateError(String errorText, View.OnClickListener onClickListener);

    /**
     * 展示加载完毕
     */
    void stateLoadEnd();

    /**
     * 展示没有更多了,自定义文本
     */
    void stateLoadEnd(String text);

    /**
     * 加载成功
     */
    void stateLoadSuccess();
    /**
     * 全部隐藏
     */
    void stateNone();
    /**
     * 加载中
     */
    void stateLoading();

}
