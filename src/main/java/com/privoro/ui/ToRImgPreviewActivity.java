/*
 * Shows one attached report image and lets the user open all attachments or delete this one. The
 * slot index received as imageIdInPanel is held until the confirm screen answers and is then
 * handed back to the caller. Back and delete taps both go through ToRImgPreviewClickListener.
 */
package com.privoro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.privoro.R;
import com.privoro.common.AppUtils;
import com.privoro.common.BitmapUtils;

import java.util.ArrayList;

/**
 * 报料图片预览：显示图片，删除前先确认，确认后以结果码28返回图片在面板中的序号
 */
public class ToRImgPreviewActivity extends BaseActivity {
	private int imageIdInPanel;
	private View.OnClickListener clickListener = new ToRImgPreviewClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_torimg_preview);
		// Defaults to 0 when the extra is absent, so a delete would then name the first slot.
		imageIdInPanel = getIntent().getIntExtra("imageIdInPanel", 0);
		ImageView imageView = (ImageView) findViewById(R.id.iv_torimg_preview);
		imageView.setImageBitmap(BitmapUtils.decodeScaledBitmap(getIntent().getStringExtra("imagePath")));
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ToRImgPreviewActivity.this, PiclistPreviewActivity.class)
						.putStringArrayListExtra("picList", new ArrayList<String>(ToReportActivity.getImgPaths())));
			}
		});
		findViewById(R.id.torimg_preview_back).setOnClickListener(clickListener);
		findViewById(R.id.btn_img_del).setOnClickListener(clickListener);
	}

	final void confirmDelete() {
		Intent intent = new Intent(this, CustomConfirmActivity.class);
		intent.putExtra("request_source", "ToRImgPreviewActivity");
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelling or closing the confirm screen leaves this preview open. requestCode is not
		// checked, and the index goes back as text, e.g. slot 3 becomes "3".
		if (resultCode == 2 && data != null
				&& "true".equals(AppUtils.getIntentString("custom_confirm", data))) {
			AppUtils.finishWithResult(this, "imageDelete", "" + imageIdInPanel, 28);
		}
	}
}
