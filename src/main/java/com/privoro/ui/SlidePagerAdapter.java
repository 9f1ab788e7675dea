/*
 * Supplies one full-size ImageView per TradeRecord to the slide-show pager. setItems rebuilds the
 * views whenever the records change, and instantiateItem adds the prebuilt view for a position and
 * starts its image load. getItemAt gives showPage the record for its caption.
 */
package com.privoro.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privoro.R;
import com.privoro.image.ImageOptions;
import com.privoro.model.TradeRecord;

import java.util.ArrayList;
import java.util.List;

public class SlidePagerAdapter extends PagerAdapter {
	final NewsSlideShowDetailFragment fragment;
	private List<ImageView> imageViews;
	private final DisplayImageOptions displayOptions = ImageOptions.createOptions(R.drawable.bg_default_piclist).build();
	private List<TradeRecord> items;
	/**
	 * fragment.context must already be set, because setItems creates the views with it.
	 */
	public SlidePagerAdapter(NewsSlideShowDetailFragment fragment, List items) {
		super();
		this.fragment=fragment;
		setItems(items);
	}
	public TradeRecord getItemAt(int index) {
		// Returns null when there are no records; a non-empty list is indexed directly.
		return items != null && !items.isEmpty() ? items.get(index) : null;
	}
	@Override
	public Object instantiateItem(View view, int position) {
		// Position must be below getCount; views and records are kept the same length.
		ImageView imageView = imageViews.get(position);
		((ViewPager) view).addView(imageView, 0);
		// The record's title is passed to ImageLoader together with this page's view.
		ImageLoader.getInstance().displayImage(items.get(position).getTitle(), imageView, displayOptions);
		return imageViews.get(position);
	}

	@Override
	public void destroyItem(View view, int position, Object object) {
		((ViewPager) view).removeView(imageViews.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are identified by the ImageView itself, which instantiateItem returns.
		return view == object;
	}

	@Override
	public int getCount() {
		return items != null && !items.isEmpty() ? items.size() : 0;
	}
	/**
	 * Rebuilds one ImageView per item; clearing first keeps imageViews the same length as items.
	 * Null or empty leaves no views.
	 */
	public void setItems(List<TradeRecord> items) {
		if (imageViews == null) {
			imageViews = new ArrayList<ImageView>();
		} else {
			imageViews.clear();
		}
		this.items = items;
		if (items == null || items.isEmpty()) {
			return;
		}
		ImageView imageView;
		for(int i = 0, count = items.size(); i < count; i++){
			imageView = new ImageView(fragment.context);
			// Each view fills the whole page.
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			imageViews.add(imageView);
		}
	}
	
}
