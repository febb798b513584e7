// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.MapStatusUpdate.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/** Either a centre and zoom, or bounds to fit with padding. Zoom z shows 256 * 2^z px per 360 degrees. */
public final class MapStatusUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int[] padding;

    MapStatusUpdate(LatLng target, float zoom, LatLngBounds bounds, int[] padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The status after this update on a map of the given size in px; a null target keeps the centre. */
    MapStatus apply(MapStatus current, int width, int height) {
        if (bounds == null)
            return new MapStatus(target != null ? target : current.target, clamp(zoom));
        LatLng ne = bounds.northeast, sw = bounds.southwest;
        LatLng centre = new LatLng((ne.latitude + sw.latitude) / 2, (ne.longitude + sw.longitude) / 2);
        if (width <= 0 || height <= 0)
            return new MapStatus(centre, current.zoom);
        double zx = log2(Math.max(1, width - padding[0] - padding[2]) * 360 / 256.0 / (ne.longitude - sw.longitude));
        double zy = log2(Math.max(1, height - padding[1] - padding[3]) * 360 / 256.0 / (ne.latitude - sw.latitude));
        return new MapStatus(centre, clamp((float) Math.min(zx, zy)));
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }

    private static float clamp(float zoom) {
        return Math.max(4f, Math.min(21f, zoom));
    }
}
