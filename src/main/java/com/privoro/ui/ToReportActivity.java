/*
 * Drives a report-composing screen: the user enters a title and body, attaches images, videos or
 * one audio clip through child activities, picks a location, and then submits the report or saves
 * it as a draft. Results from the child activities come back through onActivityResult, which
 * updates the path lists and counts that the tab badges, panel layout and size check all read.
 * submitReport checks the text and the network, compresses images into a temp directory and
 * gathers attachment paths, then requests an upload token. Drafts are written as a serialized
 * SavedReport, with a flag file that loadDraft checks when the screen is created. The image count
 * and image paths are static, so they outlive one instance of the screen.
 */
package com.privoro.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mapsdk.raster.model.GeoPoint;
import com.tencent.stat.StatService;
import com.privoro.AppContext;
import com.privoro.R;
import com.privoro.api.ApiRequests;
import com.privoro.bean.SavedReport;
import com.privoro.common.AppUtils;
import com.privoro.common.BitmapUtils;
import com.privoro.common.FileUtils;
import com.privoro.model.GoodsInfo;
import com.privoro.model.LocationInfo;
import com.privoro.model.TradeRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

/**
 * 报料模块
 */
public class ToReportActivity extends BaseFragmentActivity {
	private LinearLayout backLayout;// 返回按钮
	private ImageButton backArrow;// 返回按钮上的箭头
	private TextView titleText;// 顶部标题
	private EditText titleEdit, contentEdit;// 标题，正文
	private LinearLayout contentBg;// 正文部分背景
	public static String place;// 位置
	private GeoPoint currentPoint = null;// 当前获取地址的经纬度
	double latitude, longitude;// 纬度,经度
	InputMethodManager inputMethodManager = null;// 输入法管理器
	public TencentLocationManager locationManager = null;// 定位管理器
	private TencentLocationListener locationListener = null;// 定位回调监听器
	private TencentLocationRequest locationRequest = null;// 定位请求
	TencentSearch tencentSearch = null;// 腾讯搜索服务
	HttpResponseListener searchListener = null;// 搜索地址监听器

	private LinearLayout triangleLayout;// 显示三角形小图标的layout
	private LinearLayout panelLayout;// 各个panel的容器布局
	private FrameLayout imgPanel, videoPanel, audioPanel;// 图片，视频，语音
	TextView imgTab, videoTab, audioTab;// panel选项卡
	private TextView imgCountText, videoCountText, audioCountText;// 标注panel计数的Text
	private TextView imgTriangle, videoTriangle, audioTriangle;// 计数Text下的三角形
	/**
	 * Static, like imgPaths, so the value survives after the activity finishes; the decline-draft
	 * path resets it explicitly for that reason.
	 */
	static int imgCount = 0;// 图片数量
	int videoCount = 0;// 视频数量
	int audioCount = 0;// 语音数量
	private String audioPath;// 语音片段路径
	TextView locText;// 位置信息

	ProgressDialog uploadDialog;// 上传开始后等待进度条动画
	private ProgressDialog compressDialog;// 图片压缩时的进度条
	private TextView publishButton;// 发表按钮
	private LinearLayout changePositionLayout;// 更改位置
	LinearLayout rootLayout;
	Context context;
	Intent intent = null;

	private List<String> videoPaths = new ArrayList<String>();// 视频多张路径
	/**
	 * Replaced wholesale by setImgPaths when a draft is restored, so code holding an earlier
	 * reference to the list will not see later additions.
	 */
	static List<String> imgPaths = new ArrayList<String>();// 图片多张路径
	List<String> attachmentPaths = new ArrayList<String>();// 附件路径

	/**
	 * Position in attachmentPaths of the file being uploaded; appendAttachment compares it with
	 * the last index to decide whether a trailing comma is needed.
	 */
	int uploadIndex = 0;// 上传附件索引
	String extraText = null;
	String extraInfo = null;
	String attachmentType, attachmentId;// 附件上传返回的类型和编号

	/**
	 * Stays null until the first appendAttachment call; saveReportToServer sends the attachments
	 * parameter only when it is non-null.
	 */
	private StringBuffer attachmentsBuffer = null;

	private final int stepImg = 1;
	private final int stepVideo = 2;
	private final int stepAudio = 3;
	private final int stepRefreshCounts = 4;
	private final int stepFive = 5;
	/**
	 * Cleared only when the Wi-Fi settings screen returns "false", after which submitReport no
	 * longer applies the size check on network types 2 and 3.
	 */
	private boolean wifiPrompt = true;

