/*
 * Implements PhotoTapListener for the picture preview with both callbacks left empty, so tapping
 * or dismissing the photo causes no action.
 */
package com.privoro.ui;

import com.privoro.widget.photoview.PhotoTapListener;

/**
 * @ClassName: PreviewPhotoListener
 * @Description: 图片点击事件监听, 不做处理
 * 
 */
class PreviewPhotoListener implements PhotoTapListener {
	final PiclistPreviewActivity activity;
	
	PreviewPhotoListener(PiclistPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPhotoTap() {
	}

	@Override
	public void onPhotoDismiss() {
	}
	
}
