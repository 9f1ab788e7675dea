/*
 * Stand-in for the Tencent map SDK's tile source type (com.tencent.mapsdk.raster.model.TileProvider),
 * named by com.tencent.mapsdk.a.f.b.c; this stand-in draws no tiles.
 */
package com.tencent.mapsdk.raster.model;

public interface TileProvider {
}
