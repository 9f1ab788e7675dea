/*
 * Closes NewsSubjectActivity on a fast fling to the right. A VelocityTracker kept on the activity
 * is created on ACTION_DOWN, fed rightward ACTION_MOVE samples, and then measured, recycled and
 * cleared on ACTION_UP. mLastMotionX holds the x of the last accepted sample. The listener returns
 * true only when it finishes the activity, so other touches still reach the view.
 */
package com.privoro.ui;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.privoro.util.AppLogger;

/**
 * @ClassName: SubjectTouchListener
 * @Description: 触摸事件监听类, 用于处理手势事件, 向右快速滑动时关闭专题页面
 * 
 */
class SubjectTouchListener implements View.OnTouchListener {
	private float mLastMotionX;
	final NewsSubjectActivity activity;
	
	SubjectTouchListener(NewsSubjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final int action = event.getAction();
		final float x = event.getX();
		AppLogger.log(NewsSubjectActivity.TAG, "onTouchEvent = " + x);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (activity.velocityTracker == null) { // 判断速度追踪器是否为空，若为空这创建速度追踪器
				 activity.velocityTracker = VelocityTracker.obtain();
				 activity.velocityTracker.addMovement(event);
			}
			
			mLastMotionX = x;
			AppLogger.log(NewsSubjectActivity.TAG, "mLastMotionX = " + mLastMotionX);
			break;
			
		case MotionEvent.ACTION_UP:
			int xVelocity = 0;
			
			if (activity.velocityTracker != null) {
				activity.velocityTracker.addMovement(event); //添加速度追踪
				
				// Units of 1000 give pixels per second, so the check below closes the page when
				// the finger moves right faster than 3000 px/s.
				activity.velocityTracker.computeCurrentVelocity(1000);  
				AppLogger.log(NewsSubjectActivity.TAG, "jsm tracker = " + activity.velocityTracker);
				xVelocity = (int) activity.velocityTracker.getXVelocity();  
				AppLogger.log(NewsSubjectActivity.TAG, "jsm \u6a2a\u5411\u901f\u7387 = " + xVelocity);
			}
			
			if (activity.velocityTracker != null) {  
				activity.velocityTracker.recycle();  
				activity.velocityTracker = null;  
            } 
			
			if (xVelocity > 3000) {
				activity.finish();
				return true;
			}
			break;
			
		case MotionEvent.ACTION_MOVE:
			// A positive deltaX means the finger moved left. Such moves are not recorded and do
			// not update the reference. For example, moving from 200 to 150 keeps 200 as
			// mLastMotionX.
			final int deltaX = (int) (mLastMotionX - x);
			
			if (deltaX < 0) {	// 向右移动
				// 记录移动事件用于计算速度
				if (activity.velocityTracker != null) {  
					activity.velocityTracker.addMovement(event);  
                } 
                
				mLastMotionX = x;
			}
			break;
		}
		
		return false;
	}

}
