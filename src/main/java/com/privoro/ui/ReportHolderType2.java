/*
 * Plain holder for one row's views: a title, three slide images, solved and comment-count labels,
 * and the CollectionListAdapter given to its constructor.
 */
package com.privoro.ui;

import android.widget.ImageView;
import android.widget.TextView;

public class ReportHolderType2 {

    public TextView title;
    public ImageView slide1;
    public ImageView slide2;
    public ImageView slide3;
    public TextView solved;
    public TextView commentCount;
    final CollectionListAdapter adapter;
    public ReportHolderType2(CollectionListAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
