/*
 * Stand-in for the Tencent map SDK's internal Google tile provider (obfuscated
 * com.tencent.mapsdk.a.f.b.b_2), built by c; this stand-in draws no tiles.
 */
package com.tencent.mapsdk.a.f.b;

import com.tencent.mapsdk.raster.model.TileProvider;

class b_2 implements TileProvider {
	/** tile scale: 2 on dense screens */
	final int a;

	b_2(int factor) {
		a = factor;
	}
}
