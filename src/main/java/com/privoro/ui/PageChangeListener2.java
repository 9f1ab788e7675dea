package com.privoro.ui;

class PageChangeListener2 implements android.support.v4.view.cm {
    PageChangeListener2(NewsFragment2 fragment) {
        this.fragment = fragment;
    }

    public void b(int i) {
    }

    public void a(int i, float v, int j) {
    }

    /**
     * The page index goes to updateIndicator. The other two callbacks do nothing.
     */
    public void a(int i) {
        fragment.updateIndicator(i);
    }

    final NewsFragment2 fragment;
}
