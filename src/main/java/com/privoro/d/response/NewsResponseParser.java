/*
 * Turns the JSON answers to numbered requests into model objects, saves most of them through
 * NewsDao, and either returns what the database holds afterward or hands results to a callback.
 * parseSuccess switches on the request id and reads the constructor's param as whatever that id
 * needs: paging ContentValues, a GoodsInfo to fill, a Long key, a callback or a shared Map. Some
 * ids chain further requests: 12 and 13 upload attachments one at a time through uploadFiles, then
 * submitReport sends id 14, and all of these requests share one mutable map. Ids that do not
 * return early end by returning the raw response.
 */
package com.privoro.d.response;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.tencent.stat.StatService;
import com.privoro.common.AppUtils;
import com.privoro.common.DateUtils;
import com.privoro.dao.NewsDao;
import com.privoro.model.CategoryInfo;
import com.privoro.model.GoodsInfo;
import com.privoro.model.LocationInfo;
import com.privoro.model.MediaItem;
import com.privoro.model.NameInfo;
import com.privoro.model.ProductDetail;
import com.privoro.model.ProjectInfo;
import com.privoro.model.TradeRecord;
import com.privoro.api.ApiRequests;
import com.privoro.api.RequestSender;
import com.privoro.api.RequestTask;
import com.privoro.util.AppLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is built for one request. The context used for NewsDao and for follow-up requests
 * comes from the superclass.
 */
public class NewsResponseParser extends AbstractRequestCallback {

    /**
     * Request-specific input whose type depends on the id: ContentValues for ids 1, 3, 5, 6 and 9,
     * a GoodsInfo for ids 2, 7 and 8, a Long for id 4, a RequestCallback for ids 10, 11, 17 and
     * 19, and a Map for ids 12, 13, 14 and 16. The cases that check the type with instanceof
     * return the raw response on a mismatch; the others cast directly.
     */
    private Object param;
    
    /**
     * Second input, read only by id 11. That case casts it to a map whose "last" entry must be a
     * non-empty list of strings.
     */
    private Object extra;

    /**
     * Leaves extra null, so this constructor fits every id except 11.
     */
    public NewsResponseParser(Context context, Object param, int requestId, RequestCallback callback) {
        super(context, requestId, callback);
        this.param = param;
    }
    
    /**
     * The constructor to use for id 11, the only case that reads extra.
     */
    public NewsResponseParser(Context context, Object param, Object extra, int requestId, RequestCallback callback) {
        super(context, requestId, callback);
        this.param = param;
        this.extra = extra;
    }

    /**
     * Delegates to handleError, so a failure reaches the callback stored in param for the ids that
     * keep one there, and the error JSON itself becomes the result.
     */
    @Override
    public Object parseError(int requestId, JSONObject json) {
        return handleError(requestId, json);
    }

    // Derives the two display flags of an item from the server's type and style values.
    private void applyStyleFlags(int type, int style, GoodsInfo info) {
        // salePrice is 1 only when style is 1, whatever the type; marketPrice starts at 1 and the
        // type switch below may raise it.
        int salePrice = 0;
        int marketPrice = 1;
        switch (style) {
            case 1:
                salePrice = 1;
                break;
        }
        // Resulting (salePrice, marketPrice) pairs: type 0 gives (1, 2) for style 1 and (0, 1) for
        // any other style; type 1 gives (1, 3) for style 1 and (0, 3) otherwise; any other type
        // keeps marketPrice 1, so type 5 with style 1 gives (1, 1).
        switch (type) {
            case 0:
                switch (style) {
                    case 1:
                        marketPrice = 2;
                        info.setSalePrice(salePrice);
                        info.setMarketPrice(marketPrice);
                        return;
                }
                info.setSalePrice(salePrice);
                info.setMarketPrice(marketPrice);
                return;
            case 1:
                marketPrice = 3;
                break;
        }
        info.setSalePrice(salePrice);
        info.setMarketPrice(marketPrice);
    }

    // Uploads the next pending file; returns false when no file is left.
    private boolean uploadFiles(Map<String, Object> extra) {
        // The map is the one id 12 filled: token comes from the token request, and filePaths lists
        // the attachment paths still waiting to be sent. Both must already be present in the map.
        String token = (String) extra.get("token");
        List<String> filePaths = (List<String>) extra.get("filePaths");
        boolean result = false;
        // An empty or missing list means nothing is left to upload, so false tells the caller to
        // submit the report now.
        if (filePaths != null && !filePaths.isEmpty()) {
            result = true;
            RequestParams params = new RequestParams();
            params.put("MOD_CSRF_TOKEN", token);
            params.put("uin", AppUtils.getUinTrimmed());
            try {
                // remove(0) shortens the shared list before the File is built, so each call sends
                // the next path exactly once; if the file cannot be opened, that path has already
                // been taken off the list.
                params.put("Filedata", new File(filePaths.remove(0)));
                RequestTask task = new RequestTask(13,
                        params, new NewsResponseParser(context, extra, 13, null));
                RequestSender.send(task);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                RequestCallback callback = (RequestCallback) extra.get("callback");
                callback.onResult(false, null);
            }
        }
        return result;
    }

    /**
     * Sends the report itself as request 14 once no attachment is left to upload, and gives that
     * request's parser the user's callback taken from the map. Before sending, it records in the
     * map which media kinds the attachments include, so the id 14 step can report them afterward.
     */
    private void submitReport(Map<String, Object> extra) {
        String token = (String) extra.get("token");
        GoodsInfo info = (GoodsInfo) extra.get("news");
        RequestCallback callback = (RequestCallback) extra.get("callback");
        StringBuffer attachments = (StringBuffer) extra.get("attachments");
        List<TradeRecord> records = info.getSkus();
        if (records != null && !records.isEmpty()) {
            for (TradeRecord record : records) {
                // Attachment kinds use the same codes that the detail parsers assign: 2 for image,
                // 3 for audio and 4 for video. Any other code sets no flag, and later only the
                // presence of each key matters.
                switch (record.getCount()) {
                    case 2:
                        extra.put("image", Boolean.valueOf(true));
                        break;
                    case 3:
                        extra.put("audio", Boolean.valueOf(true));
                        break;
                    case 4:
                        extra.put("video", Boolean.valueOf(true));
                        break;
                }
            }
        }
        RequestParams params = new RequestParams();
        params.put("MOD_CSRF_TOKEN", token);
        params.put("cateid", "1");
        params.put("uin", AppUtils.getUinTrimmed());
        // Title and body come from the same GoodsInfo fields that ids 7 and 8 fill from the title
        // and content keys.
        params.put("title", info.getCoverImage());
        params.put("content", info.getSpecText());
        if (attachments != null)
            params.put("attachments", attachments.substring(0, attachments.length() - 1));
        // The news item must carry a LocationInfo, because its address is read without a check.
        params.put("location_label", info.getLocation().getAddress());
        params.put("source", "4");
        params.put("username", AppUtils.getQqNickname());

        // Unlike the upload parsers, this parser is given the map's callback directly.
        RequestTask task = new RequestTask(14, params, new NewsResponseParser(context, extra, 14, callback));
        RequestSender.send(task);
    }

