/*
 * Passes the ad list from the request back to the start activity; a failed request or a result
 * that is not a List causes no action.
 */
package com.privoro;

import com.privoro.d.response.RequestCallback;

import java.util.List;

class AdListCallback
    implements RequestCallback
{

    final AppStartActivity activity;

    AdListCallback(AppStartActivity activity)
    {
    	super();
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, Object result)
    {
        if(success && (result instanceof List))
        {
            activity.showAdImage((List)result);
        }
    }
}
