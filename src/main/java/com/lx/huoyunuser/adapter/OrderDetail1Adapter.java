/*
 * Displays the order tracking log: each OrderDetailBean.OrderLogBean becomes an item_order_log row
 * with its title and creation date. Rows have no click handling, and the row count follows the
 * current size of the caller's list, which is kept by reference.
 */
package com.lx.huoyunuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lx.huoyunuser.R;
import com.lx.huoyunuser.bean.OrderDetailBean;

import java.util.List;

//订单跟踪记录
public class OrderDetail1Adapter extends RecyclerView.Adapter<OrderDetail1Adapter.ViewHolder> {
    private Context mContext;
    private List<OrderDetailBean.OrderLogBean> mData;

    public OrderDetail1Adapter(Context context, List<OrderDetailBean.OrderLogBean> list) {
        mContext = context;
        mData = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_order_log, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // tv1 takes the log entry's title and tv2 its timestamp, each used as the raw string.
        holder.tv1.setText(mData.get(position).getTitle());
        holder.tv2.setText(mData.get(position).getCreateDate());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv1, tv2;

        ViewHolder(View itemView) {
            super(itemView);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
        }
    }
}
