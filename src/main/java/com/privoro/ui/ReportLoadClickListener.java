/*
 * Handles the retry-load click. When refreshList returns false it sets loadState to 4 and shows
 * the net_null_info message. Otherwise it hides the list and shows the progress bar while loading
 * runs.
 */
package com.privoro.ui;

import android.view.View;
import android.widget.Toast;

import com.privoro.R;

class ReportLoadClickListener implements android.view.View.OnClickListener {
    ReportLoadClickListener(ReportFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        if (!fragment.refreshList()) {
            fragment.loadState = 4;
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.net_null_info), Toast.LENGTH_SHORT).show();
        } else {
            fragment.setListVisibility(false);
            fragment.progressBar.setVisibility(View.VISIBLE);
        }
    }

    final ReportFragment fragment;
}
