/*
 * All three callbacks do nothing, so an instance given to a ViewPager as it is ignores every page
 * event.
 */
package com.renlafen.frame.imp;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager.OnPageChangeListener 的空实现，子类只需覆盖关心的方法
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
