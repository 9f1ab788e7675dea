/*
 * Lets a Handler or a thread call back into the activity; the runnable holds a strong reference to
 * the activity while it is queued.
 */
package com.privoro.ui;

/**
 * Runs owner.recordAudio on whichever thread executes this runnable.
 */
class AudioRecordResumeRunnable implements Runnable {
    final AudioRecordActivity owner;

    AudioRecordResumeRunnable(AudioRecordActivity activity) {
        owner = activity;
    }

    @Override
    public void run() {
        owner.recordAudio();
    }
}
