/*
 * Handles the "save to drafts" choice by passing the host activity, the key "draft_save", the
 * value "true" and code 20 to AppUtils.finishWithResult. The discard listener sends "false"
 * instead.
 */
package com.privoro.ui;

import android.view.View;

import com.privoro.common.AppUtils;

/**
 * 报道草稿箱的 “保存到草稿箱” 单击事件监听
 *
 */
class DraftSaveClickListener implements View.OnClickListener {

    final DraftSaveActivity hostActivity;
    /**
     *
     * @param hostActivity DraftSaveActivity类参数
     */
    DraftSaveClickListener(DraftSaveActivity hostActivity) {

        this.hostActivity = hostActivity;
    }

    @Override
    public void onClick(View v) {

        AppUtils.finishWithResult(hostActivity,
                "draft_save",
                "true", 20);
    }

}
