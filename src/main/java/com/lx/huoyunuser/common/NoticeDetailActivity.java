/*
 * Shows a titled web page whose title and address arrive as Intent extras, loading the address
 * into the wrapped WebView.
 */
package com.lx.huoyunuser.common;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lx.huoyunuser.R;
import com.lx.huoyunuser.base.BaseActivity;
import com.lx.huoyunuser.view.MyWebView;

//协议/守则/广告 网页
public class NoticeDetailActivity extends BaseActivity {
    @BindView(R.id.webView)
    MyWebView webView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.noticedetail_activity);
        // Binding must follow setContainer, since the webView field lives in the layout that call
        // adds.
        ButterKnife.bind(this);
        topTitle.setText(getIntent().getStringExtra("title"));
        webView.getWebView().loadUrl(getIntent().getStringExtra("titleUrl"));
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
    }
}
