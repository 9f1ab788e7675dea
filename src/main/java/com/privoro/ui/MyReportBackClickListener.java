package com.privoro.ui;

import android.view.View;

class MyReportBackClickListener implements View.OnClickListener {
	final MyReportActivity activity;

	MyReportBackClickListener(MyReportActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	} 
}
