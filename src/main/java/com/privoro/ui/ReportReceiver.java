/*
 * On the report broadcast, refreshes the fragment at once when it is added. Otherwise it sets
 * reloadOnResume, so onResume runs the refresh later.
 */
package com.privoro.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ReportReceiver extends BroadcastReceiver {
    final MyReportFragment fragment;

    ReportReceiver(MyReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (this.fragment.isAdded()) {
            this.fragment.scrollToTopAndRefresh();
        } else {
            this.fragment.reloadOnResume = true;
        }
    }
}
