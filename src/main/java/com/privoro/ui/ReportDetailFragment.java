/*
 * Shows one report's detail page: a title line, a subtitle, body text, a status label, audio,
 * video and image attachments, replies and an ad banner, all read from the GoodsInfo passed in the
 * fragment arguments. onCreate loads the model, onCreateView builds the view once and keeps it,
 * and inflateView finds every view before bindData fills them. bindData ends by starting the ad
 * request, and bindAd fills the banner when the answer arrives. At most one MediaPlayer is held at
 * a time, shared by the list binding and the audio click handler.
 */
package com.privoro.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.privoro.AppContext;
import com.privoro.R;
import com.privoro.api.ApiRequests;
import com.privoro.d.response.RequestCallback;
import com.privoro.common.AppUtils;
import com.privoro.common.CountFormatter;
import com.privoro.common.DateUtils;
import com.privoro.image.ImageOptions;
import com.privoro.log.AppLogger;
import com.privoro.log.TimeFormatter;
import com.privoro.model.GoodsInfo;
import com.privoro.model.MediaItem;
import com.privoro.model.TradeRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The model and the cached rootView outlive the fragment's view, so a rebuilt view reuses the same
 * widgets.
 */
public class ReportDetailFragment extends Fragment {
    private GoodsInfo newsModel;
    private Bundle arguments;
    private View rootView;
    private LinearLayout replyContentBox;
    private LinearLayout replyContentLayout;
    private LinearLayout replyLayout;
    private LinearLayout attachLayout;
    private LinearLayout adLayout;
    private TextView contentView;
    private TextView commentTitle;
    private TextView statusView;

    private TextView commentSub;

    private ScrollView scrollView;
    private ImageButton yuanButton;
    private LayoutInflater inflater;

    /**
     * mediaPlayer and playerUrl form a pair: playerUrl names the clip the current player was made
     * from, and toggleAudio compares against it.
     */
    private MediaPlayer mediaPlayer = null;
    private String playerUrl;

    /**
     * activity is set first because setupAdLayout, reached through bindData, reads it. The layout
     * is inflated against the pager view only to get its layout params and is not attached, and
     * bindData runs last because it needs every lookup above.
     */
    private View inflateView(LayoutInflater inflater, ViewGroup container, Bundle arguments) {
        activity = getActivity();
        this.inflater = inflater;
        View rootView = inflater.inflate(R.layout.fragment_report_detail, (ViewGroup) getActivity().findViewById(R.id.vp_report_detail), false);
        commentTitle = (TextView) rootView.findViewById(R.id.tv_reportdetail_comment_title);
        commentSub = (TextView) rootView.findViewById(R.id.tv_reportdetail_comment_sub);
        scrollView = (ScrollView) rootView.findViewById(R.id.sc);
        // 广告模块
        adLayout = (LinearLayout) rootView.findViewById(R.id.hbbaoliaoad);
        adImage = (ImageView) rootView.findViewById(R.id.hbbaoliaoadimg);
        adTitleLayout = (LinearLayout) rootView.findViewById(R.id.hbbaoliaoadtitle);
        attachLayout = (LinearLayout) rootView.findViewById(R.id.att_layout);
        replyLayout = (LinearLayout) rootView.findViewById(R.id.report_detail_reply);
        contentView = (TextView) rootView.findViewById(R.id.tv_report_detail_content);
        statusView = (TextView) rootView.findViewById(R.id.tv_report_detail_status);
        replyContentLayout = (LinearLayout) rootView.findViewById(R.id.report_detail_reply_content);
        replyContentBox = (LinearLayout) rootView.findViewById(R.id.reply_content_box);
        yuanButton = (ImageButton) rootView.findViewById(R.id.imagebuttonyuan);
        bindData();
        return rootView;
    }

    /**
     * Reads the "NewsModel" entry of the arguments field. When it is absent, an empty GoodsInfo is
     * used so bindData never works on null.
     */
    private void loadNewsModel(Bundle bundle) {
        newsModel = (GoodsInfo) arguments.getSerializable("NewsModel");
        if (newsModel == null) {
            newsModel = new GoodsInfo();
        }
    }

    /**
     * Hands the URL to whatever app handles ACTION_VIEW for video/mp4; startActivity throws
     * ActivityNotFoundException when no app matches.
     */
    private void openVideo(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/mp4");
        startActivity(intent);
    }

