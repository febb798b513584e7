/*
 * Compound view that inflates the loading layout and plays anim_loading on its image from the
 * moment it is constructed. startAnim and stopAnim restart or cancel that same Animation object.
 */
package com.zennomex.flowertravel.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennomex.flowertravel.R;

public class LoadingAnim extends RelativeLayout {
    private Animation animation;

    public LoadingAnim(Context context) {
        super(context);
        init();
    }

    public LoadingAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingAnim(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.loading_anim, this);
        ImageView iv = findViewById(R.id.loading_iv);
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_loading);
        LinearInterpolator lir = new LinearInterpolator();
        // A linear interpolator keeps the animation's speed constant instead of easing in and out.
        animation.setInterpolator(lir);
        // The animation starts at construction, even while the view is still hidden.
        iv.startAnimation(animation);
    }

    public void startAnim() {
        animation.start();
    }

    public void stopAnim() {
        animation.cancel();
    }
}
