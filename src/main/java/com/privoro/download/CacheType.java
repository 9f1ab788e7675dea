/*
 * DownloadCache.getCacheFile uses name() as the directory, so renaming a constant moves its files.
 */
package com.privoro.download;

/**
 * Kind of a cached download; it names the sub-directory of the cache it is kept in.
 */
public enum CacheType {
	Other,
}
