/*
 * Exercises the pages behind the My tab's rows against a StubServer: the user's reports, comments
 * and collection lists, with first load, pull-to-refresh, load-more at the end and a reload on
 * broadcast. Data is put on the server with plain HttpURLConnection requests through http and
 * saveReport, then the list is driven with the gesture helpers pullDown and scrollToEnd and polled
 * until the adapter count changes. The static helpers read the intent an activity started and
 * build the started activity by hand, because Robolectric only records it.
 */
package com.privoro.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privoro.R;
import com.privoro.TestSupport;
import com.privoro.model.GoodsInfo;
import com.privoro.stub.StubServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The My tab's lists: my reports, my comments, my collection. */
@RunWith(RobolectricTestRunner.class)
public class MyPagesTest {

  private StubServer server;

  @Before
  public void setUp() throws Exception {
    server = TestSupport.startServer();
  }

  @After
  public void tearDown() {
    server.stop();
  }

  /** Clicks a row of the My tab and builds the page it starts. */
  static UsercenterActivity openRow(MainActivity main, int rowId) {
    // The row click only records an intent; the page is built from it, and 100 ms of idling lets
    // its fragment begin to load.
    main.findViewById(rowId).performClick();
    Intent next = shadowOf(main).getNextStartedActivity();
    UsercenterActivity page = Robolectric.buildActivity(UsercenterActivity.class, next).setup().get();
    TestSupport.idle(100);
    return page;
  }

  /** Drags the list down and lets go, as a user pulls to refresh. */
  static void pullDown(View list) {
    // Every event has the same timestamp; the down at y 10 and moves every 30 px to y 900 drag the
    // list 890 px before release.
    long t = SystemClock.uptimeMillis();
    list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
    for (int y = 30; y <= 900; y += 30) {
      list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
    }
    list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
  }

  /** Scrolls to the list's end and lets the scroll settle, as a user reaching the last row. */
  static void scrollToEnd(PullToRefreshListView refresh) {
    ListView list = refresh.getRefreshableView();
    // Calls the scroll callbacks by hand, as if the last row were the one visible and scrolling
    // had stopped, which is when the list counts as reaching its end.
    list.setSelection(list.getCount() - 1);
    TestSupport.idle(0);
    refresh.onScroll(list, list.getCount() - 1, 1, list.getCount());
    refresh.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
  }

  /** Opens the first article of the News tab and waits until it has loaded. */
  static NewsDetailActivity openFirstArticle(MainActivity main) {
    main.findViewById(R.id.ll_footer_news).performClick();
    NewsFragment news = main.newsFragment;
    assertTrue(TestSupport.waitFor(() -> news.listAdapter != null && news.loadState == 4
        && news.listAdapter.getCount() > 0, 5000));
    // The position just after the headers is the first article row; no row view is passed.
    news.listView.performItemClick(null, news.listView.getHeaderViewsCount(), 0);
    Intent open = shadowOf(main).getNextStartedActivity();
    NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get();
    // The notice layout is hidden once the article has loaded.
    assertTrue(TestSupport.waitFor(() -> detail.noticeLayout.getVisibility() == View.GONE, 5000));
    return detail;
  }

  /** Saves a report for the user on the stand-in server, as the publish chain does. */
  static void saveReport(String title) throws Exception {
    // Fetches an upload token first, because the save request carries it as MOD_CSRF_TOKEN in the
    // form.
    String token = JsonParser.parseString(http("http://reports.example/api/upload/getUploadToken/of/json", null))
        .getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
    http("http://reports.example/api/report/saveReport/of/json", "MOD_CSRF_TOKEN=" + token
        + "&uin=12345678&cateid=1&title=" + URLEncoder.encode(title, "UTF-8") + "&content=x");
  }

