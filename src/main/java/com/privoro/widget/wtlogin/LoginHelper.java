/*
 * Static helpers around one shared WtloginHelper. getWtloginHelper creates and configures it on
 * the first call and returns that same instance afterwards. createQuickLoginParam builds the
 * quick-login request with the signature types and domain to fetch. buildSigString reads tickets
 * out of a signature info and formats them as labelled lines.
 */
package com.privoro.widget.wtlogin;

import android.content.Context;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.tools.util;

/**
 * Used to do login
 */
public class LoginHelper {

    /**
     * Built from the context of the first caller; contexts passed on later calls are ignored.
     */
    private static WtloginHelper instance = null;

    public static String buildSigString(WUserSigInfo sigInfo,
                                        String userId) {
        byte[] a2Ticket = WtloginHelper.GetTicketSig(sigInfo,
                0x40);
        byte[] stWebTicket = WtloginHelper.GetTicketSig(sigInfo,
                0x20);
        byte[] stTicket = WtloginHelper.GetTicketSig(sigInfo,
                0x80);
        byte[] stKey = WtloginHelper.GetTicketSig(sigInfo,
                0x1000);
        byte[] psKey = WtloginHelper.GetUserSigInfoTicket(sigInfo, 1048576)._pskey_map
                .get("game.qq.com");
        byte[] accessKey = WtloginHelper.GetTicketSigKey(sigInfo,
                32768);
        byte[] accessToken = WtloginHelper.GetTicketSig(sigInfo,
                32768);

        StringBuilder sigString = new StringBuilder();
        // The layout depends on whether the 0x1000 ticket is present and non-empty. If so, the
        // lines are A2, ST, SKEY, PSKEY and STWEB; otherwise they are A2, ST, OPENID and the
        // access token. Binary tickets are rendered with util.buf_to_string, while the skey and
        // pskey are decoded as text.
        if (null != stKey && stKey.length > 0) {
            sigString.append("A2:").append(util.buf_to_string(a2Ticket))
                    .append("\nST:").append(util.buf_to_string(stTicket))
                    .append("\nSKEY:").append(new String(stKey))
                    .append("\nPSKEY:").append(new String(psKey))
                    .append("\nSTWEB:").append(util.buf_to_string(stWebTicket))
                    .toString();
        } else {
            sigString.append("A2:").append(util.buf_to_string(a2Ticket))
                    .append("\nST:").append(util.buf_to_string(stTicket))
                    .append("\nOPENID:").append(util.buf_to_string(accessKey))
                    .append("\nACESSTOEKN:").append(util.buf_to_string(accessToken))
                    .toString();
        }

        return sigString.toString();
    }

    public static WtloginHelper.QuickLoginParam createQuickLoginParam() {
        WtloginHelper.QuickLoginParam quickLoginParam = new WtloginHelper.QuickLoginParam();
        // app id at the login service
        quickLoginParam.appid = 123456789L;
        quickLoginParam.sigMap = 1085664;
        // Requests a pskey for the same domain that buildSigString later looks up in the pskey
        // map.
        quickLoginParam.userSigInfo._domains.add("game.qq.com");
        return quickLoginParam;
    }

    public static WtloginHelper getWtloginHelper(Context context) {
        if (null == instance) {
            instance = new WtloginHelper(context);
            instance.SetImgType(0x04);
            // SDK logcat output is switched on only when the instance is first created.
            util.LOGCAT_OUT = true;
            instance.SetTestHost(0, "");
            return instance;
        } else {
            return instance;
        }
    }
}
