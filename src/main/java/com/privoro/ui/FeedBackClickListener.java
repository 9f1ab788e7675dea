/*
 * Dispatches clicks on the feedback screen by view id. The back button and its arrow share one
 * case and both close the host activity. The send button calls sendFeedback. Any other id does
 * nothing.
 */
package com.privoro.ui;

import android.view.View;

import com.privoro.R;

/**
 * 意见反馈面板点击事件监听器
 *
 */
class FeedBackClickListener implements View.OnClickListener {

    final FeedBackActivity hostActivity;

    /**
     *
     * @param hostActivity FeedBackActivity类参数
     */
    FeedBackClickListener(FeedBackActivity hostActivity) {

        this.hostActivity = hostActivity;
    }

    @Override
    public void onClick(final View v) {

        switch (v.getId()) {
            case R.id.btn_to_back:
            case R.id.btn_to_back_jt:	// 返回键
                hostActivity.finish();
                break;
            case R.id.btn_to_send:
                hostActivity.sendFeedback();
                break;
            default:
                break;
        }
    }

}
