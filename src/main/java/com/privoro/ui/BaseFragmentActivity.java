/*
 * Serves as the base for fragment screens. onCreate sets a shared layout, makes the status bar
 * translucent and tinted, and registers the activity with ActivityStack, which onDestroy undoes.
 * Pause and resume are reported to StatService. Two helpers swap or hide fragments in one
 * container, each with a single transaction.
 */
package com.privoro.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.stat.StatService;
import com.privoro.ActivityStack;
import com.privoro.R;
import com.privoro.util.StatusBarHelper;

public class BaseFragmentActivity extends FragmentActivity{
	
	StatusBarHelper statusBarHelper;
	
	private void setTranslucentStatus(boolean on) {   
		Window win = getWindow();   
		WindowManager.LayoutParams winParams = win.getAttributes();   
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;   
		if (on) {   
			// OR sets only the translucent-status bit and AND-NOT clears only it, leaving the
			// other window flags as they were; setAttributes applies the change.
			winParams.flags |= bits;   
		} else {   
			winParams.flags &= ~bits;   
		}   
		win.setAttributes(winParams);   
	}  


	/**
	 * A fragment is added to container resId once and afterwards only hidden and shown.
	 */
	protected void switchFragment(int resId, Fragment from, Fragment to) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (!to.isAdded()) { // 先判断是否被add过
		 	transaction.hide(from).add(resId, to).show(to); // 隐藏当前的fragment，add下一个到Activity中
		 } else {
			transaction.hide(from).show(to); // 隐藏当前的fragment，显示下一个
		 } 
	     // commit schedules the transaction on the main thread rather than running it at once.
	     transaction.commit(); 
	}
	
	protected void hideFragment(Fragment from) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (from.isAdded()) {
			transaction.hide(from);
		} 
	     transaction.commit(); 
	}
	
	protected void initStatusBar() {
		this.setTranslucentStatus(true);
		statusBarHelper = new StatusBarHelper(this);
		statusBarHelper.setStatusBarTintEnabled(true);
		statusBarHelper.setNavigationBarTintEnabled(true);
		// ARGB with alpha FF, so the tint is opaque.
		statusBarHelper.setTintColor(0xFF34ADFF);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_base_fragment);
		initStatusBar();
		ActivityStack.getInstance().addActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

}
