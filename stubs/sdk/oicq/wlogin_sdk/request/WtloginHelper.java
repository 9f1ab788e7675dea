/*
 * Stand-in for the QQ sign-in SDK (oicq.wlogin_sdk.request.WtloginHelper). Quick login needs no QQ
 * app and no network: the user set below signs in at once.
 */
package oicq.wlogin_sdk.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.tools.ErrMsg;
import oicq.wlogin_sdk.tools.util;

public class WtloginHelper {
	/** The signed-in user, a setting (system properties wtlogin.uin/nick/face/skey). */
	public static long uin = Long.getLong("wtlogin.uin", 12345678L);
	public static String nickname = System.getProperty("wtlogin.nick", "QQ用户");
	public static String faceUrl = System.getProperty("wtlogin.face", "http://cdn.example/face/12345678.png");
	public static String skey = System.getProperty("wtlogin.skey", "@wtSkey001");
	/** Whether the QQ app is there to answer quick login (system property wtlogin.qq, default true). */
	public static boolean qqInstalled = Boolean.parseBoolean(System.getProperty("wtlogin.qq", "true"));

	/** Ticket type of the SKEY. */
	static final int SKEY = 0x1000;
	/** Request code the quick-login result comes back under. */
	static final int QUICK_LOGIN_REQUEST = 1201;
	/** onQuickLoginActivityResultData's return: the answer goes to the listener. */
	static final int RESULT_TO_LISTENER = -1001;

	public static class QuickLoginParam {
		public long appid;
		public int sigMap;
		public WUserSigInfo userSigInfo = new WUserSigInfo();
	}

	private WtloginListener listener;

	public WtloginHelper(Context context) {
	}

	public void SetImgType(int type) {
	}

	public void SetTestHost(int test, String host) {
	}

	public void SetListener(WtloginListener listener) {
		this.listener = listener;
	}

	/**
	 * Starts quick login and returns 0, or returns -1 without starting when the QQ app is not
	 * installed. Where the QQ app would answer the activity's onActivityResult, the stand-in
	 * answers it on the main thread with the user set above.
	 */
	public int quickLogin(final Activity activity, long appid, long subAppid, String ver,
			QuickLoginParam param) {
		if (!qqInstalled) {
			return -1;
		}
		final Intent data = new Intent();
		data.putExtra("uin", uin);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				try {
					Method onResult = Activity.class.getDeclaredMethod("onActivityResult",
							int.class, int.class, Intent.class);
					onResult.setAccessible(true);
					onResult.invoke(activity, QUICK_LOGIN_REQUEST, Activity.RESULT_OK, data);
				} catch (Exception e) {
					util.printException(e);
				}
			}
		});
		return 0;
	}

	/** Fills param.userSigInfo with the SKEY ticket and answers the listener's onQuickLogin. */
	public int onQuickLoginActivityResultData(QuickLoginParam param, Intent data) {
		String userId = String.valueOf(data.getLongExtra("uin", uin));
		param.userSigInfo.tickets.put(SKEY, skey.getBytes());
		listener.onQuickLogin(userId, param, 0, new ErrMsg());
		return RESULT_TO_LISTENER;
	}

	public void GetBasicUserInfo(String userId, WloginSimpleInfo info) {
		info._uin = Long.parseLong(userId);
		info._nick = nickname.getBytes();
		info._img_url = faceUrl.getBytes();
	}

	public static byte[] GetTicketSig(WUserSigInfo sigInfo, int type) {
		return sigInfo.tickets.get(type);
	}

	/** The stand-in issues no ticket keys. */
	public static byte[] GetTicketSigKey(WUserSigInfo sigInfo, int type) {
		return null;
	}

	public static Ticket GetUserSigInfoTicket(WUserSigInfo sigInfo, int type) {
		return new Ticket();
	}
}
