/*
 * Closes the web page activity when either back control, the button or its arrow, is clicked;
 * other ids are ignored. Back navigation within the page's history is handled by WebKeyListener.
 */
package com.privoro.ui;

import android.view.View;

import com.privoro.R;

/**
 * 返回按钮单击事件监听器
 *
 */
class WebBackListener implements View.OnClickListener {

    final WebActivity hostActivity;

    /**
     *
     * @param hostActivity WebActivity类参数
     */
    WebBackListener(WebActivity hostActivity) {

        this.hostActivity = hostActivity;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_to_back:
            case R.id.btn_to_back_jt:	// 返回键
                hostActivity.finish();
                break;

            default:
                break;
        }

    }

}
