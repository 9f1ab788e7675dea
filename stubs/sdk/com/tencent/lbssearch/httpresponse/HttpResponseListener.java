/*
 * Stand-in for the Tencent search SDK's reply listener
 * (com.tencent.lbssearch.httpresponse.HttpResponseListener).
 */
package com.tencent.lbssearch.httpresponse;

public interface HttpResponseListener {
	void onSuccess(int statusCode, BaseObject object);

	void onFailure(int statusCode, String responseString, Throwable throwable);
}
