/*
 * Lists every image MediaStore reports, newest first, in a grid whose adapter shares this
 * activity's paths and selected lists. Taps come back through onImageSelected, which toggles an
 * index while keeping attached plus selected images below 8. Confirm appends the picked paths, in
 * tap order, to the list ToReportActivity.getImgPaths returns, passes its new size to setImgCount,
 * and then finishes.
 */
package com.privoro.common.imgpicker;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.privoro.R;
import com.privoro.common.AppUtils;
import com.privoro.ui.BaseActivity;
import com.privoro.ui.ToReportActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks images of the device (MediaStore) for the report. Confirm adds the chosen paths to
 * ToReportActivity's image list, at most 8 images in all, and answers result 30.
 */
public class ImageFolderActivity extends BaseActivity implements ImagePickListener, View.OnClickListener {

  private final List<String> paths = new ArrayList<String>();
  /**
   * Holds indexes into paths, not the paths themselves, in the order they were tapped.
   */
  private final List<Integer> selected = new ArrayList<Integer>();
  private ImagePickerAdapter adapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_image_folder);
    ((TextView) findViewById(R.id.tv_top_title)).setText(R.string.imgpicker_title);
    findViewById(R.id.btn_to_back).setOnClickListener(this);
    findViewById(R.id.btn_to_back_jt).setOnClickListener(this);
    findViewById(R.id.btn_imgpicker_confirm).setOnClickListener(this);

    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        new String[] { MediaStore.Images.Media.DATA }, null, null,
        MediaStore.Images.Media.DATE_ADDED + " DESC");
    // A null cursor leaves paths empty, so the grid shows nothing.
    if (cursor != null) {
      while (cursor.moveToNext()) {
        paths.add(cursor.getString(0));
      }
      cursor.close();
    }
    adapter = new ImagePickerAdapter(this, paths, selected, this);
    GridView grid = (GridView) findViewById(R.id.gv_imgpicker);
    grid.setAdapter(adapter);
    grid.setOnItemClickListener(adapter);
  }

  @Override
  public void onImageSelected(int index) {
    if (selected.contains(index)) {
      // Integer.valueOf makes this remove(Object); remove(int) would instead drop whatever sits at
      // that position.
      selected.remove(Integer.valueOf(index));
    } else if (ToReportActivity.getImgPaths().size() + selected.size() < 8) {
      selected.add(index);
    } else {
      AppUtils.showToast(this, getString(R.string.imgpicker_max));
    }
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onClick(View v) {
    // The back buttons, and a confirm with nothing selected, reach finish without setting a
    // result.
    if (v.getId() == R.id.btn_imgpicker_confirm && !selected.isEmpty()) {
      List<String> imgPaths = ToReportActivity.getImgPaths();
      for (int index : selected) {
        imgPaths.add(paths.get(index));
      }
      ToReportActivity.setImgCount(imgPaths.size());
      setResult(30, getIntent());
    }
    finish();
  }
}
