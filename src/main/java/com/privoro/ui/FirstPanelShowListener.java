/*
 * Makes btnToReport2 visible when the show animation ends rather than when it starts. The start
 * and repeat events do nothing.
 */
package com.privoro.ui;

import android.view.View;
import android.view.animation.Animation;

class FirstPanelShowListener implements Animation.AnimationListener {
    FirstPanelShowListener(ReportFragment fragment) {
        this.fragment = fragment;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        fragment.btnToReport2.setVisibility(View.VISIBLE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    final ReportFragment fragment;
}
