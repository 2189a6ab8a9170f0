package com.my.student_for_androidphone.content.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the current time for "last refreshed" labels.
 */
public class TimeRender {

	/** The current time as "yyyy-MM-dd HH:mm:ss", so substring(11) is "HH:mm:ss". */
	public static String getDate() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		return format.format(new Date());
	}
}
