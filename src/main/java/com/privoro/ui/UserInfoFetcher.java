/*
 * Runs on a background thread after login and sends a GET for the user info, carrying the raw
 * login cookies. On HTTP 200 with sys_param.ret_code "0", it stores the nickname and avatar link
 * and reports the account to stats. It then opens the screen or sets the panel result named by the
 * login activity's destination, and finishes that activity. Any exception, including a missing
 * JSON key, is printed and leaves the login screen open.
 */
package com.privoro.ui;

import android.content.Intent;

import com.tencent.stat.StatService;
import com.privoro.AppContext;
import com.privoro.common.AppUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

class UserInfoFetcher implements Runnable {
	final LoginWebViewClient client;

	
	UserInfoFetcher(LoginWebViewClient client) {
		this.client = client;
	}

	public void run() {
		try {
			// 用应用共用的客户端，它的代理等设置也用于这个请求
			HttpClient httpClient = AppContext.getHttpClient().getHttpClient();
			final String uinUrl = "http://tips.example/api/user/getuserinfo";
			HttpGet httpGet = new HttpGet(uinUrl);
			httpGet.addHeader("Cookie", client.cookies);
			HttpResponse response = httpClient.execute(httpGet);

			// Any other status ends the run quietly with the login screen still showing.
			if (response.getStatusLine().getStatusCode() == 200) {

				String result = EntityUtils.toString(response.getEntity());

				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.getJSONObject("sys_param").getString("ret_code")
						.equals("0")) {
					JSONObject objData = jsonObject.getJSONObject("data");

					String nickname = objData.getString("name");
					String headlink = objData.getString("face");

					// 设置昵称和头像的链接
					AppUtils.setQqNickname(nickname);
					AppUtils.setQqHeadLink(headlink);

					// 账号统计事件
					StatService.reportQQ(client.loginActivity, AppUtils.getUinTrimmed());

					// A null or unmatched destination only finishes the login screen;
					// UserCenterFragment0, 1 and 2 map to panel results 0, 1 and 2.
					if (client.loginActivity.destination != null) {
						if (client.loginActivity.destination.equals("ToReportActivity")) {
							client.loginActivity.startActivity(new Intent(client.loginActivity.context, ToReportActivity.class));
						} else if (client.loginActivity.destination.equals("MyReportActivity")) {
							client.loginActivity.startActivity(new Intent(client.loginActivity.context, MyReportActivity.class));
						} else if (client.loginActivity.destination.equals("UserCenterFragment0")) {
							client.sendPanelResult(0);
						}else if (client.loginActivity.destination.equals("UserCenterFragment1")) {
							client.sendPanelResult(1);
						}else if (client.loginActivity.destination.equals("UserCenterFragment2")) {
							client.sendPanelResult(2);
						}
					}

					client.loginActivity.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
