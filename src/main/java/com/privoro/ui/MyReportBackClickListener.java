/*
 * Finishes the my-report screen on any click of whatever view it is attached to.
 */
package com.privoro.ui;

import android.view.View;

class MyReportBackClickListener implements View.OnClickListener {
	final MyReportActivity activity;

	MyReportBackClickListener(MyReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	} 
}
