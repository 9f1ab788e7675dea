/*
 * Shows a dialog asking whether to keep a draft. The save and no-save buttons each get their own
 * listener built with this activity. A touch outside the window closes it without either choice.
 */
package com.privoro.ui;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.TextView;

import com.privoro.R;
import com.privoro.common.AppUtils;

public class DraftSaveActivity extends BaseActivity {

	private TextView saveButton;
	private TextView noSaveButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_draft_save);
		saveButton = (TextView)this.findViewById(R.id.btn_draft_save);
		noSaveButton = (TextView)this.findViewById(R.id.btn_draft_nosave);
		saveButton.setOnClickListener(new DraftSaveClickListener(this));
		noSaveButton.setOnClickListener(new DraftDiscardClickListener(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Finishing here sets no result of its own.
			if (AppUtils.isOutsideTouch(this, event)) {
				finish();
				return true;
			}
		}
		return super.onTouchEvent(event);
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
