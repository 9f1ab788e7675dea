/*
 * Hosts one user-center page chosen by the "opendesc" intent extra. initViews wires the back
 * controls, reads the extra and calls showPage. showPage sets the title and opens the matching
 * fragment in ll_uc_content through showFragment, or for page 6 starts ToReportActivity instead.
 * Each fragment opener except user info records a stats event first. The back key finishes the
 * whole activity rather than popping the fragment back stack.
 */
package com.privoro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.stat.StatService;
import com.privoro.R;

/**
 * 个人中心页面
 */
public class UsercenterActivity extends BaseFragmentActivity {
	private LinearLayout backLayout;
	private ImageButton backButton;
	private TextView titleView;
	private Context context;
	@SuppressWarnings("unused")
	private long lastClickTime = 0;

	// 碎片集合
	@SuppressWarnings("unused")
	private UCSetuserinfoFragment userInfoFragment = null;
	private CommentListFragment commentListFragment = null;
	private CollectionFragment collectionFragment = null;
	private MyReportFragment reportFragment = null;
	private UCSetFragment settingFragment = null;
	// 碎片集合结束

	private int openDesc = 0;
	
	private String currentFragmentTag;
	/**
	 * Shared by the back layout and the back arrow so both react the same way.
	 */
	private View.OnClickListener clickListener = new UserCenterBackListener(this);

	
	/**
	 * Values outside 1 to 6, including the default 0 when the extra is missing, open nothing and
	 * keep the title set by initViews.
	 */
	private void showPage(int page) {
		Log.d("UsercenterActivity", "desc");
		switch (page) {
		
		case 1:
			Log.d("UsercenterActivity", "doOpenNews");
			titleView.setText("我的评论");
			openCommentListFragment();
			break;
		case 2:
			Log.d("UsercenterActivity", "doOpenCollection");
			titleView.setText(getString(R.string.my_collection));
			openCollectionFragment();
			break;
		case 3:
			Log.d("UsercenterActivity", "doOpenReport");
			titleView.setText("我的报料");
			openReportFragment();
			break;
		case 4:
			Log.d("UsercenterActivity", "doOpenSetting");
			titleView.setText("设置");
			openSettingFragment();
			break;
		case 5:
			Log.d("UsercenterActivity", "doOpenInfo");
			titleView.setText("个人资料");
			openUserInfoFragment();
			break;
		case 6:
			Log.d("UsercenterActivity", "doOpenDoreport");
			titleView.setText(R.string.doreport);
			openToReport();
			break;
		}
	}

	/**
	 * @Title: initViews
	 * @Description: 初始化控件
	 */
	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.btn_to_back);
		backButton = (ImageButton) findViewById(R.id.btn_to_back_jt);
		titleView = (TextView) findViewById(R.id.tv_top_title);

		backLayout.setOnClickListener(clickListener);
		backLayout.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(clickListener);

		titleView.setText(getString(R.string.my_collection));

		// Read only after titleView is bound, because every showPage case writes to it; a missing
		// extra gives 0.
		openDesc = getIntent().getIntExtra("opendesc", 0);
		showPage(openDesc);

	}

	// 各碎片的打开方法
	/**
	 * 我的评论
	 * 
	 */
	private void openCommentListFragment() {
		Log.d("UsercenterActivity", "打开消息面板页");
		StatService.trackCustomEvent(context, "60009", "");
		commentListFragment = (CommentListFragment) showFragment(
				new CommentListFragment(), "UCNewsFragment");
	}

	/**
	 * 我的收藏
	 * 
	 */
	private void openCollectionFragment() {
		StatService.trackCustomEvent(context, "60010", "");
		collectionFragment = (CollectionFragment) showFragment(
				new CollectionFragment(), "UCCollectionFragment");
	}

	/**
	 * 我的报料
	 * 
	 */
	private void openReportFragment() {
		StatService.trackCustomEvent(context, "60011", "");
		reportFragment = (MyReportFragment) showFragment(
				new MyReportFragment(), "MyReportFragment");
	}

	/**
	 * 设置
	 * 
	 */
	private void openSettingFragment() {
		StatService.trackCustomEvent(context, "60012", "");
		settingFragment = (UCSetFragment) showFragment(new UCSetFragment(),
				"UCSetFragment");
	}

	/**
	 * 用户信息
	 * 
	 */
	private void openUserInfoFragment() {
		userInfoFragment = (UCSetuserinfoFragment) showFragment(
				new UCSetuserinfoFragment(), "UCSetuserinfoFragment");
	}

	/**
	 * 打开报料页面
	 * 
	 */
	private void openToReport() {
		// Page 6 starts a separate activity on top of this one, and no fragment is put in the
		// content area beneath it.
		Intent intent = new Intent(context, ToReportActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * 
	 * @Title: showFragment
	 * @Description: 添加碎片
	 * @param fragment
	 * @param tag
	 * @return 显示的碎片
	 */
	public Fragment showFragment(Fragment fragment, String tag) {
		
		// Reuses a fragment already registered under tag, discarding the new instance passed in; a
		// second openReportFragment call, for example, gets back the existing MyReportFragment.
		FragmentManager fm = getSupportFragmentManager();
		Fragment popFragment = fm.findFragmentByTag(tag);
		if (popFragment != null) {
			fragment = popFragment;
		}
		// A fragment that is already added is returned as is, and currentFragmentTag is left
		// unchanged.
		if (!fragment.isAdded()) {
			FragmentTransaction transaction = fm.beginTransaction();
			// A fragment that was found already carries its tag, so it is put back without passing
			// the tag again.
			if (popFragment != null) {
				transaction.replace(R.id.ll_uc_content, fragment);
			} else {
				transaction.replace(R.id.ll_uc_content, fragment, tag);
			}
			// Each shown fragment is pushed on the back stack under its tag, though onKeyDown
			// finishes the activity on back instead of popping it.
			transaction.addToBackStack(tag);
			transaction.commit();
			currentFragmentTag = tag;
		}
		return fragment;
	}

	// 各碎片的打开方法结束

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenter);
		// Must be set before initViews, because the openers that showPage calls pass it to stats
		// calls and to openToReport.
		context = this;
		initViews();
	}

	@Override
	protected void onStart() {
		super.onStart();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
