/*
 * Adds no behaviour of its own; the constructor only passes the activity up to the util class.
 */
package com.privoro.log;

import android.app.Activity;

/**
 * The same helper as com.privoro.util.StatusBarHelper, under the name some callers import.
 */
public class StatusBarHelper extends com.privoro.util.StatusBarHelper {

	public StatusBarHelper(Activity activity) {
		super(activity);
	}
}
