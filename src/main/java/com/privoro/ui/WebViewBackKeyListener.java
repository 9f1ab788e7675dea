/*
 * Makes the back key step back through the WebView's history while there is any. The key-down is
 * consumed then, and every other key event returns false so normal handling continues.
 */
package com.privoro.ui;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

class WebViewBackKeyListener implements View.OnKeyListener {
	private final WebView webView;
	final AboutUsActivity activity;
	WebViewBackKeyListener(AboutUsActivity activity,WebView webView){
		this.activity=activity;
		this.webView=webView;
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean result;
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK
				&& webView.canGoBack()) {
			webView.goBack();
			result = true;
		} else {
			result = false;
		}
		return result;
	}
}
