/*
 * Receives location fixes for the report screen and stores the longitude and latitude on the
 * activity. It then starts a reverse-geocode lookup that asks for nearby places, and the reply
 * goes to the activity's searchListener. Null fixes are ignored, and status updates are only
 * logged.
 */
package com.privoro.ui;

import android.util.Log;

import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;

class LocationListener implements TencentLocationListener {

    final ToReportActivity owner;

    LocationListener(ToReportActivity activity) {
        owner = activity;
    }

    @Override
    public void onLocationChanged(TencentLocation location, int code, String reason) {
        if (location != null) {

            owner.longitude = location.getLongitude();  // 经度
            owner.latitude = location.getLatitude(); // 纬度

            Location queryLocation = new Location();
            // The query location uses floats, so the double coordinates are narrowed and lose any
            // digits beyond float precision.
            queryLocation.lat = (float) location.getLatitude();
            queryLocation.lng = (float) location.getLongitude();

            Geo2AddressParam param = new Geo2AddressParam().location(queryLocation).get_poi(true);
            owner.tencentSearch.geo2address(param, owner.searchListener);
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
        Log.d("123456", "onStatusUpdate");
    }
}
