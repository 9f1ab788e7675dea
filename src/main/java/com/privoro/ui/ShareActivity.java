/*
 * Sends the current article to one of several social targets. onCreate copies the title,
 * description, thumbnail and link from the starting Intent into fields, and every share method
 * builds its request from those same fields. WeChat targets use an explicit ACTION_SEND Intent, QQ
 * and Qzone use the Tencent SDK, and Weibo uses its SDK, authorizing first when needed.
 */
package com.privoro.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.AdapterView;

import com.tencent.tauth.Tencent;
import com.privoro.R;

import java.util.ArrayList;

/**
 * 分享页面：微信好友、微信朋友圈、QQ空间、QQ好友、新浪微博
 */
public class ShareActivity extends BaseActivity {

	// 各开放平台的应用 id（换成本应用注册的 id）
	private static final String QQ_APP_ID = "1101234567";
	private static final String WEIBO_APP_KEY = "1234567890";
	private static final String WEIBO_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
	private static final String WEIBO_SCOPE = "all";
	private static final String WECHAT_PACKAGE = "com.tencent.mm";

	Context context;
	/**
	 * Read by shareWeiboClient, so shareToWeibo assigns it before taking either branch.
	 */
	com.sina.weibo.sdk.a.a_2 weiboAccessToken;
	Handler handler = new ShareHandler(this);

	private String shareTitle;
	private String shareDesc;
	private String shareThumb;
	private String shareUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		context = this;
		Intent intent = getIntent();
		shareTitle = intent.getStringExtra("ShareAbstract");
		shareDesc = intent.getStringExtra("ShareDesc");
		shareThumb = intent.getStringExtra("ShareThumb");
		// 幻灯片的图片以 ';' 连接，分享取第一张
		if (shareThumb != null) {
			shareThumb = shareThumb.split(";")[0];
		}
		shareUrl = intent.getStringExtra("ShareUrl");

		((AdapterView<?>) findViewById(R.id.lv_share)).setOnItemClickListener(new ShareMenuClickListener(this));
		findViewById(R.id.btn_share_cancel).setOnClickListener(new ShareCancelClickListener(this));
	}

	void finishWithAnimation() {
		finish();
		// overridePendingTransition must follow finish to apply to this close. The 0 means the
		// screen underneath gets no enter animation.
		overridePendingTransition(0, R.anim.activity_share_out);
	}

	void shareToWechatFriend() {
		shareToWechat("com.tencent.mm.ui.tools.ShareImgUI");
	}

	void shareToWechatMoment() {
		shareToWechat("com.tencent.mm.ui.tools.ShareToTimeLineUI");
	}

	// 把标题和链接发给微信的好友或朋友圈页面
	private void shareToWechat(String screen) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// setClassName targets one screen inside WECHAT_PACKAGE, so no chooser appears. If that
		// app or screen is absent, startActivity throws ActivityNotFoundException.
		intent.setClassName(WECHAT_PACKAGE, screen);
		// A missing title or link extra is concatenated as the text "null".
		intent.putExtra(Intent.EXTRA_TEXT, shareTitle + " " + shareUrl);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// The missing target is reported through handler message 2 instead of crashing the
			// activity.
			handler.sendEmptyMessage(2);
		}
	}

	void shareToQzone() {
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", shareTitle);
		params.putString("summary", shareDesc);
		params.putString("targetUrl", shareUrl);
		// Qzone takes images as a list while QQ takes a single string; this list holds only the
		// first thumbnail kept by onCreate.
		ArrayList<String> images = new ArrayList<String>();
		images.add(shareThumb);
		params.putStringArrayList("imageUrl", images);
		Tencent.createInstance(QQ_APP_ID, getApplicationContext()).shareToQzone(this, params,
				new QzoneShareListener(this));
	}

	/**
	 * @param flag 0 默认；1 打开即分享到QQ空间；2 隐藏QQ空间选项
	 */
	void shareToQQ(int flag) {
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", shareTitle);
		params.putString("summary", shareDesc);
		params.putString("targetUrl", shareUrl);
		params.putString("imageUrl", shareThumb);
		params.putString("appName", getString(R.string.app_name));
		params.putInt("cflag", flag);
		Tencent.createInstance(QQ_APP_ID, getApplicationContext()).shareToQQ(this, params,
				new QqShareListener(this));
	}

	/**
	 * 已有有效的授权则直接发微博，否则先授权（ShareAuthListener 授权后再发）
	 */
	void shareToWeibo() {
		weiboAccessToken = com.sina.weibo.sdk.d.a_2.b(this);
		// The null check runs first, so a() is only called on a token that b returned.
		if (weiboAccessToken != null && weiboAccessToken.a()) {
			shareWeiboClient();
		} else {
			new com.sina.weibo.sdk.a.b(this, WEIBO_APP_KEY, WEIBO_REDIRECT_URL, WEIBO_SCOPE)
					.authorize(new ShareAuthListener(this));
		}
	}

	void shareWeiboClient() {
		new com.sina.weibo.sdk.c.b(this, WEIBO_APP_KEY, weiboAccessToken).update(
				shareTitle + " " + shareUrl, null, null, new WeiboRequestListener(this));
		// Finishes right after handing the post to update, without waiting for
		// WeiboRequestListener.
		finishWithAnimation();
	}
}
