/*
 * Collects a real name, an ID-card number and three photos, then submits them to updateUserInfo
 * for the session uid. Each image slot sets tuType and requests camera and storage permissions
 * with code 1005; on a grant, a single-image picker opens. onActivityResult compresses the pick
 * with Luban, previews it in the slot, uploads it to uploadFile and stores the returned URL in
 * zhaoPian1–3 by tuType. Submitting validates every field, posts them, marks wan_shan as "1",
 * sends a code-1 MessageEvent and finishes after 500 ms.
 */
package com.lx.huoyunuser.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lx.huoyunuser.R;
import com.lx.huoyunuser.base.BaseActivity;
import com.lx.huoyunuser.bean.TuBean;
import com.lx.huoyunuser.common.MessageEvent;
import com.lx.huoyunuser.common.PhoneStateBean;
import com.lx.huoyunuser.http.OkHttpHelper;
import com.lx.huoyunuser.http.SpotsCallBack;
import com.lx.huoyunuser.net.NetClass;
import com.lx.huoyunuser.utils.NetUtil;
import com.lx.huoyunuser.utils.SPTool;
import com.lx.huoyunuser.utils.StringUtilCui;
import com.lx.huoyunuser.utils.ToastFactory;
import com.zhy.m.permission.MPermissions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;

public class WanShanInfoActivity extends BaseActivity {


