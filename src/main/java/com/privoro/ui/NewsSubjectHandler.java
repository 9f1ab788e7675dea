/*
 * Applies subject-load results to NewsSubjectActivity. A CategoryInfo message shows the header
 * image and description and turns its children into list items through buildItems and the adapter.
 * Message 0 ends the first load through onLoadFinished, message 1 ends a refresh through
 * onRefreshFinished, and message 2 is ignored.
 */
package com.privoro.ui;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privoro.R;
import com.privoro.model.CategoryInfo;
import com.privoro.model.GoodsInfo;

import java.util.List;

class NewsSubjectHandler extends Handler {
	final NewsSubjectActivity activity;
	NewsSubjectHandler(NewsSubjectActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// what 0 is the initial load; without a CategoryInfo loadFirstPage runs, and when it sends
		// nothing the load finishes empty.
		case 0:
			if (msg.obj instanceof CategoryInfo) {
				CategoryInfo category = (CategoryInfo) msg.obj;
				activity.subjectHeadPic.setVisibility(View.VISIBLE);
				activity.subjectHeadDesc.setVisibility(View.VISIBLE);
				// The header image address comes from getName.
				ImageLoader.getInstance().displayImage(category.getName(), activity.subjectHeadPic, activity.imageOptions);
				// A label padded with spaces, white on the subject_desc color, followed by two
				// spaces and the category's description.
				SpannableStringBuilder str = new SpannableStringBuilder(" " + activity.getString(R.string.summary) + " ");
				int summary_len = str.length();
				str.setSpan(new BackgroundColorSpan(activity.context.getResources().getColor(R.color.subject_desc)), 0, summary_len,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				str.setSpan(new ForegroundColorSpan(Color.WHITE), 0, summary_len,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				str.append("  ").append(category.getDescription());
				activity.subjectHeadDesc.setText(str);
				List<Object> newsList = activity.buildItems(category.getChildren());
				activity.adapter.setItems(newsList);
				int count = 0;
				if (newsList != null && !newsList.isEmpty()) {
					count = newsList.size();
				}
				// loadFirstPage is always called here, and onLoadFinished is skipped only when it
				// returns true and the list is empty. For example, 5 items report 5 either way,
				// while 0 items with loadFirstPage returning false report 0.
				if (!activity.loadFirstPage() || count > 0) {
					activity.onLoadFinished(count);
				}
			} else if (!activity.loadFirstPage()) {
				activity.onLoadFinished(0);
			}
			break;
		case 2:
			// Message 2 changes nothing.
			break;
		case 1:
			// what 1 is a refresh: it reports the count even when 0, and a message without a
			// CategoryInfo still ends the refresh, with a count of 0.
			if (msg.obj instanceof CategoryInfo) {
				CategoryInfo category = (CategoryInfo) msg.obj;
				activity.subjectHeadPic.setVisibility(View.VISIBLE);
				activity.subjectHeadDesc.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(category.getName(), activity.subjectHeadPic,  activity.imageOptions);
				SpannableStringBuilder str = new SpannableStringBuilder(" " + activity.getString(R.string.summary) + " ");
				int summary_len = str.length();
				str.setSpan(new BackgroundColorSpan(activity.context.getResources().getColor(R.color.subject_desc)),
						0, summary_len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				str.setSpan(new ForegroundColorSpan(Color.WHITE), 0,
						summary_len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				str.append("  ").append(category.getDescription());
				activity.subjectHeadDesc.setText(str);
				// Builds the header and the list the same way as message 0.
				List<Object> newsList = activity.buildItems(category.getChildren());
				activity.adapter.setItems(newsList);
				int count = 0;
				if (newsList != null && !newsList.isEmpty()) {
					count = newsList.size();
				}
				activity.onRefreshFinished(count);
			} else {
				activity.onRefreshFinished(0);
			}
			break;
		default:
			break;
		}
	}
}
