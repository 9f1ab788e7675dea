/*
 * Plays back the one audio clip held by ToReportActivity. It shows the clip length in seconds,
 * animates a wave icon while the clip plays, and offers deletion. onResume builds a new
 * MediaPlayer from the activity's path and schedules PlaybackProgressTask on a Timer. That task
 * posts message codes to PlaybackHandler, which changes the icon. Taps on the bar go through
 * PlayerClickListener, either to togglePlayback or to openConfirmPage. onPause cancels the timer,
 * and onDestroy releases the player.
 */
package com.privoro.ui;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privoro.R;
import com.privoro.common.AppUtils;

import java.util.Timer;

public class AudioPlayFragment extends Fragment {
    // To-Report Audio play bar
    private Context context;
    private RelativeLayout playLayout;
    private TextView durationText;
    private ImageButton deleteButton;
    ImageView waveIcon;
    MediaPlayer mediaPlayer;
    String audioPath = null;
    private int durationSeconds;
    private Timer progressTimer;
    /**
     * Message codes shared with PlaybackProgressTask, which sends them, and PlaybackHandler, whose
     * switch expects 1 for a playing tick and 2 for stopped; a change here needs the same change
     * in the handler.
     */
    int playingWhat = 1;
    int pausedWhat = 2;
    /**
     * Set by the handler on the first stopped message, so the task sends that message once per
     * stop instead of every tick; togglePlayback clears it when playback starts.
     */
    boolean playbackEnded = false;
    int[] waveFrames = {R.drawable.audio_play_s1, R.drawable.audio_play_s2, R.drawable.audio_play_s3};
    int frameIndex = 0;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so icon
     * changes triggered from the timer thread run on that thread.
     */
    Handler handler = new PlaybackHandler(this);
    private View.OnClickListener clickListener = new PlayerClickListener(this);

    /**
     * The views are looked up in the activity's hierarchy, so this must run from
     * onActivityCreated, after the fragment layout is attached.
     */
    private void bindViews() {
        playLayout = (RelativeLayout) getActivity().findViewById(R.id.bg_audio_play);
        waveIcon = (ImageView) getActivity().findViewById(R.id.mk_audio);
        durationText = (TextView) getActivity().findViewById(R.id.tv_audio_length);
        deleteButton = (ImageButton) getActivity().findViewById(R.id.btn_audio_del);

        playLayout.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 23 is the confirm page from openConfirmPage; only result 2 with "custom_confirm"
        // equal to "true" removes the clip from the activity and hides the panel.
        if (requestCode == 23) {
            if (resultCode == 2) {
                if (data != null && AppUtils.getIntentString("custom_confirm", data).equals("true")) {
                    ((ToReportActivity) getActivity()).clearAudioPath();
                    ((ToReportActivity) getActivity()).setAudioCount(0);
                    ((ToReportActivity) getActivity()).hideTriangle();
                    ((ToReportActivity) getActivity()).hidePanel();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_toraudio, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (progressTimer != null) {
            progressTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The path is read again on every resume, and any earlier player is released first, so a
        // clip that changed while paused is the one that plays.
        audioPath = ((ToReportActivity) getActivity()).getAudioPath();
        if (audioPath != null) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayer = MediaPlayer.create(context, Uri.parse(audioPath));
        }
        // No clip, or one the player cannot open: the bar stays silent.
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setLooping(false);
        // Truncated to whole seconds: a 5800 ms clip shows 5'.
        durationSeconds = mediaPlayer.getDuration() / 1000;
        durationText.setText(durationSeconds + "'");
        // A new Timer is needed on each resume because onPause cancels the old one, and a
        // cancelled java.util.Timer accepts no tasks; this one ticks every 200 ms.
        progressTimer = new Timer();
        progressTimer.schedule(new PlaybackProgressTask(this), 0, 200);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    final void nextFrame() {
        waveIcon.setBackgroundResource(waveFrames[frameIndex % 3]);
        frameIndex++;
    }

    final void togglePlayback() {
        if (mediaPlayer == null) {
            return;
        }
        // A tap while idle starts playback; a tap while playing pauses and rewinds to 0, so it
        // acts as a stop.
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            playbackEnded = false;
        } else {
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);
        }
    }

    final void openConfirmPage() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.audio_isplaying), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(context, CustomConfirmActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("request_source", "ToRAudioPanel");
            intent.putExtras(bundle);
            startActivityForResult(intent, 23);
        }
    }

    /**
     * Called from onDestroy. The field is null after release, and stays null if no player was made.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
