/*
 * RecyclerView adapter for order rows. Each item shows the route, a state label, a cargo line, a
 * price line and the creation time. A tap on the row reports the position and order id to the
 * listener set through setOnItemClickListener. The adapter keeps a reference to the list passed
 * in, so changes to that list appear after a notify call.
 */
package com.lx.huoyunuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lx.huoyunuser.R;
import com.lx.huoyunuser.bean.OrderListBean;

import java.util.List;

//订单列表
public class AllOrderAdapter extends RecyclerView.Adapter<AllOrderAdapter.ViewHolder> {
    private Context mContext;
    private List<OrderListBean.DataListBean> mData;
    /**
     * Must be set before any row is tapped, because the click handler calls it directly.
     */
    private OnItemClickListener onItemClickListener;

    public AllOrderAdapter(Context context, List<OrderListBean.DataListBean> list) {
        mContext = context;
        mData = list;
    }

    public interface OnItemClickListener {
        void OnItemClickListener(View view, int position, String id);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_all_order, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final OrderListBean.DataListBean bean = mData.get(position);
        // The route reads origin city and area, an arrow, then destination city and area, with no
        // separator between city and area.
        holder.tv1.setText(bean.getOriginCity() + bean.getOriginArea() + " → " + bean.getDestinationCity() + bean.getDestinationArea());
        holder.tv2.setText(stateName(bean.getState()));
        holder.tv3.setText(bean.getGoods() + "  " + bean.getWeight() + "吨  " + bean.getTruck());
        // A freightType of "1" gets the 包车 label with a total in 元; any other value, null
        // included, gets the per-ton label, so freight 50 shows as 按吨计算 50元/吨.
        holder.tv4.setText("1".equals(bean.getFreightType()) ? "包车 " + bean.getFreight() + "元" : "按吨计算 " + bean.getFreight() + "元/吨");
        holder.tv5.setText(bean.getCreateDate());
        holder.llView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when the row was bound.
                onItemClickListener.OnItemClickListener(v, position, bean.getOrderId());
            }
        });
    }

    /**
     * Maps state codes "0" to "3" to pending review, in progress, rejected and completed; any
     * other code gives an empty label.
     */
    private String stateName(String state) {
        switch (state) {
            case "0":
                return "待审核";
            case "1":
                return "进行中";
            case "2":
                return "已拒绝";
            case "3":
                return "已完成";
            default:
                return "";
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llView;
        /**
         * tv1 to tv5 hold route, state, cargo, price and date, in the order onBindViewHolder fills
         * them.
         */
        TextView tv1, tv2, tv3, tv4, tv5;

        ViewHolder(View itemView) {
            super(itemView);
            llView = itemView.findViewById(R.id.llView);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
            tv4 = itemView.findViewById(R.id.tv4);
            tv5 = itemView.findViewById(R.id.tv5);
        }
    }
}
