/*
 * Builds the detector PhotoViewAttacher uses. Each class extends the one below it: single touch,
 * then active-pointer tracking, then pinch scaling.
 */
package com.privoro.widget.photoview;

import android.content.Context;
import android.os.Build;

public final class ScaleDragDetectorFactory {

	public static ScaleDragDetector create(Context context, ScaleDragListener listener) {
		ScaleDragDetector detector;
		// Picks by API level: below 5 single-touch, below 8 multi-touch, otherwise pinch zoom.
		int version = Build.VERSION.SDK_INT;
		if (version < Build.VERSION_CODES.ECLAIR) {
			detector = new SingleTouchDetector(context);
		} else if (version < Build.VERSION_CODES.FROYO) {
			detector = new MultiTouchDetector(context);
		} else {
			detector = new PinchZoomDetector(context);
		}
		// The listener is set before the detector is returned, so no detector ever delivers events
		// to a null listener.
		detector.setListener(listener);
		return detector;
	}
}
