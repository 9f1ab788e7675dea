/*
 * Collapses the fragment's spin menu on any touch if it is open. It always returns true, which
 * consumes the touch.
 */
package com.privoro.ui;

import android.view.MotionEvent;
import android.view.View;

	class NewsTouchListener implements View.OnTouchListener {

		NewsTouchListener(ReportFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (!fragment.spinCollapsed)
				fragment.collapseSpinMenu();
			return true;
		}

		final ReportFragment fragment;
	}
