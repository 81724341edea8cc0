/*
 * Settings screen with two actions that share exitMe. relView1 logs out directly. relView2 first
 * asks for confirmation in an iOS-style dialog, then deregisters the account. exitMe posts the uid
 * to the endpoint named by its argument. Only on success does it clear the session uid, "wan_shan"
 * and ISLOGIN, post a MessageEvent with code 1, open LoginActivity and close. On error the session
 * stays as it was.
 */
package com.lx.huoyunuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.lx.huoyunuser.R;
import com.lx.huoyunuser.base.BaseActivity;
import com.lx.huoyunuser.common.LoginActivity;
import com.lx.huoyunuser.common.MessageEvent;
import com.lx.huoyunuser.http.CommonBean;
import com.lx.huoyunuser.http.OkHttpHelper;
import com.lx.huoyunuser.http.SpotsCallBack;
import com.lx.huoyunuser.net.NetClass;
import com.lx.huoyunuser.utils.SPTool;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

//设置
public class SettingActivity extends BaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.setting_activity);
        ButterKnife.bind(this);
        topTitle.setText("设置");
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
    }

    @OnClick({R.id.relView1, R.id.relView2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relView1:
                //退出登录
                exitMe("logout");
                break;
            case R.id.relView2:
                //注销账号
                StyledDialog.init(mContext);
                StyledDialog.buildIosAlert("", "\r注销后账号将无法使用,是否注销?", new MyDialogListener() {
                    @Override
                    public void onFirst() {

                    }

                    @Override
                    public void onSecond() {
                        exitMe("logoff");
                    }
                }).setBtnColor(R.color.mainColor2, R.color.mainColor1, 0)
                        .setBtnText("取消", "确定")
                        .show();
                break;
        }
    }

    /**
     * method is appended to BASE_URL as the endpoint, so "logout" and "logoff" reach different
     * paths with the same uid parameter.
     */
    private void exitMe(String method) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + method, params, new SpotsCallBack<CommonBean>(mContext) {
            @Override
            public void onSuccess(Response response, CommonBean resultBean) {
                // The session is cleared only after the server call succeeds, so a failed request
                // leaves the user logged in.
                SPTool.addSessionMap("uid", "");
                SPTool.addSessionMap("wan_shan", "");
                SPTool.addSessionMap("ISLOGIN", false);
                // Code 1 goes out to EventBus subscribers before the login screen opens.
                EventBus.getDefault().post(new MessageEvent(1, null, null, null, null, null, null, null, null, null, null));
                startActivity(new Intent(mContext, LoginActivity.class));
                finish();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }
}
