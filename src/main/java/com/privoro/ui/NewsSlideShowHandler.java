/*
 * Applies a loaded item on the fragment's thread. For message 1001 with a GoodsInfo it stores the
 * item, tells the listener, rebuilds the slides and shows page 0; other messages and null results
 * are ignored.
 */
package com.privoro.ui;

import android.os.Handler;
import android.os.Message;

import com.privoro.model.GoodsInfo;

class NewsSlideShowHandler extends Handler {
	final NewsSlideShowDetailFragment fragment;
	NewsSlideShowHandler(NewsSlideShowDetailFragment fragment) {
		super();
		this.fragment = fragment;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1001:
			if (msg.obj instanceof GoodsInfo) {
				fragment.news = (GoodsInfo) msg.obj;
				if (fragment.listener != null) {
					fragment.listener.onNewsChanged(fragment.news);
				}
				// Items are replaced before notifying, so the pager reads the new count and views.
				fragment.pagerAdapter.setItems(fragment.news.getSkus());
				fragment.pagerAdapter.notifyDataSetChanged();
				fragment.showPage(0);
			}
			break;
		}
	}
}
