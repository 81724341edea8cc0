/*
 * Shows one freight order on a map-backed detail page. init prepares the map and calls
 * getOrderDetail, whose success callback fills the text rows, sets section visibility from the
 * order state, draws pickup and delivery markers joined by a line, and lists the order log and the
 * drivers on the order. The coordinate and title fields it stores feed the tracking screen and two
 * bottom popups that hand a route to an external map app picked by package name. A driver row can
 * start a phone call, which goes through the CALL_PHONE request and returns via
 * pmsLocationSuccess, or open a weight dialog whose confirmed update reloads the whole order. The
 * MapView is driven by this activity's lifecycle callbacks.
 */
package com.lx.huoyunuser.activity;

import android.Manifest;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.lx.huoyunuser.R;
import com.lx.huoyunuser.adapter.OrderDetail1Adapter;
import com.lx.huoyunuser.adapter.OrderDetail2Adapter;
import com.lx.huoyunuser.base.BaseActivity;
import com.lx.huoyunuser.bean.OrderDetailBean;
import com.lx.huoyunuser.common.PhoneStateBean;
import com.lx.huoyunuser.http.BaseCallback;
import com.lx.huoyunuser.http.OkHttpHelper;
import com.lx.huoyunuser.http.SpotsCallBack;
import com.lx.huoyunuser.net.NetClass;
import com.lx.huoyunuser.utils.LngLonUtilCui;
import com.lx.huoyunuser.utils.SPTool;
import com.lx.huoyunuser.utils.StringUtilCui;
import com.lx.huoyunuser.utils.TellUtil;
import com.lx.huoyunuser.utils.ToastFactory;
import com.lx.huoyunuser.view.MyDialog;
import com.zhy.m.permission.MPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Uses setContainer, topTitle, rightText and mContext from BaseActivity; only initView does work
 * here, while initEvent and initData are empty.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {


    private static final String TAG = "OrderDetailActivity";
    /**
     * Map controller taken from mapView in init; every marker, line and camera call goes through
     * it, so those can only run after init.
     */
    private AMap aMap;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.tv5)
    TextView tv5;
    @BindView(R.id.tv6)
    TextView tv6;
    @BindView(R.id.tv7)
    TextView tv7;
    @BindView(R.id.tv8)
    TextView tv8;
    @BindView(R.id.tv9)
    TextView tv9;
    @BindView(R.id.tv10)
    TextView tv10;
    @BindView(R.id.tv11)
    TextView tv11;
    @BindView(R.id.tv12)
    TextView tv12;
    @BindView(R.id.tv13)
    TextView tv13;
    @BindView(R.id.tv14)
    TextView tv14;
    @BindView(R.id.tv15)
    TextView tv15;
    @BindView(R.id.tv16)
    TextView tv16;
    @BindView(R.id.tv17)
    TextView tv17;
    @BindView(R.id.tv18)
    TextView tv18;
    @BindView(R.id.tv19)
    TextView tv19;
    @BindView(R.id.tv20)
    TextView tv20;
    @BindView(R.id.tv21)
    TextView tv21;
    @BindView(R.id.tv22)
    TextView tv22;
    @BindView(R.id.tv23)
    TextView tv23;
    @BindView(R.id.tv24)
    TextView tv24;
    /**
     * Reused for each launch of the tracking screen and overwritten on every tap.
     */
    private Intent intent;
    /**
     * Order id from the launching intent's "id" extra; sent with the detail request and passed on
     * to the tracking screen.
     */
    private String orderId;

    @BindView(R.id.yiLaView)
    LinearLayout yiLaView;

    @BindView(R.id.shenHeTimeView)
    LinearLayout shenHeTimeView;

    /**
     * Center of the map camera after the last finished move, kept as text; only the camera
     * listener writes these.
     */
    private String lat;
    private String lng;


    /**
     * Options and marker of the most recent drawMarker call; each call overwrites both.
     */
    private MarkerOptions markerOption;
    /**
     * Every marker added by drawMarker, appended on each load; aMap.clear removes markers from the
     * map but does not empty this list.
     */
    List<Marker> mAllMarker = new ArrayList<>();
    private Marker marker;

    @BindView(R.id.ZhuiZongInfo)
    TextView ZhuiZongInfo;
    @BindView(R.id.recyclerView1)
    RecyclerView recyclerView1;
    @BindView(R.id.recyclerView2)
    RecyclerView recyclerView2;
    @BindView(R.id.mapView)
    MapView mapView;

    /**
     * Slide-in animation, content view and cached popup for the pickup navigation chooser, all
     * built on the first fabuMethod3 call.
     */
    private TranslateAnimation animation3;
    private View popupView3;
    private PopupWindow popupWindow3;
    /**
     * Same trio for the delivery chooser, built on the first fabuMethod4 call and kept apart from
     * the pickup one.
     */
    private TranslateAnimation animation4;
    private View popupView4;
    private PopupWindow popupWindow4;


    @BindView(R.id.daoHangView1)
    LinearLayout daoHangView1;
    @BindView(R.id.daoHangView2)
    LinearLayout daoHangView2;

    /**
     * Pickup title and coordinates as strings from the last successful detail load; null until
     * then, which onClick uses to ignore early taps.
     */
    private String originTitle;
    private String originLat;
    private String originLon;
    private String destinationPhone;

    /**
     * Delivery title and coordinates from the last successful load; null before it, like the
     * pickup fields.
     */
    private String destinationTitle;
    private String destinationLat;
    private String destinationLon;

    /**
     * Collects every marker position passed to include and is never reset, so after a reload the
     * bounds cover the earlier points as well as the new ones.
     */
    private LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
    /**
     * Number to dial, set from the tapped driver row before callPhone; read later by
     * pmsLocationSuccess, which may only run once the permission grant arrives.
     */
    private String phoneDer;
    @BindView(R.id.tiShiTv)
    TextView tiShiTv;
    @BindView(R.id.juJueView)
    LinearLayout juJueView;
    @BindView(R.id.tv25)
    TextView tv25;
    /**
     * Reverse geocoder fed by the camera listener; created in init with this activity as context.
     */
    GeocodeSearch geocoderSearch;








    @Override
    protected void initView(Bundle savedInstanceState) {

        setContainer(R.layout.orderdetail_activity);
        ButterKnife.bind(this);
        init(savedInstanceState);
    }


    /**
     * Sets the title and the hidden right button, wires click handlers, starts the map and asks
     * for the order. mapView.onCreate must run before getMap so the map exists; the camera sits at
     * a fixed point at zoom 10 until onSuccess moves it to the route bounds.
     */
    private void init(Bundle savedInstanceState) {
        topTitle.setText("订单详情");
        orderId = getIntent().getStringExtra("id");
        rightText.setText("更新");
        rightText.setVisibility(View.INVISIBLE);
        rightText.setOnClickListener(this);



        daoHangView1.setOnClickListener(this);
        daoHangView2.setOnClickListener(this);
        ZhuiZongInfo.setOnClickListener(this);

        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        geocoderSearch = new GeocodeSearch(this);

        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(34.75, 113.70), 10));

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            // Runs when a camera move ends, including the fit done after loading: stores the new
            // center in lat/lng and starts an asynchronous reverse geocode of that point with a
            // 200 m radius in AMap coordinates.
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                CameraPosition p = aMap.getCameraPosition();
                lat = p.target.latitude+"";
                lng = p.target.longitude+"";

                LatLonPoint latLonPoint = new LatLonPoint(p.target.latitude, p.target.longitude);
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint,200,GeocodeSearch.AMAP);
                geocoderSearch.getFromLocationAsyn(query);

            }
        });

        // The request is the last step, so the map and its listener exist before the callback
        // draws on them.
        getOrderDetail(orderId);

    }

    /**
     * Adds a marker at latLng and includes its position in boundsBuilder. Status "0" uses the
     * pickup icon and loading title; "1" uses the delivery icon with the distance in the snippet,
     * e.g. km "12.5" gives "总距离: 12.5KM"; any other status adds nothing. The info window is opened
     * as soon as the marker is added.
     */
    private void drawMarker(LatLng latLng,String status,String km) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_map_shopjia, null);

        TextView tv1 = v.findViewById(R.id.tv1);
        TextView tv2 = v.findViewById(R.id.tv2);
        ImageView imageState = v.findViewById(R.id.imageState);
        LinearLayout llView = v.findViewById(R.id.llView);


        switch (status) {
            case "0":
                markerOption = new MarkerOptions();
                markerOption.position(latLng);
                markerOption.title("在这里装货").snippet("");
                markerOption.draggable(true);
                markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.dingwei_zhuanghuo)));
                markerOption.setFlat(true);
                marker = aMap.addMarker(markerOption);
                marker.showInfoWindow();
                mAllMarker.add(marker);
                boundsBuilder.include(marker.getPosition());

                break;
            case "1":
                markerOption = new MarkerOptions();
                markerOption.position(latLng);
                markerOption.title("送到这里").snippet("总距离: "+km+"KM");
                markerOption.draggable(true);
                markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.dingwei_songdaozheli)));
                markerOption.setFlat(true);
                marker = aMap.addMarker(markerOption);
                marker.showInfoWindow();
                mAllMarker.add(marker);
                boundsBuilder.include(marker.getPosition());
                break;
        }

    }
    /**
     * Posts the session uid and orderId to the orderDetail endpoint; everything on screen is built
     * in onSuccess. onResponse, onError and onFailure are empty, so a failed request leaves the
     * layout defaults and the null coordinates that keep the navigation taps inert. Called from
     * init and again after each weight update.
     */
    private void getOrderDetail(String orderId) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("orderId", orderId);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "orderDetail", params, new BaseCallback<OrderDetailBean>() {
            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, OrderDetailBean resultBean) {

                // States "0" to "3" decide which sections show; any other value changes no
                // visibility and leaves tv1 as it was. Later steps override part of this: yiLaView
                // follows the order log, and tv25 and recyclerView2 are hidden whenever there are
                // no drivers.
                switch (resultBean.getState()) {
                    case "0":
                        tv1.setText("待审核");
                        tiShiTv.setVisibility(View.GONE);
                        yiLaView.setVisibility(View.GONE);
                        juJueView.setVisibility(View.GONE);
                        tv25.setVisibility(View.GONE);
                        recyclerView2.setVisibility(View.GONE);
                        shenHeTimeView.setVisibility(View.GONE);
                        break;
                    case "1":
                        tv1.setText("进行中");
                        tiShiTv.setVisibility(View.VISIBLE);
                        yiLaView.setVisibility(View.VISIBLE);
                        juJueView.setVisibility(View.GONE);
                        tv25.setVisibility(View.VISIBLE);
                        recyclerView2.setVisibility(View.VISIBLE);
                        shenHeTimeView.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        tv1.setText("拒绝");
                        tiShiTv.setVisibility(View.GONE);
                        yiLaView.setVisibility(View.GONE);
                        juJueView.setVisibility(View.VISIBLE);
                        tv25.setVisibility(View.GONE);
                        recyclerView2.setVisibility(View.GONE);
                        shenHeTimeView.setVisibility(View.VISIBLE);
                        break;
                    case "3":
                        tv1.setText("完成");
                        tiShiTv.setVisibility(View.VISIBLE);
                        yiLaView.setVisibility(View.VISIBLE);
                        juJueView.setVisibility(View.GONE);
                        tv25.setVisibility(View.VISIBLE);
                        recyclerView2.setVisibility(View.VISIBLE);
                        shenHeTimeView.setVisibility(View.VISIBLE);
                        break;
                }
                // Only "1" and "2" set tv2; any other freight type leaves it unchanged.
                switch (resultBean.getFreightType()) {
                    case "1":
                        tv2.setText("包车");
                        break;
                    case "2":
                        tv2.setText("按吨计算");
                        break;
                }
                // Freight is shown with a currency prefix, e.g. "120" gives "¥ 120".
                tv3.setText("¥ " + resultBean.getFreight());
                tv4.setText(resultBean.getOriginProvince());
                tv5.setText(resultBean.getOriginCity()+"  ");
                tv6.setText(resultBean.getOriginArea() + resultBean.getOriginTitle() + " " + resultBean.getOriginDetail());
                tv7.setText(resultBean.getOriginUsername());
                tv8.setText(StringUtilCui.replacePhoneCui(resultBean.getOriginPhone()));

                // Kept as strings for onClick and the navigation popups, which parse them only
                // when used.
                originTitle = resultBean.getOriginTitle();
                originLat = resultBean.getOriginLat();
                originLon = resultBean.getOriginLon();

                destinationTitle = resultBean.getDestinationTitle();
                destinationLat = resultBean.getDestinationLat();
                destinationLon = resultBean.getDestinationLon();

                // A reload after a weight update draws the markers and the line afresh.
                aMap.clear();
                // Both coordinates are parsed from strings here; an empty or non-numeric value
                // makes parseDouble throw, which ends onSuccess before the rest of the rows are
                // filled. Both markers get the same distance, but only the delivery marker shows
                // it.
                drawMarker(new LatLng(Double.parseDouble(originLat), Double.parseDouble(originLon)), "0",resultBean.getDistance());
                drawMarker(new LatLng(Double.parseDouble(destinationLat), Double.parseDouble(destinationLon)), "1",resultBean.getDistance());

                // A straight two-point line, width 5, opaque near-black; it does not follow roads.
                List<LatLng> latLngs = new ArrayList<>();
                latLngs.add(new LatLng(Double.parseDouble(originLat), Double.parseDouble(originLon)));
                latLngs.add(new LatLng(Double.parseDouble(destinationLat), Double.parseDouble(destinationLon)));
                aMap.addPolyline(new PolylineOptions().
                        addAll(latLngs).width(5).color(Color.argb(255, 1, 1, 1)));
                // Fits the camera to every point in boundsBuilder with 15 px padding; when the
                // move finishes, the camera listener fires and geocodes the new center.
                aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 15));


                tv9.setText(resultBean.getDestinationProvince());
                tv10.setText(resultBean.getDestinationCity()+"  ");
                tv11.setText(resultBean.getDestinationArea() + resultBean.getDestinationTitle() + " " + resultBean.getDestinationDetail());
                tv12.setText(resultBean.getDestinationUsername());
                tv13.setText(StringUtilCui.replacePhoneCui(resultBean.getDestinationPhone()));

                destinationPhone = resultBean.getDestinationPhone();

                tv14.setText(resultBean.getLoadTime());
                tv15.setText(resultBean.getGoods());
                // Weight and remaining weight get the ton unit, e.g. weight "30" and surplus "12"
                // give "30吨" and "剩余: 12吨".
                tv16.setText(resultBean.getWeight() + "吨");
                tv17.setText("剩余: " + resultBean.getSurplus() + "吨");
            // Shown here whatever the state, then hidden again just below if the order log is
            // empty; so for state "0" with a non-empty log it ends up visible.
            yiLaView.setVisibility(View.VISIBLE);
                //预留司机位置数据
                if (resultBean.getOrderLog().size() == 0) {
                    yiLaView.setVisibility(View.GONE);
                        ZhuiZongInfo.setVisibility(View.GONE);
                } else {
                    ZhuiZongInfo.setVisibility(View.VISIBLE);
                    //展示数据
                    recyclerView1.setLayoutManager(new LinearLayoutManager(mContext));
                    OrderDetail1Adapter orderDetailAdapter = new OrderDetail1Adapter(mContext, resultBean.getOrderLog());
                    recyclerView1.setAdapter(orderDetailAdapter);
                }

                tv18.setText(resultBean.getTruck());
                tv19.setText(resultBean.getLoadType());
                // Empty or null remarks show the placeholder text instead of a blank row.
                if (!TextUtils.isEmpty(resultBean.getRemarks())) {
                    tv20.setText(resultBean.getRemarks());
                } else {
                    tv20.setText("暂无备注");
                }
                tv21.setText(resultBean.getOrderId());
                tv22.setText(resultBean.getCreateDate());
                tv23.setText(resultBean.getAuditDate());
                tv24.setText(resultBean.getReason());


                // The label counts the drivers, e.g. three entries give "已抢单司机（3）：".
                tv25.setText("已抢单司机（" + resultBean.getOrderDriver().size() + "）：");
                // A non-empty driver list keeps the visibility chosen by the state switch; an
                // empty one hides the label and list for every state.
                if (resultBean.getOrderDriver().size() != 0) {
                    //展示数据
                    recyclerView2.setLayoutManager(new LinearLayoutManager(mContext));
                    OrderDetail2Adapter orderDetailAdapter = new OrderDetail2Adapter(mContext, resultBean.getOrderDriver());
                    recyclerView2.setAdapter(orderDetailAdapter);

                    // Rows report which child was tapped: TvButton1 dials the row's mobile,
                    // skipping an empty one, and tv3 opens the weight dialog for this order and
                    // the row's OrderCarId; other ids do nothing.
                    orderDetailAdapter.setOnItemClickListener(new OrderDetail2Adapter.OnItemClickListener() {
                        @Override
                        public void setOnItemClickListener(View view, int position, String mobile, String OrderCarId) {


                            switch (view.getId()) {
                                case R.id.TvButton1:
                                    phoneDer = mobile;
                                    if (!TextUtils.isEmpty(phoneDer)) {
                                        callPhone();
                                    }
                                    break;
                                case R.id.tv3:
                                    //重量更新弹窗
                                    updataOrderetailTanKuang(orderId,OrderCarId);
                                    break;
                                default:
                                    break;
                            }

                        }
                    });

                } else {
                    tv25.setVisibility(View.GONE);
                    recyclerView2.setVisibility(View.GONE);

                }


            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }
        });
    }
    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view gets each lifecycle step from this activity, as the map SDK needs for
        // drawing and releasing the map.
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


    /*
    进行拨打电话
     */
    public void pmsLocationSuccess() {

        // Reached from callPhone below API 23, or from the permission proxy's grant for code 1004;
        // dials whatever phoneDer holds at that moment.
        TellUtil.tell(mContext, phoneDer);
    }

    /**
     * Request code 1004 has to match the code the permission proxy checks in grant, or a grant
     * would never reach pmsLocationSuccess. A null phoneDer does nothing, and a denial has no
     * handler, so the tap just ends.
     */
    private void callPhone() {
        if (phoneDer != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //版本号大于等于23用这个权限验证
                MPermissions.requestPermissions(this, 1004, Manifest.permission.CALL_PHONE);
            } else {
                //版本号小于23直接拨打
                pmsLocationSuccess();
            }
        }
    }

    /**
     * Dims the activity window to alpha 0.3 by rewriting its layout attributes.
     */
    private void lightoff() {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 0.3f;
        this.getWindow().setAttributes(lp);
    }

    /**
     * Restores full opacity; called on every popup closing path, and repeating it only sets 1
     * again.
     */
    private void lighton() {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 1;
        this.getWindow().setAttributes(lp);
    }

    /**
     * Navigation chooser for the pickup point.
     */
    private void fabuMethod3(final String jutiStrAdd, final String lon, final String lat) {

        // The popup and its handlers are built on the first call only and keep that call's address
        // and coordinates. Later arguments are ignored. onClick calls it only once the order has
        // loaded.
        if (popupWindow3 == null) {
            popupView3 = View.inflate(this, R.layout.pop_layout_dao_layout, null);
            TextView tv1Click = popupView3.findViewById(R.id.tv1);
            TextView tv2Click = popupView3.findViewById(R.id.tv2);
            TextView tv3Click = popupView3.findViewById(R.id.tv3);

            popupWindow3 = new PopupWindow(popupView3, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
            popupWindow3.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lighton();
                }
            });

            // Each row hands the same captured point and title to a different map app, then closes
            // the popup.
            tv1Click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // gaoDe takes longitude before latitude, the same order as this method's own
                    // parameters.
                    gaoDe(OrderDetailActivity.this, lon, lat, jutiStrAdd);
                    popupWindow3.dismiss();
                    lighton();
                }
            });
            tv2Click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i(TAG, "onClick: 高德" + lon + "----" + lat);
                    // Converts the captured coordinates through LngLonUtilCui.gcj02_To_Bd09,
                    // longitude first, and passes result elements 0 and 1 on in that order.
                    double[] doublesLanLng = LngLonUtilCui.gcj02_To_Bd09(Double.parseDouble(lon), Double.parseDouble(lat));
                    Log.i(TAG, "onClick: 百度" + String.valueOf(doublesLanLng[0]) + "----" + String.valueOf(doublesLanLng[1]));
                    goToBaiduActivity(OrderDetailActivity.this, jutiStrAdd, String.valueOf(doublesLanLng[0]), String.valueOf(doublesLanLng[1]));
                    popupWindow3.dismiss();
                    lighton();
                }
            });
            tv3Click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoTengxun(OrderDetailActivity.this, jutiStrAdd, lon, lat);
                    popupWindow3.dismiss();
                    lighton();
                }
            });


            // With a background set, focusable and outside-touchable, a touch outside or the back
            // key closes the popup, which runs the dismiss listener and restores brightness.
            popupWindow3.setBackgroundDrawable(new BitmapDrawable());
            // 设置点击窗口外边窗口消失
            popupWindow3.setFocusable(true);
            popupWindow3.setOutsideTouchable(true);


            // Slides the content up from one parent height below its place to its place over 200
            // ms, speeding up as it goes.
            animation3 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f);
            animation3.setInterpolator(new AccelerateInterpolator());
            animation3.setDuration(200);


            popupView3.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow3.dismiss();
                    lighton();
                }
            });

            popupView3.findViewById(R.id.cancelImage).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow3.dismiss();
                    lighton();
                }
            });
        }

        // 显示窗口
        if (popupWindow3.isShowing()) {
            // Reopening while shown closes it first, so showAtLocation is never called on a window
            // already showing.
            popupWindow3.dismiss();
            lighton();
        }

        // Anchored at the bottom center of the view with id setting; the slide animation then runs
        // on the content.
        popupWindow3.showAtLocation((View) OrderDetailActivity.this.findViewById(R.id.setting),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
        popupView3.startAnimation(animation3);
    }

    /**
     * Same chooser as fabuMethod3 for the delivery point, with its own popup, view and animation
     * so the first-call coordinates each one captures stay separate; here too, later arguments are
     * ignored once the popup exists.
     */
    private void fabuMethod4(final String jutiStrAdd, final String lon, final String lat) {

        if (popupWindow4 == null) {
            popupView4 = View.inflate(this, R.layout.pop_layout_dao_layout, null);
            TextView tv1Click = popupView4.findViewById(R.id.tv1);
            TextView tv2Click = popupView4.findViewById(R.id.tv2);
            TextView tv3Click = popupView4.findViewById(R.id.tv3);

            popupWindow4 = new PopupWindow(popupView4, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
            popupWindow4.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lighton();
                }
            });

            tv1Click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gaoDe(OrderDetailActivity.this, lon, lat, jutiStrAdd);
                    popupWindow4.dismiss();
                    lighton();
                }
            });
            tv2Click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i(TAG, "onClick: 高德" + lon + "----" + lat);
                    double[] doublesLanLng = LngLonUtilCui.gcj02_To_Bd09(Double.parseDouble(lon), Double.parseDouble(lat));
                    Log.i(TAG, "onClick: 百度" + String.valueOf(doublesLanLng[0]) + "----" + String.valueOf(doublesLanLng[1]));
                    goToBaiduActivity(OrderDetailActivity.this, jutiStrAdd, String.valueOf(doublesLanLng[0]), String.valueOf(doublesLanLng[1]));
                    popupWindow4.dismiss();
                    lighton();
                }
            });
            tv3Click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoTengxun(OrderDetailActivity.this, jutiStrAdd, lon, lat);
                    popupWindow4.dismiss();
                    lighton();
                }
            });


            popupWindow4.setBackgroundDrawable(new BitmapDrawable());
            // 设置点击窗口外边窗口消失
            popupWindow4.setFocusable(true);
            popupWindow4.setOutsideTouchable(true);


            animation4 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f);
            animation4.setInterpolator(new AccelerateInterpolator());
            animation4.setDuration(200);


            popupView4.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow4.dismiss();
                    lighton();
                }
            });

            popupView4.findViewById(R.id.cancelImage).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow4.dismiss();
                    lighton();
                }
            });
        }
        // 显示窗口
        if (popupWindow4.isShowing()) {
            popupWindow4.dismiss();
            lighton();
        }

        popupWindow4.showAtLocation((View) OrderDetailActivity.this.findViewById(R.id.setting),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
        popupView4.startAnimation(animation4);
    }



    /**
     * If com.tencent.map is installed, opens its driving route planner to the address, with
     * tocoord written latitude first; an empty string leaves that coordinate at 0. Otherwise it
     * shows a toast and opens the store page for that package.
     */
    private static void gotoTengxun(Context context,String address, String lonStr, String latStr) {
        if (isAvilible(context, "com.tencent.map")) {
            double lat = 0, lon = 0;
            if (!TextUtils.isEmpty(latStr)) {
                lat = Double.parseDouble(latStr);
            }
            if (!TextUtils.isEmpty(lonStr)) {
                lon = Double.parseDouble(lonStr);
            }
            Intent naviIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("qqmap://map/routeplan?type=drive&from=&fromcoord=&to="+address+"&tocoord="+lat+","+lon+"&policy=0&referer=appName"));
            context.startActivity(naviIntent);
        } else {
            ToastFactory.getToast(context, "您尚未安装腾讯地图").show();
            Uri uri = Uri.parse("market://details?id=com.tencent.map");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }
    }


    /**
     * If com.baidu.BaiduMap is installed, opens driving directions from the user's location, with
     * the destination given by the address text in the URL. Otherwise it shows a toast and opens
     * that package's store page, as the other two helpers do.
     */
    private static void goToBaiduActivity(Context context, String add, String latStr, String lonStr) {
        if (isAvilible(context, "com.baidu.BaiduMap")) {
            double lat = 0, lon = 0;
            if (!TextUtils.isEmpty(latStr)) {
                lat = Double.parseDouble(latStr);
            }
            if (!TextUtils.isEmpty(lonStr)) {
                lon = Double.parseDouble(lonStr);
            }
            String url = "baidumap://map/direction?origin=我的位置&destination="+add+"&mode=driving&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
            Intent naviIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(naviIntent);
        } else {
            ToastFactory.getToast(context, "您尚未安装百度地图").show();
            Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }
    }


    /**
     * If com.autonavi.minimap is installed, builds a route URI with an empty start and a
     * destination of dlat, dlon and the name adr; any exception from building or starting the
     * intent is caught and only printed. Otherwise a long toast and the store page.
     */
    private static void gaoDe(Context mContext, String lng, String lat, String adr) {
        if (isAvilible(mContext, "com.autonavi.minimap")) {
            try {
                String url = "amapuri://route/plan/?sid=BGVIS1&slat=&slon=&sname=&did=&dlat=" + lat + "&dlon=" + lng + "&dname=" + adr + "&dev=0&t=0";
                Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(url));
                mContext.startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(mContext, "您尚未安装高德地图", Toast.LENGTH_LONG).show();
            Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(intent);
        }
    }

    // 判断是否安装了指定包名的应用
    public static boolean isAvilible(Context context, String packageName) {

        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            // Each call reads the whole installed-package list; a null list leaves pName empty, so
            // the answer is false.
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    /**
     * Only the tracking link and the two navigation rows act here; any other id falls through the
     * switch.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ZhuiZongInfo:
                // The coordinates are null until the order details arrive, so a tap before then
                // does nothing, here and on the two navigation rows.
                if (destinationLat != null) {
                    // Opens SiJiLocationActivity with the order id and the delivery coordinates as
                    // string extras.
                    intent = new Intent(mContext, SiJiLocationActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("destinationLat", destinationLat);
                    intent.putExtra("destinationLon", destinationLon);
                    startActivity(intent);
                }
                break;
            case R.id.daoHangView1:
                // Title, then longitude, then latitude.
                if (originLat != null) {
                    fabuMethod3(originTitle, originLon, originLat);
                }
                break;
            case R.id.daoHangView2:
                if (destinationLat != null) {
                    // Delivery point, passed in the same title, longitude, latitude order as the
                    // pickup row.
                    fabuMethod4(destinationTitle, destinationLon, destinationLat);
                }
                break;
        }
    }

    /**
     * Shows a non-cancelable weight dialog for one driver entry: the cancel and close views
     * dismiss it, and OK checks the input and then asks for confirmation. Only the second alert
     * button sends the update, and the edit dialog stays open during the request until the
     * update's success closes it.
     */
    private void updataOrderetailTanKuang(String orderId ,String orderDriverId) {
        View inflate1 = getLayoutInflater().inflate(R.layout.dialog_goutong3, null);
        final MyDialog mMyDialog = new MyDialog(mContext, 0, 0, inflate1, R.style.DialogTheme2);
        mMyDialog.setCancelable(false);
        mMyDialog.show();

        final EditText edit1Number = inflate1.findViewById(R.id.edit1Number);
        inflate1.findViewById(R.id.quxiaoTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyDialog.dismiss();
            }
        });
        inflate1.findViewById(R.id.guanImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyDialog.dismiss();
            }
        });

        inflate1.findViewById(R.id.okID).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked; the trimmed text is sent unchanged, e.g. " 12.5 "
                // becomes "12.5".
                if (TextUtils.isEmpty(edit1Number.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "货物数量不能为空").show();
                    return;
                }


                // The dialog library is set up with this context before each alert is built.
                StyledDialog.init(mContext);
                StyledDialog.buildIosAlert("", "\r更新订单货物数量", new MyDialogListener() {
                    @Override
                    public void onFirst() {

                    }

                    @Override
                    public void onSecond() {
                        // The second button carries the second setBtnText label; the first does
                        // nothing, so the edit dialog stays open for another try.
                        updateOrderWeightMe(mMyDialog, orderId,orderDriverId, edit1Number.getText().toString().trim());
                    }
                }).setBtnColor(R.color.mainColor2,R.color.mainColor1,0).setBtnText("取消","确定").show();



            }
        });
    }


    /**
     * Posts uid, order id, driver entry id and the new weight to updateOrderWeight. Success closes
     * the edit dialog and reloads the order, which clears and redraws the map; onError is empty,
     * so a failure leaves the dialog open with its text kept.
     */
    private void updateOrderWeightMe(final MyDialog mMyDialog, final String orderId, String orderDriverId, String weight) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("orderId", orderId);
        params.put("orderDriverId", orderDriverId);
        params.put("weight", weight);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "updateOrderWeight", params, new SpotsCallBack<PhoneStateBean>(mContext) {
            @Override
            public void onSuccess(Response response, PhoneStateBean resultBean) {
                mMyDialog.dismiss();
                getOrderDetail(orderId);
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }


}
