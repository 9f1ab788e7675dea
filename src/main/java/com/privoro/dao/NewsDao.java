/*
 * Stores and reads news, comments, articles and topics through the ContentResolver at the NewsUris
 * addresses, reusing general model types as carriers (GoodsInfo for news, ProductDetail for
 * comments, CategoryInfo for articles, ProjectInfo for topics). Reads funnel through
 * queryNewsWithColumns and cursorToNews, which issue more queries per row for attachments and,
 * depending on the type column, vote state, polls or location, so a list of N news costs several
 * queries per row. Writes funnel through insertNewsInCategory, which always adds a new row,
 * carries over read and collect marks from rows with the same nid and type, then writes vote
 * state, location and a category relation. Removal is two-step: mark methods set is_delete to 1,
 * and purge methods delete the marked rows later, so a refresh can mark a page, insert fresh rows
 * with is_delete 0, then purge. Articles own topics through topics_id, and topics own news through
 * relation rows keyed by the topic row id.
 */
package com.privoro.dao;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.privoro.model.CategoryInfo;
import com.privoro.model.GoodsInfo;
import com.privoro.model.LocationInfo;
import com.privoro.model.MediaItem;
import com.privoro.model.ProductDetail;
import com.privoro.model.ProjectInfo;
import com.privoro.model.TradeRecord;
import com.privoro.provider.NewsUris;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻数据存取
 */
public class NewsDao extends BaseDao {

    public NewsDao(Context context) {
        // Passes a null DaoConfig to the two-argument constructor.
        this(context, null);
    }

    public NewsDao(Context context, DaoConfig config) {
        super(context, config);
    }

    /**
     * 读取焦点新闻
     *
     * @return 新闻集合
     * @see #queryNews(String, String[])
     */
    public List<GoodsInfo> listFocusNews() {
        // Type 2 is the default news type for every argument-free helper here: listFocusNews,
        // listNewsPage, markFocusNewsDeleted, markNewsPageDeleted and purgeDeletedFocusNews.
        return listFocusNewsByType(2);
    }

    /**
     * 读取指定类型的焦点新闻
     *
     * @param type 新闻类型
     * @return 新闻集合
     * @see #queryNews(String, String[])
     */
    public List<GoodsInfo> listFocusNewsByType(int type) {
        // No sort order is given, so rows come back in the provider's default order. Rows with a
        // negative sort are dropped by queryNewsOrdered, and rows marked deleted still match until
        // they are purged.
        return queryNews("type=? AND is_focus=?", new String[]{String.valueOf(type), "1"});
    }

    /**
     * 读取指定范围的非焦点新闻
     *
     * @param offset 查询偏移
     * @param limit  查询数量
     * @return 新闻集合
     */
    public List<GoodsInfo> listNewsPage(int offset, int limit) {
        return listNonFocusNewsInRange(2, offset, limit);
    }

    /**
     * 读取指定类型的非焦点新闻
     *
     * @param type   新闻类型
     * @param offset 查询偏移
     * @param limit  查询数量
     * @return 新闻集合
     */
    public List<GoodsInfo> listNonFocusNewsInRange(int type, int offset, int limit) {
        // The window is taken after ordering by sort ascending; for example offset 20 and limit 10
        // builds "sort ASC LIMIT 20, 10" and returns the 21st to 30th rows.
        // markNewsPageDeletedByType with the same arguments selects the same window.
        return queryNewsPage("type=? AND is_focus=?", new String[]{String.valueOf(type), "0"}, offset, limit);
    }

