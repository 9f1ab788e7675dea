/*
 * Forwards the end of the AdsActivity fade to goToMain; start and repeat events do nothing.
 */
package com.privoro;

import android.view.animation.Animation;

class AdsAnimationListener
    implements android.view.animation.Animation.AnimationListener
{

   final AdsActivity activity;

    AdsAnimationListener(AdsActivity activity)
    {

    	this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        activity.goToMain();
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }
}
