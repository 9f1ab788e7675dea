/*
 * Runs the steps of submitting a report on the handler's thread, chosen by message code. Code 1
 * refreshes the counts, 2 starts the submission, 3 moves on to the next attachment, and 4 saves
 * the report. Code 5 shows a failure toast.
 */
package com.privoro.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.privoro.R;

class ReportHandler extends Handler {
    final ToReportActivity owner;

    ReportHandler(ToReportActivity activity) {
        owner = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                owner.refreshCounts();
                break;
            case 2:
                // With no attachments the upload step is skipped and the report is saved directly.
                // Otherwise uploads begin at the current uploadIndex.
                if (!owner.attachmentPaths.isEmpty()) {
                    owner.uploadFile();
                } else {
                    owner.saveReportToServer();
                }
                break;
            case 3:
                // The index advances only while another attachment remains. With 3 paths, index 1
                // moves to 2 and uploads. Index 2 does nothing, so the index never passes the last
                // path.
                if (owner.uploadIndex + 1 < owner.attachmentPaths.size()) {
                    owner.uploadIndex++;
                    owner.uploadFile();
                }
                break;
            case 4:
                owner.saveReportToServer();
                break;
            case 5:
                Toast.makeText(owner.context, owner.getResources().getString(R.string.report_fail), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
