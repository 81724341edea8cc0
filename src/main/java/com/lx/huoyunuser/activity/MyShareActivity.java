/*
 * Shows a QR code for one of two download links and shares the chosen link to WeChat friends, QQ
 * or WeChat Moments. init draws the code for the first link. Tapping llView1 or llView2 switches
 * the link by updating isZhuApp, appUrlS and the QR image together. The three share rows read
 * isZhuApp to pick the link, build a web card with the app name and a remote thumbnail, and report
 * to the shared shareListener. initEvent and initData add nothing.
 */
package com.lx.huoyunuser.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lx.huoyunuser.R;
import com.lx.huoyunuser.base.BaseActivity;
import com.lx.huoyunuser.utils.AppUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.yzq.zxinglibrary.encode.CodeCreator;

public class MyShareActivity extends BaseActivity {
    private static final String TAG = "MyShareActivity";

    /**
     * ButterKnife fills these fields during initView, after setContainer; they are null until bind
     * runs.
     */
    @BindView(R.id.imageLogo)
    ImageView imageLogo;
    @BindView(R.id.llView1)
    LinearLayout llView1;
    @BindView(R.id.llView2)
    LinearLayout llView2;
    @BindView(R.id.llView3)
    LinearLayout llView3;
    @BindView(R.id.llView4)
    LinearLayout llView4;
    @BindView(R.id.llView5)
    LinearLayout llView5;


    /**
     * This flag chooses which page a share sends. When it is true, the share sends the page that
     * llView2 encodes. When it is false, it sends the page that llView1 encodes. It starts false,
     * matching the code shown first.
     */
    private boolean isZhuApp=false;

