/*
 * Click listener for the audio bar: the delete button opens the confirm page, a tap on the bar
 * background toggles playback, and other views are ignored.
 */
package com.privoro.ui;

import android.view.View;

import com.privoro.R;

class PlayerClickListener implements View.OnClickListener {
    AudioPlayFragment fragment;
    PlayerClickListener(AudioPlayFragment f){
        fragment = f;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_audio_del:
                fragment.openConfirmPage();
                break;
            case R.id.bg_audio_play:
                fragment.togglePlayback();
                break;
            default:
                break;
        }
    }
}
