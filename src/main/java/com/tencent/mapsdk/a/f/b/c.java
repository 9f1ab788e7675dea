/*
 * Returns one TileProvider per a$a value, building it on the first request for that value and
 * caching it in a static WeakHashMap.
 */
package com.tencent.mapsdk.a.f.b;

import com.tencent.mapsdk.a.f.a$a;
import com.tencent.mapsdk.raster.model.TileProvider;

import java.util.Map;
import java.util.WeakHashMap;

public final class c {
  private static Map<a$a, TileProvider> a = new WeakHashMap();

  public static TileProvider a(com.tencent.mapsdk.a.d.e config, a$a type) {
    // factor is 2 when config.f().a() is above 1 and 1 otherwise; it is used only when a provider
    // is built, so a cached provider keeps the factor of its first request.
    int factor = 1;
    if (config.f().a() > 1) {
      factor = 2;
    }
    TileProvider provider = a.get(type);
    if (provider == null) {
      switch (type) {
        case TENCENT:
          provider = new e(factor);
          break;
        case GOOGLE:
          provider = new b_2(factor);
          break;
        case SATELLITE:
          provider = new d(factor);
          break;
        case TRAFFIC:
          provider = new f(factor);
          break;
        // Values not listed above return null and are not cached.
        default:
          return null;
      }
      a.put(type, provider);
    }


    return provider;
  }
}
