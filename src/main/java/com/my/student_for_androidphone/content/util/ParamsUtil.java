package com.my.student_for_androidphone.content.util;

/**
 * Formatting helpers for player and countdown labels.
 */
public class ParamsUtil {

	/** Milliseconds as "mm:ss" (minutes are not wrapped into hours). */
	public static String millsecondsToStr(int millseconds) {
		int seconds = millseconds / 1000;
		if (seconds < 0) {
			seconds = 0;
		}
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}
}
