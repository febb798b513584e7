// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.MapView.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A plain view holding the BaiduMap; it draws no tiles. Touches go to the map's touch listener, and
 * a drag longer than the touch slop moves the map as a gesture.
 */
public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private float downX, downY;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** No zoom controls are drawn. */
    public void showZoomControls(boolean show) {
    }

    /**
     * Empty here, unlike Baidu's MapView, where these three drive the map's rendering lifecycle.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        map.onTouch(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX, dy = event.getY() - downY;
            if (Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop())
                map.drag(dx, dy);
        }
        return true;
    }
}
