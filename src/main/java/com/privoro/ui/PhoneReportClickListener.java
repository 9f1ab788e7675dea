/*
 * Closes PhoneReportActivity when any of three buttons is clicked: the two back buttons or the
 * right button in the title bar. Clicks with any other view id are ignored.
 */
package com.privoro.ui;

import android.view.View;

import com.privoro.R;

/**
 * @ClassName: PhoneReportClickListener
 * @Description: 按钮点击事件监听类
 * 
 */
class PhoneReportClickListener implements View.OnClickListener {
	final PhoneReportActivity activity;
	
	PhoneReportClickListener(PhoneReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_to_back: //返回
		case R.id.btn_to_back_jt: //返回
		case R.id.btn_top_title_right: //返回
			activity.finish();
			break;
		}
	}

}
