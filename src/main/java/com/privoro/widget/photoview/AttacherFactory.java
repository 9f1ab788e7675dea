package com.privoro.widget.photoview;

import android.content.Context;
import android.os.Build;

public final class AttacherFactory {

	public static Attacher create(Context context, AttacherListener listener) {
		Attacher attacher;
		// Picks by API level: below 5 basic, below 8 scroll, otherwise fling.
		int version = Build.VERSION.SDK_INT;
		if (version < Build.VERSION_CODES.ECLAIR) {
			attacher = new BasicAttacher(context);
		} else if (version < Build.VERSION_CODES.FROYO) {
			attacher = new ScrollAttacher(context);
		} else {
			attacher = new FlingAttacher(context);
		}
		attacher.setListener(listener);
		return attacher;
	}
}
