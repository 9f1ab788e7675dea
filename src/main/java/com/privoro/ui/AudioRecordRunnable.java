/*
 * Runnable that calls AudioRecordActivity.recordAudio on whatever thread runs it.
 */
package com.privoro.ui;

class AudioRecordRunnable implements Runnable{
    AudioRecordActivity activity;
    AudioRecordRunnable(AudioRecordActivity a){
        this.activity = a;
    }
    @Override
    public void run() {
        activity.recordAudio();

    }
}
