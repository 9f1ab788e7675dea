/*
 * Caches the five child views of one comment row, so CommentAdapter.getView can rebind a recycled
 * row without looking them up again.
 */
package com.privoro.ui;

import android.widget.ImageView;
import android.widget.TextView;

class CommentViewHolder {
    public ImageView thumbView;
    public TextView titleView;
    public TextView locationView;
    public TextView timeView;
    public TextView contentView;
    final CommentAdapter adapter;
    CommentViewHolder(CommentAdapter adapter) {
        this.adapter = adapter;
    }
}
