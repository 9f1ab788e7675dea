/*
 * Stand-in for the Tencent location SDK's request (com.tencent.map.geolocation.TencentLocationRequest).
 */
package com.tencent.map.geolocation;

/**
 * Only the interval is kept; the SDK's request also sets a request level.
 */
public class TencentLocationRequest {
	/** ms between fixes */
	long interval = 10000;

	public static TencentLocationRequest create() {
		return new TencentLocationRequest();
	}

	public TencentLocationRequest setInterval(long interval) {
		this.interval = interval;
		return this;
	}
}
