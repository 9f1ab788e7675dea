/*
 * Completes a report submission. On success it shows a toast, clears the static image count and
 * paths, finishes the activity and sends the custom report broadcast. On failure it only shows a
 * toast. Either way, the upload dialog is dismissed.
 */
package com.privoro.ui;

import android.content.Intent;
import android.widget.Toast;

import com.privoro.R;
import com.privoro.d.response.RequestCallback;

class ReportSubmitCallback implements RequestCallback {
    final ToReportActivity owner;

    ReportSubmitCallback(ToReportActivity activity) {
        owner = activity;
    }

    @Override
    public void onResult(boolean success, Object obj) {
        if (success) {
            Toast.makeText(owner.context, owner.getResources().getString(R.string.to_report_success), Toast.LENGTH_SHORT).show();
            // The image state is static and outlives this activity, so it is reset here so that
            // the next report starts with no images.
            ToReportActivity.imgCount = 0;
            ToReportActivity.imgPaths.clear();
            owner.finish();
            owner.sendBroadcast(new Intent("android.intent.action.MY_REPORT_BROADCAST"));
        } else {
            Toast.makeText(owner.context, owner.getResources().getString(R.string.to_report_fail), Toast.LENGTH_SHORT).show();
        }
        owner.dismissDialog(owner.uploadDialog);
    }
}
