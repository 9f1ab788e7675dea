package com.privoro.dao;

import android.content.Context;
import android.database.Cursor;

/**
 * @note
 * 所有和数据库交互的类都应该继承该类，dao实现了
 *  一、对不同类型的数据进行转换
 *  二、根据token查询后回调
 */
public abstract class BaseDao {
    protected Context mContext;
    protected DaoQueryHandler queryHandler;
    protected DaoConfig config;

    /**
     * @param config 异步查询的回调配置，如果为null，则说明采用dao单独实现，否则采用DaoConfig通用回调实现
     */
    public BaseDao(Context context, DaoConfig config) {
        if (context == null)
            throw new NullPointerException("can not create dao with null context.");
        // Application context, so the dao never holds an Activity alive.
        this.mContext = context.getApplicationContext();
        this.config = config;
        // Without a config, queryHandler stays null and the subclass does its own callbacks.
        if (config != null)
            queryHandler = new DaoQueryHandler(this, this.mContext.getContentResolver());
    }

    /**
     * 转换异步查询获取的数据
     */
    protected abstract Object onQueryComplete(int token, Object cookie, Cursor cursor);
}
