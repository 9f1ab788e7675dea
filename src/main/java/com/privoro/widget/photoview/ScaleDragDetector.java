/*
 * Base of the gesture detectors. Subclasses call the listener field directly, so it must be set
 * before the first event.
 */
package com.privoro.widget.photoview;

import android.view.MotionEvent;

/**
 * 手势识别器：把触摸事件转为拖动、快速滑动和缩放
 *
 */
public abstract class ScaleDragDetector {

	ScaleDragListener listener;

	public void setListener(ScaleDragListener listener) {
		this.listener = listener;
	}

	public abstract boolean onTouchEvent(MotionEvent ev);

	public abstract boolean isScaling();
}
