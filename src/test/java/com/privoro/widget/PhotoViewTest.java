/*
 * Robolectric tests for the list preview of the report's pictures: setUp writes two blank PNGs,
 * puts their paths in ToReportActivity's static list, opens the single-picture preview and follows
 * the intent its image click starts. Tests send hand-made MotionEvents to the ViewPager, stamped
 * from the time field, then read page 0's image matrix for scale and horizontal offset. After a
 * gesture, frames must run before the page or the matrix is read, since it advances the looper and
 * real time together. The static path list is cleared before and after each test.
 */
package com.privoro.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.privoro.R;
import com.privoro.TestSupport;
import com.privoro.stub.StubServer;
import com.privoro.ui.PiclistPreviewActivity;
import com.privoro.ui.ToRImgPreviewActivity;
import com.privoro.ui.ToReportActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The compose screen's picture preview opens the zoomable list preview of the report's pictures. */
@RunWith(RobolectricTestRunner.class)
// Native BitmapFactory.decodeFile needs java.io opened to Robolectric (--add-opens); legacy decodes sizes.
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class PhotoViewTest {

  private StubServer server;
  private Activity preview;
  private ViewPager pager;
  /**
   * Event clock for hand-made touches; each gesture first adds 1000 so it is not read together
   * with the last one, for example as a third tap.
   */
  private long time;

  @Before
  public void setUp() throws Exception {
    server = TestSupport.startServer();
    File dir = Files.createTempDirectory("photoview").toFile();
    // The list is static, so it is cleared before it is filled; tearDown clears it again.
    ToReportActivity.getImgPaths().clear();
    // One landscape (800x600) and one portrait (600x800) picture, so the two pages differ.
    ToReportActivity.getImgPaths().add(picture(dir, "a.png", 800, 600));
    ToReportActivity.getImgPaths().add(picture(dir, "b.png", 600, 800));
    // As ImagePanelFragment.openPreview opens the compose screen's preview of one picture.
    Intent intent = new Intent().putExtra("imagePath", ToReportActivity.getImgPaths().get(0))
        .putExtra("imageIdInPanel", 0);
    Activity single = Robolectric.buildActivity(ToRImgPreviewActivity.class, intent).setup().get();
    single.findViewById(R.id.iv_torimg_preview).performClick();
    Intent next = shadowOf(single).getNextStartedActivity();
    preview = Robolectric.buildActivity(PiclistPreviewActivity.class, next).setup().get();
    pager = (ViewPager) preview.findViewById(R.id.hvp_imgpreview);
    // Lets layout and the first picture load settle before sizes and matrices are read.
    frames(100);
    // Touch times start from the looper's current uptime.
    time = SystemClock.uptimeMillis();
  }

  @After
  public void tearDown() {
    ToReportActivity.getImgPaths().clear();
    server.stop();
  }

  @Test
  public void showsReportPicturesPagesBySwipeAndCloses() {
    assertEquals(2, pager.getAdapter().getCount());
    assertTrue(((ImageView) pager.getChildAt(0)).getDrawable() != null);
    // A leftward swipe of 200 px in 8 moves turns to page 1; the rightward one returns to page 0.
    swipe(300, 100, 8);
    // Lets the pager's settling run before the current item is read.
    frames(600);
    assertEquals(1, pager.getCurrentItem());
    swipe(100, 300, 8);
    frames(600);
    assertEquals(0, pager.getCurrentItem());
    preview.findViewById(R.id.btn_picpreview_back).performClick();
    assertTrue(preview.isFinishing());
  }

  @Test
  public void doubleTapZoomsInAndBack() {
    // Scale at rest, fitted to the view; checks compare ratios to it, so the fit does not matter.
    float base = scale();
    // Two taps at the centre zoom to twice the rest scale; another double tap returns to it.
    doubleTap();
    frames(400);
    assertEquals(2f, scale() / base, 0.01f);
    doubleTap();
    frames(400);
    assertEquals(1f, scale() / base, 0.01f);
  }

  @Test
  public void pinchScalesWithinOneToThree() {
    float base = scale();
    // Spreading the fingers from 200 to 300 is a ratio of 1.5, so the scale must land between 1.2
    // and 2.
    pinch(200, 300);
    assertTrue(scale() / base > 1.2f && scale() / base < 2f);
    // Two spreads of 2.25 each would take the scale over 5 times rest, so a result of exactly 3
    // shows the upper limit.
    pinch(200, 450);
    pinch(200, 450);
    assertEquals(3f, scale() / base, 0.01f);
    // Two pinches of 200/450 each would take 3 down to about 0.6, so ending at 1 shows the lower
    // limit.
    pinch(450, 200);
    pinch(450, 200);
    assertEquals(1f, scale() / base, 0.01f);
  }

  @Test
  public void flingMovesTheZoomedPictureWithinItsEdges() {
    // Zoomed to twice first, so the picture is wider than the view and can move.
    doubleTap();
    frames(400);
    // A short fast drag, 40 px left in 40 ms, leaves fling speed when the finger lifts.
    swipe(180, 140, 4);
    float afterDrag = translateX();
    frames(500);
    float afterFling = translateX();
    // The fling carries on leftward after the finger lifts, lowering the x offset further.
    assertTrue(afterFling < afterDrag);
    View image = pager.getChildAt(0);
    // Right edge of the picture: offset plus scaled width; it must not come inside the view's
    // right edge, with 1 px allowed for rounding.
    float right = afterFling + scale() * ((ImageView) image).getDrawable().getIntrinsicWidth();
    assertTrue(right >= image.getWidth() - 1);
    // The pager stays on page 0: the zoomed picture, not the pager, took the drag.
    assertEquals(0, pager.getCurrentItem());
  }

  private static String picture(File dir, String name, int w, int h) throws Exception {
    File file = new File(dir, name);
    // A blank image; only its size matters to the tests.
    ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", file);
    return file.getAbsolutePath();
  }

  private float matrixValue(int index) {
    float[] values = new float[9];
    ((ImageView) pager.getChildAt(0)).getImageMatrix().getValues(values);
    return values[index];
  }

  private float scale() {
    return matrixValue(Matrix.MSCALE_X);
  }

  private float translateX() {
    return matrixValue(Matrix.MTRANS_X);
  }

  /** Runs the main looper's clock and frames along with real time, as the animations use both. */
  private static void frames(long millis) {
    for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
      ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
      try {
        Thread.sleep(16);
      } catch (InterruptedException e) {
        return;
      }
    }
  }

  private void touch(int action, float x, float y) {
    // Single-pointer event with its down time and event time both set to the current clock.
    MotionEvent ev = MotionEvent.obtain(time, time, action, x, y, 0);
    pager.dispatchTouchEvent(ev);
    // Dispatch is done with the event, so it goes back to the pool.
    ev.recycle();
  }

  private void doubleTap() {
    float x = pager.getWidth() / 2f, y = pager.getHeight() / 2f;
    time += 1000;
    touch(MotionEvent.ACTION_DOWN, x, y);
    time += 50;
    touch(MotionEvent.ACTION_UP, x, y);
    time += 100;
    // The second down comes 100 ms after the first up, inside Android's double-tap timeout.
    touch(MotionEvent.ACTION_DOWN, x, y);
    time += 50;
    touch(MotionEvent.ACTION_UP, x, y);
  }

  /** One finger from x1 to x2 at mid height, in steps 10 ms apart. */
  private void swipe(float x1, float x2, int steps) {
    float y = pager.getHeight() / 2f;
    time += 1000;
    touch(MotionEvent.ACTION_DOWN, x1, y);
    for (int i = 1; i <= steps; i++) {
      time += 10;
      touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y);
    }
    touch(MotionEvent.ACTION_UP, x2, y);
  }

  /** Two fingers on a vertical line through the middle, their distance going from d1 to d2. */
  private void pinch(float d1, float d2) {
    time += 1000;
    pinchEvent(MotionEvent.ACTION_DOWN, 1, d1);
    // The pointer index goes in the action's upper bits: (1 << 8) | ACTION_POINTER_DOWN adds a
    // second finger as index 1.
    pinchEvent(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, d1);
    for (int i = 1; i <= 10; i++) {
      time += 10;
      pinchEvent(MotionEvent.ACTION_MOVE, 2, d1 + (d2 - d1) * i / 10);
    }
    // Lifts the second finger, then the first, the reverse of the order they went down.
    pinchEvent(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, d2);
    pinchEvent(MotionEvent.ACTION_UP, 1, d2);
  }

  private void pinchEvent(int action, int count, float distance) {
    MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
    MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
    for (int i = 0; i < count; i++) {
      props[i] = new MotionEvent.PointerProperties();
      props[i].id = i;
      props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
      coords[i] = new MotionEvent.PointerCoords();
      coords[i].x = pager.getWidth() / 2f;
      // Fingers sit symmetrically about the centre, pointer 0 above and 1 below, so they are
      // exactly distance apart: 200 puts each 100 px from the centre.
      coords[i].y = pager.getHeight() / 2f + (i == 0 ? -distance : distance) / 2;
    }
    MotionEvent ev = MotionEvent.obtain(time, time, action, count, props, coords, 0, 0, 1, 1, 0, 0,
        android.view.InputDevice.SOURCE_TOUCHSCREEN, 0);
    pager.dispatchTouchEvent(ev);
    ev.recycle();
  }
}
