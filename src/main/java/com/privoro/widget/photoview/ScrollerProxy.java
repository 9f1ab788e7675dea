/*
 * Abstract scroller for flings, whose methods follow the platform scroller's compute, fling and
 * finish cycle. create always returns a ScrollerFling, whatever the API level.
 */
package com.privoro.widget.photoview;

import android.content.Context;

/**
 * 快速滚动器
 *
 */
public abstract class ScrollerProxy {

	public static ScrollerProxy create(Context context) {
		return new ScrollerFling(context);
	}

	public abstract boolean computeScrollOffset();

	public abstract void fling(int startX, int startY, int velocityX, int velocityY,
			int minX, int maxX, int minY, int maxY, int overX, int overY);

	public abstract void forceFinished(boolean finished);

	public abstract int getCurrX();

	public abstract int getCurrY();

	public abstract boolean isFinished();
}
