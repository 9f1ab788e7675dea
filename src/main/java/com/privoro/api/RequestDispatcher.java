/*
 * Runs on the sender's background looper and turns each queued RequestTask into one HTTP call on
 * the shared client, choosing the endpoint by task.type. GET branches build the URL from
 * task.values or, for type 11, from the map in task.params. POST branches send task.params as a
 * RequestParams body. Some paths add the current account id from AppUtils at dispatch time. The
 * reply goes to task.listener. A type with no branch sends nothing, and its listener is never
 * called.
 */
package com.privoro.api;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.privoro.common.AppUtils;

import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
class RequestDispatcher extends Handler {

  /**
   * Owner whose httpClient every branch uses, so all tasks share one client.
   */
  final RequestSender sender;

  public RequestDispatcher(RequestSender sender, Looper looper) {
    super(looper);
    this.sender = sender;
  }

  /**
   * Every key a branch reads must be present. getAsInteger and getAsBoolean return boxed values
   * that are unboxed here, so a missing key throws NullPointerException on the sender thread.
   */
  private void dispatchRequest(RequestTask task) {
    ContentValues values = task.values;
    switch (task.type) {
      case 21: {
        String id = values.getAsString("id");
        sender.httpClient.get("http://reports.example/api/ad/GetAdForMobile/of/json" + "?id=" + id,
            task.listener);
        break;
      }

      case 1: {
        int num = values.getAsInteger("num");
        int pageno = values.getAsInteger("pageno");

        sender.httpClient.get("http://reports.example/api/news/getindexlist" + "/num/" + num
            + "/pageno/" + pageno, task.listener);
        break;
      }

      case 5: {
        int num = values.getAsInteger("num");
        int pageno = values.getAsInteger("pageno");

        sender.httpClient.get("http://reports.example/api/focus/getfocuslist" + "/num/" + num
            + "/pageno/" + pageno, task.listener);
        break;
      }

      case 22: {
        sender.httpClient.get("http://reports.example/api/active/status",
            task.listener);
        break;
      }

      case 6: {
        int num = values.getAsInteger("num");
        int pageno = values.getAsInteger("pageno");

        sender.httpClient.get("http://reports.example/api/report/GetReportsListForMobile" + "/num/"
            + num + "/pageno/" + pageno, task.listener);
        break;
      }

      case 2: {
        String nid = values.getAsString("nid");
        // For example, true with nid 42 gives ?articleid=42, and false gives ?id=42.
        boolean isArticleid = values.getAsBoolean("isArticleid");
        sender.httpClient.get("http://reports.example/api/news/Getnews" + "?"
            + (isArticleid ? "articleid" : "id") + "=" + nid, task.listener);
        break;
      }

      case 3: {
        int targetid = values.getAsInteger("targetId");
        int reqnum = values.getAsInteger("num");
        String commentid = values.getAsString("commentid");

        // TextUtils.isEmpty is also true for null, so both an unset commentid and an empty one
        // drop the commentid segment.
        if (TextUtils.isEmpty(commentid)) {
          sender.httpClient.get("http://reports.example/api/comment/GetCommentsList" + "/targetid/"
              + targetid + "/reqnum/" + reqnum + "/of/json", task.listener);
        } else {
          sender.httpClient.get("http://reports.example/api/comment/GetCommentsList" + "/targetid/"
              + targetid + "/reqnum/" + reqnum + "/commentid/" + commentid + "/of/json",
              task.listener);
        }

        break;
      }

      case 4: {
        String subjectId = values.getAsString("subjectId");

        sender.httpClient.get("http://reports.example/api/news/GetSubject" + "?id=" + subjectId,
            task.listener);
        break;
      }

      case 8: {
        String nid = values.getAsString("nid");

        // The account type is fixed at 2. The account id is read from AppUtils when the request is
        // sent, not when the task was built.
        sender.httpClient.get("http://reports.example/api/report/getMyReport" + "/accounttype/"
            + "2" + "/accountid/" + AppUtils.getUinTrimmed() + "/id/" + nid,
            task.listener);
        break;
      }

      case 9: {
        int num = values.getAsInteger("num");
        int pageno = values.getAsInteger("pageno");

        sender.httpClient.get("http://reports.example/api/report/getMyReportsList" + "/uin/"
            + AppUtils.getUinTrimmed() + "/num/" + num + "/pageno/" + pageno + "/of/jsonandroid",
            task.listener);
        break;
      }

      case 7: {
        String nid = values.getAsString("nid");
        Log.e("pp", "http://reports.example/api/report/GetReportForMobile" + "/id/" + nid);
        sender.httpClient.get("http://reports.example/api/report/GetReportForMobile" + "/id/" + nid,
            task.listener);
        break;
      }

      case 10: {
        String lastid = values.getAsString("lastid");

        sender.httpClient.get("http://reports.example/api/comment/GetCommentidByAccount" + "/of/json"
            + "?account=" + AppUtils.getUinTrimmed() + "&lastid=" + lastid, task.listener);
        break;
      }

      case 11: {
        // This is an unchecked cast: task.params must be a Map whose targetids and commentids
        // entries are non-null lists.
        Map<String, List<String>> requestMap = (Map<String, List<String>>) task.params;

        List<String> targetids = requestMap.get("targetids");
        List<String> commentids = requestMap.get("commentids");

        StringBuffer sb = new StringBuffer();
        sb.append("http://reports.example/api/comment/GetCommentsByCommentids/");
        sb.append("targetid/");
        for (String targetid : targetids) {
          sb.append(targetid);
          sb.append(",");
        }
        // Removes the trailing comma, so ["a","b"] yields targetid/a,b. With an empty list it
        // would delete the slash instead, so both lists are expected to be non-empty.
        sb.deleteCharAt(sb.length() - 1);
        sb.append("/commentid/");

        for (String commentid : commentids) {
          sb.append(commentid);
          sb.append(",");
        }
        sb.deleteCharAt(sb.length() - 1);

        sender.httpClient.get(sb.toString(), task.listener);
        break;
      }

      case 16: {

        // comment_id is the update time that ApiRequests took from the chosen ProductDetail.
        sender.httpClient.get("http://coral.qq.com/article/" + values.getAsLong("comment_id")
            + "?source=17&from=web", task.listener);
        break;
      }
      case 12: {
        sender.httpClient.get("http://reports.example/api/upload/getUploadToken/of/json",
            task.listener);
        break;
      }

      case 13: {
        // POST branches cast task.params to RequestParams, so tasks of these types must carry one.
        sender.httpClient.post("http://reports.example/api/upload/fileupload/of/json",
            (RequestParams) task.params, task.listener);
        break;
      }

      case 14: {
        sender.httpClient.post("http://reports.example/api/report/saveReport/of/json",
            (RequestParams) task.params, task.listener);
        break;
      }

      case 15: {
        sender.httpClient.get("http://reports.example/api/version/getversion", task.listener);
        break;
      }

      case 17: {

        sender.httpClient.get("http://cdn.example/js/0yll/appjson.txt", task.listener);
        break;
      }

      case 18: {
        sender.httpClient.post("http://reports.example/api/guestbook/saveandroid",
            (RequestParams) task.params, task.listener);
        break;
      }

      case 19: {
        sender.httpClient.get("http://reports.example/api/uin/getuserreportinfoios"
            + "?account_type=2&act=refresh&uin=" + AppUtils.getUinTrimmed(), task.listener);
        break;
      }

      case 20: {
        sender.httpClient.post("http://reports.example/api/uin/ajaxsetinfoios",
            (RequestParams) task.params, task.listener);
        break;
      }

    }
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    dispatchRequest((RequestTask) msg.obj);
  }


}
