/*
 * Robolectric tests drive the main screen's My tab by clicks, pop the intents it starts from the
 * activity shadows, run the login screens built from those intents, and check three things: the
 * shown name, the uin AppUtils stores and the uin the StubServer reads from the shared HTTP
 * client's Cookie header. A StubServer is started before and stopped after every test. A login
 * reaches MainActivity only when a helper hands the result over with receiveResult, or when a test
 * stops and restarts MainActivity around the login. The static WtloginHelper.qqInstalled flag
 * sends quick login to the web login and is seen by every test, so the test that clears it sets it
 * back in a finally block.
 */
package com.privoro.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.privoro.AppContext;
import com.privoro.R;
import com.privoro.TestSupport;
import com.privoro.common.AppUtils;
import com.privoro.stub.StubServer;
import com.privoro.widget.wtlogin.Login;
import com.privoro.widget.wtlogin.LoginHelper;
import com.privoro.widget.wtlogin.QuickLoginListener;

import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.tools.ErrMsg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The My tab: login prompt, quick login, rows that need login, logout. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

  /**
   * Records what the app posts; cookieUin looks up its saved userinfo entries.
   */
  private StubServer server;

  @Before
  public void setUp() throws Exception {
    server = TestSupport.startServer();
  }

  @After
  public void tearDown() {
    server.stop();
  }

  /** Opens the main screen on its My tab. */
  static MainActivity openMyTab() {
    // setup() takes the activity through create, start and resume, so its views exist and answer
    // clicks.
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(R.id.ll_footer_my).performClick();
    TestSupport.idle(300);
    return main;
  }

  /** Runs the quick-login screen the intent opens; returns it once it has finished. */
  static Login quickLogin(Intent intent) {
    // Built from the intent MainActivity started, so extras such as LoginDestination reach the
    // login screen.
    Login login = Robolectric.buildActivity(Login.class, intent).setup().get();
    login.findViewById(R.id.btn_quick_login).performClick();
    // The screen finishes later, not during the click, so the helper polls isFinishing with a 5000
    // limit; the assertion fails the test if the screen is still open then.
    assertTrue(TestSupport.waitFor(login::isFinishing, 5000));
    return login;
  }

  /** Logs in through the My tab's portrait, as a user does; returns the main screen. */
  static MainActivity loginFromMyTab() {
    MainActivity main = openMyTab();
    main.findViewById(R.id.usercenter_portrait_layout).performClick();
    // Takes the request the portrait click made; receiveResult later matches this intent to find
    // the pending request.
    ShadowActivity.IntentForResult req = shadowOf(main).getNextStartedActivityForResult();
    Login login = quickLogin(req.intent);
    // Robolectric passes no results between separately built activities, so the login screen's
    // result code and intent are delivered to main's onActivityResult by hand.
    shadowOf(main).receiveResult(req.intent, shadowOf(login).getResultCode(),
        shadowOf(login).getResultIntent());
    return main;
  }

  /** Posts a form without uin through the app's client; returns the uin the server read from its Cookie. */
  private String cookieUin() {
    // Counts earlier records first so the new one is found by index: with two records already
    // saved, the reply to this post is at index 2.
    int before = server.saved("userinfo").size();
    // The form carries no uin, so any uin the server records can only come from the Cookie header
    // the shared client sends.
    AppContext.getHttpClient().post("http://reports.example/api/uin/ajaxsetinfoios",
        new RequestParams("name", "x"), new AsyncHttpResponseHandler());
    assertTrue(TestSupport.waitFor(() -> server.saved("userinfo").size() > before, 5000));
    // Gives null when the cookie carried no uin, as after logout.
    return server.saved("userinfo").get(before).get("uin");
  }

  private static String name(MainActivity main) {
    return ((TextView) main.findViewById(R.id.tv_usercenter_name)).getText().toString();
  }

  @Test
  public void loginShowsNicknameAndLogoutReturnsToPrompt() {
    MainActivity main = openMyTab();
    // Logged out, the name view shows the not_login text.
    assertEquals(main.getString(R.string.not_login), name(main));

    main.findViewById(R.id.usercenter_portrait_layout).performClick();
    ShadowActivity.IntentForResult req = shadowOf(main).getNextStartedActivityForResult();
    assertEquals(Login.class.getName(), req.intent.getComponent().getClassName());
    assertEquals(33, req.requestCode);
    Login login = quickLogin(req.intent);
    assertEquals(34, shadowOf(login).getResultCode());
    // Passes the 34 just checked as the result code, so main handles what the login screen
    // returned.
    shadowOf(main).receiveResult(req.intent, 34, shadowOf(login).getResultIntent());
    assertEquals("QQ用户", name(main));
    assertEquals("12345678", AppUtils.getUinTrimmed());
    // The three checks show one login reaching the name view, the stored uin and the client's
    // Cookie header alike.
    assertEquals("12345678", cookieUin());

    // Logged in, a portrait click opens a confirmation dialog instead of starting login; its
    // positive button logs out.
    main.findViewById(R.id.usercenter_portrait_layout).performClick();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // Lets the main looper run what the logout queued before the name is read.
    TestSupport.idle(0);
    assertEquals(main.getString(R.string.not_login), name(main));
    assertFalse(AppUtils.isLoggedIn());
    // Logout also takes the uin out of the Cookie header, so the server reads none.
    assertEquals(null, cookieUin());
  }

  @Test
  public void rowsNeedingLoginAskFirstOthersOpen() {
    MainActivity main = openMyTab();
    // Logged out, each of these rows starts Login for a result, with LoginDestination set to
    // UserCenterFragment, instead of opening its page.
    int[] needLogin = {R.id.ll_my_info, R.id.ll_my_doreport, R.id.ll_my_news, R.id.ll_my_report};
    for (int id : needLogin) {
      main.findViewById(id).performClick();
      ShadowActivity.IntentForResult req = shadowOf(main).getNextStartedActivityForResult();
      assertEquals(Login.class.getName(), req.intent.getComponent().getClassName());
      assertEquals("UserCenterFragment", req.intent.getStringExtra("LoginDestination"));
    }
    // Collection and settings need no login: they open UsercenterActivity at once, choosing the
    // page by opendesc (2 and 4).
    main.findViewById(R.id.ll_my_collection).performClick();
    Intent next = shadowOf(main).getNextStartedActivity();
    assertEquals(UsercenterActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(2, next.getIntExtra("opendesc", 0));
    main.findViewById(R.id.ll_my_setting).performClick();
    assertEquals(4, shadowOf(main).getNextStartedActivity().getIntExtra("opendesc", 0));
  }

  @Test
  public void loggedInRowsOpenTheirPages() {
    MainActivity main = loginFromMyTab();
    int[] rows = {R.id.ll_my_news, R.id.ll_my_report, R.id.ll_my_info};
    // Paired with rows by index: news opens page 1, report 3, info 5.
    int[] pages = {1, 3, 5};
    for (int i = 0; i < rows.length; i++) {
      main.findViewById(rows[i]).performClick();
      Intent next = shadowOf(main).getNextStartedActivity();
      assertEquals(UsercenterActivity.class.getName(), next.getComponent().getClassName());
      assertEquals(pages[i], next.getIntExtra("opendesc", 0));
    }
    // The doreport row opens the compose screen itself, not a UsercenterActivity page.
    main.findViewById(R.id.ll_my_doreport).performClick();
    assertEquals(ToReportActivity.class.getName(),
        shadowOf(main).getNextStartedActivity().getComponent().getClassName());
  }
  @Test
  public void myTabShowsALoginMadeOnTheReportTab() {
    // Kept as a controller so the test can pause, stop, restart and resume main around the login.
    ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity main = c.get();
    main.findViewById(R.id.ll_footer_my).performClick();
    TestSupport.idle(300);
    assertEquals(main.getString(R.string.not_login), name(main));
    main.findViewById(R.id.ll_footer_report).performClick();
    TestSupport.idle(300);
    main.findViewById(R.id.btn_fopenreport).performClick();
    main.findViewById(R.id.btn_fmyreport2).performClick();
    // Main is stopped while the login screen runs and restarted after, as when the login screen
    // covers it; with no result delivered, the My tab can show the login only through that
    // restart.
    c.pause().stop();
    quickLogin(shadowOf(main).getNextStartedActivity());
    c.restart().resume();
    main.findViewById(R.id.ll_footer_my).performClick();
    TestSupport.idle(300);
    assertEquals("QQ用户", name(main));
  }

  /** Quick login refused: the web login opens; sets the cookies as its page would and lets it finish loading. */
  static LoginActivity webLogin(Intent loginIntent, String uin) {
    Login login = Robolectric.buildActivity(Login.class, loginIntent).setup().get();
    login.findViewById(R.id.btn_quick_login).performClick();
    LoginActivity web = Robolectric.buildActivity(LoginActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    // The cookies below are set for whatever URL the view holds, so this check pins them to the
    // login page.
    assertEquals("http://tips.example/mobile/login.htm", web.webView.getUrl());
    CookieManager cookies = CookieManager.getInstance();
    for (String cookie : new String[] {"pt_login=1", "uin=" + uin, "skey=@k3y9x7q2w"}) {
      cookies.setCookie(web.webView.getUrl(), cookie);
    }
    // Robolectric's WebView loads nothing, so the page-finished callback is called by hand;
    // LoginActivity reads the cookies there, as the uin and skey checks in a later test show.
    shadowOf(web.webView).getWebViewClient().onPageFinished(web.webView, web.webView.getUrl());
    return web;
  }

  @Test
  public void webLoginShowsThatUserAndGoesOnToCompose() {
    // With QQ reported as not installed, quick login falls back to the web login.
    WtloginHelper.qqInstalled = false;
    try {
      ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
      MainActivity main = c.get();
      main.findViewById(R.id.ll_footer_my).performClick();
      TestSupport.idle(300);
      main.findViewById(R.id.usercenter_portrait_layout).performClick();
      // Main is stopped while the web login runs and restarted once it finishes; no result is
      // handed over, so the name checked next comes through that restart.
      c.pause().stop();
      // The cookie uin o0020000005 is expected back as 20000005, the o and leading zeros dropped,
      // as the cookieUin check below shows.
      LoginActivity web = webLogin(shadowOf(main).getNextStartedActivityForResult().intent, "o0020000005");
      assertTrue(TestSupport.waitFor(web::isFinishing, 5000));
      c.restart().resume();
      // Name and head link are what the server holds for that user.
      assertEquals("城东居民", name(main));
      assertEquals("http://cdn.example/avatar/20000005.png", AppUtils.getQqHeadLink());
      assertEquals("20000005", cookieUin());

      main.findViewById(R.id.usercenter_portrait_layout).performClick();
      // Logs out so the next web login starts with no session.
      ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
      // Clears earlier started intents so the next pop returns what the compose button starts.
      shadowOf(main).clearNextStartedActivities();
      main.findViewById(R.id.ll_footer_report).performClick();
      ReportTabTest.openSpinMenu(main);
      main.findViewById(R.id.btn_ftoreport2).performClick();
      LoginActivity compose = webLogin(shadowOf(main).getNextStartedActivity(), "o0012345678");
      assertTrue(TestSupport.waitFor(compose::isFinishing, 5000));
      // The login screen itself starts ToReportActivity once it is done, so its shadow, not
      // main's, holds that intent.
      assertEquals(ToReportActivity.class.getName(), shadowOf(compose).getNextStartedActivity().getComponent().getClassName());

      // An unknown user is not signed in: the login page stays.
      main.findViewById(R.id.ll_footer_my).performClick();
      main.findViewById(R.id.usercenter_portrait_layout).performClick();
      ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
      main.findViewById(R.id.usercenter_portrait_layout).performClick();
      web = webLogin(shadowOf(main).getNextStartedActivityForResult().intent, "o0099999999");
      // Waits only 1000 because the screen is expected to stay open; a true result fails the test.
      assertFalse(TestSupport.waitFor(web::isFinishing, 1000));
    } finally {
      // Restores the flag even when an assertion fails, so later tests get quick login again.
      WtloginHelper.qqInstalled = true;
    }
  }
  @Test
  public void webLoginReadsCookiesInAnyOrderAndStaysOnAReplyWithoutHeadLink() {
    // Without a Cookie header the user-info request goes out logged out.
    AppContext.getHttpClient().removeHeader("Cookie");
    // Built without an intent; the page-finished callback below still reads cookies for the view's
    // URL.
    LoginActivity web = Robolectric.buildActivity(LoginActivity.class).setup().get();
    // Logged out, the user-info reply is the server's error answer, which holds no link.
    web.new WebAppInterface().getHeadLink("http://tips.example/api/user/getuserinfo");
    assertFalse(TestSupport.waitFor(web::isFinishing, 1000));

    // Set in another order than webLogin uses, and with a different skey, so the values read show
    // each cookie is found by its name, not its position.
    for (String cookie : new String[] {"uin=o0020000005", "skey=@k3y9x7q", "pt_login=1"}) {
      CookieManager.getInstance().setCookie(web.webView.getUrl(), cookie);
    }
    shadowOf(web.webView).getWebViewClient().onPageFinished(web.webView, web.webView.getUrl());
    // uin is kept as the cookie gives it, o prefix and zeros included.
    assertEquals("o0020000005", web.uin);
    assertEquals("@k3y9x7q", web.skey);
    assertTrue(TestSupport.waitFor(web::isFinishing, 5000));
  }

  @Test
  public void quickLoginErrorShowsTheFailure() {
    Login login = Robolectric.buildActivity(Login.class).setup().get();
    // Calls the listener directly with ret -1 and an empty ErrMsg; the dialog message names the
    // uin and that code.
    new QuickLoginListener(login).onQuickLogin("12345678", LoginHelper.createQuickLoginParam(), -1, new ErrMsg());
    assertEquals("uin:12345678 login failed, ret error code: -1",
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    // A failed quick login leaves the app logged out.
    assertFalse(AppUtils.isLoggedIn());
  }
}
