/*
 * On every global layout, checks whether the soft keyboard is showing. While it is, the image,
 * video and audio tabs are reset to their normal backgrounds.
 */
package com.privoro.ui;

import android.view.ViewTreeObserver;

import com.privoro.R;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ToReportActivity owner;

    KeyboardLayoutListener(ToReportActivity activity) {
        owner = activity;
    }

    @Override
    public void onGlobalLayout() {

        // The gap is measured in pixels. With a root height of 1920 and a layout height of 1100,
        // the gap is 820, which is over 100, so the keyboard counts as shown.
        int heightDiff = owner.rootLayout.getRootView().getHeight() - owner.rootLayout.getHeight();

        if (heightDiff > 100) { // 说明键盘出现了
            owner.imgTab.setBackgroundResource(R.drawable.img_report_normal);
            owner.videoTab.setBackgroundResource(R.drawable.video_report_normal);
            owner.audioTab.setBackgroundResource(R.drawable.audio_report_normal);

        }
    }
}
