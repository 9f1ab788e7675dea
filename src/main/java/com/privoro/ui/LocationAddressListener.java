/*
 * Handles reverse-geocoding replies for the report screen. A failure shows a short error toast. On
 * success, the title of the first nearby place is shown in the location text and stored as the
 * place. A null reply changes nothing.
 */
package com.privoro.ui;

import android.widget.Toast;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.privoro.R;
import com.privoro.common.AppUtils;

class LocationAddressListener implements HttpResponseListener {
    final ToReportActivity owner;

    LocationAddressListener(ToReportActivity activity) {
        owner = activity;
    }

    @Override
    public void onFailure(int i, String s, Throwable throwable) {
        Toast.makeText(owner.context, AppUtils.getString(owner.context, R.string.get_loc_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int i, BaseObject o) {
        if (o != null) {
            Geo2AddressResultObject obj = (Geo2AddressResultObject) o;
            // With no nearby place, any place already shown stays.
            if (obj.result.pois.isEmpty()) {
                return;
            }
            String placeName = obj.result.pois.get(0).title;
            owner.locText.setText(placeName);
            // place is a static field, so every ToReportActivity instance shares this value.
            ToReportActivity.place = placeName;
        }
    }
}
