/*
 * Message handler bound to a NewsDetailFragment; every message falls to the default branch, which
 * returns without acting.
 */
package com.privoro.ui;

import android.os.Handler;
import android.os.Message;

class DetailHandler extends Handler
{

    final NewsDetailFragment fragment;

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        default:
            return;
        }
    }

    DetailHandler(NewsDetailFragment newsdetailfragment)
    {
        fragment = newsdetailfragment;
    }
}
