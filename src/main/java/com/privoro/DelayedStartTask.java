/*
 * Timer task that, when it fires on the Timer's own thread, asks the start activity to move on to
 * the next screen.
 */
package com.privoro;

import java.util.TimerTask;

class DelayedStartTask extends
    TimerTask
{

    final StartAnimationListener listener;

    DelayedStartTask(StartAnimationListener listener)
    {
        super();
        this.listener = listener;
    }

    @Override
    public void run()
    {
        listener.activity.enterMainActivity();
    }
}
