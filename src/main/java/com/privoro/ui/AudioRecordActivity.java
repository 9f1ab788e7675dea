/*
 * Records microphone audio as 16 kHz mono 16-bit PCM in numbered segment files and encodes them
 * into one MP3 whose path goes back to the caller. startRecording, stopRecording and
 * resumeRecording steer recording threads through the volatile recording flag. recordAudio writes
 * the next temp<n>.pcm until that flag drops, so each pause closes one segment and each resume
 * opens the next. encodeToMp3 ends the last segment, joins all segments into temp.pcm and converts
 * it with FLameUtils, after which finishWithResult returns the path with result code 8. While
 * recording, the loop stores a mean-square volume that updateLevelBackground maps to one of four
 * background images.
 */
package com.privoro.ui;

import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.pocketdigi.utils.FLameUtils;
import com.privoro.R;
import com.privoro.common.AppUtils;
import com.privoro.common.FileNameUtil;
import com.privoro.common.FileUtils;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;

public class AudioRecordActivity extends BaseActivity {

	private final String logTag = "AudioRecordActivity";
	FrameLayout recordLayout;
	private ImageButton recordButton;
	private ImageButton saveButton;
	private MediaPlayer promptPlayer;
	/**
	 * Volatile because the UI thread clears it while the recording loop reads it on another
	 * thread; the loop sees the change after its current read returns.
	 */
	volatile boolean recording = false;
	Context context;
	/**
	 * Toggled between 1 and 2 by advanceState; it is 0 only before the first start.
	 */
	int state = 0;
	private String recordedPath;
	/**
	 * Number for the next segment file; recordAudio uses it and then adds one, so after n segments
	 * it is n+1 and encodeToMp3 reads temp1.pcm to temp<n>.pcm.
	 */
	private int segmentIndex = 1;

	ProgressBar progressBar = null;
	AudioRecordTask encodeTask = null;
	private Thread recordThread;// 当前录音片段的线程

	private final int recordingState = 1;
	private final int pausedState = 2;
	private final int savingState = 3;
	private final int finishedState = 4;

	/**
	 * Bounds on the mean-square volume used by updateLevelBackground. Example: samples all at ±200
	 * give 40000, which lies between 10000 and 50000 and picks audio_record3.
	 */
	private int lowLevelThreshold = 10000;
	private int midLevelThreshold = 50000;
	private int highLevelThreshold = 100000;
	private int maxLevelThreshold = 300000;

	private int volume;

	boolean started = false;

	int sampleRate = 16000;
	int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
	File tempFile = null;
	int[] levelDrawables = {R.drawable.audio_record1,R.drawable.audio_record2,R.drawable.audio_record3,
			R.drawable.audio_record4,R.drawable.audio_record5};

	Handler handler = new AudioRecordHandler(this);

	private View.OnClickListener clickListener = new AudioRecordClickListener(this);

	private void initViews() {
		context = this;
		recordLayout= (FrameLayout) this.findViewById(R.id.fl_audio_record);
		recordButton = (ImageButton) this.findViewById(R.id.btn_audio_record);
		saveButton = (ImageButton) this.findViewById(R.id.btn_audio_save);

		recordButton.setOnClickListener(clickListener);
		saveButton.setOnClickListener(clickListener);
		promptPlayer = MediaPlayer.create(context, R.raw.audio_record_prompt);

		progressBar = (ProgressBar)this.findViewById(R.id.pb_audio_record);
	}

	final void finishWithResult() {
		Intent intent = getIntent();
		Bundle bundle = new Bundle();
		bundle.putString("recorded_audio_path", this.recordedPath);
		intent.putExtras(bundle);
		// Result code 8 with extra recorded_audio_path; the launching intent is reused as the
		// result, and recordedPath is null unless encodeToMp3 has run.
		setResult(8, intent);
		this.finish();
	}

	final void startRecording() {
		advanceState();

		switch (this.state) {
			case recordingState:
				noOp();
				break;
			case pausedState:
				noOp();
				break;
		};

		this.started = true;
		this.recordButton.setBackgroundResource(R.drawable.audio_record_pause);
		this.saveButton.setBackgroundResource(R.drawable.btn_audio_record_finish);
		// Set before the thread starts, so the loop does not see false on its first check.
		this.recording = true;
		(recordThread = new Thread(new AudioRecordRunnable(this))).start();
	}

	/**
	 * Only clears the flag: the loop leaves after the read in progress, then stops the recorder
	 * and closes the segment file, and resumeRecording waits for that through join.
	 */
	final void stopRecording() {
		advanceState();

		switch (this.state) {
			case recordingState:
				noOp();
				break;
			case pausedState:
				noOp();
				break;
		};

		recordLayout.setBackgroundResource(R.drawable.audio_record1);
		this.recordButton.setBackgroundResource(R.drawable.audio_record_continue);
		this.recording = false;
	}

	final void resumeRecording() {
		advanceState();

		switch (this.state) {
			case recordingState:
				noOp();
				break;
			case pausedState:
				noOp();
				break;
		};
		this.recordButton.setBackgroundResource(R.drawable.audio_record_pause);
		// Each resume records into a new segment on its own thread, once the last segment's
		// thread has seen the pause and closed its file.
		try {
			recordThread.join();
		} catch (InterruptedException e) {
		}
		this.recording = true;
		(recordThread = new Thread(new AudioRecordResumeRunnable(this))).start();
	}

	// Toggles the state between 1 and 2
	private void advanceState() {
		// Example: 0 becomes 1, 1 becomes 2, and 2 becomes 1.
		state = state % 2;
		state++;
	}

