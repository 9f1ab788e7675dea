/*
 * Stand-in for the Tencent location SDK (com.tencent.map.geolocation.TencentLocationManager): no
 * location device is read; the location set below is reported on the main thread, at once and then
 * every request interval, until removeUpdates.
 */
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TencentLocationManager {
	/** The device's location, a setting (system properties tencent.location.latitude/longitude). */
	public static double latitude = Double.parseDouble(System.getProperty("tencent.location.latitude", "39.9087"));
	public static double longitude = Double.parseDouble(System.getProperty("tencent.location.longitude", "116.3975"));

	private static TencentLocationManager instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<TencentLocationListener, Runnable> updates = new HashMap<TencentLocationListener, Runnable>();

	public static synchronized TencentLocationManager getInstance(Context context) {
		if (instance == null) {
			instance = new TencentLocationManager();
		}
		return instance;
	}

	/** Returns 0 (started). */
	public int requestLocationUpdates(final TencentLocationRequest request, final TencentLocationListener listener) {
		removeUpdates(listener);
		Runnable report = new Runnable() {
			public void run() {
				handler.postDelayed(this, request.interval);
				// The error is always 0 with reason "OK"; the SDK also reports failed fixes here.
				listener.onLocationChanged(new TencentLocation(latitude, longitude), 0, "OK");
			}
		};
		updates.put(listener, report);
		handler.post(report);
		// Always 0 here; the SDK returns non-zero when it cannot start.
		return 0;
	}

	public void removeUpdates(TencentLocationListener listener) {
		Runnable report = updates.remove(listener);
		if (report != null) {
			handler.removeCallbacks(report);
		}
	}
}