    @BindView(R.id.edit1)
    EditText edit1;
    @BindView(R.id.edit2)
    EditText edit2;
    @BindView(R.id.imageState1)
    ImageView imageState1;
    @BindView(R.id.imageState2)
    ImageView imageState2;
    @BindView(R.id.imageState3)
    ImageView imageState3;
    @BindView(R.id.okID)
    TextView okID;
    private static final String TAG = "WanShanInfoActivity";
    /**
     * Request code for the image picker, checked in onActivityResult; it is separate from the
     * permission request code 1005.
     */
    private static final int REQUEST_IMAGE1 = 1;
    /*选择的图片路径*/
    private ArrayList<String> mSelectPath1;
    /**
     * Hold the URLs returned by uploadFile, not local paths; each stays null until its upload
     * succeeds, which blocks submission.
     */
    private String zhaoPian1, zhaoPian2, zhaoPian3;
    /**
     * Slot ("1", "2" or "3") that the next picked image belongs to. It is set on tap and read
     * again both when the picker returns and when the upload answers, so it names whichever slot
     * was tapped last at each of those moments.
     */
    private String tuType = "1";

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.wanshaninfo_activity);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Reached from the permission proxy on a grant, or directly on devices below API 23.
     */
    public void pmsLocationSuccess() {
        //这里写添加资质的方法
        addZiZhi();
    }

    private void addZiZhi() {
        Intent intent = new Intent(WanShanInfoActivity.this, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);//控制图片全集中，是否显示相机
        // Single mode with a count of 1, so the result list is expected to hold one path.
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 1);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
        startActivityForResult(intent, REQUEST_IMAGE1);
    }

    public void pmsLocationError() {
        // Reached from the permission proxy when code 1005 is denied; only a toast is shown and no
        // picker opens.
        ToastFactory.getToast(this, "权限被拒绝，无法使用该功能！").show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // MPermissions hands the result to WanShanInfoActivity$$PermissionProxy, which calls
        // pmsLocationSuccess or pmsLocationError for code 1005.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initPhotoError() {
        //重置VmPolicy，避免拍照时文件Uri暴露的问题
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // StrictMode's VM policy applies to the whole process, so the policy installed here stays
        // in force after this activity finishes.
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    private void init() {
        initPhotoError();
        topTitle.setText("完善资料");
    }

    @OnClick({R.id.imageState1, R.id.imageState2, R.id.imageState3, R.id.okID})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageState1:
                tuType = "1";
                // Below API 23, permissions are granted at install time, so the picker opens at
                // once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    MPermissions.requestPermissions(this, 1005, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    pmsLocationSuccess();
                }
                break;

            case R.id.imageState2:
                tuType = "2";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    MPermissions.requestPermissions(this, 1005, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    pmsLocationSuccess();
                }
                break;
            case R.id.imageState3:
                tuType = "3";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    MPermissions.requestPermissions(this, 1005, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    pmsLocationSuccess();
                }
                break;
            case R.id.okID:
                // Checks run in this order: name, ID number present, ID number format, front, back
                // and recent photo URLs. The first failure shows its toast and stops the submit.
                if (TextUtils.isEmpty(edit1.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "真实姓名不能为空").show();
                    return;
                }
                if (TextUtils.isEmpty(edit2.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "身份证号码不能为空").show();
                    return;
                }
                if (!StringUtilCui.IsIDcard(edit2.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "身份证号码不正确").show();
                    return;
                }
                if (TextUtils.isEmpty(zhaoPian1)) {
                    ToastFactory.getToast(mContext, "身份证正面照不能为空").show();
                    return;
                }
                if (TextUtils.isEmpty(zhaoPian2)) {
                    ToastFactory.getToast(mContext, "身份证反面照不能为空").show();
                    return;
                }
                if (TextUtils.isEmpty(zhaoPian3)) {
                    ToastFactory.getToast(mContext, "本人近期照不能为空").show();
                    return;
                }
                wanShanInfoMethod(edit1.getText().toString().trim(), edit2.getText().toString().trim(), zhaoPian1, zhaoPian2, zhaoPian3);

                break;
        }
    }

    private void wanShanInfoMethod(String nickname, String idnumber, String zhaoPian1, String zhaoPian2, String photo) {
        Map<String, String> params = new HashMap<>();
        // uid comes from the session, where WXLoginBindPhoneActivity stores it before opening this
        // screen.
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("nickname", nickname);
        params.put("idnumber", idnumber);
        // The two ID-card URLs travel in one field joined by "|", e.g. "a.jpg" and "b.jpg" become
        // "a.jpg|b.jpg".
        params.put("idcards", zhaoPian1 + "|" + zhaoPian2);
        params.put("photo", photo);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "updateUserInfo", params, new SpotsCallBack<PhoneStateBean>(mContext) {
            @Override
            public void onSuccess(Response response, PhoneStateBean resultBean) {
                // "1" is the same value WXLoginBindPhoneActivity stores for wan_shan when the
                // server reports a completed profile.
                SPTool.addSessionMap("wan_shan", "1");
                EventBus.getDefault().post(new MessageEvent(1, null, null, null, null, null, null, null, null, null, null));
                // The finish is deferred by 500 ms through a Handler rather than called at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        finish();
                    }
                }, 500);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no data, so nothing changes and the slot keeps its earlier
        // preview and URL.
        if (data != null) {
            if (requestCode == REQUEST_IMAGE1) {
                //压缩
                try {
                    mSelectPath1 = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                    if (mSelectPath1.size() > 0) {
                        String imgPath5 = mSelectPath1.get(0);
                        Log.i(TAG, "onActivityResult: 图片地址5" + imgPath5);
                        // Luban's get() compresses the whole list in the calling thread and may
                        // throw IOException; only the compressed files are uploaded.
                        List<File> files = Luban.with(mContext).load(mSelectPath1).get();
                        switch (tuType) {
                            case "1":
                                // The preview is decoded from the original picked path, not from
                                // the compressed file.
                                imageState1.setImageBitmap(StringUtilCui.getLoacalBitmap(imgPath5));
                                break;
                            case "2":
                                imageState2.setImageBitmap(StringUtilCui.getLoacalBitmap(imgPath5));
                                break;
                            case "3":
                                imageState3.setImageBitmap(StringUtilCui.getLoacalBitmap(imgPath5));
                                break;
                        }


                        //网络连接
                        if (!NetUtil.isNetWorking(mContext)) {
                            ToastFactory.getToast(mContext, "网络错误,请稍后重试").show();
                            return;
                        }
                        Map<String, List<File>> filesParams = new HashMap<>();
                        // The compressed files go out under the multipart field name "file".
                        filesParams.put("file", files);
                        OkHttpHelper.getInstance().post_file(mContext, NetClass.BASE_URL + "uploadFile", filesParams, new SpotsCallBack<TuBean>(mContext) {
                            @Override
                            public void onSuccess(Response response, TuBean resultBean) {
                                // The URL lands in the slot tuType names when the upload answers,
                                // which may differ from the slot that was tapped if another was
                                // chosen meanwhile.
                                switch (tuType) {
                                    case "1":
                                        zhaoPian1 = resultBean.getUrl();
                                        Log.i(TAG, "onSuccess: 上传后回显的地址" + zhaoPian1);
                                        break;
                                    case "2":
                                        zhaoPian2 = resultBean.getUrl();
                                        Log.i(TAG, "onSuccess: 上传后回显的地址" + zhaoPian2);
                                        break;
                                    case "3":
                                        zhaoPian3 = resultBean.getUrl();
                                        Log.i(TAG, "onSuccess: 上传后回显的地址" + zhaoPian3);
                                        break;
                                }

                                Log.i(TAG, "onSuccess: 返回的照片--->" + "身份证正面是" + zhaoPian1 + "---身份证反面" + zhaoPian2 + "近期照" + zhaoPian3);
                            }

                            @Override
                            public void onError(Response response, int errorCode, Exception e) {

                            }
                        });
                    }

                } catch (IOException e) {
                    // A compression failure happens before the preview and the upload, so neither
                    // takes place and only the stack trace is printed.
                    e.printStackTrace();
                }

            }
        }
    }


}
