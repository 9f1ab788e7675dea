/*
 * Watches the detail ViewPager. On page 0 the comment button shows the activity's comment text,
 * and on any other page it shows the origin-article label. The listener also finishes the activity
 * when the pager comes to rest on page 0 with no settling phase since the last drag started.
 */
package com.privoro.ui;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.privoro.R;

/**
 * 新闻详情Viwpager页面滑动监听类
 */
class NewsPageChangeListener implements ViewPager.OnPageChangeListener
{
    final NewsDetailActivity activity;
    boolean isDragging;

    NewsPageChangeListener(NewsDetailActivity activity)
    {
        this.activity = activity;
        this.isDragging = false;
    }

    @Override
    public void onPageSelected(int position)
    {
        if (position == 0)
        {
            // The default text is written back to the activity, so later selections reuse it.
            if (TextUtils.isEmpty(this.activity.commentText))
            {
                this.activity.commentText = this.activity.getString(R.string.my_comment);
            }
            this.activity.commentButton.setText(this.activity.commentText);
        }
        else
        {
            this.activity.commentButton.setText(this.activity.getResources().getString(R.string.origin_article));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        switch (state)
        {
            case ViewPager.SCROLL_STATE_IDLE: // 空闲
                // A drag released without settling goes from DRAGGING to IDLE with isDragging
                // false, so the screen closes. A swipe back to page 0 passes through SETTLING,
                // sets the flag true, and keeps the screen open.
                if (this.activity.viewPager.getCurrentItem() == 0 && !this.isDragging)
                {
                    this.activity.finish();
                }
                break;
            case ViewPager.SCROLL_STATE_DRAGGING: // 拖动中
                this.isDragging = false;
                break;
            case ViewPager.SCROLL_STATE_SETTLING: // 惯性滑动中
                this.isDragging = true;
                break;
            default:
                break;
        }
    }
}
