/*
 * Lists the user's saved addresses in a RecyclerView and lets the user pick, edit, delete or add
 * one. The list is fetched again from the addressList endpoint in every onResume, so coming back
 * from AddMyAddressActivity shows the server's current rows. The "where" extra decides how a
 * picked address is handed back: as an activity result when it is absent, or as an EventBus
 * MessageEvent when it is "11" or "12". Deleting calls deleteAddress and, on success, drops the
 * row from allList, which the adapter reads from.
 */
package com.lx.huoyunuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.lx.huoyunuser.R;
import com.lx.huoyunuser.adapter.MyAddressAdapter;
import com.lx.huoyunuser.base.BaseActivity;
import com.lx.huoyunuser.base.MyAddressBean;
import com.lx.huoyunuser.common.MessageEvent;
import com.lx.huoyunuser.http.BaseCallback;
import com.lx.huoyunuser.http.CommonBean;
import com.lx.huoyunuser.http.OkHttpHelper;
import com.lx.huoyunuser.http.SpotsCallBack;
import com.lx.huoyunuser.net.NetClass;
import com.lx.huoyunuser.utils.SPTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class MyAddressActivity extends BaseActivity {
    /**
     * Built once in init over allList, so every later change to allList must be followed by
     * notifyDataSetChanged on it.
     */
    private MyAddressAdapter myAddressAdapter;
    /**
     * Shared with the adapter by reference, so it is cleared and refilled in place, never
     * replaced.
     */
    private List<MyAddressBean.DataListBean> allList;
    /**
     * Null sends the pick back through setResult; "11" and "12" choose the EventBus event code;
     * any other value sends nothing before the screen closes.
     */
    private String where;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.myaddress_activity);
        ButterKnife.bind(this);
        init();
    }
    private void init() {
        topTitle.setText("常用地址");
        where = getIntent().getStringExtra("where");//记录从哪里进来的
        allList = new ArrayList<>();
        myAddressAdapter = new MyAddressAdapter(mContext, allList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(myAddressAdapter);
        myAddressAdapter.setOnItemClickListener(new MyAddressAdapter.OnItemClickListener() {
            @Override
            public void OnItemClickListener(View view, int position, String id, String userName, String lat, String lng, String provinceName, String cityName, String townName, String title, String detail, String phone) {
                switch (view.getId()) {
                    case R.id.llView1:
                        // With no "where" extra, the address goes back as result code 1 with
                        // poiName, coordinates, region names, contact name, detail and phone.
                        if (where == null) {
                            //从地图选点页进来: 返回给 SelectMap1Activity
                            setResult(1, new Intent().putExtra("poiName", title).putExtra("lat", lat).putExtra("lng", lng)
                                    .putExtra("provinceName", provinceName).putExtra("cityName", cityName).putExtra("townName", townName)
                                    .putExtra("userName", userName).putExtra("detail", detail).putExtra("phone", phone));
                        } else switch (where){
                            // The event code equals the where value, e.g. where "12" posts
                            // MessageEvent(12, ...), and the last argument is always null here.
                            case "11":
                                EventBus.getDefault().post(new MessageEvent(11, title, provinceName, cityName, townName, detail, userName, phone, lng, lat, null));
                                break;
                            case "12":
                                EventBus.getDefault().post(new MessageEvent(12, title, provinceName, cityName, townName, detail, userName, phone, lng, lat, null));
                                break;
                        }
                        // Closing waits 500 ms on a Handler tied to the main looper, after the
                        // result or event is already set.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 500);
                        break;
                    case R.id.tv1ButtonDel:
                        // The dialog helper is set up with this context before the alert is built.
                        StyledDialog.init(mContext);
                        StyledDialog.buildIosAlert("", "\r是否删除地址?", new MyDialogListener() {
                            @Override
                            public void onFirst() {

                            }

                            @Override
                            public void onSecond() {
                                // Only the second button (确定) deletes; the first button runs no
                                // code.
                                delMyAddID(position, id);
                            }
                        }).setBtnColor(R.color.mainColor2, R.color.mainColor1, 0)
                                .setBtnText("取消", "确定")
                                .show();
                        break;
                    case R.id.tv2ButtonEdit:
                        // Edit opens AddMyAddressActivity with the row id in addId; the add button
                        // sends an empty addId instead.
                        intent = new Intent(mContext, AddMyAddressActivity.class);
                        intent.putExtra("addId", id);
                        startActivity(intent);
                        break;
                }
            }
        });
        // Tapping tvName returns a fixed poiName and fixed coordinates as result code 1 and closes
        // at once, without the 500 ms delay of a row pick.
        TextView tvName=findViewById(R.id.tvName);
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data=new Intent();
                data.putExtra("poiName","北京西站");
                data.putExtra("lat","116.322228");
                data.putExtra("lng","39.894383");
                setResult(1,data);
                finish();
            }
        });
    }
    /**
     * Deletes one address on the server; position is the adapter index taken at click time and is
     * used only after the request succeeds.
     */
    private void delMyAddID(int position, String addressId) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("addressId", addressId);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "deleteAddress", params, new SpotsCallBack<CommonBean>(mContext) {

            @Override
            public void onSuccess(Response response, CommonBean resultBean) {
                // The row is removed locally without a refetch, and onError leaves the list as it
                // was.
                allList.remove(position);
                myAddressAdapter.notifyDataSetChanged();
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

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * One Intent field shared by the edit click and the add button.
     */
    private Intent intent;
    @BindView(R.id.noDataLinView)
    LinearLayout noDataLinView;

    @BindView(R.id.okID)
    TextView okID;

    @Override
    protected void onResume() {
        super.onResume();
        // Refetch on every resume so additions and edits made in AddMyAddressActivity appear.
        getDataList();
    }

    /**
     * Asks for up to 1000 addresses in a single page for the logged-in uid.
     */
    private void getDataList() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("pageNo", "1");
        params.put("pageSize", "1000");
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "addressList", params, new BaseCallback<MyAddressBean>() {
            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, MyAddressBean resultBean) {
                // A null dataList leaves the rows and visibility unchanged; an empty one hides the
                // list and shows the no-data view.
                if (resultBean.getDataList() != null) {
                    allList.clear();
                    if (resultBean.getDataList().size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        noDataLinView.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        noDataLinView.setVisibility(View.GONE);
                    }
                    allList.addAll(resultBean.getDataList());
                    myAddressAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * The add button opens AddMyAddressActivity with an empty addId, where the edit path passes a
     * row id.
     */
    @OnClick({R.id.okID})
    public void onClick() {
        intent = new Intent(mContext, AddMyAddressActivity.class);
        intent.putExtra("addId", "");
        startActivity(intent);
    }
}
