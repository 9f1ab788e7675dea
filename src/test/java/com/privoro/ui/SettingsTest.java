/*
 * Exercises the settings screens and personal info under Robolectric, with a fresh local server
 * per test. Each screen is reached from the My tab through helpers in UserCenterTest and
 * MyPagesTest. A test taps a settings row, takes the intent that screen started and builds that
 * activity. It then checks the URL loaded, the toasts shown, or the form fields the server stored,
 * which server.saved returns per kind of request.
 */
package com.privoro.ui;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.privoro.R;
import com.privoro.TestSupport;
import com.privoro.stub.StubServer;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings (about, feedback, clear cache, text size) and personal info. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

  private StubServer server;

  @Before
  public void setUp() throws Exception {
    server = TestSupport.startServer();
  }

  @After
  public void tearDown() {
    server.stop();
  }

  private static UsercenterActivity openSettings(MainActivity main) {
    // The settings screen is the row ll_my_setting on the My tab, opened through
    // MyPagesTest.openRow.
    return MyPagesTest.openRow(main, R.id.ll_my_setting);
  }

  private static FeedBackActivity openFeedback() {
    UsercenterActivity settings = openSettings(UserCenterTest.openMyTab());
    settings.findViewById(R.id.ll_ucset_feedback).performClick();
    Intent next = shadowOf(settings).getNextStartedActivity();
    // Builds the activity from the intent settings actually started, so any extras the feedback
    // screen reads arrive as in the app.
    return Robolectric.buildActivity(FeedBackActivity.class, next).setup().get();
  }

  @Test
  public void aboutLoadsTheVersionPage() {
    UsercenterActivity settings = openSettings(UserCenterTest.openMyTab());
    settings.findViewById(R.id.ll_ucset_about).performClick();
    Intent next = shadowOf(settings).getNextStartedActivity();
    AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, next).setup().get();
    WebView web = (WebView) about.findViewById(R.id.web_view);
    // The about page must load the fixed version page whose v parameter is 1.0.
    assertEquals("http://app.example/mobile/version.htm?v=1.0", shadowOf(web).getLastLoadedUrl());
  }

  @Test
  public void actionRowOpensTheServersEventPage() {
    UsercenterActivity settings = openSettings(UserCenterTest.openMyTab());
    settings.findViewById(R.id.ll_ucset_action).performClick();
    // The action row starts its activity only after the server answers, so the test waits until an
    // intent is queued.
    assertTrue(TestSupport.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null, 5000));
    UCActionActivity action = Robolectric.buildActivity(UCActionActivity.class,
        shadowOf(settings).getNextStartedActivity()).setup().get();
    assertEquals("春季随手拍活动", ((TextView) action.findViewById(R.id.tv_top_title)).getText().toString());
    // The event title and URL here match what ReportTabTest expects from the Report tab's event
    // button.
    assertEquals("http://app.example/active/spring.htm", shadowOf(action.webView).getLastLoadedUrl());
  }

  @Test
  public void feedbackRefusesEmptyAndStoresText() {
    FeedBackActivity feedback = openFeedback();
    feedback.findViewById(R.id.btn_to_send).performClick();
    // An empty send only shows the feedback_empty toast.
    assertEquals(feedback.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());

    ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("字太小了");
    feedback.findViewById(R.id.btn_to_send).performClick();
    // Waits for a second toast, because the first one is the earlier refusal.
    assertTrue(TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 2, 5000));
    assertEquals("感谢您的反馈，我们会尽快处理！", ShadowToast.getTextOfLatestToast());
    List<Map<String, String>> saved = server.saved("feedback");
    assertEquals(1, saved.size());
    // Exactly one feedback record must reach the server, and its content field must hold the typed
    // text.
    assertEquals("字太小了", saved.get(0).get("content"));
  }

  @Test
  public void feedbackFailureToastsOnce() {
    FeedBackActivity feedback = openFeedback();
    // The server stops after the screen is open, so only the send itself fails.
    server.stop();
    ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("字太小了");
    feedback.findViewById(R.id.btn_to_send).performClick();
    assertTrue(TestSupport.waitFor(() -> ShadowToast.shownToastCount() > 0, 10000));
    // The extra 500 ms gives a possible second failure toast time to show; the count must still be
    // 1.
    TestSupport.idle(500);
    assertEquals(1, ShadowToast.shownToastCount());
    assertEquals("提交失败,请检查你的网络后再试！", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void clearCacheEmptiesTheCacheDir() throws Exception {
    UsercenterActivity settings = openSettings(UserCenterTest.openMyTab());
    File cached = new File(settings.getCacheDir(), "page.html");
    // createNewFile returns true only when it made the file, so a leftover file from elsewhere
    // fails here.
    assertTrue(cached.createNewFile());
    settings.findViewById(R.id.ll_ucset_clearcache).performClick();
    assertFalse(cached.exists());
    assertEquals(settings.getString(R.string.ucset_cache_cleared), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void textSizeShowsInTheNextArticle() {
    MainActivity main = UserCenterTest.openMyTab();
    UsercenterActivity settings = openSettings(main);
    // Choosing large text must affect the next article opened, not only this screen.
    settings.findViewById(R.id.tv_ucset_font_large).performClick();
    NewsDetailActivity detail = MyPagesTest.openFirstArticle(main);
    WebView body = (WebView) detail.findViewById(R.id.tv_report_detail_content);
    assertTrue(TestSupport.waitFor(() -> shadowOf(body).getLastLoadDataWithBaseURL() != null, 5000));
    // The article body goes in through loadDataWithBaseURL, and its HTML must carry a 20px font
    // size.
    assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("font-size: 20px"));
  }

  @Test
  public void personalInfoLoadsSavesAndReloads() {
    // Personal info needs a signed-in user, so this starts from UserCenterTest.loginFromMyTab.
    MainActivity main = UserCenterTest.loginFromMyTab();
    UsercenterActivity page = MyPagesTest.openRow(main, R.id.ll_my_info);
    EditText name = (EditText) page.findViewById(R.id.et_userinfo_name);
    EditText phone = (EditText) page.findViewById(R.id.et_userinfo_phone);
    // The name is filled once the server's profile reply arrives, so the test waits for it.
    assertTrue(TestSupport.waitFor(() -> "王小明".equals(name.getText().toString()), 5000));
    assertEquals("13800000000", phone.getText().toString());

    name.setText("王明");
    phone.setText("13900000000");
    page.findViewById(R.id.btn_userinfo_save).performClick();
    assertTrue(TestSupport.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
    // The saved record must carry the signed-in user's uin, 12345678.
    assertEquals("12345678", server.saved("userinfo").get(0).get("uin"));

    // Reopening the page reads the profile back from the server, so the new values prove the save
    // reached it.
    UsercenterActivity again = MyPagesTest.openRow(main, R.id.ll_my_info);
    EditText name2 = (EditText) again.findViewById(R.id.et_userinfo_name);
    assertTrue(TestSupport.waitFor(() -> "王明".equals(name2.getText().toString()), 5000));
    assertEquals("13900000000", ((EditText) again.findViewById(R.id.et_userinfo_phone)).getText().toString());
  }
}
