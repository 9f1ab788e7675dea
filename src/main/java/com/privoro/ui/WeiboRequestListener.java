/*
 * Turns a share request's outcome into toasts on the share activity. A non-empty response is
 * sorted by its leading JSON key, and an empty or null response shows nothing. On an error, the
 * message is parsed and the parsed object's text is shown.
 */
package com.privoro.ui;

import android.text.TextUtils;
import android.widget.Toast;

// 微博请求的回调
class WeiboRequestListener implements com.sina.weibo.sdk.net.g {

    @Override
    public void a(String response) {
        if (!TextUtils.isEmpty(response)) {
            com.sina.weibo.sdk.e.a_2.b("ShareActivity", response);
            // Matching needs these exact prefixes, so whitespace before the brace or a different
            // first key falls through to failure. For example, "{\"created_at\"..." gives success
            // and "{\"error\"..." gives failure.
            if (response.startsWith("{\"statuses\"")) {
                // 解析字符串成微博列表对象
                com.sina.weibo.sdk.c.a.d timeline = com.sina.weibo.sdk.c.a.d.a(response);
                // The list toast appears only when parsing returns non-null and its e field is
                // above zero. Otherwise nothing is shown.
                if (timeline != null && timeline.e > 0) {
                    Toast.makeText(activity, "获取微博信息流成功, 条数: " + timeline.a.size(), 
                            Toast.LENGTH_LONG).show();
                }
            } else if (response.startsWith("{\"created_at\"")) {
                // 解析字符串成微博对象
                com.sina.weibo.sdk.c.a.c.a(response);
                // The parsed object is discarded; reaching this branch is enough to report
                // success.
                Toast.makeText(activity, 
                        "分享成功", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, 
                        "分享失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void a(com.sina.weibo.sdk.b.c e) {
        com.sina.weibo.sdk.e.a_2.c("ShareActivity", e.getMessage());
        com.sina.weibo.sdk.c.a.a_2 info = com.sina.weibo.sdk.c.a.a_2.a(e.getMessage());
        // The text shown is the toString() of the object parsed from the error message.
        Toast.makeText(activity, info.toString(), Toast.LENGTH_LONG).show();
    }

    WeiboRequestListener(ShareActivity activity) {
        this.activity = activity;
    }

    final ShareActivity activity;
}
