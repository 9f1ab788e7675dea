/*
 * Shows a news item's slides in a ViewPager with a scrolling caption under it. The item comes from
 * the fragment arguments, and its getSkus list fills a SlidePagerAdapter. A NewsDetailLoadThread
 * then fetches the full item by id, and the result comes back through handler, which replaces the
 * slides. showPage writes the caption for whichever page is selected.
 */
package com.privoro.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privoro.R;
import com.privoro.model.GoodsInfo;
import com.privoro.model.TradeRecord;
import com.privoro.ui.listener.NewsModelListener;

public class NewsSlideShowDetailFragment extends Fragment {
	Context context;
	GoodsInfo news;
	private Bundle arguments;
	private View rootView;
	private ViewPager viewPager;
	SlidePagerAdapter pagerAdapter;
	private TextView descView;
	/**
	 * Created with the fragment, so it runs on the looper of the thread that constructs the
	 * fragment; the load thread posts to it.
	 */
	Handler handler = new NewsSlideShowHandler(this);
	NewsModelListener listener;
	private NewsDetailLoadThread loadThread;
	private View createView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The pager in the activity is passed only for layout parameters; attach false leaves
		// adding the view to onCreateView's caller.
		View view=inflater.inflate(R.layout.fragment_news_slide_show_detail,  (ViewGroup)getActivity().findViewById(R.id.vp_report_detail), false);
		// context must be set before SlidePagerAdapter is built, because setItems creates its
		// ImageViews with it.
		context = getActivity();
		// The Bundle here is the copy of the arguments made in onCreate, read under the
		// "NewsModel" key.
		news = (GoodsInfo) savedInstanceState.getSerializable("NewsModel");
		viewPager = (ViewPager)view.findViewById(R.id.viewPager);
		descView = (TextView) view.findViewById(R.id.news_slide_show_desc);
		descView.setMovementMethod(ScrollingMovementMethod.getInstance());
		viewPager.setOnPageChangeListener(new SlidePageChangeListener(this));
		pagerAdapter = new SlidePagerAdapter(this,news.getSkus());
		viewPager.setAdapter(pagerAdapter);
		showPage(0);
		// An id of -1 is sent when no item was given.
		loadThread = new NewsDetailLoadThread(this, context, news != null ? news.getGoodsId() : -1L);
		loadThread.start();
		return view;
	}
	final void showPage(int position) {
		// getItemAt returns null for an empty list, which leaves the caption unchanged.
		TradeRecord item = pagerAdapter.getItemAt(position);
		int itemCount = pagerAdapter.getCount();
		if (item != null) {
			// Scrolls the caption back to the top for the new page.
			descView.scrollTo(0, 0);
			// The page counter starts at 1: position 0 of 4 gives "1/4 ", drawn at 18 dip before
			// the description.
			SpannableStringBuilder str = new SpannableStringBuilder((position + 1) + "/" + (itemCount) + " ");
			int size = 18;
			int strLen = str.length();
			str.setSpan(new AbsoluteSizeSpan(size, true), 0, strLen,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			str.append(item.getDescription());
			
			descView.setText(str);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("NewsSlideShowDetailFragment", "jsm onCreate start");
		// The arguments are copied; they survive recreation, while the saved state holds no model.
		if(savedInstanceState == null) {
			arguments = getArguments() == null ? new Bundle() : new Bundle(getArguments());
		} else {
			arguments = new Bundle(getArguments());
		}
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		Log.d("NewsSlideShowDetailFragment", "onCreateView");
		// The view is built once and kept, and later calls return the same view, so state such as
		// the current page survives.
		if (this.rootView == null) {
			this.rootView = createView(inflater, container, this.arguments);
		} 
		if (this.rootView != null) {
			ViewGroup parent = (ViewGroup)this.rootView.getParent();
			// A view may have only one parent, so it is detached from its previous container
			// before it is returned again.
			if (parent != null) {
				parent.removeView(this.rootView);
			}
		}
		return rootView;
	}
}
