/*
 * Callbacks through which a download reports, each keyed by the task id and carrying progress
 * figures, the finished file, or the IOException that ended it.
 */
package com.privoro.download;

import java.io.File;
import java.io.IOException;

public interface DownloadListener {
	public void onLoadingStarted(int id);
	public void onProgressUpdate(int id, int progress, int size, int speed);
	public void onLoadingComplete(int id, File file);
	public void onLoadingFailed(int id, IOException exception);
}
