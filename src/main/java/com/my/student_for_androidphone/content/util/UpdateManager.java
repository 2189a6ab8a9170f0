package com.my.student_for_androidphone.content.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.my.student_for_androidphone.content.dto.UpdateApkInfoDto;

/**
 * Version lookup and the update offer made from the settings screen.
 */
public class UpdateManager {

	private static final String TAG = "UpdateManager";

	private Context mContext;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/** The installed app's versionName, or "" when it cannot be read. */
	public static String getVerName(Context context) {
		try {
			String verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return verName == null ? "" : verName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "getVerName: " + e);
			return "";
		}
	}

	/**
	 * Compares two version names part by part, numerically where both parts are numbers: "1.10"
	 * is newer than "1.9". Below, equal to or above zero as a is older than, the same as or newer
	 * than b.
	 */
	public static int compareVersion(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			String p = i < x.length ? x[i].trim() : "0";
			String q = i < y.length ? y[i].trim() : "0";
			int c;
			try {
				c = Long.valueOf(p).compareTo(Long.valueOf(q));
			} catch (NumberFormatException e) {
				c = p.compareTo(q);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/** Shows the update dialog on the calling (main) thread; confirming downloads and installs the APK. */
	public void updateDialogInMain(UpdateApkInfoDto dto) {
		new UpdateAppManager(mContext).checkUpdateInfo(dto);
	}
}
