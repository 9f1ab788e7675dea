/*
 * Shared click handler for the detail screen, dispatching on the view id. Both back buttons finish
 * the activity. The other four ids call toggleFavorite, openReportComment, switchPage and
 * openShare. Any other id is ignored.
 */
package com.privoro.ui;

import android.view.View;

import com.privoro.R;

/**
 * 通用点击事件监听类
 */

class NewsDetailClickListener implements View.OnClickListener
{
    final NewsDetailActivity activity;

    NewsDetailClickListener(NewsDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId()){
            case R.id.btn_to_back:
            case R.id.btn_to_back_jt:
                this.activity.finish();
                break;
            case R.id.btn_top_title_right:
                this.activity.toggleFavorite();
                break;
            case R.id.btn_rd_tocomment:
                this.activity.openReportComment();
                break;
            case R.id.btn_rd_comment:
                this.activity.switchPage();
                break;
            case R.id.btn_rd_share:
                this.activity.openShare();
                break;
        }
    }
}
