/*
 * Completes a pull-down refresh of ReportDetailCommentFragment's comments. On success the returned
 * list replaces the adapter's rows, and its size goes to onRefreshDone. On failure neither the
 * adapter nor the fragment is called.
 */
package com.privoro.ui;

import com.privoro.d.response.RequestCallback;
import com.privoro.log.AppLogger;
import com.privoro.model.ProductDetail;

import java.util.List;

class ReportCommentRefreshCallback implements RequestCallback {
    final ReportDetailCommentFragment fragment;

    ReportCommentRefreshCallback(ReportDetailCommentFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onResult(boolean result, Object sender) {
        // Stays 0 unless the success carried a non-empty list.
        int countInc = 0;
        AppLogger.debug("ReportDetailCommentFragment",
                "jsm result = " + result + " object = "
                        + (sender != null));
        // On failure loadState stays 2, so later pulls and scrolls fall back to the database.
        if (result) {
            List<ProductDetail> comments = null;

            if (sender instanceof List<?>) {
                // Only a List is accepted. Any other sender, including null, leaves comments null.
                comments = (List<ProductDetail>) sender;
            }
            // Replaces every row. A result that is not a list empties the adapter.
            fragment.adapter.setItems(comments);
            if (comments != null && !comments.isEmpty()) {
                countInc = comments.size();
            }
            // onRefreshDone receives 0 for a null or empty result, and the list size otherwise.
            fragment.onRefreshDone(countInc);
        }
    }
}
