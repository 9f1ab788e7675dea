/*
 * Update button of the version dialog: closes it and opens the download dialog, which also starts
 * the download; canEnterMain stays false until the download is cancelled.
 */
package com.privoro;

import android.content.DialogInterface;

class UpdateConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    final AppStartActivity activity;

    UpdateConfirmListener(AppStartActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        activity.showDownloadDialog();
    }
}
