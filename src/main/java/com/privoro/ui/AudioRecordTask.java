/*
 * Runs the host activity's MP3 encoding on a worker thread and reports its progress through the
 * host's handler. onPreExecute posts message 2 before the work starts. doInBackground hands off to
 * runInBackground, which calls encodeToMp3. onPostExecute then hands off to onPostRun, which posts
 * message 3 on the UI thread.
 */
package com.privoro.ui;

import android.os.AsyncTask;
import android.os.Message;

/**
 * 录音转码任务
 *
 */
class AudioRecordTask extends AsyncTask<Void, Integer, Void> {

    final AudioRecordActivity hostActivity;

    AudioRecordTask(AudioRecordActivity hostActivity) {
        this.hostActivity = hostActivity;
    }

    protected Void runInBackground(Void... params) {

        hostActivity.encodeToMp3();
        return null;
    }

    protected void onPostRun(Void result) {

        // This calls the base onPostExecute directly, not the override, so it cannot loop back
        // into onPostRun.
        super.onPostExecute(result);

        Message message = new Message();
        message.what = 3;
        hostActivity.handler.sendMessage(message);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return runInBackground(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onPostRun(result);
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
        Message message = new Message();
        message.what = 2;
        hostActivity.handler.sendMessage(message);
    }
}
