package com.privoro.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.privoro.AppContext;
import com.privoro.R;
import com.privoro.TestSupport;
import com.privoro.common.AppUtils;
import com.privoro.d.response.RequestCallback;
import com.privoro.model.GoodsInfo;
import com.privoro.model.LocationInfo;
import com.privoro.model.TradeRecord;
import com.privoro.stub.StubServer;
import com.privoro.widget.wtlogin.Login;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The error paths of the ApiRequests chains, against the stand-in server: each failure reaches its callback once. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

  private StubServer server;
  private Context context;

  /** Records every callback call: {success, data}. */
  static class Calls implements RequestCallback {
    final List<Object[]> calls = new ArrayList<>();

    @Override
    public void onResult(boolean success, Object data) {
      calls.add(new Object[] {success, data});
    }

    /** Waits for the first call, then a little longer for a second one. */
    void await(boolean success) {
      assertTrue("no callback", TestSupport.waitFor(() -> !calls.isEmpty(), 15000));
      TestSupport.idle(500);
      assertEquals("callback calls", 1, calls.size());
      assertEquals(success, calls.get(0)[0]);
    }
  }

  @Before
  public void setUp() throws Exception {
    server = TestSupport.startServer();
    context = RuntimeEnvironment.getApplication();
  }

  @After
  public void tearDown() {
    server.stop();
  }

  /** Signs in through the app's quick-login screen. */
  private static void login() {
    Login login = Robolectric.buildActivity(Login.class).setup().get();
    login.findViewById(R.id.btn_quick_login).performClick();
    assertTrue(TestSupport.waitFor(AppUtils::isLoggedIn, 5000));
  }

  private File file(String name, int size) throws Exception {
    File f = new File(context.getCacheDir(), name);
    try (FileOutputStream out = new FileOutputStream(f)) {
      out.write(new byte[size]);
    }
    return f;
  }

  private static TradeRecord attachment(File f, int count) {
    TradeRecord r = new TradeRecord();
    r.setCount(count);
    r.setTitle(f.getPath());
    return r;
  }

  /** A report as ToReportActivity builds it. */
  private static GoodsInfo report(String title, TradeRecord... files) {
    GoodsInfo g = new GoodsInfo();
    g.setCategoryId(1);
    g.setCoverImage(title);
    g.setSpecText("路边的井盖缺了一块。");
    LocationInfo loc = new LocationInfo();
    loc.setAddress("幸福小区东门");
    g.setLocation(loc);
    g.setComments(-2);
    g.setSkus(new ArrayList<>(Arrays.asList(files)));
    return g;
  }

  @Test
  public void failedRequestReachesItsCallbackOnceWithFalse() throws Exception {
    // A plain request: no such article.
    GoodsInfo missing = new GoodsInfo();
    missing.setGoodsName("999999");
    Calls article = new Calls();
    ApiRequests.fetchArticle(context, false, missing, article);
    article.await(false);

    // A chain step: the server rejects the upload, so nothing is saved.
    login();
    Calls submit = new Calls();
    ApiRequests.fetchUploadToken(context, report("无效附件", attachment(file("c.txt", 10), 2)), submit);
    submit.await(false);
    assertTrue(server.saved("report").isEmpty());

    // A chain's last step: request 16 finds no article for a comment's target.
    RequestParams p = new RequestParams();
    p.put("targetid", "99999");
    p.put("content", "没有文章的评论");
    boolean[] posted = {false};
    AppContext.getHttpClient().post("http://reports.example/api/comment/AddComment", p,
        new AsyncHttpResponseHandler() {
          @Override
          public void onSuccess(int status, org.apache.http.Header[] h, byte[] body) {
            posted[0] = true;
          }
        });
    assertTrue(TestSupport.waitFor(() -> posted[0], 5000));
    Calls comments = new Calls();
    ApiRequests.fetchCommentIdsByAccount(context, "0", comments);
    comments.await(false);

    // A posted form with the server gone.
    server.stop();
    Calls feedback = new Calls();
    ApiRequests.postGuestbook(context, new RequestParams("content", "好用"), feedback);
    feedback.await(false);
  }
}
