/*
 * On a fling over the map, sends message 2 to the activity's handler, copies the current map
 * centre into the activity's latitude and longitude, then runs searchNearbyPlaces with them.
 */
package com.privoro.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.tencent.mapsdk.raster.model.LatLng;

class MapFlingListener extends GestureDetector.SimpleOnGestureListener {
	final LocationActivity activity;

	MapFlingListener(LocationActivity a) {
		super();
		activity = a;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		activity.handler.sendEmptyMessage(2);

		LatLng latLng = activity.map.getMapCenter();
		activity.latitude = latLng.getLatitude();
		activity.longitude = latLng.getLongitude();

		activity.searchNearbyPlaces();

		return super.onFling(e1, e2, velocityX, velocityY);
	}

}
