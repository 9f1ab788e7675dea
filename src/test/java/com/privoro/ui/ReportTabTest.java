/*
 * Drives the Report tab of MainActivity under Robolectric against a local HTTP server that is
 * started fresh for each test and stopped after it. Static helpers open the tab and wait for the
 * first page. They also read rows back through the list adapter with header and footer views left
 * out, drag the list down, open the spin menu and finish a quick login; ToReportTest imports
 * several of them. Each test then checks one behaviour end to end: server data in rows and banner,
 * read marking, stored reports with the server gone, refresh, paging, the menu buttons with their
 * login gate, and the event button.
 */
package com.privoro.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privoro.R;
import com.privoro.TestSupport;
import com.privoro.stub.StubServer;
import com.privoro.widget.wtlogin.Login;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Report tab: list and focus, refresh, load more, spin menu and event button. */
@RunWith(RobolectricTestRunner.class)
public class ReportTabTest {

  /**
   * Reassigned inside emptyListReloadsOnTapOnceTheServerAnswers, so tearDown always stops
   * whichever server is current.
   */
  private StubServer server;

  @Before
  public void setUp() throws Exception {
    // A new server per test keeps what one test adds, such as comments, report copies or settings,
    // out of the next.
    server = TestSupport.startServer();
  }

  @After
  public void tearDown() {
    server.stop();
  }

  /** The main screen opens on the Report tab; returns it once the first page has loaded. */
  static MainActivity openReportTab() {
    // setup() takes the activity through create, start and resume, so the tab's first load begins
    // here.
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    ListView list = reportList(main);
    // Waits up to 10 s for at least one report row and a visible list, and fails the test rather
    // than hand back a half-loaded screen.
    assertTrue(TestSupport.waitFor(() -> rows(list) > 0 && list.getVisibility() == View.VISIBLE, 10000));
    return main;
  }

  static ListView reportList(Activity main) {
    // The pull-to-refresh widget wraps a ListView; adapter, headers and footers all belong to that
    // inner list.
    return ((PullToRefreshListView) main.findViewById(R.id.pull_refresh_list)).getRefreshableView();
  }

  static int rows(ListView list) {
    ListAdapter a = list.getAdapter();
    // The adapter count includes header and footer views, so both are subtracted to leave report
    // rows only: 1 header + 4 reports + 1 footer gives 6 - 1 - 1 = 4. Before the first load there
    // is no adapter, which counts as 0.
    return a == null ? 0 : a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
  }

  /** The row view the list's adapter builds for report row i (the focus header not counted). */
  static View row(ListView list, int i) {
    // Passing no convertView makes the adapter build a new view, so the view reflects current data
    // and not a recycled one.
    return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
  }

  static String text(View parent, int id) {
    return ((TextView) parent.findViewById(id)).getText().toString();
  }

  static List<String> titles(ListView list) {
    List<String> out = new ArrayList<>();
    for (int i = 0; i < rows(list); i++) {
      View v = row(list, i);
      // Rows come in two layouts with different title ids; when the first id is absent the title
      // is read from the second.
      TextView t = v.findViewById(R.id.tv_report1_title);
      out.add((t != null ? t : (TextView) v.findViewById(R.id.tv_report2_title)).getText().toString());
    }
    return out;
  }

