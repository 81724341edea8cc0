// Stand-in for the AMap SDK's PolylineOptions: accepted, not drawn.
package com.amap.api.maps.model;

import java.util.List;

public class PolylineOptions {
    public PolylineOptions addAll(List<LatLng> points) {
        return this;
    }

    public PolylineOptions width(float width) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }
}
