package com.privoro.ui;

import android.support.v4.view.ViewPager;

class PageChangeListener
    implements ViewPager.OnPageChangeListener
{

    final NewsFragment fragment;

    /**
     * onPageSelected forwards the new page index to selectIndicator. The other two callbacks do nothing.
     */
    @Override
    public void onPageSelected(int i)
    {
        fragment.selectIndicator(i);
    }

    @Override
    public void onPageScrolled(int i, float f, int j)
    {
    }

    @Override
    public void onPageScrollStateChanged(int i)
    {
    }

    PageChangeListener(NewsFragment newsfragment)
    {
        fragment = newsfragment;
    }
}