	/**
	 * Moves the tab highlight to the tab a step code selects, or refreshes the count badges;
	 * messages come in through sendHandlerMessage, and stepFive and unknown codes are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case stepImg:
				imgTab.setBackgroundResource(R.drawable.img_report_focus);
				videoTab.setBackgroundResource(R.drawable.video_report_normal);
				audioTab.setBackgroundResource(R.drawable.audio_report_normal);
				break;
			case stepVideo:
				imgTab.setBackgroundResource(R.drawable.img_report_normal);
				videoTab.setBackgroundResource(R.drawable.video_report_focus);
				audioTab.setBackgroundResource(R.drawable.audio_report_normal);
				break;
			case stepAudio:
				imgTab.setBackgroundResource(R.drawable.img_report_normal);
				videoTab.setBackgroundResource(R.drawable.video_report_normal);
				audioTab.setBackgroundResource(R.drawable.audio_report_focus);
				break;
			case stepRefreshCounts:
				refreshCounts();
				break;
			case stepFive:
				break;
			default:
				break;
			}
		}
	};

	private ImagePanelFragment imgFragment = null;
	private VideoPanelFragment videoFragment = null;
	private AudioPlayFragment audioFragment = null;
	private int currentPanel = 0;// 标注当前的fragWindow 0为imgFragment, 1为videoFragment,
	// 2为audioFragment
	private String csrfToken = null;
	private Bitmap bitmap = null;

	private float contentHeight;// 标注正文高度

	// 返回键操作
	@Override
	public void onBackPressed() {
		handleExit();
	}

	/**
	 * Restores any saved draft before location updates start, so a restored place is already set
	 * when onResume writes it to locText.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_to_report);

		initViews();
		loadDraft();

		// 生成相关对象
		locationManager = TencentLocationManager.getInstance(this);
		locationRequest = TencentLocationRequest.create();
		searchListener = new LocationAddressListener(this);
		tencentSearch = new TencentSearch(this);
		locationListener = new LocationListener(this);

		// 在本界面第一次启动就开启地址获取
		if (locationManager == null)
			locationManager = TencentLocationManager.getInstance(this);
		// 设置locationManager每隔5秒获取一次位置信息
		locationRequest.setInterval(5000);
		// Location updates are requested every 5000 ms; the listener and the address search
		// listener each receive this activity as their owner.
		locationManager.requestLocationUpdates(locationRequest,
				locationListener);

		// 生成3个panel的fragment对象
		imgFragment = new ImagePanelFragment();
		videoFragment = new VideoPanelFragment();
		audioFragment = new AudioPlayFragment();
	}

	/**
	 * Removing updates before nulling the manager stops location callbacks for as long as the
	 * screen is paused.
	 */
	@Override
	protected void onPause() {
		// 移除定位监听器，停止定位，释放资源
		super.onPause();
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
			locationManager = null;
		}
		locationListener = null;

	}

	/**
	 * Re-applies the location text, the badges, the panel weight and the highlight of whichever
	 * panel fragment is visible, since child activities may have changed them while this screen
	 * was covered.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		locText.setText(place);
		refreshCounts();
		updatePanelLayout();
		if (imgFragment.isVisible()) {
			imgTab.setBackgroundResource(R.drawable.img_report_focus);
			videoTab.setBackgroundResource(R.drawable.video_report_normal);
			audioTab.setBackgroundResource(R.drawable.audio_report_normal);
		} else if (videoFragment.isVisible()) {
			imgTab.setBackgroundResource(R.drawable.img_report_normal);
			videoTab.setBackgroundResource(R.drawable.video_report_focus);
			audioTab.setBackgroundResource(R.drawable.audio_report_normal);
		} else if (audioFragment.isVisible()) {
			imgTab.setBackgroundResource(R.drawable.img_report_normal);
			videoTab.setBackgroundResource(R.drawable.video_report_normal);
			audioTab.setBackgroundResource(R.drawable.audio_report_focus);
		}
	}

	/**
	 * Records the body field's height once: while it reads 0 the next focus change tries again,
	 * and after it becomes nonzero it never changes.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (contentHeight == 0)
			contentHeight = contentEdit.getHeight();
	}

	/**
	 * One quarter of the recorded body height, for example 400 px gives 100; it returns 0 until
	 * onWindowFocusChanged has captured a height.
	 */
	public float getPanelHeight() {
		return contentHeight / 4;
	}

	/**
	 * 初始化视图对象
	 */
	private void initViews() {
		context = this;
		rootLayout = (LinearLayout) findViewById(R.id.ll_toreport_root);
		triangleLayout = (LinearLayout) findViewById(R.id.ll_toreport_tri);
		panelLayout = (LinearLayout) findViewById(R.id.ll_toreport_panel);
		backLayout = (LinearLayout) findViewById(R.id.btn_to_back);
		backArrow = (ImageButton) findViewById(R.id.btn_to_back_jt);
		titleText = (TextView) findViewById(R.id.tv_top_title);
		titleText.setText(R.string.doreport);
		publishButton = (TextView) findViewById(R.id.btn_to_publish);

		titleEdit = (EditText) findViewById(R.id.tv_toreport_title);
		contentEdit = (EditText) findViewById(R.id.tv_toreport_content);
		titleEdit.setOnClickListener(clickListener);
		contentEdit.setOnClickListener(clickListener);
		contentBg = (LinearLayout) findViewById(R.id.bg_repcontent);
		titleEdit.setOnFocusChangeListener(titleFocusListener);
		contentEdit.setOnFocusChangeListener(contentFocusListener);
		changePositionLayout = (LinearLayout) findViewById(R.id.ll_change_position);
		locText = (TextView) findViewById(R.id.tv_toreport_loc);

		// 监听根布局的全局布局变化
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new KeyboardLayoutListener(this));

		// 添加点击监听器
		backLayout.setOnClickListener(clickListener);
		backArrow.setOnClickListener(clickListener);
		publishButton.setOnClickListener(clickListener);
		changePositionLayout.setOnClickListener(clickListener);

		imgPanel = (FrameLayout) findViewById(R.id.fl_img_panel);
		videoPanel = (FrameLayout) findViewById(R.id.fl_video_panel);
		audioPanel = (FrameLayout) findViewById(R.id.fl_audio_panel);
		imgTab = (TextView) findViewById(R.id.btn_img_panel);
		videoTab = (TextView) findViewById(R.id.btn_video_panel);
		audioTab = (TextView) findViewById(R.id.btn_audio_panel);
		imgTab.setBackgroundResource(R.drawable.img_report_normal);
		videoTab.setBackgroundResource(R.drawable.video_report_normal);
		audioTab.setBackgroundResource(R.drawable.audio_report_normal);
		imgPanel.setOnClickListener(clickListener);
		videoPanel.setOnClickListener(clickListener);
		audioPanel.setOnClickListener(clickListener);
		imgCountText = (TextView) findViewById(R.id.tv_num_pic);
		videoCountText = (TextView) findViewById(R.id.tv_num_video);
		audioCountText = (TextView) findViewById(R.id.tv_num_audio);
		imgTriangle = (TextView) findViewById(R.id.tv_tri_pic);
		videoTriangle = (TextView) findViewById(R.id.tv_tri_video);
		audioTriangle = (TextView) findViewById(R.id.tv_tri_audio);

	}

	private View.OnFocusChangeListener titleFocusListener = new TitleFocusListener(
			ToReportActivity.this);
	private View.OnFocusChangeListener contentFocusListener = new ContentFocusListener(
			ToReportActivity.this);
	private View.OnClickListener clickListener = new ReportClickListener(
			ToReportActivity.this);

	/**
	 * 标题和正文是否都为空
	 */
	private boolean isTitleAndContentEmpty() {
		return AppUtils.isEmpty(titleEdit) && AppUtils.isEmpty(contentEdit);
	}

	/**
	 * Adds file sizes in a fixed order (videos, then audio, then images) and returns true as soon
	 * as the total goes over 1024 * 1024 bytes. For example, videos of 614400 and 512000 bytes
	 * reach 1126400 after the second file, so it returns true without reading the audio or image
	 * files.
	 */
	private boolean exceedsSizeLimit() {
		long sum = 0;
		if (!videoPaths.isEmpty()) {
			for (int i = 0; i < videoPaths.size(); i++) {
				sum += FileUtils.getFileSize(videoPaths.get(i));
				if (sum > 1024 * 1024) {
					return true;
				}
			}
		}
		if (audioPath != null) {
			sum += FileUtils.getFileSize(audioPath);
		}
		if (sum > 1024 * 1024) {
			return true;
		}
		if (!imgPaths.isEmpty()) {
			for (int i = 0; i < imgPaths.size(); i++) {
				sum += FileUtils.getFileSize(imgPaths.get(i));
				if (sum > 1024 * 1024) {
					return true;
				}
			}
		}
		return false;
	}

	public void hidePanel() {
		panelLayout.setVisibility(View.GONE);
	}

	// 刷新各选项卡上的计数，数量为0时隐藏
	final void refreshCounts() {
		// Badges use INVISIBLE rather than GONE, so a zero count keeps its space and the tab row
		// stays aligned.
		if (imgCount == 0) {
			imgCountText.setVisibility(View.INVISIBLE);
		} else {
			imgCountText.setVisibility(View.VISIBLE);
			imgCountText.setText("" + imgCount);
		}
		if (videoCount == 0) {
			videoCountText.setVisibility(View.INVISIBLE);
		} else {
			videoCountText.setVisibility(View.VISIBLE);
			videoCountText.setText("" + videoCount);
		}
		if (audioCount == 0) {
			audioCountText.setVisibility(View.INVISIBLE);
		} else {
			audioCountText.setVisibility(View.VISIBLE);
			audioCountText.setText("" + audioCount);
		}
	}

	// 根据图片和视频数量确定panel框的高度权重
	private void updatePanelLayout() {
		// The two conditions are complements, so exactly one set of layout params is applied:
		// weight 3 when either list holds four or more items, otherwise weight 1. With three
		// images and four videos, for example, the weight is 3.
		if (imgPaths.size() >= 4 || videoPaths.size() >= 4)
			panelLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0, 3));
		if (imgPaths.size() < 4 && videoPaths.size() < 4)
			panelLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
	}

	// 发表报料：校验内容和网络，压缩图片后开始上传
	final void submitReport() {
		// Each check returns or skips the rest, in this order: empty title and body, no network,
		// then the large-attachment prompt. Only after all three pass are images compressed and
		// attachments collected.
		StatService.trackCustomEvent(context, "60015", "");
		// 判断网络类型
		int netType = AppUtils.getNetworkType();

		// 如果标题和正文都为空，提示用户补全正文信息
		if (isTitleAndContentEmpty()) {
			AppUtils.showToast(context,
					AppUtils.getString(context, R.string.report_content_null));
		} else {
			// 如果网络类型为无网络联接，弹框提示无网络联接信息
			if (netType == 0) {
				AppUtils.showToast(context,
						AppUtils.getString(context, R.string.net_null_info));
				return;
			}
			// 网络类型为2或3且附件总大小超过1MB时，先让用户进行网络设置
			else if (netType == 2 || netType == 3) {
				// When the prompt is shown, submission stops here; the user must submit again once
				// the settings screen returns.
				if (wifiPrompt && exceedsSizeLimit()) {
					intent = new Intent(context, WifiSetActivity.class);
					startActivityForResult(intent, 21);
					return;
				}
			}
			// 在上传前，调用压缩方法，对报料图片进行压缩操作
			if (!imgPaths.isEmpty()) {
				if (!compressImages())
					return;
			} else {// 如果用户没有添加图片，清除temp
				// Removing the temp directory here keeps stale compressed images from an earlier
				// attempt out of collectAttachments and the image records.
				String tempPath = FileUtils.getAppDirectory() + "temp";
				File tempFile = new File(tempPath);
				if (tempFile.exists()) {
					FileUtils.deleteRecursively(tempFile);
				}
			}

			collectAttachments();
			GoodsInfo goodsInfo = new GoodsInfo();
			goodsInfo.setCategoryId(1);
			goodsInfo.setCoverImage(titleEdit.getText().toString());
			goodsInfo.setSpecText(contentEdit.getText().toString());
			goodsInfo.setSalePrice(0);
			LocationInfo locInfo = new LocationInfo();
			locInfo.setAddress(place);
			locInfo.setLatitude(latitude);
			locInfo.setLongitude(longitude);
			goodsInfo.setLocation(locInfo);
			// These fixed values are sent as given; the sale price starts at 0 and is overwritten
			// to 2 when audio exists, then to 4 when videos exist, so videos take precedence.
			goodsInfo.setFreight(-100);
			goodsInfo.setComments(-2);
			goodsInfo.setCreateTime(System.currentTimeMillis());
			List<TradeRecord> records = new ArrayList<TradeRecord>();
			if (audioPath != null) {
				TradeRecord skuAudio = new TradeRecord();
				skuAudio.setEndTime(goodsInfo.getGoodsId());
				skuAudio.setCount(3);
				skuAudio.setTitle(audioPath);
				records.add(skuAudio);
				goodsInfo.setSalePrice(2);
			}
			// Image records come from the compressed files in temp, not from imgPaths, and the
			// first one becomes the unit value.
			List<String> imagePaths = FileUtils
					.listFilePaths(FileUtils.getAppDirectory() + "temp");

			if (imagePaths != null) {
				if (!imagePaths.isEmpty()) {
					for (String picPath : imagePaths) {
						TradeRecord skuImg = new TradeRecord();
						skuImg.setEndTime(goodsInfo.getGoodsId());
						skuImg.setCount(2);
						skuImg.setTitle(picPath);
						records.add(skuImg);
					}
					goodsInfo.setUnit(imagePaths.get(0));
				}
			}
			if (!videoPaths.isEmpty()) {
				for (String videoPath : videoPaths) {
					TradeRecord skuVideo = new TradeRecord();
					skuVideo.setEndTime(goodsInfo.getGoodsId());
					skuVideo.setCount(4);
					skuVideo.setTitle(videoPath);
					records.add(skuVideo);
				}
				goodsInfo.setSalePrice(4);
			}
			goodsInfo.setSkus(records);
			uploadDialog = ProgressDialog.show(context, null, getResources()
					.getString(R.string.my_uploading));
			// The dialog shown just before stays up until the callback dismisses it; dismissDialog
			// tolerates a null dialog.
			ApiRequests.fetchUploadToken(this, goodsInfo,
					new ReportSubmitCallback(this));
		}
	}

	/**
	 * Recreates the temp directory and writes each image, decoded at reduced scale, as index.jpg.
	 * Three images become 0.jpg, 1.jpg and 2.jpg, so file names follow the order of imgPaths. The
	 * loop stops at the first failed save and reports false, so submitReport returns without
	 * uploading.
	 */
	private boolean compressImages() {
		compressDialog = ProgressDialog.show(context, null, getResources()
				.getString(R.string.my_image_compress));
		String tempPath = FileUtils.getAppDirectory() + "temp";
		File tempFile = new File(tempPath);
		if (tempFile.exists()) {
			FileUtils.deleteRecursively(tempFile);
		}
		FileUtils.createDirectory("temp");
		boolean success = true;
		for (int i = 0; i < imgPaths.size(); i++) {
			bitmap = BitmapUtils.decodeScaledBitmap(imgPaths.get(i));
			if (!BitmapUtils.saveBitmapAsJpeg(bitmap, tempPath
					+ File.separator + i + ".jpg")) {
				success = false;
				dismissDialog(compressDialog);
				Toast.makeText(
						context,
						getResources().getString(
								R.string.image_compress_fail), Toast.LENGTH_SHORT).show();
				break;
			}
		}

		dismissDialog(compressDialog);
		return success;
	}

	/**
	 * Builds the upload order: compressed images first, then videos, then the audio clip. Entries
	 * are added to what the list already holds and nothing here clears it.
	 */
	private void collectAttachments() {
		List<String> tempList = FileUtils.listFilePaths(FileUtils
				.getAppDirectory() + "temp");
		if (tempList != null) {
			if (!tempList.isEmpty()) {
				for (String filePath : tempList)
					attachmentPaths.add(filePath);
			}
		}
		if (!videoPaths.isEmpty()) {
			for (String videoPath : videoPaths)
				attachmentPaths.add(videoPath);
		}
		if (audioPath != null)
			attachmentPaths.add(audioPath);
	}

	/**
	 * Sends only the file at uploadIndex; a missing file reports failure and sends no request. The
	 * response handler receives this activity.
	 */
	final void uploadFile() {

		RequestParams params = new RequestParams();
		params.put("MOD_CSRF_TOKEN", csrfToken);
		params.put("uin", AppUtils.getUinTrimmed());

		try {
			// The multipart field name and the token and uin keys must match what the server
			// expects.
			params.put("Filedata", new File(attachmentPaths.get(uploadIndex)));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			displayResult(false);
			return;
		}
		final String url = "http://reports.example/api/upload/fileupload/of/json";
		AppContext.getHttpClient().post(url, params,
				new ReportInfoResponseHandler(this));
	}

	/**
	 * Sends the title and body as typed plus the comma-joined attachment list built by
	 * appendAttachment; the location label is the static place value.
	 */
	final void saveReportToServer() {
		RequestParams params = new RequestParams();
		params.put("MOD_CSRF_TOKEN", csrfToken);
		params.put("cateid", "1");
		params.put("uin", AppUtils.getUinTrimmed());
		params.put("title", titleEdit.getText().toString());
		params.put("content", contentEdit.getText().toString());
		if (attachmentsBuffer != null)
			params.put("attachments", attachmentsBuffer.toString());
		params.put("location_label", place);
		params.put("source", "4");
		params.put("username", AppUtils.getQqNickname());

		AppContext.getHttpClient().post(
				"http://reports.example/api/report/saveReport/of/json",
				params, new ReportSubmitResponseHandler(this));
	}

	final void openLocationPicker() {
		StatService.trackCustomEvent(context, "60016", "");
		Intent intent = new Intent(context, LocationActivity.class);
		startActivityForResult(intent, 17);
	}

	/**
	 * Opens the picker when there are no images yet; otherwise it shows the existing image panel.
	 * The video and audio tabs below follow the same pattern.
	 */
	final void onImgTabClicked() {
		StatService.trackCustomEvent(context, "60017", "");
		imgTab.setBackgroundResource(R.drawable.img_report_focus);
		videoTab.setBackgroundResource(R.drawable.video_report_normal);
		audioTab.setBackgroundResource(R.drawable.audio_report_normal);
		hideKeyboard(context);
		if (imgCount == 0)
			openImgSelect();
		else
			showImgPanel();
	}

	final void onVideoTabClicked() {
		StatService.trackCustomEvent(context, "60018", "");
		imgTab.setBackgroundResource(R.drawable.img_report_normal);
		videoTab.setBackgroundResource(R.drawable.video_report_focus);
		audioTab.setBackgroundResource(R.drawable.audio_report_normal);
		hideKeyboard(context);
		if (videoCount == 0)
			openVideoRecord();
		else
			showVideoPanel();
	}

	final void onAudioTabClicked() {
		StatService.trackCustomEvent(context, "60019", "");
		imgTab.setBackgroundResource(R.drawable.img_report_normal);
		videoTab.setBackgroundResource(R.drawable.video_report_normal);
		audioTab.setBackgroundResource(R.drawable.audio_report_focus);
		hideKeyboard(context);
		if (audioCount == 0)
			openAudioRecord();
		else
			showAudioPanel();
	}

	/**
	 * Passes the fragment currently shown, as recorded in currentPanel, together with the image
	 * fragment, then records the image panel as current.
	 */
	private void showImgPanel() {
		showTriangle();
		showImgTriangle();
		hideVideoTriangle();
		hideAudioTriangle();
		if (currentPanel == 0)
			switchFragment(R.id.ll_toreport_panel, imgFragment, imgFragment);
		else if (currentPanel == 1)
			switchFragment(R.id.ll_toreport_panel, videoFragment, imgFragment);
		else
			switchFragment(R.id.ll_toreport_panel, audioFragment, imgFragment);
		currentPanel = 0;// 0为imgFragment
		showPanel();

	}

	private void showVideoPanel() {
		showTriangle();
		hideImgTriangle();
		showVideoTriangle();
		hideAudioTriangle();
		if (currentPanel == 0)
			switchFragment(R.id.ll_toreport_panel, imgFragment, videoFragment);
		else if (currentPanel == 1)
			switchFragment(R.id.ll_toreport_panel, videoFragment, videoFragment);
		else
			switchFragment(R.id.ll_toreport_panel, audioFragment, videoFragment);
		currentPanel = 1;// 1为videoFragment
		showPanel();

	}

	private void showAudioPanel() {
		showTriangle();
		hideImgTriangle();
		hideVideoTriangle();
		showAudioTriangle();
		if (currentPanel == 0)
			switchFragment(R.id.ll_toreport_panel, imgFragment, audioFragment);
		else if (currentPanel == 1)
			switchFragment(R.id.ll_toreport_panel, videoFragment, audioFragment);
		else
			switchFragment(R.id.ll_toreport_panel, audioFragment, audioFragment);
		currentPanel = 2;// 2为audioFragment
		showPanel();
	}

	/**
	 * Request code 3 is matched with result code 6 in onActivityResult; the video and audio
	 * launchers below pair 15 with 16 and 5 with 8.
	 */
	private void openImgSelect() {
		intent = new Intent(ToReportActivity.this, ImgSelectActivity.class);
		startActivityForResult(intent, 3);
	}

	private void openVideoRecord() {
		intent = new Intent(ToReportActivity.this, VideoRecordActivity.class);
		startActivityForResult(intent, 15);
	}

	private void openAudioRecord() {

		intent = new Intent(ToReportActivity.this, AudioRecordActivity.class);
		startActivityForResult(intent, 5);
	}

	private void showTriangle() {
		triangleLayout.setVisibility(View.VISIBLE);
	}

	private void showPanel() {
		panelLayout.setVisibility(View.VISIBLE);
	}

	private void showImgTriangle() {
		imgTriangle.setVisibility(View.VISIBLE);
	}

	private void hideImgTriangle() {
		imgTriangle.setVisibility(View.INVISIBLE);
	}

	private void showVideoTriangle() {
		videoTriangle.setVisibility(View.VISIBLE);
	}

	private void hideVideoTriangle() {
		videoTriangle.setVisibility(View.INVISIBLE);
	}

	private void showAudioTriangle() {
		audioTriangle.setVisibility(View.VISIBLE);
	}

	private void hideAudioTriangle() {
		audioTriangle.setVisibility(View.INVISIBLE);
	}

	/**
	 * GONE removes the triangle row from the layout, whereas hiding a single triangle uses
	 * INVISIBLE and keeps its space.
	 */
	public void hideTriangle() {
		triangleLayout.setVisibility(View.GONE);
	}

	/**
	 * Any text or attachment sends the user to the draft prompt (request 19); the screen closes
	 * only after the answer is handled in onActivityResult.
	 */
	final void handleExit() {
		if (hasUnsavedDraft()) {
			intent = new Intent(context, DraftSaveActivity.class);
			startActivityForResult(intent, 19);
		} else {
			finish();
		}
	}

	private boolean hasUnsavedDraft() {
		return !AppUtils.isEmpty(titleEdit) || !AppUtils.isEmpty(contentEdit)
				|| imgCount > 0 || videoCount > 0 || audioCount > 0;
	}

	/**
	 * Sets the flag to "1", replaces the draft file and serializes the title, body, place and
	 * attachment paths, with empty text stored as "". On any failure it shows a toast and stays
	 * open; it finishes only after a successful write.
	 */
	private void saveDraft() {
		FileUtils.writeSerializable("isReportSaved", "1", AppContext.getInstance());
		FileUtils.createDirectory("appdata");
		File reportFile = new File(FileUtils.getAppDirectory() + "appdata"
				+ File.separator + "savedreport.ser");
		if (reportFile.exists()) {
			reportFile.delete();
		}
		try {
			reportFile.createNewFile();
		} catch (Exception e) {
			Toast.makeText(context,
					getResources().getString(R.string.report_save_failed), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		SavedReport report = new SavedReport();
		report.setReportTitle(AppUtils.isEmpty(titleEdit) ? "" : titleEdit
				.getText().toString());
		report.setReportContent(AppUtils.isEmpty(contentEdit) ? "" : contentEdit
				.getText().toString());
		report.setReportPlace(place);
		report.setReportImgPath(getImgPaths());
		report.setReportVideoPath(getVideoPaths());
		report.setReportAudioPath(getAudioPath());
		FileOutputStream outputStream;
		ObjectOutputStream objectOut;
		try {
			outputStream = new FileOutputStream(reportFile);
			objectOut = new ObjectOutputStream(outputStream);
			objectOut.writeObject(report);
			objectOut.close();
			outputStream.close();
			Toast.makeText(context,
					getResources().getString(R.string.report_save_success), Toast.LENGTH_SHORT)
					.show();
		} catch (Exception e) {
			Toast.makeText(context,
					getResources().getString(R.string.report_save_failed), Toast.LENGTH_SHORT)
					.show();
			return;
		}

		finish();
	}

	/**
	 * Runs only when the flag file exists and holds something other than "0". Attachments whose
	 * files have been deleted are dropped.
	 */
	private void loadDraft() {
		// 如果用户保存了报料草稿，读取草稿供用户编辑使用
		String isReportSaved = null;
		if (FileUtils.isInternalFileExists("isReportSaved", AppContext.getInstance())) {
			isReportSaved = (String) FileUtils.readSerializable("isReportSaved", AppContext.getInstance());
		}
		if (isReportSaved != null) {
			if (!isReportSaved.equals("0")) {
				File savedReportFile = new File(FileUtils.getAppDirectory()
						+ "appdata" + File.separator + "savedreport.ser");
				if (savedReportFile.exists()) {
					ObjectInputStream inputStream;
					try {
						inputStream = openDraftStream(savedReportFile);
						SavedReport savedReport = (SavedReport) inputStream
								.readObject();
						String savedTitle = savedReport.getReportTitle();
						String savedContent = savedReport.getReportContent();
						String savedPlace = savedReport.getReportPlace();
						titleEdit.setText(savedTitle);
						contentEdit.setText(savedContent);
						place = savedPlace;

						List<String> tempList = null;
						List<String> savedImgs = savedReport.getReportImgPath();
						// For example, three saved images with one deleted leave two paths, so the
						// count becomes 2 and the incomplete-draft toast is shown; if none remain
						// the static list is cleared.
						if (savedImgs.size() > 0) {
							tempList = new ArrayList<String>();
							for (String imgPath : savedImgs) {
								if (new File(imgPath).exists())
									tempList.add(imgPath);
							}
							if (tempList.size() > 0) {
								ToReportActivity.setImgCount(tempList.size());
								ToReportActivity.setImgPaths(tempList);
							} else {
								ToReportActivity.setImgCount(0);
								imgPaths.clear();
							}
						}
						List<String> tempVideo = null;
						List<String> savedVideos = savedReport
								.getReportVideoPath();
						if (savedVideos.size() > 0) {
							tempVideo = new ArrayList<String>();
							for (String videoPath : savedVideos) {
								if (new File(videoPath).exists())
									tempVideo.add(videoPath);
							}
							// Unlike images, nothing is reset when no saved video file remains, so
							// the count and list keep their defaults.
							if (tempVideo.size() > 0) {
								setVideoCount(tempVideo.size());
								setVideoPaths(tempVideo);
							}
						}
						File audioFile = null;
						String savedAudio = savedReport.getReportAudioPath();
						if (savedAudio != null) {
							audioFile = new File(savedAudio);
							if (audioFile.exists()) {
								setAudioCount(1);
								audioPath = savedAudio;
							}
						}
						// 有文件丢失时提示草稿不完整
						if ((tempList != null && tempList.size() < savedImgs.size())
								|| (tempVideo != null && tempVideo.size() < savedVideos.size())
								|| (audioFile != null && !audioFile.exists())) {
							Toast.makeText(
									context,
									getResources()
											.getString(
													R.string.saved_report_uncomplete),
									Toast.LENGTH_LONG).show();
						}
						// Any read or class error is printed and ignored, so the screen opens with
						// whatever fields were already restored.
						inputStream.close();
					} catch (StreamCorruptedException e) {
						e.printStackTrace();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	// 只允许草稿对象及其字段所用的类型被读取
	private static ObjectInputStream openDraftStream(File file)
			throws IOException {
		// Only SavedReport and java.lang or java.util classes may be deserialized; anything else
		// throws InvalidClassException. Object array names are stripped to their element class
		// first, so "[[Ljava.lang.String;" (dims 2) is checked as java.lang.String, while
		// primitive arrays such as "[I" go straight to the default lookup.
		return new ObjectInputStream(new FileInputStream(file)) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc)
					throws IOException, ClassNotFoundException {
				String name = desc.getName();
				int dims = 0;
				while (dims < name.length() && name.charAt(dims) == '[')
					dims++;
				if (dims > 0) {
					if (dims < name.length() && name.charAt(dims) == 'L'
							&& name.endsWith(";"))
						name = name.substring(dims + 1, name.length() - 1);
					else
						return super.resolveClass(desc);
				}
				if (!name.equals(SavedReport.class.getName())
						&& !name.startsWith("java.lang.")
						&& !name.startsWith("java.util.")) {
					throw new InvalidClassException(desc.getName(),
							"unexpected class in draft");
				}
				return super.resolveClass(desc);
			}
		};
	}

	void dismissDialog(ProgressDialog dialog) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Hides the soft keyboard for the view that currently has focus, before a tab action opens a
	 * panel or another screen.
	 */
	private void hideKeyboard(Context context) {
		/*
		 * 隐藏键盘
		 */
		inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus()
				.getWindowToken(), 0);
	}

	/**
	 * Builds "type_aid" entries joined by commas, leaving a comma off only the last entry or a
	 * single entry. With three attachments: index 0 gives "a_1,", index 1 gives "a_1,b_2,", and
	 * index 2 equals size - 1, so the result is "a_1,b_2,c_3".
	 */
	final void appendAttachment(String type, String aid) {
		if (attachmentsBuffer != null) {
			if (uploadIndex != attachmentPaths.size() - 1)
				attachmentsBuffer.append(type).append("_").append(aid)
						.append(",");
			else
				attachmentsBuffer.append(type).append("_").append(aid);
		} else {
			if (attachmentPaths.size() == 1)
				attachmentsBuffer = new StringBuffer().append(type).append("_")
						.append(aid);
			else
				attachmentsBuffer = new StringBuffer().append(type).append("_")
						.append(aid).append(",");
		}
	}

	/**
	 * Static setters write the shared fields and are called from loadDraft and the decline-draft
	 * path.
	 */
	public static void setImgCount(int count) {
		imgCount = count;
	}

	public void setVideoCount(int count) {
		videoCount = count;
	}

	public void setAudioCount(int count) {
		audioCount = count;
	}

	public static void setImgPaths(List<String> paths) {
		imgPaths = paths;
	}

	public void setVideoPaths(List<String> paths) {
		videoPaths = paths;
	}

	public List<String> getVideoPaths() {
		return videoPaths;
	}

	public int getImgCount() {
		return imgCount;
	}

	public int getVideoCount() {
		return videoCount;
	}

	/*
	 * 返回语音文件的路径
	 */
	public String getAudioPath() {
		return audioPath;
	}

	public void clearAudioPath() {
		audioPath = null;
	}

	public static List<String> getImgPaths() {
		return imgPaths;
	}

	/*
	 * 提示报料是否发表成功
	 */
	final void displayResult(boolean on) {
		if (on) {
			Toast.makeText(context,
					getResources().getString(R.string.to_report_success), Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(context,
					getResources().getString(R.string.to_report_fail), Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * The message goes through the handler, so the tab and badge changes run on the handler's
	 * thread.
	 */
	final void sendHandlerMessage(int stepCode) {
		Message msg = new Message();
		msg.what = stepCode;
		handler.sendMessage(msg);
	}

	/**
	 * Each request code is paired with the result code its child screen returns; other
	 * combinations, and null data, are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 17 && resultCode == 18) {
			if (data != null)
				place = AppUtils.getIntentString("user_position", data);
		}
		if (requestCode == 3 && resultCode == 6) {
			if (data != null) {
				String newPath = AppUtils.getIntentString("shoot_img_path", data);

				// 如果不是从文件夹选择的照片，就添加到图片路径列表中
				if (!newPath.equals("selectedFromFolder")) {
					imgPaths.add(newPath);
					imgCount++;
				}
				showImgPanel();
			}
		}
		if (requestCode == 15 && resultCode == 16) {
			if (data != null) {
				videoPaths.add(AppUtils.getIntentString("recorded_video_path", data));
				videoCount++;
				showVideoPanel();
			}
		}
		if (requestCode == 5 && resultCode == 8) {
			if (data != null) {
				audioPath = AppUtils.getIntentString("recorded_audio_path", data);
				audioCount++;
				showAudioPanel();
			}
		}
		if (requestCode == 19 && resultCode == 20) {
			if (data != null) {
				String str = AppUtils.getIntentString("draft_save", data);
				// Declining resets the flag to "0", deletes the draft file and clears the static
				// image state; otherwise the next screen would start with these images.
				if (str.equals("true")) {
					saveDraft();
				} else {
					FileUtils.writeSerializable("isReportSaved", "0", AppContext.getInstance());
					File reportFile = new File(FileUtils.getAppDirectory()
							+ "appdata" + File.separator + "savedreport.ser");
					if (reportFile.exists()) {
						reportFile.delete();
					}
					imgPaths.clear();
					ToReportActivity.setImgCount(0);
					finish();
				}
			}
		}

		if (requestCode == 21 && resultCode == 22) {
			if (data != null) {
				String str = AppUtils.getIntentString("wifi_set", data);
				if (str.equals("false")) {
					wifiPrompt = false;
				}
			}
		}
	}

}
