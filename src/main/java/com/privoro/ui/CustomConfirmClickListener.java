/*
 * Sends clicks from the delete confirmation dialog to the host activity: the confirm button calls
 * onConfirm and the cancel button calls onCancel. Any other view id is ignored, so attaching this
 * listener elsewhere has no effect.
 */
package com.privoro.ui;

import android.view.View;

import com.privoro.R;

/**
 * 确定删除对话框上的按钮点击事件监听
 *
 */
class CustomConfirmClickListener implements View.OnClickListener {

    final CustomConfirmActivity hostActivity;

    /**
     *
     * @param hostActivity CustomConfirmActivity类参数
     */
    CustomConfirmClickListener(CustomConfirmActivity hostActivity) {

        this.hostActivity = hostActivity;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // 确定删除
            case R.id.btn_audiodel_confirm:
                hostActivity.onConfirm();
                break;
            // 取消
            case R.id.btn_audiodel_cancel:
                hostActivity.onCancel();
                break;

            default:
                break;
        }
    }

}
