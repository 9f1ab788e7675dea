/*
 * Handles the HTTP response to a comment sent from ReportCommentActivity. The body is decoded as
 * UTF-8 JSON, and its errCode string selects a toast. Most codes then finish the activity with
 * result code 2 on success or 1 on failure. Code "8" opens the Login screen instead and leaves the
 * activity open. An encoding or JSON error is only printed, and the activity stays as it was.
 */
package com.privoro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.privoro.R;
import com.privoro.widget.wtlogin.Login;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: CommentResponseHandler
 * @Description: 文章评论响应接口数据处理类
 * 
 */
class CommentResponseHandler extends AsyncHttpResponseHandler {
	final ReportCommentActivity activity;
	
	CommentResponseHandler(ReportCommentActivity activity) {
		super();
		this.activity = activity;
	}

	// 添加评论发生错误
	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		// On failure only the base class handling runs, so no toast is shown and the activity
		// stays open.
		super.onFailure(statusCode, headers, responseBody, error);
	}

	// 评论返回
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		super.onSuccess(statusCode, headers, responseBody);
		
		// The intent and its empty bundle are built before parsing so that every branch can pass
		// the same intent to setResult. Only the success branch adds the hasRefresh extra.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.putExtras(bundle);
		
		try {
			String response = new String(responseBody, "UTF-8");
			JSONObject jo = new JSONObject(response);
			// getString throws JSONException when errCode is missing, and that skips every branch
			// below. errorMsg is optional and stays empty when it is absent or JSON null.
			final String errCode = jo.getString("errCode");
			
			String errorMsg = "";
			if (!jo.isNull("errorMsg")) {
				errorMsg = jo.getString("errorMsg");
			}
			
			Log.d("ReportCommentActivity", "jsm addComment errCode = " + errCode + " errorMsg = " + errorMsg);
			
			// 评论发送成功
			if ("0".equals(errCode)) {
				Toast.makeText(activity.context, activity.
						getString(R.string.comment_success), Toast.LENGTH_SHORT).show();
				// For example, a body of {"errCode":"0"} ends here, and the caller receives result
				// code 2 with hasRefresh set to true.
				intent.putExtra("hasRefresh", true);
				activity.setResult(2, intent); // 评论成功则传出参数 2
				activity.finish();

				Log.d("ReportCommentActivity", "jsm hasRefresh is true");
			}else if ("8".equals(errCode)) {
				// 未登录, 去登录界面
				Toast.makeText(activity.context, activity.getString(R.string.comment_fail_nologin), 
						Toast.LENGTH_SHORT).show();
				// Login is started on top of this activity without setting a result or finishing,
				// so the comment screen stays underneath.
				activity.startActivity(new Intent(activity, Login.class));
			}else if ("12".equals(errCode)) {
				// 评论发送失败 操作过于频繁
				Toast.makeText(activity.context, activity.
						getString(R.string.operation_too_frequent), Toast.LENGTH_SHORT).show();
				activity.setResult(1, intent); // 评论失败则传出参数 1
				activity.finish();
			}else if ("14".equals(errCode)) {
				// 评论发送失败
				Toast.makeText(activity.context, activity.getString(R.string.comment_repeat), 
						Toast.LENGTH_SHORT).show();
				activity.setResult(1, intent); // 评论失败则传出参数 1
				activity.finish();
			}else if ("100".equals(errCode)) {
				// 评论发送失败
				Toast.makeText(activity.context, activity.getString(R.string.comment_fail_not_pass), 
						Toast.LENGTH_SHORT).show();
				activity.setResult(1, intent); // 评论失败则传出参数 1
				activity.finish();
			}else {
				// 评论发送失败
				if (!TextUtils.isEmpty(errorMsg)) {
					// For any code not listed above, the server's errorMsg is shown only when it
					// is non-empty. The activity still finishes with result 1.
					Toast.makeText(activity.context, errorMsg, Toast.LENGTH_SHORT).show();
				}
				activity.setResult(1, intent); // 评论失败则传出参数 1
				activity.finish();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
