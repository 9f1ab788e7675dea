/*
 * Stand-in for the QQ open SDK (com.tencent.tauth.Tencent): no QQ app is asked, a share is logged
 * and answered as done.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

public class Tencent {
	private static final String TAG = "Tencent";

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		Log.i(TAG, "shareToQQ " + params);
		// Answers at once; the SDK's answer comes later, through onActivityResult.
		listener.onComplete(new JSONObject());
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		Log.i(TAG, "shareToQzone " + params);
		listener.onComplete(new JSONObject());
	}
}
