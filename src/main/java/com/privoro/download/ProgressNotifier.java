package com.privoro.download;

/**
 * Calls the task's progress listener on the executing thread and passes speed along unchanged.
 */
class ProgressNotifier implements Runnable {

	final DownloadCache manager;
	private final DownloadTask task;
	private final int downloaded;
	private final int total;
	private final int speed;

	ProgressNotifier(DownloadCache manager,DownloadTask task, int downloaded,
			int total, int speed) {
		this.manager = manager;
		this.task = task;
		this.downloaded = downloaded;
		this.total = total;
		this.speed = speed;
	}

	@Override
	public void run() {
		task.progressListener.onProgressUpdate(task.id, this.downloaded, this.total, this.speed);
	}
}