    /**
     * Holds the link currently drawn as a QR code. init and the first two click cases keep it in
     * step with isZhuApp.
     */
    private String appUrlS;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.myshare_activity);
        // bind must follow setContainer so the views exist to be found, and init then draws into
        // imageLogo.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        topTitle.setText("分享");

        appUrlS = "https://www.pgyer.com/eRLe";
        // The code is drawn at 400 by 400 pixels, and no logo bitmap is passed.
        Bitmap logo = CodeCreator.createQRCode("https://www.pgyer.com/eRLe", 400, 400, null);
        imageLogo.setImageBitmap(logo);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    /**
     * One handler serves all five rows. The first two change the chosen link and redraw the code;
     * the other three share the chosen link without changing it.
     */
    @OnClick({R.id.llView1, R.id.llView2, R.id.llView3, R.id.llView4, R.id.llView5})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llView1:// app二维码
                // The flag, the link and the image are set together, so the code on screen matches
                // the link that the share rows send.
                isZhuApp=false;
                Bitmap logo = CodeCreator.createQRCode("https://www.pgyer.com/eRLe", 400, 400, null);
                appUrlS="https://www.pgyer.com/eRLe";
                imageLogo.setImageBitmap(logo);
                break;
            case R.id.llView2:// app二维码
                isZhuApp=true;
                appUrlS="https://www.pgyer.com/XhAq";
                Bitmap logo2 = CodeCreator.createQRCode("https://www.pgyer.com/XhAq", 400, 400, null);
                imageLogo.setImageBitmap(logo2);
                break;
            // The three share cases build the same card and differ only in platform: WEIXIN here,
            // QQ and WEIXIN_CIRCLE below.
            case R.id.llView3:// 微信好友
                Log.e(TAG, "onClick: 当前是 微信 http "+isZhuApp);
                // The two branches differ only in the link URL; the thumbnail, title and
                // description are the same.
                if (isZhuApp) {
                    UMImage image = new UMImage(mContext, "http://203.0.113.10/huozhu.png");
                    UMImage thumb = new UMImage(mContext, "http://203.0.113.10/huozhu.png");
                    image.setThumb(thumb);
                    // The shared item is this web link card. Its title joins the welcome text with
                    // the app name from AppUtils, and its description is the app name alone.
                    UMWeb web = new UMWeb("https://www.pgyer.com/XhAq");
                    web.setTitle("欢迎使用" + AppUtils.getAppName(mContext));
                    web.setThumb(thumb);
                    web.setDescription(AppUtils.getAppName(mContext));
                    // ShareAction is bound to this activity, and the share result goes to
                    // shareListener.
                    new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(shareListener)
                            .share();
                } else {
                    UMImage image = new UMImage(mContext, "http://203.0.113.10/huozhu.png");
                    UMImage thumb = new UMImage(mContext, "http://203.0.113.10/huozhu.png");
                    image.setThumb(thumb);
                    UMWeb web = new UMWeb("https://www.pgyer.com/eRLe");
                    web.setTitle("欢迎使用" + AppUtils.getAppName(mContext));
                    web.setThumb(thumb);
                    web.setDescription(AppUtils.getAppName(mContext));
                    new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(shareListener)
                            .share();
                }
                break;
            case R.id.llView4:// QQ
                // Builds the same card as the WeChat case and sends it through the QQ platform.
                Log.e(TAG, "onClick: 当前是 QQ http "+isZhuApp);
                if (isZhuApp) {
                    UMImage image = new UMImage(mContext, "http://203.0.113.10/huozhu.png");
                    UMImage thumb = new UMImage(mContext, "http://203.0.113.10/huozhu.png");
                    image.setThumb(thumb);
                    UMWeb web = new UMWeb("https://www.pgyer.com/XhAq");
                    web.setTitle("欢迎使用" + AppUtils.getAppName(mContext));
                    web.setThumb(thumb);
                    web.setDescription(AppUtils.getAppName(mContext));
                    new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.QQ)
                            .setCallback(shareListener)
                            .share();
                } else {
                    UMImage image = new UMImage(mContext, "http://203.0.113.10/huozhu.png");
                    UMImage thumb = new UMImage(mContext, "http://203.0.113.10/huozhu.png");
                    image.setThumb(thumb);
                    UMWeb web = new UMWeb("https://www.pgyer.com/eRLe");
                    web.setTitle("欢迎使用" + AppUtils.getAppName(mContext));
                    web.setThumb(thumb);
                    web.setDescription(AppUtils.getAppName(mContext));
                    new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.QQ)
                            .setCallback(shareListener)
                            .share();
                }
                break;
            case R.id.llView5:// 朋友圈
                // Builds the same card again and posts it to WeChat Moments through WEIXIN_CIRCLE.
                Log.e(TAG, "onClick: 当前是 朋友圈 http "+isZhuApp);
                if (isZhuApp) {
                    UMImage image = new UMImage(mContext, "http://203.0.113.10/huozhu.png");
                    UMImage thumb = new UMImage(mContext, "http://203.0.113.10/huozhu.png");
                    image.setThumb(thumb);
                    UMWeb web = new UMWeb("https://www.pgyer.com/XhAq");
                    web.setTitle("欢迎使用" + AppUtils.getAppName(mContext));
                    web.setThumb(thumb);
                    web.setDescription(AppUtils.getAppName(mContext));
                    new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(shareListener)
                            .share();
                } else {
                    UMImage image = new UMImage(mContext, "http://203.0.113.10/huozhu.png");
                    UMImage thumb = new UMImage(mContext, "http://203.0.113.10/huozhu.png");
                    image.setThumb(thumb);
                    UMWeb web = new UMWeb("https://www.pgyer.com/eRLe");
                    web.setTitle("欢迎使用" + AppUtils.getAppName(mContext));
                    web.setThumb(thumb);
                    web.setDescription(AppUtils.getAppName(mContext));
                    new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(shareListener)
                            .share();
                }
                break;
        }
    }

    /**
     * Created with the instance, so it exists before any click can use it. All four callbacks are
     * empty, so when a share starts, finishes, fails or is cancelled, this screen shows the user
     * nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {


        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

}
