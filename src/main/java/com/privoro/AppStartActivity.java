/*
 * Splash screen that, while its layout fades in, checks for a newer app version and fetches an ad
 * image, then moves on to the intro or main screen. canEnterMain gates every move: the version
 * callback clears it when an update is offered, an ad tap clears it while the web page is open,
 * and the dialog buttons and the web page result set it again before calling enterMainActivity,
 * which clears it after one move. The update path shows a dialog, downloads the package on
 * ApkDownloadThread, reports progress through UpdateHandler and installs only a package whose
 * signatures match the installed app.
 */
package com.privoro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privoro.api.ApiRequests;
import com.privoro.common.AppUtils;
import com.privoro.model.NameInfo;
import com.privoro.ui.BaseActivity;
import com.privoro.ui.IntroActivity;
import com.privoro.ui.MainActivity;
import com.privoro.ui.WebActivity;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * 启动页面
 * 
 */
public class AppStartActivity extends BaseActivity implements View.OnClickListener{

	private Context context;
	Dialog downloadDialog;
	/**
	 * remoteVersion and apkUrl are filled by VersionCheckCallback; downloadDir is set by
	 * ApkDownloadThread before installApk reads it.
	 */
	int remoteVersion;
	String apkUrl;
	int downloadProgress; // 下载进度
	ProgressBar progressBar;
	String downloadDir;
	boolean cancelDownload = false; // 是否取消下载
	boolean canEnterMain = true; // 是否可以跳转到主页面


	/**
	 * Request code 1 is the ad web page opened from onClick; when it returns, the move to the next
	 * screen resumes whatever the result code. Request code 0 does nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			
			break;
		case 1:
			 Log.e("AppStartActivity","可以跳转了");
			 canEnterMain = true;
			enterMainActivity();
			break;
		}
	}


	

	/**
	 * The handler is created with the activity on the main thread, so messages sent from the
	 * download thread are handled there.
	 */
	Handler handler = new UpdateHandler(this);

	

	

	/**
	 * 请求启动界面的图片
	 */
	final boolean requestAds() {
		
		// true means only that the request was sent; the ad itself arrives later through
		// AdListCallback.
		boolean hasAds = false;
		if (AppUtils.isNetworkAvailable()) {
			ApiRequests.fetchAppJson(context, new AdListCallback(this));
			hasAds = true;
		}
		return hasAds;
	}

	/**
	 * 跳转到主页面
	 */
	final void enterMainActivity() {
		
		// The timer task, the skip button and the dialog buttons can all call this, and the flag
		// lets only the first permitted call start a screen.
		if(canEnterMain){
			ConfigStore configStore = ConfigStore.getInstance(context);
			Intent intent = new Intent(this, MainActivity.class);
			// An absent isNewInstall key marks the first launch; storing it here sends later
			// launches straight to MainActivity.
			if (configStore.getValue("isNewInstall") == null) {
				configStore.setValue("isNewInstall", "1");
				(new AppUtils()).addShortcut(context);
				intent.setClass(this, IntroActivity.class); // 首次安装先显示引导页
			}
			startActivity(intent);
			canEnterMain = false; // 只跳转一次
			finish();
		}
	}

	/**
	 * The answer arrives in VersionCheckCallback, which may block the move to main and show the
	 * update dialog.
	 */
	public void checkVersion() {
		ApiRequests.checkVersion(this, new VersionCheckCallback(this));
	}

	final void showUpdateDialog() {
		Log.e("AppStartActivity","显示提示对话框");
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.soft_update_title);
		builder.setMessage(R.string.soft_update_info);
		// 更新
		builder.setPositiveButton(R.string.soft_update_updatebtn, new UpdateConfirmListener(this));
		
