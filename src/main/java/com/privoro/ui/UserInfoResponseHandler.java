/*
 * Handles the async reply that carries the user's avatar link. On success it turns the body into
 * UTF-8 text, cuts out the last http link and saves it. It then opens the destination screen, or
 * sets a panel result through the web interface, before finishing the login activity. Failure,
 * start and finish only defer to the superclass.
 */
package com.privoro.ui;

import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.privoro.common.AppUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

class UserInfoResponseHandler extends AsyncHttpResponseHandler {
	String url = null;
	final LoginActivity.WebAppInterface webInterface;

	UserInfoResponseHandler(LoginActivity.WebAppInterface webInterface) {
		this.webInterface = webInterface;
	}
	
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

	/**
	 * 从返回数据中解析出用户的头像链接
	 * 
	 */
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		super.onSuccess(statusCode, headers, responseBody);

		try {
			// Backslashes are stripped first so escaped slashes in the reply read as a plain URL.
			url = new String(responseBody, "UTF-8").replace("\\", "");
			if (url.lastIndexOf("http") < 0) return; // 没有头像链接（如出错的返回），不保存也不跳转，留在登录页
			url = url.substring(url.lastIndexOf("http")).replace("\"});", "");
			AppUtils.setQqHeadLink(url);

			if (webInterface.activity.destination != null) {
				if (webInterface.activity.destination.equals("ToReportActivity")) {
					webInterface.activity.startActivity(new Intent(webInterface.context,ToReportActivity.class));
				} else if (webInterface.activity.destination.equals("MyReportActivity")) {
					webInterface.activity.startActivity(new Intent(webInterface.context,MyReportActivity.class));
				} else if (webInterface.activity.destination
						.equals("UserCenterFragment0")) {
					webInterface.setPanelResult(0);
				} else if (webInterface.activity.destination
						.equals("UserCenterFragment1")) {
					webInterface.setPanelResult(1);
				} else if (webInterface.activity.destination
						.equals("UserCenterFragment2")) {
					webInterface.setPanelResult(2);
				}
			}

			webInterface.activity.finish();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}
