/*
 * Its view fields start null and are assigned once after inflating; the adapter reference is fixed
 * at construction.
 */
package com.privoro.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a comment row's child views so getView skips findViewById after the first inflate.
 */
class CommentListViewHolder {
    final CommentListAdapter adapter;
    CommentListViewHolder(CommentListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    public ImageView thumb;
    public TextView title;
    public TextView location;
    public TextView time;
    public TextView content;
    public TextView newsTitle;
}
