/*
 * Runs on each chronometer tick while video is being recorded. Every tick posts message 2, which
 * makes VideoRecordHandler swap the recording dot. Once more than 50000 ms have passed since the
 * chronometer base, the tick also formats countdownText and then decrements countdownSeconds. It
 * then posts message 1 so the text is shown.
 */
package com.privoro.ui;

import android.os.Message;
import android.os.SystemClock;
import android.widget.Chronometer;

import com.privoro.R;

/**
 * Chronometer 监听器
 */
class RecordChronometerListener implements Chronometer.OnChronometerTickListener {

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
	RecordChronometerListener(final VideoRecordActivity hostActivity) {
		this.hostActivity = hostActivity;
	}

	@Override
	public void onChronometerTick(Chronometer c) {
		long elapsed = SystemClock.elapsedRealtime() - hostActivity.chronometer.getBase();
		if (elapsed > 50000) {
			// The seconds are formatted before the decrement. For example, with countdownSeconds
			// at 10, the first tick past 50 s shows 10 and leaves 9 for the next tick.
			hostActivity.countdownText = String.format(hostActivity.getResources()
					.getString(R.string.video_record_countdown),
					hostActivity.countdownSeconds);
			hostActivity.countdownSeconds--;
			Message message = new Message();
			message.what = 1;
			hostActivity.handler.sendMessage(message);
		}

		Message message = new Message();
		message.what = 2;
		hostActivity.handler.sendMessage(message);
	}

}
