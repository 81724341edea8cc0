// Stand-in for the AMap SDK's CameraUpdate: a new centre/zoom, or a box to fit.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera after this update on a map view of w x h pixels. */
    CameraPosition apply(CameraPosition current, int w, int h) {
        if (bounds == null) return new CameraPosition(target != null ? target : current.target, Float.isNaN(zoom) ? current.zoom : zoom);
        LatLng sw = bounds.southwest, ne = bounds.northeast;
        if (sw.latitude > ne.latitude) return current;
        if (w == 0 || h == 0) w = h = 512;
        double pxPerDegree = Math.min(Math.max(1, w - 2 * padding) / Math.max(ne.longitude - sw.longitude, 1e-6),
                Math.max(1, h - 2 * padding) / Math.max(ne.latitude - sw.latitude, 1e-6));
        float z = (float) Math.max(3, Math.min(19, Math.log(pxPerDegree * 360 / 256) / Math.log(2)));
        return new CameraPosition(new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2), z);
    }
}
