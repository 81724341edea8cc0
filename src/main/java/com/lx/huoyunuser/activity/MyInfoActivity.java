/*
 * Shows the user's profile and lets the user change the avatar. On start it loads userInfo and
 * fills in the avatar, masked phone, nickname, ID number prefix, both ID card images and the face
 * photo, and keeps the last three URLs in photoList for a full-screen viewer. An avatar change
 * runs in order: relView1 asks for camera and storage permission with code 1005, the permission
 * proxy calls pmsLocationSuccess, the picker returns a path to onActivityResult, and the image is
 * compressed, uploaded to uploadFile and saved through editIcon. A successful save reloads the
 * profile and posts MessageEvent code 1 on EventBus.
 */
package com.lx.huoyunuser.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lx.huoyunuser.R;
import com.lx.huoyunuser.base.BaseActivity;
import com.lx.huoyunuser.bean.MessageBean;
import com.lx.huoyunuser.bean.TuBean;
import com.lx.huoyunuser.bean.UserInfoBean;
import com.lx.huoyunuser.common.MessageEvent;
import com.lx.huoyunuser.http.BaseCallback;
import com.lx.huoyunuser.http.OkHttpHelper;
import com.lx.huoyunuser.http.SpotsCallBack;
import com.lx.huoyunuser.net.NetClass;
import com.lx.huoyunuser.utils.NetUtil;
import com.lx.huoyunuser.utils.SPTool;
import com.lx.huoyunuser.utils.StringUtilCui;
import com.lx.huoyunuser.utils.ToastFactory;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zhy.m.permission.MPermissions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;

