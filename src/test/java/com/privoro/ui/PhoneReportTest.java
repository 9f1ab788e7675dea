/*
 * Reaches the phone report screen the way a user does, through the Report tab's spin menu, and
 * builds it from the intent the menu button starts. The tests check the title and the six hotline
 * rows, that a row's call button starts a call for that row's number, and that a row view reused
 * for another position dials the new position's number.
 */
package com.privoro.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.privoro.R;
import com.privoro.TestSupport;
import com.privoro.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.privoro.ui.ReportTabTest.openReportTab;
import static com.privoro.ui.ReportTabTest.openSpinMenu;
import static com.privoro.ui.ReportTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Phone report, opened from the Report tab's spin menu: the hotlines and their call buttons. */
@RunWith(RobolectricTestRunner.class)
public class PhoneReportTest {

  private StubServer server;
  /**
   * Rebuilt in setUp for every test, so each test starts from a fresh screen.
   */
  private PhoneReportActivity phone;

  @Before
  public void setUp() throws Exception {
    server = TestSupport.startServer();
    MainActivity main = openReportTab();
    openSpinMenu(main);
    main.findViewById(R.id.btn_fphreport2).performClick();
    // The menu click only records the intent. Building the activity from it keeps its extras as
    // the real flow sets them.
    Intent next = shadowOf(main).getNextStartedActivity();
    phone = Robolectric.buildActivity(PhoneReportActivity.class, next).setup().get();
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void listsHotlinesAndCallButtonDialsTheRowsNumber() {
    assertEquals("电话报料", text(phone.getWindow().getDecorView(), R.id.tv_top_title));
    ListView list = phone.findViewById(R.id.lv_phonereport);
    assertEquals(6, list.getAdapter().getCount());
    View row = list.getAdapter().getView(2, null, list);
    assertEquals("民生投诉", text(row, R.id.tv_pr_name));
    assertEquals("0755-81234503", text(row, R.id.tv_pr_number));

    row.findViewById(R.id.btn_pr_call).performClick();
    Intent call = shadowOf(phone).getNextStartedActivity();
    // The button dials directly, with ACTION_CALL and a tel: URI of the shown number.
    assertEquals(Intent.ACTION_CALL, call.getAction());
    assertEquals("tel:0755-81234503", call.getDataString());
  }

  @Test
  public void recycledRowDialsItsNewNumber() {
    ListView list = phone.findViewById(R.id.lv_phonereport);
    View row = list.getAdapter().getView(0, null, list);
    // Passing row as convertView makes the adapter rebind it for position 4. The click must then
    // dial position 4's number, not that of position 0, which the view was first built for.
    View reused = list.getAdapter().getView(4, row, list);
    assertEquals("环境监督", text(reused, R.id.tv_pr_name));
    reused.findViewById(R.id.btn_pr_call).performClick();
    assertEquals("tel:0755-81234505", shadowOf(phone).getNextStartedActivity().getDataString());
  }
}
