/*
 * Timer-driven poller that reads AudioRecordActivity's recording flag on each tick and posts to
 * its handler.
 */
package com.privoro.ui;

import java.util.TimerTask;

/**
 * Asks the recording screen to redraw the volume level (message 1) while it records. The task is
 * scheduled before recording starts, so it cancels itself only after it has seen recording end.
 */
class VolumeTimerTask extends TimerTask {
	final AudioRecordActivity activity;
	/**
	 * Stays false on ticks before recording begins, so early ticks neither post nor cancel.
	 */
	private boolean seenRecording = false;

	VolumeTimerTask(AudioRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.recording) {
			seenRecording = true;
			activity.handler.sendEmptyMessage(1);
		} else if (seenRecording) {
			cancel();
		}
	}
}
