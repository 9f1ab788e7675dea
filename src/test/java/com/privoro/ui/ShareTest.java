/*
 * Tests the share screen opened from an article's detail page, with a fresh local server per test.
 * openShare goes through NewsDetailTest.openDetail, taps share and checks that the title travels
 * as the ShareAbstract extra. pick clicks a target row by position and idles briefly; the tests
 * use 0 and 1 for the two WeChat screens, 2 for Qzone, 3 for QQ and 4 for Weibo. Results are read
 * from started intents, toasts, Robolectric's log and the stored Weibo preferences.
 */
package com.privoro.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.privoro.AppContext;
import com.privoro.R;
import com.privoro.TestSupport;
import com.privoro.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing an article from its detail screen: the five targets, the QQ and Weibo paths, cancel. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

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

  static ShareActivity openShare() {
    // Shares the default article NewsDetailTest.ARTICLE.
    return openShare(NewsDetailTest.ARTICLE);
  }

  /** Taps the share button of the news titled title and opens the share screen it starts. */
  static ShareActivity openShare(String title) {
    NewsDetailActivity detail = NewsDetailTest.openDetail(title);
    detail.findViewById(R.id.btn_rd_share).performClick();
    Intent intent = shadowOf(detail).getNextStartedActivity();
    assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
    // The share screen gets the news title as its ShareAbstract extra, which later tests expect at
    // the start of the shared text.
    assertEquals(title, intent.getStringExtra("ShareAbstract"));
    return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
  }

  static void pick(ShareActivity share, int position) {
    ListView targets = share.findViewById(R.id.lv_share);
    // No row view is passed; the position is used for both position and id.
    targets.performItemClick(null, position, position);
    // A short idle lets the chosen share path post its toast or start its activity before the
    // caller checks.
    TestSupport.idle(100);
  }

  @Test
  public void shareOffersFiveTargetsAndCancelClosesWithoutSharing() {
    ShareActivity share = openShare();
    ListView targets = share.findViewById(R.id.lv_share);
    // Exactly five share targets are listed.
    assertEquals(5, targets.getAdapter().getCount());
    share.findViewById(R.id.btn_share_cancel).performClick();
    assertTrue(share.isFinishing());
    // Cancel finishes without a toast and without starting any activity.
    assertNull(ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(share).getNextStartedActivity());
  }

  @Test
  public void wechatTargetsSendTheTitleAndLinkToFriendOrMoments() {
    String[] screens = {"com.tencent.mm.ui.tools.ShareImgUI", "com.tencent.mm.ui.tools.ShareToTimeLineUI"};
    // Each pass opens a new share screen, because the previous one finishes after sharing.
    for (int position = 0; position < 2; position++) {
      ShareActivity share = openShare();
      pick(share, position);
      Intent sent = shadowOf(share).getNextStartedActivity();
      assertEquals(Intent.ACTION_SEND, sent.getAction());
      assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
      assertEquals(screens[position], sent.getComponent().getClassName());
      // The text is the title, a space and then an http link.
      assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith(NewsDetailTest.ARTICLE + " http://"));
      assertTrue(share.isFinishing());
    }
  }

  @Test
  public void wechatMissingShowsTheShareFailure() {
    ShareActivity share = openShare();
    // checkActivities(true) makes starting an activity with no matching handler fail, which sends
    // the share down its share_failed path.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    pick(share, 0);
    assertEquals(share.getString(R.string.share_failed), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void qqShareReachesItsListenerToastsAndCloses() {
    ShareActivity share = openShare();
    pick(share, 3);
    assertEquals(share.getString(R.string.share_successed), ShadowToast.getTextOfLatestToast());
    assertTrue(share.isFinishing());
  }

  @Test
  public void slideShowSharesItsFirstPictureToQq() {
    ShareActivity share = openShare("组图：江畔公园春色");
    pick(share, 3);
    // The first message logged under the Tencent tag carries the request parameters.
    String sent = ShadowLog.getLogsForTag("Tencent").get(0).msg;
    // imageUrl must equal the slide show's first picture; [,}] requires the URL to end there. The
    // message doubles as the failure text.
    assertTrue(sent, sent.matches(".*imageUrl=http://cdn\\.example/img/n1002_1\\.jpg[,}].*"));
  }

  @Test
  public void qzoneShareReachesItsListenerToastsAndCloses() {
    ShareActivity share = openShare();
    pick(share, 2);
    assertEquals(share.getString(R.string.share_successed), ShadowToast.getTextOfLatestToast());
    assertTrue(share.isFinishing());
  }

  @Test
  public void weiboWithoutTokenAuthorisesSavesItThenPosts() {
    ShareActivity share = openShare();
    pick(share, 4);
    String saved = AppContext.getInstance().getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE)
        .getString("access_token", null);
    // After authorising, the token must be stored under access_token in the com_weibo_sdk_android
    // preferences.
    assertEquals(com.sina.weibo.sdk.a.b.token, saved);
    assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    assertTrue(share.isFinishing());
  }

  @Test
  public void weiboAuthorisationWithoutTokenFailsAndPostsNothing() {
    String token = com.sina.weibo.sdk.a.b.token;
    // A static value is blanked to make authorisation fail; finally restores it so later tests in
    // the same JVM are not affected.
    com.sina.weibo.sdk.a.b.token = "";
    try {
      ShareActivity share = openShare();
      pick(share, 4);
      assertTrue(ShadowToast.getTextOfLatestToast().startsWith("auth failed"));
      // Only the failure toast appears, so no post and no success toast followed.
      assertEquals(1, ShadowToast.shownToastCount());
    } finally {
      com.sina.weibo.sdk.a.b.token = token;
    }
  }

  @Test
  public void weiboWithSavedTokenPostsWithoutAuthorising() {
    // Stores a token before the screen opens, with expires_in set to 0.
    AppContext.getInstance().getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE).edit()
        .putString("access_token", "saved-token").putLong("expires_in", 0).commit();
    ShareActivity share = openShare();
    pick(share, 4);
    // The share screen takes up the stored token without running authorisation, then posts.
    assertEquals("saved-token", share.weiboAccessToken.c);
    assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    assertTrue(share.isFinishing());
  }
}
