/*
 * Watches the login web page and, once its cookies contain skey, cuts the uin and skey values out
 * of them, saves both to files, clears the web cookies and sets a Cookie header on the shared HTTP
 * client. It then starts UserInfoFetcher on a new thread. The raw cookie string stays in the
 * cookies field because the fetcher sends it with its own request, and the fetcher calls
 * sendPanelResult back.
 */
package com.privoro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privoro.AppContext;
import com.privoro.common.FileUtils;

class LoginWebViewClient extends WebViewClient {
	final LoginActivity loginActivity; 
	String cookies = null;
	
	LoginWebViewClient(LoginActivity activity) {
		this.loginActivity = activity;
	}
	
	/**
	 * 发送哪个页面的结果回去给主页面
	 * @param which
	 */
	final void sendPanelResult(int which) {
		// Reuses the login activity's own intent as result data, adds panelWhich and sets result
		// code 32; finishing is left to the caller.
		Intent it = loginActivity.getIntent();
		Bundle bundle = new Bundle();
		bundle.putInt("panelWhich", which);
		it.putExtras(bundle);
		loginActivity.setResult(32, it);
	}

	/**
	 * 页面加载完成后从cookie中取出uin和skey，保存后获取用户信息
	 */
	public void onPageFinished(WebView view, String url) {

		super.onPageFinished(view, url);

		CookieManager cookieManager = CookieManager.getInstance();
		cookies = cookieManager.getCookie(loginActivity.webView.getUrl());

		if (cookies != null && cookies.contains("skey")) {

			// 前后补上分隔符，第一个 cookie 也能找到，值取到下一个分号为止
			String cookieList = "; " + cookies + ";";
			// Example: cookies "uin=o1; skey=@k" become "; uin=o1; skey=@k;", so uin_start lands
			// after "; uin=" and the value runs to the next ';', giving "o1".
			int uin_start = cookieList.indexOf("; uin=") + "; uin=".length();
			int skey_start = cookieList.indexOf("; skey=") + "; skey=".length();

			loginActivity.uin = cookieList.substring(uin_start, cookieList.indexOf(';', uin_start));
			loginActivity.skey = cookieList.substring(skey_start, cookieList.indexOf(';', skey_start));
			
			FileUtils.writeSerializable("field_uin", loginActivity.uin, AppContext.getInstance());
			FileUtils.writeSerializable("field_skey", loginActivity.skey, AppContext.getInstance());
			
			cookieManager.removeAllCookie(); // 清除cookie
			AppContext.getHttpClient().addHeader("Cookie",
					"skey=" + loginActivity.skey + ";uin=" + loginActivity.uin + ";Path=/;Domain=*.qq.com;" + "expires=End Of Session");

			
			//得到uin和skey之后，去获取头像
			new Thread(new UserInfoFetcher(this)).start();

		}
	}

}
