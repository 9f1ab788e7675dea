/*
 * Receives the outcome of push registration and only logs it: a failure with token, error code and
 * message under TPush, a success with its token under XG.
 */
package com.privoro.ui;

import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;

class PushRegisterCallback implements XGIOperateCallback {

	final MainActivity activity;

	PushRegisterCallback(MainActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onFail(Object token, int errCode, String msg) {
		Log.w("TPush",
				"+++ register push fail. token:" + token + ", errCode:"
						+ errCode + ",msg:" + msg);
	}

	@Override
	public void onSuccess(Object token, int flag) {
		Log.e("XG", "+++ register push sucess. token:" + token);
	}
}
