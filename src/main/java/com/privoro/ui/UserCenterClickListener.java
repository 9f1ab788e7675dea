/*
 * Sends clicks on the user center rows and portrait to UserCenterFragment. Settings and
 * collections are checked first and open even when logged out. For any other view, a logged-out
 * user is sent to Login, with the extra LoginDestination set to "UserCenterFragment". A logged-in
 * user is dispatched by view id: the portrait asks to confirm logout, and each row opens its page.
 */
package com.privoro.ui;

import android.content.Intent;
import android.view.View;

import com.privoro.R;
import com.privoro.common.AppUtils;
import com.privoro.widget.wtlogin.Login;

/**
 * 用户中心主面板点击事件监听器
 */
class UserCenterClickListener implements View.OnClickListener {

    final UserCenterFragment host;

    /**
     *
     * @param mainView 主面板
     */
    UserCenterClickListener(UserCenterFragment mainView) {
        this.host = mainView;
    }

    @Override
    public void onClick(View v) {
        // This check runs before the login gate, so the settings row, its button and its arrow all
        // work without a session.
        if (v.getId() == R.id.ll_my_setting || v.getId() == R.id.btn_my_setting || v.getId() == R.id.mysettingnav_jt) {
            host.openAppSettings();
            return;
        }
        // 收藏
        if (v.getId() == R.id.ll_my_collection || v.getId() == R.id.btn_my_collection
                || v.getId() == R.id.mycollectionnav_jt
                || v.getId() == R.id.tv_my_collection) {
            // Collections also skip the login check. tv_my_collection is matched only here, not in
            // the switch below.
            host.openCollections();
            return;
        }
        // startActivityForResult is called on host.activity, so the Login result goes to that
        // activity's onActivityResult with code 33, not to this fragment.
        if (!AppUtils.isLoggedIn()) {
            Intent intent = new Intent(host.activity, Login.class);
            intent.putExtra("LoginDestination", "UserCenterFragment");
            host.activity.startActivityForResult(intent, 33);

        } else {
            switch (v.getId()) {
                // This switch is reached only when logged in, so a portrait tap here leads to the
                // logout confirmation.
                case R.id.usercenter_portrait_layout:
                    if (AppUtils.isLoggedIn()) {
                        host.confirmLogout();
                    } else {
                        Intent intent = new Intent(host.activity, Login.class);
                        intent.putExtra("LoginDestination", "UserCenterFragment");
                        host.activity.startActivityForResult(intent, 33);
                    }
                    break;
                // 个人设置
                case R.id.ll_my_info:
                case R.id.btn_my_info:
                case R.id.myinfonav_jt:
                    host.openPersonalSettings();
                    break;
                case R.id.ll_my_news:
                case R.id.btn_my_news:
                case R.id.mynewsnav_jt:
                    host.openComments();
                    break;
                // 收藏
                case R.id.ll_my_collection:
                case R.id.btn_my_collection:
                case R.id.mycollectionnav_jt:
                    host.openCollections();
                    break;
                // 报料
                case R.id.ll_my_report:
                case R.id.btn_my_report:
                case R.id.myreportnav_jt:
                    host.openReports();
                    break;
                // 我要报料
                case R.id.ll_my_doreport:
                case R.id.btn_my_doreport:
                case R.id.mydoreportnav_jt:
                    host.openReportPage();
                    break;
                // 设置
                case R.id.ll_my_setting:
                case R.id.btn_my_setting:
                case R.id.mysettingnav_jt:
                    host.openAppSettings();
                    break;
                default:
                    break;
            }
        }
    }


}
