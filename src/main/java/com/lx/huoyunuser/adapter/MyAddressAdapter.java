/*
 * RecyclerView adapter for saved addresses. Each row shows the title, the full region plus detail,
 * and the contact with phone. The row body, the delete button and the edit button share one click
 * handler that hands the whole address to the listener. The listener therefore has to tell the
 * three actions apart by the View argument. The list passed in is kept by reference.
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
import com.lx.huoyunuser.base.MyAddressBean;

import java.util.List;

//常用地址列表
public class MyAddressAdapter extends RecyclerView.Adapter<MyAddressAdapter.ViewHolder> {
    private Context mContext;
    private List<MyAddressBean.DataListBean> mData;
    /**
     * Must be set before any tap, because the shared click handler calls it directly.
     */
    private OnItemClickListener onItemClickListener;

    public MyAddressAdapter(Context context, List<MyAddressBean.DataListBean> list) {
        mContext = context;
        mData = list;
    }

    public interface OnItemClickListener {
        /**
         * The arguments follow this fixed order; since all are Strings, a caller that swaps two of
         * them still compiles but receives the wrong fields.
         */
        void OnItemClickListener(View view, int position, String id, String userName, String lat, String lng, String provinceName, String cityName, String townName, String title, String detail, String phone);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_my_address, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final MyAddressBean.DataListBean bean = mData.get(position);
        holder.tv1.setText(bean.getTitle());
        // Province, city and town are joined with no separator, then a space before the detail.
        holder.tv2.setText(bean.getProvinceName() + bean.getCityName() + bean.getTownName() + " " + bean.getDetail());
        holder.tv3.setText(bean.getUserName() + "  " + bean.getPhone());
        //选中/删除/编辑 都回传整条地址
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.OnItemClickListener(v, position, bean.getId(), bean.getUserName(), bean.getLat(), bean.getLng(), bean.getProvinceName(),
                        bean.getCityName(), bean.getTownName(), bean.getTitle(), bean.getDetail(), bean.getPhone());
            }
        };
        // One listener serves three views, and the View passed back is whichever was tapped.
        holder.llView1.setOnClickListener(click);
        holder.tv1ButtonDel.setOnClickListener(click);
        holder.tv2ButtonEdit.setOnClickListener(click);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llView1;
        TextView tv1, tv2, tv3, tv1ButtonDel, tv2ButtonEdit;

        ViewHolder(View itemView) {
            super(itemView);
            llView1 = itemView.findViewById(R.id.llView1);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
            tv1ButtonDel = itemView.findViewById(R.id.tv1ButtonDel);
            tv2ButtonEdit = itemView.findViewById(R.id.tv2ButtonEdit);
        }
    }
}
