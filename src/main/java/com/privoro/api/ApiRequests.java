/*
 * Builds one RequestTask per server call and passes it to RequestSender, which queues it for
 * RequestDispatcher on a background thread. Each method stores its query fields in a ContentValues
 * under the exact keys the dispatcher reads for that type code. It gives the same code to a
 * NewsResponseParser, which receives the reply. The type code is the only link between a method
 * here, the dispatcher branch that builds the request and the parser that handles the result, so
 * all three must change together. Methods return at once, and results arrive later through the
 * parser.
 */
package com.privoro.api;

import android.content.ContentValues;
import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.privoro.d.response.NewsResponseParser;
import com.privoro.d.response.RequestCallback;
import com.privoro.log.AppLogger;
import com.privoro.model.GoodsInfo;
import com.privoro.model.ProductDetail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiRequests {

  /**
   * Type 1. Both num and pageno must be set, because the dispatcher unboxes them as ints. The same
   * ContentValues goes to the parser and, through task.values, to the dispatcher.
   */
  public static void fetchNewsList(Context context, int num, int pageno,
      RequestCallback callback) {
    ContentValues values = new ContentValues(2);
    values.put("num", num);
    values.put("pageno", pageno);
    AppLogger.debug("PrivoRoManager", "abc num = " + num + " pageno = " + pageno);
    RequestTask task = new RequestTask(1, null,
        new NewsResponseParser(context, values, 1, callback));
    task.values = values;
    RequestSender.send(task);
  }

  /**
   * Type 3. commentId may be null or empty, and then the dispatcher leaves the commentid segment
   * out of the path.
   */
  public static void fetchComments(Context context, int targetId, int num, String commentId,
      RequestCallback callback) {
    ContentValues values = new ContentValues(3);
    values.put("targetId", targetId);
    values.put("num", num);
    values.put("commentid", commentId);
    AppLogger.debug("PrivoRoManager",
        "abc targetId = " + targetId + " num = " + num + " commentid = " + commentId);
    RequestTask task = new RequestTask(3, null,
        new NewsResponseParser(context, values, 3, callback));
    task.values = values;
    RequestSender.send(task);
  }

  /**
   * Type 16. The map must hold a List<ProductDetail> under commentList, and index must lie inside
   * that list, or get throws. For example, index 2 sends the third entry's getUpdateTime as
   * comment_id. The callback reaches the parser only inside params, together with index, the list
   * and lastid.
   */
  public static void fetchCoralArticle(Context context, int index,
      Map<String, Object> commentIdsParam, RequestCallback callback) {
    List<ProductDetail> commentList = (List<ProductDetail>) commentIdsParam.get("commentList");
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("index", index);
    params.put("commentList", commentList);
    params.put("callback", callback);
    params.put("lastid", commentIdsParam.get("lastid"));

    ContentValues values = new ContentValues(1);
    long commentId = commentList.get(index).getUpdateTime();
    values.put("comment_id", commentId);

    RequestTask task =
        new RequestTask(16, null,
            new NewsResponseParser(context, params, 16, null));
    task.values = values;
    RequestSender.send(task);
  }


  /**
   * Type 4. The timestamp string is what is sent: it is stored under subjectId, which the
   * dispatcher uses as the id query value. The numeric subjectId goes only to the parser.
   */
  public static void fetchSubject(Context context, long subjectId, String timestamp,
      RequestCallback callback) {
    ContentValues values = new ContentValues(1);
    values.put("subjectId", timestamp);
    AppLogger.debug("PrivoRoManager", "abc subjectId = " + timestamp);
    RequestTask task =
        new RequestTask(4, null, new NewsResponseParser(context, subjectId,
            4, callback));
    task.values = values;
    RequestSender.send(task);
  }

  /**
   * Type 18 posts the given RequestParams as the body. No ContentValues is set because that
   * dispatcher branch reads only task.params.
   */
  public static void postGuestbook(Context context, RequestParams params, RequestCallback callback) {
    Map<String, Object> paramsMap = new HashMap<String, Object>();
    paramsMap.put("callback", callback);
    RequestTask task =
        new RequestTask(18, params, new NewsResponseParser(context, paramsMap,
            18, callback));
    RequestSender.send(task);
  }

  /**
   * Type 15 takes no inputs, so the parser gets null data.
   */
  public static void checkVersion(Context context, RequestCallback callback) {
    RequestTask task =
        new RequestTask(15, null, new NewsResponseParser(context, null,
            15, callback));
    RequestSender.send(task);
  }

  public static void fetchAd(Context context, RequestCallback callback, int id) {
    AppLogger.debug("pp", "ppppppppp");
    ContentValues contentValues = new ContentValues(1);
    contentValues.put("id", id);
    AppLogger.debug("PrivoRoManager", "xyz id = " + id);
    RequestTask task =
        new RequestTask(21, null, new NewsResponseParser(context, contentValues,
            21, callback));
    task.values = contentValues;
    RequestSender.send(task);

  }

  /**
   * Type 7 sends the goods name as nid, and the parser gets the whole GoodsInfo.
   */
  public static void fetchMyReport(Context context, GoodsInfo news, RequestCallback callback) {

    ContentValues values = new ContentValues(1);
    values.put("nid", news.getGoodsName());
    AppLogger.debug("pppp", "abc getMyReportDetail nid = " + news.getGoodsName());
    RequestTask task =
        new RequestTask(7, null,
            new NewsResponseParser(context, news, 7, callback));
    task.values = values;
    RequestSender.send(task);
  }

  /**
   * Type 10 hands the callback to the parser as its data argument, with null as the callback
   * argument. The dispatcher adds the account id itself.
   */
  public static void fetchCommentIdsByAccount(Context context, String lastId,
      RequestCallback callback) {


    RequestTask task;
    ContentValues values = new ContentValues(1);
    values.put("lastid", lastId);
    AppLogger.debug("PrivoRoManager", "lastid num = " + lastId);
    task = new RequestTask(10, null, new NewsResponseParser(context,
        callback, 10, null));
    task.values = values;
    RequestSender.send(task);
  }

  /**
   * Type 11. The same map is the task params, from which the dispatcher joins its targetids and
   * commentids lists. The map is also given to the parser.
   */
  public static void fetchCommentsByIds(Context context,
      Map<String, List<String>> coralIdsParams, RequestCallback callback) {

    RequestTask task;

    task =
        new RequestTask(11, coralIdsParams, new NewsResponseParser(context,
            callback, coralIdsParams, 11, null));
    RequestSender.send(task);

  }

  /**
   * Type 6 uses the same num and pageno contract as fetchNewsList.
   */
  public static void fetchReportList(Context context, int num, int pageno, RequestCallback callback) {
    ContentValues values = new ContentValues(2);
    values.put("num", num);
    values.put("pageno", pageno);
    AppLogger.debug("pppp", "xyz   num = " + num + " pageno = " + pageno);
    RequestTask task = new RequestTask(6, null,
        new NewsResponseParser(context, values, 6, callback));
    task.values = values;
    RequestSender.send(task);
  }

  /**
   * Type 2. isArticleId decides which query key the dispatcher uses for nid.
   */
  public static void fetchArticle(Context context, boolean isArticleId, GoodsInfo news,
      RequestCallback callback) {

    ContentValues values = new ContentValues(1);
    values.put("nid", news.getGoodsName());
    values.put("isArticleid", isArticleId);
    AppLogger.debug("PrivoRoManager",
        "abc nid = " + news.getGoodsName() + " isArticleid = " + isArticleId);
    RequestTask task =
        new RequestTask(2, null, new NewsResponseParser(context, news,
            2, callback));
    task.values = values;
    RequestSender.send(task);
  }

  /**
   * Type 20 posts params in the same way as postGuestbook.
   */
  public static void postUserInfo(Context context, RequestParams params, RequestCallback callback) {
    Map<String, Object> paramsMap = new HashMap<String, Object>();
    paramsMap.put("callback", callback);
    RequestTask task =
        new RequestTask(20, params, new NewsResponseParser(context, paramsMap,
            20, callback));
    RequestSender.send(task);
  }

  /**
   * Type 17 takes no inputs, and the callback travels as the parser's data argument.
   */
  public static void fetchAppJson(Context context, RequestCallback callback) {
    RequestTask task =
        new RequestTask(17, null, new NewsResponseParser(context, callback,
            17, null));
    RequestSender.send(task);
  }

  /**
   * Type 8 sends the same nid as fetchMyReport, but the dispatcher also puts the current account
   * id in the path.
   */
  public static void fetchMyReportDetail(Context context, GoodsInfo news, RequestCallback callback) {
    ContentValues values = new ContentValues(1);
    values.put("nid", news.getGoodsName());
    AppLogger.debug("pppp", "abc getMyReportDetail nid = " + news.getGoodsName());
    RequestTask task =
        new RequestTask(8, null, new NewsResponseParser(context, news,
            8, callback));
    task.values = values;
    RequestSender.send(task);
  }

  /**
   * Type 9 is paged like fetchNewsList, and the dispatcher adds the current account id.
   */
  public static void fetchMyReports(Context context, int num, int pageno, RequestCallback callback) {
    ContentValues values = new ContentValues(2);
    values.put("num", num);
    values.put("pageno", pageno);
    AppLogger.debug("PrivoRoManager", "abc num = " + num + " pageno = " + pageno);
    RequestTask task =
        new RequestTask(9, null, new NewsResponseParser(context, values,
            9, callback));
    task.values = values;
    RequestSender.send(task);
  }

  /**
   * Type 12 sends no query values. The GoodsInfo and the callback go only to the parser, inside
   * paramsMap.
   */
  public static void fetchUploadToken(Context context, GoodsInfo news, RequestCallback callback) {

    Map<String, Object> paramsMap = new HashMap<String, Object>();
    paramsMap.put("news", news);
    paramsMap.put("callback", callback);
    RequestTask task =
        new RequestTask(12, null, new NewsResponseParser(context, paramsMap,
            12, null));
    RequestSender.send(task);
  }

  /**
   * Type 19. The dispatcher builds the query from the current account id alone.
   */
  public static void fetchUserReportInfo(Context context, RequestCallback callback) {
    RequestTask task =
        new RequestTask(19, null, new NewsResponseParser(context, callback,
            19, null));
    RequestSender.send(task);
  }

  public static void fetchActiveStatus(Context context, RequestCallback callback) {
    RequestTask task =
        new RequestTask(22, null, new NewsResponseParser(context, null,
            22, callback));
    RequestSender.send(task);
  }
}
