/*
 * Runs the login screen for phone-plus-SMS-code login and for WeChat login through the Umeng share
 * SDK, then picks the next screen from the server's reply. Taps go through onClick. It checks the
 * phone field, the code field and the agreement toggle before calling sendPhoneCode or loginMe.
 * The WeChat button authorizes first (umOauthListener), then fetches the profile (umAuthListener),
 * which calls thirdLogin. Each successful login reply writes uid and flags into SPTool's session
 * map and opens the bind-phone, profile-completion or main screen. The JPush registration ID read
 * in onCreate is sent as the token in both login requests.
 */
package com.lx.huoyunuser.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.lx.huoyunuser.R;
import com.lx.huoyunuser.activity.WXLoginBindPhoneActivity;
import com.lx.huoyunuser.activity.WanShanInfoActivity;
import com.lx.huoyunuser.http.OkHttpHelper;
import com.lx.huoyunuser.http.SpotsCallBack;
import com.lx.huoyunuser.net.NetClass;
import com.lx.huoyunuser.utils.ActivityManager;
import com.lx.huoyunuser.utils.AppUtils;
import com.lx.huoyunuser.utils.MD5Util;
import com.lx.huoyunuser.utils.MyCountDownTimer;
import com.lx.huoyunuser.utils.SPTool;
import com.lx.huoyunuser.utils.StringUtilCui;
import com.lx.huoyunuser.utils.ToastFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("ALL")
public class LoginActivity extends Activity {

    private static final String TAG = "LoginActivity";
    @BindView(R.id.okID)
    TextView okID;
    @BindView(R.id.edit1)
    EditText edit1;
    @BindView(R.id.edit2)
    EditText edit2;
    @BindView(R.id.imageFanHui)
    ImageView imageFanHui;
    @BindView(R.id.regTv)
    TextView regTv;
    @BindView(R.id.faCode)
    TextView faCode;
    @BindView(R.id.llWxLogin)
    LinearLayout llWxLogin;

    private String type;

    /**
     * Shared by every navigation in this class; each branch builds a new Intent here before
     * starting it.
     */
    private Intent intent;

    private UMShareAPI mShareAPI;
    /**
     * Read once in onCreate and passed as the "token" parameter to both loginMe and thirdLogin.
     */
    private String registrationID;

    @BindView(R.id.duiHao)
    ImageView duiHao;
    /**
     * Agreement toggle state. It starts true, so login works without tapping the checkbox. Only
     * the okID branch checks it, so sending a code does not need agreement.
     */
    private boolean duihao = true;
    @BindView(R.id.xieYi1)
    TextView xieYi1;
    @BindView(R.id.xieYi2)
    TextView xieYi2;

