package com.privoro.download;

import java.io.File;
import java.io.IOException;

/**
 * Every callback carries the task id as its first argument.
 */
public interface DownloadListener {
	public void onStart(int id);
	public void onProgress(int id, int progress, int size, int speed);
	public void onComplete(int id, File file);
	public void onError(int id, IOException exception);
}
