package com.privoro.widget.wtlogin;

import oicq.wlogin_sdk.request.WUserSigInfo;

/**
 * Callback of login results
 */
public interface LoginCallback {
    /**
     * QuickLoginListener calls this only on success; failures never reach it.
     */
    public void onLoginSuccess(String userId, WUserSigInfo sig);
}
