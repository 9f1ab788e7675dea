/*
 * Drives the first-run intro under Robolectric: startApp builds the splash screen and polls until
 * it starts the next screen, then the test builds that IntroActivity and checks its dots and pager
 * as dots are clicked and swipes are dispatched. swipe and touch share the time field, so each
 * event of a gesture is stamped 10 ms after the one before. A StubServer is started before each
 * test and stopped after it.
 */
package com.privoro.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.privoro.AppStartActivity;
import com.privoro.R;
import com.privoro.TestSupport;
import com.privoro.stub.StubServer;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The intro pages the start shows on first run: dots and swipes move pages, the last swipe enters the app. */
@RunWith(RobolectricTestRunner.class)
public class IntroTest {

  private StubServer server;
  /**
   * Clock shared by swipe and touch: swipe sets it from uptime and adds 10 ms per move, and touch
   * uses it as both down time and event time.
   */
  private long time;

  @Before
  public void setUp() throws Exception {
    server = TestSupport.startServer();
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void firstRunShowsIntroWhosePagesMoveAndLastSwipeEntersApp() throws Exception {
    Intent next = startApp();
    assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
    IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, next).setup().get();
    ViewGroup dots = (ViewGroup) intro.findViewById(R.id.ll_intro_dots);
    // Three pages with one dot each; the current page's dot is the disabled one, so on open dot 0
    // is disabled.
    assertEquals(3, dots.getChildCount());
    assertFalse(dots.getChildAt(0).isEnabled());

    dots.getChildAt(2).performClick();
    assertEquals(2, intro.switchLayout.getCurrentItem());
    assertFalse(dots.getChildAt(2).isEnabled());
    assertTrue(dots.getChildAt(0).isEnabled());

    // Dragging right from x 60 to 260 goes back one page, from 2 to 1, and moves the disabled dot
    // with it.
    swipe(intro.switchLayout, 60, 260);
    assertEquals(1, intro.switchLayout.getCurrentItem());
    assertFalse(dots.getChildAt(1).isEnabled());
    assertTrue(dots.getChildAt(2).isEnabled());
    // Swiping back within the pages must not leave the intro.
    assertNull(shadowOf(intro).getNextStartedActivity());

    // Two leftward swipes: the first returns to the last page, and the second, past the last page,
    // finishes the intro and starts MainActivity.
    swipe(intro.switchLayout, 260, 60);
    swipe(intro.switchLayout, 260, 60);
    assertTrue(intro.isFinishing());
    assertEquals(MainActivity.class.getName(),
        shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
  }

  /** Launches the splash as the launcher does and returns what it starts. */
  private static Intent startApp() throws Exception {
    Activity splash = Robolectric.buildActivity(AppStartActivity.class).setup().get();
    Intent next = null;
    // Up to 400 rounds, each advancing the main looper by 50 ms and sleeping 10 ms of real time so
    // background work can finish; returns null if nothing was ever started.
    for (int i = 0; i < 400 && next == null; i++) {
      ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
      Thread.sleep(10);
      next = shadowOf(splash).getNextStartedActivity();
    }
    return next;
  }

  /** One finger from x1 to x2 at mid height, then lets the page settle. */
  private void swipe(ViewGroup view, float x1, float x2) {
    // Events run at half the height; with 8 moves from 60 to 260 the x steps are 25 px: 85, 110
    // and so on up to 260.
    float y = view.getHeight() / 2f;
    time = SystemClock.uptimeMillis();
    touch(view, MotionEvent.ACTION_DOWN, x1, y);
    for (int i = 1; i <= 8; i++) {
      time += 10;
      touch(view, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 8, y);
    }
    touch(view, MotionEvent.ACTION_UP, x2, y);
    // A second of looper time lets the pager settle on its page before the current item is read.
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
  }

  private void touch(ViewGroup view, int action, float x, float y) {
    MotionEvent ev = MotionEvent.obtain(time, time, action, x, y, 0);
    view.dispatchTouchEvent(ev);
    // The event goes back to the pool once it has been dispatched.
    ev.recycle();
  }
}
