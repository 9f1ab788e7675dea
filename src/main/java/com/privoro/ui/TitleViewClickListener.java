/*
 * Jumps the news list back to its first row when the rl_news_title bar is tapped; other view ids
 * are ignored.
 */
package com.privoro.ui;

import android.view.View;

import com.privoro.R;

class TitleViewClickListener
    implements android.view.View.OnClickListener
{

    final NewsFragment fragment;

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        default:
            return;

        case R.id.rl_news_title:
            // Position 0 is the focus header added by initListView.
            fragment.listView.setSelection(0);
            break;
        }
    }

    TitleViewClickListener(NewsFragment newsfragment)
    {
        fragment = newsfragment;
    }
}
