/*
 * Runs on a Handler's thread and passes one stored success flag and result to the owner's
 * RequestCallback.
 */
package com.privoro.d.response;

/**
 * The Callback notifier.
 */
class CallbackNotifier implements Runnable {
    final AbstractRequestCallback owner;
    private final boolean success;
    private final Object result;

    CallbackNotifier(AbstractRequestCallback abstractRequestCallback,boolean success, Object result){
        this.owner = abstractRequestCallback;
        this.success = success;
        this.result = result;
    }

    @Override
    public void run() {
        // Reads the owner's callback when it runs, not when this notifier was built.
        owner.callback.onResult(this.success,this.result);
    }
}
