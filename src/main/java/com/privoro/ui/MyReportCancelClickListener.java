/*
 * Finishes the my-report screen on any click of its view and does nothing else.
 */
package com.privoro.ui;

import android.view.View;

class MyReportCancelClickListener implements View.OnClickListener {
	final MyReportActivity activity;

	MyReportCancelClickListener(MyReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	} 
}
