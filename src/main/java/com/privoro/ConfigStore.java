/*
 * Process-wide key-value store kept as a Properties file named config inside the app's private
 * config directory. Every read loads the whole file again, and every write loads, changes and
 * rewrites it, so no values are cached in memory.
 */
package com.privoro;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class ConfigStore {
	private static ConfigStore instance;
	private Context context;

	/**
	 * The first context passed is kept for the life of the process; context arguments on later
	 * calls are ignored.
	 */
	public static ConfigStore getInstance(Context context) {
		if (instance == null) {
			instance = new ConfigStore();
			instance.context = context;
		}
		return instance;
	}

	/**
	 * Errors while writing are printed and dropped, so setValue gives the caller no sign of
	 * failure.
	 */
	private void saveProperties(Properties prop) {
		FileOutputStream outputStream = null;
		try {
			File dir = this.context.getDir("config",
					Context.MODE_PRIVATE);
			File file = new File(dir, "config");
			outputStream = new FileOutputStream(file);
			prop.store(outputStream, null);
			outputStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				outputStream.close();
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * A missing or unreadable file yields an empty Properties, so every key reads as null until
	 * the first setValue.
	 */
	public String getValue(String key) {
		Properties prop = loadProperties();
		if (prop != null)
			return prop.getProperty(key);
		return null;
	}

	public Properties loadProperties() {
		FileInputStream inputStream = null;
		Properties prop = new Properties();
		try {
			File dir = this.context.getDir("config",Context.MODE_PRIVATE);
			String path = dir.getPath() + File.separator
					+ "config";
			inputStream = new FileInputStream(path);
			prop.load(inputStream);

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			try {
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return prop;
	}

	public void setValue(String key, String value) {
		Properties prop = loadProperties();
		prop.setProperty(key, value);
		saveProperties(prop);
	}

	/**
	 * Keys that are not present are skipped by remove; the file is rewritten even if nothing
	 * changed.
	 */
	public void removeValues(String... keys) {
		Properties prop = loadProperties();
		for (String key : keys) {
			prop.remove(key);
		}
		saveProperties(prop);
	}
}
