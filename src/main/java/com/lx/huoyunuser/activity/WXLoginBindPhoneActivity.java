/*
 * Binds a phone number to the account described by the openid, userIcon, nickName and token intent
 * extras. The user first asks for an SMS code (sendSms), then submits phone, code and those four
 * extras to bindPhone. The returned perfect flag picks the next screen. On "0" the uid is stored
 * and WanShanInfoActivity opens to complete the profile. On "1" the uid, ISLOGIN and wan_shan
 * session values are stored, EventBus subscribers get a MessageEvent with code 1, and MainActivity
 * opens.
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
import com.lx.huoyunuser.common.LoginBean;
import com.lx.huoyunuser.common.MainActivity;
import com.lx.huoyunuser.common.MessageEvent;
import com.lx.huoyunuser.common.PhoneStateBean;
import com.lx.huoyunuser.http.OkHttpHelper;
import com.lx.huoyunuser.http.SpotsCallBack;
import com.lx.huoyunuser.net.NetClass;
import com.lx.huoyunuser.utils.MD5Util;
import com.lx.huoyunuser.utils.MyCountDownTimer;
import com.lx.huoyunuser.utils.SPTool;
import com.lx.huoyunuser.utils.StringUtilCui;
import com.lx.huoyunuser.utils.ToastFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class WXLoginBindPhoneActivity extends BaseActivity {


    @BindView(R.id.edit1)
    EditText edit1;
    @BindView(R.id.faCode)
    TextView faCode;
    @BindView(R.id.edit2)
    EditText edit2;
    @BindView(R.id.okID)
    TextView okID;
    /**
     * These four values are read once in init and forwarded unchanged to bindPhone; any extra
     * missing from the intent stays null.
     */
    private String openid;
    private String userIcon;
    private String nickName;
    private String token;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.wxloginbindphone_activity);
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
        topTitle.setText("绑定手机号码");
        openid = getIntent().getStringExtra("openid");
        userIcon = getIntent().getStringExtra("userIcon");
        nickName = getIntent().getStringExtra("nickName");
        token = getIntent().getStringExtra("token");

    }

    @OnClick({R.id.faCode, R.id.okID})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.faCode:
                // Checks run in order: empty field, then number format; the check uses the
                // untrimmed text while the request uses the trimmed number.
                if (TextUtils.isEmpty(edit1.getText().toString())) {
                    ToastFactory.getToast(mContext, "手机号码不能为空").show();
                    return;
                }
                if (!StringUtilCui.isMobileNOCui(edit1.getText().toString())) {
                    ToastFactory.getToast(mContext, "手机号码格式不正确").show();
                    return;
                }
                sendPhoneCode(edit1.getText().toString().trim());
                break;

            case R.id.okID:
                // No local check is made here, so an empty phone or code is sent as an empty
                // string and the server decides the result.
                wxBindUserPhone(edit1.getText().toString().trim(), edit2.getText().toString().trim(), openid, userIcon, nickName, token);
                break;

        }
    }

    private void wxBindUserPhone(String phone, String code, String openid, String userIcon, String nickName, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("openid", openid);
        params.put("userIcon", userIcon);
        params.put("nickName", nickName);
        params.put("token", token);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "bindPhone", params, new SpotsCallBack<LoginBean>(mContext) {
            @Override
            public void onSuccess(Response response, LoginBean resultBean) {
                // Only "0" and "1" are handled; any other perfect value stores nothing and leaves
                // the user on this screen.
                switch (resultBean.getPerfect()) {
                    case "0":
                        // For "0" only the uid is stored, without ISLOGIN, so the session is not
                        // yet marked as logged in when the profile screen opens.
                        SPTool.addSessionMap("uid", resultBean.getUid());
                        startActivity(new Intent(WXLoginBindPhoneActivity.this, WanShanInfoActivity.class));
                        finish();
                        break;
                    case "1":
                        SPTool.addSessionMap("uid", resultBean.getUid());
                        SPTool.addSessionMap("ISLOGIN", true);
                        SPTool.addSessionMap("wan_shan", resultBean.getPerfect());
                        // Every MessageEvent field except the code 1 is null; subscribers react to
                        // the code alone.
                        EventBus.getDefault().post(new MessageEvent(1, null, null, null, null, null, null, null, null, null, null));
                        startActivity(new Intent(WXLoginBindPhoneActivity.this, MainActivity.class));
                        finish();
                        break;
                }
            }

            // Errors are swallowed here; whatever SpotsCallBack itself shows is all the user sees.
            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }


    private void sendPhoneCode(String phone) {
        Map<String, String> params = new HashMap<>();
        // The timestamp is in milliseconds, and sign is the MD5 of the timestamp followed by a
        // fixed suffix, so each request carries a different sign.
        String timestamp = String.valueOf(System.currentTimeMillis());
        params.put("phone", phone);
        params.put("timestamp", timestamp);
        params.put("sign", MD5Util.encrypt(timestamp + "SIGN_SALT_PLACEHOLDER"));
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "sendSms", params, new SpotsCallBack<PhoneStateBean>(mContext) {
            @Override
            public void onSuccess(Response response, PhoneStateBean resultBean) {
                ToastFactory.getToast(mContext, resultBean.getResultNote()).show();
                // The countdown starts only after the server answers successfully: 60000 ms in
                // 1000 ms steps, i.e. 60 ticks on faCode.
                new MyCountDownTimer(mContext, faCode, 60000, 1000).start();

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }
}
