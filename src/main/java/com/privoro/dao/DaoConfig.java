/*
 * Callbacks for finished asynchronous operations; query receives the dao's converted result, not a
 * cursor.
 */
package com.privoro.dao;

import android.net.Uri;

public interface DaoConfig {
	public void query(int token, Object cookie, Object retObj);
	public void update(int token, Object cookie, int result);
	public void insert(int token, Object cookie, Uri uri);
	public void delete(int token, Object cookie, int result);
}
