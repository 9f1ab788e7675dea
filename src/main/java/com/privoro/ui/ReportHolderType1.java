package com.privoro.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached views of item_mainreport_type1, shared by view types 0 and 2 in ReportListAdapter3.
 */
public class ReportHolderType1 {

    public ImageView thumb;
    public ImageView mark;
    public TextView title;
    public TextView summary;
    public TextView solved;
    public TextView commentCount;
    final ReportListAdapter3 adapter;
    public ReportHolderType1(ReportListAdapter3 adapter) {
        super();
        this.adapter = adapter;
    }
}
