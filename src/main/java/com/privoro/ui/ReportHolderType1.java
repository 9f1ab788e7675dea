package com.privoro.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached views of item_mainreport_type1, shared by view types 0 and 2 in CollectionListAdapter.
 */
public class ReportHolderType1 {

    public ImageView thumb;
    public ImageView mark;
    public TextView title;
    public TextView summary;
    public TextView solved;
    public TextView commentCount;
    final CollectionListAdapter adapter;
    public ReportHolderType1(CollectionListAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
