/*
 * Exercises the main screen's news tab against a stub server and supplies helpers that other tests
 * reuse. openNewsTab builds the main activity and switches to news. clickNews finds a row by title
 * and returns the intent it starts, and drag, pull and scrollUp synthesise finger gestures. The
 * tests cover the first page and focus banner, pull to refresh with its last-updated label and
 * kept read marks, paging on scroll, the empty view after a failed load, comment count formatting,
 * and which screen each kind of item opens.
 */
package com.privoro.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privoro.AppContext;
import com.privoro.R;
import com.privoro.TestSupport;
import com.privoro.common.CountFormatter;
import com.privoro.common.PrefStore;
import com.privoro.model.GoodsInfo;
import com.privoro.stub.StubServer;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news tab of the main screen: list, focus banner, pull to refresh, load more, open an item. */
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {

  /**
   * Reassigned by the failed-load test, so tearDown always stops whichever server is current.
   */
  private StubServer server;

  @Before
  public void setUp() throws Exception {
    server = TestSupport.startServer();
  }

  @After
  public void tearDown() {
    // Requests still running when the server stops retry for seconds on the shared client's pool.
    TestSupport.idle(300);
    server.stop();
  }

  /** Opens the main screen as the start does, taps the news footer and waits for the first page. */
  static NewsFragment openNewsTab() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(R.id.ll_footer_news).performClick();
    NewsFragment news = main.newsFragment;
    // The 30-second wait covers building the whole main screen plus its first request. It ends
    // only when loadState is 4 and at least one row is shown.
    assertTrue(TestSupport.waitFor(() -> news.loadState == 4 && news.listAdapter.getCount() > 0, 30000));
    return news;
  }

  /** Clicks the list row showing title and returns the screen it starts. */
  static Intent clickNews(NewsFragment news, String title) {
    for (int i = 0; i < news.listAdapter.getCount(); i++) {
      // Rows are matched on getCoverImage, which carries the title. The click position adds the
      // header count because list positions include headers.
      if (title.equals(((GoodsInfo) news.listAdapter.getItem(i)).getCoverImage())) {
        news.listView.performItemClick(null, i + news.listView.getHeaderViewsCount(), 0);
        // The started intent is only recorded by the shadow and returned for inspection; nothing
        // is launched.
        return shadowOf(news.getActivity()).getNextStartedActivity();
      }
    }
    // Failing here keeps a changed stub title from surfacing later as a null intent.
    throw new AssertionError("no row " + title);
  }

  /** Drags a finger from (x, y) by (dx, dy) and lets go. */
  static void drag(View view, int x, int y, int dx, int dy) {
    long t = SystemClock.uptimeMillis();
    // The move is split into 20 steps 50 ms apart, so a 600 px pull advances 30 px per step.
    // Integer math puts the last step exactly at (x+dx, y+dy), and the release follows at 1100 ms,
    // 100 ms after the last move at 1000 ms.
    view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    for (int i = 1; i <= 20; i++) {
      view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x + dx * i / 20, y + dy * i / 20, 0));
    }
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    TestSupport.idle(100);
  }

  /** Drags a list down and lets go, as a user pulls to refresh. */
  static void pull(View list) {
    // Starts near the top and drags 600 px down, which the tests rely on to trigger a refresh.
    drag(list, 100, 50, 0, 600);
  }

  /** Drags a list up, as a user scrolls towards its end. */
  static void scrollUp(View list) {
    // Starts 20 px above the bottom and ends 20 px below the top. For an 800 px view that is from
    // 780 to 20, a drag of -760.
    drag(list, 100, list.getHeight() - 20, 0, 40 - list.getHeight());
  }

  @Test
  public void listAndFocusBannerShowServerNews() {
    NewsFragment news = openNewsTab();
    // The stub serves five list items and four banner items. The indicator holds one dot per
    // banner page.
    assertEquals(5, news.listAdapter.getCount());
    assertEquals(4, news.focusAdapter.getCount());
    assertEquals(4, news.indicatorLayout.getChildCount());
    assertEquals(View.VISIBLE, news.listView.getVisibility());
  }

  @Test
  public void pullShowsLastUpdatedAndReloadsKeepingReadMarks() {
    NewsFragment news = openNewsTab();
    // Opening this item marks it read. Emptying the adapter afterwards lets the count check below
    // prove that the pull reloaded from the server.
    clickNews(news, "社区食堂开到家门口");
    news.listAdapter.setNewsList(new ArrayList<GoodsInfo>());
    PullToRefreshListView list = news.getView().findViewById(R.id.pull_refresh_list);
    pull(list);
    TextView label = list.findViewById(R.id.pull_to_refresh_sub_text);
    assertEquals(View.VISIBLE, label.getVisibility());
    assertFalse(label.getText().toString().isEmpty());
    assertTrue(TestSupport.waitFor(() -> news.listAdapter.getCount() == 5 && news.loadState == 4, 10000));
    // A completed reload stores a positive news_time in news_pref.
    assertTrue(new PrefStore(AppContext.getInstance(), "news_pref").getLong("news_time", 0) > 0);
    for (int i = 0; i < 5; i++) {
      GoodsInfo item = (GoodsInfo) news.listAdapter.getItem(i);
      // getSales acts as the read mark here. It is 1 only for the row opened before the pull,
      // which shows that marks survive the reload.
      assertEquals(item.getCoverImage().equals("社区食堂开到家门口") ? 1 : 0, item.getSales());
    }
  }

  @Test
  public void scrollingToTheEndLoadsTheNextPage() {
    // With twenty copies added, the first page shows exactly 20 rows. The remaining five only
    // arrive with the next page.
    server.addNewsCopies(20);
    NewsFragment news = openNewsTab();
    assertEquals(20, news.listAdapter.getCount());
    // Scrolls are repeated, at most 20 times, until the count moves off 20, because one drag may
    // not reach the end of the list.
    for (int i = 0; i < 20 && news.listAdapter.getCount() == 20; i++) scrollUp(news.getView());
    assertTrue(TestSupport.waitFor(() -> news.listAdapter.getCount() == 25 && news.loadState == 4, 10000));
  }

  @Test
  public void failedFirstLoadShowsTheEmptyViewWhoseTapLoadsAgain() throws Exception {
    // The server is stopped before the main screen exists, so the first load fails. The wait still
    // ends at loadState 4, with no rows.
    server.stop();
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(R.id.ll_footer_news).performClick();
    NewsFragment news = main.newsFragment;
    assertTrue(TestSupport.waitFor(() -> news.loadState == 4, 15000));
    TextView empty = news.getView().findViewById(R.id.list_empty_text);
    assertEquals(View.VISIBLE, empty.getVisibility());
    assertEquals(0, news.listAdapter.getCount());

    // A fresh server is started for the retry. Tapping the empty text loads again and must fill
    // the five rows.
    server = TestSupport.startServer();
    empty.performClick();
    assertTrue(TestSupport.waitFor(() -> news.listAdapter.getCount() == 5 && news.loadState == 4, 10000));
  }

  @Test
  public void commentCountsOfTensOfThousandsShowOneDecimal() {
    // 17000 comments become 1.7 followed by the unit suffix, with exactly one decimal.
    assertEquals("1.7万评", CountFormatter.formatCommentCount(17000));
  }

  @Test
  public void itemsOpenArticleSlideShowOrSubject() {
    NewsFragment news = openNewsTab();
    Intent article = clickNews(news, "城区主干道今日起分段施工");
    assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
    // getMarketPrice carries the item kind. It is 1 for an article and 2 for a slide show, and
    // both kinds open the detail screen.
    assertEquals(1, ((GoodsInfo) article.getSerializableExtra("NewsModel")).getMarketPrice());
    Intent slides = clickNews(news, "组图：江畔公园春色");
    assertEquals(2, ((GoodsInfo) slides.getSerializableExtra("NewsModel")).getMarketPrice());
    Intent subject = clickNews(news, "专题：城市更新这一年");
    assertEquals(NewsSubjectActivity.class.getName(), subject.getComponent().getClassName());
    // A subject row opens the subject screen instead, and the subject id travels as the nid extra.
    assertEquals("100", subject.getStringExtra("nid"));
  }
}
