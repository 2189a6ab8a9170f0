/*
 * Stand-in for the Baidu push SDK (com.baidu.android.pushservice), because no package registry serves that SDK.
 * Written from the app's caller (activity/MainActivity.StartBaiduPush), with only what it uses.
 * No push service is reached from here: starting work binds nothing, so no message ever arrives.
 */
package com.baidu.android.pushservice;

import android.content.Context;

/** How a pushed message's notification would look; no notification is ever shown, so nothing keeps the settings. */
public class CustomPushNotificationBuilder {

	public CustomPushNotificationBuilder(Context context, int layoutId, int iconId, int titleId, int textId) {
	}

	public void setNotificationFlags(int notificationFlags) {
	}

	public void setNotificationDefaults(int notificationDefaults) {
	}

	public void setStatusbarIcon(int statusbarIcon) {
	}

	public void setLayoutDrawable(int layoutDrawable) {
	}
}
