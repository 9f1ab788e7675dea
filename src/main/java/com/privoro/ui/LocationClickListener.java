/*
 * Handles the location picker's two buttons. Confirm wraps the host's keyword in a Bundle under
 * "user_position", sets it as the result with code 18 and finishes. Cancel finishes without
 * setting a result here. The keyword is set to a search result's title by LocationHandler and
 * LocationItemClickListener.
 */
package com.privoro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privoro.R;

/**
 * 点击事件监听器
 *
 */
class LocationClickListener implements View.OnClickListener {

    final LocationActivity hostActivity;

    /**
     *
     * @param hostActivity LocationActivity类参数
     */
    LocationClickListener(LocationActivity hostActivity) {

        this.hostActivity = hostActivity;
    }

    @Override
    public void onClick(final View v) {
        Intent intent;

        switch (v.getId()) {
            case R.id.btn_confirm:
                intent = new Intent();
                Bundle positionBundle = new Bundle();
                // If no search result has been shown yet, keyword may still be null, and the
                // Bundle then carries null under this key.
                positionBundle.putString("user_position",
                        hostActivity.keyword);
                intent.putExtras(positionBundle);
                hostActivity
                        .setResult(
                                18,
                                intent);
                hostActivity.finish();
                break;

            case R.id.btn_cancel:
                hostActivity.finish();
                break;

            default:
                break;
        }
    }

}
