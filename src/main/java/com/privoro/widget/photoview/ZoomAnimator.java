/*
 * Animates a zoom from a start scale to a target scale about a fixed focal point over 200 ms. Each
 * run computes the scale for the elapsed time and applies the needed ratio to the attacher's
 * supplementary matrix. It has the attacher check and display the result, then reposts itself
 * until progress reaches 1.
 */
package com.privoro.widget.photoview;

import android.widget.ImageView;

/**
 * 缩放动画
 *
 */
class ZoomAnimator implements Runnable {

	private final float focalX, focalY;
	private final long startTime;
	private final float startScale, endScale;
	final PhotoViewAttacher attacher;

	public ZoomAnimator(PhotoViewAttacher attacher, float currentScale,
			float targetScale, float focalX, float focalY) {
		this.attacher = attacher;
		this.focalX = focalX;
		this.focalY = focalY;
		startTime = System.currentTimeMillis();
		startScale = currentScale;
		endScale = targetScale;
	}

	/**
	 * 获得动画进度
	 * 
	 * @return 0.0~1.0 1表示动画结束
	 */
	private float getProgress() {
		// Elapsed time is clamped to 1 before interpolating, so late frames land exactly on the
		// end scale.
		float value = Math.min(1, ((System.currentTimeMillis() - startTime) * 1.0f)
				/ 200.0f);
		return PhotoViewAttacher.interpolator.getInterpolation(value);
	}

	@Override
	public void run() {
		ImageView imageView = attacher.getImageView();
		if (imageView == null) {
			return;
		}
		float progress = getProgress();
		float delta = (progress * (endScale - startScale)) + startScale;
		// postScale multiplies, so the wanted absolute scale is divided by the current one. For
		// example, start 1, end 3 and progress 0.5 give 2; at a current scale of 1.5 the delta is
		// about 1.33.
		delta = delta / attacher.getScale();
		attacher.suppMatrix.postScale(delta, delta, focalX, focalY);
		attacher.checkAndDisplayMatrix();

		// 动画未结束就继续执行直至结束
		if (progress < 1f) {
			Compat.postOnAnimation(imageView, this);
		}
	}

}
