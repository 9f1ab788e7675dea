/*
 * Screen for writing a comment. It prefills the box from a "comment" extra and posts the trimmed
 * text with the "TargetId" extra as targetid. When the user leaves without publishing, it returns
 * the text unchanged. The cancel button and the system back key both go through onBackPressed, so
 * every exit of that kind sets result 1 with the draft.
 */
package com.privoro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.privoro.AppContext;
import com.privoro.R;

/**
 * 写评论页面。发布结果由 CommentResponseHandler 处理；不发布就离开时，以结果 1 带回草稿 comment。
 */
public class ReportCommentActivity extends BaseActivity {

	Context context;
	private EditText contentEdit;
	private String targetId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_comment);
		context = this;
		// targetId is null when the launching intent has no "TargetId" extra.
		targetId = getIntent().getStringExtra("TargetId");

		contentEdit = (EditText) findViewById(R.id.et_rc_content);
		String draft = getIntent().getStringExtra("comment");
		if (draft != null) {
			contentEdit.setText(draft);
			// Puts the cursor after the draft's last character, so typing continues the text.
			contentEdit.setSelection(draft.length());
		}
		findViewById(R.id.btn_rc_publish).setOnClickListener(new CommentPublishClickListener(this));
		findViewById(R.id.btn_rc_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * 发布评论，内容为空时不发布
	 */
	void addComment() {
		// Because the text is trimmed, input made only of whitespace counts as empty and is not
		// sent.
		String content = contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(context, getString(R.string.comment_empty), Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("targetid", targetId);
		params.put("content", content);
		// The post is asynchronous: addComment returns at once, and CommentResponseHandler
		// receives this activity to act on the reply.
		AppContext.getHttpClient().post("http://reports.example/api/comment/AddComment",
				params, new CommentResponseHandler(this));
	}

	// 未发布就离开：带回草稿
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// The text is not trimmed here, so the draft comes back exactly as it was typed.
		intent.putExtra("comment", contentEdit.getText().toString());
		setResult(1, intent);
		finish();
	}
}
