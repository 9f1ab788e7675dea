package com.privoro.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.privoro.AppContext;
import com.privoro.R;
import com.privoro.TestSupport;
import com.privoro.common.AppUtils;
import com.privoro.d.response.RequestCallback;
import com.privoro.dao.NewsDao;
import com.privoro.model.CategoryInfo;
import com.privoro.model.GoodsInfo;
import com.privoro.model.LocationInfo;
import com.privoro.model.ProductDetail;
import com.privoro.model.ProjectInfo;
import com.privoro.model.TradeRecord;
import com.privoro.stub.StubServer;
import com.privoro.widget.wtlogin.Login;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/** The request chains through ApiRequests, as the screens call them, against the stand-in server. */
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

    /** Waits for the first call, then a little longer for a second one; returns the first data. */
    Object await(boolean success) {
      assertTrue("no callback", TestSupport.waitFor(() -> !calls.isEmpty(), 15000));
      TestSupport.idle(500);
      assertEquals("callback calls", 1, calls.size());
      assertEquals(success, calls.get(0)[0]);
      return calls.get(0)[1];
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

  private static List<String> titles(List<GoodsInfo> list) {
    List<String> out = new ArrayList<>();
    for (GoodsInfo g : list) out.add(g.getCoverImage());
    return out;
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
  public void newsListLandsInDatabaseAndCallbackGetsFocusAndNews() {
    Calls cb = new Calls();
    ApiRequests.fetchNewsList(context, 20, 1, cb);
    Map<String, List<GoodsInfo>> data = (Map<String, List<GoodsInfo>>) cb.await(true);

    List<String> news = Arrays.asList("城区主干道今日起分段施工", "专题：城市更新这一年", "组图：江畔公园春色",
        "社区食堂开到家门口", "中小学春季招生政策发布");
    assertEquals(news, titles(data.get("newsList")));
    assertEquals(4, data.get("focusList").size());
    NewsDao dao = new NewsDao(context);
    assertEquals(news, titles(dao.listNewsPage(0, 20)));
    assertEquals(titles(data.get("focusList")), titles(dao.listFocusNews()));
  }

  @Test
  public void answerWaitingForTheMainThreadSurvivesGarbageCollection() throws Exception {
    Calls cb = new Calls();
    ApiRequests.fetchActiveStatus(context, cb);
    for (int i = 0; i < 500 && shadowMainLooper().isIdle(); i++) Thread.sleep(10);
    Thread.sleep(300);
    System.gc();
    Map<String, Object> data = (Map<String, Object>) cb.await(true);
    assertEquals(1, data.get("status"));
  }

  @Test
  public void commentsOfTargetFirstPageThenOlderPage() {
    Calls first = new Calls();
    ApiRequests.fetchComments(context, 2001, 20, null, first);
    List<ProductDetail> page1 = (List<ProductDetail>) first.await(true);
    assertEquals(20, page1.size());
    assertEquals("公交改线信息找到了，在公交公司网站。", page1.get(0).getImageUrl());

    Calls more = new Calls();
    ApiRequests.fetchComments(context, 2001, 20, page1.get(19).getName(), more);
    List<ProductDetail> page2 = (List<ProductDetail>) more.await(true);
    assertEquals(6, page2.size());
    assertEquals("终于要修了，支持！", page2.get(5).getImageUrl());
    // Both pages stay in the database, newest first, as the comment screens read them back.
    List<ProductDetail> stored = new NewsDao(context).listComments(2001, 0, 30);
    assertEquals(26, stored.size());
    assertEquals(page2.get(5).getName(), stored.get(25).getName());
  }

  @Test
  public void subjectWithColumnsAndArticlesFetchedTwice() {
    for (int i = 0; i < 2; i++) {
      Calls cb = new Calls();
      ApiRequests.fetchSubject(context, 7L, "100", cb);
      CategoryInfo subject = (CategoryInfo) cb.await(true);
      assertEquals("城市更新这一年", subject.getCode());
      List<ProjectInfo> columns = subject.getChildren();
      assertEquals(2, columns.size());
      assertEquals("小区改造", columns.get(0).getName());
      assertEquals(Arrays.asList("老旧小区改造完成过半", "组图：新建口袋公园"), titles(columns.get(0).getItems()));
      assertEquals(Arrays.asList("城区主干道今日起分段施工", "组图：江畔公园春色"), titles(columns.get(1).getItems()));
    }
  }

  @Test
  public void myCommentsLinkedToTheirArticles() {
    login();
    Calls cb = new Calls();
    ApiRequests.fetchCommentIdsByAccount(context, "0", cb);
    Map<String, Object> data = (Map<String, Object>) cb.await(true);

    List<ProductDetail> mine = (List<ProductDetail>) data.get("commentList");
    assertEquals(3, mine.size());
    assertEquals("早上上班要早点出门了。", mine.get(0).getImageUrl());
    // Request 16 linked each comment to its article (news or report), stored in the database.
    List<String> articles = new ArrayList<>();
    for (ProductDetail c : mine) {
      articles.add(c.getBrand());
      assertNotNull(new NewsDao(context).findNews(c.getExpireTime()));
    }
    assertEquals(Arrays.asList("城区主干道今日起分段施工", "组图：江畔公园春色", "幸福小区路灯不亮"), articles);
    assertEquals(mine.get(2).getName(), data.get("lastid"));
  }

  @Test
  public void reportSubmitUploadsEachFileThenListsUnderMyReports() throws Exception {
    login();
    Calls cb = new Calls();
    ApiRequests.fetchUploadToken(context, report("井盖缺失", attachment(file("a.jpg", 300), 2),
        attachment(file("b.mp3", 200), 3)), cb);
    cb.await(true);
    assertEquals(2, server.saved("upload").size());
    assertEquals("12345678", server.saved("report").get(0).get("uin"));

    Calls mine = new Calls();
    ApiRequests.fetchMyReports(context, 20, 1, mine);
    List<GoodsInfo> list = (List<GoodsInfo>) mine.await(true);
    assertEquals("井盖缺失", list.get(0).getCoverImage());
    // The list row flags the audio and shows the uploaded image, as served back.
    assertEquals(2, list.get(0).getSalePrice());
    assertEquals(server.saved("upload").get(0).get("url"), list.get(0).getUnit());
    assertEquals("幸福小区东门", list.get(0).getLocation().getAddress());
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
