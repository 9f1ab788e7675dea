package com.privoro.widget.photoview;

/**
 * 图片预览页的点击与划出事件监听器
 *
 */
public interface PhotoTapListener {

	/**
	 * 单击图片时触发
	 */
	void onPhotoTap();

	/**
	 * 在第一张或最后一张图片上继续划出时触发
	 */
	void onPhotoDismiss();
}
