/*
 * Intercepts each link tapped inside the article WebView and opens it in WebActivity instead,
 * passing the address and a display name as extras.
 */
package com.privoro.ui;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privoro.AppContext;

class DetailWebViewClient extends WebViewClient
{

    final NewsDetailFragment fragment;

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
        Intent intent = new Intent();
        intent.putExtra("url", s);
        // With no ad name set, a fixed default is stored back into the fragment, so later taps
        // reuse it.
        if (fragment.adName == null || fragment.adName.isEmpty())
        {
            fragment.adName = "\u65B0\u95FB\u5E7F\u544A";
        }
        intent.putExtra("name", fragment.adName);
        intent.setClass(AppContext.getInstance(), WebActivity.class);
        fragment.startActivity(intent);
        // Returning true stops the WebView from loading the address itself.
        return true;
    }

    DetailWebViewClient(NewsDetailFragment newsdetailfragment)
    {
        fragment = newsdetailfragment;
    }
}
