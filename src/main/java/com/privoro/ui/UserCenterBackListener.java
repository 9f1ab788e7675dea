/*
 * Closes the user center list activity when either back control, the button or its arrow, is
 * clicked. Any other view id passed to this listener is ignored.
 */
package com.privoro.ui;

import android.view.View;

import com.privoro.R;

/**
 * 用户中心——列表面板点击事件监听器
 *
 */
class UserCenterBackListener implements View.OnClickListener {

    final UsercenterActivity activity;

    /**
     *
     * @param activity 用户中心列表面板
     */
    UserCenterBackListener(UsercenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_to_back:
            case R.id.btn_to_back_jt:	// 返回键
                activity.finish();
                break;
            default:
                break;
        }
    }

}
