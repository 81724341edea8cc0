/*
 * Shows the track of one order's drivers on an AMap map. The camera starts on the destination
 * passed in the intent. getDataList then posts to orderTrackList, and drawMarker turns each
 * returned point into a marker whose period is its 1-based index into maplist. Tapping a marker
 * builds an info window from that maplist entry, starts an async reverse geocode whose callback
 * fills that window's address fields, and shows either the distance to the destination or the
 * delivered state. Calling the driver goes through callPhoneMe, which on API 23+ requests
 * CALL_PHONE with code 1004; the proxy's grant callback then calls pmsLocationSuccess.
 */
package com.lx.huoyunuser.activity;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lx.huoyunuser.R;
import com.lx.huoyunuser.base.BaseActivity;
import com.lx.huoyunuser.bean.SiJiGuiJiBean;
import com.lx.huoyunuser.http.OkHttpHelper;
import com.lx.huoyunuser.http.SpotsCallBack;
import com.lx.huoyunuser.net.NetClass;
import com.lx.huoyunuser.utils.LocationKMUtils;
import com.lx.huoyunuser.utils.SPTool;
import com.lx.huoyunuser.utils.TellUtil;
import com.zhy.m.permission.MPermissions;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 司机位置
 */
public class SiJiLocationActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener {
    private static final String TAG = "SiJiLocationActivity";
    private MapView mapView;
    private AMap aMap;
    private String lat;//纬度
    private String lng;//经度

    private String orderId;//订单ID
    private String destinationLat;//目的地经纬度
    private String destinationLon;//目的地经纬度

    /**
     * Overwritten for each track point in getDataList, so after a load these hold the last point's
     * coordinates.
     */
    private double pointLat;//多个坐标点
    private double pointLon;//多个坐标点

    /**
     * tv2 and tv3 are reassigned whenever an info window is built, so onRegeocodeSearched writes
     * into the most recently built window.
     */
    private TextView tv2;//定点详细地址
    private TextView tv3;//定点简单地址
    /**
     * Set from the marker whose info window was built last; pmsLocationSuccess dials this number.
     */
    private String phone;//电话

    /**
     * Entry i belongs to the marker whose period is i + 1.
     */
    private List<SiJiGuiJiBean.DataListBean> maplist = new ArrayList<>();//司机轨迹数据源

    /**
     * Filled only by a successful reverse geocode in onRegeocodeSearched.
     */
    private String province, city, town, title;


