/*
 * Runs as a JUnit test but asserts nothing; it exists to print and save output for a person to
 * look at. It polls the splash until it starts a screen and, if that screen is the intro, builds
 * it and takes what it starts next. It then clicks the main screen's footer tabs one by one,
 * printing every visible text and saving a PNG per step. Native graphics mode makes drawing
 * produce real pixels, so the screenshots show the layout. The stub server stops in finally even
 * if a step throws.
 */
package com.privoro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privoro.stub.StubServer;
import com.privoro.ui.IntroActivity;
import com.privoro.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example: does the launcher's part under Robolectric, the app's host. Starts the
 * stand-in server, points the app at it, launches AppStartActivity, follows it into MainActivity,
 * prints what each tab shows and writes screenshots under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

  @Test
  public void start() throws Exception {
    StubServer server = TestSupport.startServer();
    try {
      Activity splash = Robolectric.buildActivity(AppStartActivity.class).setup().get();
      Intent next = null;
      // At most 400 rounds of 50 ms on the looper clock plus a 10 ms real sleep, so the loop gives
      // up after 20 s of looper time and about 4 s of sleep.
      for (int i = 0; i < 400 && next == null; i++) {
        ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        Thread.sleep(10);
        next = shadowOf(splash).getNextStartedActivity();
      }
      // Taken after the wait, so it shows the splash as it looked when it handed off.
      screenshot(splash, "1-splash");
      System.out.println("splash started: " + (next == null ? null : next.getComponent()));
      // The intro is walked only when the splash chose it; otherwise the splash's own intent goes
      // to the main screen.
      if (next != null && next.getComponent().getClassName().equals(IntroActivity.class.getName())) {
        Activity intro = Robolectric.buildActivity(IntroActivity.class, next).setup().get();
        screenshot(intro, "2-intro");
        intro.finish();
        next = shadowOf(intro).getNextStartedActivity();
        System.out.println("intro started: " + (next == null ? null : next.getComponent()));
      }
      MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
      String[] tabs = {"report", "news", "my"};
      // Parallel to tabs by index; both arrays must keep the same order.
      int[] footers = {R.id.ll_footer_report, R.id.ll_footer_news, R.id.ll_footer_my};
      for (int i = 0; i < tabs.length; i++) {
        main.findViewById(footers[i]).performClick();
        TestSupport.idle(3000);
        System.out.println("== tab " + tabs[i] + " ==");
        printTexts(main.getWindow().getDecorView(), new StringBuilder());
        screenshot(main, "3-tab-" + tabs[i]);
      }
    } finally {
      server.stop();
    }
  }

  private static void printTexts(View view, StringBuilder out) {
    // A hidden or gone view is skipped along with all of its children.
    if (view.getVisibility() != View.VISIBLE) return;
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      // Children past the 40th in any group are skipped, which bounds output on long lists.
      for (int i = 0; i < group.getChildCount() && i < 40; i++) printTexts(group.getChildAt(i), out);
    }
  }

  private static void screenshot(Activity activity, String name) throws Exception {
    View root = activity.getWindow().getDecorView();
    // A decor view that was never laid out has width 0; then no file is written.
    if (root.getWidth() == 0) return;
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File dir = new File("target/screens");
    dir.mkdirs();
    try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
      // PNG is lossless, so the quality value has no effect.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}
