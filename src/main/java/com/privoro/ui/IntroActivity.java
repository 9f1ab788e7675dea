/*
 * Runs the first-launch introduction: a ViewPager of text pages plus one trailing blank page, and
 * a row of dots, one per text page, with the current page's dot disabled. Page changes go to
 * IntroPageListener and dot taps go to IntroClickListener, both of which hold this activity.
 * finish is overridden so that every exit from the intro opens MainActivity.
 */
package com.privoro.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privoro.R;
import com.privoro.widget.PageChangeListener;

/**
 * 引导页：首次安装时显示；滑过最后一页进入主页面
 */
public class IntroActivity extends BaseActivity {

	/**
	 * Its length sets pageCount, so R.array.intro_pages needs at least this many strings or
	 * texts[i] throws.
	 */
	private static final int[] PAGE_BACKGROUNDS = { R.drawable.activity_intro_page1,
			R.drawable.activity_intro_page2, R.drawable.activity_intro_page3 };

	SwitchLayout switchLayout;
	int pageCount;
	int currentPage;
	private ImageView[] dots;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intro);

		String[] texts = getResources().getStringArray(R.array.intro_pages);
		pageCount = PAGE_BACKGROUNDS.length;
		// 最后多一页空白页，滑到它即结束引导
		View[] pages = new View[pageCount + 1];
		for (int i = 0; i < pageCount; i++) {
			TextView page = new TextView(this);
			page.setBackgroundResource(PAGE_BACKGROUNDS[i]);
			page.setGravity(Gravity.CENTER);
			page.setTextColor(Color.WHITE);
			page.setTextSize(24);
			page.setText(texts[i]);
			pages[i] = page;
		}
		// A plain View with nothing in it; with 3 backgrounds it sits at index 3, after the text
		// pages.
		pages[pageCount] = new View(this);

		switchLayout = new SwitchLayout(this, pages);
		switchLayout.setPageChangeListener(new IntroPageListener(this));
		((FrameLayout) findViewById(R.id.fl_intro_pages)).addView(switchLayout);

		LinearLayout dotsLayout = (LinearLayout) findViewById(R.id.ll_intro_dots);
		View.OnClickListener dotClickListener = new IntroClickListener(this);
		// Dots cover only the text pages: 3 backgrounds give 4 pages but 3 dots, so the blank page
		// has no dot.
		dots = new ImageView[pageCount];
		for (int i = 0; i < pageCount; i++) {
			dots[i] = new ImageView(this);
			dots[i].setImageResource(R.drawable.intro_round);
			dots[i].setPadding(8, 8, 8, 8);
			// Each dot carries its page index as an Integer tag, since all the dots share one
			// listener.
			dots[i].setTag(Integer.valueOf(i));
			dots[i].setOnClickListener(dotClickListener);
			dotsLayout.addView(dots[i]);
		}
		currentPage = 0;
		dots[0].setEnabled(false);
	}

	/**
	 * 更新圆点：当前页的圆点不可用
	 */
	void setCurrentPage(int page) {
		// With pageCount 3, page 3 (the blank page) and the page already shown both return early,
		// leaving the dots untouched.
		if (page < 0 || page > pageCount - 1 || currentPage == page) {
			return;
		}
		// Disabling the new dot before enabling the old one keeps exactly one dot disabled.
		dots[page].setEnabled(false);
		dots[currentPage].setEnabled(true);
		currentPage = page;
	}

	// 引导结束进入主页面
	@Override
	public void finish() {
		// Started before super.finish, and reached from any finish call, including the default
		// back-key handling.
		startActivity(new Intent(this, MainActivity.class));
		super.finish();
	}

	/**
	 * 横向翻页的引导页容器
	 */
	static class SwitchLayout extends ViewPager {

		SwitchLayout(Context context, final View[] pages) {
			super(context);
			setAdapter(new PagerAdapter() {
				@Override
				public int getCount() {
					return pages.length;
				}

				@Override
				public boolean isViewFromObject(View view, Object object) {
					return view == object;
				}

				@Override
				public Object instantiateItem(ViewGroup container, int position) {
					// Each page view is created once in onCreate; destroyItem removes it from the
					// pager so the same instance can be added again later, since a view may have
					// only one parent.
					container.addView(pages[position]);
					return pages[position];
				}

				@Override
				public void destroyItem(ViewGroup container, int position, Object object) {
					container.removeView((View) object);
				}
			});
		}

		void scrollToPage(int page) {
			setCurrentItem(page);
		}

		void setPageChangeListener(final PageChangeListener listener) {
			// Only onPageSelected is forwarded; scroll and state events are dropped, and this
			// replaces any listener set before.
			setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					listener.onPageSelected(position);
				}
			});
		}
	}
}
