/*
 * Adapts android.widget.Scroller to ScrollerProxy by forwarding every call to one Scroller built
 * from the given context.
 */
package com.privoro.widget.photoview;

import android.content.Context;
import android.widget.Scroller;

/**
 * 快速滚动 Helper
 * 
 */
public class ScrollerFling extends ScrollerProxy {

	private Scroller scroller;

	public ScrollerFling(Context context) {
		scroller = new Scroller(context);
	}

	@Override
	public boolean computeScrollOffset() {
		return scroller.computeScrollOffset();
	}

	@Override
	public void fling(int startX, int startY, int velocityX, int velocityY,
			int minX, int maxX, int minY, int maxY, int overX, int overY) {
		// overX and overY are dropped because this Scroller.fling takes no overscroll arguments,
		// so the fling stops hard at the min and max bounds.
		scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY,
				maxY);
	}

	@Override
	public void forceFinished(boolean finished) {
		scroller.forceFinished(finished);
	}

	@Override
	public int getCurrX() {
		return scroller.getCurrX();
	}

	@Override
	public int getCurrY() {
		return scroller.getCurrY();
	}

	@Override
	public boolean isFinished() {
		return scroller.isFinished();
	}

}
