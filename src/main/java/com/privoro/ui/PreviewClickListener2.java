package com.privoro.ui;

import android.view.View;

import com.privoro.R;

class PreviewClickListener2 implements View.OnClickListener{
    ToRImgPreviewActivity activity;
    PreviewClickListener2(ToRImgPreviewActivity a){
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
