/*
 * Shows a fixed result screen titled "结果" that loads no data and closes when llView is tapped.
 */
package com.lx.huoyunuser.activity;

import android.os.Bundle;
import android.view.View;

import com.lx.huoyunuser.R;
import com.lx.huoyunuser.base.BaseActivity;

public class TiXianSuccessActivity extends BaseActivity {


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.tixiansuccess_activity);
        init();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    private void init() {
        topTitle.setText("结果");
        // The listener is attached by hand with findViewById because this class never calls
        // ButterKnife.bind.
        findViewById(R.id.llView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
