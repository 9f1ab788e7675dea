/*
 * Callbacks PhotoViewAttacher implements; distances are in pixels and velocities in pixels per
 * second.
 */
package com.privoro.widget.photoview;

/**
 * 手势识别结果的监听器
 *
 */
public interface ScaleDragListener {

	void onDrag(float dx, float dy);

	void onFling(float startX, float startY, float velocityX, float velocityY);

	void onScale(float scaleFactor, float focusX, float focusY);
}
