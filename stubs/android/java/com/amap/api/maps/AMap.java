// Stand-in for the AMap SDK's AMap: camera, markers and listeners behind a MapView.
package com.amap.api.maps;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;

public class AMap {
    private final MapView view;
    private CameraPosition camera = new CameraPosition(new LatLng(39.9087, 116.3975), 10);
    private OnCameraChangeListener cameraListener;
    private OnMarkerClickListener markerClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private boolean settling;

    AMap(MapView view) {
        this.view = view;
    }

    /** Moves at once; the listener set when the move settles (next main-looper turn) hears of it once. */
    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera, view.getWidth(), view.getHeight());
        view.place();
        if (settling) return;
        settling = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            settling = false;
            if (cameraListener == null) return;
            cameraListener.onCameraChange(camera);
            cameraListener.onCameraChangeFinish(camera);
        });
    }

    /**
     * Jumps at once through moveCamera, unlike AMap, which animates the camera to the new
     * position.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        view.addMarker(marker);
        return marker;
    }

    /**
     * Keeps nothing and returns void, unlike AMap, whose addPolyline adds the line to the map and
     * returns a Polyline.
     */
    public void addPolyline(PolylineOptions options) {
    }

    /** Removes the markers and the info window (lines are never drawn). */
    public void clear() {
        view.clear();
    }

    public void setOnCameraChangeListener(OnCameraChangeListener l) {
        cameraListener = l;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener l) {
        markerClickListener = l;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    void clickMarker(Marker marker) {
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) marker.showInfoWindow();
    }

    /** For Marker.showInfoWindow: the adapter's view (else a title/snippet box) goes over the MapView above the marker. */
    public void showInfoWindow(Marker marker) {
        View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        if (window == null && infoWindowAdapter != null) window = infoWindowAdapter.getInfoContents(marker);
        MarkerOptions o = marker.getOptions();
        if (window == null && o.getTitle() != null) {
            TextView box = new TextView(view.getContext());
            box.setText(TextUtils.isEmpty(o.getSnippet()) ? o.getTitle() : o.getTitle() + "\n" + o.getSnippet());
            box.setBackgroundColor(Color.WHITE);
            window = box;
        }
        view.showWindow(marker, window);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
