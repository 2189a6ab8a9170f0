/*
 * Both checks read the active network from the system ConnectivityManager and answer false when
 * there is no manager, no active network or no live connection on it. isWIFI also needs that
 * network's type to be Wi-Fi, so mobile data gives false.
 */
package com.my.student_for_androidphone.content.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks.
 */
public class NetUtil {

	/** Whether a network connection is up. */
	public static boolean isNetworking(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null result means no network is active at all, which counts as offline.
		return info != null && info.isConnected();
	}

	/** Whether the active connection is Wi-Fi. */
	public static boolean isWIFI(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
