/*
 * Holds one list row's thumbnail, title and subtitle views together with the adapter given at
 * construction; the view fields are public and the caller fills them in.
 */
package com.privoro.ui;

import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

/**
 * 将ListView中的单列表项组件定义成一个类，提高大数据量滚动的性能
 * 
 */
class ItemViewHolder {
	public ImageView thumbView;
	public TextView titleView;
	public TextView subtitleView;
	final ListAdapter adapter;
	
	ItemViewHolder(ListAdapter listAdapter) {
		adapter = listAdapter;
	}
	
}
