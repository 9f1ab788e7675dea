/*
 * Applies search state to the location picker on the handler's looper thread. Message 1 means
 * results are ready: it hides the loading layout and shows the list. Message 2 shows the loading
 * layout and hides the list again. Any other code is ignored.
 */
package com.privoro.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class LocationHandler extends Handler {

    final LocationActivity hostActivity;

    /**
     *
     * @param hostActivity LocationActivity类参数
     */
    LocationHandler(LocationActivity hostActivity) {

        this.hostActivity = hostActivity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            // 搜索结果已返回，隐藏加载提示并显示列表
            case 1:
                hostActivity.loadingLayout.setVisibility(View.GONE);
                if (hostActivity.nearbyList != null) {
                    hostActivity.nearbyList.setVisibility(View.VISIBLE);
                }

                // Both guards must pass. With an empty result list the list becomes visible, but
                // the adapter keeps its previous rows and the keyword keeps its previous value.
                if (hostActivity.adapter != null && hostActivity.searchResults.size() > 0) {

                    hostActivity.adapter.setData(hostActivity.searchResults);
                    hostActivity.adapter.notifyDataSetChanged();
                    hostActivity.adapter.setSelectedIndex(0);
                    // This second notification follows setSelectedIndex so the list redraws with
                    // row 0 highlighted. Index 0 below is within range because size was checked
                    // above.
                    hostActivity.adapter.notifyDataSetInvalidated();

                    hostActivity.keyword = hostActivity.searchResults.get(0).title;

                    // autoRefresh acts once. The first batch that arrives while it is set is also
                    // kept as moreResults, and clearing the flag stops later batches from
                    // replacing it.
                    if (hostActivity.autoRefresh) {

                        hostActivity.moreResults = hostActivity.searchResults;
                        hostActivity.autoRefresh = false;
                    }
                }

                break;

            // 显示加载提示，隐藏列表
            case 2:
                hostActivity.loadingLayout.setVisibility(View.VISIBLE);
                if (hostActivity.nearbyList != null) {
                    hostActivity.nearbyList.setVisibility(View.GONE);
                }

                break;
            default:
                break;
        }
    }
}
