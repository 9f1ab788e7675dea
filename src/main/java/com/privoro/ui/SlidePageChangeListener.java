/*
 * Keeps the slide-show caption in step with the pager: only page selection acts, calling showPage
 * with the new index, and the scroll callbacks do nothing.
 */
package com.privoro.ui;

import android.support.v4.view.ViewPager;

public class SlidePageChangeListener implements ViewPager.OnPageChangeListener{
	final NewsSlideShowDetailFragment fragment;
		public SlidePageChangeListener(NewsSlideShowDetailFragment fragment) {
			super();
			this.fragment=fragment;
		}
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int index) {
			fragment.showPage(index);
		}
		
}
