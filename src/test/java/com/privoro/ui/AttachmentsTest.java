/*
 * Drives the report compose screen through each attachment flow: shooting and picking photos,
 * recording and previewing videos, recording audio in segments, deleting each kind behind a
 * confirm screen, and publishing all of them. Each child activity is built from the intent its
 * parent started, and its result is handed back by hand with the lifecycle a device would run in
 * between: pause for dialog-like children, stop and restart for full-screen ones. MediaProvider
 * serves the media store, the shadow classes make the camera or the recorder fail on demand, and
 * ToneSource feeds the audio recorder a steady tone in real time. setUp clears ToReportActivity's
 * static image list and count, so no picks carry over from one test to the next.
 */
package com.privoro.ui;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.privoro.R;
import com.privoro.TestSupport;
import com.privoro.common.FileUtils;
import com.privoro.common.imgpicker.ImageFolderActivity;
import com.privoro.stub.StubServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Compose attachments: photos, video, audio, and publishing them. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentsTest {

  /** The device's media store: image rows whose DATA is a file path. */
  public static class MediaProvider extends ContentProvider {
    /**
     * Paths are kept newest first, because insert adds at index 0. A row's URI number is the list
     * size right after its insert, so it stays valid as later rows push the row back. For example,
     * the first insert gets /1 at index 0; after a second insert it sits at index 1, and openFile
     * reads index 2 - 1 = 1.
     */
    final List<String> data = new ArrayList<>();

    @Override public boolean onCreate() { return true; }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
      // Projection, selection and order are ignored: every query lists all paths, newest first.
      for (String path : data) cursor.addRow(new Object[] {path});
      return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      data.add(0, values.getAsString(MediaStore.Images.Media.DATA));
      return Uri.withAppendedPath(uri, String.valueOf(data.size()));
    }

    /** The scan a file:// camera output gets on its way out (Intent.migrateExtraStreamToClipData). */
    @Override
    public Bundle call(String method, String path, Bundle extras) {
      ContentValues values = new ContentValues();
      values.put(MediaStore.Images.Media.DATA, path);
      Bundle out = new Bundle();
      // The bundle carries the content URI that the insert just made, under EXTRA_STREAM.
      out.putParcelable(Intent.EXTRA_STREAM, insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
      return out;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
      // Reverses the numbering from insert: URI number n is found at index size - n.
      String path = data.get(data.size() - Integer.parseInt(uri.getLastPathSegment()));
      return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }

    @Override public String getType(Uri uri) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
  }

  private StubServer server;
  private ActivityController<ToReportActivity> compose;

  @Before
  public void setUp() throws Exception {
    server = TestSupport.startServer();
    // These are static fields, so each test resets them before any compose screen reads them.
    ToReportActivity.setImgPaths(new ArrayList<String>());
    ToReportActivity.setImgCount(0);
    // Registered under the media store's authority, so the app's resolver queries and inserts
    // reach this provider.
    Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    // Mounted storage lets code that checks the storage state go on to use the external directory.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
  }

  @After
  public void tearDown() {
    server.stop();
  }

  /** Logs in and opens the compose screen from the My tab's row. */
  private ToReportActivity openCompose() {
    MainActivity main = UserCenterTest.loginFromMyTab();
    main.findViewById(R.id.ll_my_doreport).performClick();
    // The compose screen is built from the exact intent the My tab's row started, so its extras
    // match a real launch.
    compose = Robolectric.buildActivity(ToReportActivity.class, shadowOf(main).getNextStartedActivity())
        .setup().windowFocusChanged(true); // a device focuses the new window; Robolectric does not
    // A short idle runs tasks that setup and the focus change posted.
    TestSupport.idle(100);
    EditText title = (EditText) compose.get().findViewById(R.id.tv_toreport_title);
    title.requestFocus();
    shadowOf(compose.get()).setCurrentFocus(title); // Robolectric's getCurrentFocus does not follow focus
    // The publish test later finds this title in the saved report.
    title.setText("路口积水");
    return compose.get();
  }

  /** Writes a small picture file, as the camera or the gallery would hold it. */
  static File writeImage(File file, int color) throws Exception {
    // Creates DCIM and other parent folders on first use.
    file.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(file)) {
      writeImage(out, color);
    }
    return file;
  }

  static void writeImage(OutputStream out, int color) {
    // A 64 by 48 single-colour JPEG at quality 90 gives a small image file that is real and not
    // empty.
    Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(color);
    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
  }

  /** Puts n pictures in the gallery. */
  private void fillGallery(int n) throws Exception {
    for (int i = 0; i < n; i++) {
      // Each picture gets its own opaque colour: 0xff000000 keeps alpha full and i * 9000 varies
      // the RGB bits, so i = 1 gives 0xff002328.
      File f = writeImage(new File(Environment.getExternalStorageDirectory(), "DCIM/p" + i + ".jpg"), 0xff000000 | i * 9000);
      ContentValues values = new ContentValues();
      values.put(MediaStore.Images.Media.DATA, f.getAbsolutePath());
      // Each insert puts the path at the head of the provider's list, so the query lists the
      // newest picture first.
      compose.get().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
  }

  /** The last activity the given one started for a result. */
  private static ShadowActivity.IntentForResult started(Activity from) {
    // Each call takes the next recorded start, so calls must follow the order in which the
    // activities were started.
    return shadowOf(from).getNextStartedActivityForResult();
  }

  /** Builds the activity a request started. */
  private static <T extends Activity> T build(Class<T> cls, ShadowActivity.IntentForResult req) {
    // Fails early if the request targets a different activity than the one the caller expects.
    assertEquals(cls.getName(), req.intent.getComponent().getClassName());
    return Robolectric.buildActivity(cls, req.intent).setup().get();
  }

  /** Hands a finished child's result back to the activity that started it. */
  private static void answer(Activity parent, ShadowActivity.IntentForResult req, Activity child) {
    // The child must already have called finish; the result code and intent it set are then
    // delivered to the parent's onActivityResult.
    assertTrue(child.isFinishing());
    shadowOf(parent).receiveResult(req.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    // idle(0) pumps the looper once, so tasks posted from onActivityResult run before the caller
    // asserts.
    TestSupport.idle(0);
  }

  /** Returns to the compose screen from a dialog child: result, resume. */
  private void answerAfterPause(ShadowActivity.IntentForResult req, Activity child) {
    // Pause, result, resume is the order for a child that leaves the parent partly visible.
    compose.pause();
    answer(compose.get(), req, child);
    compose.resume();
    TestSupport.idle(0);
  }

  /** Returns to the compose screen from a full-screen child: restart, result, resume. */
  private void answerAfterStop(ShadowActivity.IntentForResult req, Activity child) {
    // Stop and restart before the result match a parent that the child covered completely.
    compose.pause().stop().restart();
    answer(compose.get(), req, child);
    compose.resume();
    TestSupport.idle(0);
  }

  private String badge(int id) {
    TextView badge = (TextView) compose.get().findViewById(id);
    // A hidden badge counts as empty text, so "" means there are no items of that kind.
    return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
  }

  private int thumbs() {
    // Thumbnails are split over two rows; their sum is the total shown.
    return ((ViewGroup) compose.get().findViewById(R.id.ll_torimg_row1)).getChildCount()
        + ((ViewGroup) compose.get().findViewById(R.id.ll_torimg_row2)).getChildCount();
  }

  /** Opens the image tab's picker and picks the gallery's pictures at the given positions. */
  private ImageFolderActivity pickFromGallery(ShadowActivity.IntentForResult selectReq, int... positions) {
    ImgSelectActivity select = build(ImgSelectActivity.class, selectReq);
    select.findViewById(R.id.btn_imgselect_op1).performClick();
    ShadowActivity.IntentForResult folderReq = started(select);
    ImageFolderActivity folder = build(ImageFolderActivity.class, folderReq);
    GridView grid = (GridView) folder.findViewById(R.id.gv_imgpicker);
    // Each position is clicked with id equal to the position and no view, in the order given.
    for (int p : positions) grid.performItemClick(null, p, p);
    folder.findViewById(R.id.btn_imgpicker_confirm).performClick();
    // The results are answered innermost first: the folder returns to the picker, then the picker
    // returns to the compose screen.
    answer(select, folderReq, folder);
    answerAfterPause(selectReq, select);
    return folder;
  }

  @Test
  public void photosFromCameraAndGalleryUpToEight() throws Exception {
    ToReportActivity activity = openCompose();
    // Nine pictures give one more than the gallery picks the limit allows after the camera photo.
    fillGallery(9);
    activity.findViewById(R.id.fl_img_panel).performClick();
    ShadowActivity.IntentForResult selectReq = started(activity);
    ImgSelectActivity select = build(ImgSelectActivity.class, selectReq);
    select.findViewById(R.id.btn_imgselect_op2).performClick();
    ShadowActivity.IntentForResult cameraReq = started(select);
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cameraReq.intent.getAction());
    // The picker chooses where the shot goes; the test writes a JPEG to that URI through the
    // resolver, as the camera app would.
    Uri out = cameraReq.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    try (OutputStream camera = select.getContentResolver().openOutputStream(out)) {
      writeImage(camera, 0xff3366cc);
    }
    // The camera returns RESULT_OK with no data, so the picker has to find the photo at the URI it
    // handed out.
    shadowOf(select).receiveResult(cameraReq.intent, Activity.RESULT_OK, null);
    answerAfterPause(selectReq, select);
    assertEquals("1", badge(R.id.tv_num_pic));
    assertEquals(1, thumbs());
    // The stored path must point to a file that actually has content.
    assertTrue(new File(ToReportActivity.getImgPaths().get(0)).length() > 0);

    // The panel's add button opens the picker again; the gallery gives seven more, the ninth is refused.
    activity.findViewById(R.id.btn_torimg_add1).performClick();
    // One camera photo plus eight picks makes nine; the eighth pick, at position 7, is refused
    // with the limit toast, which leaves eight.
    ImageFolderActivity folder = pickFromGallery(started(activity), 0, 1, 2, 3, 4, 5, 6, 7);
    assertEquals(folder.getString(R.string.imgpicker_max), ShadowToast.getTextOfLatestToast());
    assertEquals("8", badge(R.id.tv_num_pic));
    assertEquals(8, thumbs());
    // With eight photos the second row's add button is hidden.
    assertEquals(View.GONE, activity.findViewById(R.id.btn_torimg_add2).getVisibility());
  }

  @Test
  public void cameraPhotoSurvivesThePickerBeingRecreated() throws Exception {
    ActivityController<ImgSelectActivity> c = Robolectric.buildActivity(ImgSelectActivity.class).setup();
    c.get().findViewById(R.id.btn_imgselect_op2).performClick();
    ShadowActivity.IntentForResult cameraReq = started(c.get());
    // The result below goes to the rebuilt instance, so the output location must come through the
    // saved state.
    c.recreate(); // turned, or let go for memory, while the camera app is in front
    try (OutputStream camera = c.get().getContentResolver().openOutputStream(
        (Uri) cameraReq.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
      writeImage(camera, 0xff3366cc);
    }
    shadowOf(c.get()).receiveResult(cameraReq.intent, Activity.RESULT_OK, null);
    // The rebuilt picker finishes with result code 6 and a shot path that points to the written
    // file.
    assertEquals(6, shadowOf(c.get()).getResultCode());
    assertTrue(new File(shadowOf(c.get()).getResultIntent().getStringExtra("shoot_img_path")).length() > 0);
  }

  @Test
  public void photoPreviewDeleteAsksFirst() throws Exception {
    ToReportActivity activity = openCompose();
    fillGallery(2);
    activity.findViewById(R.id.fl_img_panel).performClick();
    pickFromGallery(started(activity), 0, 1);
    assertEquals("2", badge(R.id.tv_num_pic));
    // The second pick's path is saved to check that deleting the first leaves this one.
    String kept = ToReportActivity.getImgPaths().get(1);

    ((ViewGroup) activity.findViewById(R.id.ll_torimg_row1)).getChildAt(0).performClick();
    ShadowActivity.IntentForResult previewReq = started(activity);
    ToRImgPreviewActivity preview = build(ToRImgPreviewActivity.class, previewReq);
    preview.findViewById(R.id.btn_img_del).performClick();
    ShadowActivity.IntentForResult confirmReq = started(preview);
    CustomConfirmActivity confirm = build(CustomConfirmActivity.class, confirmReq);
    assertEquals(confirm.getString(R.string.imagerecord_del_prompt),
        ((TextView) confirm.findViewById(R.id.tv_audiodel_title)).getText().toString());
    // Cancelling the confirm must leave the preview open.
    confirm.findViewById(R.id.btn_audiodel_cancel).performClick();
    answer(preview, confirmReq, confirm);
    assertTrue(!preview.isFinishing());

    preview.findViewById(R.id.btn_img_del).performClick();
    confirmReq = started(preview);
    confirm = build(CustomConfirmActivity.class, confirmReq);
    confirm.findViewById(R.id.btn_audiodel_confirm).performClick();
    answer(preview, confirmReq, confirm);
    // After the confirm, the preview has finished; it covered the compose screen, so the
    // stop-and-restart return is used.
    answerAfterStop(previewReq, preview);
    assertEquals("1", badge(R.id.tv_num_pic));
    assertEquals(1, thumbs());
    // The remaining path has moved up to index 0.
    assertEquals(kept, ToReportActivity.getImgPaths().get(0));
  }
  /** Records a video from the video tab's recorder; returns its path. */
  private String recordVideo(ShadowActivity.IntentForResult recordReq) {
    VideoRecordActivity recorder = build(VideoRecordActivity.class, recordReq);
    recorder.findViewById(R.id.btn_startrecord).performClick();
    // While recording, the camera switch is hidden.
    assertEquals(View.INVISIBLE, recorder.findViewById(R.id.btn_switchcamera).getVisibility());
    // The second click stops recording and sets the result with the file path.
    recorder.findViewById(R.id.btn_startrecord).performClick();
    String path = shadowOf(recorder).getResultIntent().getStringExtra("recorded_video_path");
    assertTrue(new File(path).exists());
    answerAfterStop(recordReq, recorder);
    return path;
  }

  /** Opens the video thumbnail's preview, plays it, and deletes it through the confirm. */
  private void previewAndDeleteVideo(int index, String path) {
    ToReportActivity activity = compose.get();
    ((ViewGroup) activity.findViewById(R.id.ll_torvideo_row1)).getChildAt(index).performClick();
    ShadowActivity.IntentForResult previewReq = started(activity);
    // The preview receives the video's path in the "videoPath" extra.
    assertEquals(path, previewReq.intent.getStringExtra("videoPath"));
    ToRVideoPreviewActivity preview = build(ToRVideoPreviewActivity.class, previewReq);
    preview.findViewById(R.id.btn_video_display).performClick();
    // Starting playback hides the display button; the test reads both fields directly.
    assertEquals(View.GONE, preview.displayButton.getVisibility());
    assertTrue(preview.videoView.isPlaying());

    preview.findViewById(R.id.btn_video_del).performClick();
    ShadowActivity.IntentForResult confirmReq = started(preview);
    CustomConfirmActivity confirm = build(CustomConfirmActivity.class, confirmReq);
    confirm.findViewById(R.id.btn_audiodel_confirm).performClick();
    answer(preview, confirmReq, confirm);
    answerAfterStop(previewReq, preview);
  }

  @Test
  public void videoRecordPreviewAndDelete() {
    ToReportActivity activity = openCompose();
    activity.findViewById(R.id.fl_video_panel).performClick();
    String first = recordVideo(started(activity));
    assertEquals("1", badge(R.id.tv_num_video));
    activity.findViewById(R.id.btn_torvideo_add1).performClick();
    String second = recordVideo(started(activity));
    assertEquals("2", badge(R.id.tv_num_video));
    ViewGroup row = (ViewGroup) activity.findViewById(R.id.ll_torvideo_row1);
    // Both videos are in the first row.
    assertEquals(2, row.getChildCount());

    previewAndDeleteVideo(0, first);
    assertEquals("1", badge(R.id.tv_num_video));
    assertEquals(1, row.getChildCount());
    previewAndDeleteVideo(0, second);
    assertEquals("", badge(R.id.tv_num_video));
    assertTrue(activity.getVideoPaths().isEmpty());
    // With no video left, the badge is hidden and the whole attachment panel is gone.
    assertEquals(View.GONE, activity.findViewById(R.id.ll_toreport_panel).getVisibility());
  }

  /** A camera that another app can take while the recorder is in the background. */
  @Implements(Camera.class)
  public static class HeldCamera extends ShadowCamera {
    /**
     * A static flag that open checks; the test sets it before the activity reaches its camera
     * call.
     */
    static boolean held;

    @Implementation
    protected static Camera open(int id) {
      // Throws the way the platform does when another app holds the camera.
      if (held) throw new RuntimeException("Fail to connect to camera service");
      return ShadowCamera.open(id);
    }
  }

  /** A recorder the device cannot start, e.g. at a video size it does not support. */
  @Implements(MediaRecorder.class)
  public static class FailingRecorder extends ShadowMediaRecorder {
    @Implementation
    protected void start() {
      // Every start fails, as it would on a device that rejects the recorder's settings.
      throw new RuntimeException("start failed.");
    }
  }

  @Test
  @Config(shadows = HeldCamera.class)
  public void videoRecorderLeftAndReturnedTo() {
    // Reset at the start because the flag is static.
    HeldCamera.held = false;
    ActivityController<VideoRecordActivity> c = Robolectric.buildActivity(VideoRecordActivity.class).setup();
    View button = c.get().findViewById(R.id.btn_startrecord);
    button.performClick();
    c.pause().stop(); // a call comes in while recording
    c.restart().resume();
    button.performClick(); // records anew
    // Starting a new recording after returning must not close the screen.
    assertFalse(c.get().isFinishing());
    button.performClick();
    assertTrue(new File(shadowOf(c.get()).getResultIntent().getStringExtra("recorded_video_path")).exists());

    c = Robolectric.buildActivity(VideoRecordActivity.class).setup();
    c.pause().stop();
    // The camera is held before restart, so reopening it on return fails.
    HeldCamera.held = true;
    c.restart();
    // The failure is shown as a toast and the screen closes.
    assertEquals(c.get().getString(R.string.open_camera_failed), ShadowToast.getTextOfLatestToast());
    assertTrue(c.get().isFinishing());
  }

  @Test
  @Config(shadows = FailingRecorder.class)
  public void videoRecorderThatCannotStartClosesTheScreen() {
    VideoRecordActivity recorder = Robolectric.buildActivity(VideoRecordActivity.class).setup().get();
    recorder.findViewById(R.id.btn_startrecord).performClick();
    // An exception from start closes the screen instead of leaving it open.
    assertTrue(recorder.isFinishing());
  }

  /** A microphone that hears a 440 Hz tone in real time; counts the samples it gave. */
  static class ToneSource implements ShadowAudioRecord.AudioRecordSource {
    final AtomicInteger samples = new AtomicInteger();

    @Override
    public int readInShortArray(short[] buf, int offset, int size, boolean blocking) {
      // Each read gives at most 1600 samples. At 16000 samples a second that is 100 ms, and the
      // sleep of n / 16 ms matches it: 1600 / 16 = 100.
      int n = Math.min(size, 1600);
      for (int i = 0; i < n; i++) {
        // Amplitude 8000 is well inside the 16-bit range; the phase uses the running count, so the
        // tone stays continuous across reads and segments.
        buf[offset + i] = (short) (8000 * Math.sin(samples.getAndIncrement() * 2 * Math.PI * 440 / 16000));
      }
      try {
        Thread.sleep(n / 16);
      } catch (InterruptedException e) {
        // An interrupted read gives back no samples.
        return 0;
      }
      return n;
    }
  }

  /** Records with a pause and a resume, then saves; returns the recorder, finished. */
  private AudioRecordActivity recordAudio(ShadowActivity.IntentForResult recordReq, ToneSource tone) throws Exception {
    // The source is set before the recorder is built, so every read comes from this tone.
    ShadowAudioRecord.setSource(tone);
    AudioRecordActivity recorder = build(AudioRecordActivity.class, recordReq);
    View record = recorder.findViewById(R.id.btn_audio_record);
    record.performClick();
    // More than 8000 samples is just over half a second of audio.
    TestSupport.waitFor(() -> tone.samples.get() > 8000, 5000);
    record.performClick(); // pause: the segment's last read ends within 100 ms
    // The 500 ms idle lets the last read finish; the 300 ms after it must add nothing, which shows
    // that reading has stopped.
    TestSupport.idle(500);
    int paused = tone.samples.get();
    TestSupport.idle(300);
    assertEquals(paused, tone.samples.get());
    record.performClick(); // resume
    // A second half-second segment after the resume.
    TestSupport.waitFor(() -> tone.samples.get() > paused + 8000, 5000);
    recorder.findViewById(R.id.btn_audio_save).performClick();
    // Saving completes asynchronously, so the test waits up to 10 seconds for the screen to
    // finish.
    assertTrue(TestSupport.waitFor(recorder::isFinishing, 10000));
    return recorder;
  }

  @Test
  public void audioWithPauseSavesOneMp3PlaysAndDeletes() throws Exception {
    // Every data source reports a 300 ms clip, so the player can prepare and play.
    ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
    ToReportActivity activity = openCompose();
    activity.findViewById(R.id.fl_audio_panel).performClick();
    ShadowActivity.IntentForResult recordReq = started(activity);
    ToneSource tone = new ToneSource();
    AudioRecordActivity recorder = recordAudio(recordReq, tone);
    String mp3 = shadowOf(recorder).getResultIntent().getStringExtra("recorded_audio_path");
    assertTrue(mp3.endsWith(".mp3"));
    File wav = new File(mp3 + ".wav");
    // The MP3 is decoded to WAV with the jump3r decoder; exit code 0 means it parsed.
    assertEquals(0, new de.sciss.jump3r.Main().run(new String[] {"--decode", "--quiet", mp3, wav.getPath()}));
    // The WAV header is 44 bytes and each 16-bit sample takes 2 bytes; for example, 35244 bytes
    // gives (35244 - 44) / 2 = 17600 samples.
    long decodedSamples = (wav.length() - 44) / 2;
    // The decoded length must be within one read, 1600 samples, of what the tone produced across
    // both segments, so no segment was lost or doubled.
    assertTrue(decodedSamples + " of " + tone.samples.get(), Math.abs(decodedSamples - tone.samples.get()) < 1600);

    answerAfterPause(recordReq, recorder);
    assertEquals("1", badge(R.id.tv_num_audio));
    // The compose screen keeps the path the recorder returned.
    assertEquals(mp3, activity.getAudioPath());
    View play = activity.findViewById(R.id.bg_audio_play);
    play.performClick();
    AudioPlayFragment player =
        (AudioPlayFragment) activity.getSupportFragmentManager().findFragmentById(R.id.ll_toreport_panel);
    assertTrue(player.mediaPlayer.isPlaying());
    activity.findViewById(R.id.btn_audio_del).performClick();
    // Deleting during playback is refused with a toast, and no confirm opens.
    assertEquals(activity.getString(R.string.audio_isplaying), ShadowToast.getTextOfLatestToast());
    // A second click stops playback before the real delete.
    play.performClick();

    activity.findViewById(R.id.btn_audio_del).performClick();
    ShadowActivity.IntentForResult confirmReq = started(activity);
    CustomConfirmActivity confirm = build(CustomConfirmActivity.class, confirmReq);
    confirm.findViewById(R.id.btn_audiodel_confirm).performClick();
    answerAfterPause(confirmReq, confirm);
    assertEquals("", badge(R.id.tv_num_audio));
    // Confirming clears the stored path as well as the badge.
    assertEquals(null, activity.getAudioPath());
  }

  @Test
  public void audioPausedAndResumedAtOnceClosesTheFirstSegment() {
    ToneSource tone = new ToneSource();
    ShadowAudioRecord.setSource(tone);
    View record = Robolectric.buildActivity(AudioRecordActivity.class).setup().get().findViewById(R.id.btn_audio_record);
    record.performClick();
    TestSupport.waitFor(() -> tone.samples.get() > 8000, 5000);
    record.performClick(); // pause
    // The two clicks come back to back, with no idle between them.
    record.performClick(); // and resume at once
    File first = new File(FileUtils.getAppDirectory() + "audio/temp1.pcm");
    // The first segment's size right after the resume.
    long length = first.length();
    TestSupport.idle(500);
    // The size is unchanged after 500 ms, so the first segment was closed and new samples went
    // elsewhere.
    assertEquals(length, first.length());
    // Pausing again stops the reading thread before the test ends.
    record.performClick();
    TestSupport.idle(300);
  }

  @Test
  public void audioThePlayerCannotOpenStaysAndCanBeDeleted() throws Exception {
    // A null media info makes every data source fail to open in the player.
    ShadowMediaPlayer.setMediaInfoProvider(ds -> null);
    ToReportActivity activity = openCompose();
    activity.findViewById(R.id.fl_audio_panel).performClick();
    ShadowActivity.IntentForResult recordReq = started(activity);
    File clip = new File(activity.getCacheDir(), "AID_1.mp3");
    // An empty clip is enough, since the player cannot open it anyway.
    new FileOutputStream(clip).close();
    compose.pause();
    // The path is returned in the same extra the recorder uses, with result code 8.
    shadowOf(activity).receiveResult(recordReq.intent, 8, new Intent().putExtra("recorded_audio_path", clip.getPath()));
    compose.resume();
    TestSupport.idle(0);
    assertEquals("1", badge(R.id.tv_num_audio));
    activity.findViewById(R.id.bg_audio_play).performClick();
    activity.findViewById(R.id.btn_audio_del).performClick();
    // After the failed play, delete still leads to the confirm screen instead of being refused as
    // playing.
    assertEquals(CustomConfirmActivity.class.getName(), started(activity).intent.getComponent().getClassName());
    // The compose screen is taken through destroy while the failed player is still attached.
    compose.pause().stop().destroy();
  }

  @Test
  public void publishWithOneOfEachKindStoresAll() throws Exception {
    ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
    ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    // The app sees an active Wi-Fi connection when it publishes.
    shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    ToReportActivity activity = openCompose();
    fillGallery(1);
    activity.findViewById(R.id.fl_img_panel).performClick();
    pickFromGallery(started(activity), 0);
    activity.findViewById(R.id.fl_video_panel).performClick();
    recordVideo(started(activity));
    activity.findViewById(R.id.fl_audio_panel).performClick();
    ShadowActivity.IntentForResult recordReq = started(activity);
    AudioRecordActivity recorder = recordAudio(recordReq, new ToneSource());
    answerAfterPause(recordReq, recorder);

    activity.findViewById(R.id.btn_to_publish).performClick();
    // Publishing uploads every attachment, then finishes the compose screen; it gets up to 15
    // seconds.
    assertTrue(TestSupport.waitFor(activity::isFinishing, 15000));
    List<String> types = new ArrayList<>();
    for (Map<String, String> up : server.saved("upload")) {
      types.add(up.get("type"));
      // Robolectric's MediaRecorder writes no bytes; the photo and the MP3 are real.
      assertTrue(up.get("type").equals("video") || Integer.parseInt(up.get("size")) > 0);
    }
    Collections.sort(types);
    // Exactly one upload of each kind, whatever order they arrived in.
    assertEquals(List.of("audio", "image", "video"), types);
    Map<String, String> report = server.saved("report").get(0);
    assertEquals("路口积水", report.get("title"));
    // The saved report lists three attachments, separated by commas.
    assertEquals(3, report.get("attachments").split(",").length);
    boolean broadcast = false;
    for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
      // The broadcast may be any of those sent, so every recorded intent is scanned.
      broadcast |= "android.intent.action.MY_REPORT_BROADCAST".equals(i.getAction());
    }
    assertTrue(broadcast);
  }
}
