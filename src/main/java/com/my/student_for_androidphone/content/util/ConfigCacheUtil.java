package com.my.student_for_androidphone.content.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Disk cache of raw reply strings (JSON text), one file per key under Constants.ENVIROMENT_DIR_CACHE.
 * A cached text is served while it is younger than its model's lifetime.
 */
public class ConfigCacheUtil {

	private static final String TAG = "ConfigCacheUtil";

	/** 缓存时效 */
	public enum ConfigCacheModel {
		/** 中长期缓存: one day */
		CONFIG_CACHE_MODEL_ML
	}

	private static final long CONFIG_CACHE_ML_TIMEOUT = 24 * 60 * 60 * 1000L;

	/**
	 * Returns the cached text for the key, or null when there is none or it has expired.
	 */
	public static String getUrlCache(String key, ConfigCacheModel model) {
		File file = new File(Constants.ENVIROMENT_DIR_CACHE + key);
		if (!file.isFile()) {
			return null;
		}
		long expiredTime = System.currentTimeMillis() - file.lastModified();
		if (model == ConfigCacheModel.CONFIG_CACHE_MODEL_ML && expiredTime > CONFIG_CACHE_ML_TIMEOUT) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			Log.e(TAG, "read cache " + key + ": " + e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Stores the text under the key. A null text (no reply) stores nothing.
	 */
	public static void setUrlCache(String data, String key) {
		if (data == null) {
			return;
		}
		File file = new File(Constants.ENVIROMENT_DIR_CACHE + key);
		OutputStream out = null;
		try {
			file.getParentFile().mkdirs();
			out = new FileOutputStream(file);
			out.write(data.getBytes("UTF-8"));
		} catch (IOException e) {
			Log.e(TAG, "write cache " + key + ": " + e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Deletes a cache file, or a directory with everything in it.
	 */
	public static void clearCache(File cacheFile) {
		if (cacheFile == null || !cacheFile.exists()) {
			return;
		}
		if (cacheFile.isDirectory()) {
			File[] files = cacheFile.listFiles();
			if (files != null) {
				for (File f : files) {
					clearCache(f);
				}
			}
		}
		cacheFile.delete();
	}
}
