/*
 * Robolectric tests for screens outside the main flow, each run against a stub server started
 * before the test and stopped after it. One test checks that the debug screen inflates a single
 * content root. Another starts the ads screen twice: both times it forwards to the main screen,
 * but the launcher's install-shortcut broadcast goes out only once. The last plants an old file
 * and a fresh one in the picture cache, sends the cache-delete broadcast, and checks that only the
 * old one goes.
 */
package com.privoro;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.privoro.common.myreceiver.PicCacheDelReceiver;
import com.privoro.debug.AppDebugActivity;
import com.privoro.stub.StubServer;
import com.privoro.ui.MainActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The debug and ads screens open; the picture-cache receiver runs its job on its broadcast. */
@RunWith(RobolectricTestRunner.class)
public class MiscScreensTest {

  private StubServer server;
  private Application app;

  @Before
  public void setUp() throws Exception {
    server = TestSupport.startServer();
    app = RuntimeEnvironment.getApplication();
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void debugScreenOpens() {
    Activity debug = Robolectric.buildActivity(AppDebugActivity.class).setup().get();
    ViewGroup content = (ViewGroup) debug.findViewById(android.R.id.content);
    // The content frame holds exactly the one layout root the screen set.
    assertEquals(1, content.getChildCount());
  }

  @Test
  public void adsScreenEntersAppAndAddsShortcutOnlyOnFirstRun() {
    Activity ads = Robolectric.buildActivity(AdsActivity.class).setup().get();
    // It finishes right after setup, so the screen moves on without waiting.
    assertTrue(ads.isFinishing());
    assertEquals(MainActivity.class.getName(),
        shadowOf(ads).getNextStartedActivity().getComponent().getClassName());
    assertEquals(1, shortcuts());

    Activity again = Robolectric.buildActivity(AdsActivity.class).setup().get();
    assertEquals(MainActivity.class.getName(),
        shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    // Counted across every broadcast in this test, so a count that stays at 1 after the second
    // launch proves no repeat.
    assertEquals(1, shortcuts());
  }

  @Test
  public void picCacheDelBroadcastDeletesOnlyOldCachedPictures() throws Exception {
    // AppUtils.clearImageCache works on this fixed path of the device's card.
    File cache = new File("/sdcard/appdata/image/httpimage");
    File top = new File("/sdcard");
    // Records whether /sdcard existed, so cleanup removes directories only when this test created
    // them.
    boolean made = !top.exists();
    assertTrue(cache.isDirectory() || cache.mkdirs());
    File old = new File(cache, "picache-test-old");
    File fresh = new File(cache, "picache-test-fresh");
    try {
      assertTrue(old.createNewFile() && fresh.createNewFile());
      // The old file is 600000 ms (ten minutes) old while the fresh one has the current time, so
      // the job's age cutoff must fall between them.
      old.setLastModified(System.currentTimeMillis() - 600000);
      Intent del = new Intent("com.privoro.action.PIC_CACHE_DEL");
      // Checks the registration first, so a failure here points to a missing receiver rather than
      // a job that did nothing.
      assertTrue(shadowOf(app).getReceiversForIntent(del).stream()
          .anyMatch(r -> r instanceof PicCacheDelReceiver));
      app.sendBroadcast(del);
      TestSupport.idle(0);
      assertFalse(old.exists());
      assertTrue(fresh.exists());
    } finally {
      old.delete();
      fresh.delete();
      if (made) {
        // Walks up from the cache directory to /sdcard inclusive, stopping at its parent. delete
        // fails on a non-empty directory, so any directory that still holds other files survives.
        for (File f = cache; f != null && !f.equals(top.getParentFile()); f = f.getParentFile()) {
          f.delete();
        }
      }
    }
  }

  private int shortcuts() {
    int n = 0;
    for (Intent sent : shadowOf(app).getBroadcastIntents()) {
      // Matched by action only, whatever the shortcut's extras.
      if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) n++;
    }
    return n;
  }
}
