/*
 * Closes the subject screen when either of its two back buttons is tapped; clicks from any other
 * view are ignored.
 */
package com.privoro.ui;

import android.view.View;

import com.privoro.R;

class SubjectClickListener implements View.OnClickListener {
	final NewsSubjectActivity activity;
	SubjectClickListener(NewsSubjectActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_to_back:
		case R.id.btn_to_back_jt:
			activity.finish();
			break;
		}
		
	}
}
