/*
 * Routes clicks from the audio screen's two buttons. The record button cycles through start, stop
 * and resume according to the activity's state, and the save button starts an AudioRecordTask once
 * recording has started.
 */
package com.privoro.ui;

import android.view.View;

import com.privoro.R;

class AudioRecordClickListener implements View.OnClickListener {
    AudioRecordClickListener(AudioRecordActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.btn_audio_record:
            // State 0 starts recording, state 1 stops it, and any other value resumes it.
            if(activity.state == 0)
                activity.startRecording();
            else
            if(activity.state == 1)
                activity.stopRecording();
            else
                activity.resumeRecording();
            break;

        case R.id.btn_audio_save:
            if(activity.started) {
                // Each save tap while started replaces encodeTask with a new task and runs that
                // fresh instance.
                activity.encodeTask = new AudioRecordTask(activity);
                activity.encodeTask.execute();
            }
            break;

        default:
            return;
        }
    }

    final AudioRecordActivity activity;
}
