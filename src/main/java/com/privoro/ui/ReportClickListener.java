/*
 * Sends taps on the report screen's views to ToReportActivity. Either back button exits. Tapping
 * the title or content hides the triangle and panel. The position row opens the location picker,
 * each media panel selects its tab, and publish submits the report. Unknown ids do nothing.
 */
package com.privoro.ui;

import android.view.View;

import com.privoro.R;

class ReportClickListener implements View.OnClickListener {
    final ToReportActivity owner;

    ReportClickListener(ToReportActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_to_back:
            case R.id.btn_to_back_jt:
                owner.handleExit();
                break;
            case R.id.tv_toreport_title:
                owner.hideTriangle();
                owner.hidePanel();
                break;
            case R.id.tv_toreport_content:
                owner.hideTriangle();
                owner.hidePanel();
                break;
            case R.id.ll_change_position:
                owner.openLocationPicker();
                break;
            case R.id.fl_img_panel:
                owner.onImgTabClicked();
                break;
            case R.id.fl_video_panel:
                owner.onVideoTabClicked();
                break;
            case R.id.fl_audio_panel:
                owner.onAudioTabClicked();
                break;
            case R.id.btn_to_publish:
                owner.submitReport();

                break;
        }
    }
}
