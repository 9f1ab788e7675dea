/*
 * A plain mutable record; DownloadCache holds these and passes them to its main-thread notifiers.
 */
package com.privoro.download;

/**
 * One download: its id, where the file is saved, and who hears about its progress.
 */
public class DownloadTask {
	public int id;
	public String saveDir;
	public String fileName;
	public DownloadListener progressListener;
}
