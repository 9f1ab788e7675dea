package com.privoro.ui;

import android.view.View;

import com.privoro.R;

class AboutUsBackClickListener implements View.OnClickListener {
	final AboutUsActivity activity; 

	AboutUsBackClickListener(AboutUsActivity a) {
		this.activity = a;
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
