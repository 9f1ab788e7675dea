/*
 * Reads the version answer, where ver must be an Integer and download a String or the casts throw.
 * Only when the installed versionCode is lower, for example 112 against 113, is the move to main
 * blocked and the update dialog shown; otherwise the timer's move goes ahead.
 */
package com.privoro;

import com.privoro.d.response.RequestCallback;

import java.util.Map;

class VersionCheckCallback
    implements RequestCallback
{

    final AppStartActivity activity;

    VersionCheckCallback(AppStartActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, Object result)
    {
        if(success && (result instanceof Map))
        {
            Map map = (Map)result;
            activity.remoteVersion = ((Integer)map.get("ver")).intValue();
            activity.apkUrl = (String)map.get("download");
            if(activity.getVersionCode() < activity.remoteVersion)
            {
                activity.canEnterMain = false;
                activity.showUpdateDialog();
            }
        }
    }
}
