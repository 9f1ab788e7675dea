package com.privoro.ui;

/**
 * Runs owner.recordAudio on whichever thread executes this runnable.
 */
class AudioRecordRunnable2 implements Runnable {
    final AudioRecordActivity owner;

    AudioRecordRunnable2(AudioRecordActivity activity) {
        owner = activity;
    }

    @Override
    public void run() {
        owner.recordAudio();
    }
}
