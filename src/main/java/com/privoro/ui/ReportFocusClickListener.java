/*
 * Click listener for focus pager pages. It opens the clicked page's item through the adapter's
 * fragment.
 */
package com.privoro.ui;

import android.view.View;

import com.privoro.model.GoodsInfo;

/**
 * 
 * 焦点列表项的点击处理逻辑
 * 
 */
class ReportFocusClickListener implements View.OnClickListener {
	ReportFocusClickListener(ReportFocusPagerAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * The cast needs the tag to be a GoodsInfo or null. openNews ignores null.
	 */
	public void onClick(View v) {
		// Opens the item that setData stored in the clicked view's tag.
		adapter.fragment.openNews((GoodsInfo) v.getTag());
	}

	final ReportFocusPagerAdapter adapter;
}
