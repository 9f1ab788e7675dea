/*
 * Stand-in for the Tencent search SDK's coordinates (com.tencent.lbssearch.object.Location).
 */
package com.tencent.lbssearch.object;

public class Location {
	public float lat;
	public float lng;
}
