/*
 * Switches the main screen's footer tabs. Tapping report or news from another tab first calls
 * resetBackPressTime, so only repeated taps on the tab already shown can make checkDoubleBackPress
 * true. That scrolls the list to the top and also refreshes the report list.
 */
package com.privoro.ui;

import android.view.View;

import com.privoro.R;

class MainFooterClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	MainFooterClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_footer_report:
			if (!"ReportFragment".equals(activity.currentFragmentTag)) {
				activity.resetBackPressTime();
			}

			activity.showReportTab();
			if (activity.checkDoubleBackPress()) {
				activity.reportFragment.scrollToTopAndRefresh();
			}

			break;
		case R.id.ll_footer_news:
			if (!"NewsFragment".equals(activity.currentFragmentTag)) {
				activity.resetBackPressTime();
			}

			activity.showNewsTab();

			if (activity.checkDoubleBackPress()) {
				activity.newsFragment.scrollToTop();
			}
			break;
		case R.id.ll_footer_my:
			activity.showUserCenterTab();
			break;
		}
	}
}
