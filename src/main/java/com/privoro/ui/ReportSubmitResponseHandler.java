/*
 * Handles the reply to the report save request. A sys_param.ret_code of "0" means success. The
 * success result is shown, and a custom analytics event is sent through StatService with
 * properties that mark which media kinds the report had. The static image state is then cleared.
 * Any other code, an HTTP failure, or any exception while reading the reply shows the failed
 * result.
 */
package com.privoro.ui;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tencent.stat.StatService;

import java.util.Properties;

import org.apache.http.Header;
import org.json.JSONObject;

class ReportSubmitResponseHandler extends AsyncHttpResponseHandler {
    final ToReportActivity owner;

    ReportSubmitResponseHandler(ToReportActivity activity) {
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
            JSONObject syParaObj = json.getJSONObject("sys_param");
            String retCode = syParaObj.getString("ret_code");

            // ret_code is compared as a string, and only exactly "0" counts as success.
            if (retCode.equals("0")) {
                owner.displayResult(true);
                // The property values are fixed labels. Only the presence of the image, video and
                // audio keys varies. For example, a report with 2 images and no video or audio
                // sends report_title, report_text and report_image.
                Properties prop = new Properties();
                // 报料标题
                prop.setProperty("report_title", "报料标题");
                // 报料文字描述
                prop.setProperty("report_text", "报料文字内容");
                // 有无图片类型
                if (ToReportActivity.imgCount != 0) {
                    prop.setProperty("report_image", "图片类型");
                }

                // 有无视频类型
                if (owner.videoCount != 0) {
                    prop.setProperty("report_video", "视频类型");
                }
                // 有无音频类型
                if (owner.audioCount != 0) {
                    prop.setProperty("report_audio", "音频类型");
                }

                StatService.trackCustomKVEvent(owner.context, "60020", prop);

                ToReportActivity.imgCount = 0;
                ToReportActivity.imgPaths.clear();
            } else {
                owner.displayResult(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            owner.displayResult(false);
        }
    }
}
