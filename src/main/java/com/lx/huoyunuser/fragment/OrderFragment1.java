/*
 * Lists orders page by page from the orderList endpoint with an empty state filter, and opens an
 * order's detail screen on tap. onCreateView wires the views, the shared allList, the click
 * handler and the refresh and load-more listeners. The listeners move nowPageIndex and call
 * getDataList, whose reply fills allList and sets totalPage. getDataList first checks the session
 * uid; without one it shows the empty view and sends nothing. EventBus messages of type 1 or 3
 * restart the refresh, and the subscription lasts from onCreateView to onDestroyView.
 */
package com.lx.huoyunuser.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.lx.huoyunuser.activity.OrderDetailActivity;
import com.lx.huoyunuser.adapter.AllOrderAdapter;
import com.lx.huoyunuser.bean.OrderListBean;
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

public class OrderFragment1 extends Fragment {
    private static final String TAG = "OrderFragment1";
    private AllOrderAdapter allOrderAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Set only by a successful reply with a list; with no uid in session it stays 1, so load-more
     * never sends a request.
     */
    private int totalPage = 1;
    /**
     * The page last asked for; load-more raises it before the reply comes back.
     */
    private int nowPageIndex = 1;
    private LinearLayout noDataLinView;
    private List<OrderListBean.DataListBean> allList;
    private RecyclerView recyclerView;

    public OrderFragment1() {
    }

    public static Fragment newInstance() {
        return new OrderFragment1();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(container.getContext(), R.layout.order_list_layout, null);
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        noDataLinView = view.findViewById(R.id.noDataLinView);

        // The guard keeps a second onCreateView on the same instance from registering twice, which
        // EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // Shared with the adapter; the code edits it in place and then calls notifyDataSetChanged.
        allList = new ArrayList<OrderListBean.DataListBean>();
        allOrderAdapter = new AllOrderAdapter(getActivity(), allList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(allOrderAdapter);

        allOrderAdapter.setOnItemClickListener(new AllOrderAdapter.OnItemClickListener() {

            @Override
            public void OnItemClickListener(View view, int position, String id) {
                // Only taps on the view with id llView open OrderDetailActivity, passing the
                // adapter's id as the "id" extra.
                switch (view.getId()) {
                    case R.id.llView:
                        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                        break;
                }
            }
        });
        // 执行滑动刷新数据
        smartRefreshLayout.autoRefresh();
        // The initial autoRefresh and every type 1 or 3 event arrive here, so the list is emptied
        // and page 1 requested each time.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                allList.clear();
                allOrderAdapter.notifyDataSetChanged(); // the rows go at once, not when the reply comes
                nowPageIndex = 1;
                // An empty string is sent as the state field on every request from this fragment.
                getDataList(String.valueOf(nowPageIndex), "");

                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // With totalPage 4 and nowPageIndex 2, a pull asks for page 3; at 4 the else
                // branch only closes the indicators.
                if (nowPageIndex < totalPage) {
                    nowPageIndex++;
                    getDataList(String.valueOf(nowPageIndex), "");

                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // The indicator closes at once; the rows for the new page come in later
                    // through getDataList's callback.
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

    /**
     * POSTING runs this on the posting thread, and autoRefresh touches views, so type 1 or 3
     * events have to be posted from the main thread.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.POSTING)
    public void getEventmessage(MessageEvent messageEvent) {
        if (messageEvent.getMessageType() == 1 || messageEvent.getMessageType() == 3) {
            smartRefreshLayout.autoRefresh();
        }
    }


    private void getDataList(String pageIndex, String dataIndex) {

        // Without a uid the method takes the else branch, which ends the refresh and shows the
        // empty view, so the indicator does not stay open.
        if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
            Map<String, String> params = new HashMap<>();
            params.put("uid", SPTool.getSessionValue("uid"));
            params.put("pageNo", pageIndex);
            params.put("pageSize", "10");
            // The page number and page size travel as strings because the request parameters form
            // a map of strings.
            params.put("state", dataIndex);

            Log.e(TAG, "getOrderList: http 刷新列表");
            OkHttpHelper.getInstance().post(getActivity(), NetClass.BASE_URL + "orderList", params, new SpotsCallBack<OrderListBean>(getActivity()) {
                @Override
                public void onSuccess(Response response, OrderListBean resultBean) {
                    smartRefreshLayout.finishRefresh();
                    // A null list skips all of the updates below, leaving totalPage and the rows
                    // as they were.
                    if (resultBean.getDataList() != null) {
                        // The empty view follows this page's size alone, so it is not decided by
                        // rows from earlier pages.
                        if (resultBean.getDataList().size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            noDataLinView.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            noDataLinView.setVisibility(View.GONE);
                        }
                        totalPage = resultBean.getTotalPage();
                        // A page-1 reply replaces the list, so two refreshes in quick succession
                        // still show each order once.
                        if (nowPageIndex == 1) {
                            allList.clear();
                        }
                        allList.addAll(resultBean.getDataList());
                        allOrderAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(Response response, int code, Exception e) {
                    // On error the list is hidden and the empty view shown, whatever rows allList
                    // already holds.
                    smartRefreshLayout.finishRefresh();
                    recyclerView.setVisibility(View.GONE);
                    noDataLinView.setVisibility(View.VISIBLE);
                }
            });
        } else {
            // Mirrors onError, so a missing uid looks the same on screen as a failed request.
            smartRefreshLayout.finishRefresh();
            recyclerView.setVisibility(View.GONE);
            noDataLinView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // the subscription drives this view, so it ends with it; onCreateView registers again
        EventBus.getDefault().unregister(this);
    }
}
