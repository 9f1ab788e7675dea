/*
 * Stand-in for the Tencent map SDK's point type (com.tencent.mapsdk.raster.model.GeoPoint); only
 * named by an unused field.
 */
package com.tencent.mapsdk.raster.model;

/**
 * Empty here; the SDK's GeoPoint holds latitude and longitude in microdegrees.
 */
public class GeoPoint {
}
