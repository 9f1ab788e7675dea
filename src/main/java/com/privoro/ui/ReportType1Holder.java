/*
 * Caches the views of a subject list row with a single thumbnail: title, summary, mark image,
 * solved status and comment count, plus the adapter that created it.
 */
package com.privoro.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * @ClassName: ReportType1Holder
 * @Description: 专题列表项holder类 --单张缩略图
 * 
 */
public class ReportType1Holder {
	public ImageView thumb;
	public TextView title;
	public TextView summary;
	public ImageView mark;
	public TextView isSolved;
	public TextView commentCount;
	final NewsSubjectListAdapter adapter;

	public ReportType1Holder (NewsSubjectListAdapter adapter) {
		this.adapter = adapter;
	}
}
