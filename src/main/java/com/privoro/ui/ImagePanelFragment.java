/*
 * Shows up to eight images attached to the report as square thumbnails in two rows of four, with
 * add buttons, using the path list and count kept by ToReportActivity. initViews runs once the
 * activity exists; it sizes the cells from the screen width and panel height and binds the views.
 * refreshImages runs on every resume and rebuilds the rows. The add buttons open ImgSelectActivity
 * as request 3, and a thumbnail opens ToRImgPreviewActivity as request 27. The results of both
 * append or remove a path in the shared list and write the list and count back to the activity,
 * and the rows are redrawn at the next resume.
 */
package com.privoro.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privoro.R;
import com.privoro.common.AppUtils;

import java.util.List;

public class ImagePanelFragment extends Fragment {

    private Context context;
    private RelativeLayout addLayout1;
    private RelativeLayout addLayout2;
    private LinearLayout row1;
    private LinearLayout row2;
    private LinearLayout rowBottom;
    private ImageButton addButton1;
    private ImageButton addButton2;
    private int availableHeight;
    private float density;
    private int quarterWidth;
    private int screenWidth;
    private int thumbWidth;
    private int thumbHeight;
    private int cellSize;
    /**
     * Taken from the activity in refreshImages, so it is null before the first resume;
     * onActivityResult edits it, and ImageThumbClickListener reads it by thumbnail index.
     */
    List<String> imagePaths = null;
    private ProgressDialog loadingDialog;
    private View.OnClickListener thumbClickListener = new ImageThumbClickListener(this);
    private View.OnClickListener addClickListener = new ImageAddClickListener(this);

