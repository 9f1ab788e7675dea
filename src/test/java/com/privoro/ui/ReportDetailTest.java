/*
 * Tests the detail screen for reports opened from the Report tab, against a stub server.
 * openReport taps a report row, builds the detail activity from the started intent and waits for
 * its first fragment's view. The checks cover status, body, image attachments and replies, audio
 * play and stop, video launch, body size from the font setting, the ad banner opening a web page,
 * the comments page, both pages restored after recreate, and one media player switching between
 * clips. player reads the fragment's private media player by reflection, and comments collects the
 * comment texts from a list.
 */
package com.privoro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privoro.R;
import com.privoro.TestSupport;
import com.privoro.model.GoodsInfo;
import com.privoro.model.TradeRecord;
import com.privoro.stub.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static com.privoro.ui.ReportTabTest.openReportTab;
import static com.privoro.ui.ReportTabTest.reportList;
import static com.privoro.ui.ReportTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A report opened from the Report tab: detail page (status, body, attachments, replies, ad) and comments. */
@RunWith(RobolectricTestRunner.class)
public class ReportDetailTest {

  private StubServer server;

  @Before
  public void setUp() throws Exception {
    server = TestSupport.startServer();
    // Every media source reports a 300 ms duration with no preparation delay, so audio attachments
    // can be prepared in tests that set no provider of their own.
    ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
  }

  @After
  public void tearDown() {
    server.stop();
  }

