/*
 * Shows up to eight recorded videos kept by ToReportActivity as square thumbnails with a play
 * mark, in two rows of four with add buttons. initViews sizes the cells once the activity exists,
 * and refreshVideos rebuilds the rows on each resume. The add buttons open VideoRecordActivity as
 * request 15, and a thumbnail opens ToRVideoPreviewActivity as request 25. The results append or
 * remove a path in the shared list and write the list and count back to the activity.
 */
package com.privoro.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privoro.R;
import com.privoro.common.AppUtils;

import java.util.List;

public class VideoPanelFragment extends Fragment {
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
     * Taken from the activity in refreshVideos, so it is null before the first resume;
     * onActivityResult edits it in place, and the tags on the thumbnails index into it.
     */
    List<String> videoPaths = null;
    private View.OnClickListener thumbClickListener = new VideoThumbClickListener(this);
    private View.OnClickListener addClickListener = new AddVideoClickListener(this);

    /**
     * Takes a frame of the given kind from the video, then center-crops it to exactly width by
     * height; OPTIONS_RECYCLE_INPUT recycles the frame once it is cropped.
     */
    private Bitmap createVideoThumbnail(String filePath, int width, int height, int kind) {
        Bitmap bitmap;
        bitmap = ThumbnailUtils.createVideoThumbnail(filePath, kind);
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    private void initViews() {
        context = getActivity();
        availableHeight = (int) ((ToReportActivity) getActivity()).getPanelHeight();
        density = AppUtils.getScreenDensity();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        quarterWidth = screenWidth / 4;
        cellSize = quarterWidth;
        // The cells are a quarter of the screen width. Example: 720 px wide gives 180 px cells and
        // 162 px thumbnails when the panel is taller than 180.
        if (availableHeight > quarterWidth) {
            int thumb_temp = (int) (cellSize * 0.9);
            thumbWidth = thumb_temp;
            thumbHeight = thumb_temp;
        } else {
            // On a shorter panel the thumbnail is two thirds of the panel height times the
            // density: a height of 120 at density 1.5 gives 120.
            int thumb_temp = (int) ((double) (availableHeight * 2 * density) / 3);
            thumbWidth = thumb_temp;
            thumbHeight = thumb_temp;
        }
        row1 = (LinearLayout) getActivity().findViewById(R.id.ll_torvideo_row1);
        row2 = (LinearLayout) getActivity().findViewById(R.id.ll_torvideo_row2);
        rowBottom = (LinearLayout) getActivity().findViewById(R.id.ll_torvideo_rowb);
        addButton1 = (ImageButton) getActivity().findViewById(R.id.btn_torvideo_add1);
        addButton2 = (ImageButton) getActivity().findViewById(R.id.btn_torvideo_add2);
        addLayout1 = (RelativeLayout) getActivity().findViewById(R.id.rl_torvideo_add1);
        // The add cells are cellSize wide and as tall as a thumbnail, matching the video cells
        // beside them.
        addLayout1.setLayoutParams(new LinearLayout.LayoutParams(cellSize, thumbWidth));
        addLayout2 = (RelativeLayout) getActivity().findViewById(R.id.rl_torvideo_add2);
        addLayout2.setLayoutParams(new LinearLayout.LayoutParams(cellSize, thumbWidth));
        addButton1.setOnClickListener(addClickListener);
        addButton2.setOnClickListener(addClickListener);
    }

    /**
     * The index is sent to the preview; when request 25 comes back, onActivityResult removes the
     * entry at the index found under "videoDelete".
     */
    final void openPreview(String path, int position) {
        Intent videoPreviewIntent = new Intent(getActivity(), ToRVideoPreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("videoPath", path);
        bundle.putInt("videoIdInPanel", position);
        videoPreviewIntent.putExtras(bundle);
        startActivityForResult(videoPreviewIntent, 25);
    }

    /**
     * The rows follow the same rules as the image panel: up to four videos in row 1, and the rest
     * in row 2 after the first four. Add button 2 shows from four videos up to seven and is hidden
     * at eight. The image count then overrides the button and bottom-row visibility. The count
     * chooses the branch and the list size bounds the loops, so the two must agree.
     */
    private void refreshVideos() {
        int videoCount = ((ToReportActivity) getActivity()).getVideoCount();
        videoPaths = ((ToReportActivity) getActivity()).getVideoPaths();
        if (videoCount <= 4) {
            if (videoCount < 4) {
                rowBottom.setVisibility(View.GONE);
            } else {
                addButton1.setVisibility(View.GONE);
                rowBottom.setVisibility(View.VISIBLE);
            }
            View[] videoViews = new View[4];
            row1.removeAllViews();
            row2.removeAllViews();
            for (int i = 0; i < videoPaths.size(); i++) {
                videoViews[i] = buildVideoThumbnailView(videoPaths.get(i));
                // The tag is the list index that the thumbnail click listener reads back.
                videoViews[i].setTag(i);
                videoViews[i].setOnClickListener(thumbClickListener);
                row1.addView(videoViews[i]);
            }
        } else {
            if (videoCount < 8) {
                addButton1.setVisibility(View.GONE);
                rowBottom.setVisibility(View.VISIBLE);
                addButton2.setVisibility(View.VISIBLE);
            } else {
                addButton1.setVisibility(View.GONE);
                rowBottom.setVisibility(View.VISIBLE);
                addButton2.setVisibility(View.GONE);
            }
            View[] videoViews = new View[8];
            row1.removeAllViews();
            // Row 1 always takes exactly four entries here, so the list must hold at least four.
            for (int i = 0; i < 4; i++) {
                videoViews[i] = buildVideoThumbnailView(videoPaths.get(i));
                videoViews[i].setTag(i);
                videoViews[i].setOnClickListener(thumbClickListener);
                row1.addView(videoViews[i]);
            }
            row2.removeAllViews();
            for (int i = 4; i < videoPaths.size(); i++) {
                videoViews[i] = buildVideoThumbnailView(videoPaths.get(i));
                videoViews[i].setTag(i);
                videoViews[i].setOnClickListener(thumbClickListener);
                row2.addView(videoViews[i]);
            }
        }
        int imgCount = ((ToReportActivity) getActivity()).getImgCount();
        // With four or more images and fewer than four videos, the bottom row turns INVISIBLE,
        // which keeps its space, and add button 1 stays visible.
        if (imgCount > 3 && videoCount < 4) {
            rowBottom.setVisibility(View.INVISIBLE);
            addButton2.setVisibility(View.INVISIBLE);
            addButton1.setVisibility(View.VISIBLE);
        }
        // With both counts below four, only add button 1 shows and the bottom row takes no space.
        if (imgCount < 4 && videoCount < 4) {

            addButton1.setVisibility(View.VISIBLE);
            rowBottom.setVisibility(View.GONE);
        }
    }

    final void openVideoRecorder() {
        Intent selectVideoIntent = new Intent(context, VideoRecordActivity.class);
        startActivityForResult(selectVideoIntent, 15);
    }

    /**
     * Builds a cellSize square FrameLayout. The centered thumbnail cell is added first and the
     * play icon second, so the icon is drawn on top; swapping the two addView calls would hide the
     * icon.
     */
    public View buildVideoThumbnailView(String videoPath) {
        // MICRO_KIND requests a small frame, which createVideoThumbnail then crops to the
        // thumbnail size.
        Bitmap thumbnail = createVideoThumbnail(videoPath, thumbWidth, thumbHeight, MediaStore.Images.Thumbnails.MICRO_KIND);

        FrameLayout fl = new FrameLayout(getActivity());
        fl.setLayoutParams(new LinearLayout.LayoutParams(cellSize, cellSize));

        LinearLayout ll = new LinearLayout(getActivity());
        ll.setLayoutParams(new LinearLayout.LayoutParams(cellSize, cellSize));
        ll.setGravity(Gravity.CENTER);

        ImageView thumbImage = new ImageView(getActivity());
        thumbImage.setLayoutParams(new LinearLayout.LayoutParams(thumbWidth, thumbWidth));
        thumbImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbImage.setImageBitmap(thumbnail);
        ll.addView(thumbImage);

        ImageView playIcon = new ImageView(getActivity());
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER;
        playIcon.setLayoutParams(param);
        playIcon.setImageResource(R.drawable.video_recorder_play_btn);

        fl.addView(ll);
        fl.addView(playIcon);
        return fl;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The recorder returns result 16 with "recorded_video_path", which is appended. The new
        // count goes back to the activity, and a count of four shows add button 2.
        if (requestCode == 15) {
            if (resultCode == 16) {
                if (data != null) {
                    String videoPath = AppUtils.getIntentString("recorded_video_path", data);
                    videoPaths.add(videoPath);
                    ((ToReportActivity) getActivity()).setVideoPaths(videoPaths);
                    int videoCount = videoPaths.size();
                    ((ToReportActivity) getActivity()).setVideoCount(videoCount);
                    if (videoCount == 4) {
                        addButton2.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        if (requestCode == 25) {
            if (resultCode == 26) {
                if (data != null) {
                    String delVideoIdStr = AppUtils.getIntentString("videoDelete", data);
                    // The preview's index must parse as an int inside the list, or parseInt or
                    // remove throws; remove(int) deletes by position, and an empty list hides the
                    // panel in the activity.
                    int delVideoId = Integer.parseInt(delVideoIdStr);
                    videoPaths.remove(delVideoId);
                    ((ToReportActivity) getActivity()).setVideoPaths(videoPaths);
                    ((ToReportActivity) getActivity()).setVideoCount(videoPaths.size());
                    if (videoPaths.size() == 0) {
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
        return inflater.inflate(R.layout.fragment_torvideo, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Thumbnails are rebuilt on every resume, as in the image panel, so results delivered
        // after onStart (a recorded or deleted video) show.
        refreshVideos();
    }
}
