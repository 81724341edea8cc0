/*
 * Runs the personal-center tab: it loads banners once per view, and fetches the avatar, nickname,
 * masked phone and audit state on each pull-to-refresh, which also starts at view creation and on
 * a type-1 EventBus message. Menu taps are gated by the session values uid and wan_shan and that
 * stored audit state, leading to login, WanShanInfoActivity, a waiting toast or the feature.
 * Calling support requests CALL_PHONE through MPermissions code 1004, whose grant returns via the
 * generated proxy to pmsLocationSuccess. Scanning first checks camera and storage, opens the
 * scanner for result 111, and forwards a "shopId,point" text to SaoMaDuiActivity.
 */
package com.lx.huoyunuser.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lx.huoyunuser.R;
import com.lx.huoyunuser.activity.BankListActivity;
import com.lx.huoyunuser.activity.ChangJianWenTiActivity;
import com.lx.huoyunuser.activity.MyInfoActivity;
import com.lx.huoyunuser.activity.MyJiFenActivity;
import com.lx.huoyunuser.activity.MyMoneyActivity;
import com.lx.huoyunuser.activity.MyShareActivity;
import com.lx.huoyunuser.activity.SaoMaDuiActivity;
import com.lx.huoyunuser.activity.SettingActivity;
import com.lx.huoyunuser.activity.WanShanInfoActivity;
import com.lx.huoyunuser.base.BaseFragment;
import com.lx.huoyunuser.base.GlideImageLoader;
import com.lx.huoyunuser.bean.BannerListBean;
import com.lx.huoyunuser.bean.UserInfoBean;
import com.lx.huoyunuser.bean.UserMoney;
import com.lx.huoyunuser.common.LoginActivity;
import com.lx.huoyunuser.common.MessageEvent;
import com.lx.huoyunuser.common.NoticeDetailActivity;
import com.lx.huoyunuser.http.BaseCallback;
import com.lx.huoyunuser.http.OkHttpHelper;
import com.lx.huoyunuser.http.SpotsCallBack;
import com.lx.huoyunuser.net.NetClass;
import com.lx.huoyunuser.utils.SPTool;
import com.lx.huoyunuser.utils.StringUtilCui;
import com.lx.huoyunuser.utils.TellUtil;
import com.lx.huoyunuser.utils.ToastFactory;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;
import com.zhy.m.permission.MPermissions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心（底部菜单栏第3个）
 */

public class Home3Fragment extends BaseFragment {

