/*
 * ViewPager whose two touch entry points catch IllegalArgumentException from the base class and
 * answer false instead.
 */
package com.renlafen.frame.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 装载可缩放图片的 ViewPager，忽略多指触摸时抛出的 IllegalArgumentException
 */
public class IViewPager extends ViewPager {

    public IViewPager(Context context) {
        super(context);
    }

    public IViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // False lets the event go on to the children, as if the pager had not intercepted it.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // False marks the event as unhandled, so it goes back up to the parent.
            return false;
        }
    }
}
