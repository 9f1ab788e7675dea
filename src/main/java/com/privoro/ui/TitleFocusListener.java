/*
 * When the title field gains focus, this hides the report screen's triangle and panel. Losing
 * focus does nothing.
 */
package com.privoro.ui;

import android.view.View;

class TitleFocusListener implements View.OnFocusChangeListener {
    final ToReportActivity owner;

    TitleFocusListener(ToReportActivity activity) {
        owner = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            owner.hideTriangle();
            owner.hidePanel();
        }
    }
}
