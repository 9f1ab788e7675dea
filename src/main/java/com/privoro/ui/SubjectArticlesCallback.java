/*
 * When a result succeeds and carries a CategoryInfo, fills the header of NewsSubjectActivity and
 * rebuilds the list from the category's children. It then reports the item count through
 * onRefreshFinished. A failed result or any other object type is ignored, so the header and list
 * keep their previous contents.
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
 * @ClassName: SubjectArticlesCallback
 * @Description: 处理专题列表项数据的回调, 根据接口数据 填充专题列表
 * 
 */
class SubjectArticlesCallback implements RequestCallback {
	final NewsSubjectActivity activity;

	SubjectArticlesCallback(NewsSubjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(boolean success, Object object) {
		AppLogger.log(NewsSubjectActivity.TAG, "jsm result = " + success + " object = " + (object != null));
		
		if (success && object instanceof CategoryInfo) {
			final CategoryInfo subject = (CategoryInfo) object;
			
			activity.subjectHeadPic.setVisibility(View.VISIBLE);
			activity.subjectHeadDesc.setVisibility(View.VISIBLE);
			// The category's getName() value is passed to ImageLoader as the URI of the header
			// picture.
			ImageLoader.getInstance().displayImage(subject.getName(), activity.subjectHeadPic, activity.imageOptions); 
			final String summary = " " + activity.getString(R.string.summary) + " ";
			SpannableStringBuilder span = new SpannableStringBuilder(summary);
			// The length is taken before the description is appended, so the background and
			// white-text spans cover only the padded summary label. For example, a four-letter
			// label padded to six characters is spanned from 0 to 6.
			final int length = span.length();
			span.setSpan(new BackgroundColorSpan(activity.context.getResources().getColor(R.color.subject_desc)), 0, length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			span.setSpan(new ForegroundColorSpan(Color.WHITE), 0, length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			span.append("  ").append(subject.getDescription());
			activity.subjectHeadDesc.setText(span);
			List<Object> items = activity.buildItems(subject.getChildren());
			activity.adapter.setItems(items);
			int itemCount = 0;
			
			// A null or empty result from buildItems is reported as 0 items.
			if (items != null && !items.isEmpty()) {
				itemCount = items.size();
			}
			
			activity.onRefreshFinished(itemCount);
		}
	}

}
