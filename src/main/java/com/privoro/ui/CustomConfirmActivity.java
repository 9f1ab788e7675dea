/*
 * Shows a confirmation dialog whose prompt is chosen from the request_source extra. Each of three
 * known sources sets its matching delete prompt, and any other value leaves the layout's text.
 * Confirm and cancel finish through AppUtils.finishWithResult with key custom_confirm, value
 * "true" or "false", and result code 2. A touch outside the window just finishes, with no result
 * set here.
 */
package com.privoro.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.privoro.R;
import com.privoro.common.AppUtils;

public class CustomConfirmActivity extends BaseActivity {
	private Context context;
	private TextView confirmButton;
	private TextView cancelButton;
	private TextView titleView;
	
	private View.OnClickListener clickListener = new CustomConfirmClickListener(this);
	
	private void initViews() {
		context = this;
		titleView = (TextView)findViewById(R.id.tv_audiodel_title);
		confirmButton = (TextView)findViewById(R.id.btn_audiodel_confirm);
		cancelButton = (TextView)findViewById(R.id.btn_audiodel_cancel);
		// The launching intent must carry extras with request_source, since getExtras and the
		// string are both used without a null check.
		String requestSource = this.getIntent().getExtras().getString("request_source");
		if (requestSource.equals("ToRAudioPanel")) {
			titleView.setText(AppUtils.getString(context, R.string.audiorecord_del_prompt));
		}else if (requestSource.equals("ToRVideoPreviewActivity")) {
			titleView.setText(AppUtils.getString(context, R.string.videorecord_del_prompt));
		}else if (requestSource.equals("ToRImgPreviewActivity")) {
			titleView.setText(AppUtils.getString(context, R.string.imagerecord_del_prompt));
		}
		confirmButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
	}
	
	final void onConfirm() {
		// The answer is sent as the string "true", not as a boolean.
		AppUtils.finishWithResult(context, "custom_confirm", "true", 2);
	}
	
	final void onCancel() {
		AppUtils.finishWithResult(context, "custom_confirm", "false", 2);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (AppUtils.isOutsideTouch(this, event)) {
				finish();
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_custom_confirm);
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	

}
