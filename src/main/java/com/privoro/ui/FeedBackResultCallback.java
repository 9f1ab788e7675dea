/*
 * Handles the reply to a feedback submission. It hides the host's loading dialog whatever the
 * outcome. If the request succeeded with a Map body, it toasts the server's "mess" text; on
 * failure or any other body type, it shows a fixed network-failure toast.
 */
package com.privoro.ui;

import android.widget.Toast;

import com.privoro.d.response.RequestCallback;

import java.util.Map;

class FeedBackResultCallback implements RequestCallback {

	final FeedBackActivity hostActivity;

	FeedBackResultCallback(FeedBackActivity hostActivity) {
		this.hostActivity = hostActivity;
	}

	@Override
	public void onResult(boolean isOK, Object data) {

		hostActivity.hideLoading(hostActivity.loadingDialog);

		if (isOK && data instanceof Map<?, ?>) {
			Map<String, Object> jsonMap = (Map<String, Object>) data;
			String state = (String) jsonMap.get("state");
			// The unchecked cast means a non-String value under "mess" throws ClassCastException
			// here. A missing key gives null, which is passed to the toast.
			String info = (String) jsonMap.get("mess");
			Toast.makeText(hostActivity.context, info, Toast.LENGTH_SHORT).show();
		} else {

			Toast.makeText(hostActivity.context, "提交失败,请检查你的网络后再试！", Toast.LENGTH_SHORT).show();
		}

	}

}
