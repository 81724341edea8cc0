/*
 * Loads rows from the cashList endpoint page by page into a pull-to-refresh RecyclerView and opens
 * a detail screen for a tapped row. onCreateView builds the views and the shared allList and wires
 * the listeners. Refresh and load-more drive nowPageIndex and getDataList, and the reply fills
 * allList and sets totalPage. An EventBus message of type 4 restarts the refresh from elsewhere in
 * the app. The subscription is made in onCreateView and dropped in onDestroyView, so such events
 * act only while the view exists.
 */
package com.lx.huoyunuser.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lx.huoyunuser.R;
import com.lx.huoyunuser.activity.TiXianDetailActivity;
import com.lx.huoyunuser.adapter.MyMoney2Adapter;
import com.lx.huoyunuser.bean.Money2Bean;
import com.lx.huoyunuser.common.MessageEvent;
import com.lx.huoyunuser.http.OkHttpHelper;
import com.lx.huoyunuser.http.SpotsCallBack;
import com.lx.huoyunuser.net.NetClass;
import com.lx.huoyunuser.utils.SPTool;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyMoney2Fragment extends Fragment {
    private static final String TAG = "MyMoney2Fragment";
    private MyMoney2Adapter myMoney2Adapter;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Starts at 1, so load-more sends nothing until a reply with a list has set the real page
     * count.
     */
    private int totalPage = 1;
    /**
     * Raised before the request is sent, so it names the page asked for even while that reply is
     * still on its way.
     */
    private int nowPageIndex = 1;
    private LinearLayout noDataLinView;
    private List<Money2Bean.DataListBean> allList;
    private RecyclerView recyclerView;

    public MyMoney2Fragment() {
    }

    public static Fragment newInstance() {
        return new MyMoney2Fragment();
    }

    /**
     * POSTING runs this on the thread that posts the event, and autoRefresh works on views, so
     * type-4 events have to be posted from the main thread; every other type is ignored.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.POSTING)
    public void getEventmessage(MessageEvent messageEvent) {
        if (messageEvent.getMessageType() == 4) {
            smartRefreshLayout.autoRefresh();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(container.getContext(), R.layout.mymoney2fragment_layout, null);
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        noDataLinView = view.findViewById(R.id.noDataLinView);

        // onCreateView can run again on the same instance after onDestroyView; the check skips a
        // second register, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // The adapter shares this list object, so later code clears and appends to it and then
        // notifies, and never assigns a new list.
        allList = new ArrayList<Money2Bean.DataListBean>();
        myMoney2Adapter = new MyMoney2Adapter(getActivity(), allList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(myMoney2Adapter);

        myMoney2Adapter.setOnItemClickListener(new MyMoney2Adapter.OnItemClickListener() {
            @Override
            public void OnItemClickListener(View view, int position, String id) {
                // Only a tap reported for the view with id llView opens the detail screen,
                // carrying the adapter's id as the "id" extra; other view ids do nothing.
                switch (view.getId()) {
                    case R.id.llView:
                        Intent intent = new Intent(getActivity(), TiXianDetailActivity.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                        break;
                }
            }
        });

        // 执行滑动刷新数据
        smartRefreshLayout.autoRefresh();
        // Both the first autoRefresh and later type-4 events end up here, so each of them clears
        // the list and asks for page 1 again.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                allList.clear();
                myMoney2Adapter.notifyDataSetChanged(); // the rows go at once, not when the reply comes
                nowPageIndex = 1;
                // Type "1" goes with every request from this fragment; only the page number
                // changes.
                getDataList(String.valueOf(nowPageIndex), "1");

                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // With totalPage 2, the first pull asks for page 2; the next one finds 2 < 2 false
                // and only closes the indicators.
                if (nowPageIndex < totalPage) {
                    nowPageIndex++;
                    getDataList(String.valueOf(nowPageIndex), "1");

                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // Closed without waiting for the reply, whose rows are appended later in
                    // getDataList's callback.
                    smartRefreshLayout.finishLoadMore();
                } else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    smartRefreshLayout.finishRefresh(2000, true);
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });


        return view;
    }


    private void getDataList(String pageIndex, String dataIndex) {

        Map<String, String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("pageNo", pageIndex);
        params.put("pageSize", "10");
        params.put("type", dataIndex);

        OkHttpHelper.getInstance().post(getActivity(), NetClass.BASE_URL + "cashList", params, new SpotsCallBack<Money2Bean>(getActivity()) {
            @Override
            public void onSuccess(Response response, Money2Bean resultBean) {
                smartRefreshLayout.finishRefresh();
                // A reply without a list changes nothing but the refresh indicator, and totalPage
                // keeps its old value.
                if (resultBean.getDataList() != null) {
                    // The choice of empty view rests on this page's row count, not on the rows
                    // already in allList.
                    if (resultBean.getDataList().size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        noDataLinView.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        noDataLinView.setVisibility(View.GONE);
                    }
                    totalPage = resultBean.getTotalPage();
                    // A page-1 reply replaces the list rather than adding to it, so overlapping
                    // refreshes do not show rows twice.
                    if (nowPageIndex == 1) {
                        allList.clear();
                    }
                    allList.addAll(resultBean.getDataList());
                    myMoney2Adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // On error the list is hidden even if earlier pages loaded; the rows stay in
                // allList until the next refresh clears them.
                smartRefreshLayout.finishRefresh();
                recyclerView.setVisibility(View.GONE);
                noDataLinView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // the subscription drives this view, so it ends with it; onCreateView registers again
        EventBus.getDefault().unregister(this);
    }
}
