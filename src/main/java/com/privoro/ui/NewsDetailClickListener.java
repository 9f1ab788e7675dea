package com.privoro.ui;

import android.view.View;

import com.privoro.R;

/**
 * 通用点击事件监听类
 */

class NewsDetailClickListener implements View.OnClickListener
{
    final NewsDetailActivity mAnonymousNewsDetailActivity;

    NewsDetailClickListener(NewsDetailActivity activity)
    {
        this.mAnonymousNewsDetailActivity = activity;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId()){
            case R.id.btn_to_back:
            case R.id.btn_to_back_jt:
                this.mAnonymousNewsDetailActivity.finish();
                break;
            case R.id.btn_top_title_right:
                this.mAnonymousNewsDetailActivity.toggleFavorite();
                break;
            case R.id.btn_rd_tocomment:
                this.mAnonymousNewsDetailActivity.openReportComment();
                break;
            case R.id.btn_rd_comment:
                this.mAnonymousNewsDetailActivity.switchPage();
                break;
            case R.id.btn_rd_share:
                this.mAnonymousNewsDetailActivity.openShare();
                break;
        }
    }
}
