/*
 * Lays a determinate progress bar over the top of the page content and drives it from the chrome
 * client's progress callback. The bar hides at 100 percent and reappears at any lower value when
 * another load starts.
 */
package com.privoro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * A WebView with a thin progress bar along its top edge, shown while a page loads.
 */
@SuppressWarnings("deprecation")
public class ProgressWebView extends WebView {

	ProgressBar progressBar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The horizontal style gives a bar that fills left to right instead of a spinner.
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// 3 dp in pixels, truncated by the cast; on a density 2.0 screen this is 6 px.
		int height = (int) (3 * context.getResources().getDisplayMetrics().density);
		// WebView places its children as an AbsoluteLayout does, so these params pin the bar at x
		// 0, y 0 and stretch it across the full width.
		progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.MATCH_PARENT, height, 0, 0));
		addView(progressBar);
		// Setting this client replaces any earlier one, so a later setWebChromeClient call on this
		// view would stop the bar from updating.
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}
}
