/*
 * Handles the reply to a single attachment upload. On success it reads the attachment type and id
 * from the JSON data object, records them on the activity and appends them. It then signals the
 * activity's handler to upload the next attachment or to save the report. An HTTP failure or
 * malformed JSON shows the failed result instead, and no further message is sent.
 */
package com.privoro.ui;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ReportInfoResponseHandler extends AsyncHttpResponseHandler {
    final ToReportActivity owner;

    ReportInfoResponseHandler(ToReportActivity activity) {
        owner = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
        owner.displayResult(false);
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
        super.onSuccess(statusCode, headers, body);
        try {
            String jsonStr = new String(body, "UTF-8");

            JSONObject json = new JSONObject(jsonStr);
            // data.type and data.aid go to appendAttachment. A reply without them fails the report.
            JSONObject data = json.getJSONObject("data");
            owner.attachmentType = data.getString("type");
            owner.attachmentId = data.getString("aid");
            owner.appendAttachment(owner.attachmentType, owner.attachmentId);
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        } catch (JSONException ex) {
            ex.printStackTrace();
            owner.displayResult(false);
            return;
        }

        // The last index sends 4 to save the report, any other sends 3, e.g. with 3 attachments
        // index 2 sends 4.
        if (owner.uploadIndex == owner.attachmentPaths.size() - 1) {
            owner.sendHandlerMessage(4);
        } else {
            owner.sendHandlerMessage(3);
        }
    }
}
