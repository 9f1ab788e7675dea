/*
 * Receives the article-load result for a NewsDetailFragment. On success with a GoodsInfo, it
 * replaces the fragment's model, tells the optional listener, then renders the page.
 */
package com.privoro.ui;

import android.util.Log;

import com.privoro.d.response.RequestCallback;
import com.privoro.model.GoodsInfo;

class DetailLoadCallback
    implements RequestCallback
{

    final NewsDetailFragment fragment;

    @Override
    public void onResult(boolean flag, Object obj)
    {
        // A failed call, or any other result type, leaves the fragment untouched.
        if (flag && obj instanceof GoodsInfo)
        {
            fragment.newsModel = (GoodsInfo)obj;
            if (fragment.listener != null)
            {
                fragment.listener.onNewsModelLoaded(fragment.newsModel);
            }
            Log.e("pp", "news isNetworkConnected");
            fragment.renderContent(fragment.newsModel);
        }
    }

    DetailLoadCallback(NewsDetailFragment newsdetailfragment)
    {
        fragment = newsdetailfragment;
    }
}
