/*
 * Drives the subject screen under Robolectric against a stub server that is started before each
 * test and stopped after it. openSubject reaches the screen through the news tab's subject row and
 * waits for six list rows. rows flattens the adapter into strings, and tap sends a real touch pair
 * so the list's own click handling runs. The tests check the header and picture row, an offline
 * start followed by a pull once online, a refresh that stamps a stored time and then opens an
 * article, and that a header tap starts nothing while a slide-show row opens a three-page pager.
 */
package com.privoro.ui;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privoro.AppContext;
import com.privoro.R;
import com.privoro.TestSupport;
import com.privoro.common.PrefStore;
import com.privoro.model.GoodsInfo;
import com.privoro.stub.StubServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The subject page opened from the news tab: header, columns, articles, refresh, open one. */
@RunWith(RobolectricTestRunner.class)
public class NewsSubjectTest {

  /**
   * Stub back end for one test: started in setUp, stopped in tearDown.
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

  static NewsSubjectActivity openSubject() {
    // Uses the exact intent the news tab starts, so extras such as the subject id come from the
    // tab's own click handling, not from the test.
    Intent intent = NewsTabTest.clickNews(NewsTabTest.openNewsTab(), "专题：城市更新这一年");
    NewsSubjectActivity subject = Robolectric.buildActivity(NewsSubjectActivity.class, intent).setup().get();
    // The stub subject holds six rows: two column names, each followed by two articles. The wait
    // allows up to ten seconds for them to arrive.
    assertTrue(TestSupport.waitFor(() -> subject.adapter.getCount() == 6, 10000));
    return subject;
  }

  /** The list rows as text: column names as they are, articles by title. */
  static List<String> rows(NewsSubjectActivity subject) {
    List<String> rows = new ArrayList<>();
    for (int i = 0; i < subject.adapter.getCount(); i++) {
      Object item = subject.adapter.getItem(i);
      // Column names come back as plain items and go through String.valueOf. Article rows carry
      // their title in getCoverImage. So index 0 reads as a column name and index 1 as that
      // column's first article.
      rows.add(item instanceof GoodsInfo ? ((GoodsInfo) item).getCoverImage() : String.valueOf(item));
    }
    return rows;
  }

  @Test
  public void subjectShowsHeaderColumnsAndArticles() {
    NewsSubjectActivity subject = openSubject();
    // Each column name is followed by its own articles, which shows that the adapter interleaves
    // headings with items in server order.
    assertEquals(List.of("小区改造", "老旧小区改造完成过半", "组图：新建口袋公园", "道路与公园",
        "城区主干道今日起分段施工", "组图：江畔公园春色"), rows(subject));
    assertEquals(View.VISIBLE, subject.subjectHeadDesc.getVisibility());
    assertTrue(subject.subjectHeadDesc.getText().toString().contains("回顾一年来老旧小区改造"));
    // The three-picture row shows its pictures.
    ImageView slide = subject.adapter.getView(2, null, subject.listView).findViewById(R.id.iv_report2_slide1);
    // Index 2 is the three-picture row. The wait needs a drawable that is 120 pixels wide, so a
    // placeholder that is merely set does not pass.
    assertTrue(TestSupport.waitFor(() -> slide.getDrawable() != null && slide.getDrawable().getIntrinsicWidth() == 120, 5000));
  }

  @Test
  public void openedOfflineItShowsAnEmptyListThatAPullLoadsOnceOnline() {
    // The live network info is kept so the second half can restore the same object and the app
    // sees a connection again.
    ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
    NetworkInfo online = cm.getActiveNetworkInfo();
    shadowOf(cm).setActiveNetworkInfo(null);
    // Built by hand with the subject id extra, so no news tab load is needed while offline.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsSubjectActivity.class)
        .putExtra("nid", "100").putExtra("_id", 1L);
    NewsSubjectActivity subject = Robolectric.buildActivity(NewsSubjectActivity.class, intent).setup().get();
    View list = subject.findViewById(R.id.pull_refresh_list);
    // Even offline, the list must become visible (empty) and the progress bar must end up hidden.
    assertTrue(TestSupport.waitFor(() -> list.getVisibility() == View.VISIBLE, 5000));
    assertEquals(View.INVISIBLE, subject.findViewById(R.id.pb_main_news).getVisibility());
    // This offline pull lets the app try to load and fail. The idle lets that settle before the
    // connection comes back.
    NewsTabTest.pull(list);
    TestSupport.idle(500);

    shadowOf(cm).setActiveNetworkInfo(online);
    // Only this second pull, with the network restored, is expected to fill the six rows.
    NewsTabTest.pull(list);
    assertTrue(TestSupport.waitFor(() -> subject.adapter.getCount() == 6, 10000));
  }

