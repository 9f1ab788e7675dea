/*
 * Shows a page in a ProgressWebView. The URL comes from the intent's "url" extra and the top-bar
 * title from its "name" extra. JavaScript, zoom and wide-viewport fitting are turned on. Back
 * controls, page navigation and key presses go to WebBackListener, WebViewClientImpl and
 * WebKeyListener, and the activity's own onKeyDown finishes it on back rather than moving through
 * the page history.
 */
package com.privoro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privoro.R;
import com.privoro.widget.ProgressWebView;

/**
 * 通用webview，用于打开外链
 */
public class WebActivity extends BaseActivity {

	ProgressWebView webView;
	private String url;
	/**
	 * 顶部栏
	 */
	private String pageTitle;
	private TextView titleView;
	private LinearLayout backButton;
	private ImageButton backJtButton;
	private Context context;
	@SuppressWarnings("unused")
	private long lastClickTime = 0;
	/**
	 * Set as the result in onCreate before any content loads, so closing at any point returns 1
	 * with an empty intent unless a listener sets another result.
	 */
	int resultCode = 1;

	private View.OnClickListener backClickListener = new WebBackListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		Intent it = new Intent();
		setResult(resultCode, it);
		setContentView(R.layout.commom_web);

		// Translucent status and navigation bars let the layout draw behind the system bars.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

		url = getIntent().getStringExtra("url");
		pageTitle = getIntent().getStringExtra("name");

		webView = (ProgressWebView) findViewById(R.id.webview);

		backButton = (LinearLayout) findViewById(R.id.btn_to_back);
		backJtButton = (ImageButton) findViewById(R.id.btn_to_back_jt);

		backButton.setOnClickListener(backClickListener);
		backJtButton.setOnClickListener(backClickListener);

		titleView = (TextView) findViewById(R.id.tv_top_title);
		// A missing name extra leaves the title blank, since TextView shows null as empty text.
		titleView.setText(pageTitle);
		WebSettings webSettings = webView.getSettings();

		
		webSettings.setUseWideViewPort(true);         // 让WebView支持宽视口
		webSettings.setLoadWithOverviewMode(true);    // 缩放至屏幕的大小        
        
        webSettings.setJavaScriptEnabled(true);       //设置支持JavaScript
        webSettings.setBuiltInZoomControls(true);     //设置是否支持缩放
        webSettings.setSupportZoom(true);             //设置是否支持变焦

		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClientImpl(this));
		
		webView.setOnKeyListener(new WebKeyListener(this));
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


}