  static String http(String url, String form) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
    // A non-null form makes this a POST with a url-encoded UTF-8 body, and a null form leaves it a
    // plain GET.
    if (form != null) {
      c.setDoOutput(true);
      c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      try (OutputStream out = c.getOutputStream()) {
        out.write(form.getBytes(StandardCharsets.UTF_8));
      }
    }
    // Reading the body completes the request; an error status makes getInputStream throw, which
    // fails the test.
    try (InputStream in = c.getInputStream()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  private static MyReportFragment myReports(UsercenterActivity page) {
    return (MyReportFragment) page.getSupportFragmentManager().findFragmentByTag("MyReportFragment");
  }

  private static String title(MyReportFragment f, int i) {
    // The report's title is held in the item's cover-image field.
    return ((GoodsInfo) f.adapter.getItem(i)).getCoverImage();
  }

  @Test
  public void myReportsListRefreshMoreAndBroadcast() throws Exception {
    // Twenty reports saved before login fill exactly one page of 20.
    for (int i = 1; i <= 20; i++) saveReport("报料" + i);
    MainActivity main = UserCenterTest.loginFromMyTab();
    UsercenterActivity page = openRow(main, R.id.ll_my_report);
    MyReportFragment f = myReports(page);
    assertTrue(TestSupport.waitFor(() -> f.adapter.getCount() == 20, 5000));

    PullToRefreshListView refresh = (PullToRefreshListView) page.findViewById(R.id.pull_refresh_list);
    scrollToEnd(refresh);
    // Reaching the end loads the next page, so the count goes from 20 to 22, and the last row, at
    // index 21, has that title.
    assertTrue(TestSupport.waitFor(() -> f.adapter.getCount() == 22, 5000));
    assertEquals("路口积水严重", title(f, 21));

    saveReport("新报料");
    pullDown(refresh);
    // A pull reloads from the first page, so the count drops back to 20 and the newest report is
    // on top.
    assertTrue(TestSupport.waitFor(() -> f.adapter.getCount() == 20 && "新报料".equals(title(f, 0)), 5000));

    saveReport("广播后的报料");
    // The broadcast alone, with no gesture, must reload the list.
    page.sendBroadcast(new Intent("android.intent.action.MY_REPORT_BROADCAST"));
    assertTrue(TestSupport.waitFor(() -> "广播后的报料".equals(title(f, 0)), 5000));
  }

  @Test
  public void myCommentsListWithArticleLink() throws Exception {
    MainActivity main = UserCenterTest.loginFromMyTab();
    UsercenterActivity page = openRow(main, R.id.ll_my_news);
    CommentListFragment f =
        (CommentListFragment) page.getSupportFragmentManager().findFragmentByTag("UCNewsFragment");
    // The server holds three comments for this user at the start.
    assertTrue(TestSupport.waitFor(() -> f.commentAdapter.getCount() == 3, 5000));
    PullToRefreshListView refresh = (PullToRefreshListView) page.findViewById(R.id.pull_refresh_list);
    // A comment added on the server before the pull appears after the refresh as a fourth row.
    http("http://reports.example/api/comment/AddComment", "uin=12345678&targetid=2003&content="
        + URLEncoder.encode("饭菜确实不错。", "UTF-8"));
    pullDown(refresh);
    assertTrue(TestSupport.waitFor(() -> f.commentAdapter.getCount() == 4, 5000));
    ListView list = refresh.getRefreshableView();
    // Row 1 is built straight from the adapter to read its content and its article link.
    View row = f.commentAdapter.getView(1, null, list);
    assertEquals("早上上班要早点出门了。", ((TextView) row.findViewById(R.id.tv_comment_content)).getText().toString());
    TextView link = (TextView) row.findViewById(R.id.tv_news_title);
    assertEquals("[原文]城区主干道今日起分段施工", link.getText().toString());
    link.performClick();
    Intent open = shadowOf(page).getNextStartedActivity();
    assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
    NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get();
    assertTrue(TestSupport.waitFor(() -> detail.noticeLayout.getVisibility() == View.GONE, 5000));
    // The linked article's id is read from getGoodsName and its title from getCoverImage.
    assertEquals("1001", detail.newsModel.getGoodsName());
    assertEquals("城区主干道今日起分段施工", detail.newsModel.getCoverImage());
    assertEquals(detail.getString(R.string.news_t),
        ((TextView) detail.findViewById(R.id.tv_top_title)).getText().toString());

    // 25 comments: a full page of 20, then the other 5 and the end.
    for (int i = 0; i < 21; i++) {
      http("http://reports.example/api/comment/AddComment", "uin=12345678&targetid=2003&content=c" + i);
    }
    pullDown(refresh);
    assertTrue(TestSupport.waitFor(() -> f.commentAdapter.getCount() == 20, 5000));
    TextView foot = page.findViewById(R.id.footview_text);
    // With a full page loaded, the footer says more is loading.
    assertEquals(page.getString(R.string.loading_more), foot.getText().toString());
    scrollToEnd(refresh);
    assertTrue(TestSupport.waitFor(() -> f.commentAdapter.getCount() == 25, 5000));
    assertEquals(page.getString(R.string.all_data_showed), foot.getText().toString());
  }
  @Test
  public void myCollectionListsFavourites() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    NewsDetailActivity detail = openFirstArticle(main);
    String title = detail.newsModel.getCoverImage();
    // The title bar's right button toggles the favourite.
    detail.findViewById(R.id.btn_top_title_right).performClick();

    main.findViewById(R.id.ll_footer_my).performClick();
    TestSupport.idle(100);
    UsercenterActivity page = openRow(main, R.id.ll_my_collection);
    CollectionFragment f =
        (CollectionFragment) page.getSupportFragmentManager().findFragmentByTag("UCCollectionFragment");
    // Exactly one favourite is listed.
    assertTrue(TestSupport.waitFor(() -> f.newsAdapter.getCount() == 1, 5000));
    // The article is in the focus banner too: its list row, with the summary, is the one shown.
    View row = f.newsAdapter.getView(0, null, null);
    assertEquals(title, ((TextView) row.findViewById(R.id.tv_report1_title)).getText().toString());
    assertEquals("为改善交通，城区主干道将分三段施工，预计工期两个月。",
        ((TextView) row.findViewById(R.id.tv_report1_summary)).getText().toString());
  }
}
