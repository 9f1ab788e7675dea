/*
 * Reacts to MediaRecorder info events during video capture. When the maximum duration is reached,
 * it shows the timeout toast through AppUtils. Every other info code is ignored. This listener
 * does not stop the recorder or finish the activity.
 */
package com.privoro.ui;

import android.media.MediaRecorder;

import com.privoro.R;
import com.privoro.common.AppUtils;

/**
 * 视频录制 InfoListener 监听器
 */
class RecordInfoListener implements MediaRecorder.OnInfoListener {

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
	RecordInfoListener(final VideoRecordActivity hostActivity) {
		this.hostActivity = hostActivity;

	}

	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
		switch (what) {
		// up to max duration
		case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:

			AppUtils.showToast(hostActivity.context, AppUtils.getString(hostActivity.context, R.string.video_record_timeout));

			break;
		default:
			break;
		}

	}

}
