/*
 * Shows the signed-in user's messages. userMsgList is posted with the session uid, and each
 * message becomes a two-line row: the title on top, then the content with its creation date on a
 * new line. noDataTv shows while no adapter is set or the list is empty, and errors are ignored.
 */
package com.lx.huoyunuser.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lx.huoyunuser.R;
import com.lx.huoyunuser.base.BaseActivity;
import com.lx.huoyunuser.bean.MessageBean;
import com.lx.huoyunuser.http.OkHttpHelper;
import com.lx.huoyunuser.http.SpotsCallBack;
import com.lx.huoyunuser.net.NetClass;
import com.lx.huoyunuser.utils.SPTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

//消息列表
public class MessageActivity extends BaseActivity {
    @BindView(R.id.listView)
    ListView listView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.list_activity);
        ButterKnife.bind(this);
        topTitle.setText("消息");
        listView.setEmptyView(findViewById(R.id.noDataTv));
        getDataList();
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
    }

    private void getDataList() {
        Map<String, String> params = new HashMap<>();
        // The uid is read from the session store, so the list follows whichever account is
        // currently logged in.
        params.put("uid", SPTool.getSessionValue("uid"));
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "userMsgList", params, new SpotsCallBack<MessageBean>(mContext) {
            @Override
            public void onSuccess(Response response, MessageBean resultBean) {
                List<Map<String, String>> rows = new ArrayList<>();
                for (MessageBean.DataListBean bean : resultBean.getDataList()) {
                    Map<String, String> row = new HashMap<>();
                    row.put("title", bean.getTitle());
                    // Content and date share text2, split by a newline, so each row shows the
                    // title, then the message text, then its date on a third line.
                    row.put("content", bean.getContent() + "\n" + bean.getCreateDate());
                    rows.add(row);
                }
                listView.setAdapter(new SimpleAdapter(mContext, rows, android.R.layout.simple_list_item_2,
                        new String[]{"title", "content"}, new int[]{android.R.id.text1, android.R.id.text2}));
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }
}
