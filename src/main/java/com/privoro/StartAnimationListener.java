/*
 * Hooks the start activity's fade: ads are requested when it begins, and when it ends a new Timer
 * runs DelayedStartTask once, 2000 ms later, on that timer's thread.
 */
package com.privoro;

import android.view.animation.Animation;

import java.util.Timer;

class StartAnimationListener
    implements android.view.animation.Animation.AnimationListener
{

    final AppStartActivity activity;

    StartAnimationListener(AppStartActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        (new Timer()).schedule(new DelayedStartTask(this), 2000L);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        activity.requestAds();
    }
}