  /** Taps report row i of the Report tab and opens the detail screen the app asks for. */
  static NewsDetailActivity openReport(int i) {
    MainActivity main = openReportTab();
    ListView list = reportList(main);
    // Row i is offset by the header count. The row view is built and passed along, so click code
    // that reads the clicked view gets a real one.
    int pos = i + list.getHeaderViewsCount();
    list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
    Intent next = shadowOf(main).getNextStartedActivity();
    assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
    NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, next).setup().get();
    // The first fragment fills in asynchronously. Its view existing is what the callers take as
    // the page being ready.
    assertTrue(TestSupport.waitFor(() -> detail.firstFragment != null
        && detail.firstFragment.getView() != null, 10000));
    return detail;
  }

  @Test
  public void reportShowsStatusBodyImagesAndReplies() {
    NewsDetailActivity detail = openReport(1);
    View page = detail.firstFragment.getView();
    assertEquals("河边垃圾堆积", text(page, R.id.tv_reportdetail_comment_title));
    assertTrue(text(page, R.id.tv_reportdetail_comment_sub).startsWith("城东居民  "));
    assertEquals("东河步道旁堆了不少生活垃圾，天热有异味，请有关部门清理。", text(page, R.id.tv_report_detail_content));
    assertEquals("已受理", text(page, R.id.tv_report_detail_status));

    ViewGroup att = page.findViewById(R.id.att_layout);
    // This report has two image attachments, and each must decode to a drawable 120 pixels wide.
    assertEquals(2, att.getChildCount());
    for (int i = 0; i < 2; i++) {
      ImageView img = (ImageView) att.getChildAt(i);
      assertTrue(TestSupport.waitFor(() -> img.getDrawable() != null
          && img.getDrawable().getIntrinsicWidth() == 120, 5000));
    }

    assertEquals(View.VISIBLE, page.findViewById(R.id.reply_content_box).getVisibility());
    ViewGroup replies = page.findViewById(R.id.report_detail_reply_content);
    assertEquals(1, replies.getChildCount());
    // The reply header is the replier name, a tab, then a time that varies, so only its start is
    // compared.
    assertTrue(text(replies.getChildAt(0), R.id.name_time).startsWith("报料编辑\t"));
    assertEquals("已转交环卫部门。", text(replies.getChildAt(0), R.id.content));
  }

  @Test
  public void audioItemPlaysAndStopsAndVideoItemOpensAViewer() throws Exception {
    NewsDetailActivity detail = openReport(2);
    ViewGroup att = detail.firstFragment.getView().findViewById(R.id.att_layout);
    // Audio first, then video, then images.
    TextView audio = (TextView) att.getChildAt(0);
    // The audio label shows the clip length in seconds followed by a prime sign, here 0.
    assertEquals("0'", audio.getText().toString());
    ReportDetailFragment page = (ReportDetailFragment) detail.firstFragment;
    audio.performClick();
    assertTrue(player(page).isPlaying());
    // A second tap on the same item stops playback and rewinds to 0, rather than only pausing.
    audio.performClick();
    assertFalse(player(page).isPlaying());
    assertEquals(0, player(page).getCurrentPosition());

    View video = att.getChildAt(1);
    video.performClick();
    Intent view = shadowOf(detail).getNextStartedActivity();
    // A video tap hands the clip URL to an external viewer through ACTION_VIEW with the video/mp4
    // type.
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals("video/mp4", view.getType());
    assertEquals("http://cdn.example/media/r503.mp4", view.getDataString());
  }

  @Test
  public void bodyTakesTheFontSizeSetting() {
    // The size is saved before the screen opens, so the fragment reads it while building the page.
    // Dividing the pixel size by scaledDensity turns it back into sp for the comparison with 21.
    com.privoro.common.AppUtils.saveIntPref(org.robolectric.RuntimeEnvironment.getApplication(), "app_font_size", 21);
    NewsDetailActivity detail = openReport(1);
    TextView body = detail.firstFragment.getView().findViewById(R.id.tv_report_detail_content);
    float density = detail.getResources().getDisplayMetrics().scaledDensity;
    assertEquals(21f, body.getTextSize() / density, 0.01f);
  }

  @Test
  public void adBannerShowsAndOpensItsPage() {
    NewsDetailActivity detail = openReport(0);
    View page = detail.firstFragment.getView();
    // A handled report (status 2) takes its text from its flag.
    assertEquals("处理中", text(page, R.id.tv_report_detail_status));
    View adTitle = page.findViewById(R.id.hbbaoliaoadtitle);
    // The ad loads asynchronously; its title becoming visible shows the banner is filled.
    assertTrue(TestSupport.waitFor(() -> adTitle.getVisibility() == View.VISIBLE, 5000));
    page.findViewById(R.id.hbbaoliaoadimg).performClick();
    Intent web = shadowOf(detail).getNextStartedActivity();
    assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
    // The ad image opens WebActivity with the ad's page address and title as the url and name
    // extras.
    assertEquals("http://app.example/ad/banner.htm", web.getStringExtra("url"));
    assertEquals("报料有奖，欢迎参与", web.getStringExtra("name"));
  }

  @Test
  public void commentsPageListsTheReportsComments() {
    NewsDetailActivity detail = openReport(0);
    detail.findViewById(R.id.btn_rd_comment).performClick();
    ViewPager pager = detail.findViewById(R.id.vp_report_detail);
    // The comment button moves the pager to page 1, whose fragment is secondFragment.
    assertEquals(1, pager.getCurrentItem());
    View page = detail.secondFragment.getView();
    assertNotNull(page);
    ListView list = ((PullToRefreshListView) page.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    // The comments load asynchronously; the stub serves two of them for this report.
    assertTrue(TestSupport.waitFor(() -> comments(list).size() == 2, 10000));
    assertEquals(List.of("灯已经修好了，谢谢。", "我们小区也有这个问题。"), comments(list));
  }

  @Test
  public void reportAndItsCommentsComeBackAfterRecreate() {
    // The intent openReport produced is reused to get a controller that can recreate the activity.
    org.robolectric.android.controller.ActivityController<NewsDetailActivity> c =
        Robolectric.buildActivity(NewsDetailActivity.class, openReport(0).getIntent()).setup();
    // Recreating before the comments fragment exists would test nothing, so the test waits for it
    // first.
    assertTrue(TestSupport.waitFor(() -> c.get().secondFragment != null, 10000));
    c.recreate();
    android.support.v4.app.FragmentManager fm = c.get().getSupportFragmentManager();
    // FragmentPagerAdapter tags its pages as android:switcher:<pager id>:<position>. After
    // recreate, the restored pages are found by that tag, because the activity's fields may not
    // point at them.
    String tag = "android:switcher:" + R.id.vp_report_detail + ":";
    assertTrue(TestSupport.waitFor(() -> fm.findFragmentByTag(tag + 1).getView() != null, 10000));
    assertEquals("幸福小区路灯不亮", text(fm.findFragmentByTag(tag + 0).getView(), R.id.tv_reportdetail_comment_title));
    ListView list = ((PullToRefreshListView) fm.findFragmentByTag(tag + 1).getView()
        .findViewById(R.id.pull_refresh_list)).getRefreshableView();
    assertTrue(TestSupport.waitFor(() -> comments(list).size() == 2, 10000));
  }

  @Test
  public void eachAudioItemPlaysItsOwnClip() {
    String a = "http://cdn.example/media/a.mp3", b = "http://cdn.example/media/b.mp3";
    // The middle clip cannot be prepared.
    ShadowMediaPlayer.setMediaInfoProvider(ds -> ds.equals(DataSource.toDataSource(a))
        ? new ShadowMediaPlayer.MediaInfo(3000, 0)
        : ds.equals(DataSource.toDataSource(b)) ? new ShadowMediaPlayer.MediaInfo(9000, 0) : null);
    // Each clip is a TradeRecord holding its URL as the title and 3 as the count, which the label
    // shows as 3'.
    List<TradeRecord> clips = new ArrayList<>();
    for (String url : new String[] {a, "http://cdn.example/media/bad.mp3", b}) {
      TradeRecord clip = new TradeRecord();
      clip.setCount(3);
      clip.setTitle(url);
      clips.add(clip);
    }
    GoodsInfo model = new GoodsInfo();
    model.setSkus(clips);
    Bundle args = new Bundle();
    args.putSerializable("NewsModel", model);
    // The fragment is hosted in a plain FragmentActivity with only its NewsModel argument, so its
    // attachments come solely from these clips.
    ReportDetailFragment page = new ReportDetailFragment();
    page.setArguments(args);
    FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
    // This wait's result is not asserted. The findViewById call below fails if the view never
    // appeared.
    TestSupport.waitFor(() -> page.getView() != null, 3000);
    ViewGroup att = page.getView().findViewById(R.id.att_layout);
    assertEquals("3'", ((TextView) att.getChildAt(0)).getText().toString());
    att.getChildAt(0).performClick();
    // The first clip plays with its 3000 ms duration.
    assertEquals(3000, player(page).getDuration());
    assertTrue(player(page).isPlaying());
    // The unpreparable middle clip is tapped before the third. The player must still end up on the
    // third clip's 9000 ms and playing.
    att.getChildAt(1).performClick();
    att.getChildAt(2).performClick();
    assertEquals(9000, player(page).getDuration());
    assertTrue(player(page).isPlaying());
  }

  private static android.media.MediaPlayer player(ReportDetailFragment page) {
    try {
      // The field is found by name, so renaming mediaPlayer in the fragment turns every player
      // check into an AssertionError.
      java.lang.reflect.Field f = ReportDetailFragment.class.getDeclaredField("mediaPlayer");
      f.setAccessible(true);
      return (android.media.MediaPlayer) f.get(page);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  private static List<String> comments(ListView list) {
    List<String> out = new ArrayList<>();
    // Before the adapter is set there is nothing to read, and returning an empty list lets the
    // waits keep polling.
    if (list.getAdapter() == null) return out;
    // Only positions between the header and footer views are scanned. Rows without a comment text
    // view are skipped.
    for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
      View v = list.getAdapter().getView(i, null, list);
      if (v.findViewById(R.id.tv_comment_content) != null) out.add(text(v, R.id.tv_comment_content));
    }
    return out;
  }
}