		// 稍后更新
		builder.setNegativeButton(R.string.soft_update_later, new UpdateLaterListener(this));
		// The update button leads to the download dialog; the later button reopens the gate and
		// moves on.
		Dialog noticeDialog = builder.create();
		noticeDialog.show();
	}

	/**
	 * 显示下载对话框
	 */
	final void showDownloadDialog() {
		 Log.e("AppStartActivity","显示下载对话框");
		// 构造软件下载对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.soft_updating);
		// 给下载对话框增加进度条
		final LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.softupdate_progress, null);
		// progressBar must be assigned before the download thread starts, because UpdateHandler
		// writes progress into it on message 1.
		progressBar = (ProgressBar) v.findViewById(R.id.update_progress);
		builder.setView(v);
		// 取消更新
		builder.setNegativeButton(R.string.soft_update_cancel,new DownloadCancelListener(this));
		// Kept in a field so ApkDownloadThread can dismiss it when it finishes.
		downloadDialog = builder.create();
		downloadDialog.show();
		// 下载文件
		startDownload();
	}
	/**
	 * 下载.apk文件
	 */
	private void startDownload() {
		new ApkDownloadThread(this).start();
	}


	/**    
	 * 安装APK文件    
	 */    
	final void installApk() {
		// Same directory and file name that ApkDownloadThread wrote to.
		File apkfile = new File(downloadDir, "updata.apk");   
		// The package installer is opened only when the file exists and its signing certificates
		// equal those of the installed app.
		if (apkfile.exists() && hasMatchingSignature(apkfile)) {
			Intent i = new Intent(Intent.ACTION_VIEW);  
			i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
			context.startActivity(i);  
		}     
	}

	/**
	 * Arrays.equals compares the two signature arrays element by element and in order; missing
	 * signature data on either side or any exception gives false.
	 */
	private boolean hasMatchingSignature(File apkfile) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getPath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * 获取当前程序的版本号
	 */
	public int getVersionCode() {
		// 112 is returned only when the package lookup throws.
		int currentVersion = 112;
		try {
			currentVersion = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return currentVersion;
	}

	/**
	 * The loop keeps the last entry whose email field parses to 960, using its name as the image
	 * URL and its address as the click target; Integer.valueOf throws on a non-numeric value, and
	 * with no match both URLs stay empty.
	 */
	public void showAdImage(List<NameInfo> list) {
		String adImageUrl = "";
		adUrl = "";
		// 只取标识为 960 的条目
		for (NameInfo nameInfo : list) {
			if (nameInfo != null && Integer.valueOf(nameInfo.getEmail())==960) {
				adImageUrl = nameInfo.getName();
				adUrl = nameInfo.getAddress();
			}
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int realWidthPixels = dm.widthPixels;
		int realHeightPixels = dm.heightPixels;
		// The target size is the full screen in pixels, the same numbers given to
		// AdImageLoadListener for scaling.
		ImageSize imageSize = new ImageSize(realWidthPixels,realHeightPixels);
		ImageLoader.getInstance().loadImage(adImageUrl, imageSize, new AdImageLoadListener(this,realWidthPixels,realHeightPixels));
		
	}

	float scale;
	float fitScale;
	
	private String adUrl;
	public ImageView adImage;
	public Button adButton;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ads_image: 
			// Blocks the timer's move while the ad page is open; onActivityResult with code 1
			// reopens the gate and moves on.
			canEnterMain =false;
			 Intent intent  = new Intent();
			 intent.putExtra("url", adUrl);
	         Log.d("pppp", "uri      " + adUrl);  
	         intent.putExtra("name","广告" );
             intent.setClass(AppContext.getInstance(), WebActivity.class);
             this.startActivityForResult(intent,1);
			break;
		case R.id.ads_bt: 
			// The skip button moves on at once; the flag still stops the later timer call from
			// starting a second screen.
			enterMainActivity();
			break;

		default:
			break;
					
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		Log.d("AppStartActivity","onCreate");
		// The version check starts before the layout is set, so its answer may arrive at any point
		// during the fade or after it.
		checkVersion();
		View view = View.inflate(this, R.layout.activity_start, null);
		adImage = (ImageView) view.findViewById(R.id.ads_image);
		adButton = (Button)view.findViewById(R.id.ads_bt);
		adButton.setOnClickListener(this);
		adImage.setOnClickListener(this);

		setContentView(view);
		
		// Translucent status and navigation bars let the layout draw behind the system bars.
		getWindow().addFlags(
			    WindowManager.LayoutParams.
			    FLAG_TRANSLUCENT_STATUS);

		getWindow().addFlags(
		    WindowManager.LayoutParams.
		    FLAG_TRANSLUCENT_NAVIGATION);
		
		// context is read by requestAds, the dialogs and enterMainActivity, and the fade's start
		// callback calls requestAds, so it is set before startAnimation.
		context = this;
		AlphaAnimation animation = new AlphaAnimation(0.3F, 1.0F);
		animation.setDuration(3000L);
		view.startAnimation(animation);
		// Ads are requested when the fade starts, and enterMainActivity runs 2000 ms after it
		// ends, so the splash lasts about five seconds unless skipped.
		animation.setAnimationListener(new StartAnimationListener(this));

	}

}
