/*
 * Holds the title view of a column row in the subject list, along with the adapter that created
 * it.
 */
package com.privoro.ui;

import android.widget.TextView;

/**
 * @ClassName: ColumnHolder
 * @Description: 专题列表项holder类 --栏目名称
 * 
 */
public class ColumnHolder {
	public TextView title;
	final NewsSubjectListAdapter adapter;

	public ColumnHolder (NewsSubjectListAdapter adapter) {
		this.adapter = adapter;
	}
}
