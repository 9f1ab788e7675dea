/*
 * Formats and parses dates with a new SimpleDateFormat on every call, so no formatter is shared
 * between calls; a string that fails to parse yields null.
 */
package com.privoro.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	
	public static String formatTime(long time) {
		SimpleDateFormat sDateFormat    =   new  SimpleDateFormat("MM-dd HH:mm");
		String date = sDateFormat.format(new Date(time));

		return date;
	}
	
	public static Date parseDefaultDate(String strDate) {
		return parseDate(strDate, "yyyy-MM-dd HH:mm:ss");
	}
	
	public static Date parseDate(String strDate, String format) {
		Date date = null;
		SimpleDateFormat sDateFormat = new SimpleDateFormat(format);
		try {
			date = sDateFormat.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;
	}
}
