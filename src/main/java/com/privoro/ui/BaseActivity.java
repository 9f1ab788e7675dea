/*
 * Subclasses must call through to onCreate and onDestroy here, since that is what keeps
 * ActivityStack in step with the activities still alive.
 */
package com.privoro.ui;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.stat.StatService;
import com.privoro.ActivityStack;

/**
 * Base for plain screens. It registers with ActivityStack for its lifetime and reports pause and
 * resume to StatService. It sets no content, so subclasses may still request window features.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removed only after super.onDestroy, so during teardown the activity can still be
		// currentActivity.
		ActivityStack.getInstance().removeActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

}
