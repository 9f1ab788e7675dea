/*
 * Places a phone call for one report row. At click time, the captured position indexes the
 * activity's reports list, and that entry's section number becomes a tel: URI for an ACTION_CALL
 * intent.
 */
package com.privoro.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class DialClickListener implements View.OnClickListener {
	final PhoneReportAdapter adapter;
	private final int	position;
	
	DialClickListener(PhoneReportAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Uri telUri = Uri.parse("tel:" + adapter.activity.reports.get(position).getSectionNumber()); 
		Intent dialIntent = new Intent(Intent.ACTION_CALL, telUri); 
		adapter.activity.startActivity(dialIntent);
	}
	
}
