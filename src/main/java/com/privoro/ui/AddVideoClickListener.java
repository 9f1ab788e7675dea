/*
 * Sends taps on either add-video button to the owning VideoPanelFragment, which opens the video
 * recorder. Taps on any other view id are ignored.
 */
package com.privoro.ui;

import android.view.View;

import com.privoro.R;

class AddVideoClickListener implements View.OnClickListener{
    final VideoPanelFragment owner;

    AddVideoClickListener(VideoPanelFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_torvideo_add1:
                owner.openVideoRecorder();
                break;
            case R.id.btn_torvideo_add2:
                owner.openVideoRecorder();
                break;
        }
    }
}
