package com.privoro.download;

/** Delegate the completed downloadtask to call its progressListener's onLoadingComplete method */
class CompleteNotifier implements Runnable {

	final DownloadCache manager;
	private final DownloadTask task;

	CompleteNotifier(DownloadCache manager,DownloadTask task) {
		this.manager = manager;
		this.task = task;
	}

	@Override
	public void run() {
		// The file is looked up when run, not when the notifier is built.
		task.progressListener.onLoadingComplete(task.id, this.manager.getDownloadedFile(task.saveDir, task.fileName));
	}
}
