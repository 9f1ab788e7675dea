package com.privoro.image;

import android.graphics.Bitmap;

import com.b.a.b.f_2;

public final class ImageOptions {

	/**
	 * Every call builds a new options object, and the same stubId is passed to three of its
	 * setters.
	 */
	public static f_2 createOptions(int stubId) {
		return new f_2().b(true).c(true)
				.a(Bitmap.Config.RGB_565).a(true)
				.d(true).a(stubId).c(stubId).b(stubId);
	}
	
}
