/*
 * Keeps navigation inside the WebView. Each URL a page tries to open is loaded into the same view,
 * and returning true skips the default handling.
 */
package com.privoro.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 关于我们WebViewClient类
 */

class AboutUsWebViewClient extends WebViewClient
{
    final AboutUsActivity activity;

    AboutUsWebViewClient(AboutUsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        view.loadUrl(url);
        return true;
    }
}
