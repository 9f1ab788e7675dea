/*
 * Runs on the given Looper and turns download messages into DownloadCache notifications. Each
 * message carries its task id in the data bundle. Its what code selects start, progress,
 * completion or failure.
 */
package com.privoro.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;

class DownloadHandler extends Handler {

	final DownloadCache downloadManager;

	DownloadHandler(DownloadCache downloadManager, Looper looper) {
		super(looper);
		this.downloadManager = downloadManager;
	}

	@Override
	public void handleMessage(final Message msg) {
		Bundle msgData = msg.getData();
		int taskID = msgData.getInt("taskID");
		DownloadTask currentTask = downloadManager.tasks.get(taskID);
		// Messages for ids not found in tasks are dropped.
		if (currentTask == null)
			return;
		switch (msg.what) {
		case 256:
			this.downloadManager.notifyStarted(currentTask);
			break;
		case 258: {
			// Bundle.getInt returns 0 for an absent key, so a message without sizes reports 0 of
			// 0.
			int downloadedBytes = msgData.getInt("downloadSize");
			int totalBytes = msgData.getInt("totalFileSize");
			this.downloadManager.notifyProgress(currentTask,
					downloadedBytes, totalBytes);
		}
			break;
		case 259:
			this.downloadManager.notifyCompleted(currentTask);
			break;
		case 260: {
			// A failure message must carry an IOException in obj, or the cast throws.
			IOException e = (IOException) msg.obj;
			this.downloadManager.notifyFailed(currentTask, e);
		}
			break;

		default:
			break;
		}

	}

}
