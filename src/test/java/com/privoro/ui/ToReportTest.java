/*
 * Tests composing a report from the Report tab's spin menu, reusing ReportTabTest's helpers and a
 * fresh server per test. setUp clears the compose screen's static place and image state and
 * reports Wi-Fi as the active network. Robolectric's NetworkInfo and ConnectivityManager shadows
 * decide what network the app sees. openCompose goes through quick login only the first time, then
 * waits for the place text to fill. answer runs the activity the compose screen starts for a
 * result, taps a button in it and hands its result back. Tests cover refusal, publish, failure,
 * drafts and the mobile-data prompt for large attachments.
 */
package com.privoro.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privoro.R;
import com.privoro.TestSupport;
import com.privoro.stub.StubServer;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static com.privoro.ui.ReportTabTest.openReportTab;
import static com.privoro.ui.ReportTabTest.openSpinMenu;
import static com.privoro.ui.ReportTabTest.quickLogin;
import static com.privoro.ui.ReportTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Compose a report from the Report tab's menu: text, publish, draft and the Wi-Fi prompt. */
@RunWith(RobolectricTestRunner.class)
public class ToReportTest {

  private StubServer server;
  /**
   * Set by openCompose() and reused by later openCompose(main) calls, so the second and third
   * opens stay signed in.
   */
  MainActivity main;

  @Before
  public void setUp() throws Exception {
    server = TestSupport.startServer();
    // The compose screen keeps place and images in static fields: a new process starts without.
    ToReportActivity.place = null;
    ToReportActivity.getImgPaths().clear();
    ToReportActivity.setImgCount(0);
    // Wi-Fi by default, so the large-attachment prompt shows only when a test switches to mobile
    // data.
    setNetwork(ConnectivityManager.TYPE_WIFI, null);
  }

  @After
  public void tearDown() {
    server.stop();
  }

