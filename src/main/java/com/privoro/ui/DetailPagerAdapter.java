package com.privoro.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ak;

public class DetailPagerAdapter extends ak
{

    final NewsDetailActivity activity;

    public DetailPagerAdapter(NewsDetailActivity newsdetailactivity, FragmentManager fragmentManager)
    {
        super(fragmentManager);
        activity = newsdetailactivity;
    }

    /**
     * Both a and b read activity.fragments, so the page count and the pages always come from the
     * same list.
     */
    @Override
    public Fragment a(int i)
    {
        return (Fragment)activity.fragments.get(i);
    }

    @Override
    public int b()
    {
        return activity.fragments.size();
    }
}
