/*
 * A lazily built singleton that maps download and cache files and relays download events. Worker
 * code calls the notify methods from any thread; each posts a notifier runnable to the main
 * looper, so listeners run on the main thread in posting order.
 */
package com.privoro.download;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.privoro.AppContext;
import com.privoro.util.StorageUtils;

import java.io.File;
import java.io.IOException;

/**
 * Keeps the download tasks by id, tells their listeners on the main thread, and locates the
 * downloaded and cached files.
 */
public class DownloadCache {

	private static DownloadCache instance;

	final SparseArray<DownloadTask> tasks = new SparseArray<DownloadTask>();
	/**
	 * Bound to the main looper at construction, so the singleton may first be created on any
	 * thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static synchronized DownloadCache getInstance() {
		if (instance == null) {
			instance = new DownloadCache();
		}
		return instance;
	}

	/**
	 * The file cached under id for this type; it need not exist.
	 */
	public File getCacheFile(CacheType type, String id) {
		// For Other and id "42" this gives <cache dir>/Other/42; no directory is made here.
		File dir = new File(StorageUtils.getCacheDirectory(AppContext.getInstance()), type.name());
		return new File(dir, id);
	}

	public File getDownloadedFile(String saveDir, String fileName) {
		return new File(saveDir, fileName);
	}

	void notifyStarted(DownloadTask task) {
		mainHandler.post(new StartNotifier(this, task));
	}

	void notifyProgress(DownloadTask task, int downloaded, int total) {
		mainHandler.post(new ProgressNotifier(this, task, downloaded, total, 0));
	}

	void notifyCompleted(DownloadTask task) {
		mainHandler.post(new CompleteNotifier(this, task));
	}

	void notifyFailed(DownloadTask task, IOException e) {
		mainHandler.post(new FailureNotifier(this, task, e));
	}
}
