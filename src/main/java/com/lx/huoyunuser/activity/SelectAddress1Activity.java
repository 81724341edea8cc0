/*
 * Builds a city picker from Home1Fragment.citys, adding a header row each time the first pinyin
 * letter changes. rows holds the displayed strings, and isCity marks at the same index whether a
 * row is a city or a header, so the two lists must grow together. Tapping a city saves it to the
 * session as "scity", posts a MessageEvent with code 10 carrying the stored "sstringj" and
 * "sstringw" values, and closes. Header taps do nothing.
 */
package com.lx.huoyunuser.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lx.huoyunuser.R;
import com.lx.huoyunuser.base.BaseActivity;
import com.lx.huoyunuser.city.CityBean;
import com.lx.huoyunuser.city.PinyinUtil;
import com.lx.huoyunuser.common.MessageEvent;
import com.lx.huoyunuser.fragment.Home1Fragment;
import com.lx.huoyunuser.utils.SPTool;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//选择城市 (按首字母分组)
public class SelectAddress1Activity extends BaseActivity {
    @BindView(R.id.listView)
    ListView listView;
    private List<String> rows = new ArrayList<>();
    /**
     * Runs parallel to rows: false for letter headers and true for cities; onItemClick uses it to
     * ignore header taps.
     */
    private List<Boolean> isCity = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.list_activity);
        ButterKnife.bind(this);
        topTitle.setText("选择城市");
        String letter = "";
        //Home1Fragment.citys 已按首字母排好序
        for (CityBean city : Home1Fragment.citys) {
            String first = PinyinUtil.getFirstLetter(city.getCitysName());
            // A header is added only when the letter changes, so cities starting A, A, B give rows
            // A, city, city, B, city; cities out of order would repeat a letter header.
            if (!first.equals(letter)) {
                letter = first;
                rows.add(letter);
                isCity.add(false);
            }
            rows.add(city.getCitysName());
            isCity.add(true);
        }
        listView.setEmptyView(findViewById(R.id.noDataTv));
        listView.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isCity.get(position)) {
                    // The name comes from rows at the tapped position, which is a city because
                    // isCity was checked first.
                    SPTool.addSessionMap("scity", rows.get(position));
                    //通知首页显示所选城市
                    EventBus.getDefault().post(new MessageEvent(10, SPTool.getSessionValue("sstringj"), SPTool.getSessionValue("sstringw"), null, null, null, null, null, null, null, null));
                    finish();
                }
            }
        });
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
    }
}
