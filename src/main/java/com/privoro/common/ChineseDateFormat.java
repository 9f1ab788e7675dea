/*
 * Gives each thread its own year-month-day SimpleDateFormat, because one SimpleDateFormat instance
 * cannot be shared across threads.
 */
package com.privoro.common;

import java.text.SimpleDateFormat;

class ChineseDateFormat extends ThreadLocal {
	 
	protected SimpleDateFormat createFormatter() {
		return new SimpleDateFormat("yyyy年MM月dd日");
    }

    @Override
	protected Object initialValue() {
        return createFormatter();
    }
}
