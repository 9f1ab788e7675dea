/*
 * Passes list item clicks to CollectionFragment.onNewsClicked, along with the adapter record for
 * that row.
 */
package com.privoro.ui;

import android.view.View;
import android.widget.AdapterView;

import com.privoro.model.GoodsInfo;

class CollectionItemClickListener implements AdapterView.OnItemClickListener {
    final CollectionFragment owner;

    CollectionItemClickListener(CollectionFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
        // The row position also counts header views, so they are subtracted. With one header,
        // position 1 maps to item 0.
        GoodsInfo news = (GoodsInfo) owner.newsAdapter.getItem(position - owner.listView.getHeaderViewsCount());
        owner.onNewsClicked(news);
    }
}
