// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.BaiduMap.
package com.baidu.mapapi.map;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The map behind a MapView: keeps the overlays it is given, applies status updates at once and
 * calls the listeners as a map would. Info windows are shown as child views of the MapView.
 */
public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    // reasons passed to onMapStatusChangeStart(MapStatus, int)
    private static final int REASON_GESTURE = 1;
    private static final int REASON_DEVELOPER_ANIMATION = 3;

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private OnMarkerClickListener markerClickListener;
    private OnMapTouchListener mapTouchListener;
    private OnMapStatusChangeListener statusChangeListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    /** Only the normal map type exists here. */
    public void setMapType(int type) {
    }

    /** The location layer is drawn by a renderer the stand-in does not have; these keep nothing. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
    }

    public void setMyLocationData(MyLocationData data) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        changeStatus(update.apply(status, view.getWidth(), view.getHeight()), REASON_DEVELOPER_ANIMATION);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        for (OverlayOptions o : options)
            added.add(addOverlay(o));
        return added;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    /** Removes every overlay and info window. */
    public void clear() {
        for (Overlay o : overlays)
            o.map = null;
        overlays.clear();
        view.removeAllViews();
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        showInfoWindow(infoWindow, true);
    }

    /** A marker without an info window gives null here, which shows nothing. */
    public void showInfoWindow(InfoWindow infoWindow, boolean hideOthers) {
        if (infoWindow == null)
            return;
        if (hideOthers)
            view.removeAllViews();
        if (infoWindow.view.getParent() != null)
            ((ViewGroup) infoWindow.view.getParent()).removeView(infoWindow.view);
        view.addView(infoWindow.view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    /**
     * Stand-in only (the SDK has no such call): a tap on the index-th marker still on the map, in the
     * order added, as the map reports it. Returns what the listener returns, false without one.
     */
    public boolean performMarkerClick(int index) {
        Marker marker = (Marker) overlays.get(index);
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    void onTouch(MotionEvent event) {
        if (mapTouchListener != null)
            mapTouchListener.onTouch(event);
    }

    /** A finger drag of (dx, dy) px moves the content with it. */
    void drag(float dx, float dy) {
        double degPerPx = 360 / (256 * Math.pow(2, status.zoom));
        LatLng t = status.target;
        changeStatus(new MapStatus(new LatLng(t.latitude + dy * degPerPx, t.longitude - dx * degPerPx), status.zoom),
                REASON_GESTURE);
    }

    /**
     * The new status is in place before any listener runs, and start, change and finish all fire
     * within this one call, unlike the SDK, which spreads them over the animation or gesture.
     */
    private void changeStatus(MapStatus next, int reason) {
        MapStatus before = status;
        status = next;
        if (statusChangeListener == null)
            return;
        statusChangeListener.onMapStatusChangeStart(before);
        statusChangeListener.onMapStatusChangeStart(before, reason);
        statusChangeListener.onMapStatusChange(next);
        statusChangeListener.onMapStatusChangeFinish(next);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }
}
