/*
 * Activity that runs quick login through the shared wtlogin helper. onCreate sets up the title and
 * tinted status bar, reads the LoginDestination extra and wires the back and quick-login views to
 * a LoginClickListener. The result returns through onActivityResult, which installs a
 * QuickLoginListener whose callback reaches handleLoginSuccess. That method sets the session
 * cookie, saves uin and skey to files, stores the nickname and avatar link, then routes to the
 * destination and finishes.
 */
package com.privoro.widget.wtlogin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.stat.StatService;
import com.privoro.AppContext;
import com.privoro.R;
import com.privoro.common.AppUtils;
import com.privoro.common.FileUtils;
import com.privoro.log.StatusBarHelper;
import com.privoro.ui.MyReportActivity;
import com.privoro.ui.ToReportActivity;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.tools.util;

@SuppressLint("UseValueOf")
public class Login extends Activity {
	public static WUserSigInfo userSigInfo;

	public static String uinCache;

	public static String skeyCache;

	public static boolean loggedIn;
	private Context context;

	public final int requestCode = 2;
	WtloginHelper wtloginHelper;

	private LinearLayout backLayout;
	private ImageButton backButton;
	private TextView titleView;
	private LinearLayout quickLoginLayout;

	StatusBarHelper statusBarTint;
	private String formattedUin = null;
	private String skey = null;
	private String loginDestination = null;

	static {
		userSigInfo = null;
		uinCache = "";
		skeyCache = "";
		loggedIn =false;
	}

	/**
	 * Prefixes "o" and left-pads with zeros to ten digits, so "12345" becomes "o0000012345". A uin
	 * of ten or more digits gets no padding because the loop does not run.
	 */
	private String formatUin(String uin) {
		StringBuilder sb = new StringBuilder();
		sb.append("o");
		for (int i = 0; i < 10 - uin.length(); i++) {
			sb.append("0");
		}
		sb.append(uin);
		return sb.toString();
	}

	public static void showErrorDialog(Context context, String errorMessage) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("QQ通行证");
		builder.setMessage(errorMessage);
		builder.setNegativeButton("确定", new DismissClickListener());
		builder.show();
	}

	/**
	 * Sets or clears only the translucent-status bit and keeps the other flags. The attributes
	 * take effect only once they are written back with setAttributes.
	 */
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on)
			winParams.flags |= bits;
		else
			winParams.flags &= ~bits;
		win.setAttributes(winParams);
	}

	protected void initStatusBar() {
		setTranslucentStatus(true);
		statusBarTint = new StatusBarHelper(this);
		statusBarTint.setStatusBarTintEnabled(true);
		statusBarTint.setNavigationBarTintEnabled(true);
		statusBarTint.setTintColor(0xFF34ADFF);
	}

	/**
	 * 登录成功过后的处理
	 * 
	 * @param id
	 *            QQ id
	 * @param sig
	 *            user sig data
	 */
	public void handleLoginSuccess(String id, WUserSigInfo sig) {
		userSigInfo = sig;

		WloginSimpleInfo info = new WloginSimpleInfo();
		// The uin used below comes from this lookup into info, not from the id argument.
		wtloginHelper.GetBasicUserInfo(id, info);

		Long uin = new Long(info._uin);

		String uinOfInt = uin.toString();
		// The skey is this ticket's bytes decoded as text in the platform default charset.
		byte[] stKey = WtloginHelper.GetTicketSig(sig, 0x00001000);
		formattedUin = formatUin(uinOfInt);
		skey = new String(stKey);
		// Added to the shared HTTP client so that later requests carry the session cookie.
		AppContext.getHttpClient().addHeader("Cookie",
				"skey=" + skey + ";uin=" + formattedUin + ";Path=/;"
						+ "Domain=*.qq.com;expires=End Of Session");
		FileUtils.writeSerializable("field_uin", formattedUin,
				AppContext.getInstance());
		FileUtils.writeSerializable("field_skey", skey,
				AppContext.getInstance());
		AppUtils.setQqNickname(new String(info._nick));
		AppUtils.setQqHeadLink(new String(info._img_url));
		// tencent mta report qq number
		StatService.reportQQ(this, AppUtils.getUinTrimmed());

		// A null or unrecognised destination just finishes. "UserCenterFragment" returns result
		// code 34 with the launching intent instead of starting an activity.
		if (loginDestination != null) {
			if (loginDestination.equals("ToReportActivity"))
				startActivity(new Intent(context, ToReportActivity.class));
			else if (loginDestination.equals("MyReportActivity")) {
				startActivity(new Intent(context, MyReportActivity.class));
			} else if (loginDestination.equals("UserCenterFragment")) {
				setResult(34, getIntent());
			}
		}

		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null data intent shows the failure dialog whatever the request code. Request codes
		// 1201 and 1202 with RESULT_OK install a listener before handing data to the helper, so
		// that success reaches handleLoginSuccess; other codes are ignored.
		if (data != null) {
			switch (requestCode) {
			case 1201:
			case 1202:
				if (RESULT_OK == resultCode)
					try {
						QuickLoginListener quickLoginListener = new QuickLoginListener(
								this);
						quickLoginListener
								.setCallback(new LoginCallbackAdapter(this));
						wtloginHelper.SetListener(quickLoginListener);

						WtloginHelper.QuickLoginParam quickLoginParam = LoginHelper
								.createQuickLoginParam();

						int ret = wtloginHelper.onQuickLoginActivityResultData(
								quickLoginParam, data);
						// Every return value except -1001 is logged as an error.
						if (-1001 != ret) {
							String pkgName = getPackageName();
							Log.e(pkgName, "onQuickLoginActivityResultData failed "
									+ ret);
						}
					} catch (Exception e) {
						// Exceptions are printed through the SDK util and swallowed, leaving the
						// activity open.
						util.printException(e);
					}
			}
		} else {
			showErrorDialog(this, "登录失败");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wtlogin);
		initStatusBar();
		// handleLoginSuccess builds its intents from this field, so it must be set here in
		// onCreate.
		context = this;
		loginDestination = getIntent().getStringExtra("LoginDestination");
		// If getWtloginHelper creates the helper on the next line, it sets LOGCAT_OUT back to
		// true.
		util.LOG_LEVEL = 1;
		util.LOGCAT_OUT = false;
		wtloginHelper = LoginHelper.getWtloginHelper(this);

		backLayout = (LinearLayout) findViewById(R.id.btn_to_back);
		backButton = (ImageButton) findViewById(R.id.btn_to_back_jt);
		titleView = (TextView) findViewById(R.id.tv_top_title);

		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);

		titleView.setText(getResources()
				.getString(R.string.my_login));

		quickLoginLayout = (LinearLayout) findViewById(R.id.btn_quick_login);
		quickLoginLayout.setOnClickListener(clickListener);

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * A field initializer runs before onCreate, so the listener already exists when the views are
	 * wired.
	 */
	private View.OnClickListener clickListener = new LoginClickListener(this);
}
