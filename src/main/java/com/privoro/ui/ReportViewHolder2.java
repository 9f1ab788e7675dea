/*
 * Holds the title, three slide images, label and comment count of a type 1 news row, stored in the
 * row's tag by getView.
 */
package com.privoro.ui;

import android.widget.ImageView;
import android.widget.TextView;

public class ReportViewHolder2 {
	 final NewsListAdapter adapter;
	 public TextView title;
	 public ImageView slide1;
	 public ImageView slide2;
	 public ImageView slide3;
	 public TextView solved;
	 public TextView commentCount;
	public ReportViewHolder2( NewsListAdapter adapter) {
		super();
		this.adapter=adapter;
	}
	
}
