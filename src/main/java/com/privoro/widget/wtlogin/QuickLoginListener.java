/*
 * Receives wtlogin helper results and turns them into dialogs or a success callback. Exceptions
 * and ordinary failures show the error dialog with the uin and return code. Kick-class failures
 * show a separate dialog. A successful quick login passes the user id and signature info to
 * callback, so setCallback must run before that result arrives.
 */
package com.privoro.widget.wtlogin;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.tools.ErrMsg;
import oicq.wlogin_sdk.tools.util;

/**
 * Based on WtloginListener, listener of WtloginHelper.
 */
public class QuickLoginListener extends WtloginListener {

    private static String LOG_TAG = "LoginListener";
    /**
     * Used to build every dialog, so it must be a context that can show dialogs; Login passes
     * itself.
     */
    private Context context;
    public LoginCallback callback;

    public QuickLoginListener(Context context) {
        this.context = context;
    }

    /**
     * Exceptions from the helper end in the failure dialog.
     */
    @Override
    public void OnException(ErrMsg errMsg, int command, WUserSigInfo userSigInfo) {
        Login.showErrorDialog(context, "登录失败");
    }

    @Override
    public void OnGetStWithoutPasswd(String userId, long reTypeflag, long reType,
                                     int type, long lLeftMsgCount, WUserSigInfo userSigInfo,
                                     int ret, ErrMsg errMsg) {
        // Kick-class errors open the kick dialog with the user id as its message; all other errors
        // open the failure dialog.
        if (0 != ret) {
            // Errors the SDK classes as kick open the kick dialog, with the user id as its message;
            // other errors open the failure dialog.
            if(util.shouldKick(ret)) {
                showKickDialog(userId);
            } else {
                String errorString = "uin:"+userId + " login failed, ret error code: " + ret;
                Login.showErrorDialog(context, errorString);
            }
        } else {
            LoginHelper.buildSigString(userSigInfo, userId);
        }
    }

    @Override
    public void onQuickLogin(String userId, WtloginHelper.QuickLoginParam quickLoginParam, int ret, ErrMsg errMsg) {
        Log.i(LOG_TAG, "quickLogin Result");
        if (0 != ret) {
            if(util.shouldKick(ret)) {
                // Unlike the ticket path, the kick dialog here shows a fixed prompt rather than
                // the user id.
                showKickDialog("输入密码");
            } else {
                String errorString = "uin:"+userId + " login failed, ret error code: " + ret;
                Login.showErrorDialog(context, errorString);
            }
        } else {
            Log.i(LOG_TAG, "quickLogin success");
            // The signature info handed on is the one held by the param object passed back by the
            // helper.
            callback.onLoginSuccess(userId, quickLoginParam.userSigInfo);
        }
    }

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    /**
     * Titled differently from the error dialog; its single button's handler does nothing beyond
     * the default close.
     */
    private void showKickDialog(String err) {
        new AlertDialog.Builder(context).setTitle("刷票失败").setMessage(
                err).setNegativeButton("确定", new NoOpClickListener(this)).create().show();
    }
}
