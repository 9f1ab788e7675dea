/*
 * Handles taps on a focus page by reading the GoodsInfo that setFocusList stored in the page
 * view's tag and passing it to the owning fragment's openNews.
 */
package com.privoro.ui;

import android.view.View;

import com.privoro.model.GoodsInfo;

class FocusItemClickListener implements View.OnClickListener {
       final FocusPagerAdapter adapter;
	      FocusItemClickListener(FocusPagerAdapter adapter){
	    	    this.adapter=adapter;
	      }
	      @Override
	      public void onClick(View view) {
		     GoodsInfo news = (GoodsInfo) view.getTag();
		     adapter.owner.openNews(news);
	    }
}
