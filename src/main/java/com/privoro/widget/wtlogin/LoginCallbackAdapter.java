/*
 * Forwards a successful login from the listener to the Login activity's handleLoginSuccess,
 * logging it first.
 */
package com.privoro.widget.wtlogin;

import android.util.Log;

import oicq.wlogin_sdk.request.WUserSigInfo;

class LoginCallbackAdapter implements LoginCallback {

    final Login login;

    LoginCallbackAdapter(Login login) {
        this.login = login;
    }

    @Override
    public void onLoginSuccess(String uin, WUserSigInfo userSigInfo) {
        Log.i("Login", "onLoginSuccess success");
        login.handleLoginSuccess(uin, userSigInfo);
    }
}