	private void noOp() {

	}

	/**
	 * The four tests cover disjoint ranges, so each call sets exactly one image; any volume of
	 * 100000 or more shows audio_record5.
	 */
	final void updateLevelBackground(){
		if (this.volume < this.lowLevelThreshold) {
			recordLayout.setBackgroundResource(R.drawable.audio_record2);
		}

		if (this.volume >= this.lowLevelThreshold && this.volume < this.midLevelThreshold) {
			recordLayout.setBackgroundResource(R.drawable.audio_record3);
		}

		if (this.volume >= this.midLevelThreshold && this.volume < this.highLevelThreshold) {
			recordLayout.setBackgroundResource(R.drawable.audio_record4);
		}

		if (this.volume >= this.highLevelThreshold) {
			recordLayout.setBackgroundResource(R.drawable.audio_record5);
		}


	}

	final void encodeToMp3(){
		// Ends the loop of the segment still being written, so the join below can return.
		this.recording = false;
		// The last segment is complete only once its thread has closed the file.
		try {
			recordThread.join();
		} catch (InterruptedException e) {
		}
		String path = FileUtils.getAppDirectory()+"audio";

		try {
			// Concatenate all recorded PCM segments into one file
			FileOutputStream fos = new FileOutputStream(path+"/temp.pcm");
			FileInputStream fis = null;
			// Segments that were never created or cannot be read are skipped, and the rest are
			// appended in number order.
			for (int i = 1 ; i < this.segmentIndex; i++) {
				File file = new File(path+"/temp"+i+".pcm");
				if (!file.exists() || !file.canRead()) {
					continue;
				}
				fis = new FileInputStream(file);
				int count;
				byte[] buf = new byte[8192];
				while ((count = fis.read(buf)) > 0) {
					fos.write(buf, 0, count);
				}
				fis.close();
			}

			fos.flush();
			fos.close();

		} catch (Exception e) {
		}

		FLameUtils lameUtils = new FLameUtils(1, sampleRate, 32);
		String timestamp = FileNameUtil.getTimestamp();
		// Example: timestamp T gives <app directory>audio/AID_T.mp3, next to temp.pcm.
		this.recordedPath = path+"/" +"AID_" + timestamp + ".mp3";
		lameUtils.raw2mp3(path+"/temp.pcm", recordedPath);
	}

	final void recordAudio() {

		if (FileUtils.isSdCardMounted()) {

			Timer timer =new Timer();
			VolumeTimerTask timertask = new VolumeTimerTask(this);
			// VolumeTimerTask runs now and then every 200 ms on the timer's own thread while the
			// segment records.
			timer.schedule(timertask,0,200);

			String path = FileUtils.getAppDirectory()+"audio";
			final String tempFilePath = path+"/temp"+this.segmentIndex+".pcm";
			tempFile = new File(tempFilePath);

			// Incremented before the file is written, so a segment whose file fails still counts.
			this.segmentIndex++;

			// A file left with the same number from an earlier session is removed so the segment
			// starts empty.
			if (tempFile.exists()) {
				tempFile.delete();
			}
			FileUtils.createDirectory("audio");
			try {
				tempFile.createNewFile();
			} catch (IOException e) {
				AppUtils.logError(logTag, "Failed to create file " + tempFile.toString());
				finish();
			}

			DataOutputStream dos = null;
			AudioRecord audioRecord = null;
			try {
				FileOutputStream os = new FileOutputStream(tempFile);
				BufferedOutputStream bos = new BufferedOutputStream(os);
				dos = new DataOutputStream(bos);


				int bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);

				short[] buffer = new short[bufferSize];

				audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat, bufferSize);

				int readSize = 0;
				audioRecord.startRecording();

				while (this.recording) {

					readSize = audioRecord.read(buffer, 0, bufferSize);

					// A read of zero or an error code ends the segment and posts finishedState (4)
					// to the handler.
					if (readSize < 0 || readSize == 0) {
						Message message = new Message();
						message.what = finishedState;
						handler.sendMessage(message);
						return;
					}

					for (int i = 0; i < readSize; i++) {
						// writeShort stores each sample as two bytes, high byte first.
						dos.writeShort(buffer[i]);
					}

					long v = 0;

					for (int i = 0; i < readSize; i++) {
						// Each product is at most 32768², which fits in an int; the sum over the
						// buffer is kept in a long.
						v += buffer[i] * buffer[i];
					}

					// Mean square of the buffer's samples; for example, 1000 samples whose squares
					// sum to 2,000,000 give 2000.
					this.volume = (int) (v / (float) readSize);
				}

				audioRecord.stop();
				dos.close();
			} catch (Throwable t) {
				Log.e("AudioRecord", "Recording Failed");
			} finally {
				// On every way out, the early return above included, the recorder and the file
				// are let go.
				if (audioRecord != null)
					audioRecord.release();
				try {
					if (dos != null)
						dos.close();
				} catch (IOException e) {
				}
			}

		}else {
			AppUtils.logError(logTag, AppUtils.getString(this.context, R.string.sdcard_unavailable));
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A touch outside the window is consumed and the screen stays open.
			if (AppUtils.isOutsideTouch(this, event)) {
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onBackPressed() {
		// Back works only while segmentIndex is 1, that is before any segment file has been
		// opened.
		if (this.segmentIndex <= 1) {
			super.onBackPressed();
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_audio_record);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.segmentIndex = 1;
		promptPlayer.stop();
		promptPlayer.release();
		promptPlayer = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
