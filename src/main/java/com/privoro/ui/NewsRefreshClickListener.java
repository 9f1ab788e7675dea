/*
 * Retries loading the report detail on click. With a network connection it calls loadReportDetail;
 * otherwise it shows the disconnected message as a toast and loads nothing.
 */
package com.privoro.ui;

import android.util.Log;
import android.view.View;

import com.privoro.R;
import com.privoro.common.AppUtils;

/**
 * 刷新新闻详情数据
 */
class NewsRefreshClickListener implements View.OnClickListener
{
    final NewsDetailActivity activity;

    NewsRefreshClickListener(NewsDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        Log.e("NewsDetailActivity", "mRefresh");
        if (AppUtils.isNetworkAvailable())
        {
            this.activity.loadReportDetail();
        }
        else
        {
            AppUtils.showToast(this.activity.context,
                    AppUtils.getString(this.activity.context, R.string.net_disconnect));
        }
    }
}
