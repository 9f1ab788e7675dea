/*
 * Handles the back button on the picture preview screen by finishing the activity reached through
 * activity.context. That context must be an Activity, or the cast throws. Other ids are ignored.
 */
package com.privoro.ui;

import android.app.Activity;
import android.view.View;

import com.privoro.R;

/**
 * @ClassName: PreviewClickListener
 * @Description: 按钮点击事件监听程序
 * 
 */
class PreviewClickListener implements View.OnClickListener {
	final PiclistPreviewActivity activity;
	
	PreviewClickListener(PiclistPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_picpreview_back: // 回退
			((Activity) activity.context).finish();
			break;
		}
	}

}
