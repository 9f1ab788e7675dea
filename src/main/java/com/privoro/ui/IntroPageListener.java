/*
 * Follows page changes in the intro pager. A non-negative page that differs from the current one
 * becomes the current page. Any page index of pageCount or more finishes the host. A repeat of the
 * current page is ignored.
 */
package com.privoro.ui;

import com.privoro.widget.PageChangeListener;

class IntroPageListener implements PageChangeListener {

	final IntroActivity hostActivity;

	IntroPageListener(IntroActivity intro) {
		this.hostActivity = intro;
	}

	@Override
	public void onPageSelected(int page) {
		System.out.println("view:--" + page);
		if (page >= 0 && hostActivity.currentPage != page) {

			// 滑过最后一页时结束引导页
			if (page > hostActivity.pageCount - 1) {
				hostActivity.finish();
			}

			hostActivity.setCurrentPage(page);
		}
	}
}
