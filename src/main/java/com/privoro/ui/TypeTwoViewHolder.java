/*
 * Groups the views of one row in the second layout, along with the owning adapter: a title, three
 * image slots, a solved label and a comment count.
 */
package com.privoro.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 
 * 数据列表适配器中的第二种样式的视图对象，用于展示新闻的几幅图片
 * 
 */
public class TypeTwoViewHolder {
	public TypeTwoViewHolder(MainReportListAdapter adapter) {
		this.adapter = adapter;
	}

	final MainReportListAdapter adapter;
	public TextView titleView;
	public ImageView slideView1;
	public ImageView slideView2;
	public ImageView slideView3;
	public TextView solvedView;
	public TextView commentCountView;
}
