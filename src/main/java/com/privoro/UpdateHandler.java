package com.privoro;

import android.os.Handler;
import android.os.Message;

/**
 * Applies download-thread messages on the main thread: 1 copies downloadProgress into the progress
 * bar, 2 starts installing the downloaded package, and any other code is ignored.
 */
class UpdateHandler extends
    Handler
{

    final AppStartActivity activity;

    UpdateHandler(AppStartActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            return;

        case 1:
            activity.progressBar.setProgress(activity.downloadProgress);
            return;

        case 2:
            activity.installApk();
            break;
        }
    }
}
