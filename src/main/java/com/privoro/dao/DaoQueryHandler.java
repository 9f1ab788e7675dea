/*
 * Forwards each AsyncQueryHandler completion to the owning dao's DaoConfig, passing the same token
 * and cookie. Queries go through the dao's onQueryComplete first, so the config sees converted
 * data. BaseDao creates this handler only when a config exists.
 */
package com.privoro.dao;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

/**
 * 
 * 通用的异步数据库操作回调
 *
 */
class DaoQueryHandler extends AsyncQueryHandler{
    final BaseDao dao;

    public DaoQueryHandler(BaseDao dao, ContentResolver cr) {
        super(cr);
        this.dao = dao;
    }

    @Override
    protected void onDeleteComplete(int token, Object cookie, int result) {
        super.onDeleteComplete(token, cookie, result);
        // The check runs on every callback: BaseDao builds this handler only with a non-null
        // config, but the config field is not final.
        if (dao.config != null)
        	dao.config.delete(token, cookie, result);
    }

    @Override
    protected void onInsertComplete(int token, Object cookie, Uri uri) {
        super.onInsertComplete(token, cookie, uri);
        if (dao.config != null)
        	dao.config.insert(token, cookie, uri);
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        super.onQueryComplete(token, cookie, cursor);
        if (dao.config != null){
        	// Config receives onQueryComplete's result, never the raw cursor, which is not closed here;
        	// onQueryComplete may get a null cursor.
        	Object retObj = dao.onQueryComplete(token, cookie, cursor);
        	// The token and cookie given to the starting call come back unchanged, letting callers
        	// match results to requests.
        	dao.config.query(token, cookie, retObj);
        }
        	
    }

    @Override
    protected void onUpdateComplete(int token, Object cookie, int result) {
        super.onUpdateComplete(token, cookie, result);
        if (dao.config != null)
        	dao.config.update(token, cookie, result);
    }
}
