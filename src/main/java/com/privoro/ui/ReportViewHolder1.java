/*
 * Holds the views of a type 0 news row, so getView finds them once at inflation and reuses them
 * through the row's tag.
 */
package com.privoro.ui;

import android.widget.ImageView;
import android.widget.TextView;

public class ReportViewHolder1{
	final NewsListAdapter adapter;
	 public ImageView thumb;
	 public TextView title;
	 public TextView summary;
	 public ImageView mark;
	 public TextView solved;
	 public TextView commentCount;
	 public ReportViewHolder1( NewsListAdapter adapter) {
		super();
		this.adapter=adapter;
	}
	
	
}
