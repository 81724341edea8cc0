/*
 * Picker for vehicle type and length. truckList fills a one-line list. Tapping a row returns its
 * text as "cheChangName" with result code 1 and finishes. A failed request leaves only the empty
 * view.
 */
package com.lx.huoyunuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lx.huoyunuser.R;
import com.lx.huoyunuser.base.BaseActivity;
import com.lx.huoyunuser.bean.CheListBean;
import com.lx.huoyunuser.http.OkHttpHelper;
import com.lx.huoyunuser.http.SpotsCallBack;
import com.lx.huoyunuser.net.NetClass;

import java.util.HashMap;

import okhttp3.Response;

//选择车型车长
public class Select2Activity extends BaseActivity {
    @BindView(R.id.listView)
    ListView listView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.list_activity);
        ButterKnife.bind(this);
        topTitle.setText("选择车型车长");
        listView.setEmptyView(findViewById(R.id.noDataTv));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The cast to String requires the adapter to be built from a list of strings,
                // which is what getDataList supplies here.
                intent.putExtra("cheChangName", (String) parent.getItemAtPosition(position));
                setResult(1, intent);
                finish();
            }
        });
        getDataList();
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
    }

    private void getDataList() {
        // No parameters are sent; the response is read as CheListBean, the same type the goods
        // picker uses.
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "truckList", new HashMap<String, String>(), new SpotsCallBack<CheListBean>(mContext) {
            @Override
            public void onSuccess(Response response, CheListBean resultBean) {
                listView.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, resultBean.getDataList()));
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }
}
