/*
 * Opens the system Wi-Fi settings screen, then finishes the Wi-Fi prompt activity. The settings
 * screen is started first, and no result is set for the caller.
 */
package com.privoro.ui;

import android.content.Intent;
import android.view.View;

/**
 * Wifi设置面板“网络设置”按钮点击事件监听器
 *
 */
class WifiSettingsListener implements View.OnClickListener {

    final WifiSetActivity hostActivity;

    /**
     *
     * @param hostActivity WifiSetActivity类参数
     */
    WifiSettingsListener(WifiSetActivity hostActivity) {

        this.hostActivity = hostActivity;
    }

    @Override
    public void onClick(View arg0) {

        // 跳转到网络设置面板
        hostActivity.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));

        // 结束当前面板
        hostActivity.finish();
    }

}
