/*
 * Turns the hardware back key into web history navigation. On key down, if the host's WebView can
 * go back, it goes back one page and consumes the event. Otherwise it returns false, so the back
 * key gets its default handling. Key-up events are never consumed here.
 */
package com.privoro.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * 后退按钮事件监听器
 *
 */
class WebKeyListener implements View.OnKeyListener {

    final WebActivity hostActivity;

    /**
     *
     * @param hostActivity WebActivity类参数
     */
    WebKeyListener(WebActivity hostActivity) {
        this.hostActivity = hostActivity;
    }
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean val = false;

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && hostActivity.webView.canGoBack()) {
                hostActivity.webView.goBack(); // goBack()表示返回WebView的上一页面
                val = true;
            }
        }
        return val;
    }

}
