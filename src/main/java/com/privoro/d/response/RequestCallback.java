package com.privoro.d.response;

/**
 * Receives the result of a request handled by an {@link AbstractRequestCallback}.
 */
public interface RequestCallback {
    /**
     * Called once per response, also when the request failed.
     * @param success true for a successful response, false for a failed one.
     * @param data the parsed data, or null if it could not be parsed.
     */
    public void onResult(boolean success,Object data);
}
