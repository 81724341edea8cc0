/*
 * Check before re-editing real-name details. The stored ID number is fetched from userInfo when
 * the screen opens. okID compares the typed number against it and, only on a match, opens
 * WanShanInfoActivity and closes. The comparison ignores case, so a trailing x and X count as the
 * same.
 */
package com.lx.huoyunuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lx.huoyunuser.R;
import com.lx.huoyunuser.base.BaseActivity;
import com.lx.huoyunuser.bean.UserInfoBean;
import com.lx.huoyunuser.http.OkHttpHelper;
import com.lx.huoyunuser.http.SpotsCallBack;
import com.lx.huoyunuser.net.NetClass;
import com.lx.huoyunuser.utils.SPTool;
import com.lx.huoyunuser.utils.ToastFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

//验证身份证号, 一致后重新完善实名信息
public class YanZhengSFActivity extends BaseActivity {
    @BindView(R.id.edit1)
    EditText edit1;
    /**
     * Stays null until userInfo succeeds; while it is null, equalsIgnoreCase returns false and
     * every input is rejected as a mismatch.
     */
    private String idnumber;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.yanzhengsf_activity);
        ButterKnife.bind(this);
        topTitle.setText("身份验证");
        getUserInfo();
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
    }

    private void getUserInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "userInfo", params, new SpotsCallBack<UserInfoBean>(mContext) {
            @Override
            public void onSuccess(Response response, UserInfoBean resultBean) {
                idnumber = resultBean.getIdnumber();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    @OnClick(R.id.okID)
    public void onClick() {
        String input = edit1.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            ToastFactory.getToast(mContext, "身份证号不能为空").show();
            return;
        }
        if (!input.equalsIgnoreCase(idnumber)) {
            ToastFactory.getToast(mContext, "身份证号与实名信息不一致").show();
            return;
        }
        // finish removes this check from the back stack, so leaving WanShanInfoActivity does not
        // come back here.
        startActivity(new Intent(mContext, WanShanInfoActivity.class));
        finish();
    }
}
