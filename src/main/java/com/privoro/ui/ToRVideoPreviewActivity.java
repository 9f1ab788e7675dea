/*
 * Previews one attached report video. A thumbnail is the VideoView background until the display
 * button is tapped, and then playback replaces it. Deleting asks CustomConfirmActivity first. Only
 * a confirmed answer returns the video's slot index to the caller. Taps go through
 * ToRVideoPreviewClickListener and end of playback through VideoCompletionListener.
 */
package com.privoro.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.VideoView;

import com.privoro.R;
import com.privoro.common.AppUtils;

/**
 * 报料视频预览：显示缩略图，点击播放，删除前先确认，确认后以结果码26返回视频在面板中的序号
 */
public class ToRVideoPreviewActivity extends BaseActivity {
	VideoView videoView;
	Drawable thumbDrawable;
	View displayButton;
	private String videoPath;
	private int videoIdInPanel;
	private View.OnClickListener clickListener = new ToRVideoPreviewClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_torvideo_preview);
		videoPath = getIntent().getStringExtra("videoPath");
		videoIdInPanel = getIntent().getIntExtra("videoIdInPanel", 0);
		videoView = (VideoView) findViewById(R.id.vv_torvideo_preview);
		displayButton = findViewById(R.id.btn_video_display);
		// MINI_KIND asks for a small frame from the file at videoPath.
		thumbDrawable = new BitmapDrawable(getResources(), ThumbnailUtils.createVideoThumbnail(
				videoPath, MediaStore.Images.Thumbnails.MINI_KIND));
		videoView.setBackground(thumbDrawable);
		videoView.setOnCompletionListener(new VideoCompletionListener(this));
		findViewById(R.id.torvideo_preview_back).setOnClickListener(clickListener);
		findViewById(R.id.btn_video_del).setOnClickListener(clickListener);
		displayButton.setOnClickListener(clickListener);
	}

	final void playVideo() {
		// The play button leaves the layout once playback starts, so it can't be tapped again
		// mid-play.
		displayButton.setVisibility(View.GONE);
		// The thumbnail background is cleared so it doesn't cover the video frames; thumbDrawable
		// itself stays in its field.
		videoView.setBackground(null);
		videoView.setVideoPath(videoPath);
		videoView.start();
	}

	final void confirmDelete() {
		Intent intent = new Intent(this, CustomConfirmActivity.class);
		intent.putExtra("request_source", "ToRVideoPreviewActivity");
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 2 with custom_confirm equal to "true" deletes. The index goes back as text,
		// e.g. slot 1 becomes "1"; any other answer leaves the preview open.
		if (resultCode == 2 && data != null
				&& "true".equals(AppUtils.getIntentString("custom_confirm", data))) {
			AppUtils.finishWithResult(this, "videoDelete", "" + videoIdInPanel, 26);
		}
	}
}
