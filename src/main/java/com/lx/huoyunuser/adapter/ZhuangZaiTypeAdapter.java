/*
 * Shows loading-method names, one item_zhuang_zai_type row per string. Tapping a row's text passes
 * its position and the name at that position to the listener set through setOnItemClickListener,
 * which must be set before any tap.
 */
package com.lx.huoyunuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lx.huoyunuser.R;

import java.util.List;

//货物装载方式
public class ZhuangZaiTypeAdapter extends RecyclerView.Adapter<ZhuangZaiTypeAdapter.ViewHolder> {
    private Context mContext;
    private List<String> mData;
    private OnItemClickListener onItemClickListener;

    public ZhuangZaiTypeAdapter(Context context, List<String> list) {
        mContext = context;
        mData = list;
    }

    public interface OnItemClickListener {
        /**
         * name is the string shown in the tapped row.
         */
        void OnItemClickListener(int position, String name);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_zhuang_zai_type, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tv1.setText(mData.get(position));
        holder.tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is read from mData at tap time, not captured at bind time, so the
                // listener gets whatever the list holds at that index when tapped.
                onItemClickListener.OnItemClickListener(position, mData.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv1;

        ViewHolder(View itemView) {
            super(itemView);
            tv1 = itemView.findViewById(R.id.tv1);
        }
    }
}
