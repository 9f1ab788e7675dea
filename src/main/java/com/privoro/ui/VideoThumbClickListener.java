/*
 * Turns a tap on a video thumbnail into a preview request on VideoPanelFragment, passing the
 * stored path and the slot number.
 */
package com.privoro.ui;

import android.view.View;

/**
 * Opens the preview for one of eight video slots, chosen by the tapped view's tag. The tag must be
 * non-null and hold the decimal text 0 to 7.
 */
class VideoThumbClickListener implements View.OnClickListener {
    /**
     * videoPaths is read at tap time, so it reflects the list as it is when tapped, not when this
     * listener was made.
     */
    final VideoPanelFragment owner;

    VideoThumbClickListener(VideoPanelFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        // Tags outside 0..7 do nothing. Each case passes its number as both the list index and the
        // slot, so videoPaths needs at least that index plus one entries.
        switch (Integer.parseInt(v.getTag().toString())) {
            case 0:
                // For example, tag "2" calls openPreview(videoPaths.get(2), 2), the third stored
                // path shown as slot 2.
                owner.openPreview(owner.videoPaths.get(0), 0);
                break;
            case 1:
                owner.openPreview(owner.videoPaths.get(1), 1);
                break;
            case 2:
                owner.openPreview(owner.videoPaths.get(2), 2);
                break;
            case 3:
                owner.openPreview(owner.videoPaths.get(3), 3);
                break;
            case 4:
                owner.openPreview(owner.videoPaths.get(4), 4);
                break;
            case 5:
                owner.openPreview(owner.videoPaths.get(5), 5);
                break;
            case 6:
                owner.openPreview(owner.videoPaths.get(6), 6);
                break;
            case 7:
                owner.openPreview(owner.videoPaths.get(7), 7);
                break;
        }
    }
}
