/*
 * Shows share results that arrive as messages. A what of 1 shows the success toast and closes the
 * activity with its animation. A what of 2 shows the failure toast and leaves the activity open,
 * and other codes are ignored.
 */
package com.privoro.ui;

import android.os.Handler;
import android.os.Message;

import com.privoro.R;
import com.privoro.common.AppUtils;

/**
 * 
 * 分享结果的消息处理类
 * 
 */
class ShareHandler extends Handler {
	ShareHandler(ShareActivity activity) {
		this.activity = activity;
	}

	final ShareActivity activity;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			AppUtils.showToast(activity.context, AppUtils.getString(activity.context, R.string.share_successed));
			// The activity closes only after success, so the user can retry after a failure.
			activity.finishWithAnimation();
			break;
		case 2:
			// 分享失败时提示错误信息
			AppUtils.showToast(activity.context, AppUtils.getString(activity.context, R.string.share_failed));
			break;
		}
	}
}
