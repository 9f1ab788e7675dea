/*
 * Stand-in for the Tencent map SDK's internal Tencent tile provider (obfuscated
 * com.tencent.mapsdk.a.f.b.e), built by c; this stand-in draws no tiles.
 */
package com.tencent.mapsdk.a.f.b;

import com.tencent.mapsdk.raster.model.TileProvider;

class e implements TileProvider {
	/** tile scale: 2 on dense screens */
	final int a;

	e(int factor) {
		a = factor;
	}
}
