/*
 * Handles title taps in NewsDetailActivity by scrolling its pages back to the top: firstFragment
 * when it is a NewsDetailFragment or ReportDetailFragment, and secondFragment on every tap.
 */
package com.privoro.ui;

import android.util.Log;
import android.view.View;

class TitleClickListener
    implements android.view.View.OnClickListener
{

    final NewsDetailActivity activity;

    TitleClickListener(NewsDetailActivity newsdetailactivity)
    {
        activity = newsdetailactivity;
    }

    @Override
    public void onClick(View view)
    {
        if (activity.firstFragment instanceof NewsDetailFragment)
        {
            Log.e("NewsDetailActivity", "title click !!!! ");
            ((NewsDetailFragment)activity.firstFragment).scrollToTop();
        }
        if (activity.firstFragment instanceof ReportDetailFragment)
        {
            Log.e("NewsDetailActivity", "title click !!!! ");
            ((ReportDetailFragment)activity.firstFragment).scrollToTop();
        }
        // secondFragment must be set before the title can be tapped, since it is dereferenced
        // without a check.
        activity.secondFragment.scrollToTop();
    }
}
