/*
 * Shows income records in a RecyclerView. Each Money1Bean.DataListBean in the list given to the
 * constructor fills one item_money row with its title, creation date and money. The adapter keeps
 * the caller's list rather than a copy, so changes to that list appear once the caller notifies
 * the adapter.
 */
package com.lx.huoyunuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lx.huoyunuser.R;
import com.lx.huoyunuser.bean.Money1Bean;

import java.util.List;

//收入记录
public class MyMoney1Adapter extends RecyclerView.Adapter<MyMoney1Adapter.ViewHolder> {
    private Context mContext;
    /**
     * Held by reference, and its size is the row count.
     */
    private List<Money1Bean.DataListBean> mData;

    public MyMoney1Adapter(Context context, List<Money1Bean.DataListBean> list) {
        mContext = context;
        mData = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_money, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Money1Bean.DataListBean bean = mData.get(position);
        holder.tv1.setText(bean.getTitle());
        holder.tv2.setText(bean.getCreateDate());
        // A plus sign goes in front of the raw money string, so "25.00" shows as "+25.00".
        holder.tv3.setText("+" + bean.getMoney());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv1, tv2, tv3;

        ViewHolder(View itemView) {
            super(itemView);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
        }
    }
}
