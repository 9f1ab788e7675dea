/*
 * Settings page whose four rows and three font-size labels all use this fragment as click
 * listener. onClick chooses by view id. The activity row asks the server for a page and opens
 * UCActionActivity. About and feedback open their screens, and clear cache empties it and toasts.
 * Any other id is treated as a font-size choice.
 */
package com.privoro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privoro.R;
import com.privoro.api.ApiRequests;
import com.privoro.common.AppUtils;
import com.privoro.d.response.RequestCallback;

import java.util.Map;

/**
 * 设置：活动、关于我们、意见反馈、清除缓存、正文字号（app_font_size）
 */
public class UCSetFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ucset, container, false);
		// Each id must exist in fragment_ucset. The three font ids fall into onClick's default
		// branch, so their views need a numeric tag and must be TextViews.
		int[] ids = { R.id.ll_ucset_action, R.id.ll_ucset_about, R.id.ll_ucset_feedback, R.id.ll_ucset_clearcache,
				R.id.tv_ucset_font_small, R.id.tv_ucset_font_middle, R.id.tv_ucset_font_large };
		for (int id : ids) {
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_ucset_action:
			// 活动页：标题和地址由服务器给出
			ApiRequests.fetchActiveStatus(getActivity(), new RequestCallback() {
				public void onResult(boolean success, Object data) {
					// getActivity() is checked again because the reply can arrive after the
					// fragment is detached. A failed or non-map reply opens nothing.
					if (success && data instanceof Map && getActivity() != null) {
						Map<?, ?> info = (Map<?, ?>) data;
						startActivity(new Intent(getActivity(), UCActionActivity.class)
								.putExtra("url", (String) info.get("url"))
								.putExtra("name", (String) info.get("title")));
					}
				}
			});
			break;
		case R.id.ll_ucset_about:
			startActivity(new Intent(getActivity(), AboutUsActivity.class));
			break;
		case R.id.ll_ucset_feedback:
			startActivity(new Intent(getActivity(), FeedBackActivity.class));
			break;
		case R.id.ll_ucset_clearcache:
			AppUtils.clearCache(getActivity());
			AppUtils.showToast(getActivity(), getString(R.string.ucset_cache_cleared));
			break;
		default:
			// 字号按钮的 tag 是字号数值
			AppUtils.saveIntPref(getActivity(), "app_font_size",
					Integer.parseInt(v.getTag().toString()));
			AppUtils.showToast(getActivity(),
					getString(R.string.ucset_font_saved, ((TextView) v).getText()));
			break;
		}
	}
}
