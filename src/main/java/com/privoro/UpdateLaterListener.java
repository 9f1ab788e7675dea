/*
 * Later button of the version dialog: closes it and reopens the gate that the version check
 * closed, then moves on to the next screen without updating.
 */
package com.privoro;

import android.content.DialogInterface;

class UpdateLaterListener
    implements android.content.DialogInterface.OnClickListener
{

    final AppStartActivity activity;

    UpdateLaterListener(AppStartActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        activity.canEnterMain = true;
        activity.enterMainActivity();
    }
}