  @Test
  public void pullRefreshesAndAnArticleOpensItsDetail() {
    NewsSubjectActivity subject = openSubject();
    View list = subject.findViewById(R.id.pull_refresh_list);
    NewsTabTest.pull(list);
    TextView label = list.findViewById(R.id.pull_to_refresh_sub_text);
    // The pull header's sub-label must show some text after a pull.
    assertFalse(label.getText().toString().isEmpty());
    PrefStore prefs = new PrefStore(AppContext.getInstance(), "news_pref");
    // A completed refresh stores a positive topics_time in news_pref. Polling that value is how
    // the test knows the reload finished.
    assertTrue(TestSupport.waitFor(() -> prefs.getLong("topics_time", 0) > 0, 10000));
    // The reload replaces the rows rather than appending them, so the count stays six.
    assertEquals(6, subject.adapter.getCount());

    // List positions include header views. Adapter index 4, the first article of the second
    // column, is therefore offset by getHeaderViewsCount.
    subject.listView.performItemClick(null, 4 + subject.listView.getHeaderViewsCount(), 0);
    Intent intent = shadowOf(subject).getNextStartedActivity();
    assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
    assertEquals("城区主干道今日起分段施工", ((GoodsInfo) intent.getSerializableExtra("NewsModel")).getCoverImage());
    NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
    TextView title = detail.findViewById(R.id.tv_top_title);
    // The detail title and then the body are loaded asynchronously. NewsDetailTest.html reads the
    // content view, which must contain this article's body text.
    assertTrue(TestSupport.waitFor(() -> detail.getString(R.string.news_t).equals(title.getText().toString()), 10000));
    assertTrue(TestSupport.waitFor(() -> detail.firstFragment != null && detail.firstFragment.getView() != null
        && NewsDetailTest.html(detail.firstFragment.getView().findViewById(R.id.tv_report_detail_content)).contains("施工期间请市民绕行"), 10000));
  }

  @Test
  public void aSlideShowOpensWithItsPicturesAndTheHeaderTapDoesNothing() {
    NewsSubjectActivity subject = openSubject();
    ListView list = subject.listView;
    // The loop below climbs from the description text to the list's direct child, so the tap lands
    // on the whole header row whatever layouts wrap it.
    View header = subject.subjectHeadDesc;
    while (header.getParent() != list) header = (View) header.getParent();
    tap(list, header);
    // A tap on the header row must start no activity.
    assertNull(shadowOf(subject).getNextStartedActivity());

    // Adapter index 5 is the last row, the slide show. setSelection scrolls it into view, and
    // getChildAt needs its position relative to the first visible row, because only visible rows
    // are children.
    list.setSelection(list.getHeaderViewsCount() + 5);
    TestSupport.idle(100);
    tap(list, list.getChildAt(list.getHeaderViewsCount() + 5 - list.getFirstVisiblePosition()));
    Intent intent = shadowOf(subject).getNextStartedActivity();
    assertEquals("组图：江畔公园春色", ((GoodsInfo) intent.getSerializableExtra("NewsModel")).getCoverImage());
    NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
    // The slide-show fragment's pager holds one page per picture, so three are expected.
    assertTrue(TestSupport.waitFor(() -> detail.firstFragment != null && detail.firstFragment.getView() != null
        && ((NewsSlideShowDetailFragment) detail.firstFragment).pagerAdapter.getCount() == 3, 10000));
  }

  /** Taps the middle of a row as a finger does. */
  static void tap(ListView list, View row) {
    long t = SystemClock.uptimeMillis();
    // x takes half the row width only, which assumes the row starts at the list's left edge. y is
    // the row's vertical centre.
    int x = row.getWidth() / 2, y = row.getTop() + row.getHeight() / 2;
    list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    // Down and up are 50 ms apart at the same point, well under the long-press delay, so the list
    // treats them as a tap.
    list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    // The click runs once the pressed state has shown.
    ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(500));
  }
}
