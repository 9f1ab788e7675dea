package com.privoro.widget.photoview;

import android.content.Context;
import android.os.Build;

/**
 * 快速滚动器：API 9 起用 OverScroller，之前用 Scroller
 *
 */
public abstract class ScrollerProxy {

	public static ScrollerProxy create(Context context) {
		if (Build.VERSION.SDK_INT < 9) {
			return new ScrollerFling(context);
		}
		return new OverScrollerFling(context);
	}

	public abstract boolean computeScrollOffset();

	public abstract void fling(int startX, int startY, int velocityX, int velocityY,
			int minX, int maxX, int minY, int maxY, int overX, int overY);

	public abstract void forceFinished(boolean finished);

	public abstract int getCurrX();

	public abstract int getCurrY();

	public abstract boolean isFinished();
}
