/*
 * Turns single-pointer events into drags and flings for the listener. It reads coordinates through
 * getActiveX and getActiveY, which MultiTouchDetector overrides to follow one finger. A drag
 * starts only once the finger has moved touchSlop from where it went down. The velocity tracker
 * lives from down until up or cancel.
 */
package com.privoro.widget.photoview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * 单点触摸的拖动与快速滑动识别
 *
 */
public class SingleTouchDetector extends ScaleDragDetector {

	/**
	 * Both thresholds are in pixels, already scaled for screen density by ViewConfiguration.
	 */
	private final float touchSlop;
	private final float minVelocity;
	private VelocityTracker velocityTracker;
	private boolean dragging;
	/**
	 * Package-visible so MultiTouchDetector can reset them when the active finger changes.
	 */
	float lastX, lastY;

	public SingleTouchDetector(Context context) {
		ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();
		minVelocity = config.getScaledMinimumFlingVelocity();
	}

	float getActiveX(MotionEvent ev) {
		return ev.getX();
	}

	float getActiveY(MotionEvent ev) {
		return ev.getY();
	}

	@Override
	public boolean isScaling() {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The action is not masked, so pointer-down and pointer-up actions carry index bits, match
		// no case and are ignored here.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new tracker per gesture; it is recycled on up or cancel.
			velocityTracker = VelocityTracker.obtain();
			velocityTracker.addMovement(ev);
			lastX = getActiveX(ev);
			lastY = getActiveY(ev);
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float x = getActiveX(ev), y = getActiveY(ev);
			float dx = x - lastX, dy = y - lastY;
			// 移动超过 touchSlop 才算拖动，之后每次移动都上报
			if (!dragging) {
				// lastX and lastY stay at the down point until dragging starts. With a slop of 16,
				// a move of (10, 12) has length about 15.6 and does not start a drag; (12, 12),
				// about 17, does.
				dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
			}
			if (dragging) {
				// The first reported delta includes the whole slop distance, so the image does not
				// lag behind the finger.
				listener.onDrag(dx, dy);
				lastX = x;
				lastY = y;
				if (velocityTracker != null) {
					velocityTracker.addMovement(ev);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging && velocityTracker != null) {
				velocityTracker.addMovement(ev);
				// 1000 gives velocities in pixels per second.
				velocityTracker.computeCurrentVelocity(1000);
				float vx = velocityTracker.getXVelocity(), vy = velocityTracker.getYVelocity();
				// The faster axis decides: vx 50 with vy 900 flings if the minimum is 900 or less.
				if (Math.max(Math.abs(vx), Math.abs(vy)) >= minVelocity) {
					listener.onFling(lastX, lastY, vx, vy);
				}
			}
			// fall through
		case MotionEvent.ACTION_CANCEL:
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}
		// Always consumes the event, so the whole gesture keeps arriving.
		return true;
	}
}
