/*
 * Keeps the focus pager's indicator dots in step with the page the user swipes to.
 */
package com.privoro.ui;

class ReportFocusPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    ReportFocusPageChangeListener(ReportFragment fragment) {
        this.fragment = fragment;
    }

    public void onPageScrollStateChanged(int i) {
    }

    public void onPageScrolled(int i, float v, int j) {
    }

    /**
     * The page index goes to updateIndicator. The other two callbacks do nothing.
     */
    public void onPageSelected(int i) {
        // The index counts from 0, matching the dot order in indicatorLayout.
        fragment.updateIndicator(i);
    }

    final ReportFragment fragment;
}
