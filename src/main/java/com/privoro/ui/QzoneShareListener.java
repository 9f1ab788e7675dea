/*
 * Turns the share callbacks into toasts on the share activity's context: success on completion and
 * failure on error. Cancellation does nothing, and the callback arguments are never read.
 */
package com.privoro.ui;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.privoro.R;
import com.privoro.common.AppUtils;

class QzoneShareListener implements IUiListener {
    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete(Object arg0) {
        // Success only shows a toast here; the activity stays open.
        AppUtils.showToast(activity.context, AppUtils.getString(activity.context, R.string.share_successed));
    }

    @Override
    public void onError(UiError arg0) {
        AppUtils.showToast(activity.context, AppUtils.getString(activity.context, R.string.share_failed));
    }
    QzoneShareListener(ShareActivity activity) {
        this.activity = activity;
    }

    final ShareActivity activity;
}
