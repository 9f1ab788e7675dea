/*
 * Formats timestamps with the platform's locale-aware date formatting, and maps a report's numeric
 * server fields to fixed label strings. The two time entry points share one format, so a refresh
 * label and a creation time look the same. The three status methods cover the main status, the
 * handled sub-state and the closed sub-state.
 */
package com.privoro.util;

import android.content.Context;
import android.text.format.DateUtils;

/**
 * Time labels (pull-to-refresh "last updated", creation time) and report status texts.
 * com.privoro.log.TimeFormatter is the same class under another name.
 */
public class TimeFormatter {

	public static String formatTime(long time, Context context) {
		// time is in epoch milliseconds. The flags show both the date and the clock time, with
		// abbreviated month and weekday names.
		return DateUtils.formatDateTime(context, time,
				DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);
	}

	public static String formatLastUpdated(long time, Context context) {
		return formatTime(time, context);
	}

	public static String formatUpdateTime(long time, Context context) {
		return formatTime(time, context);
	}

	/**
	 * Text of a report status (server "status"): 0 pending, 1 accepted, 2 handled, 3 closed.
	 */
	public static String getStatusText(Context context, int status) {
		switch (status) {
		case 0:
			return "待受理";
		case 1:
			return "已受理";
		case 2:
			return "已处理";
		case 3:
			return "已办结";
		default:
			// Any status outside 0 to 3 gives an empty string, not null, so the result can go
			// straight into a text view.
			return "";
		}
	}

	/**
	 * Text of a handled report (status 2) from its server "flag": 2 is solved.
	 */
	public static String getSubStatusText(Context context, int flag) {
		// Every flag other than 2, including 0 and negative values, reads as still in progress.
		return flag == 2 ? "已解决" : "处理中";
	}

	/**
	 * Text of a closed report (status 3) from its server "vote".
	 */
	public static String getDetailStatusText(Context context, int vote) {
		// A vote of zero or below means the closed report has not been rated yet.
		return vote > 0 ? "已办结(已评价)" : "已办结";
	}
}
