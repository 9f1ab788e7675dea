/*
 * Stand-in for the QQ sign-in SDK's listener (oicq.wlogin_sdk.request.WtloginListener).
 */
package oicq.wlogin_sdk.request;

import oicq.wlogin_sdk.tools.ErrMsg;

public class WtloginListener {
	public void OnException(ErrMsg errMsg, int command, WUserSigInfo userSigInfo) {
	}

	public void OnGetStWithoutPasswd(String userId, long dwSrcAppid, long dwDstAppid,
			int dwMainSigMap, long dwSubDstAppid, WUserSigInfo userSigInfo, int ret,
			ErrMsg errMsg) {
	}

	public void onQuickLogin(String userId, WtloginHelper.QuickLoginParam quickLoginParam,
			int ret, ErrMsg errMsg) {
	}
}
