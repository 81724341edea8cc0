/*
 * Activity where the user picks a place on a map and completes a form with place name, detail,
 * contact and phone, then returns them with the coordinates and province/city/district as result
 * code 1. After a location permission request, a single location fix fills the place name and
 * centres the map. Every finished camera move reverse-geocodes the map centre asynchronously, and
 * the reply updates the region fields and the name. A saved-address screen (request 101) can fill
 * all fields instead. Location, camera and saved-address callbacks all write the same lat/lng/city
 * fields, so whichever runs last wins.
 */
package com.lx.huoyunuser.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.lx.huoyunuser.R;
import com.lx.huoyunuser.common.LoginActivity;
import com.lx.huoyunuser.utils.SPTool;
import com.lx.huoyunuser.utils.StringUtilCui;
import com.lx.huoyunuser.utils.ToastFactory;
import com.zhy.m.permission.MPermissions;

import java.util.List;

public class SelectMap1Activity extends Activity implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener, Inputtips.InputtipsListener {
    private static final String TAG = "SelectMap1Activity";
    private MapView mapView;
    private AMap aMap;
    /**
     * Picked latitude as text, sent back as the "lat" extra. The location fix, each finished
     * camera move and a saved-address result all overwrite it. It stays null if none of them ran.
     */
    private String lat;
    private String lng;
    private String city;
    private EditText edit1;
    private EditText edit2;
    private EditText edit3;
    private EditText edit4;
    private TextView okIDButton;
    private String poiName;
    /**
     * Numeric device fix, kept apart from lat/lng so the my-location button returns to the device
     * and not to the camera centre. Both stay 0.0 until a fix succeeds.
     */
    private double latitude;
    private double longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar flag is set before setContentView, and only on API 19 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.selectmap1_activity);
        // init looks views up with findViewById, so it must run after setContentView.
        init(savedInstanceState);
    }

    /**
     * Created in init before permission is requested. pmsLocationSuccess and onDestroy both assume
     * it is non-null.
     */
    AMapLocationClient mLocationClient = null;
    //声明定位回调监听器
    AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                // Error code 0 is a good fix. Codes 12 and 13 show a failure toast, and other
                // nonzero codes are dropped silently.
                if (aMapLocation.getErrorCode() == 0) {
                    city = aMapLocation.getCity();
                    lat = aMapLocation.getLatitude() + "";
                    lng = aMapLocation.getLongitude() + "";
                    poiName = aMapLocation.getPoiName();
                    latitude = aMapLocation.getLatitude();
                    longitude = aMapLocation.getLongitude();
                    String district = aMapLocation.getDistrict();
                    String country = aMapLocation.getCountry();
                    String address = aMapLocation.getAddress();
                    String province = aMapLocation.getProvince();
                    Log.i(TAG, "onLocationChanged: -----" + poiName + "-----" + province + "-----" + city + "-----" + district + "-----" + country + "-----" + address + "-----" + lat + "-----" + lng);
                    edit1.setText(poiName);
                    LatLng myLa = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    // Zoom 17 is a street-level view. Once the camera settles,
                    // onCameraChangeFinish reverse-geocodes the centre, which can replace edit1
                    // and the region fields.
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLa, 17));
                } else if (aMapLocation.getErrorCode() == 12 || aMapLocation.getErrorCode() == 13) {
                    Toast.makeText(SelectMap1Activity.this, "定位失败！", Toast.LENGTH_LONG).show();
                }

            }
        }
    };
    //声明AMapLocationClientOption对象
    AMapLocationClientOption mLocationOption = null;

    /**
     * Called by the generated proxy when request 1003 is granted, or directly below API 23. Since
     * setOnceLocation(true) is set, each call yields at most one fix.
     */
    public void pmsLocationSuccess() {
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * A denial only shows a toast. The user can still drag the map, and the reverse geocode fills
     * the fields.
     */
    public void pmsLocationError() {
        Toast.makeText(this, "权限被拒绝，无法使用该功能！", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the host's lifecycle calls forwarded to it: onCreate in init, then
        // onResume, onPause and onDestroy.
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
        mLocationClient.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // MPermissions dispatches through SelectMap1Activity$$PermissionProxy, which ends in
        // pmsLocationSuccess or pmsLocationError.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    private void init(Bundle savedInstanceState) {
        ImageView imageState = findViewById(R.id.imageState);
        ImageView myAdd = findViewById(R.id.myAdd);
        TextView addView = findViewById(R.id.addView);
        mapView = findViewById(R.id.mapView);
        edit1 = findViewById(R.id.edit1);
        edit2 = findViewById(R.id.edit2);
        edit3 = findViewById(R.id.edit3);
        edit4 = findViewById(R.id.edit4);
        okIDButton = findViewById(R.id.okIDButton);
        //在activity执行onCreate时执行mapView.onCreate(savedInstanceState)，创建地图
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        // Fixed start view at zoom 10, shown until a location fix or saved address moves the
        // camera.
        LatLng latLng = new LatLng(34.75, 113.70);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10));
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Fires after user drags and after programmatic moves alike. The map centre
                // becomes the picked point.
                CameraPosition cameraPosition1 = aMap.getCameraPosition();
                lat = cameraPosition1.target.latitude + "";
                lng = cameraPosition1.target.longitude + "";
                LatLonPoint latLonPoint = new LatLonPoint(cameraPosition1.target.latitude, cameraPosition1.target.longitude);
                // Searches within 200 metres of the point, using AMap coordinates. The reply
                // arrives later in onRegeocodeSearched, so lat/lng change right away but the
                // region fields only change when it returns.
                RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
                geocoderSearch.getFromLocationAsyn(regeocodeQuery);
            }
        });
        // The client must exist before the permission request, because the grant path calls
        // startLocation on it.
        mLocationClient = new AMapLocationClient(this);
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //只定位一次
        mLocationOption.setOnceLocation(true);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        /*在6.0以上的手机中要获取定位权限*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            MPermissions.requestPermissions(SelectMap1Activity.this, 1003, Manifest.permission.ACCESS_COARSE_LOCATION);
        else
            pmsLocationSuccess();
        // A 10-pixel upward nudge with overshoot, 200 ms each way. REVERSE with one repeat plays
        // it up and then back down.
        animation = new TranslateAnimation(0f, 0f, 0f, -10f);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(200);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        imageState.setOnClickListener(this);
        addView.setOnClickListener(this);
        myAdd.setOnClickListener(this);
        okIDButton.setOnClickListener(this);
    }

    /**
     * Set only by a reverse-geocode reply or a saved-address result, never by the location fix.
     * Sent back as provinceName/townName, so it is null if neither ran.
     */
    private String province;
    private String town;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 101 from the addView button is handled, and only with result code 1 and
        // non-null data.
        if (requestCode == 101 && resultCode == 1 && data != null) {
            poiName = data.getStringExtra("poiName");
            lat = data.getStringExtra("lat");
            lng = data.getStringExtra("lng");
            edit1.setText(poiName);
            province = data.getStringExtra("provinceName");
            city = data.getStringExtra("cityName");
            town = data.getStringExtra("townName");
            String userName = data.getStringExtra("userName");
            String detail = data.getStringExtra("detail");
            String phone = data.getStringExtra("phone");
            edit2.setText(detail);
            edit3.setText(userName);
            edit4.setText(phone);
            Log.i(TAG, "onActivityResult: " + "常用地址页面返回的数据" + poiName + "---" + lat + "----" + lng + "---" + province + "---" + city + "---" + town + "---" + userName + "---" + detail + "---" + phone);
            // changeLatLng keeps the current zoom. When the animation finishes, the camera
            // listener geocodes this point again, so the region fields and edit1 may be replaced
            // by geocoder values.
            aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng))));
        }
    }

    TranslateAnimation animation;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addView:
                // A non-empty "uid" session value counts as logged in.
                String session = SPTool.getSessionValue("uid");
                if (!TextUtils.isEmpty(session)) {
                    // Passes the caller's "where" extra through unchanged to the saved-address
                    // screen.
                    startActivityForResult(new Intent(SelectMap1Activity.this, MyAddressActivity.class).putExtra("where", getIntent().getStringExtra("where")), 101);
                } else {
                    ToastFactory.getToast(this, "请先登录").show();
                    startActivity(new Intent(SelectMap1Activity.this, LoginActivity.class));
                    return;
                }
                break;
            case R.id.imageState:
                finish();
                break;
            case R.id.myAdd:
                // Before the first fix, latitude and longitude are still 0.0, and the map stays.
                if (latitude != 0 || longitude != 0) {
                    aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(latitude, longitude)));
                }
                break;
            case R.id.okIDButton:
                // Checks run in order: detail, contact, non-empty phone, then phone format. The
                // first failure shows a toast and returns without setting a result, so the screen
                // stays open.
                if (TextUtils.isEmpty(edit2.getText().toString().trim())) {
                    ToastFactory.getToast(getApplicationContext(), "详细地址不能为空").show();
                    return;
                }
                if (TextUtils.isEmpty(edit3.getText().toString().trim())) {
                    ToastFactory.getToast(getApplicationContext(), "联系人不能为空").show();
                    return;
                }
                if (TextUtils.isEmpty(edit4.getText().toString().trim())) {
                    ToastFactory.getToast(getApplicationContext(), "联系电话不能为空").show();
                    return;
                }
                if (!StringUtilCui.isMobileNOCui(edit4.getText().toString().trim())) {
                    ToastFactory.getToast(getApplicationContext(), "电话号码格式不正确").show();
                    return;
                }
                // The extra keys differ from the field names: edit2 goes out as "lou", edit3 as
                // "lianXiRen", edit4 as "userPhone". lat/lng are strings and may be null.
                Intent intent = new Intent();
                intent.putExtra("poiName", edit1.getText().toString());
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                intent.putExtra("lou", edit2.getText().toString());
                intent.putExtra("lianXiRen", edit3.getText().toString());
                intent.putExtra("userPhone", edit4.getText().toString());
                intent.putExtra("provinceName", province);
                intent.putExtra("cityName", city);
                intent.putExtra("townName", town);
                // Result code 1 follows the same convention this screen checks for when
                // MyAddressActivity replies.
                setResult(1, intent);
                finish();
                break;
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // Only status 1000 is handled. Any other status leaves the previous province, city, town
        // and edit1 as they were.
        if (i == 1000) {
            province = regeocodeResult.getRegeocodeAddress().getProvince();
            city = regeocodeResult.getRegeocodeAddress().getCity();
            town = regeocodeResult.getRegeocodeAddress().getDistrict();
            Log.i(TAG, "onRegeocodeSearched: " + province + "---" + city + "--" + town);
            List<PoiItem> pois = regeocodeResult.getRegeocodeAddress().getPois();
            if (pois != null && !pois.isEmpty()) {
                // The first nearby POI title replaces the place name. With no POIs, edit1 keeps
                // whatever the location fix or the user put there.
                edit1.setText(pois.get(0).getTitle());
            }
        }
    }

    /**
     * Only reverse geocoding is requested in this activity, so this callback has nothing to do.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * Created and wired to this activity in init. The camera listener uses it on every finished
     * move.
     */
    GeocodeSearch geocoderSearch;

    @Override
    public void onGetInputtips(List<Tip> list, int i) {

    }

}
