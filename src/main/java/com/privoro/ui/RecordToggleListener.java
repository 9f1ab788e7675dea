/*
 * Toggles video recording from one button, based on the host's isRecord flag, which is not changed
 * here. If not recording, it shows the stop image, hides the camera switch and calls
 * startRecording. Otherwise it restores the start image and camera switch and stops the shared
 * static recorder and the chronometer. It then calls finishWithResult.
 */
package com.privoro.ui;

import android.view.View;

import com.privoro.R;

/**
 * 录像/停止切换按钮点击事件监听器
 */
class RecordToggleListener implements View.OnClickListener {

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
	RecordToggleListener(final VideoRecordActivity hostActivity) {
		this.hostActivity = hostActivity;
	}

	@Override
	public void onClick(View v) {
		if (!hostActivity.isRecord) {
			hostActivity.recordButton
					.setBackgroundResource(R.drawable.video_recorder_stop_btn);
			hostActivity.switchCameraBtn.setVisibility(View.INVISIBLE);
			hostActivity.startRecording();
		} else {
			hostActivity.recordButton
					.setBackgroundResource(R.drawable.video_recorder_start_btn);
			hostActivity.switchCameraBtn.setVisibility(View.VISIBLE);
			// The recorder and chronometer are stopped before finishWithResult runs.
			VideoRecordActivity.m_recorder.stop();
			hostActivity.chronometer.stop();
			hostActivity.finishWithResult();
		}
	}

}
