/*
 * Stand-in for the Tencent search SDK's reverse-geocode query
 * (com.tencent.lbssearch.object.param.Geo2AddressParam).
 */
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

public class Geo2AddressParam {
	public Location loc;
	/** whether nearby places are wanted */
	public boolean poi;

	public Geo2AddressParam location(Location location) {
		loc = location;
		return this;
	}

	public Geo2AddressParam get_poi(boolean getPoi) {
		poi = getPoi;
		return this;
	}
}
