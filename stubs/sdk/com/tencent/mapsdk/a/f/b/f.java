/*
 * Stand-in for the Tencent map SDK's internal traffic tile provider (obfuscated
 * com.tencent.mapsdk.a.f.b.f), built by c; this stand-in draws no tiles.
 */
package com.tencent.mapsdk.a.f.b;

import com.tencent.mapsdk.raster.model.TileProvider;

class f implements TileProvider {
	/** tile scale: 2 on dense screens */
	final int a;

	f(int factor) {
		a = factor;
	}
}
