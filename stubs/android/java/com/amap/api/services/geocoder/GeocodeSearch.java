// Stand-in for AMap's GeocodeSearch: reverse-geocodes to the nearest gazetteer place.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Gazetteer;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.Collections;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener l) {
        listener = l;
    }

    /**
     * Answers from the built-in gazetteer with no network request and always with code 1000,
     * AMap's success code.
     */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        LatLonPoint p = query.getPoint();
        String[] place = Gazetteer.nearest(p.getLatitude(), p.getLongitude());
        RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(place[0], place[1], place[2],
                Collections.singletonList(new PoiItem(place[3]))));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onRegeocodeSearched(result, 1000);
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
