/*
 * Cancel button of the download dialog: sets cancelDownload so the download thread stops after its
 * current chunk, then reopens the gate and moves to the next screen.
 */
package com.privoro;

import android.content.DialogInterface;

class DownloadCancelListener
    implements android.content.DialogInterface.OnClickListener
{

    final AppStartActivity activity;

    DownloadCancelListener(AppStartActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        activity.cancelDownload = true;
        activity.canEnterMain = true;
        activity.enterMainActivity();
    }
}
