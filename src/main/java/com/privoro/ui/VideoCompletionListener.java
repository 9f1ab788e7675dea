/*
 * When preview playback ends, this restores the thumbnail drawable as the video view's background
 * and shows the display button again.
 */
package com.privoro.ui;

import android.media.MediaPlayer;
import android.view.View;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener{
    final ToRVideoPreviewActivity owner;

    VideoCompletionListener(ToRVideoPreviewActivity activity) {
        owner = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.videoView.setBackground(owner.thumbDrawable);
        owner.displayButton.setVisibility(View.VISIBLE);
    }
}
