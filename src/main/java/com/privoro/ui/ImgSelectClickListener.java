/*
 * Maps the image picker's two option buttons to the host activity: the first calls openGallery and
 * the second calls openCamera. Any other view id is ignored.
 */
package com.privoro.ui;

import android.view.View;

import com.privoro.R;

/**
 * 图片选择面板按钮点击事件监听器
 */
class ImgSelectClickListener implements View.OnClickListener {

	/**
	 * ImgSelectActivity 类参数
	 */
	final ImgSelectActivity hostActivity;

	/**
	 * 构造函数
	 * 
	 * @param hostActivity
	 *            ImgSelectActivity 类参数
	 */
	ImgSelectClickListener(ImgSelectActivity hostActivity) {

		this.hostActivity = hostActivity;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_imgselect_op1:
			hostActivity.openGallery();
			break;
		case R.id.btn_imgselect_op2:
			hostActivity.openCamera();
			break;

		default:
			break;
		}
	}

}
