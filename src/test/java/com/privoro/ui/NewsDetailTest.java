/*
 * Covers NewsDetailActivity, opened from the news tab against a StubServer: the body in its
 * WebView, the error notice and reload, state after recreation, slide-show paging, the comment
 * list and writing a comment, favourites in My collection, and links. Pages are opened through
 * NewsTabTest helpers and waited on until firstFragment has a view. Results between activities are
 * delivered by hand with receiveResult, because each activity is built separately. Some tests stop
 * the server or hold its lock to control when replies arrive.
 */
package com.privoro.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.privoro.AppContext;
import com.privoro.R;
import com.privoro.TestSupport;
import com.privoro.common.AppUtils;
import com.privoro.common.PrefStore;
import com.privoro.model.GoodsInfo;
import com.privoro.model.ProductDetail;
import com.privoro.stub.StubServer;
import com.privoro.widget.wtlogin.Login;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The article detail screen: body, slide show, comments, writing one, favourite, links. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

  /**
   * Title of the plain article row; the slide-show row is found by its own title.
   */
  static final String ARTICLE = "城区主干道今日起分段施工";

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

  /** Opens the news row titled title from the news tab and waits for its detail page. */
  static NewsDetailActivity openDetail(String title) {
    Intent intent = NewsTabTest.clickNews(NewsTabTest.openNewsTab(), title);
    NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
    // Up to 30 s, because the detail goes through a network load before the pager builds its first
    // page.
    boolean shown = TestSupport.waitFor(() -> detail.firstFragment != null && detail.firstFragment.getView() != null, 30000);
    // The failure message tells whether the error notice was showing when the wait gave up.
    assertTrue("detail not shown, error notice " + (detail.errorText.getVisibility() == View.VISIBLE), shown);
    return detail;
  }

  static String html(WebView web) {
    // Gives an empty string while nothing has been loaded, so contains checks keep failing until
    // the body arrives.
    return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
  }

  static boolean commentShown(ReportDetailCommentFragment comments, String text) {
    for (int i = 0; i < comments.adapter.getCount(); i++) {
      // Comment text is held in the getImageUrl field of each ProductDetail item.
      if (text.equals(((ProductDetail) comments.adapter.getItem(i)).getImageUrl())) return true;
    }
    return false;
  }

  /** Logs in through the quick-login screen. */
  static void login() {
    Login login = Robolectric.buildActivity(Login.class).setup().get();
    login.findViewById(R.id.btn_quick_login).performClick();
    // The login screen finishes itself once the quick login succeeds.
    assertTrue(TestSupport.waitFor(login::isFinishing, 5000));
  }

  @Test
  public void articleShowsItsBodyAtTheFontSize() {
    // Font size 21 is saved before opening, and the body HTML must then carry font-size: 21px.
    AppUtils.saveIntPref(AppContext.getInstance(), "app_font_size", 21);
    NewsDetailActivity detail = openDetail(ARTICLE);
    WebView web = detail.firstFragment.getView().findViewById(R.id.tv_report_detail_content);
    assertTrue(TestSupport.waitFor(() -> html(web).contains("施工期间请市民绕行"), 10000));
    assertTrue(html(web).contains("font-size: 21px"));
    assertTrue(html(web).contains(ARTICLE));
    assertEquals(detail.getString(R.string.news_t), ((TextView) detail.findViewById(R.id.tv_top_title)).getText().toString());
  }

  @Test
  public void failedLoadShowsTheNoticeWhoseTapLoadsAgain() throws Exception {
    Intent intent = NewsTabTest.clickNews(NewsTabTest.openNewsTab(), ARTICLE);
    // The server is stopped after the row click but before the detail starts, so the detail's load
    // fails.
    server.stop();
    NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
    View error = detail.findViewById(R.id.errorloaded);
    assertTrue(TestSupport.waitFor(() -> error.getVisibility() == View.VISIBLE, 15000));
    // No page is built when the load fails.
    assertEquals(null, detail.firstFragment);

    // With a new server running, a tap on the notice must load the page and hide the notice.
    server = TestSupport.startServer();
    detail.findViewById(R.id.mnotice).performClick();
    assertTrue(TestSupport.waitFor(() -> detail.firstFragment != null, 10000));
    assertEquals(View.GONE, detail.findViewById(R.id.mnotice).getVisibility());
  }

  @Test
  public void articleAndSlideShowPagesComeBackAfterRotation() {
    NewsFragment news = NewsTabTest.openNewsTab();
    // Runs once for the article and once for the slide show; page 0 is looked up by the tag
    // FragmentPagerAdapter gives it, android:switcher:<pager id>:0.
    for (String title : new String[] {ARTICLE, "组图：江畔公园春色"}) {
      ActivityController<NewsDetailActivity> detail =
          Robolectric.buildActivity(NewsDetailActivity.class, NewsTabTest.clickNews(news, title)).setup();
      assertTrue(TestSupport.waitFor(() -> detail.get().firstFragment != null && detail.get().firstFragment.getView() != null, 30000));
      detail.recreate();
      // recreate makes new fragments, and a second of idling lets them restore.
      TestSupport.idle(1000);
      Fragment page = detail.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_report_detail + ":0");
      // Whichever page type is shown, its model must survive recreation.
      GoodsInfo shown = page instanceof NewsDetailFragment ? ((NewsDetailFragment) page).newsModel : ((NewsSlideShowDetailFragment) page).news;
      assertEquals(title, shown.getCoverImage());
    }
  }

  @Test
  public void leavingTheArticleBeforeItsBodyArrivesIsQuiet() throws Exception {
    Intent intent = NewsTabTest.clickNews(NewsTabTest.openNewsTab(), ARTICLE);
    ActivityController<NewsDetailActivity> detail;
    // The stand-in answers under its own lock: holding it keeps a request waiting.
    synchronized (server) {
      detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup();
      // The running loading animation shows that the request is waiting on the lock.
      assertTrue(TestSupport.waitFor(() -> detail.get().loadingImage.getAnimation() != null, 5000));
    }
    Thread.sleep(1000); // the article's answer comes in and waits for the main looper
    synchronized (server) { // the page's own body request waits while the user leaves
      assertTrue(TestSupport.waitFor(() -> detail.get().firstFragment != null && detail.get().firstFragment.getView() != null, 5000));
      // Tears the screen down while the body request is still held, and the test passes if nothing
      // throws when that reply arrives later.
      detail.pause().stop().destroy();
    }
    // A second of looper time lets the late reply be handled after destroy.
    TestSupport.idle(1000);
  }

  @Test
  public void swipingRightOnTheArticleClosesItToTheMainScreen() {
    NewsDetailActivity detail = openDetail(ARTICLE);
    // A rightward drag across the pager while it is on its first page closes the article.
    NewsTabTest.drag(detail.viewPager, 20, 200, detail.viewPager.getWidth() - 40, 0);
    assertTrue(detail.isFinishing());
    assertEquals(MainActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void slideShowPagesThroughPicturesAndCaptions() {
    NewsDetailActivity detail = openDetail("组图：江畔公园春色");
    NewsSlideShowDetailFragment slides = (NewsSlideShowDetailFragment) detail.firstFragment;
    TextView caption = slides.getView().findViewById(R.id.news_slide_show_desc);
    // The page reloads its model from the database once; wait for that before paging.
    assertTrue(TestSupport.waitFor(() -> slides.news != slides.getArguments().getSerializable("NewsModel"), 5000));
    // Three pictures, with a caption made of position over count and the picture's text.
    assertEquals(3, slides.pagerAdapter.getCount());
    assertEquals("1/3 公园入口的花坛", caption.getText().toString());
    ViewPager pager = slides.getView().findViewById(R.id.viewPager);
    // A leftward drag moves to the next picture and updates the caption.
    NewsTabTest.drag(pager, pager.getWidth() - 20, 100, 40 - pager.getWidth(), 0);
    assertEquals(1, pager.getCurrentItem());
    assertEquals("2/3 江边步道", caption.getText().toString());
  }

  @Test
  public void commentsPageListsRefreshesAndLoadsOlder() {
    NewsDetailActivity detail = openDetail(ARTICLE);
    // The comment button turns the pager to page 1, where the comment list is.
    detail.findViewById(R.id.btn_rd_comment).performClick();
    assertEquals(1, detail.viewPager.getCurrentItem());
    ReportDetailCommentFragment comments = detail.secondFragment;
    assertTrue(TestSupport.waitFor(() -> comments.adapter.getCount() == 20, 10000));
    View list = comments.getView().findViewById(R.id.pull_refresh_list);

    NewsTabTest.pull(list);
    // After a pull the label shows a non-empty subtext, and the refresh time is stored in
    // news_pref under comment_time followed by 2001, the id the posted comment targets below.
    TextView label = list.findViewById(R.id.pull_to_refresh_sub_text);
    assertFalse(label.getText().toString().isEmpty());
    PrefStore prefs = new PrefStore(AppContext.getInstance(), "news_pref");
    assertTrue(TestSupport.waitFor(() -> prefs.getLong("comment_time2001", 0) > 0, 10000));
    // The refresh keeps the count at 20, because the server has nothing newer.
    assertEquals(20, comments.adapter.getCount());

    // Scrolls up to 20 times and stops as soon as older comments arrive; 26 rows means 6 more were
    // loaded.
    for (int i = 0; i < 20 && comments.adapter.getCount() == 20; i++) NewsTabTest.scrollUp(list);
    assertTrue(TestSupport.waitFor(() -> comments.adapter.getCount() == 26, 10000));
  }

  @Test
  public void commentIsRefusedWhenEmptyElsePostedAndListed() {
    login();
    NewsDetailActivity detail = openDetail(ARTICLE);
    detail.findViewById(R.id.btn_rd_tocomment).performClick();
    ShadowActivity.IntentForResult req = shadowOf(detail).getNextStartedActivityForResult();
    // Request code 1 is the one the detail uses for the writer.
    assertEquals(1, req.requestCode);
    ReportCommentActivity write = Robolectric.buildActivity(ReportCommentActivity.class, req.intent).setup().get();

    write.findViewById(R.id.btn_rc_publish).performClick();
    // Publishing an empty comment only shows the empty notice, leaves the screen open and saves
    // nothing on the server.
    assertEquals(write.getString(R.string.comment_empty), ShadowToast.getTextOfLatestToast());
    TestSupport.idle(500);
    assertFalse(write.isFinishing());
    assertTrue(server.saved("comment").isEmpty());

    ((EditText) write.findViewById(R.id.et_rc_content)).setText("自行车道也要修好");
    write.findViewById(R.id.btn_rc_publish).performClick();
    assertTrue(TestSupport.waitFor(write::isFinishing, 10000));
    assertEquals(write.getString(R.string.comment_success), ShadowToast.getTextOfLatestToast());
    // The saved comment targets the article's id 2001.
    assertEquals("2001", server.saved("comment").get(0).get("targetid"));
    // Handing the writer's result to the detail is what brings the new comment into its list.
    shadowOf(detail).receiveResult(req.intent, shadowOf(write).getResultCode(), shadowOf(write).getResultIntent());
    assertTrue(TestSupport.waitFor(() -> commentShown(detail.secondFragment, "自行车道也要修好"), 10000));
  }

  @Test
  public void postLoggedOutAsksLoginAndLeavingKeepsTheDraft() {
    // Removing the Cookie header from the shared HTTP client makes the following requests logged
    // out.
    AppContext.getHttpClient().removeHeader("Cookie");
    NewsDetailActivity detail = openDetail(ARTICLE);
    detail.findViewById(R.id.btn_rd_tocomment).performClick();
    ShadowActivity.IntentForResult req = shadowOf(detail).getNextStartedActivityForResult();
    shadowOf(detail).getNextStartedActivity();
    ReportCommentActivity write = Robolectric.buildActivity(ReportCommentActivity.class, req.intent).setup().get();
    ((EditText) write.findViewById(R.id.et_rc_content)).setText("草稿");
    write.findViewById(R.id.btn_rc_publish).performClick();
    // The redirect to Login starts only after the server has replied, so the test waits for it.
    assertTrue(TestSupport.waitFor(() -> shadowOf(write).peekNextStartedActivity() != null, 10000));
    assertEquals(write.getString(R.string.comment_fail_nologin), ShadowToast.getTextOfLatestToast());
    assertEquals(Login.class.getName(), shadowOf(write).getNextStartedActivity().getComponent().getClassName());

    // Back returns result code 1 with the draft, and once that is delivered, opening the writer
    // again passes the draft as the comment extra.
    write.onBackPressed();
    assertEquals(1, shadowOf(write).getResultCode());
    shadowOf(detail).receiveResult(req.intent, 1, shadowOf(write).getResultIntent());
    detail.findViewById(R.id.btn_rd_tocomment).performClick();
    assertEquals("草稿", shadowOf(detail).getNextStartedActivityForResult().intent.getStringExtra("comment"));
  }

  @Test
  public void favouriteShowsInMyCollectionUntilTakenBack() {
    NewsDetailActivity detail = openDetail(ARTICLE);
    View favourite = detail.findViewById(R.id.btn_top_title_right);
    favourite.performClick();
    assertEquals(detail.getString(R.string.collect_success), ShadowToast.getTextOfLatestToast());
    NewsTabTest.openNewsTab(); // the news list saved again keeps the mark
    CollectionFragment collection = openMyCollection();
    assertTrue(TestSupport.waitFor(() -> collection.newsAdapter.getCount() == 1, 5000));
    assertEquals(ARTICLE, ((GoodsInfo) collection.newsAdapter.getItem(0)).getCoverImage());
    // Clicking the collected row opens the article with its model in the NewsModel extra.
    collection.listView.performItemClick(null, collection.listView.getHeaderViewsCount(), 0);
    Intent open = shadowOf(collection.getActivity()).getNextStartedActivity();
    assertEquals(ARTICLE, ((GoodsInfo) open.getSerializableExtra("NewsModel")).getCoverImage());

    // A second click on the same button takes the favourite back.
    favourite.performClick();
    assertEquals(detail.getString(R.string.cancel_collect_success), ShadowToast.getTextOfLatestToast());

    CollectionFragment again = openMyCollection();
    View list = again.getView().findViewById(R.id.pull_refresh_list);
    // The list turning visible marks the load as done before the test checks that it is empty.
    assertTrue(TestSupport.waitFor(() -> list.getVisibility() == View.VISIBLE, 5000));
    assertEquals(0, again.newsAdapter.getCount());
  }

  /** My tab > My collection, as a user opens it. */
  static CollectionFragment openMyCollection() {
    // A new MainActivity on each call, so the collection list is loaded fresh.
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(R.id.ll_footer_my).performClick();
    // Idling lets the My tab lay out its rows before one is clicked.
    TestSupport.idle(300);
    main.findViewById(R.id.ll_my_collection).performClick();
    Intent intent = shadowOf(main).getNextStartedActivity();
    UsercenterActivity page = Robolectric.buildActivity(UsercenterActivity.class, intent).setup().get();
    TestSupport.idle(100);
    return (CollectionFragment) page.getSupportFragmentManager().findFragmentByTag("UCCollectionFragment");
  }

  @Test
  public void linkOpensWebActivityAndBackReturns() {
    NewsDetailActivity detail = openDetail(ARTICLE);
    WebView web = detail.firstFragment.getView().findViewById(R.id.tv_report_detail_content);
    String link = "http://news.example/a/1003.htm";
    // Returning true means the detail page handles the link itself, here by starting WebActivity
    // with it.
    assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
    Intent intent = shadowOf(detail).getNextStartedActivity();
    assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
    WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    assertEquals(link, shadowOf(page.webView).getLastLoadedUrl());

    String next = "http://news.example/a/1004.htm";
    // Inside WebActivity a further link loads in its own WebView and starts no new activity.
    assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, next));
    assertEquals(next, shadowOf(page.webView).getLastLoadedUrl());
    assertNull(shadowOf(page).getNextStartedActivity());

    // Back on the web page finishes it with result code 1 and leaves the detail open.
    page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertTrue(page.isFinishing());
    assertEquals(1, shadowOf(page).getResultCode());
    assertFalse(detail.isFinishing());
  }
}
