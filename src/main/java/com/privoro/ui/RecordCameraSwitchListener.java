/*
 * Sends every click on its view to VideoRecordActivity.toggleCamera(), whichever view was clicked.
 */
package com.privoro.ui;

import android.view.View;

/**
 * 前后摄像头切换点击事件监听器
 */
class RecordCameraSwitchListener implements View.OnClickListener {

	/**
	 * Activity
	 */
	final VideoRecordActivity hostActivity;

	/**
	 * 构造函数
	 * 
	 * @param hostActivity
	 *            Activity
	 */
	RecordCameraSwitchListener(final VideoRecordActivity hostActivity) {
		// The listener keeps this activity reference for as long as the listener exists.
		this.hostActivity = hostActivity;
	}

	/**
	 * Front and back camera switching is handled by the activity.
	 */
	@Override
	public void onClick(View v) {
		hostActivity.toggleCamera();
	}

}
