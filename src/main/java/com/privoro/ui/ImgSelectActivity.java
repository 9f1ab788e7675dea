/*
 * Lets the user pick an image from a folder browser or take one with the camera app. The result
 * goes back through AppUtils.finishWithResult with key shoot_img_path and result code 6. The
 * camera route writes to a file chosen beforehand in imageFile; the folder route returns only a
 * marker string. A touch outside the window closes the screen.
 */
package com.privoro.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.privoro.R;
import com.privoro.common.AppUtils;
import com.privoro.common.FileUtils;
import com.privoro.common.imgpicker.ImageFolderActivity;

import java.io.File;

public class ImgSelectActivity extends BaseActivity {
	
	private Button galleryButton;
	private Button cameraButton;
	private Context context;
	File imageFile = null;
	private View.OnClickListener clickListener = new ImgSelectClickListener(this);
	
	final void openGallery() {
		Intent intent = new Intent();
		intent.setClass(context, ImageFolderActivity.class);
		// Request code 29; onActivityResult answers it only when the folder screen returns result
		// code 30 with data.
		startActivityForResult(intent, 29);
	}
	
	final void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String filePath = FileUtils.getAppDirectory() + "image";
		FileUtils.createDirectory("image");
		// Named IMG_ plus the current time in milliseconds, under the app's image directory, which
		// is created first.
		imageFile = new File(filePath, "IMG_" + System.currentTimeMillis() + ".jpg");
		Uri imageUri = Uri.fromFile(imageFile);
		// EXTRA_OUTPUT makes the camera app write the full image to this file instead of returning
		// it in the result intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, 11);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The returned path is the file chosen in openCamera.
		if (requestCode == 11 && resultCode == RESULT_OK) {
			String fileName = imageFile.getAbsolutePath();
			AppUtils.finishWithResult(context, "shoot_img_path", fileName, 6);
			finish();
		}

		if (requestCode == 29 && resultCode == 30 && data != null) {
			// Returns the fixed string selectedFromFolder instead of a path; the chosen images are
			// not part of this result.
			AppUtils.finishWithResult(context, "shoot_img_path", "selectedFromFolder", 6);
			finish();
		}

	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (AppUtils.isOutsideTouch(this, event)) {
				finish();
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_img_select);
		this.context = this;
		// The camera app may outlast this screen; the file it writes to comes back with the state.
		if (savedInstanceState != null)
			imageFile = (File) savedInstanceState.getSerializable("imageFile");
		galleryButton = (Button)findViewById(R.id.btn_imgselect_op1);
		cameraButton = (Button)findViewById(R.id.btn_imgselect_op2);
		galleryButton.setText(AppUtils.getString(context, R.string.pic_from_gallery));
		cameraButton.setText(AppUtils.getString(context, R.string.pic_from_take));
        galleryButton.setOnClickListener(clickListener);
        cameraButton.setOnClickListener(clickListener);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so onCreate can restore it after recreation; null is stored when no shot was
		// started.
		outState.putSerializable("imageFile", imageFile);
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
