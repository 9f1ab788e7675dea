/*
 * Jumps the intro pager to the page number stored in the clicked view's tag. It updates the host's
 * current page first, then scrolls the switch layout there.
 */
package com.privoro.ui;

import android.view.View;

/**
 * intro选择点击事件监听器
 */
class IntroClickListener implements View.OnClickListener {

	/**
	 * IntroActivity类参数
	 */
	final IntroActivity hostActivity;

	/**
	 * 构造函数
	 * 
	 * @param hostActivity
	 *            IntroActivity类参数
	 */
	IntroClickListener(IntroActivity hostActivity) {

		this.hostActivity = hostActivity;
	}

	@Override
	public void onClick(View v) {
		// The tag must be an Integer; a missing tag throws NullPointerException.
		int position = ((Integer) (v.getTag())).intValue();// 获取标识
		hostActivity.setCurrentPage(position);
		hostActivity.switchLayout.scrollToPage(position);
	}
}
