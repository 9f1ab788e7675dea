package com.privoro.download;

import java.io.IOException;

/** Delegate the failed downloadtask to call its progressListener's onLoadingFailed method */
class FailureNotifier implements Runnable {

	final DownloadCache manager;
	private final DownloadTask task;
	private final IOException error;

	FailureNotifier(DownloadCache manager,DownloadTask task, IOException error) {
		this.manager = manager;
		this.task = task;
		this.error = error;
	}

	/**
	 * The listener runs on whichever thread executes this Runnable, not the thread that created
	 * it.
	 */
	@Override
	public void run() {
		task.progressListener.onLoadingFailed(task.id, this.error);
	}
}
