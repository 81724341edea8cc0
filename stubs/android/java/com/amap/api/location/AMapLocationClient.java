// Stand-in for AMap's AMapLocationClient: Android's newest last-known location, else error 12.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Gazetteer;

public class AMapLocationClient {
    private final Context context;
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener l) {
        listener = l;
    }

    /**
     * Ignores the option, unlike AMap, which applies its mode and once-only setting to later
     * locating.
     */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    /** Ends the client: a fix still on its way reaches no listener. */
    public void onDestroy() {
        listener = null;
    }

    public void startLocation() {
        new Handler(Looper.getMainLooper()).post(() -> {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            for (String provider : lm.getAllProviders()) {
                try {
                    Location l = lm.getLastKnownLocation(provider);
                    if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
                } catch (SecurityException | IllegalArgumentException ignored) {
                    // not allowed or unknown provider: skip it
                }
            }
            if (listener != null) listener.onLocationChanged(best == null ? new AMapLocation(12)
                    : new AMapLocation(best, Gazetteer.nearest(best.getLatitude(), best.getLongitude())));
        });
    }
}
