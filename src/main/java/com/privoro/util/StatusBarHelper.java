/*
 * Holds an activity's Window plus two switches, and applies one colour to whichever bars are
 * switched on when setTintColor runs. Set the switches first, since setTintColor reads them only
 * at call time.
 */
package com.privoro.util;

import android.app.Activity;
import android.os.Build;
import android.view.Window;

/**
 * Tints the status and navigation bars of an activity (API 21 and up).
 */
public class StatusBarHelper {

	private final Window window;
	private boolean statusBarTintEnabled;
	private boolean navigationBarTintEnabled;

	public StatusBarHelper(Activity activity) {
		window = activity.getWindow();
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		statusBarTintEnabled = enabled;
	}

	public void setNavigationBarTintEnabled(boolean enabled) {
		navigationBarTintEnabled = enabled;
	}

	public void setTintColor(int color) {
		// Window.setStatusBarColor exists from API 21, so older devices get no change at all.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return;
		}
		if (statusBarTintEnabled) {
			window.setStatusBarColor(color);
		}
		if (navigationBarTintEnabled) {
			window.setNavigationBarColor(color);
		}
	}
}
