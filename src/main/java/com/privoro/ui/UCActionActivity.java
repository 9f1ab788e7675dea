/*
 * Web page for a user-centre activity. onCreate sets the title, wires both back buttons to one
 * UCActionBackClickListener, and then loads the page with JavaScript enabled.
 */
package com.privoro.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privoro.R;

/**
 * 用户中心活动页：打开 extra "url"，标题为 extra "name"，加载时显示进度条
 */
public class UCActionActivity extends BaseActivity {
	WebView webView;
	ProgressBar progressBar;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uc_action);
		((TextView) findViewById(R.id.tv_top_title)).setText(getIntent().getStringExtra("name"));
		View.OnClickListener backListener = new UCActionBackClickListener(this);
		findViewById(R.id.btn_to_back).setOnClickListener(backListener);
		findViewById(R.id.btn_to_back_jt).setOnClickListener(backListener);
		progressBar = (ProgressBar) findViewById(R.id.pb_uc_action);
		webView = (WebView) findViewById(R.id.wv_uc_action);
		webView.getSettings().setJavaScriptEnabled(true);
		// webView and progressBar are assigned before loadUrl, so both exist once page callbacks
		// start arriving.
		webView.setWebViewClient(new UCWebViewClient(this));
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
