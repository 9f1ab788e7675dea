/*
 * Feeds the reports list of PhoneReportActivity into a list view, one row per report, showing its
 * section name and number next to a call button. Each row is inflated once and its views are
 * cached in a PhoneReportHolder stored as the view's tag. A recycled row therefore skips the
 * findViewById lookups and is only refilled.
 */
package com.privoro.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privoro.R;

class PhoneReportAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	/**
	 * Overwritten on every bind, so it holds the number of whichever row was bound most recently.
	 */
	String lastSectionNumber = null;
	final PhoneReportActivity activity;
	
	public PhoneReportAdapter(PhoneReportActivity activity, Context context) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// activity.reports must be non-null.
		return activity.reports.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.reports.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PhoneReportHolder holder;

		if (convertView == null) {
			holder = new PhoneReportHolder(this);
			convertView = inflater.inflate(R.layout.item_phonereport, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_pr_name);
			holder.number = (TextView) convertView.findViewById(R.id.tv_pr_number);
			holder.verticalButton = (TextView) convertView.findViewById(R.id.btn_pr_vertical);
			holder.callButton = (TextView) convertView.findViewById(R.id.btn_pr_call);
			convertView.setTag(holder);
		}else
			holder = (PhoneReportHolder) convertView.getTag();
		
		lastSectionNumber = activity.reports.get(position).getSectionNumber();
		holder.name.setText(activity.reports.get(position).getSectionName());
		holder.number.setText(lastSectionNumber);
		
		holder.verticalButton.setBackgroundResource(R.drawable.vertical_phonereport);
		holder.callButton.setBackgroundResource(R.drawable.btn_phone_mark);
		// A new listener is attached on every bind and replaces the one from the row's previous
		// position, so a recycled row dials the report it now shows.
		holder.callButton.setOnClickListener(new DialClickListener(this, position));
		
		return convertView;
	}

}
