/*
 * One process-wide stack of live activities: BaseActivity pushes each in onCreate and drops it in
 * onDestroy, and currentActivity reads the newest entry.
 */
package com.privoro;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the screens that exist, in the order they were created. The current activity is the one
 * added last.
 */
public class ActivityStack {

	private static ActivityStack instance;

	private final Stack<Activity> activities = new Stack<Activity>();

	private ActivityStack() {
	}

	public static synchronized ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		// Stack inherits Vector's remove(Object), which drops only the first equal entry, so an
		// activity added twice stays listed once after one removal.
		activities.remove(activity);
	}

	/**
	 * @return the activity added last, or null when none is left
	 */
	public Activity currentActivity() {
		return activities.isEmpty() ? null : activities.lastElement();
	}
}
