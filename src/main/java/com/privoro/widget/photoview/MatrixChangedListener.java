package com.privoro.widget.photoview;

import android.graphics.RectF;

/**
 * 图片缩放比例改变监听器
 */
public interface MatrixChangedListener {

	/**
	 * 当图片缩放，移动，将会触发的事件
	 * 
	 * @param rect
	 *            图片框
	 */
	void onMatrixChanged(RectF rect);
}
