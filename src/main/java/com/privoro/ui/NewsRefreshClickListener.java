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
    final NewsDetailActivity mAnonymousNewsDetailActivity;

    NewsRefreshClickListener(NewsDetailActivity activity)
    {
        this.mAnonymousNewsDetailActivity = activity;
    }

    @Override
    public void onClick(View view)
    {
        Log.e("NewsDetailActivity", "mRefresh");
        if (AppUtils.isNetworkAvailable())
        {
            this.mAnonymousNewsDetailActivity.loadReportDetail();
        }
        else
        {
            AppUtils.showToast(this.mAnonymousNewsDetailActivity.context,
                    AppUtils.getString(this.mAnonymousNewsDetailActivity.context, R.string.net_disconnect));
        }
    }
}
