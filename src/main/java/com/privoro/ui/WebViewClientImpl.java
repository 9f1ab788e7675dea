/*
 * Keeps navigation inside the host's WebView: each URL the page tries to open is loaded into the
 * same view. Returning true marks the load as handled, so no other app opens it.
 */
package com.privoro.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView负责处理各种通知和请求事件 功能：使用自己的WebView，而不是系统默认浏览器打开网页
 *
 */
class WebViewClientImpl extends WebViewClient {

    final WebActivity hostActivity;

    /**
     *
     * @param hostActivity WebActivity参数类
     */
    WebViewClientImpl(WebActivity hostActivity) {

        this.hostActivity = hostActivity;
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

}
