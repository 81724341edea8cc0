/*
 * Shows a paged list of income rows in a pull-to-refresh RecyclerView. onCreateView builds the
 * views and one shared list, allList, which the adapter renders. The refresh and load-more
 * listeners move nowPageIndex and call getDataList. Its reply callback appends rows to allList,
 * updates totalPage and switches between the list and the empty view. A refresh restarts at page
 * 1, and a load-more asks for the next page only while nowPageIndex is below totalPage.
 */
package com.lx.huoyunuser.fragment;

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
import com.lx.huoyunuser.adapter.MyMoney1Adapter;
import com.lx.huoyunuser.bean.Money1Bean;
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

public class MyMoney1Fragment extends Fragment {

    private static final String TAG = "MyMoney1Fragment";
    private MyMoney1Adapter myMoney1Adapter;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Starts at 1, so before any reply load-more tests 1 < 1 and sends nothing; each successful
     * reply with a list overwrites it.
     */
    private int totalPage = 1;
    /**
     * Holds the last page requested, not the last page received, because load-more raises it
     * before the request goes out.
     */
    private int nowPageIndex = 1;
    private LinearLayout noDataLinView;
    private List<Money1Bean.DataListBean> allList;
    private RecyclerView recyclerView;

    public MyMoney1Fragment() {

    }

    public static Fragment newInstance() {
        return new MyMoney1Fragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(container.getContext(), R.layout.mymoney1fragment_layout, null);
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        noDataLinView = view.findViewById(R.id.noDataLinView);


        // The adapter keeps this same list, so the code changes it in place and calls
        // notifyDataSetChanged instead of replacing it.
        allList = new ArrayList<Money1Bean.DataListBean>();
        myMoney1Adapter = new MyMoney1Adapter(getActivity(), allList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(myMoney1Adapter);


        // 执行滑动刷新数据
        smartRefreshLayout.autoRefresh();
        // The first load, started by autoRefresh above, also comes through this listener, so every
        // fresh fill of the list starts here at page 1.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                allList.clear();
                myMoney1Adapter.notifyDataSetChanged(); // the rows go at once, not when the reply comes
                nowPageIndex = 1;
                getDataList(String.valueOf(nowPageIndex), "0");

                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // With totalPage 3, two pulls ask for pages 2 and 3; at nowPageIndex 3 the else
                // branch only closes the indicators.
                if (nowPageIndex < totalPage) {
                    nowPageIndex++;
                    getDataList(String.valueOf(nowPageIndex), "0");

                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // The load-more indicator closes right away; the new rows arrive later, when
                    // getDataList's callback runs.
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

        // The uid comes from the session store and pageSize is fixed at 10; dataIndex is sent as
        // the type field, and this fragment always passes "0".
        OkHttpHelper.getInstance().post(getActivity(), NetClass.BASE_URL + "incomeList", params, new SpotsCallBack<Money1Bean>(getActivity()) {
            @Override
            public void onSuccess(Response response, Money1Bean resultBean) {
                smartRefreshLayout.finishRefresh();
                // A null list leaves everything except the refresh indicator as it was, totalPage
                // included.
                if (resultBean.getDataList() != null) {
                    // The empty view is chosen from this reply's rows alone, not from what allList
                    // already holds.
                    if (resultBean.getDataList().size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        noDataLinView.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        noDataLinView.setVisibility(View.GONE);
                    }
                    totalPage = resultBean.getTotalPage();
                    // Clearing here as well means two page-1 replies in a row, say from two quick
                    // refreshes, leave one copy of the rows, not two.
                    if (nowPageIndex == 1) {
                        allList.clear();
                    }
                    allList.addAll(resultBean.getDataList());
                    myMoney1Adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // An error hides the list and shows the empty view even when earlier pages sit in
                // allList; totalPage keeps its old value.
                smartRefreshLayout.finishRefresh();
                recyclerView.setVisibility(View.GONE);
                noDataLinView.setVisibility(View.VISIBLE);
            }
        });
    }

}
