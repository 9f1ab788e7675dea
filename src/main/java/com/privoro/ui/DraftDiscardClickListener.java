/*
 * Handles the "discard" choice by passing the host activity, the key "draft_save", the value
 * "false" and code 20 to AppUtils.finishWithResult. The save listener sends "true" instead.
 */
package com.privoro.ui;

import android.view.View;

import com.privoro.common.AppUtils;

/**
 * 报道草稿箱的 “放弃” 单击事件监听
 *
 */
class DraftDiscardClickListener implements View.OnClickListener {

    final DraftSaveActivity hostActivity;
    /**
     *
     * @param hostActivity DraftSaveActivity类参数
     */
    DraftDiscardClickListener(DraftSaveActivity hostActivity) {

        this.hostActivity = hostActivity;
    }

    @Override
    public void onClick(View v) {

        AppUtils.finishWithResult(hostActivity,
                "draft_save",
                "false", 20);
    }

}
