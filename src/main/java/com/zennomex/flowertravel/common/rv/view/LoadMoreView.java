/*
 * Footer view that implements ILoadMoreView by inflating view_load_more into itself and showing or
 * hiding three child panels: loading, end and error. Every state method sets all three
 * visibilities, so the latest call alone decides what shows. Each constructor runs init, so the
 * panel references exist before any state call.
 */
package com.zennomex.flowertravel.common.rv.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennomex.flowertravel.R;

public class LoadMoreView extends LinearLayout implements ILoadMoreView {
    private View stateLoading;
    private View stateEnd;
    private View stateError;
    private TextView endText;

    public LoadMoreView(Context context) {
        super(context);
        init();
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this LinearLayout, so
     * the lookups below find the three panels and the end-text label; a missing id would leave a
     * field null and the state calls would then throw.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_load_more, this, true);
        stateLoading = findViewById(R.id.load_more_state_loading);
        stateEnd = findViewById(R.id.load_more_state_end);
        stateError = findViewById(R.id.load_more_state_error);
        endText = findViewById(R.id.load_more_state_end_text);
    }

    /**
     * 展示加载失败
     *
     * @param errorText
     * @param onClickListener
     */
    @Override
    public void stateError(String errorText, OnClickListener onClickListener) {
        stateLoading.setVisibility(GONE);
        stateEnd.setVisibility(GONE);
        stateError.setVisibility(VISIBLE);
        // A null listener keeps whatever listener the error panel already had, so an earlier retry
        // handler stays active.
        if (onClickListener != null) {
            stateError.setOnClickListener(onClickListener);
        }
        // A null text keeps the previous error message; an empty string does clear it, unlike the
        // empty-text check in stateLoadEnd(String).
        if (errorText != null) {
            TextView textView = stateError.findViewById(R.id.load_more_state_error_text);
            textView.setText(errorText);
        }
    }

    /**
     * 展示加载完毕
     */
    @Override
    public void stateLoadEnd() {
        stateLoading.setVisibility(GONE);
        stateEnd.setVisibility(VISIBLE);
        stateError.setVisibility(GONE);
    }

    /**
     * 展示沒有更多了,自定義文本
     */
    @Override
    public void stateLoadEnd(String text) {
        stateLoading.setVisibility(GONE);
        stateEnd.setVisibility(VISIBLE);
        stateError.setVisibility(GONE);
        // Null or empty text keeps the end label's current text, so stateLoadEnd("") shows the
        // same thing as stateLoadEnd().
        if(!TextUtils.isEmpty(text)){
            endText.setText(text);
        }
    }

    /**
     * 加载成功
     */
    @Override
    public void stateLoadSuccess() {
        // Leaves the footer exactly as stateLoading does, with only the loading panel visible.
        stateLoading.setVisibility(VISIBLE);
        stateEnd.setVisibility(GONE);
        stateError.setVisibility(GONE);
    }

    /**
     * 全部隐藏
     */
    @Override
    public void stateNone() {
        stateLoading.setVisibility(GONE);
        stateEnd.setVisibility(GONE);
        stateError.setVisibility(GONE);
    }

    /**
     * 加载中
     */
    @Override
    public void stateLoading() {
        stateLoading.setVisibility(VISIBLE);
        stateEnd.setVisibility(GONE);
        stateError.setVisibility(GONE);
    }

}
