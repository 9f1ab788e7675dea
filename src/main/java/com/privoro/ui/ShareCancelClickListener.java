/*
 * Closes the share activity with its exit animation when the cancel button is clicked. Clicks on
 * any other view are ignored.
 */
package com.privoro.ui;

import android.view.View;

import com.privoro.R;

/**
 * 
 * 取消按钮的响应监听器
 * 
 */
class ShareCancelClickListener implements View.OnClickListener {

	ShareCancelClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_share_cancel:
			activity.finishWithAnimation();
			break;
		}
	}

	final ShareActivity activity;
}
