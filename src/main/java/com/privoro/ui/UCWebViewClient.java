/*
 * Shows the UCActionActivity progress bar while a page loads: visible when the page starts and
 * invisible when it finishes. INVISIBLE keeps the bar's layout space, so surrounding views do not
 * shift.
 */
package com.privoro.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class UCWebViewClient extends WebViewClient {
    final UCActionActivity owner;

    UCWebViewClient(UCActionActivity activity) {
        owner = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        owner.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        owner.progressBar.setVisibility(View.VISIBLE);
    }
}
