/*
 * Posts a runnable for the next animation frame; PhotoViewAttacher uses it to step each fling
 * frame by frame.
 */
package com.privoro.widget.photoview;

import android.os.Build;
import android.view.View;

class Compat {

	/**
	 * 在下一帧执行；API 16 以前约 16ms 后执行
	 */
	static void postOnAnimation(View view, Runnable runnable) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.postOnAnimation(runnable);
		} else {
			view.postDelayed(runnable, 16);
		}
	}
}
