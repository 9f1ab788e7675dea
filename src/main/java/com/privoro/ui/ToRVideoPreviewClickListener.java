/*
 * Dispatches taps on the video preview's three buttons to the matching ToRVideoPreviewActivity
 * method.
 */
package com.privoro.ui;

import android.view.View;

import com.privoro.R;

/**
 * Back closes the preview, delete only asks for confirmation, and display starts playback. Other
 * ids are ignored.
 */
class ToRVideoPreviewClickListener implements View.OnClickListener{
    /**
     * Set once; the activity creates a single instance for all three buttons.
     */
    final ToRVideoPreviewActivity owner;

    ToRVideoPreviewClickListener(ToRVideoPreviewActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.torvideo_preview_back:
                owner.finish();
                break;
            case R.id.btn_video_del:
                owner.confirmDelete();
                break;
            case R.id.btn_video_display:
                // playVideo hides this same button, so it can't be tapped again during playback.
                owner.playVideo();
                break;
        }
    }
}
