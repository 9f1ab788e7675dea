package com.privoro.ui;

import android.view.View;

import com.privoro.common.AppUtils;
import com.privoro.model.GoodsInfo;
import com.privoro.model.MediaItem;
import com.privoro.util.AppLogger;

import java.util.List;

class NewsDetailCallback implements com.privoro.d.response.RequestCallback
{
    final NewsDetailActivity mAnonymousNewsDetailActivity;

    NewsDetailCallback(NewsDetailActivity activity)
    {
        this.mAnonymousNewsDetailActivity = activity;
    }

    @Override
    public void onResult(boolean result, Object object) {
        if (result) {
            this.mAnonymousNewsDetailActivity.noticeLayout.setVisibility(View.GONE);
            if ((object != null) && ((object instanceof GoodsInfo))) {
                this.mAnonymousNewsDetailActivity.newsModel = ((GoodsInfo)object);
                AppLogger.debug("pppp", "wlj  getReportDetail step 4");

                List<MediaItem> mediaItemsList = mAnonymousNewsDetailActivity.newsModel.getImages();
                if ((mediaItemsList != null) && (!mediaItemsList.isEmpty())) {
                    AppLogger.debug("pppp", "wlj  step 4  follow true ");
                } else {
                    AppLogger.debug("pppp", "wlj  step 4  follow null ");
                }
                this.mAnonymousNewsDetailActivity.setupContent();
            }
        } else {
            this.mAnonymousNewsDetailActivity.loadingImage.clearAnimation();
            this.mAnonymousNewsDetailActivity.loadingImage.setVisibility(View.GONE);
            this.mAnonymousNewsDetailActivity.noticeLayout.setVisibility(View.VISIBLE);
            this.mAnonymousNewsDetailActivity.errorText.setVisibility(View.VISIBLE);

            AppUtils.showToast(this.mAnonymousNewsDetailActivity.context, "");
        }
    }
}
