package com.privoro.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class DetailPagerAdapter extends FragmentPagerAdapter
{

    final NewsDetailActivity activity;

    public DetailPagerAdapter(NewsDetailActivity newsdetailactivity, FragmentManager fragmentManager)
    {
        super(fragmentManager);
        activity = newsdetailactivity;
    }

    /**
     * Both getItem and getCount read activity.fragments, so the page count and the pages always come from the
     * same list.
     */
    @Override
    public Fragment getItem(int position)
    {
        return activity.fragments.get(position);
    }

    @Override
    public int getCount()
    {
        return activity.fragments.size();
    }
}
