/*
 * Skips Wi-Fi setup. It passes the host's context, the key "wifi_set", the value "false" and code
 * 22 to AppUtils.finishWithResult, then calls finish on the host itself.
 */
package com.privoro.ui;

import android.view.View;

import com.privoro.common.AppUtils;

/**
 * Wifi设置面板放弃设置按钮点击事件监听器
 *
 */
class WifiSkipListener implements View.OnClickListener {

    final WifiSetActivity hostActivity;

    /**
     *
     * @param hostActivity WifiSetActivity类参数
     */
    WifiSkipListener(WifiSetActivity hostActivity) {

        this.hostActivity = hostActivity;
    }

    @Override
    public void onClick(View arg0) {

        AppUtils.finishWithResult(hostActivity.context,
                "wifi_set", "false",
                22);

        hostActivity.finish();
    }

}
