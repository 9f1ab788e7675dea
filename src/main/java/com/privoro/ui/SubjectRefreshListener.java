/*
 * On a pull refresh, asks the activity for the next page, and reloads the news instead when
 * loadNextPage returns false.
 */
package com.privoro.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SubjectRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>{
	final NewsSubjectActivity activity;
	SubjectRefreshListener(NewsSubjectActivity activity){
		this.activity=activity;
	}
	@Override
	public void onRefresh(PullToRefreshBase<ListView> absListViewPullToRefreshBase) {
		if (!activity.loadNextPage()) {
			activity.reloadNews();
		}
	}
}
