/*
 * Only passes the context to NewsDao; every read goes through NewsDao's own methods.
 */
package com.privoro.dao;

import android.content.Context;

/**
 * Reads subject articles; the same store as NewsDao (see NewsDao#findArticle).
 */
public class ArticleDao extends NewsDao {

    public ArticleDao(Context context) {
        super(context);
    }
}
