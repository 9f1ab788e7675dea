/*
 * Handles the network reply for a report detail screen. A successful reply hides the notice
 * layout. When the reply carries a GoodsInfo, it is stored on the activity and setupContent
 * renders it; the image-list check only selects a debug message. A failed reply stops and hides
 * the loading image, shows the notice layout and its error text, and shows a toast.
 */
package com.privoro.ui;

import android.view.View;

import com.privoro.common.AppUtils;
import com.privoro.model.GoodsInfo;
import com.privoro.model.MediaItem;
import com.privoro.util.AppLogger;

import java.util.List;

class NewsDetailCallback implements com.privoro.d.response.RequestCallback
{
    final NewsDetailActivity activity;

    NewsDetailCallback(NewsDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean result, Object object) {
        if (result) {
            this.activity.noticeLayout.setVisibility(View.GONE);
            // A successful reply that is not a GoodsInfo only hides the notice and leaves the
            // content as it was.
            if (object instanceof GoodsInfo) {
                this.activity.newsModel = ((GoodsInfo)object);
                AppLogger.debug("pppp", "wlj  getReportDetail step 4");

                List<MediaItem> mediaItemsList = activity.newsModel.getImages();
                if ((mediaItemsList != null) && (!mediaItemsList.isEmpty())) {
                    AppLogger.debug("pppp", "wlj  step 4  follow true ");
                } else {
                    AppLogger.debug("pppp", "wlj  step 4  follow null ");
                }
                this.activity.setupContent();
            }
        } else {
            this.activity.loadingImage.clearAnimation();
            this.activity.loadingImage.setVisibility(View.GONE);
            this.activity.noticeLayout.setVisibility(View.VISIBLE);
            this.activity.errorText.setVisibility(View.VISIBLE);

            AppUtils.showToast(this.activity.context, "");
        }
    }
}
