/*
 * Two task kinds, DAEMON and UI, defined in the download package.
 */
package com.privoro.download;

public enum TaskKind {
	DAEMON,
	UI,
}
