/*
 * Collapses the fragment's spin menu when the list is touched.
 */
package com.privoro.ui;

import android.view.MotionEvent;
import android.view.View;

class ListTouchListener implements View.OnTouchListener {
	final ReportFragment fragment;

	ListTouchListener(ReportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (!fragment.spinCollapsed) {
			fragment.collapseSpinMenu();
		}
		// False leaves the touch unconsumed, so the list still handles it.
		return false;

	}
}
