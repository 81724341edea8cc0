/*
 * Lists withdrawal records in item_money rows. Each record's state code becomes a label and its
 * amount a minus-prefixed figure. A tap on a row's llView hands the row position and the record's
 * cashId to the listener given to setOnItemClickListener. The click calls that listener directly,
 * so it must be set before any row is tapped.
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
import com.lx.huoyunuser.bean.Money2Bean;

import java.util.List;

//提现记录
public class MyMoney2Adapter extends RecyclerView.Adapter<MyMoney2Adapter.ViewHolder> {
    private Context mContext;
    private List<Money2Bean.DataListBean> mData;
    private OnItemClickListener onItemClickListener;

    public MyMoney2Adapter(Context context, List<Money2Bean.DataListBean> list) {
        mContext = context;
        mData = list;
    }

    public interface OnItemClickListener {
        /**
         * Receives the tapped view, the position bound for that row and the cashId of its record.
         */
        void OnItemClickListener(View view, int position, String id);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_money, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // For tv1, states "0" and "1" get their own labels, and any other value, including "2" or
        // null, falls to the rejected label.
        final Money2Bean.DataListBean bean = mData.get(position);
        //0 审核中 1 已到账 2 已驳回
        holder.tv1.setText("0".equals(bean.getState()) ? "提现 审核中" : "1".equals(bean.getState()) ? "提现 已到账" : "提现 已驳回");
        holder.tv2.setText(bean.getCreateDate());
        // An amount of "100" shows as "-100".
        holder.tv3.setText("-" + bean.getAmount());
        // Each bind sets a new listener that replaces the one from the row's earlier data, so a
        // recycled row reports its current record.
        holder.llView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.OnItemClickListener(v, position, bean.getCashId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llView;
        TextView tv1, tv2, tv3;

        ViewHolder(View itemView) {
            super(itemView);
            llView = itemView.findViewById(R.id.llView);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
        }
    }
}
