/*
 * Pairs an ImageView with a PhotoViewAttacher and refits the image whenever the bitmap or the view
 * size changes. The attacher takes over this view's scale type and touch listener.
 */
package com.privoro.widget.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 可缩放的 ImageView：双指缩放、双击缩放、拖动和快速滑动
 *
 */
public class ZoomImageView extends ImageView {

	private final PhotoViewAttacher attacher;

	public ZoomImageView(Context context) {
		super(context);
		attacher = new PhotoViewAttacher(this);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// Refits the new bitmap's intrinsic size to the view and drops any previous zoom.
		attacher.update();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The first call after layout is the one that fits the image, because update does nothing
		// while the size is 0.
		attacher.update();
	}
}
