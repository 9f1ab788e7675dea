/*
 * Pager adapter for the focus header of the report list. setData binds each item to a reusable
 * page view, stores the item in the view's tag and rebuilds the indicator dots in the fragment's
 * indicatorLayout. The pager then adds and removes these prebuilt views by position. Because
 * getItemPosition returns POSITION_NONE, every notifyDataSetChanged recreates all pages, and the
 * indicator is then moved to the current page.
 */
package com.privoro.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privoro.R;
import com.privoro.image.ImageOptions;
import com.privoro.log.AppLogger;
import com.privoro.model.GoodsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 焦点轮播图的适配器
 * 
 */
public class ReportFocusPagerAdapter extends android.support.v4.view.PagerAdapter {
	public ReportFocusPagerAdapter(ReportFragment fragment, ViewPager viewPager) {
		this.fragment = fragment;
		this.viewPager = viewPager;
	}

	final ReportFragment fragment;

	/**
	 * Decides only getCount(). What a page shows comes from its view's tag.
	 */
	private List<GoodsInfo> focusItems;
	/**
	 * Only ever grows, so it can hold more views than getCount() reports.
	 */
	private List<View> focusViews;
	private ViewPager viewPager;
	private final DisplayImageOptions options = ImageOptions.createOptions(R.drawable.bg_default_piclist).build();

	// 创建view对象
	public Object instantiateItem(View view, int position) {
		// Views are prebuilt by setData and looked up by position. The item comes from the view's
		// tag, not from focusItems.
		View rootView = focusViews.get(position);
		GoodsInfo focusInfo = (GoodsInfo) rootView.getTag();
		((ViewPager) view).addView(rootView, 0);
		ImageView backView = (ImageView) rootView.findViewById(R.id.bg);
		TextView titleView = (TextView) rootView.findViewById(R.id.title);
		// getCoverImage() is used as the page title and getUnit() as the image URI, both here and
		// below.
		AppLogger.debug("ReportFragment", "jsm instantiateItem news.getTitle() = " + focusInfo.getCoverImage()
				+ " news.getIcon() " + focusInfo.getUnit());
		ImageLoader.getInstance().displayImage(focusInfo.getUnit(), backView, options);
		titleView.setText(focusInfo.getCoverImage());

		// The view itself is the page key that isViewFromObject compares by identity.
		return focusViews.get(position);
	}

	// 填充焦点视图的轮播数据
	public void setData(List<GoodsInfo> items) {
		// Created on the first setData call. instantiateItem and destroyItem index into it, so
		// setData must run before the pager asks for pages.
		if (focusViews == null) {
			focusViews = new ArrayList<View>();
		}

		if (fragment.indicatorLayout != null) {
			fragment.indicatorLayout.removeAllViews();
		}

		// 设置数据
		focusItems = items;

		// Existing views are rebound, and only positions past oldCount are inflated. Going from 5
		// items to 3 reuses views 0 to 2, while views 3 and 4 stay in focusViews with their old
		// tags.
		int oldCount = 0;
		if (focusViews != null && !focusViews.isEmpty()) {
			oldCount = focusViews.size();
		}
		// getCount reads the focusItems just stored. count is therefore items.size(), or 0 for a
		// null or empty list, and the loop never reads a null list.
		int count = getCount();
		for (int i = 0; i < count; i++) {
			View focusView = null;
			if (i < oldCount) {
				focusView = focusViews.get(i);
			} else {
				focusView = fragment.inflater.inflate(R.layout.head_focus, null);
				focusViews.add(focusView);
			}
			// A rebound view gets the new item here, so a recreated page shows the new data.
			focusView.setTag(items.get(i));
			// A new listener replaces the previous one on each call, so each view holds one click
			// listener.
			focusView.setOnClickListener(new ReportFocusClickListener(this));

			// 增加指示器
			if (fragment.indicatorLayout != null) {
				View dotView = new ImageView(fragment.context);
				dotView.setBackgroundResource(R.drawable.intro_round);
				// The first dot starts disabled and the rest start enabled.
				if (i == 0) {
					dotView.setEnabled(false);
				} else {
					dotView.setEnabled(true);
				}

				// A single item gets no dots. Dots are added only when there are two or more.
				if (count > 1) {
					fragment.indicatorLayout.addView(dotView);
				}
			}
		}
	}

	public int getItemPosition(Object object) {
		// Marks every page as changed, so the pager destroys and rebuilds all pages on each
		// notifyDataSetChanged and picks up the rebound tags.
		return POSITION_NONE;
	}

	public void destroyItem(View view, int position, Object object) {
		((ViewPager) view).removeView(focusViews.get(position));
	}

	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by the view itself, so this is an identity check.
		return view == object;
	}
	// 获取轮播图的数目
	public int getCount() {
		// A null list and an empty list both give 0 pages.
		return focusItems != null && !focusItems.isEmpty() ? focusItems.size() : 0;
	}

	private boolean initialized = false;

	/** 
     * 刷新后按当前页更新指示器
     */  
	public void notifyDataSetChanged(){
		// The parent refresh runs first, then the indicator follows the page the ViewPager is on
		// now.
		super.notifyDataSetChanged();
		// setData leaves the first dot disabled. This moves the disabled dot to the page actually
		// shown, for example page 2 after a refresh while on page 2.
		fragment.updateIndicator(viewPager.getCurrentItem());
	}
}
