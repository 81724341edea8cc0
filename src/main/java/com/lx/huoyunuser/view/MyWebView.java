/*
 * Frames a JavaScript-enabled WebView that fills the layout, exposed through getWebView for
 * loading pages.
 */
package com.lx.huoyunuser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * 包一层 WebView,页面内跳转不离开应用
 */
public class MyWebView extends FrameLayout {

    private WebView webView;

    /**
     * This two-argument constructor is the one used when the view is inflated from XML.
     */
    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, followed links load inside this WebView instead of an external
        // browser.
        webView.setWebViewClient(new WebViewClient());
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public WebView getWebView() {
        return webView;
    }
}
