/*
 * Lets the NewsFragment indicator follow the page the pager settles on, ignoring scroll offsets
 * and scroll state.
 */
package com.privoro.ui;

import android.support.v4.view.ViewPager;

class NewsFragmentPageChangeListener
    implements ViewPager.OnPageChangeListener
{

    final NewsFragment fragment;

    /**
     * onPageSelected forwards the new page index to selectIndicator. The other two callbacks do nothing.
     */
    @Override
    public void onPageSelected(int position)
    {
        fragment.selectIndicator(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    NewsFragmentPageChangeListener(NewsFragment newsfragment)
    {
        fragment = newsfragment;
    }
}
