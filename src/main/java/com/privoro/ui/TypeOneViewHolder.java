package com.privoro.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 
 * 数据列表适配器中的视图对象
 * 
 */
public class TypeOneViewHolder {
	/**
	 * Caches the views of a type1 row, used for types 0 and 2, so recycled rows skip findViewById.
	 */
	public TypeOneViewHolder(ReportListAdapter2 adapter) {
		this.adapter = adapter;
	}

	final ReportListAdapter2 adapter;
	public ImageView thumbView;
	public TextView titleView;
	public TextView summaryView;
	public ImageView markView;
	public TextView solvedView;
	public TextView commentCountView;
}
