package com.privoro.d.response;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.privoro.log.AppLogger;
import com.privoro.log.ResponseTextFixer;

/**
 * Response handler that turns the JSON body of a request into a result object
 * and hands it to a {@link RequestCallback}.
 *
 * Every response, successful or failed, notifies the callback exactly once,
 * through a Handler when one could be created.
 */
public abstract class AbstractRequestCallback extends AsyncHttpResponseHandler{
    /**
     * Null when neither the current thread nor the given context yields a Looper; results then
     * reach the callback on the calling thread.
     */
    private Handler handler;
    /**
     * Requests waiting for their answer. The library's handler holds its response handler only
     * weakly, so a parser nothing else holds could be collected and its answer dropped.
     */
    private static final Set<AbstractRequestCallback> pending =
            Collections.synchronizedSet(new HashSet<AbstractRequestCallback>());
    protected int requestCode;
    RequestCallback callback;
    protected Context context;
    public AbstractRequestCallback(Context context, final int requestCode, RequestCallback callback) {
        super();
        pending.add(this);
        this.callback = callback;
        this.requestCode = requestCode;
        if (context!=null) {
            // Only the application context is kept, so this handler does not hold an Activity. A
            // null context leaves the field null.
            this.context = context.getApplicationContext();
        }
        // new Handler() fails on a thread without a Looper; fall back to the main looper
        try {
            handler = new Handler();
        }catch(Exception e) {
            AppLogger.error(AbstractRequestCallback.class.getSimpleName(),e.toString());
            handler = null;
        }
        if (handler==null && context!=null)
        try {
            handler = new Handler(context.getMainLooper());
        }catch(Exception e) {
            AppLogger.error(AbstractRequestCallback.class.getSimpleName(),e.toString());
            handler = null;
        }
    }

    /**
     * Builds the failure result. It always receives the fixed object {"errorCode":"error"} and
     * never the server's response body.
     */
    public abstract Object parseError(int requestCode,JSONObject obj);

    /**
     * Builds the success result. If this throws JSONException, the callback still gets status
     * true, with null data.
     */
    public abstract Object parseSuccess(int requestCode,JSONObject obj) throws JSONException;

    /**
     * Posts to the handler when there is one, otherwise calls the callback directly. A null
     * callback drops the result with only a warning.
     */
    private void deliverResult(boolean status,Object data) {
        if (callback == null) {
            Log.w(AbstractRequestCallback.class.getSimpleName(),"the callback is null");
            return;
        }

        if (handler == null) {
            callback.onResult(status,data);
        } else {
            handler.post(new CallbackNotifier(this, status, data));
        }
    }

    @Override
    public void onFinish() {
        pending.remove(this);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error){
        super.onFailure(statusCode,headers,responseBody,error);
        Object data = null;
        try {
            AppLogger.debug("AbstractRequestCallback", "jsm error = " + statusCode);
            AppLogger.debug("AbstractRequestCallback", "jsm error = " + headers);
            AppLogger.debug("AbstractRequestCallback", "jsm error = " + responseBody);
            AppLogger.debug("AbstractRequestCallback", "jsm error = " + error);
            AppLogger.debug("AbstractRequestCallback", "jsm error = " + "error");
            JSONObject json=new JSONObject();
            // Status code, headers, body and error are only logged, so every failure reaches
            // parseError as this same object.
            json.put("errorCode","error");
            data = parseError(requestCode,json);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            // the callback is always notified, with null data if parsing failed
            deliverResult(false,data);
        }

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody){
        super.onSuccess(statusCode, headers, responseBody);
        String content=null;
        try {
            content=new String(responseBody != null ? responseBody : new byte[0],"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // This parse only checks the body. On JSONException the text goes through
        // ResponseTextFixer and stripping before the real parse in finally.
        try {
            new JSONObject(content);
        }
        catch(JSONException e)
        {
            try {
                content = ResponseTextFixer.fix(content);//fixed string format
                // Stripping also changes text inside JSON string values. Each pair of spaces is
                // removed, so "a" plus three spaces plus "b" becomes "a b".
                content = content.replace("  ","");
                content = content.replace("\r","");
                content = content.replace("\n","");
                content = content.replace("\t","");
                content = content.replace("\0","");

            }
            catch(Exception fixException) {  fixException.printStackTrace();  }
            e.printStackTrace();

        }
        finally
        {
            Object data = null;
            try {
                data = parseSuccess(requestCode,new JSONObject(content));
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // The status is true even when parsing failed, so callers tell the two cases apart
                // only by null data.
                deliverResult(true, data);
            }
        }

    }

}