    List<Marker> mAllMarker = new ArrayList<>();
    /**
     * Collects the position of every marker drawMarker adds; getDataList builds it to fit the
     * camera around the whole track.
     */
    private LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
    GeocodeSearch geocoderSearch;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.sijilocation_activity);
        init(savedInstanceState);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    private void init(Bundle savedInstanceState) {
        topTitle.setText("司机位置");
        // The intent must carry destinationLat and destinationLon as decimal strings, because they
        // are parsed with Double.parseDouble below.
        orderId = getIntent().getStringExtra("orderId");
        destinationLat = getIntent().getStringExtra("destinationLat");
        destinationLon = getIntent().getStringExtra("destinationLon");
        Log.e(TAG, "init: http 目的地的经纬度" + destinationLon + "---" + destinationLat);
        //初始化地图
        mapView = findViewById(R.id.mapView);
        // The MapView must receive onCreate with the saved state before getMap; onResume, onPause
        // and onDestroy are forwarded further down.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();


        aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(Double.parseDouble(destinationLat), Double.parseDouble(destinationLon))));
        LatLng latLng = new LatLng(Double.parseDouble(destinationLat), Double.parseDouble(destinationLon));
        // Until the track loads, the camera stays centred on the destination at zoom level 10.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10));


        //获取当前地图的中心位置
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            // 在移动地图的状态进行调用
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            // 在移动地图结束的时候进行调用
            @Override
            public void onCameraChangeFinish(CameraPosition arg0) {
                // 获取当前地图的中心点位置
                CameraPosition myCameraPosition = aMap.getCameraPosition();
                // Keeps the centre of the map as text after each pan or zoom ends.
                lat = myCameraPosition.target.latitude + "";
                lng = myCameraPosition.target.longitude + "";
            }
        });
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);

        //点击maker的时候触发
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning false keeps the map's default click handling, which opens the info
                // window built by the adapter below.
                return false;
            }
        });

        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                View view = getLayoutInflater().inflate(R.layout.item_map_siji_location_tan, null);
                TextView tv1 = view.findViewById(R.id.tv1);
                tv2 = view.findViewById(R.id.tv2);
                tv3 = view.findViewById(R.id.tv3);
                TextView tv4 = view.findViewById(R.id.tv4);
                ImageView callPhone = view.findViewById(R.id.callPhone);
                // Periods start at 1, so 1 is subtracted to index maplist: the marker drawn with i
                // = 2 has period 3 and reads maplist.get(2).
                tv1.setText(maplist.get(marker.getPeriod() - 1).getNickname());//司机名称
                LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(maplist.get(marker.getPeriod() - 1).getLat()), Double.parseDouble(maplist.get(marker.getPeriod() - 1).getLon()));
                //逆地理编码查询条件：逆地理编码查询的地理坐标点、查询范围、坐标类型。
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
                // The lookup is asynchronous; its result reaches onRegeocodeSearched after this
                // view has been returned, and only then are tv2 and tv3 filled.
                geocoderSearch.getFromLocationAsyn(query);


                // "0" means not yet delivered and "1" delivered; any other state leaves tv4 as the
                // layout defines it.
                switch ((maplist.get(marker.getPeriod() - 1).getOrderState())) {
                    case "0":
                        //未送达
                        //收货地
                        double distance = LocationKMUtils.getDistance(maplist.get(marker.getPeriod() - 1).getLat(), maplist.get(marker.getPeriod() - 1).getLon(), destinationLat, destinationLon);
                        // The distance is treated as metres: divided by 1000 and rounded up to two
                        // decimals, so 12345.6 becomes "12.35 KM". divide without a scale cannot
                        // fail here, since an exact double divided by 1000 always has a finite
                        // decimal form.
                        BigDecimal num0 = new BigDecimal(distance);
                        BigDecimal num1 = new BigDecimal("1000");
                        tv4.setText("距离收货地" + num0.divide(num1).setScale(2, RoundingMode.UP).toString() + " KM");
                        break;
                    case "1":
                        //已送达
                        tv4.setText("已送达");
                        break;
                    default:
                        break;
                }
                // callPhoneMe reads this field, not the marker's own entry, so the number dialled
                // is that of the latest built window.
                phone = maplist.get(marker.getPeriod() - 1).getPhone();
                //拨打电话
                callPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A marker with an empty phone number does nothing when the call icon is
                        // tapped.
                        if (!TextUtils.isEmpty(maplist.get(marker.getPeriod() - 1).getPhone())) {
                            callPhoneMe();
                        }
                    }
                });
                return view;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });

        getDataList(orderId);
    }

    /**
     * Reached from the proxy's grant callback for code 1004, or directly from callPhoneMe below
     * API 23.
     */
    public void pmsLocationSuccess() {
        TellUtil.tell(mContext, phone);
    }

    private void callPhoneMe() {
        if (phone != null) {
            // Below Android 6.0 the permission is granted at install time, so the call starts at
            // once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0才用动态权限
                MPermissions.requestPermissions(SiJiLocationActivity.this, 1004, Manifest.permission.CALL_PHONE);
            } else {
                pmsLocationSuccess();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    //逆地理编码回调
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // Only result code 1000, the search service's success code, updates the labels; other
        // codes leave the window unchanged.
        if (rCode == 1000) {
            province = regeocodeResult.getRegeocodeAddress().getProvince();//省
            city = regeocodeResult.getRegeocodeAddress().getCity();//市
            town = regeocodeResult.getRegeocodeAddress().getDistrict();//区
            // The first POI's title is shown as the detailed address; with no POI tv2 keeps its
            // text.
            List<PoiItem> pois = regeocodeResult.getRegeocodeAddress().getPois();
            if (pois != null && !pois.isEmpty()) {
                title = pois.get(0).getTitle();//详细地址
                tv2.setText(title);
            }
            Log.i(TAG, "onRegeocodeSearched: " + province + "--" + city + "--" + town + title);
            // Province, city and district are always shown, even when no POI was found.
            tv3.setText(province + " " + city + " " + town);
        }
    }

    //地理编码回调
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }


    private void getDataList(String orderId){
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));//UID
        params.put("lon", SPTool.getSessionValue("sstringj"));//经度
        params.put("lat", SPTool.getSessionValue("sstringw"));//纬度
        params.put("orderId", orderId);//订单Id
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "orderTrackList", params, new SpotsCallBack<SiJiGuiJiBean>(mContext) {
            @Override
            public void onSuccess(Response response, SiJiGuiJiBean resultBean) {
                // Clearing first makes a reload replace maplist instead of appending to it.
                maplist.clear();
                maplist.addAll(resultBean.getDataList());
                for (int i = 0; i < maplist.size(); i++) {
                    // Each point's lat and lon strings must be numeric, as Double.parseDouble
                    // throws otherwise.
                    LatLng latLng = new LatLng(Double.parseDouble(maplist.get(i).getLat()), Double.parseDouble(maplist.get(i).getLon()));
                    // The loop index is passed so drawMarker can store it as period i + 1.
                    drawMarker(latLng, i, maplist.get(i).getState());
                    pointLat = Double.parseDouble(maplist.get(i).getLat());
                    pointLon = Double.parseDouble(maplist.get(i).getLon());
                }
                // boundsBuilder has accumulated every marker from drawMarker, so the camera fits
                // all points with 10 px padding. With no track point the camera stays on the
                // destination.
                if (!maplist.isEmpty()) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 10));
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    private void drawMarker(LatLng latLng, int i, String state) {
        // The marker icon is drawn from an inflated view; state "0" and "1" pick different truck
        // images, and other states keep the layout's default image.
        View view2 = LayoutInflater.from(mContext).inflate(R.layout.item_map_siji_location, null);
        ImageView imageCheState = view2.findViewById(R.id.imageCheState);
        switch (state) {
            case "0":
                imageCheState.setImageResource(R.mipmap.huoche1);
                break;
            case "1":
                imageCheState.setImageResource(R.mipmap.huoche2);
                break;
            default:
                break;
        }
        MarkerOptions markerOption = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromView(view2))
                .position(latLng)
                .draggable(true);
        Marker marker = aMap.addMarker(markerOption);
        // This 1-based period is the only link from a marker back to its maplist entry.
        marker.setPeriod(i + 1);//多个maker的区分
        mAllMarker.add(marker);
        boundsBuilder.include(marker.getPosition());
    }
}
