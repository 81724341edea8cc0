/*
 * Shows a paged list of orders in state "3", fetched from the orderList endpoint ten per page.
 * Pull-to-refresh resets to page 1 and fetches again, and load-more fetches the next page while
 * pages remain. Each reply updates totalPage, appends rows to the list the adapter shares, and
 * switches between the list and the empty view. EventBus messages of type 1 or 3 start a refresh,
 * and tapping a row's llView opens OrderDetailActivity with that order's id. The fragment
 * subscribes when its view is created and unsubscribes when the view is destroyed.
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

// Order list with state "3" (已完成)
public class OrderFragment5 extends Fragment {
    private static final String TAG = "OrderFragment5";
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * The adapter holds this same list instance, so rows change by mutating it and then calling
     * notifyDataSetChanged; assigning a new list would leave the adapter showing the old one.
     */
    private List<OrderListBean.DataListBean> allList;
    private AllOrderAdapter allOrderAdapter;
    private LinearLayout noDataLinView;//没有数据
    /**
     * Paging state: nowPageIndex is the 1-based page last requested, and totalPage is the page
     * count from the latest reply.
     */
    private int totalPage=1;
    private int nowPageIndex=1;


    public static Fragment newInstance() {
        return new OrderFragment5();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(container.getContext(), R.layout.order_list_layout, null);
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        noDataLinView = view.findViewById(R.id.noDataLinView);
        // The check avoids registering twice, which EventBus rejects with an exception.
        if(!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }
        allList = new ArrayList<>();
        allOrderAdapter = new AllOrderAdapter(getActivity(), allList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(allOrderAdapter);

        allOrderAdapter.setOnItemClickListener(new AllOrderAdapter.OnItemClickListener() {
            @Override
            public void OnItemClickListener(View view, int position, String id) {
                // Only clicks reported for the llView area open details, with the order id in the
                // "id" extra.
                if(view.getId()==R.id.llView){ //数据详情
                    Intent intent=new Intent(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("id",id);
                    startActivity(intent);
                }
            }
        });

        //********上拉加载 下拉刷新********
        smartRefreshLayout.autoRefresh();
        // A refresh clears the rows and resets paging before the request goes out, so page 1's
        // reply fills an empty list.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                allList.clear();
                allOrderAdapter.notifyDataSetChanged(); // the rows go at once, not when the reply comes
                nowPageIndex=1;
                getDataList(String.valueOf(nowPageIndex),"3");
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: with totalPage 3 and page 1 loaded, the next two pulls request pages 2
                // and 3; on the third pull nowPageIndex equals totalPage, so no request is sent.
                if (nowPageIndex<totalPage){
                    nowPageIndex++;
                    //执行上拉加载方法
                    getDataList(String.valueOf(nowPageIndex),"3");
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // The load-more indicator stops as soon as the request is sent, not when its
                    // reply arrives.
                    smartRefreshLayout.finishLoadMore();
                }else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    smartRefreshLayout.finishRefresh(2000,true);
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
        return view;
    }


    /**
     * POSTING runs this on the poster's thread, and autoRefresh touches views, so messages of type
     * 1 or 3 must be posted from the main thread.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.POSTING)
    public void getEventmessage(MessageEvent messageEvent) {
        int type=messageEvent.getMessageType();
        if (type==1||type==3){
            smartRefreshLayout.autoRefresh();
        }
    }

    /**
     * Requests one page for the given state. When no uid is stored, SPTool returns "", so the
     * request is skipped and the empty view is shown.
     */
    private void getDataList(String page,String type){ //获得列表
        if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))){
            Map<String,String> paramsGet=new HashMap<>();
            paramsGet.put("uid",SPTool.getSessionValue("uid"));
            paramsGet.put("pageNo", page);
            paramsGet.put("pageSize", "10");
            paramsGet.put("state", type);
            Log.e(TAG, "getOrderList: http 刷新列表");
            // SpotsCallBack with the Activity shows a loading dialog during the request, and
            // OkHttpHelper delivers onSuccess and onError on the main thread.
            OkHttpHelper.getInstance().post(getActivity(),
                    NetClass.BASE_URL+"orderList", paramsGet,
                    new SpotsCallBack<OrderListBean>(getActivity()) {
                        @Override
                        public void onSuccess(Response response, OrderListBean resultBean) {
                            smartRefreshLayout.finishRefresh();
                            // A reply without dataList leaves the rows, paging and views as they
                            // were; only the refresh indicator stops.
                            if (resultBean.getDataList()!=null){
                                if (resultBean.getDataList().size()==0){
                                    recyclerView.setVisibility(View.GONE);
                                    noDataLinView.setVisibility(View.VISIBLE);
                                }else {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    noDataLinView.setVisibility(View.GONE);
                                }
                                totalPage=resultBean.getTotalPage();
                                // Clearing again on page 1 means that when two page-1 replies
                                // arrive, the second replaces the first one's rows instead of
                                // doubling them.
                                if (nowPageIndex==1){ allList.clear(); }
                                allList.addAll(resultBean.getDataList());
                                allOrderAdapter.notifyDataSetChanged();
                            }

                        }
                        @Override
                        public void onError(Response response, int code, Exception e) {
                            // A non-"0" result or an unparseable reply hides the list, rows from
                            // earlier pages included, and shows the empty view.
                            smartRefreshLayout.finishRefresh();
                            recyclerView.setVisibility(View.GONE);
                            noDataLinView.setVisibility(View.VISIBLE);
                        }
                    });
        }else {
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
