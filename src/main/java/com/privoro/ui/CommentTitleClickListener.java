/*
 * Opens NewsDetailActivity for the comment stored in the tapped view's tag. It builds a GoodsInfo
 * with getExpireTime() as goods id, getBrand() as cover image and category 1. That object is
 * passed as the serializable "NewsModel" extra, together with "isArticleid" set to true.
 */
package com.privoro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privoro.model.GoodsInfo;
import com.privoro.model.ProductDetail;

class CommentTitleClickListener implements View.OnClickListener {
    final CommentListAdapter adapter;
    CommentTitleClickListener(CommentListAdapter adapter) { super(); this.adapter = adapter; }

    @Override
    public void onClick(View v) {
        ProductDetail comment = (ProductDetail)v.getTag();
        GoodsInfo goods = new GoodsInfo();
        goods.setGoodsId(comment.getExpireTime());
        goods.setCoverImage(comment.getBrand());
        goods.setCategoryId(1);
        Bundle bundle = new Bundle();
        bundle.putSerializable("NewsModel", goods);
        bundle.putBoolean("isArticleid", true);
        Intent intent = new Intent(adapter.fragment.context, NewsDetailActivity.class);
        intent.putExtras(bundle);

        // The activity is started from the fragment, reached through the adapter's back reference.
        adapter.fragment.startActivity(intent);
    }
}
