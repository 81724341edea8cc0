/*
 * Lists the user's bank cards from cardList, with a form under the list for adding a new card.
 * When the screen is opened for a result (getCallingActivity non-null), tapping a row returns that
 * card's id, bank, number and holder with result code 1. Otherwise taps do nothing. allList holds
 * the beans behind the rows on screen. A successful saveCard clears the form and reloads the list.
 */
package com.lx.huoyunuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lx.huoyunuser.R;
import com.lx.huoyunuser.base.BaseActivity;
import com.lx.huoyunuser.bean.BankListBean;
import com.lx.huoyunuser.http.BaseCallback;
import com.lx.huoyunuser.http.CommonBean;
import com.lx.huoyunuser.http.OkHttpHelper;
import com.lx.huoyunuser.http.SpotsCallBack;
import com.lx.huoyunuser.net.NetClass;
import com.lx.huoyunuser.utils.SPTool;
import com.lx.huoyunuser.utils.ToastFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

//我的银行卡 (提现时选择一张)
public class BankListActivity extends BaseActivity {
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.edit1)
    EditText edit1;
    @BindView(R.id.edit2)
    EditText edit2;
    @BindView(R.id.edit3)
    EditText edit3;
    /**
     * Replaced wholesale on each successful load; onItemClick indexes it by row position, which
     * matches because the rows are built from this list in the same order.
     */
    private List<BankListBean.DataListBean> allList = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.banklist_activity);
        ButterKnife.bind(this);
        topTitle.setText("我的银行卡");
        listView.setEmptyView(findViewById(R.id.noDataTv));
        // getCallingActivity is null when the screen was started with plain startActivity, so
        // browsing the list never closes it.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //提现页面进来时 返回选择的银行卡
                if (getCallingActivity() != null) {
                    BankListBean.DataListBean bean = allList.get(position);
                    Intent intent = new Intent();
                    intent.putExtra("bankId", bean.getCardId());
                    intent.putExtra("KaName", bean.getBank());
                    intent.putExtra("KaNumber", bean.getAccount());
                    intent.putExtra("KaUserName", bean.getUsername());
                    // The chosen card goes back under result code 1, and finish delivers it to the
                    // caller.
                    setResult(1, intent);
                    finish();
                }
            }
        });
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
        params.put("uid", SPTool.getSessionValue("uid"));
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "cardList", params, new BaseCallback<BankListBean>() {
            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onResponse(Response response) {
            }

            @Override
            public void onSuccess(Response response, BankListBean resultBean) {
                // Each row maps "bank" to text1 and "account" to text2 of the two-line system
                // layout, and the second line joins the card number and holder name with four
                // spaces between them.
                allList = resultBean.getDataList();
                List<Map<String, String>> rows = new ArrayList<>();
                for (BankListBean.DataListBean bean : allList) {
                    Map<String, String> row = new HashMap<>();
                    row.put("bank", bean.getBank());
                    row.put("account", bean.getAccount() + "    " + bean.getUsername());
                    rows.add(row);
                }
                // A new adapter is set on every load; while the list is empty, noDataTv shows
                // through the empty view.
                listView.setAdapter(new SimpleAdapter(mContext, rows, android.R.layout.simple_list_item_2,
                        new String[]{"bank", "account"}, new int[]{android.R.id.text1, android.R.id.text2}));
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    /**
     * Checks run in order and stop at the first toast; trimming means whitespace-only input counts
     * as empty.
     */
    @OnClick(R.id.okID)
    public void onClick() {
        String bank = edit1.getText().toString().trim();
        String account = edit2.getText().toString().trim();
        String username = edit3.getText().toString().trim();
        if (TextUtils.isEmpty(bank)) {
            ToastFactory.getToast(mContext, "开户银行不能为空").show();
            return;
        }
        //提现页面显示卡号后四位
        if (account.length() < 4) {
            ToastFactory.getToast(mContext, "请输入正确的银行卡号").show();
            return;
        }
        if (TextUtils.isEmpty(username)) {
            ToastFactory.getToast(mContext, "持卡人姓名不能为空").show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("bank", bank);
        params.put("account", account);
        params.put("username", username);
        // On success the three fields are cleared and getDataList fetches again so the new card
        // appears; on error the typed values stay.
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "saveCard", params, new SpotsCallBack<CommonBean>(mContext) {
            @Override
            public void onSuccess(Response response, CommonBean resultBean) {
                ToastFactory.getToast(mContext, "添加成功").show();
                edit1.setText("");
                edit2.setText("");
                edit3.setText("");
                getDataList();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }
}
