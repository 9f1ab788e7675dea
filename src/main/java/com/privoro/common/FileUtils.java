/*
 * File helpers for two storage areas: serialized objects in the app's private internal files, read
 * and written with Java object streams, and paths on external storage under an appdata folder.
 * readSerializable and writeSerializable are the pair used for persisted values; a stored object
 * whose class no longer deserializes has its file deleted, so the next read returns null at once.
 * The remaining methods query, list, create or delete files by path.
 */
package com.privoro.common;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
	/**
	 * Returns 0 for a missing path as well as for an empty file.
	 */
	public static long getFileSize(String file) {
		File f = new File(file);  
		if (f != null && f.exists()) {
			return f.length();
		}
		
		return 0;
	}
	/**
	 * Returns null when the file is absent, unreadable or of an incompatible class; only the last
	 * case deletes the file. The closes in finally tolerate streams that were never opened, since
	 * their catches absorb the null dereference.
	 */
	public static Serializable readSerializable(String filename, Context context) {
		if (isInternalFileExists(filename, context) != true) {
			return null;
		}
		
		FileInputStream fis = null;
		ObjectInputStream ois = null;

		try {
			fis = context.openFileInput(filename);
			ois = new ObjectInputStream(fis);

			return (Serializable) ois.readObject();
		} catch (FileNotFoundException e) {
			// missing file: fall through and return null
		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof InvalidClassException) {
				File file = context.getFileStreamPath(filename);
				file.delete();
			}
		} finally {
			try {
				ois.close();
			} catch (Exception e) {
			}
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
		
		return null;
	}
	
	/**
	 * Empties a directory depth first but leaves the directory passed in; a plain file argument is
	 * deleted.
	 */
	public static void deleteRecursively(File f) {
		if (f.isDirectory()) {
			for (File child : f.listFiles()) {
				deleteRecursively(child);
				child.delete();
			}
		} else {
			f.delete();
		}
	}
	
	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().
				equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * MODE_PRIVATE replaces any existing file; true is returned only after the object was written
	 * and flushed without an exception.
	 */
	public static boolean writeSerializable(String filename, Serializable object, Context context) {
		boolean succeeded = false;
		
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(object);
			oos.flush();
			succeeded = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				oos.close();
			} catch (Exception e) {
			}
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
		
		return succeeded;
	}
	
	public static String getExternalStoragePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
	
	public static boolean fileExists(String fileName) {
		File file = new File(fileName);
		return file.exists();
	}
	
	public static boolean isInternalFileExists(String filename, Context context) {
		return context.getFileStreamPath(filename).exists();
	}
	
	/**
	 * Returns "appdata/" under the external storage root.
	 */
	public static String getAppDirectory() {
		// Both branches build the same path, the root plus "/appdata/", because File.separator is
		// "/" on Android.
		String appDirectory = null;

		/* First root path */
		if (getExternalStoragePath().equals("/mnt/sdcard") ||
				getExternalStoragePath().equals("/storage/sdcard0")) {
			appDirectory = getExternalStoragePath() +
					File.separator + "appdata" + File.separator;
		} else {
			appDirectory = 
				getExternalStoragePath() + "/appdata" + File.separator;
		}
		
		return appDirectory;
	}
	
	/**
	 * Creates only "appdata" and one child under it with mkdir, so dirName must be a single level.
	 * An empty dirName returns false.
	 */
	public static boolean createDirectory(String dirName) {
		boolean succeeded = false;
		
		// Both branches create the same two directories. Only the child's creation decides the
		// result, so a failed parent mkdir shows up as a failed child mkdir.
		File tempDir = 
				new File(FileUtils.getExternalStoragePath() + "/" + "appdata");
		File fileDir = new File(
				tempDir.getAbsolutePath() + "/" + dirName);
		
		if (!dirName.equals("")) {
			if (getExternalStoragePath().equals("/mnt/sdcard") ||
					getExternalStoragePath().equals("/storage/sdcard0")) {
				if (!tempDir.exists()) {
					if (!tempDir.mkdir()) {
						AppUtils.logError("com.privoro.report.FileUtils", 
								"Failed to create dir " + tempDir.toString());
					}
				}
				
				if (!fileDir.exists()) {
					if (!fileDir.mkdir()) {
						AppUtils.logError("com.privoro.report.FileUtils", 
								"Failed to create dir " + fileDir.toString());
					} else {
						succeeded = true;
					}
				} else {
					succeeded = true;
				}
			} else {
				File rootPathEx =
						new File(getExternalStoragePath() + "/appdata");
				File dirPathEx = new File(
						rootPathEx.getAbsolutePath() + "/" + dirName);
				
				if (!rootPathEx.exists()) {
					if (!rootPathEx.mkdir()) {
						AppUtils.logError("com.privoro.report.FileUtils", 
								"Failed to create dir " + rootPathEx.toString());
					}
				}
				
				if (!dirPathEx.exists()) {
					if (!dirPathEx.mkdir()) {
						AppUtils.logError("com.privoro.report.FileUtils", 
								"Failed to create dir " + dirPathEx.toString());
					} else {
						succeeded = true;
					}
				} else {
					succeeded = true;
				}
			}
		}
		
		return succeeded;
	}
	
	/**
	 * Returns null, not an empty list, when the path is not a readable directory.
	 */
	public static List<String> listFilePaths(String path) {
		List<String> files = new ArrayList<String>();
		File[] fileEntries = new File(path).listFiles();
		
		if (fileEntries == null) {
			return null;
		}
		for (File file : fileEntries) {
			files.add(file.getAbsolutePath());
		}

	   return files;
	}
		
	/**
	 * True means the path named a regular file and deletion was attempted; directories and missing
	 * paths return false.
	 */
	public static boolean deleteFile(String pathname) {
		boolean result = false;
		File f = new File(pathname);

		if (f.isFile()) {
			Log.i("DirectoryManager deleteFile", pathname);
			f.delete();
			result = true;
		}

		return result;
	}
}
