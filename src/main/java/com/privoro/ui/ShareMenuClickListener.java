/*
 * Handles taps on ShareActivity's share grid by position: 0 and 1 share to WeChat friends or
 * Moments, 2 and 3 to Qzone or QQ friends, and 4 to Weibo. Positions 0 to 3 close the activity
 * with its exit animation right after the share call; position 4 leaves the activity open.
 */
package com.privoro.ui;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.stat.StatService;

class ShareMenuClickListener implements AdapterView.OnItemClickListener{
    ShareActivity activity;
    ShareMenuClickListener(ShareActivity activity){
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Positions map to fixed targets, so the grid's item order must match this switch.
        switch (position) {
            case 0: {// 点击微信好友
                activity.shareToWechatFriend();
                activity.finishWithAnimation();
                break;
            }
            case 1: {// 点击微信朋友圈
                activity.shareToWechatMoment();
                activity.finishWithAnimation();
                break;
            }
            case 2: {// 点击qq空间
                // Only the two QQ entries also log a custom StatService event, each with its own
                // id, before sharing.
                StatService.trackCustomEvent(activity.context, "60025", "");
                activity.shareToQzone();
                activity.finishWithAnimation();
                break;
            }
            case 3: {// 点击qq好友
                StatService.trackCustomEvent(activity.context, "60026", "");
                activity.shareToQQ(0);
                activity.finishWithAnimation();
                break;
            }
            case 4: {// 点击新浪微博
                activity.shareToWeibo();
                break;
            }

            default:
                break;
        }
    }
}
