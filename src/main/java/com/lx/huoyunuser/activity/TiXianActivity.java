/*
 * Withdrawal screen. On start it requests the fee rate (userBalance) and the card list (cardList),
 * shows the rate as a percentage and preselects the first card. While the user types an amount, it
 * previews the sum paid out: the amount minus a fee rounded up to cents. The card can be swapped
 * through BankListActivity, whose result returns with request code 101. Confirming checks that a
 * card and an amount exist and posts addCash; on success it posts MessageEvent 4 on EventBus,
 * opens TiXianSuccessActivity and finishes.
 */
package com.lx.huoyunuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lx.huoyunuser.R;
import com.lx.huoyunuser.base.BaseActivity;
import com.lx.huoyunuser.bean.BankListBean;
import com.lx.huoyunuser.bean.UserMoney;
import com.lx.huoyunuser.common.MessageEvent;
import com.lx.huoyunuser.common.PhoneStateBean;
import com.lx.huoyunuser.http.BaseCallback;
import com.lx.huoyunuser.http.OkHttpHelper;
import com.lx.huoyunuser.http.SpotsCallBack;
import com.lx.huoyunuser.net.NetClass;
import com.lx.huoyunuser.utils.SPTool;
import com.lx.huoyunuser.utils.ToastFactory;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 提现
 */
public class TiXianActivity extends BaseActivity {
    private static final String TAG = "TiXianActivity";
    @BindView(R.id.relView1)
    RelativeLayout relView1;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.edit1)
    EditText edit1;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.okID)
    TextView okID;

    /**
     * An empty bankId means no card is chosen; the confirm handler refuses to continue in that
     * case.
     */
    private String bankId = "";
    private String kaNumber = "";//卡号
    private String kaName = "";//银行名称
    private String kaUserName = "";//姓名
    /**
     * Stays null until userBalance answers, and the fee preview is skipped while it is null.
     */
    private String cashProp;//提现比率

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.tixian_activity);
        // Binding must follow setContainer so the views exist, and must come before init, which
        // uses edit1.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }


    //查询余额
    private void getUserMoney() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));//UID
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "userBalance", params, new BaseCallback<UserMoney>() {
            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, UserMoney resultBean) {
                // The rate arrives as a fraction and is shown times 100: "0.006" gives 100 × 0.006
                // = "0.600%", since the product keeps three decimals.
                cashProp = resultBean.getCashProp();
                BigDecimal num1 = new BigDecimal("100");
                BigDecimal num2 = new BigDecimal(resultBean.getCashProp());
                tv2.setText(num1.multiply(num2).toString() + "%");

            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    private void init() {
        topTitle.setText("提现");
        getUserMoney();
        edit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String amount = s.toString();

                if (!TextUtils.isEmpty(amount.trim())) {
                    // Only the exact text "0" is rejected; clearing the field re-triggers this
                    // watcher with empty text, which the isEmpty check skips. Before the rate has
                    // arrived, or while the field holds only the decimal point, no fee is previewed.
                    if (amount.equals("0")) {
                        edit1.setText("");
                        ToastFactory.getToast(mContext, "金额输入有误,请重新输入").show();
                    } else if (cashProp != null && !amount.trim().equals(".")) {
                        BigDecimal num1 = new BigDecimal(cashProp);
                        BigDecimal num2 = new BigDecimal(s.toString().trim());

                        // The fee is rate × amount rounded up to cents; for rate 0.006 and amount
                        // 150, 0.900 becomes 0.90 and the preview reads ¥149.10.
                        String fee = num1.multiply(num2).setScale(2, RoundingMode.UP).toString();//手续费

                        // The field is read again here, giving the same text as s.
                        String money = new BigDecimal(edit1.getText().toString().trim()).subtract(new BigDecimal(fee)) + "";//转账金额为

                        tv3.setText("¥" + money);

                    }
                }

            }
        });
        //获取银行卡信息
        getBankListData();
    }


    private void getBankListData() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));//UID
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "cardList", params, new BaseCallback<BankListBean>() {
            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, BankListBean resultBean) {
                // A null list leaves tv1 as it was; an empty list asks the user to pick a card.
                if (resultBean.getDataList() != null) {
                    if (resultBean.getDataList().size() == 0) {
                        tv1.setText("请选择银行卡");
                    } else {
                        // The first card in the list is preselected, along with its bank, id and
                        // holder name.
                        kaNumber = resultBean.getDataList().get(0).getAccount();
                        kaName = resultBean.getDataList().get(0).getBank();
                        bankId = resultBean.getDataList().get(0).getCardId();
                        kaUserName = resultBean.getDataList().get(0).getUsername();

                        // The label is the bank name followed by the last four digits, so
                        // substring needs an account of at least four characters.
                        tv1.setText(resultBean.getDataList().get(0).getBank() +
                                "(" +
                                resultBean.getDataList().get(0).getAccount().substring(resultBean.getDataList().get(0).getAccount().length() - 4, resultBean.getDataList().get(0).getAccount().length()) +
                                ")");
                    }

                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 with data replaces the card; a cancelled or empty result keeps the
        // current one.
        if (requestCode == 101 && resultCode == 1 && data != null) {
            bankId = data.getStringExtra("bankId");
            kaName = data.getStringExtra("KaName");
            kaNumber = data.getStringExtra("KaNumber");
            kaUserName = data.getStringExtra("KaUserName");
            // Same label format as on load: bank name plus the last four characters of the card
            // number.
            tv1.setText(kaName + "(" + kaNumber.substring(kaNumber.length() - 4, kaNumber.length()) + ")");

            Log.i(TAG, "onActivityResult: 子页面返回的数据" + bankId + "---" + kaName + "----" + kaNumber + "----" + kaUserName);
        }
    }

    @OnClick({R.id.okID, R.id.relView1})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relView1:
                startActivityForResult(new Intent(mContext, BankListActivity.class), 101);
                break;
            case R.id.okID:
                // The card is checked before the amount, so with neither set only the card prompt
                // appears.
                if (TextUtils.isEmpty(bankId)) {
                    ToastFactory.getToast(mContext, "请先选择提现的银行卡").show();
                    return;
                }
                if (TextUtils.isEmpty(edit1.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "提现金额不能为空").show();
                    return;
                }
                // The entered gross amount is sent, not the fee-adjusted preview.
                tiXianMe(bankId, edit1.getText().toString().trim(), kaName, kaNumber, kaUserName);
                break;
        }
    }

    private void tiXianMe(String bankId, String amount, String bank, String account, String username) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));//UID
        params.put("bankId", bankId);
        params.put("amount", amount);
        params.put("bank", bank);
        params.put("account", account);
        params.put("username", username);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "addCash", params, new SpotsCallBack<PhoneStateBean>(mContext) {
            @Override
            public void onSuccess(Response response, PhoneStateBean resultBean) {
                //提现成功
                EventBus.getDefault().post(new MessageEvent(4, null, null, null, null, null, null, null, null, null, null));
                startActivity(new Intent(mContext, TiXianSuccessActivity.class));
                finish();

            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }
}
