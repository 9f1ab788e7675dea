/*
 * Stand-in for the Tencent map SDK's internal map config (obfuscated com.tencent.mapsdk.a.d.e),
 * named by com.tencent.mapsdk.a.f.b.c: f().a() is the screen scale.
 */
package com.tencent.mapsdk.a.d;

public class e {
	private final a b;

	public e(int scale) {
		b = new a(scale);
	}

	public a f() {
		return b;
	}

	public static class a {
		private final int c;

		a(int scale) {
			c = scale;
		}

		public int a() {
			return c;
		}
	}
}
