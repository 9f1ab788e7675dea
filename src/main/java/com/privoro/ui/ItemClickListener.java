/*
 * Opens the tapped news row through NewsFragment.openNews.
 */
package com.privoro.ui;

import android.view.View;
import android.widget.AdapterView;

import com.privoro.model.GoodsInfo;

class ItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final NewsFragment fragment;

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        // ListView positions count header views, so these are subtracted. With the single focus
        // header, tapping position 1 reads adapter item 0.
        GoodsInfo item = (GoodsInfo)fragment.listAdapter.getItem(position - fragment.listView.getHeaderViewsCount());
        fragment.openNews(item);
    }

    ItemClickListener(NewsFragment newsfragment)
    {
        fragment = newsfragment;
    }
}
