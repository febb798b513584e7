package com.zennomex.flowertravel.im;

import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.AppTestBase;
import com.zennomex.flowertravel.R;

/** Helpers of the im / friend tests. */
public abstract class ImAreaTestBase extends AppTestBase {

    /** the say-hello dialog just shown: type a greeting and send it */
    protected static void sayHello(String greeting) throws Exception {
        // The "已发送" toast comes only after the send request returns.
        fill(R.id.input, greeting, R.id.send);
        waitToast("已发送");
    }

    /** the user drags the list up and lets go: the scroll settles back to idle */
    protected static void dragUp(RecyclerView rv) {
        // Row 0 is fetched first so the list has rows laid out to drag.
        row(rv, 0);
        long t = SystemClock.uptimeMillis();
        // Down at y 3000, up to 1000 within 100 ms, a 2000 px drag.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 3000, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 500, 1000, 0));
        // Holding still 1900 ms before release leaves no speed, so there is no fling and the
        // scroll goes straight back to idle.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, 500, 1000, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 2001, MotionEvent.ACTION_UP, 500, 1000, 0));
    }
}
