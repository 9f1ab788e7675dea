/*
 * Stand-in for the Tencent search SDK's reverse-geocode reply
 * (com.tencent.lbssearch.object.result.Geo2AddressResultObject).
 */
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;

import java.util.List;

public class Geo2AddressResultObject extends BaseObject {
	public ReverseAddressResult result;

	public static class ReverseAddressResult {
		/** nearby places, nearest first */
		public List<Poi> pois;

		public static class Poi {
			public String title;
			public String address;
			/** metres from the queried location */
			public float _distance;
		}
	}
}
