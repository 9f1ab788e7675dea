/*
 * Animates a fling of the displayed image. fling() derives scroll bounds from the attacher's
 * display rect and starts the scroller. run() then, once per animation frame, reads the scroller
 * position and moves the attacher's supplementary matrix by the change since the last frame. It
 * applies the display matrix and reposts itself until the scroller stops. lastX and lastY carry
 * the previous position between the two methods, and cancelFling stops the scroller so a pending
 * run returns at once.
 */
package com.privoro.widget.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * 处理快速滑动
 * 
 */
class FlingRunnable implements Runnable {

	final PhotoViewAttacher attacher;
	private final ScrollerProxy scroller;
	private int lastX;
	private int lastY;

	public FlingRunnable(PhotoViewAttacher attacher, Context context) {
		this.attacher = attacher;
		scroller = ScrollerProxy.create(context);
	}

	public void cancelFling() {
		scroller.forceFinished(true);
	}

	public void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
		RectF rect = attacher.getDisplayRect();
		if (rect == null) {
			return;
		}

		// 预留足够的空间，保证图片还在图片框内，不会出现黑边
		int startX = Math.round(-rect.left);
		int minX, maxX, minY, maxY;

		// Scroll positions are the negated rect offset. For an image 1000 wide in a 400 view with
		// rect.left at -200, startX is 200 and the range is 0..600. An image that fits gets min =
		// max = start, so it cannot move on that axis.
		if (viewWidth < rect.width()) {
			minX = 0;
			maxX = Math.round(rect.width() - viewWidth);
		} else {
			minX = maxX = startX;
		}

		int startY = Math.round(-rect.top);
		if (viewHeight < rect.height()) {
			minY = 0;
			maxY = Math.round(rect.height() - viewHeight);
		} else {
			minY = maxY = startY;
		}

		// Seeding with the start point makes the first frame's delta measure from where the fling
		// began.
		lastX = startX;
		lastY = startY;

		// 如果图片拉伸后超出图片框
		if (startX != maxX || startY != maxY) {
			scroller.fling(startX, startY, velocityX, velocityY, minX, maxX,
					minY, maxY, 0, 0);
		}
	}

	@Override
	public void run() {
		if (scroller.isFinished()) {
			return; // remaining post that should not be handled
		}
		ImageView imageView = attacher.getImageView();
		if (imageView == null) {
			return;
		}
		if (scroller.computeScrollOffset()) {
			int newX = scroller.getCurrX();
			int newY = scroller.getCurrY();
			// Old minus new, because the scroll position grows as the image moves left or up.
			attacher.suppMatrix.postTranslate((lastX - newX), (lastY - newY));
			attacher.setImageViewMatrix(attacher.getDisplayMatrix());
			lastX = newX;
			lastY = newY;
			Compat.postOnAnimation(imageView, this);
		}
	}

}
