/*
 * Extends single-pointer drag tracking so it follows one chosen finger. The finger is stored by
 * pointer id, and its index is looked up again on every event before the base class reads
 * coordinates through getActiveX and getActiveY.
 */
package com.privoro.widget.photoview;

import android.content.Context;
import android.view.MotionEvent;

/**
 * 多点触摸时跟随当前活动的手指拖动
 *
 */
public class MultiTouchDetector extends SingleTouchDetector {

	/**
	 * Pointer ids stay fixed for the whole gesture, while indexes can shift as fingers go down and
	 * up; that is why the id is kept and the index is re-derived each time.
	 */
	private int activePointerId;
	private int activePointerIndex;

	public MultiTouchDetector(Context context) {
		super(context);
	}

	@Override
	float getActiveX(MotionEvent ev) {
		return ev.getX(activePointerIndex);
	}

	@Override
	float getActiveY(MotionEvent ev) {
		return ev.getY(activePointerIndex);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_DOWN) {
			// A fresh gesture always starts with pointer index 0.
			activePointerId = ev.getPointerId(0);
		} else if (action == MotionEvent.ACTION_POINTER_UP) {
			// 活动的手指抬起时，改由另一根手指继续拖动
			int index = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			if (ev.getPointerId(index) == activePointerId) {
				// If the finger at index 0 lifts, index 1 takes over; otherwise index 0 does.
				// Resetting lastX and lastY to the new finger keeps the next drag delta from
				// jumping by the distance between the two fingers.
				int newIndex = index == 0 ? 1 : 0;
				activePointerId = ev.getPointerId(newIndex);
				lastX = ev.getX(newIndex);
				lastY = ev.getY(newIndex);
			}
		}
		// findPointerIndex returns -1 when the id is absent from this event; clamping to 0 falls
		// back to the first pointer instead of reading out of range.
		activePointerIndex = Math.max(0, ev.findPointerIndex(activePointerId));
		return super.onTouchEvent(ev);
	}
}
