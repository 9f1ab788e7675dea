/*
 * Hosts three tab fragments that are created once in onCreate and swapped inside one container,
 * with the footer views marking the selected tab. showTab adds the first fragment directly and
 * hands every later change to switchFragment, tracking the visible fragment in currentFragment.
 * The activity also registers for push and refreshes the user center when a login result returns.
 * It keeps the timing state for a double-press check as well.
 */
package com.privoro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.tencent.android.tpush.XGPushManager;
import com.privoro.R;

/**
 * 主页面：底部三个标签（报料、新闻、我的）
 */
public class MainActivity extends BaseFragmentActivity {

	/**
	 * 两次点击同一标签的最长间隔（毫秒）
	 */
	private static final long DOUBLE_PRESS_INTERVAL = 2000;

	String currentFragmentTag;
	ReportFragment reportFragment;
	NewsFragment newsFragment;
	UserCenterFragment userCenterFragment;

	private Fragment currentFragment;
	/**
	 * A value of 0 means no press is recorded, so the next check does not count as a double press.
	 */
	private long lastPressTime = 0;
	private View[] footers;

	private View.OnClickListener footerClickListener = new MainFooterClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		reportFragment = new ReportFragment();
		newsFragment = new NewsFragment();
		userCenterFragment = new UserCenterFragment();

		// The order matters: indexes 0, 1 and 2 are the footer numbers passed by showReportTab,
		// showNewsTab and showUserCenterTab.
		footers = new View[] { findViewById(R.id.ll_footer_report),
				findViewById(R.id.ll_footer_news), findViewById(R.id.ll_footer_my) };
		for (View footer : footers) {
			footer.setOnClickListener(footerClickListener);
		}
		// This must come after footers is filled, because showTab loops over it.
		showReportTab();

		// 注册信鸽推送
		XGPushManager.registerPush(getApplicationContext(), new PushRegisterCallback(this));
	}

	void resetBackPressTime() {
		lastPressTime = 0;
	}

	/**
	 * @return true when called again within DOUBLE_PRESS_INTERVAL of the last call
	 */
	boolean checkDoubleBackPress() {
		long now = System.currentTimeMillis();
		// For example, presses at 10000 and 11500 ms differ by 1500, which is under 2000, so the
		// check is true. A third press at 14000 differs by 2500, so it is false. The first call
		// after resetBackPressTime compares against 0 and is false.
		boolean isDouble = now - lastPressTime < DOUBLE_PRESS_INTERVAL;
		lastPressTime = now;
		return isDouble;
	}

	void showReportTab() {
		showTab(reportFragment, "ReportFragment", 0);
	}

	void showNewsTab() {
		showTab(newsFragment, "NewsFragment", 1);
	}

	void showUserCenterTab() {
		showTab(userCenterFragment, "UserCenterFragment", 2);
	}

	private void showTab(Fragment fragment, String tag, int footer) {
		// Only the very first tab is added directly. Every later change goes through
		// switchFragment with the outgoing and incoming fragments.
		if (currentFragment == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fl_main_content, fragment, tag).commit();
		} else if (currentFragment != fragment) {
			switchFragment(R.id.fl_main_content, currentFragment, fragment);
		}
		currentFragment = fragment;
		currentFragmentTag = tag;
		for (int i = 0; i < footers.length; i++) {
			footers[i].setSelected(i == footer);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 33 paired with result 34 triggers the refresh. Other results just go to the
		// superclass.
		super.onActivityResult(requestCode, resultCode, data);
		// 登录成功后刷新个人中心
		if (requestCode == 33 && resultCode == 34) {
			userCenterFragment.refresh();
		}
	}
}
