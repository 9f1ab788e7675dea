/*
 * Checks how the compose screen ToReportActivity fills its place text: on open from the
 * reverse-geocode reply to the location fix, and after a pick on LocationActivity that comes back
 * as an activity result. Compose screens are opened through ToReportTest.openCompose on the report
 * tab from ReportTabTest. The static ToReportActivity.place outlives each activity, so it is reset
 * before every test, next to starting a StubServer. places reads the nearby list by building each
 * adapter row and taking its title text.
 */
package com.privoro.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privoro.R;
import com.privoro.TestSupport;
import com.privoro.bean.NearbyLocation;
import com.privoro.stub.StubServer;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static com.privoro.ui.ReportTabTest.openReportTab;
import static com.privoro.ui.ReportTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The report's place: filled from the location fix on open, or picked on the map screen. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

  private StubServer server;

  @Before
  public void setUp() throws Exception {
    server = TestSupport.startServer();
    ToReportActivity.place = null;
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void openingComposeFillsTheReverseGeocodedPlace() {
    ToReportActivity compose = ToReportTest.openCompose(openReportTab()).get();
    // The stand-in's fix is Tiananmen; the nearest place the search names comes first.
    assertEquals("天安门", text(compose.getWindow().getDecorView(), R.id.tv_toreport_loc));

    // A later fix out where no place is near keeps the place shown.
    Geo2AddressResultObject reply = new Geo2AddressResultObject();
    // A reply that has a result but an empty poi list is handed straight to the search listener as
    // a success.
    reply.result = new Geo2AddressResultObject.ReverseAddressResult();
    reply.result.pois = new ArrayList<>();
    compose.searchListener.onSuccess(0, reply);
    assertEquals("天安门", text(compose.getWindow().getDecorView(), R.id.tv_toreport_loc));
  }

  @Test
  public void aNearbyReplyWithoutPlacesGivesNone() {
    // A JSON reply with only a status and a message parses to an empty list rather than failing.
    assertTrue(NearbyLocation.getNearbyLocation("{\"status\":347,\"message\":\"查询无结果\"}").isEmpty());
  }

  @Test
  public void pickingAPlaceOnTheMapPutsItsNameInThePlaceText() {
    ActivityController<ToReportActivity> c = ToReportTest.openCompose(openReportTab());
    ToReportActivity compose = c.get();
    compose.findViewById(R.id.ll_change_position).performClick();
    ShadowActivity.IntentForResult req = shadowOf(compose).getNextStartedActivityForResult();
    // Request code 17 is what compose matches the picker's result against when it receives it.
    assertEquals(17, req.requestCode);
    // Pausing compose puts it in the background, as when the picker is on top.
    c.pause();

    LocationActivity picker = Robolectric.buildActivity(LocationActivity.class, req.intent).setup().get();
    ListView list = picker.findViewById(R.id.lv_location_nearby);
    // The nearby lookup is asynchronous, so the test waits up to 5 s for the first rows.
    assertTrue(TestSupport.waitFor(() -> places(list).size() > 0, 5000));
    assertEquals("天安门", places(list).get(0));
    assertEquals(View.VISIBLE, list.getVisibility());

    // Fling the map to the left: the centre moves east, and the places are looked up again.
    View map = picker.findViewById(R.id.mv_location);
    long t = SystemClock.uptimeMillis();
    // The down at x 400, six moves of 50 px each and the up at x 100 within 56 ms make a fast
    // leftward fling, which must move the centre east of longitude 116.40 with latitude still
    // between 39.90 and 39.91.
    map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
    for (int i = 1; i <= 6; i++) {
      map.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 8, MotionEvent.ACTION_MOVE, 400 - i * 50, 300, 0));
    }
    map.dispatchTouchEvent(MotionEvent.obtain(t, t + 56, MotionEvent.ACTION_UP, 100, 300, 0));
    assertTrue(picker.longitude > 116.40 && picker.latitude > 39.90 && picker.latitude < 39.91);
    // Moving the map must trigger a new lookup whose first place differs from the one at the fix.
    assertTrue(TestSupport.waitFor(() -> "王府井大街".equals(places(list).get(0)), 5000));

    // Selects row 1, and its title is read before confirming so it can be compared with compose's
    // text.
    list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
    String second = places(list).get(1);
    picker.findViewById(R.id.btn_confirm).performClick();
    assertTrue(picker.isFinishing());
    // Result code 18 is what confirm returns, and it is passed on to compose below.
    assertEquals(18, shadowOf(picker).getResultCode());

    // Activities built separately do not pass results to each other, so the picker's result is
    // delivered to compose by hand before it resumes.
    shadowOf(compose).receiveResult(req.intent, 18, shadowOf(picker).getResultIntent());
    c.resume();
    assertEquals(second, text(compose.getWindow().getDecorView(), R.id.tv_toreport_loc));
  }

  @Test
  public void cancelKeepsThePlace() {
    ActivityController<ToReportActivity> c = ToReportTest.openCompose(openReportTab());
    ToReportActivity compose = c.get();
    compose.findViewById(R.id.ll_change_position).performClick();
    // This time only the intent is needed, since cancel gives compose nothing to receive.
    Intent intent = shadowOf(compose).getNextStartedActivity();
    c.pause();
    LocationActivity picker = Robolectric.buildActivity(LocationActivity.class, intent).setup().get();
    picker.findViewById(R.id.btn_cancel).performClick();
    assertTrue(picker.isFinishing());
    c.resume();
    // After cancel the place is still the one from the location fix.
    assertEquals("天安门", text(compose.getWindow().getDecorView(), R.id.tv_toreport_loc));
  }

  private static List<String> places(ListView list) {
    List<String> out = new ArrayList<>();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_location_title)).getText().toString());
    }
    return out;
  }
}
