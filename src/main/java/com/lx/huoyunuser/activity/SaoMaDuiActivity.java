/*
 * Shows a points-for-money exchange at a shop and submits it. On start it posts userInfo and fills
 * in the user's remaining points and the points-per-yuan rate beside the requested amount; the
 * rate is kept in exchange to work out the money figure. Tapping tv6Button opens a two-button
 * confirm alert. Its second button posts payPoint, and the screen closes half a second after
 * success. A separate scan path checks camera and storage permissions, opens the ZXing capture
 * screen and shows the decoded text in a toast.
 */
package com.lx.huoyunuser.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.lx.huoyunuser.R;
import com.lx.huoyunuser.base.BaseActivity;
import com.lx.huoyunuser.bean.UserInfoBean;
import com.lx.huoyunuser.common.PhoneStateBean;
import com.lx.huoyunuser.http.OkHttpHelper;
import com.lx.huoyunuser.http.SpotsCallBack;
import com.lx.huoyunuser.net.NetClass;
import com.lx.huoyunuser.utils.SPTool;
import com.lx.huoyunuser.utils.ToastFactory;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * Converts the points amount passed in under "name2" into money at the shop given by shopId,
 * after the user confirms.
 */
public class SaoMaDuiActivity extends BaseActivity {
    private static final String TAG = "SaoMaDuiActivity";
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
    @BindView(R.id.tv6Button)
    TextView tv6Button;

    /**
     * exchange is set from the userInfo reply; shopId and point are read from the launching Intent
     * in init.
     */
    private String exchange;
    private String shopId;
    private String point;


    // 开启权限
    String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    /**
     * Refilled on each checkPermission1 call with only the permissions that are not yet granted.
     */
    List<String> mPermissionList = new ArrayList<>();

    /**
     * Request code passed to requestPermissions so the permission result can be matched to this
     * request.
     */
    private static final int PERMISSION_REQUEST = 1;

    /**
     * Links the scanner launch in pmsLocationSuccess to the check in onActivityResult; both places
     * must use this same value.
     */
    private int REQUEST_CODE_SCAN = 111;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.saomadui_activity);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        topTitle.setText("扫码兑换");

        // Both extras may be null. point is later parsed as a number and sent as the point amount.
        shopId = getIntent().getStringExtra("shopId");
        point = getIntent().getStringExtra("name2");

        // Called only from init, so the labels are filled when the screen is created and not again
        // when the user returns to it.
        getUserInfo();
    }

    private void getUserInfo() {

        Map<String, String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));
        Log.e(TAG, "getUserInfo: http  刷新个人中心");
        // The uid comes from the stored session. onError is empty, so after a failure the labels
        // keep their layout text and exchange stays null.
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "userInfo", params, new SpotsCallBack<UserInfoBean>(mContext) {

            @Override
            public void onSuccess(Response response, UserInfoBean userInfoBean) {

                // tv3 shows the amount passed in, so a missing extra reads as null积分.
                tv1.setText("剩余积分：" + userInfoBean.getPoint());
                tv3.setText(point + "积分");

                exchange = userInfoBean.getExchange();

                tv4.setText(exchange + "积分");
                // tv4 and tv5 together show the rate: exchange points equal one yuan. The same
                // value divides point to give tv2.
                tv5.setText("1元");

                // Worked example: point "250" and exchange "100" give 2.50, and 100/3 gives 33.33
                // (two places, HALF_UP). A missing or non-numeric amount, or a zero exchange, leaves
                // tv2 as it is; payPoint then judges the amount.
                try {
                    tv2.setText(new BigDecimal(point).divide(new BigDecimal(exchange), 2, RoundingMode.HALF_UP).toString());
                } catch (NullPointerException | NumberFormatException | ArithmeticException e) {
                    // no amount to show
                }

            }
            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.tv6Button)
    public void onClick() {
        // 兑换
        StyledDialog.init(mContext);
        // The first button carries the cancel text and does nothing. Only the second button, 确定,
        // submits the exchange.
        StyledDialog.buildIosAlert("", "\r是否确定兑换?", new MyDialogListener() {
            @Override
            public void onFirst() {
            }
            @Override
            public void onSecond() {
                saoMaDui();
            }
        }).setBtnColor(R.color.mainColor2, R.color.mainColor1, 0).setBtnText("取消", "确定").show();
    }

    private void saoMaDui() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));
        // A null shopId or point from the Intent goes into the map as a null value.
        params.put("shopId", shopId);
        // The raw point string is sent as the point amount, without the rounding used for display.
        params.put("point", point);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "payPoint", params, new SpotsCallBack<PhoneStateBean>(mContext) {
            @Override
            public void onSuccess(Response response, PhoneStateBean codeBean) {
                // 延迟0.5秒关闭
                new Handler().postDelayed(new Runnable() {
                    // finish runs 500 ms later on the Handler's looper. onError is empty and does
                    // not close the screen, so the user can try again.
                    public void run() {
                        finish();
                    }
                }, 500);
            }
            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }





    // 检查相机和存储权限，全部已授予时直接打开扫码页
    private void checkPermission1() {
        // Clearing first keeps permissions from an earlier call out of this request.
        mPermissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(mContext, permissions[i])
                    != PackageManager.PERMISSION_GRANTED) {
                // 添加还未授予的权限到mPermissionList中
                mPermissionList.add(permissions[i]);
            }
        }
        // When nothing is missing, the scanner opens at once without a permission prompt.
        if (mPermissionList.isEmpty()) {
            // 已经全部拥有所有权限，直接让弹出，不需要重新开启权限了。
            pmsLocationSuccess();
            return;
        } else {
            //申请权限
            String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);//将List转为数组
            // The local array shadows the field and holds only the missing permissions. For
            // example, if the camera is granted and storage is not, only READ_EXTERNAL_STORAGE is
            // requested.
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST);
        }
    }


    //字面意思，权限通过了
    public void pmsLocationSuccess() {
        Intent intent = new Intent(mContext, CaptureActivity.class);
        // The config is sent in the Intent under the key zxingConfig. It turns on the beep and the
        // shake and hides the bottom bar, the album button and the flashlight button.
        ZxingConfig config = new ZxingConfig();
        // 去掉底部标语控件的显示。
        config.setShowbottomLayout(false);
        config.setPlayBeep(true);
        config.setShake(true);
        // 隐藏相册选择二维码按钮
        config.setShowAlbum(false);
        // 隐藏闪光灯控制按钮
        config.setShowFlashLight(false);
        intent.putExtra("zxingConfig", config);
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or a different request code falls through, and a null data Intent is
        // skipped, so in those cases nothing is shown.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if (data != null) {
                // The decoded text is only logged and shown in a toast; it does not change shopId
                // or point.
                String content = data.getStringExtra("codedContent");
                Log.i(TAG, "onActivityResult: 扫描结果为" + content);

                ToastFactory.getToast(mContext, "扫描结果为" + content).show();
            }
        }
    }

}
