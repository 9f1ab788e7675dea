/*
 * Stand-in for the Tencent map SDK's internal map-type enum (obfuscated com.tencent.mapsdk.a.f.a$a),
 * named by com.tencent.mapsdk.a.f.b.c.
 */
package com.tencent.mapsdk.a.f;

public enum a$a {
	TENCENT, GOOGLE, SATELLITE, TRAFFIC
}
