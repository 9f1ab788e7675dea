/*
 * Robolectric tests of the splash screen and the ads screen against a stub server whose replies
 * each test sets. Before each test the first-run mark is cleared, and the test builds
 * AppStartActivity and checks which screens it starts, whether a dialog appears, and how many
 * shortcut broadcasts went out. Two clocks matter. The looper clock, which advances only when
 * told, runs the fade and frames. The timer and the server replies need real time. run and started
 * therefore alternate between the two clocks. The update tests fake the signatures of the
 * installed package and of the downloaded archive, to check that only a matching archive reaches
 * the installer.
 */
package com.privoro;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.view.View;

import com.privoro.stub.StubServer;
import com.privoro.ui.IntroActivity;
import com.privoro.ui.MainActivity;
import com.privoro.ui.WebActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash: version check, update, ad, skip, ad click, timer, first run. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

  /**
   * The launcher's install-shortcut action, counted to check the shortcut is added on the first
   * run only.
   */
  private static final String SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

  private StubServer server;
  private Application app;

  @Before
  public void setUp() throws Exception {
    server = TestSupport.startServer();
    app = RuntimeEnvironment.getApplication();
    // A fresh install: the splash's first-run mark is not set.
    ConfigStore.getInstance(app).removeValues("isNewInstall");
  }

  @After
  public void tearDown() {
    server.stop();
  }

  /** Runs the looper clock (fade, frames) and real time (the timer, requests) until cond or ms. */
  private static boolean run(BooleanSupplier cond, long ms) throws InterruptedException {
    long end = System.currentTimeMillis() + ms;
    // Each round advances the looper 50 ms and sleeps 10 ms of real time, so the looper clock runs
    // ahead of the wall clock.
    while (System.currentTimeMillis() < end) {
      ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
      if (cond.getAsBoolean()) return true;
      Thread.sleep(10);
    }
    // A final check after the deadline, so a condition met during the last sleep still counts.
    return cond.getAsBoolean();
  }

  /** Every screen the activity started within ms (after the splash's fade and timer have run). */
  private static List<String> started(ShadowActivity activity, long ms) throws InterruptedException {
    List<String> out = new ArrayList<>();
    run(() -> {
      // Drains every started intent queued so far. The condition always returns false, so
      // collection runs for the full ms and catches late starts too; that is what lets tests
      // assert exactly one start, or none.
      for (Intent i = activity.getNextStartedActivity(); i != null; i = activity.getNextStartedActivity()) {
        // Intents with no component, such as the installer's view intent, are recorded as action
        // plus MIME type, which is the form the install test compares against.
        out.add(i.getComponent() != null ? i.getComponent().getClassName() : i.getAction() + " " + i.getType());
      }
      return false;
    }, ms);
    return out;
  }

  private static AppStartActivity splash() {
    // setup takes the splash from create through resume to visible, which starts its fade and
    // timer.
    return Robolectric.buildActivity(AppStartActivity.class).setup().get();
  }

  private int shortcuts() {
    int n = 0;
    for (Intent i : shadowOf(app).getBroadcastIntents()) if (SHORTCUT.equals(i.getAction())) n++;
    return n;
  }

  @Test
  public void timerEntersOnceFirstRunAddsShortcutAndIntroNoDialogAtSameVersion() throws Exception {
    server.set("version", 1); // the app's own versionCode: not above it
    AppStartActivity splash = splash();
    // A single entry within 6 s shows the timer entered once; the intro comes first because the
    // mark was cleared in setUp.
    assertEquals(Arrays.asList(IntroActivity.class.getName()), started(shadowOf(splash), 6000));
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
    assertTrue(splash.isFinishing());
    assertEquals(1, shortcuts());

    // The next start goes straight to the main screen and adds no second shortcut.
    AppStartActivity again = splash();
    assertEquals(Arrays.asList(MainActivity.class.getName()), started(shadowOf(again), 6000));
    // Still 1 after the second start, so the first-run shortcut is not repeated.
    assertEquals(1, shortcuts());
  }

  @Test
  public void adOf960ShowsWithSkipAndSkipEntersOnce() throws Exception {
    AppStartActivity splash = splash();
    // The skip button turns visible only once the ad has loaded; the next line checks the image as
    // well.
    assertTrue(run(() -> splash.adButton.getVisibility() == View.VISIBLE, 5000));
    assertNotNull(splash.adImage.getDrawable());

    splash.adButton.performClick();
    // One entry within 4 s shows that the timer does not start a second screen after the skip.
    assertEquals(Arrays.asList(IntroActivity.class.getName()), started(shadowOf(splash), 4000));
  }

  @Test
  public void adClickOpensItsPageAndBackEntersOnce() throws Exception {
    AppStartActivity splash = splash();
    assertTrue(run(() -> splash.adButton.getVisibility() == View.VISIBLE, 5000));
    splash.adImage.performClick();
    // Pops this same launch from the plain started list, so the later started() call sees only
    // screens the splash opens afterwards.
    shadowOf(splash).getNextStartedActivity();
    ShadowActivity.IntentForResult web = shadowOf(splash).getNextStartedActivityForResult();
    // Request code 1 is how the splash recognises this page's result when the page returns.
    assertEquals(1, web.requestCode);
    assertEquals("http://app.example/ad/spring.htm", web.intent.getStringExtra("url"));

    // The page is built from the intent the splash sent, so it loads whatever URL the splash
    // passed as the "url" extra.
    WebActivity page = Robolectric.buildActivity(WebActivity.class, web.intent).setup().get();
    assertEquals("http://app.example/ad/spring.htm",
        shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    // The timer does not enter the main screen while the page is open.
    assertEquals(new ArrayList<String>(), started(shadowOf(splash), 5000));

    page.findViewById(R.id.btn_to_back).performClick();
    assertTrue(page.isFinishing());
    // Hands the page's result code and data to the splash, as the platform would when the page
    // closes.
    shadowOf(splash).receiveResult(web.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    // Only after the page returns does the splash move on, once, to the intro.
    assertEquals(Arrays.asList(IntroActivity.class.getName()), started(shadowOf(splash), 2000));
  }

  @Test
  public void adScreenEntersTheMainScreenOnceWhenItsFadeEnds() throws Exception {
    // Stopped short of visible, so the fade has not run yet and the screen must still be open.
    ActivityController<AdsActivity> ads = Robolectric.buildActivity(AdsActivity.class).create().start().resume();
    assertFalse(ads.get().isFinishing());
    ads.visible(); // draws the screen, which runs the fade to its end
    assertEquals(Arrays.asList(MainActivity.class.getName()), started(shadowOf(ads.get()), 1000));
    assertTrue(ads.get().isFinishing());
  }

  /** Serves a newer version, accepts the update and returns what the splash started. */
  private List<String> update(Signature archiveSignature, byte[] apk) throws Exception {
    server.set("version", 2);
    server.set("apkUrl", "http://app.example/download/privoro-2.apk");
    server.set("apkFile", apk);
    // The download is written to external storage, so the state must read mounted.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    // The installed package always gets this signature; the argument decides whether the archive
    // matches it.
    Signature ours = new Signature("308201a5");
    shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
        new Signature[] {ours};
    PackageInfo archive = new PackageInfo();
    archive.signatures = new Signature[] {archiveSignature};
    File file = new File(Environment.getExternalStorageDirectory() + "/download", "updata.apk");
    // Registered for the exact path the splash saves to, so its signature check reads this faked
    // archive.
    shadowOf(app.getPackageManager()).setPackageArchiveInfo(file.getPath(), archive);

    AppStartActivity splash = splash();
    // The version reply comes before the fade ends (the looper clock stands still meanwhile).
    assertTrue(TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
    AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(prompt.isShowing());
    prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // The download counts as done once its dialog has been created and then dismissed; the null
    // check stops this passing before the dialog exists.
    assertTrue(run(() -> splash.downloadDialog != null && !splash.downloadDialog.isShowing(), 10000));
    assertEquals(100, splash.progressBar.getProgress());
    // The saved file must match the served bytes exactly.
    assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    return started(shadowOf(splash), 3000);
  }

  @Test
  public void newerVersionDownloadsWithProgressAndInstallsWhenSignaturesMatch() throws Exception {
    // The body's content does not matter; it is only compared byte for byte after the download.
    List<String> started = update(new Signature("308201a5"), new byte[5000]);
    // Exactly one start: the installer's view intent with the package-archive type.
    assertEquals(Arrays.asList(Intent.ACTION_VIEW + " application/vnd.android.package-archive"), started);
  }

  @Test
  public void downloadedArchiveWithOtherSignatureIsNotInstalled() throws Exception {
    // A different archive signature means the splash starts nothing, not even the installer, even
    // though the download itself completes.
    assertEquals(new ArrayList<String>(), update(new Signature("30820abc"), new byte[3000]));
  }
}
