/*
 * A freight-booking form for a home screen that collects shipping and receiving addresses, goods,
 * truck, loading type, loading time, freight and remarks, then posts them as an order. Values
 * arrive from picker activities through onActivityResult with codes 101 to 104, from the event bus
 * through getEventmessage, from two popups built by fabuMethod2 and fabuMethod3, and from a
 * three-column picker filled by the loadTimeList request. The form values are held in string
 * fields that start empty. The submit click checks them in a fixed order, then checks login and
 * the audit state that getUserInfo fetched, and only then opens the confirmation dialog that calls
 * FaHuoMethod. Separately, getIndexInfo refreshes the driver count and the message icon at
 * start-up and every 30 seconds. onCreateView registers the bus subscriber and the refresh loop,
 * and onDestroyView removes both.
 */
package com.lx.huoyunuser.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lx.huoyunuser.R;
import com.lx.huoyunuser.activity.FaHuoSuccessActivity;
import com.lx.huoyunuser.activity.SelectMap1Activity;
import com.lx.huoyunuser.activity.MessageActivity;
import com.lx.huoyunuser.activity.Select1Activity;
import com.lx.huoyunuser.activity.Select2Activity;
import com.lx.huoyunuser.activity.SelectAddress1Activity;
import com.lx.huoyunuser.activity.WanShanInfoActivity;
import com.lx.huoyunuser.adapter.ZhuangZaiTypeAdapter;
import com.lx.huoyunuser.base.BaseFragment;
import com.lx.huoyunuser.bean.CheListBean;
import com.lx.huoyunuser.bean.IndexBean;
import com.lx.huoyunuser.bean.LoadTimeBean;
import com.lx.huoyunuser.bean.UserInfoBean;
import com.lx.huoyunuser.city.CityBean;
import com.lx.huoyunuser.city.PinyinUtil;
import com.lx.huoyunuser.common.LoginActivity;
import com.lx.huoyunuser.common.MessageEvent;
import com.lx.huoyunuser.common.PhoneStateBean;
import com.lx.huoyunuser.http.BaseCallback;
import com.lx.huoyunuser.http.OkHttpHelper;
import com.lx.huoyunuser.http.SpotsCallBack;
import com.lx.huoyunuser.net.NetClass;
import com.lx.huoyunuser.utils.KeyboardUtil;
import com.lx.huoyunuser.utils.SPTool;
import com.lx.huoyunuser.utils.ToastFactory;
import com.lx.huoyunuser.view.MyDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The form's state lives in plain string fields, and an empty string means "not chosen yet", which
 * is exactly what the okID click tests for each required value.
 */
public class Home1Fragment extends BaseFragment {
    private static final String TAG = "Home1Fragment";
    /**
     * Submit button of the form; its click runs the validation chain in onClick, while the
     * confirmation dialog has its own button with the same id inside another layout.
     */
    @BindView(R.id.okID)
    TextView okID;
    /**
     * fanTv1 and fanTv2 show floor, contact name and phone for the shipping and the receiving
     * address, joined with five spaces.
     */
    @BindView(R.id.fanTv1)
    TextView fanTv1;
    @BindView(R.id.fanTv2)
    TextView fanTv2;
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
    @BindView(R.id.tv6)
    TextView tv6;
    @BindView(R.id.tv7)
    TextView tv7;
    @BindView(R.id.tv8)
    TextView tv8;
    @BindView(R.id.tv9)
    TextView tv9;
    /**
     * edit1 holds the goods quantity, which FaHuoMethod sends as weight, and edit2 holds the
     * remarks; both are cleared after a successful order.
     */
    @BindView(R.id.edit1)
    EditText edit1;
    @BindView(R.id.edit2)
    EditText edit2;
    /**
     * Released in onDestroyView after the refresh loop and the bus subscription are stopped.
     */
    Unbinder unbinder;
    @BindView(R.id.top1)
    RelativeLayout top1;
    @BindView(R.id.top2)
    LinearLayout top2;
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
    @BindView(R.id.llView6)
    LinearLayout llView6;
    @BindView(R.id.llView7)
    LinearLayout llView7;
    @BindView(R.id.messageImage)
    ImageView messageImage;
    private Intent intent;
    /**
     * Shipping-address set, written all together by event type 11 or request code 101. Only
     * poiNameFa is checked on submit, and only poiNameFa is cleared after an order; the others are
     * overwritten as a set on the next pick.
     */
    private String poiNameFa = "";
    private String latFa = "";
    private String lngFa = "";
    private String louFa = "";
    private String lianXiRenFa = "";
    private String userPhoneFa = "";
    private String provinceNameFa = "";
    private String cityNameFa = "";
    private String townNameFa = "";


    /**
     * Receiving-address set, written all together by event type 12 or request code 102, with the
     * same check and reset rules as the shipping set.
     */
    private String poiNameShou = "";
    private String latShou = "";
    private String lngShou = "";
    private String louShou = "";
    private String lianXiRenShou = "";
    private String userPhoneShou = "";
    private String provinceNameShou = "";
    private String cityNameShou = "";
    private String townNameShou = "";

    private String goodsName = "";   //货物名称
    private String cheChangName = "";  //车型车长
    private String zhuangHuoType = ""; //装货类型
    private String zhuangHuoTime = ""; //装货时间
    private String yunFeiType = "";    //运费类型
    private String freight = "";   //运费金额
    /**
     * Starts at "2", so a logged-in user who submits before the userInfo response has arrived is
     * sent to WanShanInfoActivity rather than to the confirmation dialog.
     */
    private String auditState = "2"; //审核状态 0->等待审核  1->审核成功  2->需完善资料

