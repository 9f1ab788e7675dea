package com.privoro.log;

/**
 * The same logger as com.privoro.util.AppLogger, under the name some callers import.
 */
public class AppLogger extends com.privoro.util.AppLogger {
}
