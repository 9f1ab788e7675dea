/*
 * Applies recording UI updates on its looper thread for the video recorder activity. Message 1
 * shows the countdown text prepared by RecordChronometerListener. Message 2 alternates the
 * recording dot image. Message 3 reports that the camera failed to open and finishes the activity.
 */
package com.privoro.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.privoro.AppContext;
import com.privoro.R;
import com.privoro.common.AppUtils;

class VideoRecordHandler extends Handler {

    final VideoRecordActivity hostActivity;
    VideoRecordHandler(VideoRecordActivity hostActivity) {
        this.hostActivity = hostActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 显示倒计时
            case 1:
                hostActivity.tv_countDown.setVisibility(View.VISIBLE);
                // Shows countdownText, which RecordChronometerListener fills with the formatted
                // countdown text.
                hostActivity.tv_countDown.setText(hostActivity.countdownText);
                break;
            // 录制图标交替闪烁
            case 2:
                // dotIndex % 2 picks entries 0 and 1 in turn; for example, dotIndex 4 shows entry
                // 0 and 5 shows entry 1. Only the first two drawables are used.
                hostActivity.iv_recordImage.setBackgroundResource(hostActivity.dotDrawables[(hostActivity.dotIndex) % 2]);
                hostActivity.dotIndex++;
                break;
            // 打开摄像头失败
            case 3:

                // The toast uses the application context, so it is not tied to the activity that
                // is finished next.
                AppUtils.showToast(AppContext.getInstance(), AppUtils.getString(hostActivity.context, R.string.open_camera_failed));

                hostActivity.finish();

                break;
            default:
                break;
        }
    }
}