    /**
     * Decodes in two passes: first only the bounds, which fills outWidth and outHeight without a
     * bitmap, then the pixels with a sample size. extractThumbnail then center-crops to exactly
     * width by height and recycles the decoded bitmap.
     */
    private Bitmap createThumbnail(String path, int width, int height) {
        Bitmap srcBitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        srcBitmap = BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        int oriheight = options.outHeight;
        int incrementalHeight = oriheight / height;
        int incrementalWidth = options.outWidth / width;
        int incremental;
        // The smaller of the two ratios is used, so neither decoded side drops below the target.
        // Example: a 4000x3000 image for a 270x270 thumbnail gives ratios 14 and 11, and 11 is
        // used; an image smaller than the target gives 0, which becomes 1.
        if (incrementalWidth >= incrementalHeight) {
            incremental = incrementalHeight;
        } else {
            incremental = incrementalWidth;
        }
        if (incremental > 0) {
            options.inSampleSize = incremental;
        } else {
            options.inSampleSize = 1;
        }
        srcBitmap = BitmapFactory.decodeFile(path, options);
        return ThumbnailUtils.extractThumbnail(srcBitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    private View buildThumbnailView(String path) {
        Bitmap thumbnail = createThumbnail(path, thumbWidth, thumbHeight);
        LinearLayout ll = new LinearLayout(getActivity());
        // Each cell is a cellSize square with the thumbWidth square image centered in it.
        ll.setLayoutParams(new LinearLayout.LayoutParams(cellSize, cellSize));
        ll.setGravity(Gravity.CENTER);

        ImageView thumbImage = new ImageView(getActivity());
        thumbImage.setLayoutParams(new LinearLayout.LayoutParams(thumbWidth, thumbWidth));
        thumbImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbImage.setImageBitmap(thumbnail);
        ll.addView(thumbImage);
        return ll;
    }

    private void initViews() {
        context = getActivity();
        availableHeight = (int) ((ToReportActivity) getActivity()).getPanelHeight();
        density = AppUtils.getScreenDensity();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // The cells are a quarter of the screen width, four per row. Example: 1080 px wide gives
        // 270 px cells, and a panel taller than 270 gives 243 px thumbnails (90 percent).
        quarterWidth = screenWidth / 4;
        cellSize = quarterWidth;
        if (availableHeight > quarterWidth) {
            int thumb_temp = (int) (cellSize * 0.9);
            thumbWidth = thumb_temp;
            thumbHeight = thumb_temp;
        } else {
            // On a shorter panel the thumbnail is two thirds of the panel height times the
            // density: a height of 150 at density 2 gives 200.
            int thumb_temp = (int) ((double) (availableHeight * 2 * density) / 3);
            thumbWidth = thumb_temp;
            thumbHeight = thumb_temp;
        }
        row1 = (LinearLayout) getActivity().findViewById(R.id.ll_torimg_row1);
        row2 = (LinearLayout) getActivity().findViewById(R.id.ll_torimg_row2);
        rowBottom = (LinearLayout) getActivity().findViewById(R.id.ll_torimg_rowb);
        addButton1 = (ImageButton) getActivity().findViewById(R.id.btn_torimg_add1);
        addButton2 = (ImageButton) getActivity().findViewById(R.id.btn_torimg_add2);
        addLayout1 = (RelativeLayout) getActivity().findViewById(R.id.rl_torimg_add1);
        // The add cells are cellSize wide and as tall as a thumbnail.
        addLayout1.setLayoutParams(new LinearLayout.LayoutParams(cellSize, thumbWidth));
        addLayout2 = (RelativeLayout) getActivity().findViewById(R.id.rl_torimg_add2);
        addLayout2.setLayoutParams(new LinearLayout.LayoutParams(cellSize, thumbWidth));
        addButton1.setOnClickListener(addClickListener);
        addButton2.setOnClickListener(addClickListener);
    }

    /**
     * The index is sent to the preview; when request 27 comes back, onActivityResult removes the
     * entry at the index found under "imageDelete".
     */
    final void openPreview(String path, int position) {
        Intent imgPreviewIntent = new Intent(getActivity(), ToRImgPreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("imagePath", path);
        bundle.putInt("imageIdInPanel", position);
        imgPreviewIntent.putExtras(bundle);
        startActivityForResult(imgPreviewIntent, 27);
    }

    /**
     * Up to four images all go in row 1; at exactly four, add button 1 is hidden and the bottom
     * row is shown with add button 2. More than four fills row 1 with the first four and row 2
     * with the rest, and add button 2 is hidden at eight. The video count then overrides the
     * button visibility. The count chooses the branch and the list size bounds the loops, so the
     * two must agree.
     */
    private void refreshImages() {
        loadingDialog = ProgressDialog.show(getActivity(), null, AppUtils.getString(getActivity(), R.string.my_loading));
        int imagecount = ((ToReportActivity) getActivity()).getImgCount();
        imagePaths = ((ToReportActivity) getActivity()).getImgPaths();
        if (imagecount <= 4) {
            if (imagecount < 4) {
                rowBottom.setVisibility(View.GONE);
            } else {
                addButton1.setVisibility(View.GONE);
                rowBottom.setVisibility(View.VISIBLE);
            }
            View[] imgViews = new View[4];
            row1.removeAllViews();
            row2.removeAllViews();
            for (int i = 0; i < imagePaths.size(); i++) {
                imgViews[i] = buildThumbnailView(imagePaths.get(i));
                // The tag is the list index that ImageThumbClickListener reads back.
                imgViews[i].setTag(i);
                imgViews[i].setOnClickListener(thumbClickListener);
                row1.addView(imgViews[i]);
            }
        } else {
            if (imagecount < 8) {
                addButton1.setVisibility(View.GONE);
                rowBottom.setVisibility(View.VISIBLE);
                addButton2.setVisibility(View.VISIBLE);
            } else {
                addButton1.setVisibility(View.GONE);
                rowBottom.setVisibility(View.VISIBLE);
                addButton2.setVisibility(View.GONE);
            }
            View[] imgViews = new View[8];
            row1.removeAllViews();
            // Row 1 always takes exactly four entries here, so the list must hold at least four.
            for (int i = 0; i < 4; i++) {
                imgViews[i] = buildThumbnailView(imagePaths.get(i));
                imgViews[i].setTag(i);
                imgViews[i].setOnClickListener(thumbClickListener);
                row1.addView(imgViews[i]);
            }
            row2.removeAllViews();
            for (int i = 4; i < imagePaths.size(); i++) {
                imgViews[i] = buildThumbnailView(imagePaths.get(i));
                imgViews[i].setTag(i);
                imgViews[i].setOnClickListener(thumbClickListener);
                row2.addView(imgViews[i]);
            }
        }
        int videoCount = ((ToReportActivity) getActivity()).getVideoCount();
        if (imagecount < 4 && videoCount < 4) {
            addButton1.setVisibility(View.VISIBLE);
            rowBottom.setVisibility(View.GONE);
        }
        // With fewer than four images but four or more videos, the bottom row becomes INVISIBLE
        // instead of GONE, so it keeps its space.
        if (imagecount < 4 && videoCount > 3) {
            addButton2.setVisibility(View.INVISIBLE);
            addButton1.setVisibility(View.VISIBLE);
            rowBottom.setVisibility(View.INVISIBLE);
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    final void openImageSelector() {
        Intent selectImageIntent = new Intent(context, ImgSelectActivity.class);
        startActivityForResult(selectImageIntent, 3);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The selector returns result 6 with "shoot_img_path", which is either a path to append or
        // "selectedFromFolder", which adds nothing here. The new count goes back to the activity,
        // and a count of four shows add button 2.
        if (requestCode == 3) {
            if (resultCode == 6) {
                if (data != null) {
                    String returnString = AppUtils.getIntentString("shoot_img_path", data);
                    if (!returnString.equals("selectedFromFolder")) {
                        imagePaths.add(returnString);
                        ((ToReportActivity) getActivity()).setImgPaths(imagePaths);
                        int imageCount = imagePaths.size();
                        ((ToReportActivity) getActivity()).setImgCount(imageCount);
                        if (imageCount == 4) {
                            addButton2.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
        if (requestCode == 27) {
            if (resultCode == 28) {
                if (data != null) {
                    String delImageIdString = AppUtils.getIntentString("imageDelete", data);
                    // The preview's index must parse as an int inside the list, or parseInt or
                    // remove throws; remove(int) deletes by position, and an empty list hides the
                    // panel in the activity.
                    int delImageId = Integer.parseInt(delImageIdString);
                    imagePaths.remove(delImageId);
                    ((ToReportActivity) getActivity()).setImgPaths(imagePaths);
                    ((ToReportActivity) getActivity()).setImgCount(imagePaths.size());
                    if (imagePaths.size() == 0) {
                        ((ToReportActivity) getActivity()).hideTriangle();
                        ((ToReportActivity) getActivity()).hidePanel();
                    }
                }
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_torimg, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissed here as well so the dialog is not left showing over a paused screen.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshImages();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


}
