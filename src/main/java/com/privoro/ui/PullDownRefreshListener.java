/*
 * On a pull-to-refresh gesture, calls refreshList first and falls back to loadNewerNews only when
 * refreshList returns false.
 */
package com.privoro.ui;

import android.widget.ListView;

/**
 * 下拉监听器
 */
class PullDownRefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ListView> {

    PullDownRefreshListener(ReportFragment fragment) {
        this.fragment = fragment;
    }
    // 当拉动列表进行刷新时触发
    public void onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
        // 加载最新的新闻
        if (!fragment.refreshList())
            fragment.loadNewerNews();
    }

    final ReportFragment fragment;
}
