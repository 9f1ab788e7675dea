package com.privoro.widget.photoview;

import android.view.View;

/**
 * 单击视图框的事件监听器
 *
 */
public interface ViewTapListener {

	/**
	 * 当单击视图框时将触发的事件
	 * 
	 * @param view
	 *            视图
	 * @param x
	 *            点击的横坐标
	 * @param y
	 *            点击的纵坐标
	 */
	void onViewTap(View view, float x, float y);

}
