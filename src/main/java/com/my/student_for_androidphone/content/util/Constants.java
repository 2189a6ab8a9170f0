package com.my.student_for_androidphone.content.util;

import android.os.Environment;

/**
 * Cache locations and keys, and the month and day lists of the birthday pickers.
 */
public class Constants {

	/** 缓存目录. A cache file is ENVIROMENT_DIR_CACHE + key prefix + courseID. */
	public static final String ENVIROMENT_DIR_CACHE = Environment.getExternalStorageDirectory() + "/student/cache/";

	/** 缓存key前缀: chapter trees per course */
	public static final String HUIYIGUAN_ZHISHIDIAN = "huiyiguan_zhishidian_";
	public static final String HUIYIGUAN_KAODIAN = "huiyiguan_kaodian_";
	public static final String LIANGONGFANG_CHARPTERS = "liangongfang_charpters_";
	public static final String YANWUCHANG = "yanwuchang_";

	/** Index 0 of each list is the placeholder, so a month or day number is its own index. */
	public static final String[] months = { "月", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11",
			"12" };
	public static final String[] days = { "日", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12",
			"13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30",
			"31" };
	public static final String[] days30 = { "日", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11",
			"12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29",
			"30" };
	public static final String[] days29 = { "日", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11",
			"12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29" };
	public static final String[] days28 = { "日", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11",
			"12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28" };
}
