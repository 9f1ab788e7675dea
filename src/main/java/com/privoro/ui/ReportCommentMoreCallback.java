/*
 * Completes a load-more request for ReportDetailCommentFragment's comment list. On success it
 * appends the returned page to the fragment's adapter and reports the page size through
 * onLoadMoreDone. On failure neither the adapter nor the fragment is called.
 */
package com.privoro.ui;

import com.privoro.d.response.RequestCallback;
import com.privoro.log.AppLogger;
import com.privoro.model.ProductDetail;

import java.util.List;

class ReportCommentMoreCallback implements RequestCallback {
    final ReportDetailCommentFragment fragment;

    ReportCommentMoreCallback(ReportDetailCommentFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onResult(boolean result, Object sender) {
        // Number of comments that arrived. It stays 0 unless a non-empty list came back.
        int countInc = 0;
        AppLogger.debug("ReportDetailCommentFragment",
                "jsm result = " + result + " object = "
                        + (sender != null));
        // On failure loadState stays 3, so later attempts fall back to the database.
        if (result) {
            List<ProductDetail> comments = null;

            // Only a List is accepted. Any other sender, including null, leaves comments null.
            if (sender instanceof List<?>) {
                comments = (List<ProductDetail>) sender;
            }
            // A null or empty page keeps the existing rows. countInc then stays 0 and the footer
            // switches to "all data shown".
            fragment.adapter.appendItems(comments);
            if (comments != null && !comments.isEmpty()) {
                // For example, a page of 20 comments gives countInc 20.
                countInc = comments.size();
            }
            fragment.onLoadMoreDone(countInc);
        }
    }
}
