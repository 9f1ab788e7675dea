/*
 * Receives the Weibo SDK authorization callbacks for ShareActivity. On completion the values
 * Bundle goes through a_2.a and the result is stored in activity.weiboAccessToken. If that
 * result's a() returns true, it is passed with the activity to d.a_2.a and shareWeiboClient runs.
 * The other outcomes, and cancel or exception, show a long toast.
 */
package com.privoro.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

class ShareAuthListener implements com.sina.weibo.sdk.a.d {
    ShareActivity activity;
    ShareAuthListener(ShareActivity activity){
        this.activity = activity;
    }
    @Override
    public void a(Bundle values) {
        activity.weiboAccessToken = com.sina.weibo.sdk.a.a_2.a(values);
        if (activity.weiboAccessToken.a()) {
            com.sina.weibo.sdk.d.a_2.a(activity, activity.weiboAccessToken);
            activity.shareWeiboClient();
        } else {
            String code = values.getString("code");
            String message = "auth failed ";
            // The line with the returned code is added only when the bundle has a non-empty
            // "code".
            if (!TextUtils.isEmpty(code)) {
                message = message + "\nObtained the code: " + code;
            }
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void a() {
        Toast.makeText(activity, " auth canceled",
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void a(com.sina.weibo.sdk.b.c e) {
        Toast.makeText(activity, "Auth exception : " + e.getMessage(),
                Toast.LENGTH_LONG).show();
    }
}