  /** Drags the list down from its top and lets go, as a pull-to-refresh. */
  static PullToRefreshListView pullDown(Activity main) {
    PullToRefreshListView pull = main.findViewById(R.id.pull_refresh_list);
    // Every event carries the same down time, so the widget treats them as one gesture.
    long t = SystemClock.uptimeMillis();
    pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
    // 38 moves in 20 px steps, from y = 60 to y = 800, give a long downward drag from near the
    // top.
    for (int y = 60; y <= 800; y += 20) {
      pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
    }
    // Releasing at the last move point ends the gesture where the drag stopped.
    pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 800, 0));
    return pull;
  }

  /** Opens the spin menu and lets its animations end, so the three item buttons show. */
  static void openSpinMenu(Activity main) {
    main.findViewById(R.id.btn_fopenreport).performClick();
    View phone = main.findViewById(R.id.btn_fphreport2);
    // Waits up to 3 s for the phone item, which only shows once the opening animation has run.
    assertTrue(TestSupport.waitFor(() -> phone.getVisibility() == View.VISIBLE, 3000));
  }

  /** Signs in through the quick-login button of the Login screen the app opened. */
  static Intent quickLogin(Intent loginIntent) {
    // Fails early unless the tap sent the user to the Login screen.
    assertEquals(Login.class.getName(), loginIntent.getComponent().getClassName());
    Login login = Robolectric.buildActivity(Login.class, loginIntent).setup().get();
    login.findViewById(R.id.btn_quick_login).performClick();
    // The waitFor result is ignored and checked again below, so a timeout fails as a plain
    // assertion.
    TestSupport.waitFor(login::isFinishing, 3000);
    assertTrue(login.isFinishing());
    // The activity Login starts as it finishes is the screen the original tap asked for.
    return shadowOf(login).getNextStartedActivity();
  }

  @Test
  public void listAndFocusShowServerReports() {
    MainActivity main = openReportTab();
    ListView list = reportList(main);
    // Titles must arrive in the server's order, with no header or footer text mixed in.
    assertEquals(List.of("幸福小区路灯不亮", "河边垃圾堆积", "路口积水严重", "菜市场门口占道经营"), titles(list));
    View first = row(list, 0);
    assertEquals("幸福小区三号楼前路灯已坏一周。", text(first, R.id.tv_report1_summary));
    assertEquals("2评", text(first, R.id.tv_report1_comcount));
    // Report 501's picture shows in its row and in the banner.
    ImageView thumb = first.findViewById(R.id.iv_report1_thumb);
    // Waits until the thumbnail's drawable is 120 px wide, the size this test expects once the
    // server's picture for report 501 is in place.
    assertTrue(TestSupport.waitFor(() -> thumb.getDrawable() != null && thumb.getDrawable().getIntrinsicWidth() == 120, 5000));

    ViewPager focus = main.findViewById(R.id.vp_news_head);
    // The focus banner holds exactly one page.
    assertEquals(1, focus.getAdapter().getCount());
    assertEquals("幸福小区路灯不亮", text(focus.getChildAt(0), R.id.title));
    ImageView banner = focus.getChildAt(0).findViewById(R.id.bg);
    assertTrue(TestSupport.waitFor(() -> banner.getDrawable() != null && banner.getDrawable().getIntrinsicWidth() == 120, 5000));
    // Clicking the banner page must start NewsDetailActivity. Its NewsModel extra carries a
    // GoodsInfo whose getGoodsName returns the report id "501".
    focus.getChildAt(0).performClick();
    Intent detail = shadowOf(main).getNextStartedActivity();
    assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
    assertEquals("501", ((com.privoro.model.GoodsInfo) detail.getSerializableExtra("NewsModel")).getGoodsName());
  }

  @Test
  public void openingAReportMarksItRead() {
    MainActivity main = openReportTab();
    ListView list = reportList(main);
    // Unread titles use report_list_title and read titles use report_list_summary.
    int unread = main.getResources().getColor(R.color.report_list_title);
    int read = main.getResources().getColor(R.color.report_list_summary);
    assertEquals(unread, ((TextView) row(list, 2).findViewById(R.id.tv_report1_title)).getCurrentTextColor());
    // Item click positions count header views, so report index 2 becomes 2 plus the number of
    // headers.
    int pos = 2 + list.getHeaderViewsCount();
    list.performItemClick(row(list, 2), pos, pos);
    // A freshly built row shows the new read colour, while the neighbouring row 3 stays unread.
    assertEquals(read, ((TextView) row(list, 2).findViewById(R.id.tv_report1_title)).getCurrentTextColor());
    assertEquals(unread, ((TextView) row(list, 3).findViewById(R.id.tv_report1_title)).getCurrentTextColor());
  }

  @Test
  public void reportsStoredFromTheLastLoadShowWhenTheServerIsDown() {
    openReportTab();
    // With the server gone, the second MainActivity can only show reports kept from the first
    // load.
    server.stop();
    MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
    ListView list = reportList(again);
    // Both conditions must hold at once: four rows on screen and the fragment's loadState equal to
    // 4.
    assertTrue(TestSupport.waitFor(() -> rows(list) == 4 && again.reportFragment.loadState == 4, 10000));
    assertEquals(List.of("幸福小区路灯不亮", "河边垃圾堆积", "路口积水严重", "菜市场门口占道经营"), titles(list));
  }

  @Test
  public void pullDownRefreshReloadsTheList() throws Exception {
    MainActivity main = openReportTab();
    ListView list = reportList(main);
    assertEquals("2评", text(row(list, 0), R.id.tv_report1_comcount));
    // Adds a comment to report 3001 through the server, so the next load should count 3 comments
    // instead of 2.
    postComment(server, 3001, "路灯今晚还是不亮");

    PullToRefreshListView pull = pullDown(main);
    // The drag alone must put the widget into its refreshing state, before any reply arrives.
    assertTrue(pull.isRefreshing());

    // Refreshing ends once the reload is done; the first row must then show the new count and the
    // row total must stay at 4.
    assertTrue(TestSupport.waitFor(() -> !pull.isRefreshing(), 10000));
    assertEquals("3评", text(row(list, 0), R.id.tv_report1_comcount));
    assertEquals(4, rows(list));
  }

  @Test
  public void scrollingToTheEndLoadsTheNextPage() {
    // 21 copies plus the 4 base reports make 25, which arrive as a first page of 20 and a second
    // page of 5.
    server.addReportCopies(21);
    MainActivity main = openReportTab();
    ListView list = reportList(main);
    TextView foot = main.findViewById(R.id.footview_text);
    assertEquals(20, rows(list));
    assertEquals("正在加载…", foot.getText().toString());

    // Scrolls in 300 px steps until the last item is visible. The 50-step limit ends the loop even
    // if the list cannot scroll that far.
    for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
      list.scrollListBy(300);
    }
    assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
    // State 0 is OnScrollListener.SCROLL_STATE_IDLE; calling the list's own listener with it acts
    // like a scroll coming to rest at the bottom.
    shadowOf(list).getOnScrollListener().onScrollStateChanged(list, 0);
    assertTrue(TestSupport.waitFor(() -> rows(list) == 25, 10000));
    List<String> titles = titles(list);
    // The last copy, numbered 21, lands at index 24, the end of the second page.
    assertEquals("幸福小区路灯不亮 21", titles.get(24));
    // 25 distinct titles show that no page was appended twice.
    assertEquals(25, new java.util.HashSet<>(titles).size());
    // Fewer than 20 came: no more spinner.
    assertEquals(View.GONE, main.findViewById(R.id.footer_progress).getVisibility());
  }

  @Test
  public void spinButtonOpensAndClosesTheMenu() {
    MainActivity main = openReportTab();
    int[] items = {R.id.btn_ftoreport2, R.id.btn_fphreport2, R.id.btn_fmyreport2};
    openSpinMenu(main);
    for (int id : items) assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
    assertEquals(View.VISIBLE, main.findViewById(R.id.circle_btn_mask).getVisibility());

    // A second tap on the same button closes the menu: the items go GONE and the mask becomes
    // INVISIBLE rather than GONE.
    main.findViewById(R.id.btn_fopenreport).performClick();
    for (int id : items) assertEquals(View.GONE, main.findViewById(id).getVisibility());
    assertEquals(View.INVISIBLE, main.findViewById(R.id.circle_btn_mask).getVisibility());

    // A touch on the dimmed mask closes it too.
    openSpinMenu(main);
    View mask = main.findViewById(R.id.circle_btn_mask);
    long t = SystemClock.uptimeMillis();
    // A single ACTION_DOWN on the mask is enough to close the menu, with no UP event needed.
    mask.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
    assertEquals(View.INVISIBLE, mask.getVisibility());
    for (int id : items) assertEquals(View.GONE, main.findViewById(id).getVisibility());
  }

  @Test
  public void emptyListReloadsOnTapOnceTheServerAnswers() throws Exception {
    // Stopping the server before the activity exists makes the very first load fail.
    server.stop();
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    ListView list = reportList(main);
    // Waits for loadState 4 with no rows, after which the list's empty view must be showing.
    assertTrue(TestSupport.waitFor(() -> main.reportFragment.loadState == 4, 10000));
    assertEquals(0, rows(list));
    View empty = list.getEmptyView();
    assertEquals(View.VISIBLE, empty.getVisibility());

    // The field is replaced as well, so tearDown stops this new server.
    server = TestSupport.startServer();
    // Tapping the empty text starts a new load, which now reaches the server and fills all four
    // rows.
    empty.findViewById(R.id.list_empty_text).performClick();
    assertTrue(TestSupport.waitFor(() -> rows(list) == 4, 10000));
  }

  @Test
  public void composeButtonOpensComposeAfterQuickLogin() {
    MainActivity main = openReportTab();
    openSpinMenu(main);
    TextView compose = main.findViewById(R.id.btn_ftoreport2);
    assertEquals("我要报料", compose.getText().toString());
    compose.performClick();
    // Compose needs a login, so the tap opens Login first; after quick login the next screen must
    // be ToReportActivity.
    Intent next = quickLogin(shadowOf(main).getNextStartedActivity());
    assertEquals(ToReportActivity.class.getName(), next.getComponent().getClassName());
  }

  @Test
  public void myReportsButtonOpensMyReportsAfterQuickLogin() {
    MainActivity main = openReportTab();
    openSpinMenu(main);
    TextView mine = main.findViewById(R.id.btn_fmyreport2);
    assertEquals("我的报料", mine.getText().toString());
    mine.performClick();
    Intent next = quickLogin(shadowOf(main).getNextStartedActivity());
    assertEquals(MyReportActivity.class.getName(), next.getComponent().getClassName());

    // Signed in now: the button opens my reports directly.
    openSpinMenu(main);
    mine.performClick();
    assertEquals(MyReportActivity.class.getName(),
        shadowOf(main).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void myReportsRemovedBeforeItsListShowsEndsCleanly() {
    // The host is created but not started, so the fragment has no view when it goes.
    android.support.v4.app.FragmentManager fm = Robolectric.buildActivity(
        android.support.v4.app.FragmentActivity.class).create().get().getSupportFragmentManager();
    MyReportFragment mine = new MyReportFragment();
    fm.beginTransaction().add(mine, "mine").commit();
    fm.executePendingTransactions();
    // The fragment is removed before it ever had a view; the test passes if this runs through
    // without an exception.
    fm.beginTransaction().remove(mine).commit();
    fm.executePendingTransactions();
    assertTrue(!mine.isAdded());
  }

  @Test
  public void phoneButtonOpensPhoneReport() {
    MainActivity main = openReportTab();
    openSpinMenu(main);
    TextView phone = main.findViewById(R.id.btn_fphreport2);
    assertEquals("电话报料", phone.getText().toString());
    phone.performClick();
    assertEquals(PhoneReportActivity.class.getName(),
        shadowOf(main).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void eventButtonShowsOnStatusOneAndOpensItsPage() {
    MainActivity main = openReportTab();
    View event = main.findViewById(R.id.btn_openactive);
    // Waits up to 5 s for the button to appear under the server's default settings.
    assertTrue(TestSupport.waitFor(() -> event.getVisibility() == View.VISIBLE, 5000));
    event.performClick();
    Intent web = shadowOf(main).getNextStartedActivity();
    assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
    // The url and name extras passed to WebActivity come from the server's event data.
    assertEquals("http://app.example/active/spring.htm", web.getStringExtra("url"));
    assertEquals("春季随手拍活动", web.getStringExtra("name"));
  }

  @Test
  public void eventButtonStaysHiddenOnOtherStatus() {
    // With activeStatus 0 the reply must leave the button hidden.
    server.set("activeStatus", 0);
    MainActivity main = openReportTab();
    // Idles a full second so the reply has arrived before the check; waiting on a condition would
    // return at once, because GONE may already hold before any reply.
    TestSupport.idle(1000);
    assertEquals(View.GONE, main.findViewById(R.id.btn_openactive).getVisibility());
  }

  /** Another reader comments on the report with targetid, through the server's own API. */
  static void postComment(StubServer server, int targetid, String content) throws Exception {
    // The URL names a host by name, but the connection goes through an HTTP proxy at the local
    // server, so that server receives the request.
    Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.port()));
    HttpURLConnection c = (HttpURLConnection) new URL("http://reports.example/api/comment/AddComment")
        .openConnection(proxy);
    c.setDoOutput(true);
    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
    try (OutputStream out = c.getOutputStream()) {
      // A form body with a fixed uin; the content is URL-encoded as UTF-8 so the Chinese text
      // survives.
      out.write(("targetid=" + targetid + "&uin=20000005&content="
          + java.net.URLEncoder.encode(content, "UTF-8")).getBytes(StandardCharsets.UTF_8));
    }
    // The request must succeed with 200 and its body must be read in full before the caller
    // reloads.
    assertEquals(200, c.getResponseCode());
    assertNotNull(c.getInputStream().readAllBytes());
  }
}
