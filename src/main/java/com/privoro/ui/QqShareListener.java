/*
 * Turns the share callbacks into toasts on the share activity's context: success on completion and
 * failure on error. Cancellation shows nothing, and the callback arguments are ignored.
 */
package com.privoro.ui;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.privoro.R;
import com.privoro.common.AppUtils;

class QqShareListener implements IUiListener {
    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete(Object arg0) {
        // Only a toast is shown; unlike ShareHandler's success path, the activity is not closed.
        AppUtils.showToast(activity.context, AppUtils.getString(activity.context, R.string.share_successed));
    }

    @Override
    public void onError(UiError arg0) {
        AppUtils.showToast(activity.context, AppUtils.getString(activity.context, R.string.share_failed));
    }
    QqShareListener(ShareActivity activity) {
        this.activity = activity;
    }

    final ShareActivity activity;
}
