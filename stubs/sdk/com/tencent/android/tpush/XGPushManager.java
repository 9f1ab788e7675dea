/*
 * Stand-in for the XG push SDK (com.tencent.android.tpush.XGPushManager): registration succeeds at
 * once with a token of this process; no notifications arrive, so a click is only reported when
 * clickedResult was set.
 */
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;

import java.util.UUID;

public class XGPushManager {
	private static final String token = UUID.randomUUID().toString().replace("-", "");

	/** The notification click the next onActivityStarted reports; null when none was clicked. */
	public static XGPushClickedResult clickedResult;

	public static void registerPush(Context context, XGIOperateCallback callback) {
		// Answers before returning, on the caller's thread; the SDK answers only after its service
		// responds.
		callback.onSuccess(token, 0);
	}

	/** Reports a set click once, then null again. */
	public static XGPushClickedResult onActivityStarted(Activity activity) {
		XGPushClickedResult result = clickedResult;
		clickedResult = null;
		return result;
	}

	public static void onActivityStoped(Activity activity) {
	}
}
