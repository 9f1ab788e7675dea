/*
 * Shows an about screen whose title comes from a string resource and whose body is a
 * JavaScript-enabled WebView page. The page is requested with the app's version name as the v
 * query parameter. Both back controls share one click listener, and key presses in the web view go
 * to WebViewBackKeyListener.
 */
package com.privoro.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privoro.R;
import com.privoro.util.AppLogger;

public class AboutUsActivity extends BaseActivity{
	private TextView titleView;
	private LinearLayout backButton;
	private ImageButton backArrowButton;
	/**
	 * One listener instance serves both the back button area and the arrow button.
	 */
	private View.OnClickListener backClickListener = new AboutUsBackClickListener(this);
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initViews() {
		backButton = (LinearLayout)findViewById(R.id.btn_to_back);
		backArrowButton = (ImageButton)findViewById(R.id.btn_to_back_jt);
		backButton.setOnClickListener(backClickListener);
		backArrowButton.setOnClickListener(backClickListener);
		
		titleView = (TextView)findViewById(R.id.tv_top_title);
		titleView.setText(this.getResources().getString(R.string.my_set_aboutus));
		WebView webView = (WebView)findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		// Example: version name 2.3 gives version.htm?v=2.3; when the lookup fails the query
		// becomes v=1.0.
		String url = "http://app.example/mobile/version.htm?v=" + this.getVersionName();
		AppLogger.debug("AboutUsActivity", "jsm url = " + url);
		webView.loadUrl(url);
		webView.setWebViewClient(new AboutUsWebViewClient(this));
		webView.setOnKeyListener(new WebViewBackKeyListener(this,webView));
	}
	
	public String getVersionName() {
		// Returned when the package lookup throws; the stack trace is printed and no error reaches
		// the caller.
		String verName = "1.0";
		try {
			verName = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return verName;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