    /**
     * Step one of third-party login. When authorization completes, it asks the SDK for the profile
     * of the same platform, which is delivered to umAuthListener. Failure and cancel only log, so
     * the user stays here with no message.
     */
    private UMAuthListener umOauthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            //开始授权
            Log.i(TAG, "onStart: 授权");
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            if (SHARE_MEDIA.QQ.equals(share_media)) {
                //处理qq的逻辑
                mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, umAuthListener);

            } else if (SHARE_MEDIA.WEIXIN.equals(share_media)) {
                //处理wxlogin的逻辑
                mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);

            } else if (SHARE_MEDIA.SINA.equals(share_media)) {
                //处理微博的逻辑
                mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.SINA, umAuthListener);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Log.i(TAG, "onError: 授权失败");

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Log.i(TAG, "onCancel: 授权取消");

        }
    };
    @BindView(R.id.tv1Name)
    TextView tv1Name;

    /**
     * Package names for isAvilible; the WeChat button checks WXName.
     */
    String QQName = "com.tencent.mobileqq";
    String WXName = "com.tencent.mm";
    String ZFBName = "com.eg.android.AlipayGphone";
    /**
     * Step two of third-party login. It receives the profile map and stores its name, icon URL and
     * uid in fields. For QQ or WeChat it then calls thirdLogin; a Sina result only sets login_type
     * and sends no request.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            //开始登录
            Log.i(TAG, "onStart: 登录");
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            Set<String> list = map.keySet();
            // 只输出返回的键，值中可能含有访问令牌
            for (String key : list) {
                System.out.println("LoginActivity" + "key= 返回的昵称" + key);
                Log.i(TAG, "onComplete: 三方登录" + "key= 返回的昵称" + key);
            }

            // Default value; the platform branch below replaces it.
            login_type = "1";
            nickName = map.get("name");
            Log.i(TAG, "onComplete: 返回的昵称" + nickName);
            userIcon = map.get("iconurl");
            thirdUid = map.get("uid");
            if (SHARE_MEDIA.QQ.equals(share_media)) {
                //判断是QQ还是微信
                login_type = "1";
                Log.i(TAG, "onComplete: QQ三方ID      " + thirdUid);
                thirdLogin(thirdUid, login_type, nickName, userIcon, registrationID);
            } else if (SHARE_MEDIA.WEIXIN.equals(share_media)) {
                login_type = "2";
                thirdLogin(thirdUid, login_type, nickName, userIcon, registrationID);
                Log.i(TAG, "onComplete: 微信三方ID     " + thirdUid);
            } else if (SHARE_MEDIA.SINA.equals(share_media)) {
                login_type = "3";
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            //失败

            Log.i(TAG, "onError: 授权失败");

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            //取消

            Log.i(TAG, "onCancel: 授权取消");


        }
    };
    /**
     * Filled by umAuthListener from the profile map before thirdLogin is called.
     */
    private String nickName;
    private String login_type;
    private String userIcon;
    private String thirdUid;

    /**
     * 登录界面
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.addActivity(this);
        // The translucent status bar flag exists only from KitKat (API 19), hence the version
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // JPush is initialized before its registration ID is read. The ID is kept in
        // registrationID for the login calls and also stored in the session map under "jupshid".
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        registrationID = JPushInterface.getRegistrationID(this);
        SPTool.addSessionMap("jupshid", registrationID);
        Log.i(TAG, "onCreate:极光信息 " + registrationID);
        // Used by umOauthListener to fetch the profile and by onActivityResult to forward SDK
        // results.
        mShareAPI = UMShareAPI.get(this);
        setContentView(R.layout.login_activity);
        // Must follow setContentView so the @BindView fields find their views; tv1Name below
        // depends on it.
        ButterKnife.bind(this);

        tv1Name.setText("欢迎来到" + AppUtils.getAppName(LoginActivity.this));
    }

    /**
     * Handles every clickable view on the screen, dispatched by view id.
     */
    @OnClick({R.id.duiHao, R.id.okID, R.id.regTv, R.id.faCode, R.id.imageFanHui, R.id.llWxLogin, R.id.xieYi1, R.id.xieYi2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageFanHui:
                finish();
                break;
            case R.id.faCode:
                // The empty check runs before the format check, so each case gets its own toast;
                // all checks use the trimmed text.
                if (!TextUtils.isEmpty(edit1.getText().toString().trim())) {
                    if (StringUtilCui.isMobileNOCui(edit1.getText().toString().trim())) {
                        sendPhoneCode(edit1.getText().toString().trim());
                    } else {
                        ToastFactory.getToast(this, "手机号格式不正确").show();
                    }
                } else {
                    ToastFactory.getToast(this, "手机号码不能为空").show();
                }
                break;
            case R.id.okID:
                // Checks run in order: phone empty, phone format, code empty, agreement. The first
                // failure shows its toast and stops. E.g. a valid phone, code "1234" and the
                // toggle off gives the agreement toast and no request.
                if (!TextUtils.isEmpty(edit1.getText().toString().trim())) {
                    if (StringUtilCui.isMobileNOCui(edit1.getText().toString().trim())) {
                        if (TextUtils.isEmpty(edit2.getText().toString().trim())) {
                            ToastFactory.getToast(this, "验证码不能为空").show();
                        } else {
                            if (!duihao) {
                                ToastFactory.getToast(this, "请先同意平台协议").show();
                            } else {
                                //登录接口
                                loginMe(edit1.getText().toString().trim(), edit2.getText().toString().trim(), registrationID);
                            }
                        }
                    } else {
                        ToastFactory.getToast(this, "手机号格式不正确").show();
                    }
                } else {
                    ToastFactory.getToast(this, "手机号码不能为空").show();
                }
                break;
            case R.id.llWxLogin:
                //微信登录
                type = "2";
                // WeChat must be installed, checked by package name, before authorization starts;
                // otherwise only a toast is shown.
                if (isAvilible(this, WXName)) {
                    ToastFactory.getToast(this, "正在跳转微信登录,请稍后...").show();
                    // The result arrives in umOauthListener once onActivityResult forwards the
                    // SDK's activity result.
                    UMShareAPI.get(this).doOauthVerify(this, SHARE_MEDIA.WEIXIN, umOauthListener);
                } else {
                    ToastFactory.getToast(this, "请安装微信客户端").show();
                }
                break;
            case R.id.duiHao:
                // The icon reflects the state after the flip. E.g. duihao true shows the
                // unselected icon, then the flag becomes false.
                if (duihao) {
                    duiHao.setImageResource(R.mipmap.wei_xuanze);
                } else {
                    duiHao.setImageResource(R.mipmap.yi_xuanze);
                }
                duihao = (!duihao);
                Log.i(TAG, "onClick: duihao----------" + duihao);
                break;

            //协议
            case R.id.xieYi1:
                // Both agreement links open NoticeDetailActivity with a title extra and a page URL
                // extra; the URLs differ only in the id query parameter.
                intent = new Intent(this, NoticeDetailActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("titleUrl", "http://203.0.113.1/display/agreement?id=1");
                startActivity(intent);
                break;
            case R.id.xieYi2:
                intent = new Intent(this, NoticeDetailActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("titleUrl", "http://203.0.113.1/display/agreement?id=2");
                startActivity(intent);
                break;
        }
    }


    /**
     * 检查手机上是否安装了指定的软件
     *
     * @param context
     * @param packageName ："com.xxx.xxx"
     * @return
     */
    public static boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从pinfo中将包名字逐一取出，压入pName list中
        if (packageInfos != null) {
            // Copies every installed package name into a list, then does a contains check, so the
            // result is true only for an exact package-name match.
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    //三方登录
    private void thirdLogin(final String openid, String type, final String nickName, final String userIcon, String token) {
        // Sends only openid and the JPush token. The reply picks the next screen, first by
        // isBindPhone and then by perfect.
        Map<String, String> params = new HashMap<>();
        params.put("openid", openid);
        params.put("token", token);
        OkHttpHelper.getInstance().post(this, NetClass.BASE_URL + "thirdLogin", params,
                new SpotsCallBack<LoginBean>(this) {


                    @Override
                    public void onSuccess(Response response, LoginBean resultBean) {
                        //获取uid
                        String uid = resultBean.getUid();
                        // uid is saved before branching, so it is stored even when the user still
                        // has to bind a phone.
                        SPTool.addSessionMap("uid", uid);
                        // "0" passes openid, icon, nickname and token to the bind-phone screen and
                        // leaves this activity open. "1" goes on to check profile completion. Any
                        // other value does nothing.
                        switch (resultBean.getIsBindPhone()) {
                            case "0":       //未绑定
                                intent = new Intent(LoginActivity.this, WXLoginBindPhoneActivity.class);
                                intent.putExtra("openid", openid);
                                intent.putExtra("userIcon", userIcon);
                                intent.putExtra("nickName", nickName);
                                intent.putExtra("token", token);
                                startActivity(intent);

                                break;
                            case "1":       //绑定
                                SPTool.addSessionMap("wan_shan", resultBean.getPerfect());
                                // "0" sets isLoginGo and opens the completion screen. "1" posts
                                // the login MessageEvent, sets ISLOGIN and opens MainActivity.
                                // Both finish this activity.
                                switch (resultBean.getPerfect()) {
                                    case "0":       //未完善
                                        intent = new Intent(LoginActivity.this, WanShanInfoActivity.class);
                                        SPTool.addSessionMap("isLoginGo", true);
                                        startActivity(intent);
                                        finish();
                                        break;
                                    case "1":       //已完善
                                        SPTool.addSessionMap("wan_shan", resultBean.getPerfect());
                                        EventBus.getDefault().post(new MessageEvent(1, null, null, null, null, null, null, null, null, null, null));
                                        intent = new Intent(LoginActivity.this, MainActivity.class);
                                        SPTool.addSessionMap("ISLOGIN", true);
                                        startActivity(intent);
                                        finish();
                                        break;
                                }
                                break;
                        }
                    }

                    // Nothing extra happens here on failure; the user stays on this screen.
                    @Override
                    public void onError(Response response, int errorCode, Exception e) {
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK instance tied to this activity.
        UMShareAPI.get(this).release();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the share SDK save its own state in the same bundle.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result to the share SDK is what lets WeChat authorization return to
        // umOauthListener.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    //登录
    private void loginMe(String phone, String code, String jpushId) {
        // Unlike thirdLogin, this path sets ISLOGIN and posts the login MessageEvent before
        // checking perfect. Both therefore happen even when the user is sent to the completion
        // screen, and isLoginGo is not set.
        Map<String, String> params = new HashMap<>();
        //手机号
        params.put("phone", phone);
        params.put("code", code);
        params.put("token", jpushId);
        OkHttpHelper.getInstance().post(LoginActivity.this, NetClass.BASE_URL + "userLogin", params, new SpotsCallBack<LoginBean>(LoginActivity.this) {
            @Override
            public void onSuccess(Response response, LoginBean resultBean) {
                String uid = resultBean.getUid();
                SPTool.addSessionMap("uid", uid);
                SPTool.addSessionMap("ISLOGIN", true);
                SPTool.addSessionMap("wan_shan", resultBean.getPerfect());
                EventBus.getDefault().post(new MessageEvent(1, null, null, null, null, null, null, null, null, null, null));
                // "0" opens WanShanInfoActivity and "1" opens MainActivity, both finishing this
                // screen; any other value leaves the user here.
                switch (resultBean.getPerfect()) {
                    case "0":       //完善
                        intent = new Intent(LoginActivity.this, WanShanInfoActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                    case "1":       //主页面
                        intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
            }
        });
    }


    //发送验证码
    private void sendPhoneCode(final String tel) {
        Map<String, String> params = new HashMap<>();
        // 签名与请求中的时间戳使用同一个值
        String timestamp = String.valueOf(System.currentTimeMillis());
        params.put("phone", tel);
        params.put("timestamp", timestamp);
        // sign is the MD5 of that same timestamp string with a fixed suffix appended.
        params.put("sign", MD5Util.encrypt(timestamp + "SIGN_SALT_PLACEHOLDER"));
        OkHttpHelper.getInstance().post(LoginActivity.this, NetClass.BASE_URL + "sendSms", params, new SpotsCallBack<PhoneStateBean>(LoginActivity.this) {
            @Override
            public void onSuccess(Response response, PhoneStateBean resultBean) {
                ToastFactory.getToast(LoginActivity.this, resultBean.getResultNote()).show();
                // The timer on faCode, set to 60000 ms in 1000 ms steps, starts only on a
                // successful reply.
                new MyCountDownTimer(LoginActivity.this, faCode, 60000L, 1000L).start();
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
            }
        });

    }
}
