/*
 * Receives the activity lookup result and copies its title, url and status into the fragment. Only
 * a successful Map result is used; a failed or non-map result leaves the fragment untouched.
 */
package com.privoro.ui;

import android.view.View;

import com.privoro.d.response.RequestCallback;

import java.util.Map;

/**
 * 
 * 获取活动信息的加载回调处理类
 * 
 */
class ActiveInfoCallback implements RequestCallback {
    ActiveInfoCallback(ReportFragment fragment) {
        this.fragment = fragment;
    }

    public void onResult(boolean success, Object obj) {
    	if (success && obj instanceof Map<?, ?>) {
			Map<String, Object> activeMap = (Map<String, Object>) obj;
			fragment.title = (String)activeMap.get("title");
			fragment.activeUrl = (String)activeMap.get("url");
			fragment.lastStatus = (Integer)activeMap.get("status");
			// Only status 1 reveals the open-activity button. Any other status leaves its
			// visibility as it was, because it is never hidden here.
			if (fragment.lastStatus == 1) {
				fragment.btnOpenActive.setVisibility(View.VISIBLE);
			}
    	}
    }

    final ReportFragment fragment;
}
