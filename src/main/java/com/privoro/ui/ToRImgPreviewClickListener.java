/*
 * Routes taps on the image preview's back and delete buttons to ToRImgPreviewActivity; any other
 * view id is ignored.
 */
package com.privoro.ui;

import android.view.View;

import com.privoro.R;

class ToRImgPreviewClickListener implements View.OnClickListener{
    /**
     * One instance serves both buttons, so it keeps the activity they act on.
     */
    ToRImgPreviewActivity activity;
    ToRImgPreviewClickListener(ToRImgPreviewActivity a){
        this.activity = a;
    }
    @Override
    public void onClick(View v) {
        // Back simply finishes the preview, while delete goes through confirmDelete.
        switch (v.getId()){
            case R.id.torimg_preview_back:
                activity.finish();
                break;
            case R.id.btn_img_del:
                activity.confirmDelete();
                break;
            default:
                break;
        }
    }
}
