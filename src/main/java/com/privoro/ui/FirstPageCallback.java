/*
 * Receives the first-page network result started by tryLoadFirst. It replaces the adapter's rows
 * with that result and lets onDataLoaded update the list and footer.
 */
package com.privoro.ui;

import com.privoro.d.response.RequestCallback;
import com.privoro.log.AppLogger;
import com.privoro.model.ProductDetail;

import java.util.List;

class FirstPageCallback implements RequestCallback {
    final ReportDetailCommentFragment fragment;

    FirstPageCallback(ReportDetailCommentFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onResult(boolean result, Object sender) {
        int countInc = 0;
        AppLogger.debug("ReportDetailCommentFragment",
                "jsm result = " + result + " object = "
                        + (sender != null));
        // A false result leaves everything unchanged. A true result whose sender is not a list
        // clears the adapter, because setItems then receives null.
        if (result) {
            List<ProductDetail> data = null;
            if (sender instanceof List<?>) {
                data = (List<ProductDetail>) sender;
            }
            fragment.adapter.setItems(data);
            if (data != null && !data.isEmpty()) {
                countInc = data.size();
            }
            fragment.onDataLoaded(countInc);
        }
    }
}