    /**
     * Longitude and latitude, first read from the session and replaced by event type 10; the
     * 30-second timer reads the session values directly, not these fields.
     */
    private String s_jing;
    private String s_wei;

    /**
     * With POSTING the handler runs on the poster's thread and sets views directly, so events
     * posted to it must come from the main thread.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.POSTING)
    public void getEventmessage(MessageEvent event) {
        switch (event.getMessageType()) {
            case 1:
                // Type 1 follows a login, a WeChat bind or a completed profile: the audit state is
                // read again for the new user.
                getUserInfo();
                break;
            case 10:
                // Type 10 carries longitude in keyWord1 and latitude in keyWord2. It refreshes the
                // city, the audit state and the home summary for the new position.
                s_jing = event.getKeyWord1();
                s_wei = event.getKeyWord2();
                tv1.setText(SPTool.getSessionValue("scity") + "   ");
                Log.i(TAG, "getEventmessage: 收到经纬度信息" + s_jing + "----" + s_wei);
                getUserInfo();
                getIndexInfo(s_jing, s_wei);
                break;
            // Keyword order for both address events: 1 place name, 2 province, 3 city, 4 town, 5
            // floor, 6 contact, 7 phone, 8 longitude, 9 latitude. Longitude comes before latitude
            // here, unlike in the intent extras read for code 101.
            case 11:
                poiNameFa = event.getKeyWord1();
                provinceNameFa = event.getKeyWord2();
                cityNameFa = event.getKeyWord3();
                townNameFa = event.getKeyWord4();
                louFa = event.getKeyWord5();
                lianXiRenFa = event.getKeyWord6();
                userPhoneFa = event.getKeyWord7();
                lngFa = event.getKeyWord8();
                latFa = event.getKeyWord9();

                tv3.setText(poiNameFa);
                // String concatenation prints a null keyword as the text "null" in this line.
                fanTv1.setText(louFa + "     " + lianXiRenFa + "     " + userPhoneFa);
                Log.i(TAG, "onActivityResult: 消息类型 11");
                Log.i(TAG, "onActivityResult:  发货地址 " + poiNameFa + "--" + latFa + "--" + lngFa + "--" + louFa + "--" + lianXiRenFa + "--" +
                        userPhoneFa + "--" + provinceNameFa + "--" + cityNameFa + "--" + townNameFa);
                break;
            // Same keyword layout as type 11, written into the receiving set.
            case 12:
                poiNameShou = event.getKeyWord1();
                provinceNameShou = event.getKeyWord2();
                cityNameShou = event.getKeyWord3();
                townNameShou = event.getKeyWord4();
                louShou = event.getKeyWord5();
                lianXiRenShou = event.getKeyWord6();
                userPhoneShou = event.getKeyWord7();
                lngShou = event.getKeyWord8();
                latShou = event.getKeyWord9();


                tv4.setText(poiNameShou);
                fanTv2.setText(louShou + "     " + lianXiRenShou + "     " + userPhoneShou);
                Log.i(TAG, "onActivityResult: 消息类型 12");
                Log.i(TAG, "onActivityResult: 收货地址" + poiNameShou + "--" + latShou + "--" + lngShou + "--" + louShou + "--" +
                        lianXiRenShou + "--" + userPhoneShou + "--" + provinceNameShou + "--" + cityNameShou + "--" + townNameShou);
                break;
            // Types not listed are ignored, including type 3, which FaHuoMethod posts on the same
            // bus after an order succeeds.
            default:
                break;
        }
    }


    /**
     * popupWindow2 is built lazily and set back to null 500 ms after its confirm or cancel button,
     * so the next open rebuilds it and fetches the list again. popupWindow3 is built once per
     * fragment instance and then reused.
     */
    private View popupView2;
    private PopupWindow popupWindow2;
    private View popupView3;
    private PopupWindow popupWindow3;
    private TranslateAnimation animation2;
    private TranslateAnimation animation3;
    /**
     * A fresh list is made on each rebuild of popupWindow2 and handed to a fresh adapter;
     * getDataListType appends into it.
     */
    private ZhuangZaiTypeAdapter zhuangZaiTypeAdapter;
    private List<String> zhuangZaiTypeList;

    //三级联动