  static void setNetwork(int type, String extraInfo) {
    // Builds a connected NetworkInfo of the given type and marks it available.
    NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
        NetworkInfo.State.CONNECTED);
    // extraInfo is the text a test passes with mobile data, such as "3gnet" or "cmnet"; Wi-Fi
    // passes null.
    shadowOf(info).setExtraInfo(extraInfo);
    ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
    shadowOf(cm).setActiveNetworkInfo(info);
  }

  /** Opens compose from the spin menu; the first time through quick login. Waits for the place. */
  static ActivityController<ToReportActivity> openCompose(MainActivity main) {
    openSpinMenu(main);
    main.findViewById(R.id.btn_ftoreport2).performClick();
    Intent next = shadowOf(main).getNextStartedActivity();
    // After one login the button opens compose directly; otherwise it opens Login first and
    // quickLogin continues to compose.
    if (!next.getComponent().getClassName().equals(ToReportActivity.class.getName())) next = quickLogin(next);
    ActivityController<ToReportActivity> c = Robolectric.buildActivity(ToReportActivity.class, next).setup();
    TextView place = c.get().findViewById(R.id.tv_toreport_loc);
    // The place is filled after the screen opens, so the test waits up to 5 s for any text.
    assertTrue(TestSupport.waitFor(() -> place.getText().length() > 0, 5000));
    return c;
  }

  private ToReportActivity openCompose() {
    main = openReportTab();
    return openCompose(main).get();
  }

  private static void type(Activity a, String title, String content) {
    ((EditText) a.findViewById(R.id.tv_toreport_title)).setText(title);
    ((EditText) a.findViewById(R.id.tv_toreport_content)).setText(content);
  }

  /** Runs the activity compose started for a result, lets click tap a button, hands its result back. */
  private static void answer(ToReportActivity compose, Class<? extends Activity> expected, int button) {
    ShadowActivity.IntentForResult req = shadowOf(compose).getNextStartedActivityForResult();
    assertEquals(expected.getName(), req.intent.getComponent().getClassName());
    // Drops the same start from the plain started-activity queue too, so a later check that
    // nothing was started is not fooled by it.
    shadowOf(compose).getNextStartedActivity(); // the same start, from the plain queue
    Activity dialog = Robolectric.buildActivity(expected, req.intent).setup().get();
    dialog.findViewById(button).performClick();
    assertTrue(dialog.isFinishing());
    ShadowActivity sd = shadowOf(dialog);
    // A result goes back to compose only when the dialog set a result intent; otherwise compose
    // receives nothing.
    if (sd.getResultIntent() != null) shadowOf(compose).receiveResult(req.intent, sd.getResultCode(), sd.getResultIntent());
  }

  @Test
  public void emptyReportOrNoNetworkIsRefused() {
    ToReportActivity compose = openCompose();
    compose.findViewById(R.id.btn_to_publish).performClick();
    assertEquals("请填写报料标题或内容", ShadowToast.getTextOfLatestToast());
    type(compose, "标题", "正文");
    // A null active network makes the app see no connection at all.
    shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    compose.findViewById(R.id.btn_to_publish).performClick();
    assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
    // Publishing is refused before any upload dialog exists.
    assertNull(compose.uploadDialog);
    // Waits half a second so a report that slipped out would have reached the server before the
    // check.
    TestSupport.idle(500);
    assertTrue(server.saved("report").isEmpty());
    assertFalse(compose.isFinishing());
  }

  @Test
  public void publishSavesTheReportAndMyReportsListsIt() {
    ToReportActivity compose = openCompose();
    // The place label must read 天安门 before anything is typed, and it is sent later as
    // location_label.
    assertEquals("天安门", text(compose.getWindow().getDecorView(), R.id.tv_toreport_loc));
    type(compose, "小区门口井盖松动", "幸福小区东门井盖踩上去会晃，夜里很危险。");
    compose.findViewById(R.id.btn_to_publish).performClick();

    assertTrue(TestSupport.waitFor(compose::isFinishing, 10000));
    assertEquals("报料发送成功", ShadowToast.getTextOfLatestToast());
    List<Map<String, String>> saved = server.saved("report");
    assertEquals(1, saved.size());
    assertEquals("小区门口井盖松动", saved.get(0).get("title"));
    assertEquals("幸福小区东门井盖踩上去会晃，夜里很危险。", saved.get(0).get("content"));
    assertEquals("天安门", saved.get(0).get("location_label"));
    // Each report is stored with cateid 1 and the signed-in user's uin.
    assertEquals("1", saved.get(0).get("cateid"));
    assertEquals("12345678", saved.get(0).get("uin"));

    openSpinMenu(main);
    main.findViewById(R.id.btn_fmyreport2).performClick();
    Intent next = shadowOf(main).getNextStartedActivity();
    MyReportActivity mine = Robolectric.buildActivity(MyReportActivity.class, next).setup().get();
    ListView list = ((PullToRefreshListView) mine.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    assertTrue(TestSupport.waitFor(() -> myTitles(list).contains("小区门口井盖松动"), 10000));
    // The new report must head the list in My Reports.
    assertEquals("小区门口井盖松动", myTitles(list).get(0));
  }

  @Test
  public void failedPublishSaysSoAndKeepsTheScreen() {
    ToReportActivity compose = openCompose();
    type(compose, "标题", "正文");
    // The server stops after compose is open, so only the publish request fails.
    server.stop();
    compose.findViewById(R.id.btn_to_publish).performClick();
    assertTrue(TestSupport.waitFor(() -> "报料发送失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
    assertFalse(compose.isFinishing());
    // The upload dialog was created for the attempt and must be hidden again after the failure.
    assertFalse(compose.uploadDialog.isShowing());
  }

  @Test
  public void leavingWithTextSavesADraftThatTheNextOpenRestores() {
    ToReportActivity compose = openCompose();
    type(compose, "草稿标题", "草稿正文");
    compose.findViewById(R.id.btn_to_back).performClick();
    // Back with text in the fields starts DraftSaveActivity for a result; choosing save finishes
    // compose with a toast.
    answer(compose, DraftSaveActivity.class, R.id.btn_draft_save);
    assertTrue(compose.isFinishing());
    assertEquals("草稿已保存", ShadowToast.getTextOfLatestToast());

    // The next open restores both saved fields.
    ToReportActivity again = openCompose(main).get();
    assertEquals("草稿标题", ((EditText) again.findViewById(R.id.tv_toreport_title)).getText().toString());
    assertEquals("草稿正文", ((EditText) again.findViewById(R.id.tv_toreport_content)).getText().toString());
  }

  @Test
  public void notSavingClearsTheDraft() {
    ToReportActivity compose = openCompose();
    type(compose, "草稿标题", "草稿正文");
    // The system back key leads into the same draft prompt as the back button.
    compose.onBackPressed();
    answer(compose, DraftSaveActivity.class, R.id.btn_draft_save);

    ToReportActivity second = openCompose(main).get();
    type(second, "改过的标题", "");
    second.onBackPressed();
    // Declining to save must also clear the draft saved earlier, so the third open below starts
    // empty.
    answer(second, DraftSaveActivity.class, R.id.btn_draft_nosave);
    assertTrue(second.isFinishing());

    ToReportActivity third = openCompose(main).get();
    assertEquals("", ((EditText) third.findViewById(R.id.tv_toreport_title)).getText().toString());
    assertEquals("", ((EditText) third.findViewById(R.id.tv_toreport_content)).getText().toString());
  }

  @Test
  public void leavingEmptyAsksNothing() {
    ToReportActivity compose = openCompose();
    // With both fields empty the back arrow finishes at once, with no draft prompt started.
    compose.findViewById(R.id.btn_to_back_jt).performClick();
    assertTrue(compose.isFinishing());
    assertNull(shadowOf(compose).getNextStartedActivity());
  }

  @Test
  public void mobileDataWithLargeAttachmentsAsksForWifiOnceDeclinedPublishes() throws Exception {
    ToReportActivity compose = openCompose();
    addBigPhoto();
    type(compose, "标题", "正文");
    setNetwork(ConnectivityManager.TYPE_MOBILE, "3gnet");

    compose.findViewById(R.id.btn_to_publish).performClick();
    // The first publish on mobile data with a large attachment asks for Wi-Fi, and the user
    // declines.
    answer(compose, WifiSetActivity.class, R.id.btn_wifiset_cancel);

    compose.findViewById(R.id.btn_to_publish).performClick();
    // The second publish starts no prompt and goes on to upload.
    assertNull(shadowOf(compose).getNextStartedActivity());
    assertTrue(TestSupport.waitFor(compose::isFinishing, 10000));
    // One upload for the photo and one report record must reach the server.
    assertEquals(1, server.saved("upload").size());
    assertEquals(1, server.saved("report").size());
  }

  @Test
  public void wifiPromptsSettingsButtonOpensWifiSettings() throws Exception {
    ToReportActivity compose = openCompose();
    addBigPhoto();
    type(compose, "标题", "");
    setNetwork(ConnectivityManager.TYPE_MOBILE, "cmnet");
    compose.findViewById(R.id.btn_to_publish).performClick();
    ShadowActivity.IntentForResult req = shadowOf(compose).getNextStartedActivityForResult();
    WifiSetActivity wifi = Robolectric.buildActivity(WifiSetActivity.class, req.intent).setup().get();
    wifi.findViewById(R.id.btn_wifiset).performClick();
    // The Wi-Fi settings button starts the system ACTION_WIFI_SETTINGS screen and closes the
    // prompt.
    assertEquals(android.provider.Settings.ACTION_WIFI_SETTINGS, shadowOf(wifi).getNextStartedActivity().getAction());
    assertTrue(wifi.isFinishing());
  }

  /** Hands over a picked 1.5 MB photo the way the image picker does. */
  private static void addBigPhoto() throws Exception {
    File big = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.jpg");
    try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
      // setLength makes a file of 1536 × 1024 = 1,572,864 bytes without writing any data.
      f.setLength(1536 * 1024);
    }
    // The path and count go into the compose screen's static state, where the picker puts them.
    ToReportActivity.getImgPaths().add(big.getPath());
    ToReportActivity.setImgCount(1);
  }

  static List<String> myTitles(ListView list) {
    List<String> out = new ArrayList<>();
    if (list.getAdapter() == null) return out;
    // Reads only report rows, from just after the headers to just before the footers; with no
    // adapter the list is empty.
    for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
      View v = list.getAdapter().getView(i, null, list);
      TextView t = v.findViewById(R.id.tv_reporttype1_title);
      // Views without the title id are skipped, so other kinds of row do not break the list.
      if (t != null) out.add(t.getText().toString());
    }
    return out;
  }
}
