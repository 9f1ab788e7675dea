/*
 * Builds the my-report screen. It inflates activity_my_report, gives both top-bar back buttons one
 * shared listener and the right button a cancel listener, sets the title, then adds
 * MyReportFragment into ll_myreport_content.
 */
package com.privoro.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privoro.R;

/**
 * 我的报料：在通用顶部栏下显示 MyReportFragment
 */
public class MyReportActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first, because the findViewById calls below return null before it
		// is.
		setContentView(R.layout.activity_my_report);
		View.OnClickListener backListener = new MyReportBackClickListener(this);
		findViewById(R.id.btn_to_back).setOnClickListener(backListener);
		findViewById(R.id.btn_to_back_jt).setOnClickListener(backListener);
		findViewById(R.id.btn_top_title_right).setOnClickListener(new MyReportCancelClickListener(this));
		((TextView) findViewById(R.id.tv_top_title)).setText(R.string.myreport_title);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.ll_myreport_content, new MyReportFragment()).commit();
	}
}