    private OptionsPickerView pvNoLinkOptions;
    /**
     * Three independent columns of the loading-time picker. These same list objects are passed to
     * setNPicker in initNoLinkOptionsPicker, and the loadTimeList response fills them in place.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<String> options2Items = new ArrayList<>();
    private ArrayList<String> options3Items = new ArrayList<>();
    /**
     * Public and static, so the parsed city list outlives any one fragment instance; initCityData
     * clears it before refilling.
     */
    public static List<CityBean> citys = new ArrayList<>();
    /**
     * Decides which input okIDButton3 reads. true means charter freight from the popup's edit1 and
     * type "1"; false means per-ton freight from edit2 and type "2".
     */
    private boolean isSelectYunFei1 = true;//运费类型默认是包车   为true  为false时 就是按吨
    /**
     * Created in onCreateView on the main thread, so the refresh runnable runs there and may set
     * views; onDestroyView clears its queue.
     */
    private Handler handler; //首页数据的定时刷新

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.home1fragment_layout, container, false);
        // Binding must come before any access to the bound fields, starting with tv1 just below.
        unbinder = ButterKnife.bind(this, view);
        // The city label ends with three spaces; an empty stored city shows a location-failure
        // text instead.
        if (!TextUtils.isEmpty(SPTool.getSessionValue("scity"))) {
            tv1.setText(SPTool.getSessionValue("scity") + "   ");
        } else {
            tv1.setText("定位失败" + "   ");
        }
        s_jing = SPTool.getSessionValue("sstringj");
        s_wei = SPTool.getSessionValue("sstringw");

        // initCityData reads an asset synchronously, and getNoLinkData only starts a request. The
        // picker is therefore built at once around still-empty columns, which is why its select
        // handler returns early while any column is empty.
        initCityData();   //对城市的json数据解析
        getNoLinkData();   //得到装卸货时间
        initNoLinkOptionsPicker();//三级联动
        //刚启动时主动调用网络请求   延迟60毫秒后执行
        new Handler().postDelayed(new Runnable() {
            public void run() {
                getIndexInfo(SPTool.getSessionValue("sstringj"), SPTool.getSessionValue("sstringw"));
            }
        }, 60);


        // Without a stored uid no request is made, and auditState keeps its value, "2" on a fresh
        // instance.
        if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
            getUserInfo();
        }
        // EventBus refuses to register the same subscriber twice, so the check lets a recreated
        // view pass without an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getLoadTimeList();

        //启动定时器刷新首页数据
        handler = new Handler();
        // This refresh loop re-posts itself every 30000 ms until onDestroyView stops it. The first
        // tick comes 30 s after the view is created, so the 60 ms call above covers start-up.
        Runnable runnable = new Runnable() {
            // Each run sends one index request and schedules the next run 30000 ms later, so
            // requests are spaced 30 s apart for as long as the view exists.
            @Override
            public void run() {
                getIndexInfo(SPTool.getSessionValue("sstringj"), SPTool.getSessionValue("sstringw"));
                Log.e(TAG, "run: http 执行方法");
                handler.postDelayed(this, 30000);
            }
        };
        handler.postDelayed(runnable, 30000);
        return view;
    }

    private void getLoadTimeList() {
    }


    /**
     * 获取用户审核状态
     */
    private void getUserInfo() {
        // Reads the uid again here because the event handler also calls this method, whether or
        // not a user is logged in.
        if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
            Map<String, String> params = new HashMap<>();
            params.put("uid", SPTool.getSessionValue("uid"));
            Log.e(TAG, "getUserInfo: http 收到信息 更新个人资料");
            OkHttpHelper.getInstance().post(getActivity(), NetClass.BASE_URL + "userInfo", params, new BaseCallback<UserInfoBean>() {
                @Override
                public void onFailure(Request request, Exception e) {
                }

                @Override
                public void onResponse(Response response) {
                }

                @Override
                public void onSuccess(Response response, UserInfoBean resultBean) {
                    // Only "0", "1" and "2" are handled by the submit switch; any other value
                    // matches no case, so the submit then does nothing.
                    auditState = resultBean.getAuditState();
                }

                @Override
                public void onError(Response response, int code, Exception e) {

                }
            });
        }


    }

    /**
     * 得到首页信息
     *
     * @param s_jing  经度
     * @param s_wei   维度
     */
    private void getIndexInfo(String s_jing, String s_wei) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid")); //用户id  未登录是空
        params.put("lon", s_jing); //经度
        params.put("lat", s_wei); //维度
        Log.e(TAG, "getIndexInfo: 首页数据的经纬度   http " + s_jing + "--" + s_wei);
        OkHttpHelper.getInstance().post(getActivity(), NetClass.BASE_URL + "indexInfo", params, new BaseCallback<IndexBean>() {
            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onResponse(Response response) {
            }

            @Override
            public void onSuccess(Response response, IndexBean resultBean) {
                // Driver count text from the index response.
                tv2.setText(resultBean.getDrivers());

                // Any value other than "0" shows the second icon; the unread count itself is never
                // displayed.
                if (resultBean.getMsgs().equals("0")) {
                    messageImage.setImageResource(R.mipmap.xiaoxicui0);
                } else {
                    messageImage.setImageResource(R.mipmap.xiaoxicui1);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }


    /**
     * 背景变暗
     */
    private void lightoff() {
        // Dims the whole activity window to 30% alpha while a popup is open; lighton restores it
        // to 1.0. Both set the window attributes afresh each time, so repeated calls are harmless.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.3f;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 背景变亮
     */
    private void lighton() {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 1.0f;
        getActivity().getWindow().setAttributes(lp);
    }


    /**
     * 选择地址、货物、车长后的回调处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch below compares both codes, and a result with data == null returns before
        // touching any field, leaving the earlier choice in place.
        super.onActivityResult(requestCode, resultCode, data);

        // Codes 101 and 102 fill the same shipping and receiving fields as event types 11 and 12.
        // onClick opens the map picker for these results; an address-book pick comes through the
        // event bus.
        if (requestCode == 101 && resultCode == 1) {
            // A null result leaves the previous shipping address untouched.
            if (data == null) {
                return;
            }
            // The extras give lat before lng, while the event keywords give longitude first; both
            // end up in latFa and lngFa.
            poiNameFa = data.getStringExtra("poiName");
            latFa = data.getStringExtra("lat");
            lngFa = data.getStringExtra("lng");
            louFa = data.getStringExtra("lou");
            lianXiRenFa = data.getStringExtra("lianXiRen");
            userPhoneFa = data.getStringExtra("userPhone");

            provinceNameFa = data.getStringExtra("provinceName");
            cityNameFa = data.getStringExtra("cityName");
            townNameFa = data.getStringExtra("townName");

            tv3.setText(poiNameFa);
            fanTv1.setText(louFa + "     " + lianXiRenFa + "     " + userPhoneFa);
            Log.i(TAG, "onActivityResult:  发货地址 " + poiNameFa + "--" + latFa + "--" + lngFa + "--" + louFa + "--" + lianXiRenFa + "--" +
                    userPhoneFa + "--" + provinceNameFa + "--" + cityNameFa + "--" + townNameFa);
        }

        if (requestCode == 102 && resultCode == 1) {
            if (data == null) {
                return;
            }
            poiNameShou = data.getStringExtra("poiName");
            latShou = data.getStringExtra("lat");
            lngShou = data.getStringExtra("lng");
            louShou = data.getStringExtra("lou");
            lianXiRenShou = data.getStringExtra("lianXiRen");
            userPhoneShou = data.getStringExtra("userPhone");

            provinceNameShou = data.getStringExtra("provinceName");
            cityNameShou = data.getStringExtra("cityName");
            townNameShou = data.getStringExtra("townName");


            tv4.setText(poiNameShou);
            fanTv2.setText(louShou + "     " + lianXiRenShou + "     " + userPhoneShou);
            Log.i(TAG, "onActivityResult: 收货地址" + poiNameShou + "--" + latShou + "--" + lngShou + "--" + louShou + "--" +
                    lianXiRenShou + "--" + userPhoneShou + "--" + provinceNameShou + "--" + cityNameShou + "--" + townNameShou);
        }
        if (requestCode == 103 && resultCode == 1) {
            if (data == null) {
                return;
            }
            // Goods name returned by Select1Activity under the extra key huoWuNameString.
            goodsName = data.getStringExtra("huoWuNameString");
            tv5.setText(goodsName);
            Log.e(TAG, "onActivityResult: http 货物信息" + goodsName);
        }
        if (requestCode == 104 && resultCode == 1) {
            if (data == null) {
                return;
            }
            // Truck type and length returned by Select2Activity.
            cheChangName = data.getStringExtra("cheChangName");
            tv6.setText(cheChangName);
            Log.e(TAG, "onActivityResult:http 车长信息" + cheChangName);
        }

    }

    @OnClick({R.id.messageImage, R.id.tv1, R.id.llView1, R.id.llView2, R.id.llView3, R.id.llView4, R.id.llView5, R.id.llView6,
            R.id.llView7, R.id.okID})
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Only the messageImage case and the final okID
        // checks require a stored uid.
        switch (view.getId()) {
            case R.id.tv1:
                //重新定位
                intent = new Intent(getActivity(), SelectAddress1Activity.class);
                startActivity(intent);
                break;
            case R.id.messageImage:
                //消息列表
                if (TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    ToastFactory.getToast(getActivity(), "请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                intent = new Intent(getActivity(), MessageActivity.class);
                startActivity(intent);
                break;
            case R.id.llView1:
                //选择发货地
                intent = new Intent(getActivity(), SelectMap1Activity.class); //定位
                // The value passed in where equals the event type that getEventmessage uses to
                // fill the same side of the form: 11 for shipping, 12 for receiving.
                intent.putExtra("where", "11");   //11代表发货地址
                startActivityForResult(intent, 101);
                break;
            case R.id.llView2:
                //选择收货地
                intent = new Intent(getActivity(), SelectMap1Activity.class); //定位
                intent.putExtra("where", "12");   //12代表收货地址
                startActivityForResult(intent, 102);
                break;
            case R.id.llView3:
                //选择货物
                startActivityForResult(new Intent(getActivity(), Select1Activity.class), 103);
                break;
            case R.id.llView4:
                //选择车型车长
                startActivityForResult(new Intent(getActivity(), Select2Activity.class), 104);
                break;
            case R.id.llView5:
                //装货方式
                fabuMethod2();
                lightoff();//背景变暗
                // Both form inputs lose the keyboard so it does not cover the popup or picker that
                // opens from the bottom.
                KeyboardUtil.hideKeyboard(edit1);
                KeyboardUtil.hideKeyboard(edit2);
                break;
            case R.id.llView6:
                //装货时间
                pvNoLinkOptions.show();
                KeyboardUtil.hideKeyboard(edit1);
                KeyboardUtil.hideKeyboard(edit2);
                break;
            case R.id.llView7:
                //运费设置
                fabuMethod3();
                lightoff();//背景变暗
                KeyboardUtil.hideKeyboard(edit1);
                KeyboardUtil.hideKeyboard(edit2);
                break;
            // The checks run in a fixed order: shipping address, receiving address, goods,
            // quantity, truck, loading type, loading time, freight type, freight amount, login,
            // then audit state. The first failing check shows its toast and stops. Example: a
            // complete form without a uid opens LoginActivity and keeps every entered value. The
            // quantity is checked after trimming, and that trimmed check is the only validation it
            // gets.
            case R.id.okID:
                //发货
                //请先输入发货地址
                if (TextUtils.isEmpty(poiNameFa)) {
                    ToastFactory.getToast(getActivity(), "发货地址不能为空").show();
                    return;
                }
                //请先输入收货地址
                if (TextUtils.isEmpty(poiNameShou)) {
                    ToastFactory.getToast(getActivity(), "收货地址不能为空").show();
                    return;
                }
                //请先输入货物信息
                if (TextUtils.isEmpty(goodsName)) {
                    ToastFactory.getToast(getActivity(), "货物信息不能为空").show();
                    return;
                }
                //请先输入货物总数量
                if (TextUtils.isEmpty(edit1.getText().toString().trim())) {
                    ToastFactory.getToast(getActivity(), "货物总数量不能为空").show();
                    return;
                }
                if (TextUtils.isEmpty(cheChangName)) {
                    ToastFactory.getToast(getActivity(), "请先选择车型").show();
                    return;
                }
                if (TextUtils.isEmpty(zhuangHuoType)) {
                    ToastFactory.getToast(getActivity(), "请先选择货物装载方式").show();
                    return;
                }

                if (TextUtils.isEmpty(zhuangHuoTime)) {
                    ToastFactory.getToast(getActivity(), "请先选择装货时间").show();
                    return;
                }

                if (TextUtils.isEmpty(yunFeiType)) {
                    ToastFactory.getToast(getActivity(), "请先设置运费").show();
                    return;
                }
                if (TextUtils.isEmpty(freight)) {
                    ToastFactory.getToast(getActivity(), "请先设置运费金额").show();
                    return;
                }
                //登录
                if (TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    ToastFactory.getToast(getActivity(), "请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }

                // Example: with every field filled, a logged-in user whose userInfo returned "1"
                // sees the confirmation dialog, "0" gets a waiting toast, and "2" goes to the
                // profile page.
                switch (auditState) {
                    case "0":
                        ToastFactory.getToast(getActivity(), "用户正在审核,请耐心等待" + "\n").show();
                        break;
                    case "1":
                        fahuoTanDialog();
                        break;
                    case "2":
                        startActivity(new Intent(getActivity(), WanShanInfoActivity.class));
                        break;
                }
                break;
        }
    }

    /**
     * 发货确认弹窗
     */
    private void fahuoTanDialog() {
        // A new dialog is inflated on every submit. Because it is not cancelable, it closes only
        // through quxiaoTV, guanImage, or the result of the order request.
        final View view1 = getLayoutInflater().inflate(R.layout.dialog_goutong4, null);
        final MyDialog mMyDialog = new MyDialog(getActivity(), 0, 0, view1, R.style.DialogTheme2);
        mMyDialog.setCancelable(false);
        mMyDialog.show();
        view1.findViewById(R.id.quxiaoTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyDialog.dismiss();
            }
        });
        view1.findViewById(R.id.guanImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyDialog.dismiss();
            }
        });
        view1.findViewById(R.id.okID).setOnClickListener(new View.OnClickListener() {
            // Every form value is read when the dialog's button is pressed, not when the dialog
            // opens; the quantity is sent untrimmed and the remarks trimmed.
            @Override
            public void onClick(View v) {
                //启动发货  http请求
                FaHuoMethod(provinceNameFa, cityNameFa, townNameFa, poiNameFa, louFa, latFa, lngFa, lianXiRenFa, userPhoneFa, provinceNameShou, cityNameShou
                        , townNameShou, poiNameShou, louShou, latShou, lngShou, lianXiRenShou, userPhoneShou, goodsName, edit1.getText().toString(),
                        cheChangName, zhuangHuoType, zhuangHuoTime, edit2.getText().toString().trim(), yunFeiType, freight, mMyDialog);
            }
        });
    }

    /**
     * 发货http
     *
     * @param originProvince       始发省
     * @param originCity           始发市
     * @param originArea           始发地区
     * @param originTitle          始发位置标题
     * @param originDetail         始发详细位置
     * @param originLat            始发经纬度
     * @param originLon            始发经纬度
     * @param originUsername       始发联系人姓名
     * @param originPhone          始发联系人电话
     * @param destinationProvince  目的省
     * @param destinationCity      目的市
     * @param destinationArea      目的地区
     * @param destinationTitle     目的标题  详细位置
     * @param destinationDetail    目的 详细位置
     * @param destinationLat       目的 经纬度
     * @param destinationLon       目的 经纬度
     * @param destinationUsername  目的 联系人姓名
     * @param destinationPhone     目的 联系人电话
     * @param goods                商品
     * @param weight               商品重量
     * @param truck                车型车长
     * @param loadType             装载类型
     * @param loadTime             装载时间
     * @param remarks              备注
     * @param freightType          1:包车运费 2:按吨运费
     * @param freight              运费
     */
    private void FaHuoMethod(String originProvince, String originCity, String originArea, String originTitle, String originDetail,
                             String originLat, String originLon, String originUsername, String originPhone, String destinationProvince,
                             String destinationCity, String destinationArea, String destinationTitle, String destinationDetail, String destinationLat,
                             String destinationLon, String destinationUsername, String destinationPhone, String goods, String weight, String truck,
                             String loadType, String loadTime, String remarks, String freightType, String freight, final MyDialog mMyDialog) {
        // Keys are sent as listed; the coordinate arguments arrive latitude first, matching the
        // parameter order originLat, originLon.
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("originProvince", originProvince); //始发省
        params.put("originCity", originCity);  //市
        params.put("originArea", originArea);  //地区
        params.put("originTitle", originTitle);   //始发位置标题
        params.put("originDetail", originDetail); //始发详细位置
        params.put("originLon", originLon); //始发经纬度
        params.put("originLat", originLat);//始发经纬度
        params.put("originUsername", originUsername); //始发联系人姓名
        params.put("originPhone", originPhone);//始发联系人电话
        params.put("destinationProvince", destinationProvince);
        params.put("destinationCity", destinationCity);
        params.put("destinationArea", destinationArea);
        params.put("destinationTitle", destinationTitle);
        params.put("destinationDetail", destinationDetail);
        params.put("destinationLon", destinationLon);
        params.put("destinationLat", destinationLat);
        params.put("destinationUsername", destinationUsername);
        params.put("destinationPhone", destinationPhone);
        params.put("goods", goods);
        params.put("weight", weight);
        params.put("truck", truck);
        params.put("loadType", loadType);
        params.put("loadTime", loadTime);  //装车时间
        params.put("remarks", remarks);
        params.put("freightType", freightType);//运费类型
        params.put("freight", freight);//运费金额
        // On success the form is reset and a success page opens. On error only the dialog is
        // closed, so the user can submit the same values again.
        OkHttpHelper.getInstance().post(getActivity(), NetClass.BASE_URL + "addOrder", params, new SpotsCallBack<PhoneStateBean>(getActivity()) {
            @Override
            public void onSuccess(Response response, PhoneStateBean resultBean) {
                // Type 3 with all ten payload fields null; this fragment's own handler ignores it,
                // so only other subscribers react.
                EventBus.getDefault().post(new MessageEvent(3, null, null, null, null, null, null, null,
                        null, null, null));
                // Clearing poiNameFa and poiNameShou is enough to make the next submit ask for
                // both addresses again, because those are the only address fields the validation
                // reads.
                poiNameFa = "";    //发货地址
                tv3.setText("请选择发货地址");
                fanTv1.setText("");
                poiNameShou = "";    //收货地址
                tv4.setText("请选择收货地址");
                fanTv2.setText("");
                goodsName = "";   //货物名称
                edit1.setText("");
                tv5.setText("请选择货物");
                cheChangName = "";  //车型车长
                tv6.setText("请选择车长");
                zhuangHuoType = ""; //装货类型
                tv7.setText("请选择货物装载方式");
                zhuangHuoTime = ""; //装货时间
                tv8.setText("请选装货时间");
                yunFeiType = "";    //运费类型
                tv9.setText("请设置运费");
                edit2.setText("");   //清空备注
                ToastFactory.getToast(getActivity(), resultBean.getResultNote()).show();
                // The dialog closes first; the success page is started 500 ms later on the main
                // looper.
                mMyDialog.dismiss();
                //启动发货成功界面
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        startActivity(new Intent(getActivity(), FaHuoSuccessActivity.class));
                    }
                }, 500);

            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // Form values are kept, so a retry does not need any re-entry.
                mMyDialog.dismiss();
            }
        });
    }

    /**
     * 装载方式
     */
    private void fabuMethod2() {
        // While popupWindow2 is non-null, it is reused with the list it already holds and no new
        // request is sent.
        if (popupWindow2 == null) {
            Log.e(TAG, "fabuMethod2:  http 创建了这个页面");
            popupView2 = View.inflate(getActivity(), R.layout.pop_layout_zhuang_type_layout, null);
            TextView okIDButton2 = popupView2.findViewById(R.id.okIDButton);
            RecyclerView recyclerView = popupView2.findViewById(R.id.recyclerView);
            //装载方式列表
            zhuangZaiTypeList = new ArrayList<>();
            zhuangZaiTypeAdapter = new ZhuangZaiTypeAdapter(getActivity(), zhuangZaiTypeList);
            recyclerView.setAdapter(zhuangZaiTypeAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            zhuangZaiTypeAdapter.setOnItemClickListener(new ZhuangZaiTypeAdapter.OnItemClickListener() {
                @Override
                public void OnItemClickListener(int position, String name) {
                    // A row click stores the name and closes the popup without resetting
                    // popupWindow2, so the next open shows the same list; the dismiss listener
                    // restores the window alpha.
                    tv7.setText(name);
                    zhuangHuoType = name;
                    popupWindow2.dismiss();
                }
            });
            //发起http请求
            getDataListType(recyclerView);

            // Full width and content height; the popup is created before any response can arrive,
            // so it may open with an empty list.
            popupWindow2 = new PopupWindow(popupView2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lighton();
                }
            });
            // Confirm closes the popup and shows a toast. 500 ms later popupWindow2 becomes null,
            // so the next open rebuilds the popup and fetches the list again.
            okIDButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow2.dismiss();
                    lighton();
                    ToastFactory.getToast(getActivity(), "货物装载方式").show();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            popupWindow2 = null;
                        }
                    }, 500);
                }
            });

            // With a background drawable, focus and outside touches enabled, a touch outside the
            // popup or the back key dismisses it, and that dismissal runs the listener that calls
            // lighton.
            popupWindow2.setBackgroundDrawable(new BitmapDrawable());
            popupWindow2.setFocusable(true);
            popupWindow2.setOutsideTouchable(true);

            // Moves the popup's Y position from one parent height below to its final place in 200
            // ms with acceleration, which makes it slide up from the bottom.
            animation2 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f);
            animation2.setInterpolator(new AccelerateInterpolator());
            animation2.setDuration(200);

            // Cancel behaves like confirm but shows no toast: it dismisses the popup and resets
            // popupWindow2 after 500 ms.
            popupView2.findViewById(R.id.cancelImage).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow2.dismiss();
                    lighton();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            popupWindow2 = null;
                        }
                    }, 500);
                }
            });
        }
        // Showing an already visible popup again is avoided by dismissing it first; the dismissal
        // also brightens the window, which the caller then dims again.
        if (popupWindow2.isShowing()) {
            popupWindow2.dismiss();
            lighton();
        }
        // The anchor is looked up in the activity's layout by R.id.setting, not in this fragment's
        // view; only its window is used, since the position comes from the gravity.
        popupWindow2.showAtLocation((View) getActivity().findViewById(R.id.setting), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupView2.startAnimation(animation2);
    }

    /**
     * 获取货物装载方式
     *
     * @param recyclerView
     */
    private void getDataListType(final RecyclerView recyclerView) {
        Map<String, String> params = new HashMap<>();
        // Sent with no parameters; only onSuccess changes anything.
        OkHttpHelper.getInstance().post(getActivity(), NetClass.BASE_URL + "loadTypeList", params, new BaseCallback<CheListBean>() {
            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, CheListBean resultBean) {
                // A null list changes nothing. An empty list hides the RecyclerView, and a
                // non-empty one shows it. Since each rebuild makes exactly one request into a
                // fresh list, entries are not doubled.
                if (resultBean.getDataList() != null) {
                    if (resultBean.getDataList().size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    zhuangZaiTypeList.addAll(resultBean.getDataList());
                    zhuangZaiTypeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * 运费设置
     */
    private void fabuMethod3() {
        //运费设置
        if (popupWindow3 == null) {
            // Built once and never reset, so the selected freight mode, the radio icons and
            // isSelectYunFei1 carry over from one opening to the next.
            popupView3 = View.inflate(getActivity(), R.layout.pop_layout_yunfei_layout, null);
            TextView okIDButton3 = popupView3.findViewById(R.id.okIDButton);
            ImageView imageState1 = popupView3.findViewById(R.id.imageState1);
            ImageView imageState2 = popupView3.findViewById(R.id.imageState2);
            LinearLayout llView1 = popupView3.findViewById(R.id.llView1);
            LinearLayout llView2 = popupView3.findViewById(R.id.llView2);
            LinearLayout llView3 = popupView3.findViewById(R.id.llView3);
            // These local edit1 and edit2 shadow the bound fields of the same name. Inside this
            // block, edit1 is the charter amount and edit2 the per-ton amount, not the quantity
            // and the remarks.
            EditText edit1 = popupView3.findViewById(R.id.edit1);
            EditText edit2 = popupView3.findViewById(R.id.edit2);
            // Selects charter mode: shows the charter input, hides llView3 and swaps the two state
            // icons.
            llView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isSelectYunFei1 = true;
                    edit1.setVisibility(View.VISIBLE);
                    llView3.setVisibility(View.INVISIBLE);
                    imageState1.setImageResource(R.mipmap.zhifu_yixuan);
                    imageState2.setImageResource(R.mipmap.zhifu_weixuan);
                }
            });
            // Selects per-ton mode: hides the charter input, shows llView3 and swaps the icons the
            // other way.
            llView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isSelectYunFei1 = false;
                    edit1.setVisibility(View.INVISIBLE);
                    llView3.setVisibility(View.VISIBLE);
                    imageState2.setImageResource(R.mipmap.zhifu_yixuan);
                    imageState1.setImageResource(R.mipmap.zhifu_weixuan);
                }
            });
            popupWindow3 = new PopupWindow(popupView3, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow3.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lighton();
                }
            });
            // An empty amount shows a toast and keeps the popup open with nothing saved. Example:
            // in per-ton mode with "120" entered, freight becomes "120", yunFeiType becomes "2",
            // tv9 shows the per-ton text with 120, and the input is cleared.
            okIDButton3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSelectYunFei1) {
                        if (TextUtils.isEmpty(edit1.getText().toString().trim())) {
                            ToastFactory.getToast(getActivity(), "包车运费不能为空").show();
                            return;
                        }
                        freight = edit1.getText().toString().trim();
                        yunFeiType = "1";
                        tv9.setText("包车 " + edit1.getText().toString().trim() + "元");
                        edit1.setText("");
                        popupWindow3.dismiss();
                        lighton();
                    } else {
                        if (TextUtils.isEmpty(edit2.getText().toString().trim())) {
                            ToastFactory.getToast(getActivity(), "按吨计算运费不能为空").show();
                            return;
                        }
                        freight = edit2.getText().toString().trim();
                        yunFeiType = "2";
                        tv9.setText("按吨计算 " + edit2.getText().toString().trim() + "元/吨");
                        edit2.setText("");
                        popupWindow3.dismiss();
                        lighton();
                    }
                }
            });

            // Same dismiss setup as popupWindow2: a touch outside or the back key closes the popup
            // and the dismiss listener restores the window alpha.
            popupWindow3.setBackgroundDrawable(new BitmapDrawable());
            popupWindow3.setFocusable(true);
            popupWindow3.setOutsideTouchable(true);

            animation3 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f);
            animation3.setInterpolator(new AccelerateInterpolator());
            animation3.setDuration(200);

            // Cancel keeps any freight saved earlier, because only the confirm button writes
            // freight and yunFeiType.
            popupView3.findViewById(R.id.cancelImage).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow3.dismiss();
                    lighton();
                }
            });
        }
        if (popupWindow3.isShowing()) {
            popupWindow3.dismiss();
            lighton();
        }
        // Centered in the window, unlike the loading-type popup, but it uses the same slide-up
        // animation.
        popupWindow3.showAtLocation((View) getActivity().findViewById(R.id.setting), Gravity.CENTER, 0,0);
        popupView3.startAnimation(animation3);
    }


    /**
     * Parses the asset allcity.json into CityBean objects, using Gson for each element of the
     * top-level array.
     */
    private void initCityData() {
        /**
         * 解析城市
         */
        JsonParser parser = new JsonParser();
        // Each array element is mapped to a CityBean and put in the static citys list. That list
        // is shared by every instance of this fragment, so it is refilled, not extended.
        JsonArray jsonArray = parser.parse(getJson("allcity.json", getContext())).getAsJsonArray();
        Gson gson = new Gson();
        citys.clear();
        for (JsonElement jsonElement : jsonArray) {
            CityBean accountBean = gson.fromJson(jsonElement, CityBean.class);
            citys.add(accountBean);
        }
        // Sorted by the first pinyin letter of each city name. Collections.sort is stable, so two
        // cities that both start with "B" keep their order from the asset file.
        Collections.sort(citys, new CityComparator());

    }


    /**
     * Compares only the letters returned by PinyinUtil.getFirstLetter, so cities with the same
     * letter count as equal.
     */
    private class CityComparator implements Comparator<CityBean> {
        @Override
        public int compare(CityBean lhs, CityBean rhs) {
            String a = PinyinUtil.getFirstLetter(lhs.getCitysName());
            String b = PinyinUtil.getFirstLetter(rhs.getCitysName());
            return a.compareTo(b);
        }
    }

    /**
     * Reads an asset file line by line into one string. On an IOException it returns whatever was
     * read before the error, which can be an empty string.
     */
    public String getJson(String fileName, Context context) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            // Line breaks are dropped when the lines are joined; JSON treats them only as
            // whitespace, so the parsed result does not change.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            bf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    //获取装载时间
    private void getNoLinkData() {

        // Sent with no parameters; the result fills the three loading-time columns.
        Map<String, String> params = new HashMap<>();
        OkHttpHelper.getInstance().post(getActivity(), NetClass.BASE_URL + "loadTimeList", params, new BaseCallback<LoadTimeBean>() {
            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onResponse(Response response) {
            }

            @Override
            public void onSuccess(Response response, LoadTimeBean resultBean) {
                List<LoadTimeBean.DataListBean> dataList = resultBean.getDataList();
                // Each entry goes to a column by its type: "1" goes to options1Items, "2" to
                // options2Items and "3" to options3Items. Entries of any other type are dropped.
                // A new view fetches the list again, so the columns are refilled, not extended.
                options1Items.clear();
                options2Items.clear();
                options3Items.clear();
                // Each entry is tested against every type separately, and a title lands in exactly
                // one column when its type is "1", "2" or "3".
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).getType().equals("1")) {
                        options1Items.add(dataList.get(i).getTitle());
                    }
                    if (dataList.get(i).getType().equals("2")) {
                        options2Items.add(dataList.get(i).getTitle());
                    }
                    if (dataList.get(i).getType().equals("3")) {
                        options3Items.add(dataList.get(i).getTitle());
                    }
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });

    }

    //三级联动类型  非联动
    private void initNoLinkOptionsPicker() {// 不联动的多级选项

        // Called when the user confirms the picker, with the selected row index for each of the
        // three columns.
        pvNoLinkOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                // Until the loadTimeList response arrives the columns are empty, and there is
                // nothing to choose.
                if (options1Items.isEmpty() || options2Items.isEmpty() || options3Items.isEmpty()) {
                    return;
                }
                // Joins the three chosen titles with single spaces. Example: indices 0, 2, 1 give
                // options1Items[0], options2Items[2] and options3Items[1] separated by spaces;
                // this text is shown in tv8 and later sent as loadTime.
                zhuangHuoTime = options1Items.get(options1) + " " + options2Items.get(option2) + " " + options3Items.get(options3);
                Log.i(TAG, "onOptionsSelect: " + zhuangHuoTime);
                tv8.setText(zhuangHuoTime);
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
            }
        })
                .setItemVisibleCount(5) //设置显示行数
                .build();
        // setNPicker makes the three columns independent, so a choice in one column does not
        // change the rows offered in the others.
        pvNoLinkOptions.setNPicker(options1Items, options2Items, options3Items);
        // Every column starts at its first row.
        pvNoLinkOptions.setSelectOptions(0, 0, 0);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bound view fields are released here, so the refresh loop and the bus subscription,
        // which both touch them, end here too; onCreateView starts them again.
        handler.removeCallbacksAndMessages(null);
        // The isRegistered check in onCreateView covers the case where registration happened
        // earlier, so here the fragment is always registered.
        EventBus.getDefault().unregister(this);
        // Unbinding comes last, after everything that writes to the bound views has been stopped.
        unbinder.unbind();
    }
}
