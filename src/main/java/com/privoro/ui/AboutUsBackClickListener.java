/*
 * Closes the about screen when either back control is tapped; clicks from any other view id fall
 * through and do nothing.
 */
package com.privoro.ui;

import android.view.View;

import com.privoro.R;

class AboutUsBackClickListener implements View.OnClickListener {
	final AboutUsActivity activity; 

	AboutUsBackClickListener(AboutUsActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_to_back:
		case R.id.btn_to_back_jt:
			activity.finish();
			break;
		}
	}
}
