/*
 * Takes feedback text and posts it, with the trimmed uin, to the guestbook API while a progress
 * dialog shows. FeedBackResultCallback receives the outcome, and hideLoading can then close the
 * dialog. All three buttons share one FeedBackClickListener.
 */
package com.privoro.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.privoro.R;
import com.privoro.api.ApiRequests;
import com.privoro.common.AppUtils;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity {
	Context context;
	ProgressDialog loadingDialog;
	private EditText contentEdit;
	/**
	 * Built during field initialisation, before onCreate, so its constructor sees an activity with
	 * no views yet.
	 */
	private View.OnClickListener clickListener = new FeedBackClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		// context is always this activity; sendFeedback uses it for the toast, the dialog and the
		// request.
		context = this;
		((TextView) findViewById(R.id.tv_top_title)).setText(R.string.feedback_title);
		contentEdit = (EditText) findViewById(R.id.et_feedback_content);
		findViewById(R.id.btn_to_back).setOnClickListener(clickListener);
		findViewById(R.id.btn_to_back_jt).setOnClickListener(clickListener);
		findViewById(R.id.btn_to_send).setOnClickListener(clickListener);
	}

	/**
	 * 空内容不提交；否则提交到留言接口，结果由 FeedBackResultCallback 提示
	 */
	final void sendFeedback() {
		if (AppUtils.isEmpty(contentEdit)) {
			AppUtils.showToast(context, getString(R.string.feedback_empty));
			return;
		}
		RequestParams params = new RequestParams();
		params.put("uin", AppUtils.getUinTrimmed());
		params.put("content", contentEdit.getText().toString());
		loadingDialog = ProgressDialog.show(context, null, getString(R.string.my_uploading));
		ApiRequests.postGuestbook(context, params, new FeedBackResultCallback(this));
	}

	final void hideLoading(ProgressDialog dialog) {
		// Calling it a second time, or with null, does nothing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
