/*
 * Caches the views of a subject list row that places three images side by side under a title, plus
 * its solved status and comment count.
 */
package com.privoro.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * @ClassName: ReportType2Holder
 * @Description: 专题列表项holder类 --平铺3张图
 * 
 */
public class ReportType2Holder {
	public TextView title;
	public ImageView slide1;
	public ImageView slide2;
	public ImageView slide3;
	public TextView isSolved;
	public TextView commentCount;
	final NewsSubjectListAdapter adapter;

	public ReportType2Holder (NewsSubjectListAdapter adapter) {
		this.adapter = adapter;
	}
}