    /**
     * Each case reads its own JSON shape. A JSONException from a missing required key propagates
     * to the caller, while a non-numeric string passed to Integer.parseInt, Long.parseLong or
     * Double.parseDouble raises NumberFormatException instead.
     */
    @Override
    public Object parseSuccess(int requestId, JSONObject response) throws JSONException {
        Object res = null;
        // A new NewsDao is created for every response, including the cases that never touch it.
        NewsDao dao = new NewsDao(context);
        switch (requestId) {
            // Paged news list: parses the optional focus list and the page list, rewrites the
            // matching stored rows, then returns a map of what the database holds afterward rather
            // than the parsed objects.
            case 1:
                if (param instanceof ContentValues) {
                    ContentValues values = (ContentValues) param;
                    int num = values.getAsInteger("num").intValue();
                    // start is the zero-based offset of the page: pageno 3 with num 20 gives (3 -
                    // 1) * 20 = 40. Both keys must be present, because getAsInteger returns null
                    // for a missing key and intValue would then throw.
                    int start = (values.getAsInteger("pageno").intValue() - 1) * num;
                    JSONObject data = response.getJSONObject("data");

                    List<GoodsInfo> focusNews = new ArrayList<GoodsInfo>();
                    // Focus items are optional. When focus_list is absent or null the list stays
                    // empty, and on the first page the stored focus rows are still cleared and
                    // replaced by nothing.
                    if (!data.isNull("focus_list")) {
                        JSONArray newsArray = data.getJSONArray("focus_list");
                        for (int i = 0; i < newsArray.length(); i++) {
                            JSONObject newsObj = newsArray.getJSONObject(i);
                            GoodsInfo newsItem = new GoodsInfo();

                            // Both id and news_id go to goodsName; news_id is applied second, so
                            // it wins when both appear.
                            if (!newsObj.isNull("id"))
                                newsItem.setGoodsName(newsObj.getString("id"));
                            if (!newsObj.isNull("news_id"))
                                newsItem.setGoodsName(newsObj.getString("news_id"));
                            // Fixed category and brand values for this list; other ids write other
                            // pairs into the same fields: 3/3 for id 4, 4/4 for id 5, 0/1 for id 6
                            // and 1/1 for id 9.
                            newsItem.setCategoryId(2);
                            newsItem.setBrandId(2);
                            if (!newsObj.isNull("title"))
                                newsItem.setCoverImage(newsObj.getString("title"));

                            // A missing style or type counts as 0, which applyStyleFlags turns
                            // into salePrice 0 and marketPrice 1.
                            int style = 0;
                            if (!newsObj.isNull("style")) {
                                style = newsObj.getInt("style");
                            }
                            int type = 0;
                            if (!newsObj.isNull("type")) {
                                type = newsObj.getInt("type");
                            }
                            applyStyleFlags(type, style, newsItem);

                            // Status 1 marks a focus item, and page items below get 0. Id 4 copies
                            // the server's focus value into the same field.
                            newsItem.setStatus(1);

                            if (!newsObj.isNull("focus_pic"))
                                newsItem.setUnit(newsObj.getString("focus_pic"));
                            // comment_num may be a JSON number or a numeric string, because
                            // getString returns the text form of either one before it is parsed.
                            if (!newsObj.isNull("comment_num"))
                                newsItem.setMinBuy(Integer.parseInt(newsObj.getString("comment_num")));

                            // A targetid equal to the literal string false is skipped; any other
                            // value must convert to an int, or getInt throws.
                            if (!newsObj.isNull("targetid")) {
                                if (!"false".equals(newsObj.getString("targetid")))
                                    newsItem.setMaxBuy(newsObj.getInt("targetid"));
                            }
                            focusNews.add(newsItem);
                        }
                    }

                    List<GoodsInfo> newsList = new ArrayList<GoodsInfo>();
                    // Unlike focus_list, the list key is required, so a missing key makes
                    // getJSONArray throw before anything is saved.
                    JSONArray newsArray = data.getJSONArray("list");
                    for (int i = 0; i < newsArray.length(); i++) {
                        JSONObject newsObj = newsArray.getJSONObject(i);
                        GoodsInfo newsItem = new GoodsInfo();
                        if (!newsObj.isNull("id"))
                            newsItem.setGoodsName(newsObj.getString("id"));
                        if (!newsObj.isNull("news_id"))
                            newsItem.setGoodsName(newsObj.getString("news_id"));
                        newsItem.setCategoryId(2);
                        newsItem.setBrandId(2);
                        if (!newsObj.isNull("title")) {
                            newsItem.setCoverImage(newsObj.getString("title"));
                            AppLogger.info("pp", "wlj title list" + newsObj.getString("title"));
                        }
                        if (!newsObj.isNull("desc"))
                            newsItem.setDetailUrl(newsObj.getString("desc"));

                        int style = 0;
                        if (!newsObj.isNull("style")) {
                            style = newsObj.getInt("style");
                        }
                        int type = 0;
                        if (!newsObj.isNull("type")) {
                            type = newsObj.getInt("type");
                        }
                        applyStyleFlags(type, style, newsItem);

                        newsItem.setStatus(0);
                        // The image field depends on style: style 0 takes list_pic, style 1 joins
                        // slide_pics, and any other style leaves unit unset.
                        switch (style) {
                            case 0:
                                if (!newsObj.isNull("list_pic"))
                                    newsItem.setUnit(newsObj.getString("list_pic"));
                                break;
                            case 1:
                                if (!newsObj.isNull("slide_pics")) {
                                    Object imgs = newsObj.get("slide_pics");
                                    // slide_pics is used only when it is a JSON array; a string or
                                    // object in that key is ignored.
                                    if (imgs instanceof JSONArray) {
                                        String jsString = "";
                                        JSONArray imgArray = newsObj.getJSONArray("slide_pics");
                                        for (int j = 0; j < imgArray.length(); j++) {
                                            // Paths are joined with semicolons and the trailing
                                            // one is cut, so ["p1", "p2"] gives "p1;p2". An empty
                                            // array yields an empty string, which the isEmpty
                                            // check skips.
                                            jsString += imgArray.getString(j) + ";";
                                        }
                                        if (!TextUtils.isEmpty(jsString))
                                            newsItem.setUnit(jsString.substring(0, jsString.length() - 1));
                                    }
                                }
                                break;
                        }

                        if (!newsObj.isNull("comment_num")) {
                            newsItem.setMinBuy(Integer.parseInt(newsObj.getString("comment_num")));
                        }

                        if (!newsObj.isNull("targetid")) {
                            // Here only a value that org.json parsed as an Integer is kept, so a
                            // quoted number or the word false is ignored, which differs from the
                            // focus list's check above.
                            if (newsObj.get("targetid") instanceof Integer)
                                newsItem.setMaxBuy(newsObj.getInt("targetid"));
                        }
                        if (!newsObj.isNull("source"))
                            newsItem.setKeywords(newsObj.getString("source"));

                        if (!newsObj.isNull("pubtime"))
                            newsItem.setCreateTime(DateUtils.parseDefaultDate(newsObj.getString("pubtime")).getTime());

                        // Stores the absolute position start + i, so page 3 of 20 numbers its
                        // items 40 to 59 and the order continues across pages.
                        newsItem.setComments(start + i);
                        newsList.add(newsItem);
                    }
                    Map<String, List<GoodsInfo>> result = new HashMap<String, List<GoodsInfo>>();
                    res = result;

                    // Focus rows are replaced only for the first page: existing ones are marked
                    // deleted, the fresh ones are inserted, the rows still marked are purged, and
                    // the stored set is read back. For later pages the map has no focusList entry.
                    if (start == 0) {
                        dao.markFocusNewsDeleted();
                        dao.insertNewsList(focusNews);
                        dao.purgeDeletedFocusNews();
                        List<GoodsInfo> localFocusList = dao.listFocusNews();
                        result.put("focusList", localFocusList);
                    }
                    // markNewsPageDeleted receives the same start and num before the new rows are
                    // inserted, and listNewsPage with those values supplies the newsList entry
                    // instead of the parsed list.
                    dao.markNewsPageDeleted(start, num);
                    dao.insertNewsList(newsList);
                    int deleted = dao.purgeDeletedFocusNews();
                    AppLogger.info("AbstractRequestCallback", "jsm new list start = " + start
                            + " count = " + num + " row = " + deleted);
                    AppLogger.info("AbstractRequestCallback", "jsm new list size = " + newsList.size());
                    List<GoodsInfo> localNewsList = dao.listNewsPage(start, num);
                    AppLogger.info("AbstractRequestCallback", "jsm local new list size = " + localNewsList.size());
                    result.put("newsList", localNewsList);
                    return res;
                }
                // With a param of any other type the case is skipped, and the raw response is
                // returned at the end.
                break;
            // Article detail: fills the caller's GoodsInfo in place, saves it with upsertNews and
            // returns that same object.
            case 2:
                if (param instanceof GoodsInfo) {
                    GoodsInfo info = (GoodsInfo) param;
                    res = info;
                    JSONObject data = response.getJSONObject("data");
                    info.setBrandId(2);
                    if (!data.isNull("title"))
                        info.setCoverImage(data.getString("title"));
                    if (!data.isNull("pubtime")) {
                        info.setCreateTime(DateUtils.parseDefaultDate(data.getString("pubtime")).getTime());
                    }
                    if (!data.isNull("content"))
                        info.setSpecText(data.getString("content"));
                    if (!data.isNull("summary"))
                        info.setDetailUrl(data.getString("summary"));
                    if (!data.isNull("targetid_num"))
                        info.setMinBuy(Integer.parseInt(data.getString("targetid_num")));
                    if (!data.isNull("source"))
                        info.setKeywords(data.getString("source"));
                    if (!data.isNull("targetid"))
                        info.setMaxBuy(data.getInt("targetid"));
                    if (!data.isNull("url"))
                        info.setShareUrl(data.getString("url"));
                    if (!data.isNull("androidhtml")) {
                        info.setRemark(data.getString("androidhtml"));
                    }
                    int style = 0;
                    if (!data.isNull("style")) {
                        style = data.getInt("style");
                    }
                    // Only styles 0 and 1 set marketPrice, to 1 and 2; any other style keeps
                    // whatever value the object already had.
                    switch (style) {
                        case 0:
                            info.setMarketPrice(1);
                            break;
                        case 1:
                            info.setMarketPrice(2);
                            break;
                    }

                    // Each media entry becomes an image attachment with count 2, linked to the
                    // article by its goodsId in endTime. When media is present, the new list
                    // replaces the item's attachments; otherwise they are left as they were.
                    if (!data.isNull("media")) {

                        JSONArray mediaArray = data.getJSONArray("media");
                        List<TradeRecord> attachments = new ArrayList<TradeRecord>();
                        for (int i = 0; i < mediaArray.length(); i++) {
                            TradeRecord image = new TradeRecord();
                            image.setEndTime(info.getGoodsId());
                            image.setCount(2);

                            // A media entry that is not a JSON object makes this cast throw
                            // ClassCastException.
                            JSONObject mediaObj = (JSONObject) mediaArray.get(i);
                            if (!mediaObj.isNull("bimg")) {
                                image.setTitle(mediaObj.getString("bimg"));
                            }
                            mediaObj.isNull("simg");
                            mediaObj.isNull("title");
                            String desc = "";
                            if (!mediaObj.isNull("desc")) {
                                desc = mediaObj.getString("desc");
                                image.setDescription(desc);
                            }

                            attachments.add(image);
                        }

                        info.setSkus(attachments);
                    }

                    // The filled object is saved before it is returned, so the caller holds the
                    // same values that were written.
                    dao.upsertNews(info);
                    return res;
                }
                break;
            // Comments for one target: parses every entry of data.commentid, where every key read
            // is required, replaces the stored comments through three dao calls and returns the
            // parsed list.
            case 3:
                if (param instanceof ContentValues) {
                    ContentValues values = (ContentValues) param;
                    int targetId = values.getAsInteger("targetId").intValue();
                    int num = values.getAsInteger("num").intValue();
                    String commentId = values.getAsString("commentid");
                    JSONArray commentArray = response.getJSONObject("data").getJSONArray("commentid");
                    List<ProductDetail> commentList = new ArrayList<ProductDetail>();
                    for (int i = 0; i < commentArray.length(); i++) {
                        JSONObject commentObj = commentArray.getJSONObject(i);
                        ProductDetail comment = new ProductDetail();
                        // Field mapping, which id 11 repeats: targetid, id, time, timeDifference
                        // and content go to targetId, name, price, category and imageUrl, and the
                        // nested userinfo's head and nick go to code and description.
                        comment.setTargetId(commentObj.getInt("targetid"));
                        comment.setName(commentObj.getString("id"));
                        comment.setPrice(commentObj.getLong("time"));
                        comment.setCategory(commentObj.getString("timeDifference"));
                        comment.setImageUrl(commentObj.getString("content"));
                        JSONObject userObj = commentObj.getJSONObject("userinfo");
                        comment.setCode(userObj.getString("head"));
                        comment.setDescription(userObj.getString("nick"));
                        commentList.add(comment);
                    }
                    // The request's targetId, commentid and num are passed to markCommentsDeleted
                    // before saving, and the rows still marked are purged afterward. The return
                    // value is the parsed list, not a read from the database.
                    dao.markCommentsDeleted(targetId, commentId, num);
                    dao.saveComments(commentList);
                    dao.purgeDeletedComments();
                    return commentList;
                }
                break;
            // Special topic page keyed by the Long param: builds a CategoryInfo with one
            // ProjectInfo per column, each holding that column's news items, replaces the stored
            // kind-3 topics, and returns what findArticle reads back for that key.
            case 4:
                if (param instanceof Long) {
                    JSONObject data = response.getJSONObject("data");
                    CategoryInfo itemInfo = new CategoryInfo();
                    // The Long param is stored as updateTime and used again as the lookup key when
                    // the result is read back.
                    itemInfo.setUpdateTime(((Long) param).longValue());
                    if (!data.isNull("title"))
                        itemInfo.setCode(data.getString("title"));
                    if (!data.isNull("desc"))
                        itemInfo.setDescription(data.getString("desc"));

                    if (!data.isNull("iphone_head_pic"))
                        itemInfo.setName(data.getString("iphone_head_pic"));

                    if (!data.isNull("articles")) {
                        List<ProjectInfo> categoryList = new ArrayList<ProjectInfo>();
                        JSONArray detailArray = data.getJSONArray("articles");
                        for (int i = 0; i < detailArray.length(); i++) {
                            JSONObject detailObj = (JSONObject) detailArray.get(i);
                            ProjectInfo category = new ProjectInfo();
                            // priority i keeps the server's column order, and within a column each
                            // item's comments value j does the same.
                            category.setPriority(i);

                            if (!detailObj.isNull("column_name"))
                                category.setName(detailObj.getString("column_name"));
                            if (!detailObj.isNull("column_id"))
                                category.setDescription(detailObj.getString("column_id"));

                            if (!detailObj.isNull("list")) {
                                List<GoodsInfo> newsList = new ArrayList<GoodsInfo>();
                                JSONArray newsArray = detailObj.getJSONArray("list");
                                for (int j = 0; j < newsArray.length(); j++) {
                                    JSONObject newsObj = (JSONObject) newsArray.get(j);
                                    GoodsInfo newsItem = new GoodsInfo();
                                    newsItem.setCategoryId(3);
                                    newsItem.setBrandId(3);
                                    if (!newsObj.isNull("newsid"))
                                        newsItem.setGoodsName(newsObj.getString("newsid"));
                                    if (!newsObj.isNull("title"))
                                        newsItem.setCoverImage(newsObj.getString("title"));
                                    if (!newsObj.isNull("desc"))
                                        newsItem.setDetailUrl(newsObj.getString("desc"));

                                    int style = 0;
                                    if (!newsObj.isNull("style")) {
                                        // style arrives as text here and is parsed with
                                        // Integer.parseInt. The type is fixed at 0, so style 1
                                        // gives salePrice 1 and marketPrice 2, and any other style
                                        // gives 0 and 1.
                                        style = Integer.parseInt(newsObj.getString("style"));
                                    }
                                    applyStyleFlags(0, style, newsItem);
                                    if (!newsObj.isNull("comment_num"))
                                        newsItem.setMinBuy(Integer.parseInt(newsObj.getString("comment_num")));

                                    if (!newsObj.isNull("focus")) {
                                        // The server's focus value becomes status, and the picture
                                        // choice below depends on it.
                                        newsItem.setStatus(newsObj.getInt("focus"));
                                    }
                                    if (!newsObj.isNull("targetid"))
                                        newsItem.setMaxBuy(Integer.parseInt((newsObj.getString("targetid"))));

                                    switch (style) {
                                        case 0:
                                            // For style 0, a focus item (status 1) shows focus_pic
                                            // and any other item shows list_pic; style 1 joins
                                            // slide_pics with semicolons, as id 1 does.
                                            if (newsItem.getStatus() == 1) {
                                                if (!newsObj.isNull("focus_pic"))
                                                    newsItem.setUnit(newsObj.getString("focus_pic"));
                                            } else {
                                                if (!newsObj.isNull("list_pic"))
                                                    newsItem.setUnit(newsObj.getString("list_pic"));
                                            }
                                            break;
                                        case 1:
                                            if (!newsObj.isNull("slide_pics")) {
                                                Object imgs = newsObj.get("slide_pics");
                                                if (imgs instanceof JSONArray) {
                                                    String jsString = "";
                                                    JSONArray imgArray = newsObj.getJSONArray("slide_pics");
                                                    for (int k = 0; k < imgArray.length(); k++) {
                                                        jsString += imgArray.getString(k) + ";";
                                                    }
                                                    if (!TextUtils.isEmpty(jsString))
                                                        newsItem.setUnit(jsString.substring(0, jsString.length() - 1));
                                                }
                                            }
                                            break;
                                    }
                                    if (!newsObj.isNull("url"))
                                        newsItem.setShareUrl(newsObj.getString("url"));
                                    newsItem.setComments(j);
                                    newsList.add(newsItem);
                                }
                                category.setItems(newsList);
                            }
                            categoryList.add(category);
                        }
                        itemInfo.setChildren(categoryList);
                    }

                    // deleteTopicsByKind(3) runs even when articles is missing, so the stored
                    // topics are cleared before the new article is saved.
                    dao.deleteTopicsByKind(3);
                    dao.saveArticle(itemInfo);
                    // The result is the stored article read back by its key, not itemInfo itself.
                    res = dao.findArticle(itemInfo.getUpdateTime());
                    return res;
                }
                break;
            // Topic list: data is a top-level array of topics, each with a required articles
            // array. The stored kind-4 topics are replaced, and the list stored under key 0 is
            // read back and returned.
            case 5:
                if (param instanceof ContentValues) {
                    ContentValues values = (ContentValues) param;
                    int start = 0;
                    int num = values.getAsInteger("num").intValue();
                    start = (values.getAsInteger("pageno").intValue() - 1) * num;
                    JSONArray dataArray = response.getJSONArray("data");

                    List<ProjectInfo> categoryList = new ArrayList<ProjectInfo>();
                    for (int i = 0; i < dataArray.length(); i++) {
                        ProjectInfo category = new ProjectInfo();
                        JSONObject dataObj = dataArray.getJSONObject(i);
                        category.setPriority(i);

                        // Topic style goes to status, id goes to description and title goes to
                        // name.
                        if (!dataObj.isNull("style"))
                            category.setStatus(dataObj.getInt("style"));
                        if (!dataObj.isNull("id"))
                            category.setDescription(dataObj.getString("id"));

                        if (!dataObj.isNull("title"))
                            category.setName(dataObj.getString("title"));

                        List<GoodsInfo> newsList = new ArrayList<GoodsInfo>();
                        // Every topic must contain articles. A missing one throws, and nothing is
                        // saved, because saving happens only after the loop.
                        JSONArray detailArray = dataObj.getJSONArray("articles");
                        int count = detailArray.length();
                        for (int j = 0; j < count; j++) {
                            GoodsInfo newsItem = new GoodsInfo();
                            JSONObject detailObj = detailArray.getJSONObject(j);
                            newsItem.setCategoryId(4);
                            newsItem.setBrandId(4);
                            if (!detailObj.isNull("url"))
                                newsItem.setShareUrl((detailObj.getString("url")));

                            if (!detailObj.isNull("news_id")) {
                                newsItem.setGoodsName(detailObj.getString("news_id"));
                            }

                            int style = 0;
                            if (!detailObj.isNull("style")) {
                                style = detailObj.getInt("style");
                            }
                            applyStyleFlags(0, style, newsItem);

                            newsItem.setStatus(0);

                            if (!detailObj.isNull("title"))
                                newsItem.setCoverImage((detailObj.getString("title")));

                            // focus_pic is preferred, and list_pic is used only when focus_pic is
                            // absent or null.
                            if (!detailObj.isNull("focus_pic"))
                                newsItem.setUnit((detailObj.getString("focus_pic")));
                            else if (!detailObj.isNull("list_pic"))
                                newsItem.setUnit((detailObj.getString("list_pic")));

                            if (!detailObj.isNull("comment_num"))
                                newsItem.setMinBuy(Integer.parseInt((detailObj.getString("comment_num"))));

                            if (!detailObj.isNull("targetid"))
                                newsItem.setMaxBuy(Integer.parseInt((detailObj.getString("targetid"))));

                            // comments holds the position j within the topic.
                            newsItem.setComments(j);
                            newsList.add(newsItem);
                        }
                        category.setItems(newsList);
                        categoryList.add(category);
                    }
                    // deleteTopicsByKind(4) runs before the save, and listTopics(0L) supplies the
                    // returned list, so the caller gets the database copy rather than
                    // categoryList.
                    dao.deleteTopicsByKind(4);
                    dao.saveTopics(0L, categoryList);
                    AppLogger.info("AbstractRequestCallback", "jsm categoryList size = "
                            + categoryList.size() + " num = " + num);
                    List<ProjectInfo> localList = dao.listTopics(0L);
                    res = localList;
                    AppLogger.info("AbstractRequestCallback", "jsm local categoryList size = "
                            + localList.size());
                    return res;
                }
                break;

            // Report list of type 0: parses the optional focus reports and the required page list,
            // rewrites the stored rows, and returns a map with focusList and newsList read back
            // from the database.
            case 6:
                if (param instanceof ContentValues) {
                    ContentValues values = (ContentValues) param;
                    int start = 0;
                    int num = values.getAsInteger("num").intValue();
                    start = (values.getAsInteger("pageno").intValue() - 1) * num;
                    JSONObject data = response.getJSONObject("data");
                    List<GoodsInfo> infoList = new ArrayList<GoodsInfo>();
                    if (!data.isNull("focus")) {
                        JSONArray infoArray = data.getJSONArray("focus");
                        for (int i = 0; i < infoArray.length(); i++) {
                            JSONObject infoObj = infoArray.getJSONObject(i);
                            GoodsInfo info = new GoodsInfo();
                            if (!infoObj.isNull("report_id"))
                                info.setGoodsName(infoObj.getString("report_id"));
                            info.setCategoryId(0);
                            info.setBrandId(1);
                            if (!infoObj.isNull("title")) {
                                info.setCoverImage(infoObj.getString("title"));
                            }
                            // report_type, given as text, maps 1 to 0, 2 to 1 and 3 to 2, while a
                            // missing or other value leaves 0, so "2" becomes 1. The result goes
                            // to salePrice.
                            int reportType = 0;
                            if (!infoObj.isNull("report_type")) {
                                int type = Integer.parseInt(infoObj.getString("report_type"));
                                switch (type) {
                                    case 1:
                                        reportType = 0;
                                        break;
                                    case 2:
                                        reportType = 1;
                                        break;
                                    case 3:
                                        reportType = 2;
                                        break;
                                }
                            }
                            info.setSalePrice(reportType);
                            info.setMarketPrice(0);
                            // Focus reports get status 1 and page reports get 0, the same split as
                            // in id 1.
                            info.setStatus(1);
                            if (!infoObj.isNull("description"))
                                info.setUnit(infoObj.getString("description"));
                            if (!infoObj.isNull("targetid_num"))
                                info.setMinBuy(Integer.parseInt(infoObj
                                        .getString("targetid_num")));
                            if (!infoObj.isNull("targetid"))
                                info.setMaxBuy(infoObj.getInt("targetid"));
                            if (!infoObj.isNull("content"))
                                info.setSpecText(infoObj.getString("content"));
                            if (!infoObj.isNull("summary"))
                                info.setDetailUrl(infoObj.getString("summary"));
                            // createtime is stored as the parsed long unchanged, while ids 1, 2,
                            // 7, 8 and 9 convert their date strings through DateUtils.
                            if (!infoObj.isNull("createtime"))
                                info.setCreateTime(Long.parseLong(infoObj
                                        .getString("createtime")));
                            // flag and stutas are read as numeric strings into weight and freight.
                            if (!infoObj.isNull("flag"))
                                info.setWeight(Integer.parseInt(infoObj
                                        .getString("flag")));
                            if (!infoObj.isNull("stutas"))
                                info.setFreight(Integer.parseInt(infoObj
                                        .getString("stutas")));
                            infoList.add(info);
                        }
                    }

                    List<GoodsInfo> newsList = new ArrayList<GoodsInfo>();
                    JSONArray newsArray = data.getJSONArray("list");
                    for (int i = 0; i < newsArray.length(); i++) {
                        JSONObject newsObj = newsArray.getJSONObject(i);
                        GoodsInfo newsItem = new GoodsInfo();
                        if (!newsObj.isNull("report_id"))
                            newsItem.setGoodsName(newsObj.getString("report_id"));
                        newsItem.setCategoryId(0);
                        newsItem.setBrandId(1);
                        if (!newsObj.isNull("title")) {
                            newsItem.setCoverImage(newsObj.getString("title"));
                        }
                        if (!newsObj.isNull("summary")) {
                            newsItem.setDetailUrl(newsObj.getString("summary"));
                        }

                        int reportType = 0;
                        if (!newsObj.isNull("report_type")) {
                            int type = Integer.parseInt(newsObj.getString("report_type"));
                            switch (type) {
                                case 1:
                                    reportType = 0;
                                    break;
                                case 2:
                                    reportType = 1;
                                    break;
                                case 3:
                                    reportType = 2;
                                    break;
                            }
                        }
                        newsItem.setSalePrice(reportType);
                        newsItem.setMarketPrice(0);

                        newsItem.setStatus(0);
                        // The picture depends on reportType: 0 and 2 use description, and 1 joins
                        // the img_url array with semicolons, the way id 1 joins slide_pics.
                        switch (reportType) {
                            case 0:
                            case 2:
                                if (!newsObj.isNull("description"))
                                    newsItem.setUnit(newsObj.getString("description"));
                                break;
                            case 1:
                                if (!newsObj.isNull("img_url")) {
                                    Object imgs = newsObj.get("img_url");
                                    if (imgs instanceof JSONArray) {
                                        String jsString = "";
                                        JSONArray imgArray = newsObj.getJSONArray("img_url");
                                        for (int j = 0; j < imgArray.length(); j++) {
                                            jsString += imgArray.getString(j) + ";";
                                        }
                                        if (!TextUtils.isEmpty(jsString))
                                            newsItem.setUnit(jsString.substring(0, jsString.length() - 1));
                                    }
                                }
                                break;
                        }

                        if (!newsObj.isNull("targetid_num"))
                            newsItem.setMinBuy(Integer.parseInt(newsObj
                                    .getString("targetid_num")));
                        Log.e("pppp", "targetid_num " + newsObj
                                .optString("targetid_num"));

                        if (!newsObj.isNull("targetid"))
                            newsItem.setMaxBuy(newsObj.getInt("targetid"));

                        if (!newsObj.isNull("content"))
                            newsItem.setSpecText(newsObj.getString("content"));

                        if (!newsObj.isNull("source"))
                            newsItem.setKeywords(newsObj.getString("source"));

                        if (!newsObj.isNull("createtime"))
                            newsItem.setCreateTime(Long.parseLong(newsObj
                                    .getString("createtime")));
                        if (!newsObj.isNull("flag"))
                            newsItem.setWeight(Integer.parseInt(newsObj
                                    .getString("flag")));
                        if (!newsObj.isNull("stutas"))
                            newsItem.setFreight(Integer.parseInt(newsObj
                                    .getString("stutas")));

                        newsItem.setComments(start + i);
                        newsList.add(newsItem);
                    }
                    // The type-0 focus rows are marked on every page, not only the first, and both
                    // marking calls and purgeDeletedNews(0) run before either insert, so the purge
                    // cannot remove the rows inserted afterward.
                    dao.markFocusNewsDeletedByType(0);
                    dao.markNewsPageDeletedByType(0, start, num);
                    int existing = 0;
                    // The value returned by purgeDeletedNews is only logged.
                    existing = dao.purgeDeletedNews(0);

                    dao.insertNewsList(infoList);
                    dao.insertNewsList(newsList);
                    AppLogger.info("AbstractRequestCallback",
                            "jsm report list start = " + start + " count = " + num
                                    + " row = " + existing);
                    AppLogger.info("AbstractRequestCallback",
                            "jsm report list size = " + newsList.size());
                    // Both returned lists come from the database: listFocusNewsByType(0) and
                    // listNonFocusNewsInRange(0, start, num).
                    List<GoodsInfo> localFocusList = dao.listFocusNewsByType(0);
                    List<GoodsInfo> localReportList = dao.listNonFocusNewsInRange(0, start, num);
                    AppLogger.info("AbstractRequestCallback", "jsm local report list size = "
                            + localReportList.size());

                    Map<String, List<GoodsInfo>> result = new HashMap<String, List<GoodsInfo>>();
                    res = result;
                    result.put("focusList", localFocusList);
                    result.put("newsList", localReportList);
                    return res;
                }
                break;
            // Report detail for ids 7 and 8: fills the caller's GoodsInfo, replaces its
            // attachments with audio, image and video entries, and saves it. It then returns the
            // row read back by goodsId, with any follow entries attached.
            case 7:
            case 8:
                if (param instanceof GoodsInfo) {
                    GoodsInfo info = (GoodsInfo) param;
                    // oldInfo is the same object as info. It keeps pointing at the caller's object
                    // after info is reassigned to the database read below, and its goodsId links
                    // the attachments and follow items.
                    GoodsInfo oldInfo = (GoodsInfo) param;
                    JSONObject data = response.getJSONObject("data");

                    if (!data.isNull("title"))
                        info.setCoverImage(data.getString("title"));
                    if (!data.isNull("create_time")) {
                        // create_time uses the pattern yyyy/MM/dd HH:mm, the same pattern used for
                        // follow entries and for id 9's date.
                        info.setCreateTime(DateUtils.parseDate(data.getString("create_time"), "yyyy/MM/dd HH:mm").getTime());
                    }

                    if (!data.isNull("content"))
                        info.setSpecText(data.getString("content"));
                    if (!data.isNull("summary"))
                        info.setDetailUrl(data.getString("summary"));
                    if (!data.isNull("targetid_num"))
                        info.setMinBuy(Integer.parseInt(data.getString("targetid_num")));
                    if (!data.isNull("informant_name"))
                        info.setKeywords(data.getString("informant_name"));
                    if (!data.isNull("targetid"))
                        info.setMaxBuy(data.getInt("targetid"));
                    if (!data.isNull("url"))
                        info.setShareUrl(data.getString("url"));

                    // Attachments are always replaced, even by an empty list when none of the
                    // media keys exist. The order is audio (count 3), then image (2), then video
                    // (4).
                    List<TradeRecord> attachments = new ArrayList<TradeRecord>();
                    if (!data.isNull("audio")) {
                        JSONArray audioArray = data.getJSONArray("audio");
                        for (int i = 0; i < audioArray.length(); i++) {
                            TradeRecord audio = new TradeRecord();
                            audio.setEndTime(oldInfo.getGoodsId());
                            audio.setCount(3);
                            audio.setTitle(audioArray.getString(i));
                            attachments.add(audio);
                        }
                    }

                    if (!data.isNull("image")) {
                        JSONArray imageArray = data.getJSONArray("image");
                        for (int i = 0; i < imageArray.length(); i++) {
                            TradeRecord image = new TradeRecord();
                            image.setEndTime(oldInfo.getGoodsId());
                            image.setCount(2);
                            image.setTitle(imageArray.getString(i));
                            attachments.add(image);
                        }
                    }

                    if (!data.isNull("video")) {
                        JSONArray videoArray = data.getJSONArray("video");
                        for (int i = 0; i < videoArray.length(); i++) {
                            TradeRecord video = new TradeRecord();
                            video.setEndTime(oldInfo.getGoodsId());
                            video.setCount(4);
                            video.setTitle(videoArray.getString(i));
                            attachments.add(video);
                        }
                    }
                    info.setSkus(attachments);

                    // brandId 1 is set just before saving, the same brand value that ids 6 and 9
                    // use for reports.
                    info.setBrandId(1);
                    dao.upsertNews(info);

                    // From here on info is the object findNews returns, and the follow items are
                    // set on that object.
                    info = dao.findNews(info.getGoodsId());
                    if (!data.isNull("follow")) {
                        List<MediaItem> follows = new ArrayList<MediaItem>();

                        JSONObject followObj = data.getJSONObject("follow");
                        // follow is an object whose values are the entries; names() lists its
                        // keys, and each key's object becomes one MediaItem linked to the report
                        // through updateTime.
                        JSONArray names = followObj.names();
                        AppLogger.info("AbstractRequestCallback", "jsm names = " + names);
                        for (int i = 0; i < names.length(); i++) {
                            MediaItem item = new MediaItem();
                            item.setUpdateTime(oldInfo.getGoodsId());
                            JSONObject inObj = followObj.getJSONObject(names.getString(i));

                            if (!inObj.isNull("create_time")) {
                                // Each follow entry's create_time uses the same pattern and goes
                                // to size; content goes to title and admin_name goes to url.
                                item.setSize(DateUtils.parseDate(inObj.getString("create_time"), "yyyy/MM/dd HH:mm").getTime());
                            }

                            if (!inObj.isNull("content")) {
                                item.setTitle(inObj.getString("content"));
                            }
                            if (!inObj.isNull("title")) {
                                inObj.getString("title");
                            }
                            if (!inObj.isNull("admin_name")) {
                                item.setUrl(inObj.getString("admin_name"));
                            }

                            follows.add(item);
                        }

                        info.setImages(follows);
                        res = info;
                    } else {
                        res = info;
                    }
                    return res;
                }
                break;
            // User report list of type 1: parses the required list, rewrites the page's stored
            // rows and returns the database copy. On the first page, extra locally stored rows are
            // placed in front.
            case 9:
                if (param instanceof ContentValues) {
                    ContentValues values = (ContentValues) param;
                    int start = 0;
                    int num = values.getAsInteger("num").intValue();
                    start = (values.getAsInteger("pageno").intValue() - 1) * num;
                    JSONObject data = response.getJSONObject("data");
                    List<GoodsInfo> newsList = new ArrayList<GoodsInfo>();
                    JSONArray newsArray = data.getJSONArray("list");
                    for (int i = 0; i < newsArray.length(); i++) {
                        JSONObject newsObj = newsArray.getJSONObject(i);
                        GoodsInfo newsItem = new GoodsInfo();
                        if (!newsObj.isNull("report_id"))
                            newsItem.setGoodsName(newsObj.getString("report_id"));
                        newsItem.setCategoryId(1);
                        newsItem.setBrandId(1);
                        if (!newsObj.isNull("title")) {
                            newsItem.setCoverImage(newsObj.getString("title"));
                        }
                        // desc fills both detailUrl and specText.
                        if (!newsObj.isNull("desc")) {
                            newsItem.setDetailUrl(newsObj.getString("desc"));
                            newsItem.setSpecText(newsItem.getDetailUrl());
                        }
                        // salePrice records the media kind: 0 by default, 2 when audio is present
                        // and 4 when video is present. Video is checked last, so a report with
                        // both audio and video gets 4, and images alone leave 0.
                        int reportType = 0;
                        newsItem.setSalePrice(reportType);
                        List<TradeRecord> attachments = new ArrayList<TradeRecord>();
                        if (!newsObj.isNull("audio")) {
                            JSONArray audioArray = newsObj.getJSONArray("audio");
                            for (int j = 0; j < audioArray.length(); j++) {
                                TradeRecord audio = new TradeRecord();
                                audio.setEndTime(newsItem.getGoodsId());
                                audio.setCount(3);
                                audio.setTitle(audioArray.getString(j));
                                attachments.add(audio);
                            }
                            newsItem.setSalePrice(2);
                        }
                        if (!newsObj.isNull("image")) {
                            JSONArray imageArray = newsObj.getJSONArray("image");
                            for (int j = 0; j < imageArray.length(); j++) {
                                TradeRecord image = new TradeRecord();
                                image.setEndTime(newsItem.getGoodsId());
                                image.setCount(2);
                                image.setTitle(imageArray.getString(j));
                                attachments.add(image);

                                // unit is overwritten on each pass, so it ends as the last image
                                // path; with no images it stays unset.
                                newsItem.setUnit(imageArray.getString(j));
                            }
                        }
                        if (!newsObj.isNull("video")) {
                            JSONArray videoArray = newsObj.getJSONArray("video");
                            for (int j = 0; j < videoArray.length(); j++) {
                                TradeRecord video = new TradeRecord();
                                video.setEndTime(newsItem.getGoodsId());
                                video.setCount(4);
                                video.setTitle(videoArray.getString(j));
                                attachments.add(video);
                            }
                            newsItem.setSalePrice(4);
                        }
                        newsItem.setSkus(attachments);
                        newsItem.setMarketPrice(0);
                        newsItem.setStatus(0);

                        if (!newsObj.isNull("targetid_num"))
                            newsItem.setMinBuy(Integer.parseInt(newsObj
                                    .getString("targetid_num")));

                        if (!newsObj.isNull("targetid"))
                            newsItem.setMaxBuy(newsObj.getInt("targetid"));

                        if (!newsObj.isNull("informant_name"))
                            newsItem.setKeywords(newsObj.getString("informant_name"));

                        if (!newsObj.isNull("date"))
                            newsItem.setCreateTime(DateUtils.parseDate(newsObj.getString("date"), "yyyy/MM/dd HH:mm").getTime());
                        if (!newsObj.isNull("flag"))
                            newsItem.setWeight(Integer.parseInt(newsObj
                                    .getString("flag")));
                        if (!newsObj.isNull("status"))
                            newsItem.setFreight(Integer.parseInt(newsObj.getString("status")));
                        if (!newsObj.isNull("vote"))
                            newsItem.setStockCount(Integer.parseInt(newsObj.getString("vote")));

                        newsItem.setComments(start + i);

                        // A LocationInfo is always attached, even when no location keys exist;
                        // location_x fills latitude and location_y fills longitude.
                        LocationInfo loc = new LocationInfo();
                        if (!newsObj.isNull("location_label")) {
                            String addr = newsObj.getString("location_label");
                            loc.setAddress(addr);
                        }
                        if (!newsObj.isNull("location_x")) {
                            loc.setLatitude(Double.parseDouble(newsObj.getString("location_x")));
                        }
                        if (!newsObj.isNull("location_y")) {
                            loc.setLongitude(Double.parseDouble(newsObj.getString("location_y")));
                        }
                        newsItem.setLocation(loc);

                        newsList.add(newsItem);
                    }
                    // Here the page's type-1 rows are marked, the new rows inserted, and only then
                    // does purgeDeletedNews(1) run, the reverse of id 6's purge-then-insert order.
                    dao.markNewsPageDeletedByType(1, start, num);
                    dao.insertNewsList(newsList);
                    int deleted = dao.purgeDeletedNews(1);
                    AppLogger.info("AbstractRequestCallback", "jsm report list start = " + start
                            + " count = " + num + " row = " + deleted);
                    AppLogger.info("AbstractRequestCallback", "jsm report list size = " + newsList.size());
                    List<GoodsInfo> localNewsList = dao.listNonFocusNewsInRange(1, start, num);
                    AppLogger.info("AbstractRequestCallback", "jsm local report list size = "
                            + localNewsList.size());
                    res = localNewsList;

                    if (start == 0) {
                        // On the first page, stored rows matching sort=-2, is_focus=0 and type 1
                        // are read with the highest _id first and placed ahead of the server page.
                        // Later pages return only the page itself.
                        List<GoodsInfo> uploadList = dao.queryNewsWithColumns(null, "sort=-2 AND is_focus=0 AND type=?",
                                new String[]{String.valueOf(1)},
                                "_id DESC");
                        AppLogger.info("AbstractRequestCallback", "jsm local report uploadList size = "
                                + uploadList.size());
                        localNewsList.addAll(0, uploadList);
                        res = localNewsList;
                    }
                    return res;
                }
                break;
            // Comment keys: collects targetid and id from each entry of data.commentid into two
            // parallel lists, adds data.last as a one-element list, and passes them with the
            // callback in param to ApiRequests.fetchCommentsByIds. Afterward the case returns the
            // raw response.
            case 10:
                JSONObject data = response.getJSONObject("data");
                JSONArray keysArray = data.getJSONArray("commentid");
                data.getString("last");
                List<String> keysList = new ArrayList<String>();
                // last is wrapped in a list because every value in the map is a List<String>; a
                // reader takes it with get(0), as id 11 does with its extra map.
                keysList.add(data.getString("last"));
                List<String> targetids = new ArrayList<String>();
                List<String> commentids = new ArrayList<String>();
                for (int j = 0; j < keysArray.length(); j++) {
                    JSONObject detailObj = keysArray.getJSONObject(j);
                    targetids.add(detailObj.getString("targetid"));
                    commentids.add(detailObj.getString("id"));
                }
                Map<String, List<String>> keys = new HashMap<String, List<String>>();
                keys.put("targetids", targetids);
                keys.put("commentids", commentids);
                keys.put("last", keysList);
                ApiRequests.fetchCommentsByIds(context, keys, (RequestCallback) param);
                break;
            // Private comments: every entry is parsed with sales set to 1, the stored private
            // comments are replaced, and the full stored list is read back. With at least one
            // stored comment, the article lookup starts at index 0; otherwise the callback is
            // answered directly.
            case 11:
                JSONArray infoArray = response.getJSONObject("data").getJSONArray("commentid");
                List<ProductDetail> commentList = new ArrayList<ProductDetail>();

                for (int i = 0; i < infoArray.length(); i++) {
                    JSONObject infoObj = infoArray.getJSONObject(i);
                    ProductDetail info = new ProductDetail();
                    // sales 1 sets these rows apart from id 3's comments, which leave the field
                    // unset.
                    info.setSales(1);
                    info.setTargetId(infoObj.getInt("targetid"));
                    info.setName(infoObj.getString("id"));
                    info.setPrice(infoObj.getLong("time"));
                    info.setCategory(infoObj.getString("timeDifference"));
                    info.setImageUrl(infoObj.getString("content"));
                    JSONObject userObj = infoObj.getJSONObject("userinfo");
                    info.setCode(userObj.getString("head"));
                    info.setDescription(userObj.getString("nick"));
                    commentList.add(info);
                }
                dao.markPrivateCommentsDeleted();
                dao.saveComments(commentList);
                dao.purgeDeletedComments();

                List<ProductDetail> privateComments = dao.listPrivateComments();
                // extra must be the five-argument constructor's map with a non-empty last list;
                // its first value is passed on as lastid.
                Map<String, List<String>> map = (Map<String, List<String>>) extra;
                List<String> lastid = map.get("last");
                String lastIdVal = lastid.get(0);
                RequestCallback callback = (RequestCallback) param;
                if (privateComments != null && !privateComments.isEmpty()) {
                    Map<String, Object> extra = new HashMap<String, Object>();
                    extra.put("commentList", privateComments);
                    extra.put("lastid", lastIdVal);
                    // fetchCoralArticle receives the whole stored list and index 0, and id 16 then
                    // moves through that list one item per request.
                    ApiRequests.fetchCoralArticle(context, 0, extra, callback);
                } else {
                    Map<String, Object> extra = new HashMap<String, Object>();
                    extra.put("commentList", privateComments);
                    extra.put("lastid", lastIdVal);
                    // With no stored comments, the callback gets success and the same map shape,
                    // with an empty or null commentList.
                    callback.onResult(true, extra);
                }
                // Both branches reach the end of the method, so the raw response is returned as
                // well.
                break;
            // Start of report submission: takes the token from data.token, stores it in the shared
            // map together with the list of attachment paths, then either starts the uploads or
            // submits the report at once.
            case 12:
                String token = response.getJSONObject("data").getString("token");
                Map<String, Object> extra = (Map<String, Object>) param;
                GoodsInfo news = (GoodsInfo) extra.get("news");
                List<TradeRecord> attachments = news.getSkus();
                // The token is stored first because every upload and the final submit read it from
                // the map.
                extra.put("token", token);
                List<String> filePaths = new ArrayList<String>();
                if (attachments != null && !attachments.isEmpty()) {
                    for (TradeRecord attachment : attachments) {
                        // Each attachment's title is used as the local file path to upload, in
                        // attachment order.
                        filePaths.add(attachment.getTitle());
                    }
                }
                // filePaths may be empty; uploadFiles then returns false, and the report goes out
                // right away.
                extra.put("filePaths", filePaths);
                // Upload the attachments one by one, then submit the report itself.
                if (!uploadFiles(extra)) {
                    submitReport(extra);
                }
                break;
            // One attachment uploaded: appends "type_aid," to the map's attachments buffer,
            // creating the buffer on the first upload, then sends the next file or, when none is
            // left, the report.
            case 13:
                JSONObject uploadData = response.getJSONObject("data");
                String type = uploadData.getString("type");
                String aid = uploadData.getString("aid");
                Map<String, Object> uploadExtra = (Map<String, Object>) param;
                StringBuffer attachmentIds = (StringBuffer) uploadExtra.get("attachments");
                if (attachmentIds == null) {
                    attachmentIds = new StringBuffer();
                    uploadExtra.put("attachments", attachmentIds);
                }
                // After uploads with (type, aid) of (x, 10) and (y, 11), the buffer reads
                // "x_10,y_11,", which submitReport trims to "x_10,y_11".
                attachmentIds.append(type).append("_").append(aid).append(",");
                // Same decision as in id 12: true means another upload has been sent, and its own
                // id 13 success repeats this step.
                if (!uploadFiles(uploadExtra)) {
                    submitReport(uploadExtra);
                }
                break;
            // Report result: when sys_param.ret_code is "0", a StatService custom event is tracked
            // whose properties always include the title and text entries, plus audio, image or
            // video entries for the flags that submitReport put in the map. The raw response is
            // then returned.
            case 14:
                Map<String, Object> reportExtra = (Map<String, Object>) param;
                ((GoodsInfo) reportExtra.get("news")).getGoodsId();
                // ret_code is compared as a string, and a missing sys_param or ret_code throws
                // before any tracking happens.
                String retCode = response.getJSONObject("sys_param").getString("ret_code");
                if (retCode.equals("0")) {
                    Properties prop = new Properties();
                    prop.setProperty("report_title", "报料标题");
                    prop.setProperty("report_text", "报料文字内容");
                    // containsKey is enough because the flags are only ever put with the value
                    // true; an absent key means that kind was not attached.
                    if (reportExtra.containsKey("audio")) {
                        prop.setProperty("report_audio", "音频类型");
                    }
                    if (reportExtra.containsKey("image")) {
                        prop.setProperty("report_image", "图片类型");
                    }
                    if (reportExtra.containsKey("video")) {
                        prop.setProperty("report_video", "视频类型");
                    }
                    // The event id and property labels are fixed, and no event is sent for any
                    // other return code.
                    StatService.trackCustomKVEvent(context, "60020", prop);
                }
                break;
            // Version check: returns android_version.value as ver and its desc as download.
            case 15:
                JSONObject version = response.getJSONObject("android_version");
                int ver = version.getInt("value");
                String download = version.getString("desc");
                AppLogger.info("AbstractRequestCallback", "jsm ver = " + ver + " download = " + download);
                Map<String, Object> result = new HashMap<String, Object>();
                res = result;
                result.put("ver", ver);
                result.put("download", download);
                return res;
            // One step of the article walk over the comment list: parses the article for the
            // comment at index, stores it when its url is recognised, links the comment to it,
            // then either requests the next index or finishes through the callback.
            case 16:
                Map<String, Object> walkParam = (Map<String, Object>) param;
                // index, commentList, callback and lastid must all be in the map, and index must
                // fall within commentList when an article is stored.
                int index = ((Integer) walkParam.get("index")).intValue();
                List<ProductDetail> productDetails = (List<ProductDetail>) walkParam.get("commentList");
                RequestCallback walkCallback = (RequestCallback) walkParam.get("callback");
                String walkLastId = (String) walkParam.get("lastid");
                JSONObject detailObj = response.getJSONObject("data");
                GoodsInfo newsItem = new GoodsInfo();
                if (!detailObj.isNull("title"))
                    newsItem.setCoverImage(detailObj.getString("title"));
                if (!detailObj.isNull("articleid"))
                    newsItem.setGoodsName(detailObj.getString("articleid"));
                if (!detailObj.isNull("targetid"))
                    newsItem.setMaxBuy(Integer.parseInt(detailObj.getString("targetid")));
                if (!detailObj.isNull("commentnum"))
                    newsItem.setMinBuy(Integer.parseInt(detailObj.getString("commentnum")));
                if (!detailObj.isNull("url"))
                    newsItem.setShareUrl(detailObj.getString("url"));
                if (!detailObj.isNull("pubtime"))
                    newsItem.setCreateTime(Long.parseLong(detailObj.getString("pubtime")));
                // The url prefix picks the values: the first prefix gives report values (category
                // 0, brand 1, marketPrice 0), the second gives news values (2, 2, 1), and anything
                // else gives category -1.
                if (newsItem.getShareUrl().startsWith("http://news.example/baoliao/detail.htm?cateid=1&id=")) {
                    newsItem.setCategoryId(0);
                    newsItem.setBrandId(1);
                    newsItem.setMarketPrice(0);
                } else if (newsItem.getShareUrl().startsWith("http://news.example/a/")) {
                    newsItem.setCategoryId(2);
                    newsItem.setBrandId(2);
                    newsItem.setMarketPrice(1);
                } else {
                    newsItem.setCategoryId(-1);
                }
                // comments -1 sets this row apart from list rows, which hold positions 0 and up.
                newsItem.setComments(-1);
                // Only a recognised article is stored; the comment then gets the article's title
                // in brand and its goodsId in expireTime. An unrecognised url leaves the comment
                // unchanged, but the walk still continues.
                if (newsItem.getCategoryId() >= 0) {
                    dao.insertNews(newsItem);
                    ProductDetail productDetail = productDetails.get(index);
                    productDetail.setBrand(newsItem.getCoverImage());
                    productDetail.setExpireTime(newsItem.getGoodsId());
                }

                // The walk ends at the last index: with three comments, indexes 0 and 1 request
                // index + 1, and index 2 (2 >= 3 - 1) calls the callback with the updated list and
                // lastid.
                if (index >= productDetails.size() - 1) {
                    Map<String, Object> walkExtra = new HashMap<String, Object>();
                    walkExtra.put("commentList", productDetails);
                    walkExtra.put("lastid", walkLastId);
                    walkCallback.onResult(true, walkExtra);
                } else {
                    Map<String, Object> walkExtra = new HashMap<String, Object>();
                    walkExtra.put("commentList", productDetails);
                    walkExtra.put("lastid", walkLastId);
                    ApiRequests.fetchCoralArticle(context, index + 1, walkExtra, walkCallback);
                }
                break;
            // Ad list: each entry's picScr, link, width and height are required and stored in
            // name, address, phone and email. The list goes straight to the callback in param, and
            // the raw response is still returned.
            case 17:
                Log.e("pp", "开始处理数据");
                JSONArray adArray = response.getJSONArray("data");

                List<NameInfo> adList = new ArrayList<NameInfo>();
                for (int i = 0; i < adArray.length(); i++) {
                    JSONObject dataObj = adArray.getJSONObject(i);
                    NameInfo info = new NameInfo();
                    info.setName(dataObj.getString("picScr"));
                    info.setAddress(dataObj.getString("link"));
                    info.setPhone(dataObj.getString("width"));
                    info.setEmail(dataObj.getString("height"));
                    adList.add(info);
                    Log.e("pp", dataObj.getString("picScr") + dataObj.getString("width"));

                }
                RequestCallback adCallback = (RequestCallback) param;
                adCallback.onResult(true, adList);
                break;
            // User info: five required userinfo fields are copied into a map for the callback in
            // param.
            case 19:
                JSONObject userinfoObj = response.getJSONObject("userinfo");
                HashMap<String, String> userInfo = new HashMap<String, String>();
                userInfo.put("nick_name", userinfoObj.getString("nick_name"));
                userInfo.put("account_id", userinfoObj.getString("account_id"));
                userInfo.put("name", userinfoObj.getString("name"));
                userInfo.put("phone", userinfoObj.getString("phone"));
                userInfo.put("address", userinfoObj.getString("address"));
                RequestCallback userInfoCallback = (RequestCallback) param;
                userInfoCallback.onResult(true, userInfo);
                break;
            // Ids 18 and 20 return state and mess read from the top level of the response.
            case 18:
            case 20:
                String state = response.getString("state");
                String mess = response.getString("mess");
                result = new HashMap<String, Object>();
                res = result;
                result.put("state", state);
                result.put("mess", mess);
                return res;
            // Returns data's title, img_url and url, all of which are required.
            case 21:
                JSONObject dataObj = response.getJSONObject("data");
                String imgUrl = dataObj.getString("img_url");
                String url = dataObj.getString("url");
                String title = dataObj.getString("title");
                result = new HashMap<String, Object>();
                res = result;
                result.put("title", title);
                result.put("img_url", imgUrl);
                result.put("url", url);
                return res;
            // Returns the top-level title, url and status; status must convert to an int.
            case 22:
                String activeTitle = response.getString("title");
                String downUrl = response.getString("url");
                int status = response.getInt("status");
                AppLogger.info("AbstractRequestCallback", "wlj title = " + activeTitle + " url = " + downUrl);
                result = new HashMap<String, Object>();
                res = result;
                result.put("title", activeTitle);
                result.put("url", downUrl);
                result.put("status", status);
                return res;
        }
        // Every case that ends with break, or whose param type did not match, returns the response
        // object unchanged.
        res = response;
        return res;
    }

    /**
     * Notifies the caller on failure, and the shape of param depends on the request. For 10, 11,
     * 17 and 19, param is the callback itself. For 12, 13 and 16, it is a Map holding "callback".
     * Any other id only returns the JSON; 14, 18 and 20 are told through the parser's own callback.
     */
    public JSONObject handleError(int requestId, JSONObject response) {
        switch (requestId) {
            case 10:
            case 11:
            case 17:
            case 19:
                RequestCallback paramCallback = (RequestCallback) param;
                paramCallback.onResult(false, response);
                break;
            case 12:
            case 13:
            case 16:
                Map<String, Object> paramMap = (Map<String, Object>) param;
                RequestCallback callback = (RequestCallback) paramMap.get("callback");
                callback.onResult(false, response);
                break;
        }
        // The same JSON is returned for every id, including those whose callback has already been
        // told of the failure.
        return response;
    }
}
