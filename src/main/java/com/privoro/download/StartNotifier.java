package com.privoro.download;

/** Delegate the assgined downloadtask to call its progressListener's onLoadingStarted method */
class StartNotifier implements Runnable {

	final DownloadCache manager;
	private final DownloadTask task;

	StartNotifier(DownloadCache manager,DownloadTask task) {
		this.manager = manager;
		this.task = task;
	}

	/**
	 * Only the task id is passed on to the listener.
	 */
	@Override
	public void run() {
		task.progressListener.onLoadingStarted(task.id);
	}
}
