/*
 * Static helpers used across the app: preference access, toasts, activity results, touch and
 * screen metrics, network checks and a launcher shortcut. Signed-in identity values (uin, skey,
 * nickname, head link) are each kept as a separate serialized file in internal storage through
 * FileUtils, and isLoggedIn and getUinTrimmed are both derived from the uin file. clearCache is
 * the heavy path: it wipes the app cache directories, web view databases, temp-prefixed
 * ConfigStore keys, image caches, the read-report list and any cached update file, calling
 * deleteExpiredFiles and clearImageCache along the way.
 */
package com.privoro.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privoro.AppContext;
import com.privoro.ConfigStore;
import com.privoro.R;
import com.privoro.download.CacheType;
import com.privoro.download.DownloadCache;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class AppUtils {
	/**
	 * Walks the tree depth first, deletes every entry last modified before startTime, and returns
	 * how many deletes succeeded. A subdirectory's children are handled before the subdirectory
	 * itself, so an old directory emptied by the recursion can then be removed; one that still
	 * holds newer files fails to delete and is not counted. A null or non-directory argument
	 * returns 0, and any exception, such as a null listing, ends the scan with the count reached
	 * so far.
	 */
	private static int deleteExpiredFiles(File directory, long startTime) {
		int deletedFileCount = 0;
		
		if (directory == null || !directory.isDirectory()) {
			return 0;
		}

		try {
			for (File file : directory.listFiles()) {
				if (file.isDirectory()) {
					deletedFileCount += deleteExpiredFiles(file, startTime);
				}
				if (file.lastModified() < startTime) {
					if (file.delete()) {
						deletedFileCount++;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return deletedFileCount;
	}
	
	public static String getString(Context context, int resId) {
		return context.getResources().getString(resId);
	}
	
	/**
	 * The intent must carry extras, because getExtras() is dereferenced without a check.
	 */
	public static String getIntentString(String extra, Intent intent) {
		return intent.getExtras().getString(extra);
	}
		
	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Shares the app_shared_preferences file with getIntPref; commit writes synchronously before
	 * returning.
	 */
	public static void saveIntPref(Context context, String name, int value) {
		SharedPreferences sp = context
				.getSharedPreferences(
						"app_shared_preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(name, value);
		editor.commit();
	}
	
	/**
	 * The context must be an Activity. The activity's own launching intent carries the result, so
	 * its existing extras travel back alongside the new string.
	 */
	public static void finishWithResult(Context context, String resultName, String resultText, int resultCode) {
		Intent intent = ((Activity)context).getIntent();
		Bundle returnedBundle = new Bundle();
		returnedBundle.putString(resultName, resultText);
		intent.putExtras(returnedBundle);

		((Activity)context).setResult(resultCode, intent);
		((Activity)context).finish();
	}
	
	public static void setQqHeadLink(String link) {
		FileUtils.writeSerializable(
				"field_qq_headlink", link, AppContext.getInstance());
	}
	
	public static void logError(String tag, String err) {
		Log.e(tag, err);
	}
	
	/**
	 * True when the uin file exists and deserializes to a non-null value; an unreadable file reads
	 * as logged out.
	 */
	public static boolean isLoggedIn() {
		return getUin() != null;
	}

	/**
	 * Event coordinates are relative to the window, so points left of or above zero, or past the
	 * decor view's size, lie outside; the scaled window touch slop widens the bounds on every
	 * side. Example: with slop 16 and width 1080, any x from -16 to 1096 counts as inside.
	 */
	public static boolean isOutsideTouch(Activity activity, MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int slop = ViewConfiguration.get(activity).getScaledWindowTouchSlop();
		View decorView = activity.getWindow().getDecorView();
		if (x < -slop || y < -slop || x > (decorView.getWidth() + slop)
				|| y > (decorView.getHeight() + slop))
			return true;

		return false;
	}
	
	public static boolean isEmpty(EditText textView) {
		String stringText = textView.getText().toString();
		return (stringText.length() == 0);
	}
	
	public static int getIntPref(Context context, String name, int defValue) {
		SharedPreferences sp = context
				.getSharedPreferences(
						"app_shared_preferences", Context.MODE_PRIVATE);
		
		return sp.getInt(name, defValue);
	}
	
	/**
	 * Drops the first character of the uin, then all leading zeros. Example: "x0012345" becomes
	 * "0012345" and then "12345". A null uin is returned as null.
	 */
	public static String getUinTrimmed() {
		String uin = getUin();
		
		if (uin != null) {
			uin = uin.substring(1);
			int i = 0;
			while (uin.charAt(i) == '0') {
				i++;
			}
			uin = uin.substring(i);
		}
		
		return uin;
	}
	
	/**
	 * Only direct children of the cache directory are deleted here, and the directory delete
	 * succeeds only if that left it empty; the deleteExpiredFiles pass with the current time
	 * afterwards sweeps whatever remains, nested entries included.
	 */
	public static void clearCache(Context context) {
        File dir = context.getCacheDir();
        if(dir!=null && dir.exists() && dir.isDirectory()){
            for(File item : dir.listFiles()){
                item.delete();
            }
            dir.delete();
        }
        // Each web view database is removed along with its -shm and -wal companion files.
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webview.db-shm");
        context.deleteDatabase("webview.db-wal");
        context.deleteDatabase("webviewCache.db");
        context.deleteDatabase("webviewCache.db-shm");
        context.deleteDatabase("webviewCache.db-wal");
        deleteExpiredFiles(
        		context.getCacheDir(), System.currentTimeMillis());
        // getExternalCacheDir is available from API 8 on, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            deleteExpiredFiles(
            		context.getExternalCacheDir(), System.currentTimeMillis());
        }
        
        // Clear the temp preferences
        for (Object obj : ConfigStore.getInstance(context).loadProperties().keySet()) {
        	String key = obj.toString();
        	// Only keys starting with "temp" are removed; every other ConfigStore property is
        	// kept.
        	if (key.startsWith("temp")) {
        		ConfigStore.getInstance(context).removeValues(new String[] { key });
        	}
        }

        // The shared image folder is pruned first, then Universal Image Loader's memory and disk
        // caches are emptied.
        clearImageCache();
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	    // The read-report list is loaded, emptied and written back; if no list was stored, null is
	    // written to the same file.
	    List<String> readedNewsList = (List<String>) FileUtils.readSerializable(
	    		"app_report_list_readed", AppContext.getInstance());
	    if (readedNewsList != null) {
	    	readedNewsList.clear();
	    }
	    FileUtils.writeSerializable(
	    		"app_report_list_readed", (Serializable) readedNewsList, AppContext.getInstance());
	    
	    // Remove cached app file
	    PrefStore prefStore =
	    		new PrefStore(context, "app_update_ver");
	    // The cache id must be read before clear wipes "version_info", or the cached update file
	    // could no longer be found.
	    String cacheId = prefStore.getString("version_info", null);
	    prefStore.clear();
	    
	    if (!TextUtils.isEmpty(cacheId)) {
	    	File cacheFile = DownloadCache.getInstance().getCacheFile(
	    			CacheType.Other, cacheId);
	    	if (cacheFile != null && cacheFile.exists()) {
	    		cacheFile.delete();
	    	}
	    }
    }
	
	public static void setQqNickname(String nickname) {
		FileUtils.writeSerializable(
				"field_qq_nickname", nickname, AppContext.getInstance());
	}
	
	/**
	 * Returns null when the field_uin file is absent or cannot be deserialized; getSkey,
	 * getQqHeadLink and getQqNickname follow the same pattern with their own files.
	 */
	public static String getUin() {
		String uin = null;
		if (FileUtils.isInternalFileExists("field_uin", AppContext.getInstance())) {
			uin = (String) FileUtils.readSerializable(
					"field_uin", AppContext.getInstance());
		}
		
		return uin;
	}
	
	public static String getSkey() {
		String skey = null;
		if (FileUtils.isInternalFileExists("field_skey", AppContext.getInstance())) {
			skey = (String) FileUtils.readSerializable(
					"field_skey", AppContext.getInstance());
		}
		
		return skey;
	}
	
	public static String getQqHeadLink() {
		String headLink = null;
		if (FileUtils.isInternalFileExists("field_qq_headlink", AppContext.getInstance())) {
			headLink = (String) FileUtils.readSerializable(
					"field_qq_headlink", AppContext.getInstance());
		}
		
		return headLink;
	}
	
	public static String getQqNickname() {
		String nickname = null;
		if (FileUtils.isInternalFileExists("field_qq_nickname", AppContext.getInstance())) {
			nickname = (String) FileUtils.readSerializable(
					"field_qq_nickname", AppContext.getInstance());
			
		}
		
		return nickname;
	}

	public static float getScreenDensity() {
		return AppContext.getInstance().getResources().getDisplayMetrics().density;
	}
	
	/**
	 * Index 0 holds the width and index 1 the height, both in pixels.
	 */
	public static int[] getScreenSize() {
		int[] wh = new int[2];
		
		Resources res = AppContext.getInstance().getResources();
		wh[0] = res.getDisplayMetrics().widthPixels;
		wh[1] = res.getDisplayMetrics().heightPixels;

		return wh;
	}
	
	/**
	 * A network that is still connecting already counts as available; no active network returns
	 * false.
	 */
	public static boolean isNetworkAvailable() {
		boolean bAvailable = false;
		
		ConnectivityManager cm =
				(ConnectivityManager) AppContext.getInstance().
				getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null && ni.isConnectedOrConnecting()) {
			bAvailable = true;
		}
		
		return bAvailable;
	}

	/**
	 * Codes returned by getNetworkType.
	 */
	private static final int NET_TYPE_UNKNOWN = 0;
	private static final int NET_TYPE_WIFI = 1;
	private static final int NET_TYPE_3G = 2;
	private static final int NET_TYPE_CMNET = 3;
	/**
	 * Mobile networks are split by their extra info: "cmnet" in any letter case gives
	 * NET_TYPE_CMNET, any other non-empty value gives NET_TYPE_3G, and an empty value stays
	 * NET_TYPE_UNKNOWN. Wi-Fi gives NET_TYPE_WIFI; other types, or no active network, give
	 * NET_TYPE_UNKNOWN.
	 */
	public static int getNetworkType() {
		int netType = NET_TYPE_UNKNOWN;

		ConnectivityManager cm =
				(ConnectivityManager) AppContext.getInstance().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		
		if (ni != null) {
			int nType = ni.getType();
			if (nType == ConnectivityManager.TYPE_MOBILE) {
				String extraInfo = ni.getExtraInfo();
				if (!FileNameUtil.isEmpty(extraInfo)) {
					if (extraInfo.toLowerCase().equals("cmnet")) {
						netType = NET_TYPE_CMNET;
					} else {
						netType = NET_TYPE_3G;
					}
				}
			} else if (nType == ConnectivityManager.TYPE_WIFI) {
				netType = NET_TYPE_WIFI;
			}
		}
		
		return netType;
	}
	
	public static boolean isGingerbreadOrLater() {
		boolean gingerbreadOrLater = 
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
		
		return gingerbreadOrLater;
	}
	
	/**
	 * Deletes regular files in the shared image folder last modified more than 300000 ms (five
	 * minutes) ago; subdirectories are left because FileUtils.deleteFile only removes regular
	 * files.
	 */
	public static void clearImageCache() {
		if (FileUtils.fileExists("/sdcard/appdata/image/httpimage")) {
			File file = new File("/sdcard/appdata/image/httpimage");
			File imageFiles[] = file.listFiles();
			for (File imageFile : imageFiles) {
				if (System.currentTimeMillis() - imageFile.lastModified() > 300000) {
					FileUtils.deleteFile(imageFile.getAbsolutePath());
				}
			}
		}
	}
	
	/**
	 * The context must be an Activity. Sends the launcher's install-shortcut broadcast, whose
	 * payload starts the calling activity's class with the main action and launcher category,
	 * labelled with the app name and launcher icon.
	 */
	public void addShortcut(Context activity) {
		Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		//不允许重复创建快捷方式
		shortcutIntent.putExtra("duplicate", false);  
		
		String title = activity.getResources().getString(R.string.app_name);
		//快捷方式的图标
		Parcelable icon = Intent.ShortcutIconResource.fromContext(
				activity, R.drawable.ic_launcher);  
		
		Intent shortcut = new Intent(
				(Activity)activity, activity.getClass());
		shortcut.setAction(Intent.ACTION_MAIN);
		shortcut.addCategory(Intent.CATEGORY_LAUNCHER);
		
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcut);
		activity.sendBroadcast(shortcutIntent);
    }
}
