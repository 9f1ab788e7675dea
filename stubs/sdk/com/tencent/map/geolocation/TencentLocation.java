/*
 * Stand-in for the Tencent location SDK's location fix (com.tencent.map.geolocation.TencentLocation).
 */
package com.tencent.map.geolocation;

/**
 * Only the coordinates are kept; the SDK's fix also gives accuracy, address and provider.
 */
public class TencentLocation {
	private final double latitude;
	private final double longitude;

	TencentLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
