/*
 * Screen that only sets the activity_app_debug layout after BaseActivity's own onCreate work.
 */
package com.privoro.debug;

import android.os.Bundle;

import com.privoro.R;
import com.privoro.ui.BaseActivity;

public class AppDebugActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_debug);
    }
}
