/*
 * Backs the focus pager at the top of the news list. setFocusList stores the items, reuses or
 * inflates one head_focus view per item, tags each view with its item and rebuilds the dot
 * indicators in the owner's indicatorLayout. instantiateItem later binds each page's image and
 * title from that tag, and notifyDataSetChanged also passes the pager's current page to the
 * owner's selectIndicator.
 */
package com.privoro.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privoro.R;
import com.privoro.image.ImageOptions;
import com.privoro.model.GoodsInfo;
import com.privoro.util.AppLogger;

import java.util.ArrayList;
import java.util.List;

//新闻顶部的焦点新闻
public class FocusPagerAdapter extends PagerAdapter {
	/**
	 * Page views, one per item by position; the list is reused across setFocusList calls and only
	 * grows, so extra views from a longer earlier list stay unused.
	 */
	private List<View> views;
	private List<GoodsInfo> news;
	private final DisplayImageOptions displayOptions = ImageOptions.createOptions(R.drawable.bg_default_piclist).build();
	final NewsFragment owner;
	private boolean ready = false;
    private ViewPager viewPager;
	public FocusPagerAdapter(NewsFragment owner,ViewPager viewPager) {
		super();
		this.owner=owner;
        this.viewPager=viewPager;
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as changed makes the pager destroy and re-create all pages after
		// notifyDataSetChanged, so new items are bound again.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(View view, int position) {
		// The tag was set by setFocusList, so position must be below getCount; the title text
		// comes from getCoverImage and the image address from getUnit.
		View itemView = views.get(position);
		GoodsInfo news = (GoodsInfo) itemView.getTag();
		((ViewPager) view).addView(itemView, 0);
		ImageView bg = (ImageView) itemView.findViewById(R.id.bg);
		TextView title = (TextView) itemView.findViewById(R.id.title);
		AppLogger.log("NewsFragment", "jsm instantiateItem news.getTitle() = " + news.getCoverImage() + " news.getIcon() "+news.getUnit());
		ImageLoader.getInstance().displayImage(news.getUnit(),bg,displayOptions);
		title.setText(news.getCoverImage());
	
		return views.get(position);
	}

	@Override
	public void destroyItem(View view, int position, Object object) {
		((ViewPager) view).removeView(views.get(position));
	}
	/**
	 * Does not notify the pager itself; the pager sees the new count only after
	 * notifyDataSetChanged. A null or empty list clears the dots and leaves a count of 0.
	 */
	public void setFocusList(List<GoodsInfo> newsList){
		View view;
		if(views == null){
	    	views = new ArrayList<View>();
	    }
		if(owner.indicatorLayout != null) {
			owner.indicatorLayout.removeAllViews();
		}
		news = newsList;
		// Counts the views already built so the loop reuses them before inflating; with 2 existing
		// views and 3 items, two are reused and one is inflated.
		int viewCount = views != null && !views.isEmpty() ?  views.size() : 0;
		int count = getCount();
		for(int i = 0; i < count; i++){
			if(i < viewCount) {
				view = views.get(i);
			} else {
				view = owner.inflater.inflate(R.layout.head_focus, null);
				views.add(view);
			}
			view.setTag(newsList.get(i));
			view.setOnClickListener(new FocusItemClickListener(this));
			if(owner.indicatorLayout != null) {
				ImageView indicator = new ImageView(owner.context);
				indicator.setBackgroundResource(R.drawable.intro_round);
				// The first dot, matching page 0, is disabled and the rest enabled.
				if (i == 0) {
					indicator.setEnabled(false);
				} else {
					indicator.setEnabled(true);
				}
				// A single item gets no dot, so the indicator row stays empty.
				if(count>1){
				 owner.indicatorLayout.addView(indicator);
				} 
			}
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	@Override
	public int getCount() {
		return news != null && !news.isEmpty() ? news.size() : 0;
	}
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		owner.selectIndicator(viewPager.getCurrentItem());
	}
	
}
