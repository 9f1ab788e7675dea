/*
 * Caches the four views of one phone report row. PhoneReportAdapter stores it as the row's tag so
 * the row can be reused.
 */
package com.privoro.ui;

import android.widget.TextView;

class PhoneReportHolder {
	public TextView	name;
	public TextView	number;
	public TextView verticalButton;
	public TextView callButton;
	final PhoneReportAdapter adapter;

	PhoneReportHolder(PhoneReportAdapter adapter) {
		this.adapter = adapter;
	}
}
