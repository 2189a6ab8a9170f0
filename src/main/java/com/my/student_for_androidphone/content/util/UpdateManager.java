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

	/** Shows the update dialog on the calling (main) thread; confirming downloads and installs the APK. */
	public void updateDialogInMain(UpdateApkInfoDto dto) {
		new UpdateAppManager(mContext).checkUpdateInfo(dto);
	}
}
