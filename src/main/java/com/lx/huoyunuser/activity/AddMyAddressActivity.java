/*
 * Form for adding or editing a saved address. With no "addId" extra it starts empty as an add.
 * Otherwise it loads the address through addressDetail and fills the form. The location part
 * (title, coordinates, province, city, town) lives in fields filled either by that load or by the
 * map picker result in onActivityResult. Contact name, phone and detail are read straight from the
 * edit texts. The confirm button checks both sources, and only then does saveAddress post
 * everything and close the screen on success.
 */
package com.lx.huoyunuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lx.huoyunuser.R;
import com.lx.huoyunuser.base.BaseActivity;
import com.lx.huoyunuser.base.MyAddressBean;
import com.lx.huoyunuser.http.BaseCallback;
import com.lx.huoyunuser.http.CommonBean;
import com.lx.huoyunuser.http.OkHttpHelper;
import com.lx.huoyunuser.http.SpotsCallBack;
import com.lx.huoyunuser.net.NetClass;
import com.lx.huoyunuser.utils.SPTool;
import com.lx.huoyunuser.utils.StringUtilCui;
import com.lx.huoyunuser.utils.ToastFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

//新增/编辑 常用地址
public class AddMyAddressActivity extends BaseActivity {
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.edit1)
    EditText edit1;
    @BindView(R.id.edit2)
    EditText edit2;
    @BindView(R.id.edit3)
    EditText edit3;

    /**
     * Null or empty means a new address; the same value is sent as "id" in saveAddress, so an edit
     * is tied to the address that was loaded.
     */
    private String addId;//""为新增
    /**
     * The location fields start as empty strings, so the title check in onClick blocks saving
     * until a location is loaded or picked.
     */
    private String title = "";
    private String lat = "";
    private String lng = "";
    private String provinceName = "";
    private String cityName = "";
    private String townName = "";

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.addmyaddress_activity);
        ButterKnife.bind(this);
        addId = getIntent().getStringExtra("addId");
        // TextUtils.isEmpty treats both a missing extra (null) and "" as the add case.
        if (TextUtils.isEmpty(addId)) {
            topTitle.setText("添加地址");
        } else {
            topTitle.setText("编辑地址");
            // Only edit mode fetches the existing address; add mode leaves every field blank.
            getAddressDetail();
        }
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
    }

    private void getAddressDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("addressId", addId);
        // Failure and error callbacks do nothing, so after a failed load the form stays blank and
        // the title check keeps blocking a save until a location is picked.
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "addressDetail", params, new BaseCallback<MyAddressBean.DataListBean>() {
            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onResponse(Response response) {
            }

            @Override
            public void onSuccess(Response response, MyAddressBean.DataListBean resultBean) {
                // The location parts are stored in fields as well as shown, because saveAddress
                // reads them from these fields and not from the views.
                title = resultBean.getTitle();
                lat = resultBean.getLat();
                lng = resultBean.getLng();
                provinceName = resultBean.getProvinceName();
                cityName = resultBean.getCityName();
                townName = resultBean.getTownName();
                tv1.setText(title);
                edit1.setText(resultBean.getUserName());
                edit2.setText(resultBean.getPhone());
                edit3.setText(resultBean.getDetail());
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //地图选点返回
        if (requestCode == 101 && resultCode == 1 && data != null) {
            // Request code 101 matches the picker started from llView1. A picked point replaces
            // every location field and also overwrites the three edit texts with the picker's
            // contact, phone and building extras.
            title = data.getStringExtra("poiName");
            lat = data.getStringExtra("lat");
            lng = data.getStringExtra("lng");
            provinceName = data.getStringExtra("provinceName");
            cityName = data.getStringExtra("cityName");
            townName = data.getStringExtra("townName");
            tv1.setText(title);
            edit1.setText(data.getStringExtra("lianXiRen"));
            edit2.setText(data.getStringExtra("userPhone"));
            edit3.setText(data.getStringExtra("lou"));
        }
    }

    /**
     * llView1 opens the map picker. okID runs the checks in order and stops at the first failure
     * with a toast, so saveAddress runs only when a title, contact name, valid phone and detail
     * are all present.
     */
    @OnClick({R.id.llView1, R.id.okID})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llView1:
                startActivityForResult(new Intent(mContext, SelectMap1Activity.class), 101);
                break;
            case R.id.okID:
                if (TextUtils.isEmpty(title)) {
                    ToastFactory.getToast(mContext, "请先选择位置").show();
                    return;
                }
                if (TextUtils.isEmpty(edit1.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "联系人不能为空").show();
                    return;
                }
                // The phone is trimmed before it is passed to StringUtilCui.isMobileNOCui, so
                // leading or trailing spaces do not affect the result.
                if (!StringUtilCui.isMobileNOCui(edit2.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "电话号码格式不正确").show();
                    return;
                }
                if (TextUtils.isEmpty(edit3.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "详细地址不能为空").show();
                    return;
                }
                saveAddress();
                break;
        }
    }

    /**
     * Builds the request from the stored location fields plus the trimmed edit texts; the uid
     * comes from the session store.
     */
    private void saveAddress() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("id", addId);
        params.put("userName", edit1.getText().toString().trim());
        params.put("phone", edit2.getText().toString().trim());
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("provinceName", provinceName);
        params.put("cityName", cityName);
        params.put("townName", townName);
        params.put("title", title);
        params.put("detail", edit3.getText().toString().trim());
        // On error nothing happens and the screen stays open with the typed input, so the user can
        // press confirm again.
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "saveAddress", params, new SpotsCallBack<CommonBean>(mContext) {
            @Override
            public void onSuccess(Response response, CommonBean resultBean) {
                //返回后 常用地址页面在 onResume 中刷新
                finish();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }
}
