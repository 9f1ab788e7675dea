/*
 * Stand-in for the Tencent map SDK's internal satellite tile provider (obfuscated
 * com.tencent.mapsdk.a.f.b.d), built by c; this stand-in draws no tiles.
 */
package com.tencent.mapsdk.a.f.b;

import com.tencent.mapsdk.raster.model.TileProvider;

class d implements TileProvider {
	/** tile scale: 2 on dense screens */
	final int a;

	d(int factor) {
		a = factor;
	}
}
