/*
 * Makes btnPhReport2 visible when the show animation finishes rather than at its start. The start
 * and repeat callbacks are left empty.
 */
package com.privoro.ui;

import android.view.View;
import android.view.animation.Animation;

class SecondPanelShowListener implements Animation.AnimationListener {

    SecondPanelShowListener(ReportFragment fragment) {
        this.fragment = fragment;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        fragment.btnPhReport2.setVisibility(View.VISIBLE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    final ReportFragment fragment;
}
