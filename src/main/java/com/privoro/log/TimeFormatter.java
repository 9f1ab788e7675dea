package com.privoro.log;

/**
 * The same formatter as com.privoro.util.TimeFormatter, under the name some callers import.
 */
public class TimeFormatter extends com.privoro.util.TimeFormatter {
}
