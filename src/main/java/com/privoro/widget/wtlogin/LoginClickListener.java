package com.privoro.widget.wtlogin;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.privoro.R;
import com.privoro.ui.LoginActivity;

class LoginClickListener implements View.OnClickListener {

    final Login login;

    LoginClickListener(Login login) {
        this.login = login;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_quick_login:
                // app id at the login service
                int ret = login.wtloginHelper.quickLogin(login, 123456789L,
                        1L, "1.3.0", null);
                // A nonzero return means quick login did not start; it is logged and the web
                // login takes over with the same LoginDestination, answering the same caller.
                if (ret != 0) {
                    String pkgName = login.getPackageName();
                    Log.e(pkgName, "quickLogin failed ret:" + ret);
                    login.startActivity(new Intent(login.getIntent()).setClass(login, LoginActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                    login.finish();
                }
                break;

            case R.id.btn_to_back:
            case R.id.btn_to_back_jt:
                // Both back views close without setting a result.
                login.finish();
                break;
            default:
                break;
        }
    }
}
