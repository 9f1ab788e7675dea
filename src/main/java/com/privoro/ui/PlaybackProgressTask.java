/*
 * Scheduled every 200 ms by AudioPlayFragment.onResume. On the timer thread it posts playingWhat
 * while the player plays, and pausedWhat after it stops, until the handler sets playbackEnded; the
 * handler makes the view changes.
 */
package com.privoro.ui;

import android.os.Message;

import java.util.TimerTask;

class PlaybackProgressTask extends TimerTask {
    AudioPlayFragment fragment;
    PlaybackProgressTask(AudioPlayFragment f){
        super();
        fragment = f;
    }
    @Override
    public void run() {
        if (fragment.mediaPlayer.isPlaying()) {
            Message msg = new Message();
            msg.what = fragment.playingWhat;
            fragment.handler.sendMessage(msg);
        } else {
            if (!fragment.playbackEnded) {
                Message msg = new Message();
                msg.what = fragment.pausedWhat;
                fragment.handler.sendMessage(msg);
            }

        }
    }
}
