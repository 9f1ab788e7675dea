/*
 * Records video from the device camera into the app's video directory and hands the file path back
 * to the caller. onCreate and onStart open the back camera and keep a MediaRecorder ready, and
 * surfaceCreated starts the preview on the SurfaceView. startRecording configures the recorder for
 * the current camera and starts it. onStop releases both. The camera and recorder are static
 * fields shared by every instance, and the listener classes read package-visible fields such as
 * isRecord, chronometer and handler.
 */
package com.privoro.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.privoro.AppContext;
import com.privoro.R;
import com.privoro.common.AppUtils;
import com.privoro.common.FileNameUtil;
import com.privoro.common.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * 视频录制
 * 
 */
public class VideoRecordActivity extends BaseActivity implements
		SurfaceHolder.Callback {

	static MediaRecorder m_recorder = null;
	private static Camera m_camera = null;

	private File videoFile;

	private SurfaceView mSurfaceView;
	private SurfaceHolder mSurfaceHolder;
	Button recordButton;
	Button switchCameraBtn;
	/**
	 * Only facing is used, to track the open camera; a new CameraInfo has facing 0, which is
	 * CAMERA_FACING_BACK and matches the back camera opened first.
	 */
	private Camera.CameraInfo info = null;
	/**
	 * Stays 0 below Gingerbread, which keeps toggleCamera from switching.
	 */
	int cameraCount = 0;
	Context context;
	Chronometer chronometer;
	ImageView iv_recordImage;
	TextView tv_countDown;
	// 录制状态
	boolean isRecord = false; // 是否正在录像
	int countdownSeconds = 10;// 倒计时秒数
	// 录制界面
	private final int stateIdle = 1; // 录制状态的状态 ：空闲
	private final int stateRecording = 2; // 录制
	private final int stateDone = 3; // 在预览

	String countdownText = null;// 倒计时文字

	/**
	 * 关闭当前相机，打开指定的摄像头并重新开始预览
	 */
	private void openCamera(int side) {

		// Precondition: m_camera is open; it is released first so the device camera is free before
		// Camera.open(side).
		m_camera.stopPreview();
		m_camera.release();
		m_camera = null;

		m_camera = Camera.open(side);
		// The preview is turned 90 degrees; startRecording sets the matching orientation hint on
		// the recorded file.
		m_camera.setDisplayOrientation(90);
		try {
			m_camera.setPreviewDisplay(mSurfaceHolder); // 通过surfaceview显示取景画面
		} catch (IOException e) {
			e.printStackTrace();
		}

		m_camera.startPreview();
	}

	final void finishWithResult() {
		// Returns result code 16 with the absolute path under recorded_video_path; videoFile must
		// already have been set by startRecording.
		Intent intent = getIntent();
		Bundle bundle = new Bundle();
		bundle.putString("recorded_video_path", videoFile.getAbsolutePath());
		intent.putExtras(bundle);
		this.setResult(16, intent);
		finish();
	}

	@SuppressLint("InlinedApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	final void toggleCamera() {
		// Switching needs exactly two cameras, and info.facing is flipped after the new camera
		// opens so later orientation hints follow it.
		if (cameraCount == 2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			if (info.facing == CameraInfo.CAMERA_FACING_BACK) {
				openCamera(CameraInfo.CAMERA_FACING_FRONT);
				info.facing = CameraInfo.CAMERA_FACING_FRONT;
			} else {
				openCamera(CameraInfo.CAMERA_FACING_BACK);
				info.facing = CameraInfo.CAMERA_FACING_BACK;
			}
		}

	}

	private void releaseRecorder() {
		// Nulling the field after release is what lets onStart create a fresh recorder.
		if (m_recorder != null) {
			m_recorder.reset();
			m_recorder.release();
			m_recorder = null;
		}
	}

	private void releaseCamera() {
		if (m_camera != null) {
			m_camera.stopPreview();
			m_camera.release();
			m_camera = null;
		}
	}

	public Camera openDefaultCamera() {
		// Returns null instead of throwing when no camera can be opened, and callers check for
		// that to show the open_camera_failed toast.
		Camera cam = null;
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
				cam = Camera.open();
			} else {
				cam = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
			}
		} catch (Exception ignored) {

		}

		return cam;
	}

	/**
	 * 
	 * @Title: startRecording
	 * @Description: 开始录制视频
	 */
	public void startRecording() {

		// The steps follow MediaRecorder's required order: sources, output format, then size, rate
		// and encoders, then output file, prepare and start. Calls out of order throw, and the
		// catch then releases the recorder and closes the screen.
		try {
			FileUtils.createDirectory("video");

			String path = FileUtils.getAppDirectory() + "video"
					+ File.separator;

			videoFile = new File(path + "VID_"
					+ FileNameUtil.generateName() + ".mp4");

			// A name that already exists is deleted so recording starts from an empty file.
			if (videoFile.exists()) {
				videoFile.delete();
			}

			videoFile.createNewFile();

			// The camera must be unlocked before the recorder can take it over through setCamera.
			m_camera.unlock();
			m_recorder.setCamera(m_camera);

			m_recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			m_recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			m_recorder
					.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			m_recorder.setVideoSize(640, 480);
			m_recorder.setVideoFrameRate(15);
			m_recorder
					.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			m_recorder
					.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			// Caps a clip at 60 seconds; reaching the cap is reported to the RecordInfoListener
			// set in onCreate or onStart.
			m_recorder.setMaxDuration(60 * 1000);
			if (AppUtils.isGingerbreadOrLater()) {
				Class<?> cameraInfoClass = null;
				try {
					cameraInfoClass = Class
							.forName("android.hardware.Camera$CameraInfo");
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				if (cameraInfoClass != null) {
					// The hint tells players how to rotate the clip: 90 for the back camera and
					// 270 for the front one, as tracked in info.facing.
					if (info.facing == CameraInfo.CAMERA_FACING_BACK) {
						m_recorder.setOrientationHint(90);
					} else {
						m_recorder.setOrientationHint(270);
					}
				}
			}

			// step 5:指定文件保存的路径。
			m_recorder.setOutputFile(videoFile.getAbsolutePath());
			
			m_recorder.setPreviewDisplay(mSurfaceHolder.getSurface());

			m_recorder.prepare();
			m_recorder.start(); // 开始录制

			chronometer.setBase(SystemClock.elapsedRealtime());
			chronometer.start();

			isRecord = true;
		} catch (IOException | RuntimeException e) {
			releaseRecorder();

			e.printStackTrace();
			finish();
		}

	}

	@Override
	public void onBackPressed() {
		// Back is swallowed while isRecord is true; otherwise the normal back handling runs.
		if (!isRecord) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_record);
		context = this;

		// step 1:开启相机资源
		m_camera = openDefaultCamera();

		// Setup stops here, so none of the views, info or recorder are created on this path.
		if (m_camera == null) {
			AppUtils.showToast(AppContext.getInstance(), AppUtils
					.getString(context, R.string.open_camera_failed));
			finish();
			return;
		}
		m_camera.setDisplayOrientation(90);

		info = new CameraInfo();
		tv_countDown = (TextView) findViewById(R.id.tv_countdown);
		iv_recordImage = (ImageView) findViewById(R.id.iv_video_record);

		chronometer = (Chronometer) findViewById(R.id.cn_video_record);
		chronometer
				.setOnChronometerTickListener(new RecordChronometerListener(
						this));

		mSurfaceView = (SurfaceView) findViewById(R.id.sv_videorecord);
		mSurfaceHolder = mSurfaceView.getHolder();
		mSurfaceHolder.addCallback(this);
		// Surfaces before Honeycomb need the push-buffers type to show a camera preview.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		recordButton = (Button) findViewById(R.id.btn_startrecord);
		switchCameraBtn = (Button) findViewById(R.id.btn_switchcamera);
		/**
		 * step 2:创建MediaRecorder
		 */
		try {
			m_recorder = new MediaRecorder();

		} catch (Exception e) {
			AppUtils.showToast(
					AppContext.getInstance(),
					AppUtils.getString(context,
							R.string.open_camera_failed));
			finish();
			return;
		}
		
		// 当有多个摄像头的时候，适配切换摄像头
		if (AppUtils.isGingerbreadOrLater()) {
			cameraCount = Camera.getNumberOfCameras();
		}

		/**
		 * 1：如果录制视频就触发按键事件。 2:如果停止视频录制就触发按键事件
		 */
		recordButton.setOnClickListener(new RecordToggleListener(this));

		switchCameraBtn.setOnClickListener(new RecordCameraSwitchListener(this));


		m_recorder.setOnInfoListener(new RecordInfoListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		// On first start the camera from onCreate is still open and this is skipped; after onStop
		// released it, the back camera is reopened here.
		if (m_camera == null) {
			m_camera = openDefaultCamera();
			// 重新打开的是后置摄像头
			info.facing = CameraInfo.CAMERA_FACING_BACK;
		}
		// 摄像头被其他应用占用时无法录像
		if (m_camera == null) {
			AppUtils.showToast(AppContext.getInstance(), AppUtils
					.getString(context, R.string.open_camera_failed));
			finish();
			return;
		}
		m_camera.setDisplayOrientation(90);
		// onStop 释放了 MediaRecorder，回到本界面时重新创建
		if (m_recorder == null) {
			m_recorder = new MediaRecorder();
			m_recorder.setOnInfoListener(new RecordInfoListener(this));
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		releaseRecorder();
		releaseCamera();
		// 录制中离开时录像已中止，回到未录制状态
		if (isRecord) {
			isRecord = false;
			chronometer.stop();
			recordButton.setBackgroundResource(R.drawable.video_recorder_start_btn);
			switchCameraBtn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Preview can only start once the surface exists; this runs after onStart, so the
			// camera reopened there is the one shown.
			m_camera.setPreviewDisplay(mSurfaceHolder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		m_camera.startPreview();

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The camera is freed with its surface, and onStart opens it again when the screen
		// returns.
		releaseCamera();
	}

	Handler handler = new VideoRecordHandler(this);

	
	int[] dotDrawables = { R.drawable.video_record_dot1,
			R.drawable.video_record_dot2 };
	int dotIndex = 0;
}
