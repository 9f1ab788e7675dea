package com.privoro.widget;

/**
 * Told which page a paging layout has settled on.
 */
public interface PageChangeListener {

	void onPageSelected(int page);
}
