package com.my.student_for_androidphone.content.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * Synchronous HTTP calls made from MainService's worker thread. Request maps go out as
 * application/x-www-form-urlencoded UTF-8 fields; a JSONArray or JSONObject value is sent as its
 * JSON text. Each call returns the reply body, or null on any failure or a status other than 200.
 */
public class HttpQuery {

	private static final String TAG = "HttpQuery";
	private static final int TIMEOUT = 15000;

	/** POSTs the map to base + "/" + path. */
	public static String httpPostQuest(String base, String path, Map map) {
		return post(base + "/" + path, map);
	}

	/** POSTs a map whose values include JSONArray/JSONObject lists to base + "/" + path. */
	public static String httpPostListQuest(String base, String path, Map map) {
		return post(base + "/" + path, map);
	}

	/** POSTs the map to base + "/" + path (behaviour records, startPart2). */
	public static String httpPostQuest2(String base, String path, Map map) {
		return post(base + "/" + path, map);
	}

	/** POSTs the map to base + "/" + path (language diagnosis). */
	public static String httpPostQuest89(String base, String path, Map map) {
		return post(base + "/" + path, map);
	}

	/** GETs url + "?" + the map as a query string (SMS code service). id is the task id, for the log. */
	public static String httpGetAuthCode(int id, String url, Map map) {
		String query = encode(map);
		return request(query.length() > 0 ? url + "?" + query : url, null, id);
	}

	private static String post(String url, Map map) {
		return request(url, encode(map), 0);
	}

	private static String encode(Map map) {
		StringBuilder sb = new StringBuilder();
		if (map == null) {
			return "";
		}
		try {
			Iterator it = map.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry e = (Map.Entry) it.next();
				if (sb.length() > 0) {
					sb.append('&');
				}
				Object v = e.getValue();
				sb.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
						.append(URLEncoder.encode(v == null ? "" : String.valueOf(v), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported
		}
		return sb.toString();
	}

	/** body null means GET, otherwise POST of the form body. */
	private static String request(String url, String body, int id) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setUseCaches(false);
			if (body != null) {
				byte[] data = body.getBytes("UTF-8");
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				conn.setFixedLengthStreamingMode(data.length);
				OutputStream out = conn.getOutputStream();
				out.write(data);
				out.close();
			} else {
				conn.setRequestMethod("GET");
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				Log.w(TAG, url + " -> HTTP " + code);
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toString("UTF-8");
		} catch (Exception e) {
			Log.w(TAG, url + (id != 0 ? " (" + id + ")" : "") + " failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
