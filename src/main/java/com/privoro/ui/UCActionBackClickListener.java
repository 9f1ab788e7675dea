/*
 * Back handler for UCActionActivity. It steps the web view back through its history and finishes
 * the activity once no earlier page remains.
 */
package com.privoro.ui;

import android.view.View;

class UCActionBackClickListener implements View.OnClickListener {
    final UCActionActivity owner;

    UCActionBackClickListener(UCActionActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(View v) {
        if (owner.webView.canGoBack()) {
            owner.webView.goBack();
        } else {
            owner.finish();
        }
    }
}
