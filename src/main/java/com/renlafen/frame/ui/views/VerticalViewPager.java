/*
 * ViewPager turned vertical: touch coordinates are swapped and rescaled before the base class sees
 * them, and each page is translated to undo its horizontal offset and stack it vertically.
 */
package com.renlafen.frame.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * 竖直翻页的 ViewPager：交换触摸事件的 X/Y，并用页面变换把横向排列的页面摆成竖向
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private static class VerticalPageTransformer implements PageTransformer {
        @Override
        public void transformPage(@NonNull View page, float position) {
            // 抵消横向位移，再按位置竖直平移
            page.setTranslationX(page.getWidth() * -position);
            // At position 1 the next page moves left by one width and down by one height, ending
            // directly below the current page.
            page.setTranslationY(page.getHeight() * position);
        }
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Scaled as well as swapped: in a 1080x1920 pager, (540, 1440) becomes (810, 960), and
        // applying it again restores (540, 1440).
        ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Swaps back, since an event that is not intercepted still goes on to the children with
        // its original coordinates.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
