/*
 * Touch-driven water ripple layer. Any touch event whose y lies in the lower half of the screen
 * height adds two 250 px water images centered on the finger. Both images grow and fade on an
 * AnimatorSet, the second lagging 200 ms behind the first. When the set ends, both images are
 * removed from the layout. The small factory methods build linear ObjectAnimators with a duration
 * and start delay.
 */
package com.zennomex.flowertravel.game.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zennomex.flowertravel.R;
import com.renlafen.frame.util.ScreenUtils;

public class GameWaterView extends ConstraintLayout {

    /**
     * Read once at construction, so the lower-half threshold does not follow later size or
     * orientation changes.
     */
    private int mScreenHeight;
    private Context mContext;

    public GameWaterView(Context context) {
        super(context);
        mContext = context;
        mScreenHeight = ScreenUtils.getScreenHeight(context);
    }

    public GameWaterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mScreenHeight = ScreenUtils.getScreenHeight(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The action is not checked, so DOWN, MOVE and UP in the lower half each add a new pair of
        // images.
        if (event.getY() < mScreenHeight / 2f)
            return super.onTouchEvent(event);
        ImageView iv = new ImageView(mContext);
        ImageView iv1 = new ImageView(mContext);
        // Both images share one params object with a fixed 250 px size, not dp, so the ripple's
        // size varies with screen density.
        LayoutParams lp = new LayoutParams(250, 250);
        // 0 is ConstraintLayout's PARENT_ID, so the margins are measured from the parent's left
        // and top edges.
        lp.leftToLeft = 0;
        lp.topToTop = 0;
        // Subtracting half the size centers the square on the finger; a touch at (400, 1500) gives
        // margins 275 and 1375.
        lp.leftMargin = (int) (event.getX() - 125f);
        lp.topMargin = (int) (event.getY() - 125f);
        iv.setImageResource(R.mipmap.ic_water);
        iv1.setImageResource(R.mipmap.ic_water);
        iv.setLayoutParams(lp);
        iv1.setLayoutParams(lp);
        addView(iv);
        addView(iv1);

        AnimatorSet animatorSet = new AnimatorSet();
        // Timeline for iv: it shrinks to 0.9 and fades in over 0–100 ms, then grows from 1 to 3
        // over 100–800 ms while fading out over 100–400 ms. iv1 does the same but fades from 300
        // ms and grows from 300–1000 ms, so the set ends at 1000 ms.
        animatorSet.play(scaleAni(iv, "scaleX", 1f, 0.9f, 100, 0))
                .with(scaleAni(iv, "scaleY", 1f, 0.9f, 100, 0))
                .with(alphaAni(iv, 0f, 1f, 100, 0))
                .with(alphaAni(iv, 1f, 0f, 300, 100))

                .with(scaleAni(iv, "scaleX", 1f, 3f, 700, 100))
                .with(scaleAni(iv, "scaleY", 1f, 3f, 700, 100))

                .with(scaleAni(iv1, "scaleX", 1f, 0.9f, 100, 0))
                .with(scaleAni(iv1, "scaleY", 1f, 0.9f, 100, 0))
                .with(alphaAni(iv1, 0f, 1f, 100, 0))
                .with(alphaAni(iv1, 1f, 0f, 300, 300))


                .with(scaleAni(iv1, "scaleX", 1f, 3f, 700, 300))
                .with(scaleAni(iv1, "scaleY", 1f, 3f, 700, 300));
        animatorSet.start();
        // The listener is added after start(). It still fires because the end comes about 1000 ms
        // later, on a later frame.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // removeViewInLayout removes the child without requesting a new layout pass.
                removeViewInLayout(iv);
                removeViewInLayout(iv1);
            }
        });
        // After adding the ripple, the event still goes to ConstraintLayout's normal handling, and
        // its result is returned.
        return super.onTouchEvent(event);
    }

    private ObjectAnimator rotation(View view, long time, long delayTime, float... values) {
        ObjectAnimator ani = ObjectAnimator.ofFloat(view, "rotation", values);
        ani.setDuration(time);
        ani.setStartDelay(delayTime);
        ani.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        });
        return ani;
    }

    /**
     * All helpers use linear timing; the start delay is counted from when the enclosing
     * AnimatorSet starts.
     */
    private ObjectAnimator alphaAni(View view, float startAlpha, float endAlpha, long time, long delayTime) {
        ObjectAnimator ani = ObjectAnimator.ofFloat(view, "alpha", startAlpha, endAlpha);
        ani.setInterpolator(new LinearInterpolator());
        ani.setDuration(time);
        ani.setStartDelay(delayTime);
        return ani;
    }

    private ObjectAnimator translationY(View view, float start, float end, long time, long delayTime) {
        ObjectAnimator ani = ObjectAnimator.ofFloat(view, "translationY", start, end);
        ani.setInterpolator(new LinearInterpolator());
        ani.setDuration(time);
        ani.setStartDelay(delayTime);
        return ani;
    }

    private ObjectAnimator translationX(View view, float start, float end, long time, long delayTime) {
        ObjectAnimator ani = ObjectAnimator.ofFloat(view, "translationX", start, end);
        ani.setInterpolator(new LinearInterpolator());
        ani.setDuration(time);
        ani.setStartDelay(delayTime);
        return ani;
    }

    private ObjectAnimator scaleAni(View view, String scaleLabel, float startSize, float endSize, long time, long delayTime) {
        ObjectAnimator ani = ObjectAnimator.ofFloat(view, scaleLabel, startSize, endSize);
        ani.setInterpolator(new LinearInterpolator());
        ani.setDuration(time);
        ani.setStartDelay(delayTime);
        return ani;
    }
}