    /**
     * Fills every view from newsModel, builds the attachment and reply rows, then starts the ad
     * request.
     */
    private void bindData() {


        String timeText = DateUtils.formatTime(newsModel.getCreateTime());
        String countText=CountFormatter.formatCommentCount(newsModel.getMinBuy());
        // Null keywords read as "null". The result reads "keywords  time  count"
        // with two-space gaps.
        commentSub.setText(newsModel.getKeywords() + "  " + timeText + "  " + countText);
        Log.d("title", String.valueOf(newsModel.getCoverImage()));
        commentTitle.setText(newsModel.getCoverImage());
        if (!TextUtils.isEmpty(newsModel.getSpecText())) {
            Log.d("ReportDetailFragment", "1111" + newsModel.getSpecText());

            contentView.setText(newsModel.getSpecText());

        }
        // The freight value picks the status text: 3 formats the stock count, 2 formats the
        // weight, and any other value, such as 1, is formatted itself.
        if (newsModel.getFreight() == 3) {

            statusView.setText(TimeFormatter.getDetailStatusText(activity,newsModel.getStockCount()));
        } else if (newsModel.getFreight() == 2) {
            statusView.setText(TimeFormatter.getSubStatusText(activity,newsModel.getWeight()));
        } else {
            statusView.setText(TimeFormatter.getStatusText(activity,newsModel.getFreight()));
        }
        // Only a weight of 2 swaps the button image; other values keep the drawable from the
        // layout.
        if (newsModel.getWeight() == 2) {
            yuanButton.setImageDrawable(getResources().getDrawable(R.drawable.blue_yuan));
        }

        // The stored font size defaults to 17, and setTextSize reads it in scaled pixels.
        int fontSize = AppUtils.getIntPref(getActivity(), "app_font_size", 17);
        contentView.setTextSize(fontSize);
        List<TradeRecord> mediaSets = newsModel.getSkus();
        List<TradeRecord> audio = new ArrayList<TradeRecord>();
        List<TradeRecord> videos = new ArrayList<TradeRecord>();
        List<TradeRecord> images = new ArrayList<TradeRecord>();
        // Records are grouped by kind, so rows appear as all audio, then all video, then all
        // images, whatever the source order. Kinds other than 2, 3 and 4 are dropped.
        if (mediaSets != null && !mediaSets.isEmpty()) {
            for (TradeRecord set : mediaSets) {
                // 媒体类型：3 音频，4 视频，2 图片
                switch (set.getCount()) {
                    case 3: {
                        audio.add(set);
                        break;
                    }
                    case 4: {
                        videos.add(set);
                        break;
                    }
                    case 2: {
                        images.add(set);
                        break;
                    }

                }
            }
        }
        // Clears earlier attachment rows so binding starts from an empty container.
        attachLayout.removeAllViews();

        for (TradeRecord audioRecord : audio) {

            TextView temp = (TextView) inflater.inflate(R.layout.report_audio_item, attachLayout, false);
            // Only one player is held at a time. Each audio entry releases the previous one, so
            // after the loop mediaPlayer belongs to the last audio entry; a click on another
            // audio item makes that item's player in toggleAudio.
            releaseMediaPlayer();
            mediaPlayer = MediaPlayer.create(getActivity(), Uri.parse(audioRecord.getTitle()));
            playerUrl = audioRecord.getTitle();
            // create returns null when the clip cannot be prepared; the item then shows no length.
            if (mediaPlayer != null) {
                // The duration is in milliseconds and integer division drops the rest, so 65432 ms
                // shows as "65'".
                temp.setText(mediaPlayer.getDuration() / 1000 + "'");
                mediaPlayer.setLooping(false);
            }
            temp.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    toggleAudio(audioRecord.getTitle());
                }
            });
            attachLayout.addView(temp);
        }
        // Each button keeps its record as the view tag, and the listener reads the URL back from
        // that tag.
        for (TradeRecord videoRecord : videos) {
            ImageButton temp = (ImageButton) inflater.inflate(R.layout.report_video_item, attachLayout, false);
            temp.setTag(videoRecord);
            temp.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    TradeRecord mediaSet = (TradeRecord) v.getTag();
                    openVideo(mediaSet.getTitle());
                }
            });
            attachLayout.addView(temp);
        }
        // One options object with the report background as placeholder is shared by every image
        // row.
        DisplayImageOptions option = ImageOptions.createOptions(R.drawable.bg_report_detail).build();
        for (TradeRecord imageRecord : images) {
            ImageView temp = (ImageView) inflater.inflate(R.layout.report_image_item, attachLayout, false);
            ImageLoader.getInstance().displayImage(imageRecord.getTitle(), temp, option);
            attachLayout.addView(temp);
        }
        // The reply box is made visible only when replies exist; otherwise it keeps the visibility
        // set in the layout. Each row shows the item's URL value, a tab and the formatted size
        // value, then the title as its text.
        List<MediaItem> reply = newsModel.getImages();
        if (reply != null && !reply.isEmpty()) {
            AppLogger.log("pppp", "xyz follow true ");
            replyContentBox.setVisibility(View.VISIBLE);
            for (MediaItem replyItem : reply) {
                View tempView = inflater.inflate(R.layout.report_reply_item, null);
                TextView nameTimeText = (TextView) tempView.findViewById(R.id.name_time);
                TextView contentText = (TextView) tempView.findViewById(R.id.content);
                nameTimeText.setText(replyItem.getUrl() + "\t" + DateUtils.formatTime(replyItem.getSize()));
                contentText.setText(replyItem.getTitle());
                replyContentLayout.addView(tempView);
            }

        } else {
            AppLogger.log("pppp", "xyz follow null ");
        }

        setupAdLayout();
    }


    /**
     * Clicking the clip that is loaded toggles it: start when idle, otherwise pause and rewind to
     * 0, so the next start plays from the beginning. For example, playing clip A and then clicking
     * B releases A and starts B.
     */
    final void toggleAudio(String url) {
        // Another item's clip is prepared first; a clip that cannot be prepared does nothing.
        if (mediaPlayer == null || !url.equals(playerUrl)) {
            releaseMediaPlayer();
            mediaPlayer = MediaPlayer.create(getActivity(), Uri.parse(url));
            playerUrl = url;
            if (mediaPlayer == null) {
                return;
            }
        }
        if (!mediaPlayer.isPlaying())
            mediaPlayer.start();
        else {
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);
        }
    }

    /**
     * Safe to call when nothing is held; setting the field to null makes toggleAudio create a
     * fresh player next time.
     */
    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * adUrl and adTitle stay null until bindAd runs, and the banner click reads whatever they hold
     * then.
     */
    String adUrl,adTitle;
    private ImageView adImage;
   LinearLayout adTitleLayout;
    private String imgUrl;
    private FragmentActivity activity;

    /**
     * Sizes the banner, wires its click to WebActivity and asks for ad data. It returns true only
     * when the request was sent, which needs a network. The height is width / 2.5, so a 1080 px
     * wide screen gives 432 px.
     */
    private boolean setupAdLayout() {
        boolean requested = false;
        // show ad
        DisplayMetrics dm = new DisplayMetrics();
         activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels; // 屏幕宽度（像素）
        Log.e("ReportDetailFragment", "screenWidth = " + screenWidth);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) adImage.getLayoutParams();
        params.height = (int) (screenWidth / 2.5);
        adImage.setLayoutParams(params);

        adImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("url", adUrl);
                // An empty or null title is replaced by a fixed default before it is passed as
                // "name".
                if (TextUtils.isEmpty(adTitle)) {
                    adTitle="广告";
                }
                Log.d("pppp","url   广告"+  adUrl);
                intent.putExtra("name",adTitle);
                intent.setClass(AppContext.getInstance(), WebActivity.class);
                startActivity(intent);
            }
        });
        if (AppUtils.isNetworkAvailable()) {
            RequestCallback resultCallback = new RequestCallback() {

                // Answers without data, or with data that is not a Map, are ignored and leave the
                // banner empty.
                public void onResult(boolean hasData, Object data) {
                    if (!hasData || data == null) {
                        return;
                    }
                    if (data instanceof Map) {
                        @SuppressWarnings("unchecked")
                        Map<String, Object> infoMap = (Map<String, Object>) data;
                        bindAd(infoMap);
                    }
                }

            };

            requested = true;

            // The response reaches bindAd through the callback above, after this method has
            // returned.
            ApiRequests.fetchAd(activity, resultCallback, 8);
        }
        return requested;
    }

    /**
     * 滚动到最顶部
     */
    public void scrollToTop() {
        if (rootView != null) {
            scrollView.fullScroll(View.FOCUS_UP);
        }
    }

    /**
     * Reads "img_url", "url" and "title" as Strings, so a value of another type throws
     * ClassCastException. The title row appears only after the image has loaded, so a failed load
     * keeps it hidden.
     */
    public void bindAd(Map<String, Object> infoMap) {
        // bind data
        imgUrl = (String) infoMap.get("img_url");
        adUrl = (String) infoMap.get("url");    // 跳转地址
        adTitle = (String) infoMap.get("title");// 广告标题
        AppLogger.log("pp", "xyz img_url = " + imgUrl + " url = " + adUrl+" title = " + adTitle);
        Log.e("pp", String.valueOf(imgUrl));
        ImageLoader.getInstance().displayImage(imgUrl, adImage, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                adTitleLayout.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * On first creation the arguments are copied into a new Bundle. On restore the saved state
     * itself is used, since onSaveInstanceState put all arguments into it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("ReportDetailFragment", "onCreate");
        if (savedInstanceState == null) {
            arguments = getArguments() == null ? new Bundle() : new Bundle(getArguments());
        } else {
            arguments = savedInstanceState;
        }
        loadNewsModel(arguments);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads the arguments, "NewsModel" among them, back from this bundle on restore.
        outState.putAll(arguments);
    }

    /**
     * The view is built only once and then reused. It is removed from any old parent first,
     * because adding a view that still has a parent throws IllegalStateException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d("ReportDetailFragment", "onCreateView");
        if (rootView == null) {
            rootView = inflateView(inflater, container, arguments);
        }
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This frees the current audio player when the fragment is destroyed.
        releaseMediaPlayer();
    }
}
