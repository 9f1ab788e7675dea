/*
 * Carries one request: type picks the dispatcher branch, params holds a POST body or id lists,
 * values holds query fields, and listener receives the reply.
 */
package com.privoro.api;

import android.content.ContentValues;

import com.privoro.d.response.AbstractRequestCallback;

public class RequestTask {

  public int type;

  public Object params;

  public AbstractRequestCallback listener;

  public RequestTask(int type, Object params, AbstractRequestCallback listener) {
    this.type = type;
    this.params = params;
    this.listener = listener;
  }

  public ContentValues values;
}
