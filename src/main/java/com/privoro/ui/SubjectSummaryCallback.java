/*
 * Handles the first load of a subject page. On a successful CategoryInfo result it shows the
 * header picture and the summary label, fills the list from the category's children and passes the
 * item count to onLoadFinished. The refresh callback performs the same steps but reports through
 * onRefreshFinished. An unsuccessful result leaves the views untouched.
 */
package com.privoro.ui;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privoro.R;
import com.privoro.d.response.RequestCallback;
import com.privoro.util.AppLogger;
import com.privoro.model.CategoryInfo;

import java.util.List;

/**
 * @ClassName: SubjectSummaryCallback
 * @Description: 处理专题根节点数据的回调, 根据接口数据 初始化专题页View
 * 
 */
class SubjectSummaryCallback implements RequestCallback {
	final NewsSubjectActivity activity;

	SubjectSummaryCallback(NewsSubjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(boolean success, Object object) {
		AppLogger.log(NewsSubjectActivity.TAG, "jsm result = " + success + " object = " + (object != null));
		
		if (success && object instanceof CategoryInfo) {
			CategoryInfo subject = (CategoryInfo) object;
			
			activity.subjectHeadPic.setVisibility(View.VISIBLE);
			activity.subjectHeadDesc.setVisibility(View.VISIBLE);
			// The header image URI comes from the category's getName() value.
			ImageLoader.getInstance().displayImage(subject.getName(), activity.subjectHeadPic, activity.imageOptions); 
			final String summary = " " + activity.getString(R.string.summary) + " ";
			SpannableStringBuilder span = new SpannableStringBuilder(summary);
			// Measured before the two spaces and the description are appended, so only the padded
			// label gets the colored background and white text.
			final int length = span.length();
			span.setSpan(new BackgroundColorSpan(activity.context.getResources().getColor(R.color.subject_desc)), 0, length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			span.setSpan(new ForegroundColorSpan(Color.WHITE), 0, length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			span.append("  ").append(subject.getDescription());
			activity.subjectHeadDesc.setText(span);
			
			List<Object> items = activity.buildItems(subject.getChildren());
			activity.adapter.setItems(items);
			int itemCount = 0;
			
			// The count stays 0 when buildItems returns null or an empty list.
			if (items != null && !items.isEmpty()) {
				itemCount = items.size();
			}
			
			activity.onLoadFinished(itemCount);
		}
	}

}