//个人资料页
public class MyInfoActivity extends BaseActivity {
    private final static String TAG = "MyInfoActivity";
    /**
     * Request code for the image picker; onActivityResult handles only this code.
     */
    private final static int REQUEST_IMAGE1 = 1;
    @BindView(R.id.circleImageView1)
    CircleImageView circleImageView1;//头像
    @BindView(R.id.tv0)
    TextView tv0;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.imageLogo1)
    ImageView imageLogo1;
    @BindView(R.id.imageLogo2)
    ImageView imageLogo2;
    @BindView(R.id.roundedImageView)
    RoundedImageView roundedImageView;

    /**
     * Viewer URLs in a fixed order: front ID card, back ID card, face photo, matching the
     * showImage indices 0, 1 and 2.
     */
    List<String> photoList = new ArrayList<>();

    @BindView(R.id.relView1)
    RelativeLayout relView1;
    @BindView(R.id.relView2)
    RelativeLayout relView2;

    /**
     * Paths returned by the picker; at most one, because the picker runs in single mode.
     */
    private ArrayList<String> mSelectPath1;
    /**
     * URL of the last uploaded avatar, set by the upload callback and passed to saveUserIcon.
     */
    private String zhaoPian1;
    /**
     * Which image the picker result is for; "1" (the avatar) is the only value set or handled.
     */
    private String tuType = "1";


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.myinfo_activity);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
    }


    /**
     * Called by the permission proxy when request 1005 is granted, and called directly below API
     * 23.
     */
    public void pmsLocationSuccess() {
        addZiZhi();
    }


    /**
     * Opens the picker with camera allowed and one image at most; the result comes back to
     * onActivityResult under REQUEST_IMAGE1.
     */
    private void addZiZhi() {
        Intent intent = new Intent(MyInfoActivity.this, MultiImageSelectorActivity.class);//跳到多图选择页
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);// 是否显示调用相机拍照
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 1);// 最大可选择图片数量
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
        startActivityForResult(intent, REQUEST_IMAGE1);
    }

    /**
     * Called by the permission proxy when request 1005 is denied; the user only sees a toast.
     */
    public void pmsLocationError() {
        ToastFactory.getToast(this, "权限被拒绝，无法使用该功能！").show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // MPermissions hands the result to the generated proxy, which calls pmsLocationSuccess or
        // pmsLocationError.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initPhotoError() {
        // Installs a newly built StrictMode VM policy for the whole process, replacing the policy
        // in force before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    private void init() {
        topTitle.setText("个人资料");
        initPhotoError();

        getMyInfo();
    }

    /**
     * Loads the profile; it runs again after a new avatar is saved.
     */
    private void getMyInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "userInfo", params, new SpotsCallBack<UserInfoBean>(mContext) {
            // The callback expects a non-null idnumber of at least 3 characters and at least two
            // idcards entries, e.g. idnumber "ABC1234" shows as "ABC" plus 12 asterisks, whatever
            // the real length.
            @Override
            public void onSuccess(Response response, UserInfoBean resultBean) {
                //头像
                Glide.with(mContext)
                        .applyDefaultRequestOptions(new RequestOptions()
                                .placeholder(R.mipmap.imageerror)//加载成功之前占位图
                                .error(R.mipmap.imageerror))//加载错误之后的错误图
                        .load(resultBean.getIcon())
                        .into(circleImageView1);
                //手机号
                tv0.setText(StringUtilCui.replacePhoneCui(resultBean.getPhone()));
                //姓名
                tv1.setText(resultBean.getNickname());
                //身份证号
                tv2.setText(resultBean.getIdnumber().substring(0, 3) + "************");
                //身份证正面
                Glide.with(mContext)
                        .applyDefaultRequestOptions(new RequestOptions()
                                .placeholder(R.mipmap.imageerror)//加载成功之前占位图
                                .error(R.mipmap.imageerror))//加载错误之后的错误图
                        .load(resultBean.getIdcards().get(0))
                        .into(imageLogo1);
                //身份证反面
                Glide.with(mContext)
                        .applyDefaultRequestOptions(new RequestOptions()
                                .placeholder(R.mipmap.imageerror)//加载成功之前占位图
                                .error(R.mipmap.imageerror))//加载错误之后的错误图
                        .load(resultBean.getIdcards().get(1))
                        .into(imageLogo2);
                //人脸识别
                Glide.with(mContext)
                        .applyDefaultRequestOptions(new RequestOptions()
                                .placeholder(R.mipmap.imageerror)//加载成功之前占位图
                                .error(R.mipmap.imageerror))//加载错误之后的错误图
                        .load(resultBean.getPhoto())
                        .into(roundedImageView);
                // Cleared before refilling so a reload after an avatar change does not duplicate
                // entries.
                photoList.clear();
                photoList.add(resultBean.getIdcards().get(0));
                photoList.add(resultBean.getIdcards().get(1));
                photoList.add(resultBean.getPhoto());
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    @OnClick({R.id.relView1, R.id.relView2,R.id.imageLogo1,R.id.imageLogo2,R.id.roundedImageView})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relView1:
                tuType="1";
                // From API 23 the runtime permissions are requested through MPermissions; older
                // versions grant them at install, so the picker opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    MPermissions.requestPermissions(this, 1005, Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    pmsLocationSuccess();
                }
                break;
            case R.id.relView2:
                //跳到验证身份号是否一致
                startActivity(new Intent(mContext, YanZhengSFActivity.class));
                // This screen is closed after opening the ID check page, so going back from that
                // page does not return here.
                finish();
                break;
            case R.id.imageLogo1:
                // Each image opens the viewer at its own index in photoList.
                showImage(new ImageView(mContext), 0);
                break;
            case R.id.imageLogo2:
                showImage(new ImageView(mContext), 1);
                break;
            case R.id.roundedImageView:
                showImage(new ImageView(mContext), 2);
                break;
        }
    }

    /**
     * Opens the full-screen viewer over a copy of photoList starting at index, using a fresh
     * ImageView that is not in the layout as the source view for every page.
     */
    private void showImage(ImageView iv, int index) {
        //查看图片
        List<Object> urls = new ArrayList<>();
        urls.addAll(photoList);
        new XPopup.Builder(mContext)
                .asImageViewer(iv, index, urls,
                        new OnSrcViewUpdateListener() {
                            @Override
                            public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {
                                popupView.updateSrcView(iv);
                            }
                        },
                        new MyInfoActivity.ImageLoader())
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker result without data is skipped, and other request codes are ignored.
        if (data != null && requestCode == REQUEST_IMAGE1) {
            try {
                mSelectPath1 = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                // imgPath5 is the original file, used for the on-screen preview and the log; the
                // compressed copies are what get uploaded.
                if (mSelectPath1.size() > 0) {
                    String imgPath5 = mSelectPath1.get(0);
                    Log.i(TAG, "onActivityResult: 图片地址5" + imgPath5);
                    // Luban compresses synchronously on this thread and may throw IOException,
                    // which is caught below.
                    List<File> files = Luban.with(mContext).load(mSelectPath1).get();//压缩图片数组
                    switch (tuType){
                        case "1":
                            // The preview is set from the local file before the network check, so
                            // it stays even when the upload is skipped.
                            circleImageView1.setImageBitmap(StringUtilCui.getLoacalBitmap(imgPath5));
                            break;
                    }
                    // When offline, a toast is shown and nothing is uploaded or saved.
                    if (!NetUtil.isNetWorking(mContext)) {
                        ToastFactory.getToast(mContext, "网络错误,请稍后重试").show();
                        return;
                    }
                    Map<String, List<File>> filesParams = new HashMap<>();
                    // The compressed files are passed under the key "file".
                    filesParams.put("file", files);
                    OkHttpHelper.getInstance().post_file(mContext, NetClass.BASE_URL + "uploadFile", filesParams, new SpotsCallBack<TuBean>(mContext) {
                        @Override
                        public void onSuccess(Response response, TuBean resultBean) {
                            switch (tuType){
                                case "1":
                                    zhaoPian1 = resultBean.getUrl();
                                    Log.i(TAG, "onSuccess: 上传后回显的地址"+zhaoPian1);
                                    break;
                            }
                            Log.i(TAG, "onSuccess: 返回的照片--->身份证正面是" + zhaoPian1);
                            // The URL is saved to the profile only after the upload succeeds;
                            // onError does nothing.
                            saveUserIcon(zhaoPian1);
                        }
                        @Override
                        public void onError(Response response, int code, Exception e) {
                        }
                    });
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves the uploaded URL as the user's icon through editIcon.
     */
    private void saveUserIcon(String zhaoPian1) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("icon", zhaoPian1);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "editIcon", params, new BaseCallback<MessageBean>() {
            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, MessageBean resultBean) {
                //刷新数据
                getMyInfo();
                // Every field except the code is null; code 1 is posted after each successful icon
                // save.
                EventBus.getDefault().post(new MessageEvent(1, null, null, null, null, null, null, null, null, null, null));
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    /**
     * Glide-based loader used by the XPopup viewer.
     */
    class ImageLoader implements XPopupImageLoader {
        @Override
        public void loadImage(int position, Object uri, ImageView imageView) {
            // SIZE_ORIGINAL loads the image at full size instead of scaling it to the view.
            Glide.with(imageView).load(uri)
                    .apply(new RequestOptions().placeholder(R.mipmap.imageerror).override(Target.SIZE_ORIGINAL))
                    .into(imageView);
        }

        @Override
        public File getImageFile(Context context, Object uri) {
            File file = null;
            try {
                // Blocks until Glide has downloaded the file; any failure is printed and null is
                // returned.
                file = Glide.with(context).downloadOnly().load(uri).submit().get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return file;
        }
    }
}