    /**
     * 读取指定新闻评论集合
     *
     * @param newsId   新闻编号
     * @param fromTime 起始时间
     * @param limit    查询数量
     * @return 评论集合
     */
    public List<ProductDetail> listComments(int newsId, long fromTime, int limit) {
        List<ProductDetail> comments = new ArrayList<ProductDetail>();
        Cursor cursor;
        // A positive fromTime pages backward, returning only comments strictly older than it, such
        // as the time of the last comment already shown. Zero or a negative value returns the
        // newest comments. The limit is appended to the sort order as "time desc limit N offset
        // 0", and rows marked deleted are not filtered out.
        if (fromTime > 0) {
            cursor = mContext.getContentResolver().query(NewsUris.COMMENT, null, "cid=? AND time<?",
                    new String[]{String.valueOf(newsId), String.valueOf(fromTime)},
                    "time desc limit " + limit + " offset 0");
        } else {
            cursor = mContext.getContentResolver().query(NewsUris.COMMENT, null, "cid=?",
                    new String[]{String.valueOf(newsId)},
                    "time desc limit " + limit + " offset 0");
        }
        // A null cursor leaves the list empty rather than failing.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                comments.add(cursorToComment(cursor));
            }
            cursor.close();
        }

        return comments;
    }

    /**
     * 标记删除指定数量的评论，给定评论编号时只标记早于该评论的评论
     *
     * @param cid   评论所属编号
     * @param scid  起始评论编号
     * @param count 标记数量
     */
    public void markCommentsDeleted(int cid, String scid, int count) {
        // Soft delete only; purgeDeletedComments removes the marked rows later.
        ContentValues values = new ContentValues();
        values.put("is_delete", 1);
        // With no scid, the newest count comments of cid are marked. With a scid, only the count
        // comments older than the comment holding that scid are marked. If no comment has that
        // scid, the inner time is NULL, the comparison is never true, and nothing is marked.
        if (TextUtils.isEmpty(scid)) {
            mContext.getContentResolver().update(NewsUris.COMMENT, values,
                    "_id IN (SELECT _id FROM comment WHERE cid=? ORDER BY time DESC LIMIT 0, ?)",
                    new String[]{String.valueOf(cid), String.valueOf(count)});
        } else {
            mContext.getContentResolver().update(NewsUris.COMMENT, values,
                    "_id IN (SELECT _id FROM comment WHERE cid=? AND time<(SELECT time FROM comment WHERE scid=?) ORDER BY time DESC LIMIT 0, ?)",
                    new String[]{String.valueOf(cid), scid, String.valueOf(count)});
        }
    }

    /**
     * 保存新闻集合
     *
     * @param newsList 新闻集合
     */
    public void insertNewsList(List<GoodsInfo> newsList) {
        // Category 0 means no relation row is written, because saveCategoryRelation needs a
        // positive category id.
        insertNewsListInCategory(0, newsList);
    }

    /**
     * 清除删除的新闻
     *
     * @param type 新闻类别
     * @return 删除数量
     */
    public int purgeDeletedNews(int type) {
        // Removes every marked row of the type, focus or not, and returns the number of rows the
        // provider reports deleted.
        return mContext.getContentResolver().delete(NewsUris.NEWS, "type=? AND is_delete=?",
                new String[]{String.valueOf(type), "1"});
    }

    /**
     * 标记删除焦点新闻
     */
    public void markFocusNewsDeleted() {
        // Marks every focus row of type 2, whatever its sort value.
        markFocusNewsDeletedByType(2);
    }

    /**
     * 标记删除指定范围的新闻集合
     *
     * @param offset 查询偏移
     * @param limit  查询数量
     */
    public void markNewsPageDeleted(int offset, int limit) {
        // Uses type 2.
        markNewsPageDeletedByType(2, offset, limit);
    }

    /**
     * 标记删除指定范围的新闻集合
     *
     * @param type   新闻类别
     * @param offset 查询偏移
     * @param limit  查询数量
     */
    public void markNewsPageDeletedByType(int type, int offset, int limit) {
        ContentValues values = new ContentValues();
        values.put("is_delete", 1);
        // The inner select uses the same filters and ordering as listNonFocusNewsInRange (sort>=0,
        // is_focus=0, sort ascending), so a page read with an offset and limit can be marked with
        // the same two numbers. For example, offset 0 and limit 20 marks the first 20 rows.
        mContext.getContentResolver().update(NewsUris.NEWS, values,
                "_id IN (SELECT _id FROM news WHERE sort>=0 AND is_focus=0 AND type=? ORDER BY sort ASC LIMIT ?, ?)",
                new String[]{String.valueOf(type), String.valueOf(offset), String.valueOf(limit)});
    }

    /**
     * 异步查询指定新闻
     *
     * @param newsId 新闻编号
     */
    public void queryNewsAsyncById(long newsId) {
        // The null cookie reaches onQueryComplete unchanged. An id of 0 or less starts no query at
        // all.
        queryNewsAsync(null, newsId);
    }

    /**
     * 保存专题集合
     *
     * @param topicId  主题编号
     * @param articles 专题集合
     */
    public void saveTopics(long topicId, List<ProjectInfo> articles) {
        // A null or empty list writes nothing.
        if (articles == null || articles.isEmpty()) {
            return;
        }

        for (ProjectInfo topic : articles) {
            // The parent id travels in the topic's updateTime, which saveTopic writes to
            // topics_id. When called from saveArticle, this is the new article row id.
            topic.setUpdateTime(topicId);
            saveTopic(topic);
        }
    }

    /**
     * 更新新闻阅读状态
     *
     * @param news 新闻信息
     */
    public void updateReadState(GoodsInfo news) {
        ContentValues values = new ContentValues();
        // The read mark comes from news.getSales(), the same field cursorToNews fills from
        // is_read. Every row with this nid and type is updated, including focus and list copies of
        // the same article.
        values.put("is_read", news.getSales());
        mContext.getContentResolver().update(NewsUris.NEWS, values, "nid=? AND type=?",
                new String[]{news.getGoodsName(), String.valueOf(news.getCategoryId())});
    }

    /**
     * 保存评论集合
     *
     * @param comments 评论集合
     */
    public void saveComments(List<ProductDetail> comments) {
        // The list must not be null. Each comment is inserted as a new row, with no check for an
        // existing scid.
        for (ProductDetail comment : comments) {
            saveComment(comment);
        }
    }

    /**
     * 清除标记删除的新闻
     *
     * @return 删除数量
     */
    public int purgeDeletedFocusNews() {
        // Removes every type-2 row marked deleted, not only focus rows, because purgeDeletedNews
        // does not filter on is_focus.
        return purgeDeletedNews(2);
    }

    /**
     * 更新新闻收藏状态
     *
     * @param news 新闻信息
     * @return 大于0表示执行成功
     */
    public int updateCollectState(GoodsInfo news) {
        ContentValues values = new ContentValues();
        // The collect mark comes from news.getScore(), which cursorToNews fills from is_collect.
        // The return is the number of rows updated, and 0 means no row has this nid and type.
        values.put("is_collect", news.getScore());
        return mContext.getContentResolver().update(NewsUris.NEWS, values, "nid=? AND type=?",
                new String[]{news.getGoodsName(), String.valueOf(news.getCategoryId())});
    }

    /**
     * 读取指定新闻文章
     *
     * @param newsId 新闻编号
     * @return 文章信息
     */
    public CategoryInfo findArticle(long newsId) {
        CategoryInfo article = null;
        // An id of 0 or less returns null without a query. Only the newest matching article is
        // used.
        if (newsId > 0) {
            // Sorting by _id descending puts the newest matching article first.
            Cursor cursor = mContext.getContentResolver().query(NewsUris.ARTICLE, null,
                    "news_id=?", new String[]{String.valueOf(newsId)},
                    "_id DESC");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // cursorToArticle also loads the article's topics and each topic's news, so
                    // this one call can issue many queries.
                    article = cursorToArticle(cursor);
                }
                cursor.close();
            }
        }
        return article;
    }

    /**
     * 插入一条新闻
     *
     * @param news 新闻数据
     * @return 返回编号
     */
    public long insertNews(GoodsInfo news) {
        // Category 0 means no category relation is written.
        return insertNewsInCategory(0, news);
    }

    /**
     * 标记删除指定类别的焦点新闻
     *
     * @param type 新闻类别
     */
    public void markFocusNewsDeletedByType(int type) {
        ContentValues values = new ContentValues();
        values.put("is_delete", 1);
        mContext.getContentResolver().update(NewsUris.NEWS, values, "type=? AND is_focus=?",
                new String[]{String.valueOf(type), "1"});
    }

    /**
     * 删除指定种类的专题
     *
     * @param kind 主题种类
     * @return 删除数量
     */
    public int deleteTopicsByKind(int kind) {
        String selection;
        // Kind 3 deletes topics attached to an article (topics_id is not 0), and kind 4 deletes
        // standalone topics (topics_id is 0). This mirrors cursorToTopic, which reads news type 3
        // for attached topics and type 4 for standalone ones. Any other kind deletes nothing and
        // returns 0. The topics' news rows and relation rows are left in place.
        switch (kind) {
            case 3:
                selection = "topics_id<>0";
                break;
            case 4:
                selection = "topics_id=0";
                break;
            default:
                selection = null;
                break;
        }
        if (selection != null) {
            return mContext.getContentResolver().delete(NewsUris.TOPIC, selection, null);
        }
        return 0;
    }

    /**
     * 读取指定文章下的专题集合
     *
     * @param articleId 文章编号
     * @return 专题集合
     */
    public List<ProjectInfo> listTopics(long articleId) {
        List<ProjectInfo> topics = new ArrayList<ProjectInfo>();
        // An id of 0 is accepted and returns standalone topics (topics_id=0), while a negative id
        // returns an empty list without querying. Topics with a negative sort are skipped.
        if (articleId >= 0) {
            Cursor cursor = mContext.getContentResolver().query(NewsUris.TOPIC, null,
                    "sort>=0 AND topics_id=?",
                    new String[]{String.valueOf(articleId)}, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    topics.add(cursorToTopic(cursor));
                }
                cursor.close();
            }
        }

        return topics;
    }

    /**
     * 清除删除的评论
     */
    public void purgeDeletedComments() {
        // Hard-deletes every comment marked by the mark methods or saved with is_delete 1.
        mContext.getContentResolver().delete(NewsUris.COMMENT, "is_delete=?", new String[]{"1"});
    }

    /**
     * 修改新闻数据
     *
     * @param news 新闻数据
     */
    public void upsertNews(GoodsInfo news) {
        // The column mapping matches insertNewsInCategory, but is_delete, is_read and is_collect
        // are not set. An update therefore keeps those marks, and an insert leaves them to the
        // provider's defaults.
        ContentValues values = new ContentValues();
        values.put("nid", news.getGoodsName());
        values.put("type", news.getCategoryId());
        values.put("title", news.getCoverImage());
        values.put("summary", news.getDetailUrl());
        values.put("list_type", news.getSalePrice());
        values.put("detail_type", news.getMarketPrice());
        values.put("is_focus", news.getStatus());
        values.put("iswhat", news.getBrandId());
        values.put("icon", news.getUnit());
        values.put("comment_num", news.getMinBuy());
        values.put("comment_id", news.getMaxBuy());
        // content and source are only written when non-empty, so an update with blank text keeps
        // the stored value.
        if (!TextUtils.isEmpty(news.getSpecText())) {
            values.put("content", news.getSpecText());
        }
        if (!TextUtils.isEmpty(news.getKeywords())) {
            values.put("source", news.getKeywords());
        }
        values.put("url", news.getShareUrl());
        values.put("create_time", news.getCreateTime());
        values.put("sort", news.getComments());
        // A goods id of 0 or less is treated as a new record. Otherwise the row with that _id is
        // overwritten.
        if (news.getGoodsId() <= 0) {
            Uri uri = mContext.getContentResolver().insert(NewsUris.NEWS, values);
            // The new row id is written back into the object before the child rows are saved,
            // because saveAttachments and savePolls link children through getGoodsId().
            news.setGoodsId(ContentUris.parseId(uri));
        } else {
            mContext.getContentResolver().update(NewsUris.NEWS, values, "_id=?",
                    new String[]{String.valueOf(news.getGoodsId())});
        }
        // Only attachments and polls are refreshed here. Vote state, location and category
        // relation are written only by insertNewsInCategory.
        saveAttachments(news);
        savePolls(news);
    }

    /**
     * 读取所有收藏的新闻
     *
     * @return 新闻集合
     */
    public List<GoodsInfo> listCollectedNews() {
        // An article kept both as a focus row and a list row is listed once, by its list row (a
        // focus row has no summary).
        return queryNewsOrdered("is_collect=? AND _id=(SELECT r._id FROM news r WHERE r.nid=news.nid"
                        + " AND r.type=news.type ORDER BY r.is_focus, r._id LIMIT 1)",
                new String[]{"1"}, "_id ASC");
    }

    /**
     * 保存新闻附件集合
     *
     * @param news 新闻信息
     */
    public void saveAttachments(GoodsInfo news) {
        // Attachments travel in the news object's sku list.
        List<TradeRecord> attachments = news.getSkus();
        // A null or empty list keeps the stored attachments. A non-empty list replaces all of
        // them.
        if (attachments == null || attachments.isEmpty()) {
            return;
        }

        // Existing rows are removed first so that saving the same news twice does not duplicate
        // its attachments.
        deleteAttachments(news.getGoodsId());
        for (TradeRecord attachment : attachments) {
            // The attachment's endTime carries the owning news id into the news_id column.
            attachment.setEndTime(news.getGoodsId());
            saveAttachment(attachment);
        }
    }

    /**
     * 标记删除所有私密评论
     */
    public void markPrivateCommentsDeleted() {
        ContentValues values = new ContentValues();
        values.put("is_delete", 1);
        // Marks private comments of every cid; they stay readable until purgeDeletedComments runs.
        mContext.getContentResolver().update(NewsUris.COMMENT, values, "is_private=?",
                new String[]{"1"});
    }

    /**
     * 读取所有私密评论
     *
     * @return 评论集合
     */
    public List<ProductDetail> listPrivateComments() {
        List<ProductDetail> comments = new ArrayList<ProductDetail>();
        // Returns private comments of every cid, newest first and with no limit, including those
        // already marked deleted.
        Cursor cursor = mContext.getContentResolver()
                .query(NewsUris.COMMENT, null, "is_private=?",
                        new String[]{"1"}, "time desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                comments.add(cursorToComment(cursor));
            }
            cursor.close();
        }

        return comments;
    }

    /**
     * 清除所有私密评论和类型为1的新闻
     *
     * @see #markPrivateCommentsDeleted()
     */
    public void clearPrivateData() {
        // Unlike markPrivateCommentsDeleted, these are immediate deletes. Type-1 news go
        // regardless of focus, sort or delete marks.
        mContext.getContentResolver().delete(NewsUris.COMMENT, "is_private=?", new String[]{"1"});
        mContext.getContentResolver().delete(NewsUris.NEWS, "type=?",
                new String[]{String.valueOf(1)});
    }

    /**
     * 在指定的分类下保存新闻集合
     *
     * @param categoryId 分类编号
     * @param newsList   新闻集合
     */
    public void insertNewsListInCategory(long categoryId, List<GoodsInfo> newsList) {
        // The list must not be null. Each item becomes a new row linked to categoryId when
        // categoryId is positive.
        for (GoodsInfo news : newsList) {
            insertNewsInCategory(categoryId, news);
        }
    }

    /**
     * 在指定分类下保存新闻
     *
     * @param categoryId 新闻分类
     * @param news       新闻数据
     * @return 新闻编号
     */
    public long insertNewsInCategory(long categoryId, GoodsInfo news) {
        // Always inserts, even when rows with the same nid and type exist, so older copies remain
        // until they are marked and purged.
        ContentValues values = new ContentValues();
        values.put("nid", news.getGoodsName());
        values.put("type", news.getCategoryId());
        values.put("title", news.getCoverImage());
        values.put("summary", news.getDetailUrl());
        values.put("list_type", news.getSalePrice());
        values.put("detail_type", news.getMarketPrice());
        values.put("is_focus", news.getStatus());
        values.put("iswhat", news.getBrandId());
        values.put("icon", news.getUnit());
        values.put("comment_num", news.getMinBuy());
        values.put("comment_id", news.getMaxBuy());
        if (!TextUtils.isEmpty(news.getSpecText())) {
            values.put("content", news.getSpecText());
        }
        if (!TextUtils.isEmpty(news.getKeywords())) {
            values.put("source", news.getKeywords());
        }
        values.put("url", news.getShareUrl());
        values.put("create_time", news.getCreateTime());
        // The new row starts unmarked, so it survives a purge of the older copies that the caller
        // marked deleted.
        values.put("is_delete", 0);
        values.put("sort", news.getComments());
        // The new row keeps the read and collected marks of the rows it replaces (only marked
        // deleted until the caller purges them).
        Cursor old = mContext.getContentResolver().query(NewsUris.NEWS, new String[]{"MAX(is_read)", "MAX(is_collect)"},
                "nid=? AND type=?", new String[]{news.getGoodsName(), String.valueOf(news.getCategoryId())}, null);
        if (old != null) {
            if (old.moveToFirst()) {
                values.put("is_read", old.getInt(0));
                values.put("is_collect", old.getInt(1));
            }
            old.close();
        }

        // The row id is parsed from the URI returned by the insert.
        Uri newsUri = mContext.getContentResolver().insert(NewsUris.NEWS, values);
        long id = ContentUris.parseId(newsUri);
        // The id must be set before the next three calls, which link their rows through
        // getGoodsId() or the id itself.
        news.setGoodsId(id);
        // Vote state is saved for types 0 and 1, and location for type 1. For type 1,
        // getLocation() must be non-null.
        saveVoteState(news);
        saveLocation(news);
        // Nothing is linked when categoryId is 0, the value used by insertNews and insertNewsList.
        saveCategoryRelation(id, categoryId);

        return id;
    }

    /**
     * 异步查询指定新闻
     *
     * @param cookie 回调参数
     * @param newsId 新闻编号
     * @see #onQueryComplete(int, Object, Cursor)
     */
    public void queryNewsAsync(Object cookie, long newsId) {
        // Token 1001 is the one onQueryComplete converts into a GoodsInfo. For an id of 0 or less,
        // no query starts and no callback follows.
        if (newsId > 0) {
            queryHandler.startQuery(1001, cookie, NewsUris.NEWS, null,
                    "_id=?", new String[]{String.valueOf(newsId)}, null);
        }
    }

    /**
     * 读取指定新闻
     *
     * @param newsId 新闻编号
     * @return 新闻信息
     */
    public GoodsInfo findNews(long newsId) {
        GoodsInfo news = null;
        // Unlike the list queries, this lookup by _id applies no sort filter, and it returns rows
        // whether or not they are marked deleted.
        if (newsId > 0) {
            Cursor cursor = mContext.getContentResolver().query(NewsUris.NEWS, null, "_id=?",
                    new String[]{String.valueOf(newsId)}, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    news = cursorToNews(cursor);
                }
                cursor.close();
            }
        }
        return news;
    }

    @Override
    protected Object onQueryComplete(int token, Object cookie, Cursor cursor) {
        Object result;
        switch (token) {
            case 1001:
                GoodsInfo news = null;
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        news = cursorToNews(cursor);
                    }
                    cursor.close();
                }
                result = news;
                break;
            default:
                result = null;
                break;
        }
        return result;
    }

    /**
     * 读取序号大于等于0的新闻
     *
     * @param whereClause 查询条件
     * @param whereArgs   查询参数
     * @return 新闻数据集合
     */
    private List<GoodsInfo> queryNews(String whereClause, String[] whereArgs) {
        // A null sort order leaves row order to the provider.
        return queryNewsOrdered(whereClause, whereArgs, null);
    }

    /**
     * 读取指定范围的新闻
     *
     * @param whereClause 查询条件
     * @param whereArgs   查询参数
     * @param offset      查询偏移
     * @param limit       查询数量
     * @return 新闻集合
     */
    public List<GoodsInfo> queryNewsPage(String whereClause, String[] whereArgs, int offset, int limit) {
        // offset and limit are ints, so they can be concatenated into the clause directly. Order
        // is by sort ascending before the window is applied.
        return queryNewsOrdered(whereClause, whereArgs, "sort ASC LIMIT " + offset + ", " + limit);
    }

    /**
     * 读取排序的新闻
     *
     * @param whereClause 查询条件
     * @param whereArgs   查询参数
     * @param sortOrder   排序条件
     * @return 新闻数据集合
     * @see #queryNewsWithColumns(String[], String, String[], String)
     */
    public List<GoodsInfo> queryNewsOrdered(String whereClause, String[] whereArgs, String sortOrder) {
        // The sort>=0 prefix hides rows with a negative sort from every list built here.
        // whereClause must be a real condition, because a null would be joined as the text "null".
        return queryNewsWithColumns(null, "sort>=0 AND " + whereClause, whereArgs, sortOrder);
    }

    /**
     * 读取新闻集合
     *
     * @param projection    要查询的列
     * @param selection     查询条件
     * @param selectionArgs 查询参数
     * @param sortOrder     排序条件
     * @return 新闻数据集合
     */
    public List<GoodsInfo> queryNewsWithColumns(String[] projection, String selection,
                                                String[] selectionArgs, String sortOrder) {
        List<GoodsInfo> newsList = new ArrayList<GoodsInfo>();
        // A null projection returns all columns. A caller-supplied projection must still include
        // every column cursorToNews reads by name.
        Cursor cursor = mContext.getContentResolver().query(NewsUris.NEWS, projection, selection,
                selectionArgs, sortOrder);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                newsList.add(cursorToNews(cursor));
            }
            cursor.close();
        }

        return newsList;
    }

    /**
     * 根据给定的查询游标封装并返回新闻数据
     *
     * @param cursor 数据游标
     * @return 新闻数据
     */
    private GoodsInfo cursorToNews(Cursor cursor) {
        // Columns map onto unrelated-sounding GoodsInfo fields, and the write methods use the same
        // mapping, so a new column needs changes in both directions.
        GoodsInfo news = new GoodsInfo();
        news.setGoodsId(cursor.getLong(cursor.getColumnIndex("_id")));
        news.setGoodsName(cursor.getString(cursor.getColumnIndex("nid")));
        news.setCategoryId(cursor.getInt(cursor.getColumnIndex("type")));
        news.setCoverImage(cursor.getString(cursor.getColumnIndex("title")));
        news.setDetailUrl(cursor.getString(cursor.getColumnIndex("summary")));
        news.setSalePrice(cursor.getInt(cursor.getColumnIndex("list_type")));
        news.setMarketPrice(cursor.getInt(cursor.getColumnIndex("detail_type")));
        news.setStatus(cursor.getInt(cursor.getColumnIndex("is_focus")));
        news.setUnit(cursor.getString(cursor.getColumnIndex("icon")));
        news.setMinBuy(cursor.getInt(cursor.getColumnIndex("comment_num")));
        news.setMaxBuy(cursor.getInt(cursor.getColumnIndex("comment_id")));
        news.setSpecText(cursor.getString(cursor.getColumnIndex("content")));
        news.setKeywords(cursor.getString(cursor.getColumnIndex("source")));
        news.setShareUrl(cursor.getString(cursor.getColumnIndex("url")));
        news.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));
        // is_collect goes to score, is_read to sales and is_delete to views. updateCollectState
        // and updateReadState read the first two back from these fields.
        news.setScore(cursor.getInt(cursor.getColumnIndex("is_collect")));
        news.setSales(cursor.getInt(cursor.getColumnIndex("is_read")));
        news.setComments(cursor.getInt(cursor.getColumnIndex("sort")));
        news.setViews(cursor.getInt(cursor.getColumnIndex("is_delete")));
        news.setBrandId(cursor.getInt(cursor.getColumnIndex("iswhat")));
        // Attachments are loaded for every type, with one extra query per row.
        news.setSkus(loadAttachments(news.getGoodsId()));
        // Type 0 gets vote state and polls (stored as images), and type 1 gets vote state and
        // location. This matches saveVoteState, which saves for types 0 and 1, and saveLocation,
        // which saves for type 1. Other types load no extra rows.
        switch (news.getCategoryId()) {
            case 0:
                attachVoteState(news);
                news.setImages(loadPolls(news.getGoodsId()));
                break;
            case 1:
                attachVoteState(news);
                attachLocation(news);
                break;
            default:
                break;
        }

        return news;
    }

    /**
     * 根据给定的查询游标封装并返回新闻文章数据
     *
     * @param cursor 数据游标
     * @return 新闻文章数据
     */
    private CategoryInfo cursorToArticle(Cursor cursor) {
        CategoryInfo article = new CategoryInfo();
        // The article row id is kept in createTime and its news id in updateTime. createTime is
        // then used as the parent id for the article's topics.
        article.setCreateTime(cursor.getLong(cursor.getColumnIndex("_id")));
        article.setUpdateTime(cursor.getLong(cursor.getColumnIndex("news_id")));
        article.setCode(cursor.getString(cursor.getColumnIndex("title")));
        article.setName(cursor.getString(cursor.getColumnIndex("head_pic")));
        article.setDescription(cursor.getString(cursor.getColumnIndex("summary")));
        // This starts a nested load: listTopics calls cursorToTopic, which loads each topic's news
        // through cursorToNews.
        article.setChildren(listTopics(article.getCreateTime()));

        return article;
    }

    /**
     * 载入指定新闻下的附件集合
     *
     * @param newsId 新闻编号
     * @return 附件集合
     */
    private List<TradeRecord> loadAttachments(long newsId) {
        List<TradeRecord> attachments = new ArrayList<TradeRecord>();
        // An id of 0 or less returns an empty list without a query.
        if (newsId > 0) {
            Cursor cursor = mContext.getContentResolver().query(NewsUris.ATTACHMENT, null,
                    "news_id=?", new String[]{String.valueOf(newsId)},
                    "_id asc");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    attachments.add(cursorToAttachment(cursor));
                }
                cursor.close();
            }
        }

        return attachments;
    }

    /**
     * 根据给定的查询游标封装并返回新闻附件数据
     *
     * @param cursor 数据游标
     * @return 新闻附件数据
     */
    private TradeRecord cursorToAttachment(Cursor cursor) {
        TradeRecord attachment = new TradeRecord();
        // The row id goes to startTime, the owning news id to endTime, and the type, url, desc and
        // length columns to count, title, description and rank.
        attachment.setStartTime(cursor.getLong(cursor.getColumnIndex("_id")));
        attachment.setEndTime(cursor.getLong(cursor.getColumnIndex("news_id")));
        attachment.setCount(cursor.getInt(cursor.getColumnIndex("type")));
        attachment.setTitle(cursor.getString(cursor.getColumnIndex("url")));
        attachment.setDescription(cursor.getString(cursor.getColumnIndex("desc")));
        attachment.setRank(cursor.getInt(cursor.getColumnIndex("length")));

        return attachment;
    }

    /**
     * 保存新闻附件
     *
     * @param attachment 新闻附件数据
     */
    private void saveAttachment(TradeRecord attachment) {
        ContentValues values = new ContentValues();
        // endTime must already hold the owning news id, as saveAttachments sets it.
        values.put("news_id", attachment.getEndTime());
        values.put("type", attachment.getCount());
        values.put("url", attachment.getTitle());
        values.put("desc", attachment.getDescription());
        values.put("length", attachment.getRank());
        mContext.getContentResolver().insert(NewsUris.ATTACHMENT, values);
    }

    /**
     * 读取指定新闻下的轮序集合
     *
     * @param newsId 新闻编号
     * @return 轮序集合
     */
    private List<MediaItem> loadPolls(long newsId) {
        List<MediaItem> polls = new ArrayList<MediaItem>();
        // Polls come back in insertion order (_id ascending). An id of 0 or less gives an empty
        // list.
        if (newsId > 0) {
            Cursor cursor = mContext.getContentResolver().query(NewsUris.POLL, null, "news_id=?",
                    new String[]{String.valueOf(newsId)}, "_id asc");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    polls.add(cursorToPoll(cursor));
                }
                cursor.close();
            }
        }

        return polls;
    }

    /**
     * 根据给定的查询游标封装并返回新闻轮序数据
     *
     * @param cursor 数据游标
     * @return 新闻轮序数据
     */
    private MediaItem cursorToPoll(Cursor cursor) {
        MediaItem poll = new MediaItem();
        // The row id goes to createTime and news_id to updateTime. The name, content and
        // create_time columns go to url, title and size, the same mapping savePoll writes.
        poll.setCreateTime(cursor.getLong(cursor.getColumnIndex("_id")));
        poll.setUpdateTime(cursor.getLong(cursor.getColumnIndex("news_id")));
        poll.setUrl(cursor.getString(cursor.getColumnIndex("name")));
        poll.setTitle(cursor.getString(cursor.getColumnIndex("content")));
        poll.setSize(cursor.getLong(cursor.getColumnIndex("create_time")));
        return poll;
    }

    /**
     * 保存新闻轮序
     *
     * @param poll 新闻轮序数据
     */
    private void savePoll(MediaItem poll) {
        ContentValues values = new ContentValues();
        // updateTime must already hold the owning news id, as savePolls sets it.
        values.put("news_id", poll.getUpdateTime());
        values.put("name", poll.getUrl());
        values.put("content", poll.getTitle());
        values.put("create_time", poll.getSize());
        mContext.getContentResolver().insert(NewsUris.POLL, values);
    }

    /**
     * 保存主题
     *
     * @param topic 专题
     */
    private void saveTopic(ProjectInfo topic) {
        ContentValues values = new ContentValues();
        // topics_id is the parent article row id, or 0 for a standalone topic. cursorToTopic uses
        // that 0 to choose news type 4 instead of 3.
        values.put("topics_id", topic.getUpdateTime());
        values.put("name", topic.getName());
        values.put("type", topic.getStatus());
        values.put("cid", topic.getDescription());
        Uri uri = mContext.getContentResolver().insert(NewsUris.TOPIC, values);
        // The new topic row id becomes the category id of the relation rows written for the
        // topic's news.
        long topicId = ContentUris.parseId(uri);
        // The topic's news are stored with a relation to this topic row, which cursorToTopic reads.
        if (topic.getItems() != null) insertNewsListInCategory(topicId, topic.getItems());
    }

    /**
     * 保存新闻与分类的关系
     *
     * @param newsId     新闻编号
     * @param categoryId 分类编号
     */
    private void saveCategoryRelation(long newsId, long categoryId) {
        // Both ids must be positive. Category 0, the default for plain inserts, writes no relation
        // row.
        if (newsId > 0 && categoryId > 0) {
            ContentValues values = new ContentValues();
            values.put("news_id", newsId);
            values.put("category_id", categoryId);
            mContext.getContentResolver().insert(NewsUris.CATEGORY_RELATION, values);
        }
    }

    /**
     * 保存新闻文章及其专题集合
     *
     * @param article 新闻文章数据
     */
    public void saveArticle(CategoryInfo article) {
        ContentValues values = new ContentValues();
        // The article's updateTime carries the news id, which findArticle later looks up by.
        values.put("news_id", article.getUpdateTime());
        values.put("title", article.getCode());
        values.put("head_pic", article.getName());
        values.put("summary", article.getDescription());
        Uri uri = mContext.getContentResolver().insert(NewsUris.ARTICLE, values);
        long articleId = ContentUris.parseId(uri);
        // The new article row id becomes topics_id for each child topic, the same value
        // cursorToArticle passes to listTopics.
        saveTopics(articleId, article.getChildren());
    }

    /**
     * 根据给定的查询游标封装并返回专题数据
     *
     * @param cursor 数据游标
     * @return 专题数据
     */
    private ProjectInfo cursorToTopic(Cursor cursor) {
        ProjectInfo topic = new ProjectInfo();
        topic.setCreateTime(cursor.getLong(cursor.getColumnIndex("_id")));
        topic.setUpdateTime(cursor.getLong(cursor.getColumnIndex("topics_id")));
        topic.setName(cursor.getString(cursor.getColumnIndex("name")));
        topic.setStatus(cursor.getInt(cursor.getColumnIndex("type")));
        topic.setDescription(cursor.getString(cursor.getColumnIndex("cid")));
        // A topic with no parent article reads type-4 news, and one attached to an article reads
        // type-3 news. For example, a topic row with _id 7 and topics_id 12 loads type-3 news
        // related to category 7.
        int type = topic.getUpdateTime() == 0 ? 4 : 3;
        topic.setItems(loadNewsByTypeAndCategory(type, topic.getCreateTime()));

        return topic;
    }

    /**
     * 读取指定类型和分类的新闻
     *
     * @param type       新闻类型
     * @param categoryId 分类编号
     * @return 新闻集合
     */
    private List<GoodsInfo> loadNewsByTypeAndCategory(int type, long categoryId) {
        // The subquery reads the relation table by name, matching the news_id and category_id
        // columns that saveCategoryRelation writes. Negative-sort rows are excluded by
        // queryNewsOrdered, and results are ordered by sort ascending.
        return queryNewsOrdered("type=? AND _id IN (SELECT news_id FROM news_category_relations WHERE category_id=?)",
                new String[]{String.valueOf(type), String.valueOf(categoryId)}, "sort ASC");
    }

    /**
     * 根据给定的查询游标封装并返回新闻位置数据
     *
     * @param cursor 数据游标
     * @return 位置数据
     */
    private LocationInfo cursorToLocation(Cursor cursor) {
        LocationInfo location = new LocationInfo();
        // The label column fills the address, and news_id is kept in updateTime.
        location.setCreateTime(cursor.getLong(cursor.getColumnIndex("_id")));
        location.setUpdateTime(cursor.getLong(cursor.getColumnIndex("news_id")));
        location.setAddress(cursor.getString(cursor.getColumnIndex("label")));
        location.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
        location.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
        return location;
    }

    /**
     * 保存类型为1的新闻的位置
     *
     * @param news 新闻信息
     */
    private void saveLocation(GoodsInfo news) {
        // Only type-1 news have a location. The location object must be non-null, and it is linked
        // to the news id just assigned.
        if (news.getCategoryId() == 1) {
            LocationInfo location = news.getLocation();
            location.setUpdateTime(news.getGoodsId());
            ContentValues values = new ContentValues();
            values.put("news_id", location.getUpdateTime());
            values.put("label", location.getAddress());
            values.put("latitude", location.getLatitude());
            values.put("longitude", location.getLongitude());
            mContext.getContentResolver().insert(NewsUris.LOCATION, values);
        }
    }

    /**
     * 载入指定新闻的位置
     *
     * @param news 新闻信息
     */
    private void attachLocation(GoodsInfo news) {
        long newsId = news.getGoodsId();
        if (newsId > 0) {
            Cursor cursor = mContext.getContentResolver().query(NewsUris.LOCATION, null,
                    "news_id=?", new String[]{String.valueOf(newsId)},
                    "_id asc");
            if (cursor != null) {
                // Only the oldest location row (_id ascending) is attached if several exist for
                // the news.
                if (cursor.moveToFirst()) {
                    news.setLocation(cursorToLocation(cursor));
                }
                cursor.close();
            }
        }
    }

    /**
     * 读取指定新闻的投票状态
     *
     * @param news 新闻信息
     */
    private void attachVoteState(GoodsInfo news) {
        long newsId = news.getGoodsId();
        if (newsId > 0) {
            Cursor cursor = mContext.getContentResolver().query(NewsUris.VOTE_STATE, null,
                    "news_id=?", new String[]{String.valueOf(newsId)},
                    "_id asc");
            if (cursor != null) {
                // Reads progress, status and vote from the oldest row into weight, freight and
                // stockCount, the fields saveVoteState writes from.
                if (cursor.moveToFirst()) {
                    news.setWeight(cursor.getInt(cursor.getColumnIndex("progress")));
                    news.setFreight(cursor.getInt(cursor.getColumnIndex("status")));
                    news.setStockCount(cursor.getInt(cursor.getColumnIndex("vote")));
                }
                cursor.close();
            }
        }
    }

    /**
     * 保存类型为0或1的新闻的投票状态
     *
     * @param news 新闻信息
     */
    private void saveVoteState(GoodsInfo news) {
        // The types here match the cursorToNews cases that call attachVoteState.
        if (news.getCategoryId() == 0
                || news.getCategoryId() == 1) {
            ContentValues values = new ContentValues();
            values.put("news_id", news.getGoodsId());
            values.put("progress", news.getWeight());
            values.put("status", news.getFreight());
            values.put("vote", news.getStockCount());
            mContext.getContentResolver().insert(NewsUris.VOTE_STATE, values);
        }
    }

    /**
     * 清除指定新闻下的轮序
     *
     * @param newsId 新闻编号
     */
    private void deletePolls(long newsId) {
        // Called by savePolls before the new polls are inserted.
        mContext.getContentResolver().delete(NewsUris.POLL, "news_id=?",
                new String[]{String.valueOf(newsId)});
    }

    /**
     * 清除指定新闻下的附件
     *
     * @param newsId 新闻编号
     */
    private void deleteAttachments(long newsId) {
        // Called by saveAttachments before the new attachments are inserted.
        mContext.getContentResolver().delete(NewsUris.ATTACHMENT, "news_id=?",
                new String[]{String.valueOf(newsId)});
    }

    /**
     * 保存新闻下的轮序
     *
     * @param news 新闻信息
     */
    private void savePolls(GoodsInfo news) {
        List<MediaItem> polls = news.getImages();
        // A null or empty list keeps the stored polls. A non-empty list replaces them all.
        if (polls == null || polls.isEmpty()) {
            return;
        }

        deletePolls(news.getGoodsId());
        for (MediaItem poll : polls) {
            // updateTime carries the owning news id into the news_id column.
            poll.setUpdateTime(news.getGoodsId());
            savePoll(poll);
        }
    }

    /**
     * 保存评论
     *
     * @param comment 评论信息
     */
    private void saveComment(ProductDetail comment) {
        ContentValues values = new ContentValues();
        // cid comes from updateTime and scid from name. time comes from getPrice(), the value
        // listComments pages on and markCommentsDeleted orders by.
        values.put("cid", comment.getUpdateTime());
        values.put("scid", comment.getName());
        values.put("head", comment.getCode());
        values.put("nick", comment.getDescription());
        values.put("time", comment.getPrice());
        values.put("time_difference", comment.getCategory());
        values.put("content", comment.getImageUrl());
        // The delete and private flags come from getStock() and getSales(). A comment saved with 1
        // in either field is matched by purgeDeletedComments or by the private-comment methods.
        values.put("is_delete", comment.getStock());
        values.put("is_private", comment.getSales());
        mContext.getContentResolver().insert(NewsUris.COMMENT, values);
    }

    /**
     * 根据给定的查询游标封装并返回新闻评论数据
     *
     * @param cursor 数据游标
     * @return 新闻评论数据
     */
    private ProductDetail cursorToComment(Cursor cursor) {
        ProductDetail comment = new ProductDetail();
        comment.setCreateTime(cursor.getLong(cursor.getColumnIndex("_id")));
        comment.setUpdateTime(cursor.getLong(cursor.getColumnIndex("cid")));
        comment.setName(cursor.getString(cursor.getColumnIndex("scid")));
        comment.setCode(cursor.getString(cursor.getColumnIndex("head")));
        comment.setDescription(cursor.getString(cursor.getColumnIndex("nick")));
        comment.setPrice(cursor.getLong(cursor.getColumnIndex("time")));
        comment.setCategory(cursor.getString(cursor
                .getColumnIndex("time_difference")));
        comment.setImageUrl(cursor.getString(cursor.getColumnIndex("content")));
        // news_id and news_title are not written by saveComment, so the comment cursor must still
        // supply them, because every column here is read by name.
        comment.setExpireTime(cursor.getLong(cursor.getColumnIndex("news_id")));
        comment.setBrand(cursor.getString(cursor.getColumnIndex("news_title")));
        return comment;
    }
}
