/*
 * Shows the user's earnings screen: a balance fetched from the server, and two fragment pages
 * under tabs whose titles carry the two amounts passed in the launching Intent. onCreate builds
 * the views once through init. onResume posts a userBalance request each time the screen comes to
 * the front, so the balance is fetched again after returning from the withdrawal screen that
 * tvButton2 opens. The pages are created once and stored in mFragmentArrays. The inner adapter
 * hands them out and reads mTabTitles, so both arrays must be filled before the adapter is
 * attached.
 */
package com.lx.huoyunuser.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lx.huoyunuser.R;
import com.lx.huoyunuser.bean.UserMoney;
import com.lx.huoyunuser.dialog.TimeChooseDialogFra;
import com.lx.huoyunuser.fragment.MyMoney1Fragment;
import com.lx.huoyunuser.fragment.MyMoney2Fragment;
import com.lx.huoyunuser.http.BaseCallback;
import com.lx.huoyunuser.http.OkHttpHelper;
import com.lx.huoyunuser.net.NetClass;
import com.lx.huoyunuser.utils.SPTool;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class MyMoneyActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "MyMoneyActivity";
    private ImageView imageFanHui;
    private TextView tvButton1, tvButton2, tvAllMoney,time;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Intent intent;

    /**
     * Both arrays are indexed by page position and must stay the same length, because getCount
     * reads one array and getPageTitle reads the other.
     */
    private Fragment[] mFragmentArrays = new Fragment[2];
    private String[] mTabTitles = new String[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The translucent status bar flag is added only on KitKat and later, and before
        // setContentView attaches the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.mymoney_activity);

        init();
    }

    private void init() {
        imageFanHui = findViewById(R.id.imageFanHui);
        tvButton1 = findViewById(R.id.tvButton1);
        tvButton2 = findViewById(R.id.tvButton2);
        tvAllMoney = findViewById(R.id.tvAllMoney);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        time = findViewById(R.id.time);


        // The current time is formatted to the second and is only printed and logged; it does not
        // reach any view.
        long now = System.currentTimeMillis();
        Date d = new Date();
        d.setTime(now);
        SimpleDateFormat formatStart = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        System.out.println("格式化后的时间------->" + formatStart.format(d) + "");
        Log.i(TAG, "格式化后的时间------->" + formatStart.format(d) + "");


        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        //过去一月
        c.add(Calendar.MONTH, -1);
        // Calendar clamps the day when it steps back a month, so day 31 becomes day 30 when the
        // previous month has 30 days. The date part is then given a midnight time and, like the
        // time above, is only logged.
        Date m = c.getTime();
        String mon = format.format(m) + " 00:00:00";
        System.out.println("输出的结果---->>>>" + mon);
        Log.i(TAG, "输出的结果---->>>>" + mon);


        // A new dialog is built on each tap and shown through the support fragment manager under
        // the tag Menu. The chosen start and end times are only logged and do not filter the
        // pages.
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeChooseDialogFra mMenu = new TimeChooseDialogFra();
                mMenu.setOnConfirmClick(new TimeChooseDialogFra.OnConfirmClick() {
                    @Override
                    public void onConform(String startTime, String endTime) {
                        Log.i(TAG, "onConform: "+startTime + "-----" + endTime);
                    }
                }).show(getSupportFragmentManager(), "Menu");
            }
        });


        imageFanHui.setOnClickListener(this);
        tvButton1.setOnClickListener(this);
        tvButton2.setOnClickListener(this);

        // A missing extra is joined as the text null, so a tab would read, for example, 总收入 null.
        String money1 = getIntent().getStringExtra("money1");
        String money2 = getIntent().getStringExtra("money2");

        mTabTitles[0] = "总收入 " + money1;
        mTabTitles[1] = "已提现 " + money2;

        // MODE_FIXED spreads the two tabs across the width instead of letting them scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        mFragmentArrays[0] = MyMoney1Fragment.newInstance();
        mFragmentArrays[1] = MyMoney2Fragment.newInstance();

        PagerAdapter pagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager takes the tab titles from the adapter's getPageTitle, so the adapter
        // has to be set on the pager first.
        tabLayout.setupWithViewPager(viewPager);
        // With two pages, a limit of 2 keeps both alive, so switching tabs does not destroy the
        // other page's view.
        viewPager.setOffscreenPageLimit(mTabTitles.length);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetching here rather than in onCreate requests the balance again every time the activity
        // resumes.
        getUserMoney();

    }

    private void getUserMoney() {
        Map<String, String> params = new HashMap<>();
        // The uid comes from the stored session. On success the balance string replaces the text
        // of tvAllMoney. The three failure callbacks are empty, so after an error the previous
        // text stays.
        params.put("uid", SPTool.getSessionValue("uid"));
        OkHttpHelper.getInstance().post(this, NetClass.BASE_URL + "userBalance", params, new BaseCallback<UserMoney>() {
            @Override
            public void onSuccess(Response response, UserMoney userMoney) {
                tvAllMoney.setText(userMoney.getBalance());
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

    @Override
    public void onClick(View v) {
        // Only the back image and tvButton2 have cases here. tvButton1 is registered in init but
        // matches no case, so its taps end without any action.
        switch (v.getId()) {
            case R.id.imageFanHui:
                finish();
                break;

            case R.id.tvButton2:
                // 去提现
                intent = new Intent(this, TiXianActivity.class);
                startActivity(intent);
                break;
        }
    }


    /**
     * A non-static inner class, so it can read the activity's two arrays. FragmentPagerAdapter
     * calls getItem only when no fragment exists yet for a position, so returning the stored
     * instances keeps one fragment per page.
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
}
