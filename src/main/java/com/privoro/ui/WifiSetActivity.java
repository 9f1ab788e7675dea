/*
 * Shows a screen without a title bar offering two choices whose clicks go to WifiSettingsListener
 * and WifiSkipListener, and finishes itself when the user touches outside it.
 */
package com.privoro.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.TextView;

import com.privoro.R;
import com.privoro.common.AppUtils;

/**
 * 无线网络设置
 * 
 */
public class WifiSetActivity extends BaseActivity {

	private TextView setWifi;
	private TextView cancelWifi;
	Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or the framework throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wifi_set);

		context = this;
		
		setWifi = (TextView) findViewById(R.id.btn_wifiset);
		cancelWifi = (TextView) findViewById(R.id.btn_wifiset_cancel);
		setWifi.setOnClickListener(new WifiSettingsListener(this));
		cancelWifi.setOnClickListener(new WifiSkipListener(this));
		
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the initial press counts, when AppUtils.isOutsideTouch accepts it; the event is
		// then consumed so nothing else reacts to it.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& AppUtils.isOutsideTouch(this, event)) {
			this.finish();
			return true;
		}

		return super.onTouchEvent(event);
	}

}
