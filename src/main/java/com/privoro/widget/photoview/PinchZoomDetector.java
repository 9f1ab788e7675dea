/*
 * Adds pinch scaling on top of multi-pointer drag and fling. Each event goes to the platform scale
 * detector before the drag logic, so isScaling is already current when onDrag checks it and drops
 * drags during a pinch.
 */
package com.privoro.widget.photoview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 在拖动与快速滑动之外识别双指缩放
 *
 */
public class PinchZoomDetector extends MultiTouchDetector {

	private final ScaleGestureDetector scaleDetector;

	public PinchZoomDetector(Context context) {
		super(context);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float factor = detector.getScaleFactor();
						// Returning false leaves the detector's previous span unchanged, so a bad
						// factor is skipped and the next event measures from that span.
						if (Float.isNaN(factor) || Float.isInfinite(factor)) {
							return false;
						}
						listener.onScale(factor, detector.getFocusX(), detector.getFocusY());
						return true;
					}
				});
	}

	@Override
	public boolean isScaling() {
		return scaleDetector.isInProgress();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// This must run before super, because super's drag handling may call onDrag, which reads
		// isScaling.
		scaleDetector.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}
}
