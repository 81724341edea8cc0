/*
 * Hosts the three home tabs and, on creation, starts a one-shot location fix and the
 * customer-service phone request. Tab clicks go through showTab, which keeps one instance per tab:
 * it adds each fragment to frameLayout on first use, then only hides or shows it, and recolors the
 * tab labels. The location callback saves city and coordinates through SPTool and posts them on
 * EventBus. The permission callback starts location once coarse location is granted. It also
 * passes a full grant under Home3Fragment's request code on to that fragment.
 */
package com.lx.huoyunuser.common;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lx.huoyunuser.R;
import com.lx.huoyunuser.fragment.Home1Fragment;
import com.lx.huoyunuser.fragment.Home2Fragment;
import com.lx.huoyunuser.fragment.Home3Fragment;
import com.lx.huoyunuser.http.BaseCallback;
import com.lx.huoyunuser.http.OkHttpHelper;
import com.lx.huoyunuser.net.NetClass;
import com.lx.huoyunuser.utils.SPTool;

import java.util.HashMap;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 主页面: 发货 / 订单 / 我的
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Created once with the activity, and the array order matches tabs and the indices given to
     * showTab.
     */
    private Fragment[] fragments = {new Home1Fragment(), new Home2Fragment(), new Home3Fragment()};
    private TextView[] tabs = new TextView[3];
    /**
     * -1 means no tab is shown yet, so the first showTab has nothing to hide.
     */
    private int index = -1;
    private AMapLocationClient mLocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        tabs[0] = findViewById(R.id.tab1);
        tabs[1] = findViewById(R.id.tab2);
        tabs[2] = findViewById(R.id.tab3);
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        initLocation();
        showTab(0);
        getKeFuPhone();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab1:
                showTab(0);
                break;
            case R.id.tab2:
                showTab(1);
                break;
            case R.id.tab3:
                showTab(2);
                break;
        }
    }

    //切换页面 (隐藏/显示, 不重建)
    private void showTab(int i) {
        // Tapping the current tab again does nothing.
        if (i == index) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (index >= 0) {
            ft.hide(fragments[index]);
        }
        // isAdded keeps a fragment from being added twice. Going from tab 2 back to tab 0, for
        // example, hides fragment 2 and shows the existing fragment 0.
        if (fragments[i].isAdded()) {
            ft.show(fragments[i]);
        } else {
            ft.add(R.id.frameLayout, fragments[i]);
        }
        ft.commit();
        // Updated right after commit, so a second tap on the same tab returns early.
        index = i;
        for (int j = 0; j < tabs.length; j++) {
            // Only the selected tab gets mainColor1, and the other two get mainColor2.
            tabs[j].setTextColor(j == i ? ContextCompat.getColor(this, R.color.mainColor1) : ContextCompat.getColor(this, R.color.mainColor2));
        }
    }

    //定位一次: 保存城市和经纬度, 通知首页
    private void initLocation() {
        mLocationClient = new AMapLocationClient(this);
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Only results with error code 0 are used. Any other result is dropped, and
                // because the mode is one-shot, no retry follows.
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    // Coordinates become strings by concatenation, so 116.397 turns into
                    // "116.397".
                    String lon = aMapLocation.getLongitude() + "";
                    String lat = aMapLocation.getLatitude() + "";
                    // The keys scity, sstringj and sstringw hold city, longitude and latitude for
                    // later reads.
                    SPTool.addSessionMap("scity", aMapLocation.getCity());
                    SPTool.addSessionMap("sstringj", lon);
                    SPTool.addSessionMap("sstringw", lat);
                    // Posts a MessageEvent with 10 as its first argument, then longitude and
                    // latitude, with the other eight slots null. Code that wants the fix
                    // subscribes on EventBus.
                    EventBus.getDefault().post(new MessageEvent(10, lon, lat, null, null, null, null, null, null, null, null));
                }
            }
        });
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // Asks for a single fix in battery-saving mode, so the listener reports once per
        // startLocation.
        mLocationOption.setOnceLocation(true);
        mLocationClient.setLocationOption(mLocationOption);
        // Without coarse-location permission it asks first, and startLocation then runs from
        // onRequestPermissionsResult under request code 1003.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLocationClient.startLocation();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1003);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, because only one permission is requested under 1003.
        if (requestCode == 1003 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mLocationClient.startLocation();
        }
        //我的页面扫码 (Home3Fragment 的权限申请码): 全部授权后打开扫码
        boolean granted = grantResults.length > 0;
        // granted starts true only when at least one result exists, and each denial clears it.
        // Results {GRANTED, DENIED} give false, and so does an empty array.
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        // This check runs on every callback, whether or not the 1003 branch above ran.
        if (requestCode == Home3Fragment.PERMISSION_REQUEST && granted) {
            ((Home3Fragment) fragments[2]).pmsLocationSuccess2();
        }
    }

    //客服电话
    private void getKeFuPhone() {
        // Posts to BASE_URL + "customer" with no parameters. Only onSuccess acts, so on failure or
        // error nothing is stored.
        OkHttpHelper.getInstance().post(this, NetClass.BASE_URL + "customer", new HashMap<String, String>(), new BaseCallback<PhoneStateBean>() {
            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onResponse(Response response) {
            }

            @Override
            public void onSuccess(Response response, PhoneStateBean resultBean) {
                // Saved under KeFu_phone for later reads.
                SPTool.addSessionMap("KeFu_phone", resultBean.getPhone());
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }
}
