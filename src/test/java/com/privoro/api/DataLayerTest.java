/*
 * Checks that the request layer reports every failure to its callback exactly once, whether the
 * failure is a plain request, a chain step, a chain's last step or a lost server. It also checks
 * that the response parser handles a bodiless answer and a sparse report list, and that stored
 * data reads back, including through a database upgrade. setUp gives each test a fresh local
 * server with the app's traffic routed to it, and tearDown stops it. Calls records each callback
 * invocation, so a test can assert both how many calls arrived and their success flag.
 */
package com.privoro.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.privoro.AppContext;
import com.privoro.R;
import com.privoro.TestSupport;
import com.privoro.common.AppUtils;
import com.privoro.d.response.NewsResponseParser;
import com.privoro.d.response.RequestCallback;
import com.privoro.dao.NewsDao;
import com.privoro.model.GoodsInfo;
import com.privoro.model.LocationInfo;
import com.privoro.model.MediaItem;
import com.privoro.model.TradeRecord;
import com.privoro.provider.NewsUris;
import com.privoro.stub.StubServer;
import com.privoro.widget.wtlogin.Login;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The data layer: failures and odd answers reach their callback once; what is stored (polls, an old database) reads back. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

  private StubServer server;
  private Context context;

  /** Records every callback call: {success, data}. */
  static class Calls implements RequestCallback {
    /**
     * Entries are kept in arrival order; await looks only at the first entry's flag but requires
     * the list to hold exactly one entry.
     */
    final List<Object[]> calls = new ArrayList<>();

    @Override
    public void onResult(boolean success, Object data) {
      calls.add(new Object[] {success, data});
    }

    /** Waits for the first call, then a little longer for a second one. */
    void await(boolean success) {
      // Fails if nothing arrives within 15 seconds. The 500 ms idle after that gives a duplicate
      // call time to land, so the size check can catch it.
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
    // The quick-login click completes asynchronously, so the test polls AppUtils.isLoggedIn for up
    // to 5 seconds.
    assertTrue(TestSupport.waitFor(AppUtils::isLoggedIn, 5000));
  }

  private File file(String name, int size) throws Exception {
    File f = new File(context.getCacheDir(), name);
    try (FileOutputStream out = new FileOutputStream(f)) {
      // The content is size zero bytes; what the caller relies on is the path and the length.
      out.write(new byte[size]);
    }
    return f;
  }

  private static TradeRecord attachment(File f, int count) {
    TradeRecord r = new TradeRecord();
    r.setCount(count);
    // The file path goes into the title field and the count into count. For example,
    // attachment(file("c.txt", 10), 2) is a record titled with the cache path of c.txt and a count
    // of 2.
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
    // Copies the varargs into a mutable list.
    g.setSkus(new ArrayList<>(Arrays.asList(files)));
    return g;
  }

  @Test
  public void failedRequestReachesItsCallbackOnceWithFalse() throws Exception {
    // A plain request: no such article.
    GoodsInfo missing = new GoodsInfo();
    // The article id is carried in goodsName; the test expects fetchArticle to report false for
    // this id.
    missing.setGoodsName("999999");
    Calls article = new Calls();
    ApiRequests.fetchArticle(context, false, missing, article);
    article.await(false);

    // A chain step: the server rejects the upload, so nothing is saved.
    login();
    Calls submit = new Calls();
    // A 10-byte .txt attachment is what the server turns down; the check after await confirms the
    // chain stopped before any report was saved.
    ApiRequests.fetchUploadToken(context, report("无效附件", attachment(file("c.txt", 10), 2)), submit);
    submit.await(false);
    assertTrue(server.saved("report").isEmpty());

    // A chain's last step: request 16 finds no article for a comment's target.
    RequestParams p = new RequestParams();
    p.put("targetid", "99999");
    p.put("content", "没有文章的评论");
    boolean[] posted = {false};
    // Posts through the shared client directly, outside ApiRequests, so that a comment exists
    // whose target article is absent before the chain that reads it runs.
    AppContext.getHttpClient().post("http://reports.example/api/comment/AddComment", p,
        new AsyncHttpResponseHandler() {
          @Override
          public void onSuccess(int status, org.apache.http.Header[] h, byte[] body) {
            posted[0] = true;
          }
        });
    // The chain must not start until the comment is stored, so the test waits for the POST's
    // success handler.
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

  @Test
  public void bodilessAnswerAndReportWithoutCommentCountReachTheirCallbacks() throws Exception {
    Calls empty = new Calls();
    // A 204 answer with a null body must still reach the callback once, with success true.
    new NewsResponseParser(context, null, 15, empty).onSuccess(204, new Header[0], (byte[]) null);
    empty.await(true);

    ContentValues page = new ContentValues();
    // The paging values go to the parser together with the request type it is given.
    page.put("num", 20);
    page.put("pageno", 1);
    Calls reports = new Calls();
    // The single list item carries only report_id and title; the parser must still deliver it as
    // one entry.
    new NewsResponseParser(context, page, 6, reports).onSuccess(200, new Header[0],
        "{\"data\":{\"list\":[{\"report_id\":\"601\",\"title\":\"新报料\"}]}}".getBytes("UTF-8"));
    reports.await(true);
    // The result is a map whose newsList key holds the parsed list; a report's title lands in
    // coverImage, which is the same field report() uses for the title.
    assertEquals("新报料", ((Map<String, List<GoodsInfo>>) reports.calls.get(0)[1]).get("newsList").get(0).getCoverImage());
  }

  @Test
  public void followUpsOfAStoredReportLoadWithIt() {
    GoodsInfo report = new GoodsInfo();
    report.setGoodsName("501");
    MediaItem reply = new MediaItem();
    reply.setTitle("路灯已修复，感谢报料。");
    // Follow-ups are MediaItems in the images list; upsertNews must store them with the report so
    // that findNews returns them.
    report.setImages(new ArrayList<>(Arrays.asList(reply)));
    NewsDao dao = new NewsDao(context);
    dao.upsertNews(report);
    assertEquals("路灯已修复，感谢报料。", dao.findNews(report.getGoodsId()).getImages().get(0).getTitle());
  }

  @Test
  public void aVersion2DatabaseUpgradesKeepingItsNews() {
    // The old-version file is written at the path the app's database uses, before anything in the
    // test opens it through the provider.
    File file = context.getDatabasePath("privoro.db");
    file.getParentFile().mkdirs();
    SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
    // The tables the upgrade touches, as version 2 had them: no news.iswhat, no report.vote.
    old.execSQL("CREATE TABLE news(_id INTEGER PRIMARY KEY AUTOINCREMENT, nid TEXT, type INTEGER DEFAULT 0,"
        + " title TEXT, summary TEXT, list_type INTEGER DEFAULT 0, detail_type INTEGER DEFAULT 0,"
        + " is_focus INTEGER DEFAULT 0, icon TEXT, comment_num INTEGER DEFAULT 0, comment_id INTEGER DEFAULT 0,"
        + " content TEXT, source TEXT, url TEXT, create_time LONG DEFAULT 0, is_collect INTEGER DEFAULT 0,"
        + " is_read INTEGER DEFAULT 0, sort INTEGER DEFAULT 0, is_delete INTEGER DEFAULT 0)");
    old.execSQL("CREATE TABLE report(_id INTEGER PRIMARY KEY AUTOINCREMENT, news_id INTEGER DEFAULT 0,"
        + " progress INTEGER DEFAULT 0, status INTEGER DEFAULT 0)");
    old.execSQL("CREATE TABLE category(_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER DEFAULT 0, name TEXT,"
        + " topics_id INTEGER DEFAULT 0, sort INTEGER DEFAULT 0, cid TEXT)");
    // One news row is stored, so the upgrade passes only if it keeps existing rows instead of
    // recreating the table empty.
    old.execSQL("INSERT INTO news(nid, type, title) VALUES ('1001', 2, '城区主干道今日起分段施工')");
    // The stored version of 2 is what makes the next open run the upgrade steps.
    old.setVersion(2);
    old.close();

    // This provider query is the first open of the file, so it runs the upgrade before returning
    // the row.
    Cursor news = context.getContentResolver().query(NewsUris.NEWS, null, null, null, null);
    assertTrue(news.moveToFirst());
    assertEquals("城区主干道今日起分段施工", news.getString(news.getColumnIndex("title")));
    // The upgraded table must have the new column as well as the old row.
    assertTrue(news.getColumnIndex("iswhat") >= 0);
    news.close();
    SQLiteDatabase now = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    // The upgrade went all the way to version 5, not just one step past 2.
    assertEquals(5, now.getVersion());
    now.close();
  }
}
