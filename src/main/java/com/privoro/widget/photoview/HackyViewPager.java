/*
 * Routes every touch through dispatchTouchEvent first, so the tap detector sees events even when
 * the photo inside consumes them. onInterceptTouchEvent records where the finger went down, and
 * onTouchEvent compares the release point with it to detect a swipe past either end.
 */
package com.privoro.widget.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 图片预览用的 ViewPager：忽略多点缩放时 ViewPager 抛出的 IllegalArgumentException；
 * 单击图片或在两端继续划出时通知 PhotoTapListener
 *
 */
public class HackyViewPager extends ViewPager {

	/**
	 * Despite its name, this one listener receives both the single-tap callback and the dismiss
	 * callback.
	 */
	private PhotoTapListener swipeOutListener;
	private GestureDetector tapDetector;
	/**
	 * Set only when an ACTION_DOWN reaches onInterceptTouchEvent, and read on ACTION_UP in
	 * onTouchEvent.
	 */
	private float downX;

	public HackyViewPager(Context context) {
		this(context, null);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (swipeOutListener != null) {
					swipeOutListener.onPhotoTap();
				}
				return true;
			}
		});
	}

	public void setOnSwipeOutListener(PhotoTapListener listener) {
		swipeOutListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Fed before super, so a tap still registers when the child photo consumes the event.
		tapDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		}
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// 缩放图片时手指编号可能已失效
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 在第一页右划或最后一页左划超过四分之一屏宽即为划出
		if (ev.getAction() == MotionEvent.ACTION_UP && swipeOutListener != null) {
			float dx = ev.getX() - downX;
			// getWidth() / 4 is integer division. With a width of 1080 the threshold is 270 px, so
			// on page 0 a release 300 px right of the down point fires onPhotoDismiss.
			// onTouchEvent only gets events the pager handles itself, which happens once the photo
			// lets it intercept at an edge.
			if ((getCurrentItem() == 0 && dx > getWidth() / 4)
					|| (getCurrentItem() == getAdapter().getCount() - 1 && dx < -getWidth() / 4)) {
				swipeOutListener.onPhotoDismiss();
			}
		}
		return super.onTouchEvent(ev);
	}
}
