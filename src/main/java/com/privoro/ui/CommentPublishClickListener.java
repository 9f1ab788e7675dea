/*
 * Routes clicks on the comment screen to ReportCommentActivity. Only the publish button is
 * handled, and it calls addComment; clicks from any other view id do nothing.
 */
package com.privoro.ui;

import android.view.View;

import com.privoro.R;

/**
 * @ClassName: CommentPublishClickListener
 * @Description: 按钮点击事件监听类
 * 
 */
class CommentPublishClickListener implements View.OnClickListener {
	final ReportCommentActivity activity;
	
	CommentPublishClickListener(ReportCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_rc_publish: //发布评论
			activity.addComment();
			break;
		}
	}

}
