/*
 * Stand-in for the Baidu push SDK (com.baidu.android.pushservice), because no package registry serves that SDK.
 * Written from the app's caller (activity/MainActivity.StartBaiduPush), with only what it uses.
 * No push service is reached from here: starting work binds nothing, so no message ever arrives.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	/** Starts nothing: there is no push service to bind to, and the app reads nothing back. */
	public static void startWork(Context context, int loginType, String apiKey) {
	}

	public static void setNotificationBuilder(Context context, int builderId, CustomPushNotificationBuilder builder) {
	}
}
