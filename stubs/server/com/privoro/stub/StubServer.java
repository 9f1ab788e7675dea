/*
 * Stand-in for the app's web services: the news/report API (reports.example), the splash-ad list
 * and uploaded files (cdn.example), the comment-article lookup (coral.qq.com), the web-login user
 * info (tips.example), web pages (app.example, news.example) and images on any host. Tests and
 * StartApp use it as the app's HTTP proxy, so requests arrive with their full URL. Data comes from
 * seed.json (classpath); what is posted (uploads, reports, comments, feedback, user info) is kept
 * and served back.
 */
package com.privoro.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class StubServer {

  private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
  private static final String NEWS_DATE = "yyyy-MM-dd HH:mm:ss", REPORT_DATE = "yyyy/MM/dd HH:mm";
  private static final String R = "reports.example/api/";
  /** The web login's form: sets the uin and skey cookies that LoginActivity reads, as the sign-in page does. */
  private static final String LOGIN_FORM = "<form onsubmit=\"var u='000000000'+this.u.value;"
      + "document.cookie='pt_login=1;path=/';document.cookie='uin=o'+u.slice(-10)+';path=/';"
      + "document.cookie='skey=@'+(Math.random().toString(36)+'000000000').slice(2,11)+';path=/';"
      + "location.reload();return false\">QQ号 <input name=u> 密码 <input name=p type=password>"
      + " <button>登录</button></form>";

  private final HttpServer http;
  private final JsonObject seed;
  private final List<JsonObject> news = new ArrayList<>(), reports = new ArrayList<>(),
      comments = new ArrayList<>();
  private final Map<String, List<Map<String, String>>> saved = new HashMap<>();
  private final Map<String, byte[]> files = new HashMap<>();
  private final Set<String> tokens = new HashSet<>();
  private final Map<String, Object> settings = new HashMap<>();
  private final Random random = new Random();
  private long nextId = 7000;
  private Matcher m;

  public static StubServer start() throws IOException {
    return new StubServer();
  }

  private StubServer() throws IOException {
    try (Reader r = new InputStreamReader(StubServer.class.getResourceAsStream("/seed.json"),
        StandardCharsets.UTF_8)) {
      seed = JsonParser.parseReader(r).getAsJsonObject();
    }
    long now = System.currentTimeMillis();
    for (String k : new String[] {"news", "reports", "comments"}) {
      List<JsonObject> list = k.equals("news") ? news : k.equals("reports") ? reports : comments;
      for (JsonElement e : seed.getAsJsonArray(k)) {
        JsonObject o = e.getAsJsonObject().deepCopy();
        o.addProperty("at", now - o.get("ago").getAsLong() * 60000);
        list.add(o);
      }
    }
    // Older comments get smaller ids, as a server numbering them on arrival would.
    comments.sort(Comparator.comparingLong(c -> c.get("at").getAsLong()));
    for (JsonObject c : comments) c.addProperty("id", String.valueOf(nextId++));
    JsonObject v = seed.getAsJsonObject("version");
    settings.put("version", v.get("value").getAsInt());
    settings.put("apkUrl", v.get("desc").getAsString());
    settings.put("activeStatus", seed.getAsJsonObject("active").get("status").getAsInt());
    // Bound to the loopback address on a port the system chooses, so only this machine reaches it;
    // port() reports the number.
    http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    http.createContext("/", this::handle);
    http.start();
  }

  public int port() {
    return http.getAddress().getPort();
  }

  /**
   * Everything posted since start, uploads included, lives only in this object's memory and is
   * gone once the server stops.
   */
  public void stop() {
    http.stop(0);
  }

  /** What was posted for kind: "report", "upload", "comment", "feedback" or "userinfo". */
  public synchronized List<Map<String, String>> saved(String kind) {
    List<Map<String, String>> out = new ArrayList<>();
    for (Map<String, String> f : saved.getOrDefault(kind, List.of())) out.add(new LinkedHashMap<>(f));
    return out;
  }

  /** "version", "activeStatus" (int), "apkUrl", "apkFile" (path, File or byte[]), or a seed key. */
  public synchronized void set(String key, Object value) {
    if (settings.containsKey(key) || key.equals("apkFile")) settings.put(key, value);
    else if (seed.has(key)) seed.add(key, GSON.toJsonTree(value));
    else throw new IllegalArgumentException(key);
  }

  /** Adds n listed copies of the first news item under new ids and titles, for paging. */
  public synchronized void addNewsCopies(int n) {
    for (int j = 1; j <= n; j++) {
      JsonObject o = news.get(0).deepCopy();
      o.addProperty("id", String.valueOf(nextId++));
      o.addProperty("title", s(o, "title") + " " + j);
      o.remove("focus_pic");
      news.add(o);
    }
  }

  /** Adds n listed copies of the first report under new ids, targetids and titles, for paging. */
  public synchronized void addReportCopies(int n) {
    for (int j = 1; j <= n; j++) {
      JsonObject o = reports.get(0).deepCopy();
      o.addProperty("report_id", String.valueOf(nextId++));
      o.addProperty("targetid", nextId++);
      o.addProperty("title", s(o, "title") + " " + j);
      o.remove("focus");
      o.remove("account");
      reports.add(o);
    }
  }

  private synchronized void handle(HttpExchange ex) throws IOException {
    try {
      URI u = ex.getRequestURI();
      String host = u.getHost() != null ? u.getHost()
          : String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
      byte[] body = ex.getRequestBody().readAllBytes();
      String path = u.getRawPath();
      Object r = route(ex, ex.getRequestMethod() + " " + host + path, query(u.getRawQuery()), body);
      if (r instanceof JsonElement) send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(r));
      else if (r instanceof String) send(ex, 200, "text/html; charset=UTF-8", (String) r);
      else if (r instanceof byte[]) send(ex, 200, mime(path), (byte[]) r);
      else if (r instanceof Integer) send(ex, (Integer) r, "application/json", "{\"error\":\"denied\"}");
      else send(ex, 404, "text/plain", "not found");
    } catch (Exception e) {
      e.printStackTrace();
      send(ex, 500, "text/plain", String.valueOf(e));
    } finally {
      ex.close();
    }
  }

  private Object route(HttpExchange ex, String k, Map<String, String> q, byte[] body)
      throws IOException {
    String url = "http://" + k.substring(k.indexOf(' ') + 1);
    if (is(k, "GET cdn\\.example/uploads/(.+)")) return files.get(m.group(1));
    if (k.startsWith("GET ") && url.equals(settings.get("apkUrl"))) return apk();
    // Any GET of a .jpg, .jpeg, .png or .gif path not matched above, on any host, gets a 120 by 90
    // PNG of one colour taken from the request line's hash code instead of the real picture, so
    // the same URL always gets the same colour; uploads are matched first and come back as sent.
    if (is(k, "GET [^/]+/.*\\.(?i)(jpe?g|png|gif)")) return png(k.hashCode());
    if (is(k, "GET " + R + "news/getindexlist/num/(\\d+)/pageno/(\\d+)")) return newsList(i(1), i(2));
    if (is(k, "GET " + R + "news/Getnews")) return article(q.containsKey("id") ? q.get("id") : q.get("articleid"));
    if (is(k, "GET " + R + "comment/GetCommentsList/targetid/(-?\\d+)/reqnum/(\\d+)(/commentid/(\\d+))?/of/json"))
      return comments(i(1), i(2), m.group(4));
    if (is(k, "GET " + R + "news/GetSubject")) return subject(q.get("id"));
    if (is(k, "GET " + R + "focus/getfocuslist/num/(\\d+)/pageno/(\\d+)")) return focusList(i(2));
    if (is(k, "GET " + R + "report/GetReportsListForMobile/num/(\\d+)/pageno/(\\d+)")) return reportList(i(1), i(2));
    if (is(k, "GET " + R + "report/GetReportForMobile/id/(\\w+)")) return reportDetail(find(reports, "report_id", m.group(1)));
    if (is(k, "GET " + R + "report/getMyReport/accounttype/2/accountid/(\\w+)/id/(\\w+)")) {
      JsonObject r = find(reports, "report_id", m.group(2));
      return r != null && m.group(1).equals(s(r, "account")) ? reportDetail(r) : null;
    }
    if (is(k, "GET " + R + "report/getMyReportsList/uin/(\\w+)/num/(\\d+)/pageno/(\\d+)/of/jsonandroid"))
      return myReports(m.group(1), i(2), i(3));
    if (is(k, "GET " + R + "comment/GetCommentidByAccount/of/json")) return myCommentIds(q.get("account"), q.get("lastid"));
    if (is(k, "GET " + R + "comment/GetCommentsByCommentids/targetid/?([\\d,]*)/commentid/?([\\d,]*)")) {
      JsonArray a = new JsonArray();
      for (String id : m.group(2).split(",")) {
        JsonObject c = find(comments, "id", id);
        if (c != null) a.add(comment(c));
      }
      return obj("data", obj("commentid", a));
    }
    if (is(k, "GET coral\\.qq\\.com/article/(\\d+)")) return coral(i(1));
    if (is(k, "GET " + R + "upload/getUploadToken/of/json")) {
      String token = Long.toHexString(random.nextLong());
      tokens.add(token);
      return obj("data", obj("token", token));
    }
    if (is(k, "POST " + R + "upload/fileupload/of/json")) return upload(ex, body);
    if (is(k, "POST " + R + "report/saveReport/of/json")) return saveReport(ex, form(ex, body));
    if (is(k, "POST " + R + "comment/AddComment")) return addComment(ex, form(ex, body));
    if (is(k, "GET " + R + "version/getversion"))
      return obj("android_version", obj("value", settings.get("version"), "desc", settings.get("apkUrl")));
    if (is(k, "POST " + R + "guestbook/saveandroid")) {
      keep("feedback", form(ex, body));
      return obj("state", "1", "mess", "感谢您的反馈，我们会尽快处理！");
    }
    if (is(k, "GET " + R + "uin/getuserreportinfoios")) return userInfo(q.get("uin"));
    if (is(k, "POST " + R + "uin/ajaxsetinfoios")) {
      Map<String, String> f = form(ex, body);
      f.putIfAbsent("uin", uin(ex, f));
      keep("userinfo", f);
      return obj("state", "1", "mess", "保存成功");
    }
    if (is(k, "GET " + R + "ad/GetAdForMobile/of/json")) {
      JsonElement ad = seed.getAsJsonObject("adBanner").get(String.valueOf(q.get("id")));
      return ad == null ? null : obj("data", ad);
    }
    if (is(k, "GET " + R + "active/status")) {
      JsonObject a = seed.getAsJsonObject("active");
      return obj("title", s(a, "title"), "url", s(a, "url"), "status", settings.get("activeStatus"));
    }
    if (is(k, "GET cdn\\.example/js/0yll/appjson\\.txt")) return GSON.toJson(obj("data", seed.get("ads"))).getBytes(StandardCharsets.UTF_8);
    if (is(k, "GET tips\\.example/api/user/getuserinfo")) {
      JsonElement user = seed.getAsJsonObject("tipsUsers").get(String.valueOf(uin(ex, Map.of())));
      return user == null ? obj("sys_param", obj("ret_code", "1")) : obj("sys_param", obj("ret_code", "0"), "data", user);
    }
    // This sign-in page checks no password: the form turns any number into cookies, e.g. entering
    // 12345 sets uin=o0000012345, which uin() reads back as 12345, along with a random
    // nine-character skey.
    if (is(k, "GET tips\\.example/mobile/login\\.htm")) return page("登录", LOGIN_FORM);
    if (is(k, "GET news\\.example/a/(\\w+)\\.htm")) {
      JsonObject n = find(news, "id", m.group(1));
      return n == null ? null : page(s(n, "title"), s(n, "content"));
    }
    if (is(k, "GET (app|news)\\.example/.*")) return page(url, "<p>" + url + "</p>");
    return null;
  }

  // ---- news (req 1, 2, 4, 5) ----

  private JsonObject newsList(int num, int pageno) {
    JsonArray list = new JsonArray(), focus = new JsonArray();
    for (JsonObject n : paged(news.stream().filter(n -> !n.has("listed") || n.get("listed").getAsBoolean())
        .collect(Collectors.toList()), num, pageno)) {
      list.add(obj("id", s(n, "id"), "title", s(n, "title"), "desc", s(n, "desc"), "style", i(n, "style"),
          "type", i(n, "type"), pic(n, false), n.get(pic(n, false)), "comment_num", count(n),
          "targetid", target(n), "source", s(n, "source"), "pubtime", date(NEWS_DATE, n)));
    }
    for (JsonObject n : news) {
      if (n.has("focus_pic")) focus.add(obj("news_id", s(n, "id"), "title", s(n, "title"), "style", i(n, "style"),
          "type", i(n, "type"), "focus_pic", s(n, "focus_pic"), "comment_num", count(n), "targetid", target(n)));
    }
    return obj("data", obj("focus_list", pageno == 1 ? focus : null, "list", list));
  }

  private JsonObject article(String id) {
    JsonObject n = find(news, "id", id);
    if (n == null) return null;
    JsonArray media = new JsonArray();
    JsonArray pics = arr(n, "slide_pics"), captions = arr(n, "captions");
    for (int j = 0; j < pics.size(); j++) {
      String p = pics.get(j).getAsString();
      media.add(obj("bimg", p, "simg", p, "title", s(n, "title"), "desc", j < captions.size() ? captions.get(j).getAsString() : ""));
    }
    return obj("data", obj("title", s(n, "title"), "pubtime", date(NEWS_DATE, n), "content", s(n, "content"),
        "summary", s(n, "desc"), "targetid_num", count(n), "source", s(n, "source"),
        "targetid", n.has("targetid") ? i(n, "targetid") : null, "url", newsUrl(n), "style", i(n, "style"),
        "media", media.size() > 0 ? media : null));
  }

  private JsonObject subject(String id) {
    JsonElement sub = seed.getAsJsonObject("subjects").get(String.valueOf(id));
    if (sub == null) return null;
    JsonObject s = sub.getAsJsonObject();
    JsonArray columns = new JsonArray();
    for (JsonElement ce : arr(s, "articles")) {
      JsonObject c = ce.getAsJsonObject();
      JsonArray list = new JsonArray();
      for (JsonElement e : arr(c, "list")) {
        int focus = i(e.getAsJsonObject(), "focus");
        JsonObject n = find(news, "id", s(e.getAsJsonObject(), "id"));
        String pic = i(n, "style") == 1 ? "slide_pics" : focus == 1 ? "focus_pic" : "list_pic";
        list.add(obj("newsid", s(n, "id"), "title", s(n, "title"), "desc", s(n, "desc"),
            "style", String.valueOf(i(n, "style")), "comment_num", count(n), "focus", focus,
            "targetid", String.valueOf(i(n, "targetid")), pic, n.get(pic), "url", newsUrl(n)));
      }
      columns.add(obj("column_name", s(c, "column_name"), "column_id", s(c, "column_id"), "list", list));
    }
    return obj("data", obj("title", s(s, "title"), "desc", s(s, "desc"),
        "iphone_head_pic", s(s, "iphone_head_pic"), "articles", columns));
  }

  private JsonObject focusList(int pageno) {
    JsonArray articles = new JsonArray();
    for (JsonObject n : news) {
      if (n.has("focus_pic")) articles.add(obj("url", newsUrl(n), "news_id", s(n, "id"), "style", i(n, "style"),
          "title", s(n, "title"), "focus_pic", s(n, "focus_pic"), "comment_num", count(n),
          "targetid", String.valueOf(i(n, "targetid"))));
    }
    JsonArray data = new JsonArray();
    if (pageno == 1) data.add(obj("style", 0, "id", "1", "title", "焦点", "articles", articles));
    return obj("data", data);
  }

  // ---- reports (req 6, 7, 8, 9, 12, 13, 14) ----

  private JsonObject reportList(int num, int pageno) {
    List<JsonObject> shown = reports.stream().filter(r -> !r.has("saved")).collect(Collectors.toList());
    JsonArray focus = new JsonArray(), list = new JsonArray();
    for (JsonObject r : shown) if (r.has("focus")) focus.add(reportItem(r));
    for (JsonObject r : paged(shown, num, pageno)) {
      JsonObject o = reportItem(r);
      o.addProperty("source", s(r, "source"));
      if ("2".equals(s(r, "report_type"))) o.add("img_url", arr(r, "image"));
      list.add(o);
    }
    return obj("data", obj("focus", focus, "list", list));
  }

  private JsonObject reportItem(JsonObject r) {
    // The app shows "description" as the row's and the banner's picture: the first image, if any.
    String pic = arr(r, "image").size() > 0 ? arr(r, "image").get(0).getAsString() : null;
    return obj("report_id", s(r, "report_id"), "title", s(r, "title"), "summary", s(r, "summary"),
        "report_type", s(r, "report_type"), "description", pic, "targetid_num", count(r),
        "targetid", i(r, "targetid"), "content", s(r, "content"), "createtime", s(r, "at"),
        "flag", i(r, "flag"), "stutas", i(r, "stutas"));
  }

  private JsonObject reportDetail(JsonObject r) {
    if (r == null) return null;
    JsonObject follow = new JsonObject();
    JsonArray fa = arr(r, "follow");
    for (int j = 0; j < fa.size(); j++) {
      JsonObject f = fa.get(j).getAsJsonObject();
      follow.add(String.valueOf(j + 1), obj("create_time", new SimpleDateFormat(REPORT_DATE).format(
          new Date(System.currentTimeMillis() - f.get("ago").getAsLong() * 60000)),
          "content", s(f, "content"), "title", s(f, "title"), "admin_name", s(f, "admin_name")));
    }
    return obj("data", obj("title", s(r, "title"), "create_time", date(REPORT_DATE, r), "content", s(r, "content"),
        "summary", s(r, "summary"), "targetid_num", count(r), "informant_name", s(r, "informant_name"),
        "targetid", i(r, "targetid"), "url", reportUrl(r), "audio", list(r, "audio"), "image", list(r, "image"),
        "video", list(r, "video"), "follow", follow.size() > 0 ? follow : null));
  }

  private JsonObject myReports(String uin, int num, int pageno) {
    List<JsonObject> mine = reports.stream().filter(r -> uin.equals(s(r, "account")))
        .sorted(Comparator.comparingLong((JsonObject r) -> r.get("at").getAsLong()).reversed())
        .collect(Collectors.toList());
    JsonArray list = new JsonArray();
    for (JsonObject r : paged(mine, num, pageno)) {
      list.add(obj("report_id", s(r, "report_id"), "title", s(r, "title"), "desc", s(r, "content"),
          "audio", list(r, "audio"), "image", list(r, "image"), "video", list(r, "video"),
          "targetid_num", count(r), "targetid", i(r, "targetid"), "informant_name", s(r, "informant_name"),
          "date", date(REPORT_DATE, r), "flag", i(r, "flag"), "status", i(r, "stutas"), "vote", i(r, "vote"),
          "location_label", s(r, "location_label"), "location_x", s(r, "location_x"),
          "location_y", s(r, "location_y")));
    }
    return obj("data", obj("list", list));
  }

  private Object upload(HttpExchange ex, byte[] body) {
    String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
    Map<String, String> f = new LinkedHashMap<>();
    byte[] data = multipart(ctype, body, f);
    if (!tokens.contains(f.get("MOD_CSRF_TOKEN"))) return 403;
    String name = f.get("name"), ext = name == null ? "" : name.replaceFirst(".*\\.", "").toLowerCase();
    String type = ext.matches("jpe?g|png|gif") ? "image" : ext.matches("mp4|3gp|mov") ? "video"
        : ext.matches("mp3|amr|aac|m4a|wav") ? "audio" : null;
    if (data == null || type == null) return 400;
    String aid = String.valueOf(nextId++);
    files.put(aid + "." + ext, data);
    f.put("size", String.valueOf(data.length));
    f.put("aid", aid);
    f.put("type", type);
    f.put("url", "http://cdn.example/uploads/" + aid + "." + ext);
    keep("upload", f);
    return obj("data", obj("type", type, "aid", aid));
  }

  private Object saveReport(HttpExchange ex, Map<String, String> f) {
    if (!tokens.contains(f.get("MOD_CSRF_TOKEN"))) return 403;
    String id = String.valueOf(nextId++);
    JsonObject r = obj("report_id", id, "saved", true, "account", uin(ex, f), "at", System.currentTimeMillis(),
        "targetid", nextId++, "title", f.get("title"), "content", f.get("content"), "summary", f.get("content"),
        "report_type", "1", "informant_name", f.get("username"),
        "location_label", f.get("location_label"), "flag", 0, "stutas", 0, "vote", 0);
    for (String t : f.getOrDefault("attachments", "").split(",")) {
      for (Map<String, String> up : saved.getOrDefault("upload", List.of())) {
        if (t.equals(up.get("type") + "_" + up.get("aid"))) {
          if (!r.has(up.get("type"))) r.add(up.get("type"), new JsonArray());
          r.getAsJsonArray(up.get("type")).add(up.get("url"));
        }
      }
    }
    reports.add(r);
    f.put("report_id", id);
    keep("report", f);
    return obj("sys_param", obj("ret_code", "0"));
  }

  // ---- comments (req 3, 10, 11, 16, posting) ----

  private List<JsonObject> commentsOf(Set<String> key, String field) {
    return comments.stream().filter(c -> key.contains(s(c, field)))
        .sorted(Comparator.comparingLong((JsonObject c) -> c.get("at").getAsLong())
            .thenComparingLong(c -> c.get("id").getAsLong()).reversed())
        .collect(Collectors.toList());
  }

  private JsonObject comments(int targetid, int num, String commentid) {
    List<JsonObject> l = commentsOf(Set.of(String.valueOf(targetid)), "targetid");
    if (commentid != null) {
      JsonObject from = find(l, "id", commentid);
      l = from == null ? List.of() : l.subList(l.indexOf(from) + 1, l.size());
    }
    JsonArray a = new JsonArray();
    for (JsonObject c : l.subList(0, Math.min(num, l.size()))) a.add(comment(c));
    return obj("data", obj("commentid", a));
  }

  private JsonObject comment(JsonObject c) {
    long at = c.get("at").getAsLong(), min = (System.currentTimeMillis() - at) / 60000;
    String diff = min < 1 ? "刚刚" : min < 60 ? min + "分钟前" : min < 1440 ? min / 60 + "小时前" : min / 1440 + "天前";
    return obj("targetid", i(c, "targetid"), "id", s(c, "id"), "time", at / 1000, "timeDifference", diff,
        "content", s(c, "content"), "userinfo", obj("head", "http://cdn.example/avatar/" + s(c, "account") + ".png",
        "nick", s(c, "nick")));
  }

  private JsonObject myCommentIds(String account, String lastid) {
    List<JsonObject> l = commentsOf(Set.of(String.valueOf(account)), "account");
    JsonObject from = find(l, "id", lastid);
    if (from != null) l = l.subList(l.indexOf(from) + 1, l.size());
    else if (!"0".equals(lastid)) l = List.of();
    JsonArray a = new JsonArray();
    String last = lastid;
    for (JsonObject c : l.subList(0, Math.min(20, l.size()))) {
      a.add(obj("targetid", s(c, "targetid"), "id", s(c, "id")));
      last = s(c, "id");
    }
    return obj("data", obj("commentid", a, "last", last));
  }

  private JsonObject coral(int targetid) {
    String t = String.valueOf(targetid);
    JsonObject n = find(news, "targetid", t), r = find(reports, "targetid", t), x = n != null ? n : r;
    if (x == null) return null;
    return obj("data", obj("title", s(x, "title"), "articleid", n != null ? s(n, "id") : s(r, "report_id"),
        "targetid", t, "commentnum", String.valueOf(count(x)), "url", n != null ? newsUrl(n) : reportUrl(r),
        "pubtime", s(x, "at")));
  }

  private JsonObject addComment(HttpExchange ex, Map<String, String> f) {
    String uin = uin(ex, f), content = f.get("content");
    if (uin == null || uin.isEmpty() || uin.equals("null")) return obj("errCode", "8", "errorMsg", "请先登录");
    if (content == null || content.trim().isEmpty() || !String.valueOf(f.get("targetid")).matches("\\d+"))
      return obj("errCode", "100", "errorMsg", "评论内容不能为空");
    String nick = userInfo(uin).get("userinfo").getAsJsonObject().get("nick_name").getAsString();
    comments.add(obj("targetid", Integer.parseInt(f.get("targetid")), "account", uin,
        "nick", nick.isEmpty() ? "网友" + uin : nick, "content", content,
        "at", System.currentTimeMillis(), "id", String.valueOf(nextId++)));
    f.putIfAbsent("uin", uin);
    keep("comment", f);
    return obj("errCode", "0", "errorMsg", "");
  }

  // ---- user info (req 19) ----

  private JsonObject userInfo(String uin) {
    JsonElement base = seed.getAsJsonObject("userinfo").get(String.valueOf(uin));
    Map<String, String> u = new LinkedHashMap<>();
    for (String k : new String[] {"nick_name", "account_id", "name", "phone", "address"}) {
      u.put(k, base != null && base.getAsJsonObject().has(k) ? base.getAsJsonObject().get(k).getAsString() : "");
    }
    u.put("account_id", String.valueOf(uin));
    for (Map<String, String> f : saved.getOrDefault("userinfo", List.of())) {
      if (String.valueOf(uin).equals(f.get("uin"))) {
        for (String k : u.keySet()) if (f.containsKey(k) && !k.equals("account_id")) u.put(k, f.get(k));
      }
    }
    return obj("userinfo", u);
  }

  // ---- helpers ----

  private boolean is(String key, String regex) {
    m = Pattern.compile(regex).matcher(key);
    return m.matches();
  }

  private int i(int group) {
    return Integer.parseInt(m.group(group));
  }

  private static int i(JsonObject o, String k) {
    return o.has(k) ? o.get(k).getAsInt() : 0;
  }

  private static String s(JsonObject o, String k) {
    return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
  }

  private static JsonArray arr(JsonObject o, String k) {
    return o.has(k) ? o.getAsJsonArray(k) : new JsonArray();
  }

  /** The array, or null (left out) when empty: the app reads a present audio/video key as a flag. */
  private static JsonArray list(JsonObject o, String k) {
    return arr(o, k).size() > 0 ? arr(o, k) : null;
  }

  /** Builds an object from key/value pairs; null values are left out. */
  private static JsonObject obj(Object... kv) {
    JsonObject o = new JsonObject();
    for (int j = 0; j < kv.length; j += 2) if (kv[j + 1] != null) o.add((String) kv[j], GSON.toJsonTree(kv[j + 1]));
    return o;
  }

  private static JsonObject find(List<JsonObject> l, String k, String v) {
    for (JsonObject o : l) if (v != null && v.equals(s(o, k))) return o;
    return null;
  }

  private static <T> List<T> paged(List<T> l, int num, int pageno) {
    int from = Math.max(0, (pageno - 1) * num);
    return from >= l.size() ? List.of() : l.subList(from, Math.min(l.size(), from + num));
  }

  private int count(JsonObject o) {
    String t = s(o, "targetid");
    return (int) comments.stream().filter(c -> s(c, "targetid").equals(t)).count();
  }

  private static Object target(JsonObject n) {
    return n.has("targetid") ? (Object) i(n, "targetid") : "false";
  }

  private static String pic(JsonObject n, boolean focus) {
    return i(n, "style") == 1 ? "slide_pics" : focus ? "focus_pic" : "list_pic";
  }

  private static String date(String format, JsonObject o) {
    return new SimpleDateFormat(format).format(new Date(o.get("at").getAsLong()));
  }

  private static String newsUrl(JsonObject n) {
    return "http://news.example/a/" + s(n, "id") + ".htm";
  }

  private static String reportUrl(JsonObject r) {
    return "http://news.example/baoliao/detail.htm?cateid=1&id=" + s(r, "report_id");
  }

  private void keep(String kind, Map<String, String> f) {
    saved.computeIfAbsent(kind, x -> new ArrayList<>()).add(f);
  }

  /** The form's uin, else the cookie's (stored uin without its first character and leading zeros). */
  private static String uin(HttpExchange ex, Map<String, String> f) {
    String uin = f.get("uin");
    String cookie = ex.getRequestHeaders().getFirst("Cookie");
    if ((uin == null || uin.isEmpty()) && cookie != null && cookie.matches(".*\\buin=[^;]+.*"))
      uin = cookie.replaceFirst(".*\\buin=([^;]+).*", "$1").replaceFirst("^\\D?0*", "");
    return uin;
  }

  private static Map<String, String> query(String raw) {
    Map<String, String> q = new LinkedHashMap<>();
    if (raw != null && !raw.isEmpty()) {
      for (String p : raw.split("&")) {
        int e = p.indexOf('=');
        q.put(URLDecoder.decode(e < 0 ? p : p.substring(0, e), StandardCharsets.UTF_8),
            e < 0 ? "" : URLDecoder.decode(p.substring(e + 1), StandardCharsets.UTF_8));
      }
    }
    return q;
  }

  private static Map<String, String> form(HttpExchange ex, byte[] body) {
    String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
    Map<String, String> f = new LinkedHashMap<>();
    if (ctype.startsWith("multipart/")) multipart(ctype, body, f);
    else f.putAll(query(new String(body, StandardCharsets.UTF_8)));
    return f;
  }

  /** Puts the text parts into f (the file part's filename as "name"); returns the file's bytes. */
  private static byte[] multipart(String ctype, byte[] body, Map<String, String> f) {
    byte[] all = new byte[body.length + 2];
    all[0] = '\r';
    all[1] = '\n';
    System.arraycopy(body, 0, all, 2, body.length);
    byte[] sep = ("\r\n--" + ctype.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
    byte[] file = null;
    int pos = indexOf(all, sep, 0);
    while (pos >= 0 && pos + sep.length + 2 <= all.length && all[pos + sep.length] != '-') {
      int start = pos + sep.length + 2, next = indexOf(all, sep, start);
      int head = indexOf(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
      if (next < 0 || head < 0) break;
      String headers = new String(all, start, head - start, StandardCharsets.UTF_8);
      byte[] data = Arrays.copyOfRange(all, head + 4, next);
      String name = attr(headers, "name"), filename = attr(headers, "filename");
      if (filename != null) {
        file = data;
        f.put("name", filename);
      } else if (name != null) {
        f.put(name, new String(data, StandardCharsets.UTF_8));
      }
      pos = next;
    }
    return file;
  }

  private static String attr(String headers, String key) {
    Matcher a = Pattern.compile("(?<![\\w])" + key + "=\"([^\"]*)\"").matcher(headers);
    return a.find() ? a.group(1) : null;
  }

  private static int indexOf(byte[] a, byte[] b, int from) {
    outer:
    for (int p = from; p <= a.length - b.length; p++) {
      for (int j = 0; j < b.length; j++) if (a[p + j] != b[j]) continue outer;
      return p;
    }
    return -1;
  }

  private Object apk() throws IOException {
    Object f = settings.get("apkFile");
    if (f instanceof byte[]) return f;
    return f == null ? null : Files.readAllBytes(new File(String.valueOf(f)).toPath());
  }

  /** A small solid PNG, its colour taken from the URL. */
  private static byte[] png(int seed) throws IOException {
    BufferedImage img = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
    int rgb = (seed & 0x7f7f7f) | 0x404040;
    for (int y = 0; y < 90; y++) for (int x = 0; x < 120; x++) img.setRGB(x, y, rgb);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(img, "png", out);
    return out.toByteArray();
  }

  private static String page(String title, String body) {
    return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
        + "</h3>" + body + "</body></html>";
  }

  private static String mime(String path) {
    String p = path.toLowerCase();
    return p.matches(".*\\.(jpe?g|png|gif)") ? (p.contains("/uploads/") ? "image/" + p.replaceFirst(".*\\.", "")
        .replace("jpg", "jpeg") : "image/png") : p.endsWith(".mp4") ? "video/mp4" : p.endsWith(".mp3")
        ? "audio/mpeg" : p.endsWith(".txt") ? "text/plain; charset=UTF-8" : "application/octet-stream";
  }

  private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
    send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
  }

  private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
    ex.getResponseBody().write(body);
  }
}
