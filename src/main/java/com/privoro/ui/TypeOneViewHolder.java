/*
 * Groups the image and text views of one row in the first row layout, along with the owning
 * adapter, so the adapter can fill them through public fields.
 */
package com.privoro.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 
 * 数据列表适配器中的视图对象
 * 
 */
public class TypeOneViewHolder {
	public TypeOneViewHolder(MainReportListAdapter adapter) {
		this.adapter = adapter;
	}

	final MainReportListAdapter adapter;
	public ImageView thumbView;
	public TextView titleView;
	public TextView summaryView;
	public ImageView markView;
	public TextView solvedView;
	public TextView commentCountView;
}
