/*
 * Shows the order-management screen: five tabs of order lists in a ViewPager, plus two count
 * badges filled from an order-list request. onCreateView inflates the layout, registers with
 * EventBus, sends the first count request and then wires the five child fragments to the tabs.
 * EventBus messages of type 1 or 3 repeat that request, so the badges refresh while the view is
 * registered, and onDestroyView unregisters. Every call passes nowPageIndex and an empty state,
 * and only the two counts from the reply are used.
 */
package com.lx.huoyunuser.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lx.huoyunuser.R;
import com.lx.huoyunuser.base.BaseFragment;
import com.lx.huoyunuser.bean.OrderListBean;
import com.lx.huoyunuser.common.MessageEvent;
import com.lx.huoyunuser.http.BaseCallback;
import com.lx.huoyunuser.http.OkHttpHelper;
import com.lx.huoyunuser.net.NetClass;
import com.lx.huoyunuser.utils.SPTool;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//订单管理
public class Home2Fragment extends BaseFragment {

    private static final String TAG = "Home2Fragment";

    private ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * Both arrays are indexed by tab position, so slot i of the fragments must match slot i of the
     * titles; their shared length of 5 sets the page count.
     */
    private Fragment[] mFragmentArrays = new Fragment[5];
    private String[] mTabTitles = new String[5];

    /**
     * Hands out the pre-built fragment instances instead of creating pages on demand, and reads
     * titles from the same index so tab labels line up with pages.
     */
    final class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentArrays[position];
        }

        @Override
        public int getCount() {
            return mFragmentArrays.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabTitles[position];
        }
    }

    /**
     * POSTING runs the handler on whichever thread posted the event, so a post from a background
     * thread reaches getOrderList on that thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = false)
    public void getEventmessage(MessageEvent event) {
        // Types 1 and 3 do the same refresh; any other type is ignored.
        switch (event.getMessageType()) {
            case 1:
                //刷新列表
                getOrderList(String.valueOf(nowPageIndex),"");
                break;
            case 3:
                getOrderList(String.valueOf(nowPageIndex),"");
                break;
            default:
                break;
        }
    }

    private TextView tv1Number,tv2Number;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.home2fragment_layout, container, false);

        //通过注解绑定
        if (!EventBus.getDefault().isRegistered(this))//加上判断
        {
            EventBus.getDefault().register(this);
        }

        viewPager = view.findViewById(R.id.viewPager);
        tabLayout = view.findViewById(R.id.tabLayout);
        tv1Number = view.findViewById(R.id.tv1Number);
        tv2Number = view.findViewById(R.id.tv2Number);

        // The success callback writes to tv1Number and tv2Number, so those views must be found
        // before the request is sent.
        getOrderList(String.valueOf(nowPageIndex),"");

        mTabTitles[0] = "全部";
        mTabTitles[1] = "待审核";
        mTabTitles[2] = "进行中";
        mTabTitles[3] = "已拒绝";
        mTabTitles[4] = "已完成";
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        mFragmentArrays[0] = OrderFragment1.newInstance();
        mFragmentArrays[1] = OrderFragment2.newInstance();
        mFragmentArrays[2] = OrderFragment3.newInstance();
        mFragmentArrays[3] = OrderFragment4.newInstance();
        mFragmentArrays[4] = OrderFragment5.newInstance();
        PagerAdapter mAdapter = new MyViewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(mAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // A limit of 5 is at least the other four pages, so every tab stays alive once created
        // instead of being rebuilt on swipe.
        viewPager.setOffscreenPageLimit(mTabTitles.length);

        return view;
    }

    private int totalPage = 1;
    private int nowPageIndex = 1;
    private String number1 = "0",number2 = "0";
    private void getOrderList(String pageNum,String type){
        // With no stored uid, nothing is sent and the badges keep whatever text they already show.
        if(!TextUtils.isEmpty(SPTool.getSessionValue("uid"))){
            Map<String, String> params = new HashMap<>();
            params.put("uid",SPTool.getSessionValue("uid"));
            params.put("pageNo",pageNum);
            params.put("pageSize","10");
            // An empty state is passed on every call, so the counts are not narrowed to one order
            // state.
            params.put("state",type);
            Log.e(TAG, "getOrderList: http 刷新列表");
            BaseCallback callback = new BaseCallback<OrderListBean>() {
                @Override
                public void onFailure(Request request, Exception e) {
                    //访问失败回调
                }

                @Override
                public void onResponse(Response response) {

                }

                @Override
                public void onSuccess(Response response, OrderListBean resultBean) {
                    // The reply's count1 goes to the first badge and count2 to the second; a count
                    // of "5" is shown as "(5)".
                    number1 = resultBean.getCount1();
                    number2 = resultBean.getCount2();

                    tv1Number.setText("("+number1+")");
                    tv2Number.setText("("+number2+")");

                }

                @Override
                public void onError(Response response, int code, Exception e) {

                }
            };

            //需要Activity发请求
            OkHttpHelper.getInstance().post(getActivity(),NetClass.BASE_URL+"orderList",params,callback);

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // the subscription drives this view, so it ends with it; onCreateView registers again
        EventBus.getDefault().unregister(this);
    }
}