    /**
     * Request code passed to ActivityCompat.requestPermissions when scan permissions are missing;
     * it differs from the MPermissions code 1004 and the scan result code 111.
     */
    public static final int PERMISSION_REQUEST = 1;
    private static final String TAG = "Home3Fragment";
    /**
     * Pull-to-refresh container whose listener is the only caller of getUserInfo; autoRefresh from
     * onCreateView and from the event handler both lead there.
     */
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.circleImageView1)
    CircleImageView circleImageView1;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.llView0)
    LinearLayout llView0;
    @BindView(R.id.llView1)
    LinearLayout llView1;
    @BindView(R.id.llView2)
    LinearLayout llView2;
    @BindView(R.id.llView3)
    LinearLayout llView3;
    @BindView(R.id.relView2)
    RelativeLayout relView2;
    @BindView(R.id.relView3)
    RelativeLayout relView3;
    @BindView(R.id.relView4)
    RelativeLayout relView4;
    @BindView(R.id.relView5)
    RelativeLayout relView5;
    @BindView(R.id.relView6)
    RelativeLayout relView6;
    @BindView(R.id.relView7)
    RelativeLayout relView7;
    Unbinder unbinder;
    @BindView(R.id.banner)
    Banner banner;
    /**
     * Shared by most navigation paths, getUserMoney and the banner click handler; each assigns a
     * fresh Intent before starting it, so no extras carry over from an earlier tap.
     */
    private Intent intent;
    /**
     * Banner image URLs in reply order, so index i here matches item i of the data list that the
     * banner click handler reads.
     */
    private List<String> imagesList = new ArrayList<>();
    /**
     * Set only by a successful getUserInfo, as "0", "1" or "2". Any other value, such as the empty
     * start before that, matches no case in onClick, so that click does nothing.
     */
    private String auditState = "";  //审核状态  0审核中  1通过  2未通过
    /**
     * Filled from the latest scan result in onActivityResult and passed on to SaoMaDuiActivity.
     */
    private String shopId, point;

    /**
     * Views are bound again in onCreateView each time the view is recreated, so they are released
     * here after super, together with the bus subscription that touches them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    /**
     * Runs on the thread that posted the event. A type-1 message starts autoRefresh, which reaches
     * onRefresh and reloads user info; other message types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = false)
    public void getEventmessage(MessageEvent messageCui) {
        if (messageCui.getMessageType() == 1) {
            smartRefreshLayout.autoRefresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.home3fragment_layout, container, false);
        // Binding must happen before any @BindView field is used below; the Unbinder is kept so
        // onDestroyView can release the views.
        unbinder = ButterKnife.bind(this, inflate);
        // EventBus throws when the same subscriber registers twice, so the check keeps a repeated
        // onCreateView from failing; onDestroyView unregisters each time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The support number is read once per view creation; relView6 and pmsLocationSuccess use
        // this copy, so a later session change shows only after the view is rebuilt.
        keFu_phone = SPTool.getSessionValue("KeFu_phone");
        Log.i(TAG, "onCreateView: 客服电话 " + keFu_phone);

        // Starts a refresh without a pull, so the user info loads on first display through the
        // listener set just below.
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setEnableLoadMore(false);//没有加载更多
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Without a logged-in uid nothing is fetched and the header keeps what the layout
                // shows.
                if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    getUserInfo();
                }
                // Ends the spinner right after the request is sent; the views are filled later,
                // when the reply reaches getUserInfo's callback.
                smartRefreshLayout.finishRefresh();
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });

        // Banners load once per view creation and are not part of pull-to-refresh.
        setLunBo(banner);

        return inflate;
    }


    /**
     * Posts uid to userInfo and, on success, fills avatar, nickname and masked phone, stores the
     * audit state used by onClick and saves the phone under user_phone. The repeated uid check
     * means nothing is sent without a logged-in user. On error nothing changes, so auditState
     * keeps its earlier value.
     */
    private void getUserInfo() {
        if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
            Map<String, String> map = new HashMap<>();
            map.put("uid", SPTool.getSessionValue("uid"));
            Log.e(TAG, "getUserInfo: http  刷新个人中心");
            OkHttpHelper.getInstance().post(getActivity(), NetClass.BASE_URL + "userInfo", map, new SpotsCallBack<UserInfoBean>(getActivity()) {
                @Override
                public void onSuccess(Response response, UserInfoBean resultBean) {
                    // The same image serves as placeholder during loading and as fallback when the
                    // icon fails to load.
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.mipmap.imageerror)
                            .error(R.mipmap.imageerror);
                    Glide.with(getActivity()).applyDefaultRequestOptions(options).load(resultBean.getIcon()).into(circleImageView1);
                    tv1.setText(resultBean.getNickname());
                    // The header shows the phone as returned by replacePhoneCui; the number as
                    // received from the server is what goes into the session below.
                    tv2.setText("  " + StringUtilCui.replacePhoneCui(resultBean.getPhone()));
                    // This value drives every gated branch in onClick until the next successful
                    // refresh.
                    auditState = resultBean.getAuditState();

                    String phone = resultBean.getPhone();
                    SPTool.addSessionMap("user_phone", phone);
                }

                @Override
                public void onError(Response response, int code, Exception e) {

                }
            });
        }
    }


    /**
     * Seven entries (llView0 to llView3, relView2, relView5, relView7) share one gate: no uid
     * shows a login toast and opens LoginActivity; wan_shan other than "1" opens
     * WanShanInfoActivity; otherwise auditState "0" shows a waiting toast, "2" opens
     * WanShanInfoActivity and "1" runs the entry's own action. relView3 and relView4 open without
     * checks, and relView6 needs only a stored support number.
     */
    @OnClick({R.id.llView0, R.id.llView1, R.id.llView2, R.id.llView3, R.id.relView2, R.id.relView3, R.id.relView4, R.id.relView5, R.id.relView6, R.id.relView7})
    public void onClick(View view) {
        /**
         * 审核状态  0审核中  1通过  2未通过
         *
         * wan_shan    : 0 否    1 是
         */
        switch (view.getId()) {
            case R.id.llView0:
                if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    // Example: uid set, wan_shan "1" and auditState "2" lead to
                    // WanShanInfoActivity again, while auditState "1" opens MyInfoActivity.
                    if (SPTool.getSessionValue("wan_shan").equals("1")) {  //为了同步处理  0未审核  1 审核通过  2未通过
                        switch (auditState) {
                            case "0":  //未审核 (审核中)
                                ToastFactory.getToast(getActivity(), "用户正在审核,请耐心等待").show();
                                break;
                            case "1": //审核成功
                                intent = new Intent(getActivity(), MyInfoActivity.class);
                                startActivity(intent);
                                break;
                            case "2":  //未通过
                                intent = new Intent(getActivity(), WanShanInfoActivity.class);
                                startActivity(intent);
                                break;
                        }
                    } else {
                        intent = new Intent(getActivity(), WanShanInfoActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastFactory.getToast(getActivity(), "请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }

                break;
            case R.id.llView1: //打开二维码界面
                if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    if (SPTool.getSessionValue("wan_shan").equals("1")) {  //扫码对账要根据个人中心返回的状态，
                        switch (auditState) {
                            case "0":   //未审核
                                ToastFactory.getToast(getActivity(), "用户正在审核,请耐心等待").show();
                                break;
                            case "1": //审核成功
                                // With approval the scan path starts with the permission check
                                // rather than opening the scanner directly.
                                checkPermission1();
                                break;
                            case "2":

                                intent = new Intent(getActivity(), WanShanInfoActivity.class);
                                startActivity(intent);
                                break;
                        }
                    } else {
                        intent = new Intent(getActivity(), WanShanInfoActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastFactory.getToast(getActivity(), "请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                // 0:未审核   1:审核成功  2:审核失败
                break;
            case R.id.llView2: //我的钱包
                if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    if (SPTool.getSessionValue("wan_shan").equals("1")) {  //为了同步处理  0未审核  1 审核通过  2未通过
                        switch (auditState) {
                            case "0":  //未审核 (审核中)
                                ToastFactory.getToast(getActivity(), "用户正在审核,请耐心等待").show();
                                break;
                            case "1": //审核成功
                                // The wallet screen opens only after the balance request returns,
                                // since both amounts travel with it as extras.
                                getUserMoney();

                                break;
                            case "2":

                                intent = new Intent(getActivity(), WanShanInfoActivity.class);
                                startActivity(intent);
                                break;
                        }
                    } else {
                        intent = new Intent(getActivity(), WanShanInfoActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastFactory.getToast(getActivity(), "请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.llView3:
                if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    if (SPTool.getSessionValue("wan_shan").equals("1")) {  //为了同步处理  0未审核  1 审核通过  2未通过
                        switch (auditState) {
                            case "0":  //未审核 (审核中)
                                ToastFactory.getToast(getActivity(), "用户正在审核,请耐心等待").show();
                                break;
                            case "1": //审核成功
                                intent = new Intent(getActivity(), MyJiFenActivity.class);
                                startActivity(intent);
                                break;
                            case "2":

                                intent = new Intent(getActivity(), WanShanInfoActivity.class);
                                startActivity(intent);
                                break;
                        }
                    } else {
                        intent = new Intent(getActivity(), WanShanInfoActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastFactory.getToast(getActivity(), "请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.relView2: //绑卡管理
                if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    if (SPTool.getSessionValue("wan_shan").equals("1")) {  //为了同步处理  0未审核  1 审核通过  2未通过
                        switch (auditState) {
                            case "0":  //未审核 (审核中)
                                ToastFactory.getToast(getActivity(), "用户正在审核,请耐心等待").show();
                                break;
                            case "1": //审核成功
                                intent = new Intent(getActivity(), BankListActivity.class);
                                startActivity(intent);
                                break;
                            case "2":
                                intent = new Intent(getActivity(), WanShanInfoActivity.class);
                                startActivity(intent);
                                break;
                        }
                    } else {
                        intent = new Intent(getActivity(), WanShanInfoActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastFactory.getToast(getActivity(), "请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }

                break;
            case R.id.relView3: //常见问题
                // Opens without any login or audit check.
                intent = new Intent(getActivity(), ChangJianWenTiActivity.class);
                startActivity(intent);
                break;

            case R.id.relView4: //用户守则

                // Opens a fixed rules page in NoticeDetailActivity with a fixed title and address,
                // without any login check.
                intent = new Intent(getActivity(), NoticeDetailActivity.class);
                intent.putExtra("title", "用户守则");
                intent.putExtra("titleUrl", "http://203.0.113.10/display/agreement?id=4");
                startActivity(intent);

                break;

            case R.id.relView5: //我的米粒
                if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    if (SPTool.getSessionValue("wan_shan").equals("1")) {  //为了同步处理  0未审核  1 审核通过  2未通过
                        switch (auditState) {
                            case "0":  //未审核 (审核中)
                                ToastFactory.getToast(getActivity(), "用户正在审核,请耐心等待").show();
                                break;
                            case "1": //审核成功
                                intent = new Intent(getActivity(), MyShareActivity.class);
                                startActivity(intent);
                                break;
                            case "2":
                                intent = new Intent(getActivity(), WanShanInfoActivity.class);
                                startActivity(intent);
                                break;
                        }
                    } else {
                        intent = new Intent(getActivity(), WanShanInfoActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastFactory.getToast(getActivity(), "请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }

                break;

            case R.id.relView6:  //联系客服

                // A null or empty number makes this tap do nothing.
                if (!TextUtils.isEmpty(keFu_phone)) {

                    callPhone();  //这里要处理运行时权限的问题   MPermissions
                }
                break;

            case R.id.relView7: //设置
                if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    if (SPTool.getSessionValue("wan_shan").equals("1")) {  //为了同步处理  0未审核  1 审核通过  2未通过
                        switch (auditState) {
                            case "0":  //未审核 (审核中)
                                ToastFactory.getToast(getActivity(), "用户正在审核,请耐心等待").show();
                                break;
                            case "1": //审核成功
                                intent = new Intent(getActivity(), SettingActivity.class);
                                startActivity(intent);
                                break;
                            case "2":
                                intent = new Intent(getActivity(), WanShanInfoActivity.class);
                                startActivity(intent);
                                break;
                        }
                    } else {
                        intent = new Intent(getActivity(), WanShanInfoActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastFactory.getToast(getActivity(), "请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }

                break;
        }
    }

    /**     * 查询当前余额     */
    private void getUserMoney() {

        // Posts uid to userBalance; all failure hooks of the callback are empty, so a failed
        // request leaves the tap with no visible effect.
        Map<String, String> map = new HashMap<>();
        map.put("uid", SPTool.getSessionValue("uid"));
        OkHttpHelper.getInstance().post(getActivity(), NetClass.BASE_URL + "userBalance", map, new BaseCallback<UserMoney>() {
            @Override
            public void onSuccess(Response response, UserMoney resultBean) {

                // Income is sent under money1 and cash under money2.
                intent = new Intent(getActivity(), MyMoneyActivity.class);
                intent.putExtra("money1", resultBean.getIncome()); //收入
                intent.putExtra("money2", resultBean.getCash());  //现金
                startActivity(intent);
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }
        });

    }

    //客服拨打电话（权限 1004 授权后回调）
    public void pmsLocationSuccess() {

        // Reached from callPhone directly below API 23, or through the MPermissions proxy when
        // code 1004 is granted; it dials the number read in onCreateView.
        TellUtil.tell(getActivity(), keFu_phone);

    }

    /**
     * Set in onCreateView from the session key KeFu_phone; it is null or empty when none is
     * stored.
     */
    private String keFu_phone;

    /**
     * Runtime permissions exist from API 23 (M); below that CALL_PHONE is granted at install, so
     * dialing starts at once. On M and above the result returns through the proxy, which acts only
     * on a grant, so a denial does nothing.
     */
    private void callPhone() {
        if (keFu_phone != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                MPermissions.requestPermissions(this, 1004, Manifest.permission.CALL_PHONE);
            } else {
                pmsLocationSuccess();
            }
        }
    }

    // **************************************    二维码批量 申请权限       ****************************************

    //打开二维码扫码界面  要强制提示 Camera  和 STORAGE
    String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    // 创建一个mList 集合用来保存申请的权限
    List<String> mPermissionList = new ArrayList<>();


    /**
     * Collects into mPermissionList only the scan permissions not yet granted. Example: camera
     * granted and storage not gives [READ_EXTERNAL_STORAGE], so a dialog for that one is shown
     * with code 1 and this call does not open the scanner. With both granted, pmsLocationSuccess2
     * opens it at once.
     */
    private void checkPermission1() {
        // The list is a field reused across taps, so it is cleared first or old entries would be
        // requested again.
        mPermissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(getActivity(), permissions[i])
                    != PackageManager.PERMISSION_GRANTED) {
                //把没有通过的权限放到集合中
                mPermissionList.add(permissions[i]);

            }

        }

        if (mPermissionList.isEmpty()) {
            //把所有申请的权限都授权了
            pmsLocationSuccess2();
        } else {
            //没有授权的权限申请一下
            String[] per = mPermissionList.toArray(new String[mPermissionList.size()]);//将List转为数组

            // The request goes through the host activity rather than the fragment, so the system
            // delivers the result to the activity's permission callback.
            ActivityCompat.requestPermissions(getActivity(), per, PERMISSION_REQUEST);
        }
    }


    // 打开扫码界面
    public void pmsLocationSuccess2() {
        // This local intent shadows the field, so this launch leaves the shared one untouched.
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        /*ZxingConfig是配置类
         *可以设置是否显示底部布局，闪光灯，相册，
         * 是否播放提示音  震动
         * */
        ZxingConfig config = new ZxingConfig();
        config.setShowbottomLayout(false);  //底部是否显示布局
        config.setPlayBeep(true);//是否播放提示音
        config.setShake(true);//是否震动
        config.setShowAlbum(false);  //相册按钮
        config.setShowFlashLight(false);  //闪光灯
        // The config travels as an extra under the key zxingConfig.
        intent.putExtra("zxingConfig", config);
        // Started for a result so the scanned text comes back to onActivityResult with the same
        // request code.
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    /**
     * Both the launch and onActivityResult read this field, so the two codes always match.
     */
    private int REQUEST_CODE_SCAN = 111;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Another request code, a cancelled scan or a missing result intent ends the method
        // without action.
        if (requestCode == REQUEST_CODE_SCAN) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String content = data.getStringExtra("codedContent");
                    Log.i(TAG, "onActivityResult: 扫描结果为" + content);
                    if (content == null) {
                        return;
                    }
                    // Content is expected as "shopId,point". "12,abc,x" gives shopId "12" and
                    // point "abc", and the rest is ignored. String.split drops trailing empty
                    // parts, so "12," yields one element and is skipped.
                    String[] split = content.split(",");
                    // 扫描内容不是 "shopId,point" 格式时忽略
                    if (split.length < 2) {
                        return;
                    }
                    shopId = split[0];
                    point = split[1];

                    // The shop id goes under shopId and the second part under name2.
                    intent = new Intent(getActivity(), SaoMaDuiActivity.class);
                    intent.putExtra("shopId", shopId);
                    intent.putExtra("name2", point);
                    startActivity(intent);
                }
            }
        }
    }


    /**
     * Posts type 1, page 1 and a page size of 10000 to bannerList; when the reply carries a data
     * list, it fills imagesList with each item's image, configures the banner and starts it. A
     * null list leaves the banner unconfigured, and a failed request is ignored.
     */
    private void setLunBo(Banner banner) {

        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("pageNo", "1");
        map.put("pageSize", "10000");
        OkHttpHelper.getInstance().post(getActivity(), NetClass.BASE_URL + "bannerList", map, new BaseCallback<BannerListBean>() {
            @Override
            public void onSuccess(Response response, BannerListBean resultBean) {

                // imagesList is cleared only when a new list arrives, so a null list keeps any
                // images from before.
                if (resultBean.getDataList() != null) {
                    imagesList.clear(); // a recreated view loads the banners again
                    for (int i = 0; i < resultBean.getDataList().size(); i++) {
                        imagesList.add(resultBean.getDataList().get(i).getImage());
                    }

                    // Style, loader, animation, indicator position, an 8000 ms slide delay and
                    // autoplay are all set before setImages and start, which begin the display.
                    banner.setBannerStyle(1);
                    //设置图片加载器
                    banner.setImageLoader(new GlideImageLoader());
                    //设置banner动画效果
                    banner.setBannerAnimation(Transformer.DepthPage);
                    //设置指示器位置（当banner模式中有指示器时）
                    banner.setIndicatorGravity(6);
                    banner.setDelayTime(8000);
                    banner.isAutoPlay(true);
                    banner.setIndicatorGravity(6);
                    //设置图片集合
                    banner.setImages(imagesList)
                            .setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {

                                    Log.i(TAG, "OnBannerClick: " + imagesList.get(position));

                                    // Position indexes the reply's data list directly; types "1"
                                    // and "2" both open NoticeDetailActivity with an empty title
                                    // and the item's url, and any other type does nothing.
                                    switch (resultBean.getDataList().get(position).getType()) {
                                        case "1":  //跳转到公告详情界面
                                            intent = new Intent(getActivity(), NoticeDetailActivity.class);
                                            intent.putExtra("title", "");
                                            intent.putExtra("titleUrl", resultBean.getDataList().get(position).getUrl());
                                            startActivity(intent);
                                            break;
                                        case "2":  //打开第三方链接

                                            intent = new Intent(getActivity(), NoticeDetailActivity.class);
                                            intent.putExtra("title", "");
                                            intent.putExtra("titleUrl", resultBean.getDataList().get(position).getUrl());
                                            startActivity(intent);
                                            break;
                                    }


                                }
                            })
                            .start();
                }


            }

            // Failure hooks are empty, so after a failed request the banner stays as the layout
            // left it.
            @Override
            public void onError(Response response, int code, Exception e) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }
        });


    }
}
