/*
 * Shows the user's points with a fixed web page below them. init asks userInfo for the profile
 * and, on success, writes its point value into tv1. The web page starts loading at the same time,
 * whatever the request's outcome. A failed request leaves tv1 unchanged.
 */
package com.lx.huoyunuser.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lx.huoyunuser.R;
import com.lx.huoyunuser.base.BaseActivity;
import com.lx.huoyunuser.bean.UserInfoBean;
import com.lx.huoyunuser.http.OkHttpHelper;
import com.lx.huoyunuser.http.SpotsCallBack;
import com.lx.huoyunuser.net.NetClass;
import com.lx.huoyunuser.utils.SPTool;
import com.lx.huoyunuser.view.MyWebView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

//我的积分
public class MyJiFenActivity extends BaseActivity {
    private final static String TAG = "MyJiFenActivity";
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.webView)
    MyWebView webView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.myjifen_activity);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
    }

    private void init() {
        topTitle.setText("我的积分");
        // Points come from the same userInfo endpoint that the profile screen uses.
        getUserInfo();
        // The page loads right away and does not wait for the userInfo result.
        webView.getWebView().loadUrl("http://203.0.113.10/display/agreement?id=3");
    }

    private void getUserInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));
        Log.e(TAG, "getUserInfo: http  刷新个人中心");
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "userInfo", params, new SpotsCallBack<UserInfoBean>(mContext) {
            @Override
            public void onSuccess(Response response, UserInfoBean resultBean) {
                tv1.setText(resultBean.getPoint());
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

}
