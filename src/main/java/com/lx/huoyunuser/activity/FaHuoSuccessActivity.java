/*
 * Confirmation screen shown after a shipment is published. Its only action, okID, finishes it and
 * returns to the screen beneath it on the back stack.
 */
package com.lx.huoyunuser.activity;

import android.os.Bundle;
import android.view.View;

import com.lx.huoyunuser.R;
import com.lx.huoyunuser.base.BaseActivity;

//发货成功
public class FaHuoSuccessActivity extends BaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.fahuosuccess_activity);
        topTitle.setText("发布成功");
        findViewById(R.id.okID).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
    }
}
