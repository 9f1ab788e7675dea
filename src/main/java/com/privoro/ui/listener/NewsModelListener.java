/*
 * Callback contract for news detail pages; both callbacks hand over the GoodsInfo item concerned.
 */
package com.privoro.ui.listener;

import com.privoro.model.GoodsInfo;

/**
 * Told when a detail page has loaded its news model, or when the model changed.
 */
public interface NewsModelListener {

	void onNewsModelLoaded(GoodsInfo news);

	void onNewsChanged(GoodsInfo news);
}
