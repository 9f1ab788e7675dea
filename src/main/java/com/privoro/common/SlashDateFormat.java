/*
 * Gives each thread its own year/month/day hour:minute SimpleDateFormat, so no formatter instance
 * is shared between threads.
 */
package com.privoro.common;

import java.text.SimpleDateFormat;

class SlashDateFormat extends ThreadLocal {
	 
	protected SimpleDateFormat createFormatter() {
		return new SimpleDateFormat("yyyy/MM/dd HH:mm");
    }

    @Override
	protected Object initialValue() {
        return createFormatter();
    }
}
