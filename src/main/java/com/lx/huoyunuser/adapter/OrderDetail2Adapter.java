/*
 * Lists the drivers who took an order, one item_order_driver row per
 * OrderDetailBean.OrderDriverBean, showing nickname, truck and weight. TvButton1 and the weight
 * text share one click listener. It passes the view, the position, the driver's phone and
 * orderDriverId to the registered OnItemClickListener. The receiver can tell the two actions apart
 * only by the view it gets.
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

//已抢单司机
public class OrderDetail2Adapter extends RecyclerView.Adapter<OrderDetail2Adapter.ViewHolder> {
    private Context mContext;
    private List<OrderDetailBean.OrderDriverBean> mData;
    private OnItemClickListener onItemClickListener;

    public OrderDetail2Adapter(Context context, List<OrderDetailBean.OrderDriverBean> list) {
        mContext = context;
        mData = list;
    }

    public interface OnItemClickListener {
        /**
         * The same call comes from both clickable views of a row, so view.getId() separates
         * calling the driver from editing the weight. OrderCarId receives getOrderDriverId().
         */
        void setOnItemClickListener(View view, int position, String mobile, String OrderCarId);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_order_driver, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final OrderDetailBean.OrderDriverBean bean = mData.get(position);
        holder.tv1.setText(bean.getNickname());
        holder.tv2.setText(bean.getTruck());
        // A weight of "5" shows as "5吨 修改", so tv3 carries both the value and the edit prompt.
        holder.tv3.setText(bean.getWeight() + "吨 修改");
        //TvButton1 拨打电话  tv3 修改重量
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.setOnItemClickListener(v, position, bean.getPhone(), bean.getOrderDriverId());
            }
        };
        // One listener object per bind is shared by both views, so both report the same position,
        // phone and id.
        holder.TvButton1.setOnClickListener(click);
        holder.tv3.setOnClickListener(click);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv1, tv2, tv3, TvButton1;

        ViewHolder(View itemView) {
            super(itemView);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
            TvButton1 = itemView.findViewById(R.id.TvButton1);
        }
    }
}
