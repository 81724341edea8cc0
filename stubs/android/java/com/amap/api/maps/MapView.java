// Stand-in for the AMap SDK's MapView: a view holding an AMap; markers and info window are child views.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private final Map<Marker, View> markerViews = new LinkedHashMap<>();
    private Marker windowMarker;
    private View window;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE9E5DC);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public AMap getMap() {
        return map;
    }

    // The stand-in draws plain child views: there is no map surface to pause, resume or release.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** For AMap.clear: takes every marker and the info window off the map. */
    void clear() {
        for (View v : markerViews.values()) removeView(v);
        markerViews.clear();
        showWindow(null, null);
    }

    void addMarker(Marker marker) {
        ImageView icon = new ImageView(getContext());
        if (marker.getOptions().getIcon() != null) icon.setImageBitmap(marker.getOptions().getIcon().getBitmap());
        else icon.setImageResource(android.R.drawable.ic_menu_mylocation);
        icon.setOnClickListener(v -> map.clickMarker(marker));
        markerViews.put(marker, icon);
        addView(icon, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    void showWindow(Marker marker, View view) {
        removeView(window);
        window = view;
        windowMarker = marker;
        if (view != null) addView(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        place();
    }

    /** Puts each marker's bottom centre on its position, and the window above its marker. */
    void place() {
        for (Map.Entry<Marker, View> e : markerViews.entrySet()) put(e.getValue(), e.getKey().getPosition(), 0);
        if (window != null) put(window, windowMarker.getPosition(), markerViews.get(windowMarker).getHeight());
    }

    private void put(View v, LatLng p, int above) {
        CameraPosition c = map.getCameraPosition();
        double pxPerDegree = 256 * Math.pow(2, c.zoom) / 360;
        v.setTranslationX((float) (getWidth() / 2.0 + (p.longitude - c.target.longitude) * pxPerDegree - v.getWidth() / 2.0));
        v.setTranslationY((float) (getHeight() / 2.0 - (p.latitude - c.target.latitude) * pxPerDegree - v.getHeight() - above));
    }
}
