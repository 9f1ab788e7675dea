/*
 * Applies PlaybackProgressTask's messages on this handler's looper: what 1 advances the wave
 * frame, and what 2 sets the still icon and sets playbackEnded so the task stops sending it.
 */
package com.privoro.ui;

import android.os.Handler;
import android.os.Message;

import com.privoro.R;

class PlaybackHandler extends Handler{
    AudioPlayFragment fragment;
    PlaybackHandler(AudioPlayFragment f){
        super();
        this.fragment = f;
    }
    @Override
    public void handleMessage(Message msg){
        switch (msg.what){
            case 1://playing
                fragment.nextFrame();
                break;
            case 2://ended
                fragment.waveIcon.setBackgroundResource(R.drawable.audio_play_sn);
                fragment.playbackEnded = true;
                break;
            default:
                break;
        }
    }
}
