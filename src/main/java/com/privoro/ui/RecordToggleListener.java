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
		// Starting shows the stop image and hides the camera switch so the camera cannot change
		// mid-recording. Stopping stops the static recorder and the timer before finishing with
		// the result.
		if (!hostActivity.recording) {
			hostActivity.startButton
					.setBackgroundResource(R.drawable.video_recorder_stop_btn);
			hostActivity.switchCameraButton.setVisibility(View.INVISIBLE);
			hostActivity.startRecording();
		} else {
			hostActivity.startButton
					.setBackgroundResource(R.drawable.video_recorder_start_btn);
			hostActivity.switchCameraButton.setVisibility(View.VISIBLE);
			VideoRecordActivity.recorder.stop();
			hostActivity.timer.stop();
			hostActivity.finishWithResult();
		}
	}

}
