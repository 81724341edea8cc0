/*
 * Shows one record's detail. It reads the "id" intent extra, posts it as cashId to the cashDetail
 * endpoint, and fills the text views from the returned TiXianDetailBean. The bean's state picks
 * the status image and which of daoZhangView and beiJuView is visible. Tapping llView closes the
 * screen.
 */
package com.lx.huoyunuser.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lx.huoyunuser.R;
import com.lx.huoyunuser.base.BaseActivity;
import com.lx.huoyunuser.bean.TiXianDetailBean;
import com.lx.huoyunuser.http.BaseCallback;
import com.lx.huoyunuser.http.OkHttpHelper;
import com.lx.huoyunuser.net.NetClass;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class TiXianDetailActivity extends BaseActivity {


    @BindView(R.id.llView)
    LinearLayout llView;
    @BindView(R.id.okID)
    TextView okID;
    @BindView(R.id.imageState)
    ImageView imageState;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.tv5)
    TextView tv5;
    @BindView(R.id.daoZhangView)
    LinearLayout daoZhangView;
    @BindView(R.id.tv6)
    TextView tv6;
    @BindView(R.id.beiJuView)
    LinearLayout beiJuView;
    @BindView(R.id.tv7)
    TextView tv7;
    @BindView(R.id.tv3)
    TextView tv3;
    /**
     * Holds the "id" extra read in init; it is sent unchanged as the cashId parameter, and is null
     * if the launching intent carried no such extra.
     */
    private String id;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout has to be set before ButterKnife.bind, because binding looks up the @BindView
        // ids in it; init runs last since it uses topTitle and starts the request whose callback
        // writes to the bound views.
        setContainer(R.layout.tixiandetail_activity);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    private void init() {
        topTitle.setText("详情");
        id = getIntent().getStringExtra("id");
        getTiXianDetail(id);
    }

    private void getTiXianDetail(String cashId) {
        Map<String, String> params = new HashMap<>();
        params.put("cashId", cashId);
        // A single request per screen opening; nothing is cached, so reopening the screen fetches
        // the record again.
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "cashDetail", params, new BaseCallback<TiXianDetailBean>() {
            @Override
            public void onSuccess(Response response, TiXianDetailBean resultBean) {
                // Each amount is shown with a "元" suffix appended to the raw value, e.g. an amount
                // of "100" becomes "100元"; tv3 shows money.
                tv1.setText(resultBean.getAmount() + "元");
                tv2.setText(resultBean.getFee() + "元");
                tv3.setText(resultBean.getMoney() + "元");
                tv4.setText(resultBean.getBank());
                tv5.setText(resultBean.getAccount());

                // State "0" hides both extra rows; "1" shows daoZhangView with the audit date; "2"
                // shows beiJuView with the remarks. Any other value only fills the five text views
                // above and leaves image and row visibility as the layout defines them.
                switch (resultBean.getState()) {
                    case "0":
                        imageState.setImageResource(R.mipmap.dingdan_daishenhe);
                        daoZhangView.setVisibility(View.GONE);
                        beiJuView.setVisibility(View.GONE);
                        break;
                    case "1":
                        daoZhangView.setVisibility(View.VISIBLE);
                        beiJuView.setVisibility(View.GONE);
                        tv6.setText(resultBean.getAuditDate());
                        imageState.setImageResource(R.mipmap.tixianchengg);
                        break;
                    case "2":
                        daoZhangView.setVisibility(View.GONE);
                        beiJuView.setVisibility(View.VISIBLE);
                        tv7.setText(resultBean.getRemarks());
                        imageState.setImageResource(R.mipmap.dingdan_shenheshibai);
                        break;
                }

            }

            // The failure, response and error callbacks are empty, so a failed request leaves
            // every view as the layout left it and shows no message.
            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }

    /**
     * The llView area acts as the back control; it only finishes this activity.
     */
    @OnClick(R.id.llView)
    public void onClick() {
        finish();
    }
}
