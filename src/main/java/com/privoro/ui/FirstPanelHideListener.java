/*
 * Hides btnToReport1 when its hide animation ends, so the button stays on screen while the
 * animation plays. The start and repeat events do nothing.
 */
package com.privoro.ui;

import android.view.View;
import android.view.animation.Animation;

class FirstPanelHideListener implements Animation.AnimationListener {

    FirstPanelHideListener(ReportFragment fragment) {
        this.fragment = fragment;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        fragment.btnToReport1.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    final ReportFragment fragment;
}
