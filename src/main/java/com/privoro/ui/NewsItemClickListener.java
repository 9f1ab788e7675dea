/*
 * Opens the news item the user tapped in the fragment's list.
 */
package com.privoro.ui;

import android.view.View;
import android.widget.AdapterView;

import com.privoro.model.GoodsInfo;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
	final ReportFragment fragment;

	NewsItemClickListener(ReportFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions include header views; with one header, position 3 maps to adapter item 2.
		GoodsInfo model = (GoodsInfo) fragment.newsAdapter.getItem(position - fragment.listView.getHeaderViewsCount());
		fragment.openNews(model);
	}

}
