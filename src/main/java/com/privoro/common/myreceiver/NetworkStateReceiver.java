/*
 * On every broadcast it receives, it runs the network availability check in AppUtils, whatever the
 * intent carries.
 */
package com.privoro.common.myreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.privoro.common.AppUtils;

public class NetworkStateReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    AppUtils.isNetworkAvailable();
  }
}
