/*
 * Test helpers that reset shared app state, send all HTTP traffic to a local server, and pump
 * Robolectric's main looper while background work finishes. startServer has to run before a test's
 * first request because it clears the ConfigStore singleton and sets the proxy twice: through JVM
 * properties and on the app's own client. waitFor and idle then run main-looper tasks on the test
 * thread, so callbacks posted from worker threads take effect there.
 */
package com.privoro;

import com.privoro.stub.StubServer;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** Shared test helpers: the stand-in server as the app's HTTP proxy, and main-looper idling. */
public class TestSupport {

  /** Starts the stand-in server and routes the app's client and HttpURLConnection through it. */
  public static StubServer startServer() throws Exception {
    // ConfigStore keeps the first context it is given, an earlier test's: every test starts afresh.
    Field store = ConfigStore.class.getDeclaredField("instance");
    store.setAccessible(true);
    // The field is static, so reflection passes null as the target object, and null is also the
    // value written.
    store.set(null, null);
    StubServer server = StubServer.start();
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", String.valueOf(server.port()));
    AppContext.getHttpClient().setProxy("127.0.0.1", server.port());
    return server;
  }

  /** Runs the main looper for maxMillis, letting background requests post their results. */
  public static void idle(long maxMillis) {
    // The condition never holds, so idle always uses the whole maxMillis, plus up to one 20 ms
    // sleep.
    waitFor(() -> false, maxMillis);
  }

  /** Runs the main looper until cond holds or maxMillis pass; returns cond's last value. */
  public static boolean waitFor(BooleanSupplier cond, long maxMillis) {
    long end = System.currentTimeMillis() + maxMillis;
    while (true) {
      // The looper idles before each check, so a condition that a posted task makes true is seen
      // without sleeping; with maxMillis 0 the loop idles once, checks once and returns.
      ShadowLooper.shadowMainLooper().idle();
      if (cond.getAsBoolean()) return true;
      if (System.currentTimeMillis() >= end) return false;
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        // If interrupted, the wait stops and the condition is reported as it stands.
        return cond.getAsBoolean();
      }
    }
  }
}
