/*
 * Lazily creates one background HandlerThread and a RequestDispatcher bound to its looper. It then
 * queues each task as a Message, so requests are dispatched one at a time in the order they were
 * sent.
 */
package com.privoro.api;

import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.loopj.android.http.AsyncHttpClient;
import com.privoro.AppContext;

public class RequestSender {

  private static RequestSender instance;

  private HandlerThread senderThread = new HandlerThread("sender thread", Process.THREAD_PRIORITY_BACKGROUND);

  AsyncHttpClient httpClient;

  private RequestDispatcher dispatcher;

  private RequestSender() {
    // The thread must be started before getLooper, which waits until the looper exists.
    senderThread.start();
    dispatcher = new RequestDispatcher(this, senderThread.getLooper());
    httpClient = AppContext.getHttpClient();
  }

  public static synchronized RequestSender getInstance() {
    if (instance == null) {
      instance = new RequestSender();
    }
    return instance;
  }

  public static void send(RequestTask task) {
    Message msg = Message.obtain();
    msg.obj = task;
    getInstance().dispatcher.sendMessage(msg);
  }

}
