/*
 * Starts ToReportActivity from the fragment's activity when the empty-list button is tapped, using
 * an intent with no extras.
 */
package com.privoro.ui;

import android.content.Intent;
import android.view.View;

class ToReportClickListener implements View.OnClickListener {
    final MyReportFragment fragment;

    ToReportClickListener(MyReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), ToReportActivity.class);
        fragment.startActivity(intent);
    }
}
