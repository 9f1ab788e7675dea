/*
 * Shows a web login page in a WebView with JavaScript enabled and exposes WebAppInterface to the
 * page as loginApp. LoginWebViewClient follows the page loads. The page can call getHeadLink so
 * that UserInfoResponseHandler fetches the given URL through the shared HTTP client. The
 * LoginDestination extra is read once in onCreate and kept in destination.
 */
package com.privoro.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.privoro.AppContext;
import com.privoro.R;

/**
 * 网页登录：登录页写入的 cookie 由 LoginWebViewClient 读取，之后按 LoginDestination 跳转
 */
public class LoginActivity extends BaseActivity {
	/** 网页登录地址（占位） */
	private static final String LOGIN_URL = "http://tips.example/mobile/login.htm";

	WebView webView;
	String uin;
	String skey;
	String destination;
	Context context;

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		context = this;
		// This is null when the caller passed no LoginDestination extra.
		destination = getIntent().getStringExtra("LoginDestination");
		((TextView) findViewById(R.id.tv_top_title)).setText(R.string.login_title);
		View.OnClickListener backListener = new LoginBackClickListener(this);
		findViewById(R.id.btn_to_back).setOnClickListener(backListener);
		findViewById(R.id.btn_to_back_jt).setOnClickListener(backListener);
		webView = (WebView) findViewById(R.id.wv_login);
		webView.getSettings().setJavaScriptEnabled(true);
		// The page's script must use the name loginApp. Only methods marked JavascriptInterface,
		// here getHeadLink, can be called from it.
		webView.addJavascriptInterface(new WebAppInterface(), "loginApp");
		webView.setWebViewClient(new LoginWebViewClient(this));
		webView.loadUrl(LOGIN_URL);
	}

	/**
	 * 登录页通过 loginApp.getHeadLink(url) 交出头像地址所在的接口，由 UserInfoResponseHandler 解析
	 */
	class WebAppInterface {
		final LoginActivity activity = LoginActivity.this;
		final Context context = LoginActivity.this;

		@JavascriptInterface
		public void getHeadLink(String url) {
			// UserInfoResponseHandler is given this interface object, so its activity and context
			// fields lead it back to LoginActivity.
			AppContext.getHttpClient().get(url, new UserInfoResponseHandler(this));
		}

		/**
		 * Puts panelWhich into the launching intent and sets result code 32 with it. The activity
		 * is not finished here.
		 */
		final void setPanelResult(int which) {
			Intent it = getIntent();
			it.putExtra("panelWhich", which);
			setResult(32, it);
		}
	}
}
