/*
 * Handles the positive button of the logout dialog: it dismisses the dialog, then calls the
 * fragment's logout, which clears the stored session and redraws the user center.
 */
package com.privoro.ui;

import android.content.DialogInterface;

/**
 * 用户退出确认对话框“确认”按钮点击事件监听器
 *
 */
class LogoutConfirmListener implements DialogInterface.OnClickListener {

    final UserCenterFragment host;

    /**
     *
     * @param mainView 用户中心主面板
     */
    LogoutConfirmListener(UserCenterFragment mainView) {
        this.host = mainView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        host.logout();
    }

}
