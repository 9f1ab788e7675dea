/*
 * Closes the logout confirmation dialog built by UserCenterFragment.confirmLogout when its
 * negative button is pressed, leaving the stored login state untouched.
 */
package com.privoro.ui;

import android.content.DialogInterface;

/**
 * 用户退出确认对话框“取消”按钮点击事件监听器
 *
 */
class LogoutCancelListener implements DialogInterface.OnClickListener {

    final UserCenterFragment host;

    /**
     *
     * @param mainView 用户中心主面板
     */
    LogoutCancelListener(UserCenterFragment mainView) {
        this.host = mainView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
