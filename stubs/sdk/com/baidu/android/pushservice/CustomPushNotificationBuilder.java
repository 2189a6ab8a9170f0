/*
 * Stand-in for the Baidu push SDK (com.baidu.android.pushservice), because no package registry serves that SDK.
 * Written from the app's caller (activity/MainActivity.StartBaiduPush), with only what it uses.
 * No push service is reached from here: starting work binds nothing, so no message ever arrives.
 */
package com.baidu.android.pushservice;

import android.content.Context;

/** How a pushed message's notification would look: its layout, the ids of its icon/title/text views, flags and icons. */
public class CustomPushNotificationBuilder {
	private int layoutId;
	private int iconId;
	private int titleId;
	private int textId;
	private int notificationFlags;
	private int notificationDefaults;
	private int statusbarIcon;
	private int layoutDrawable;

	public CustomPushNotificationBuilder(Context context, int layoutId, int iconId, int titleId, int textId) {
		this.layoutId = layoutId;
		this.iconId = iconId;
		this.titleId = titleId;
		this.textId = textId;
	}

	public void setNotificationFlags(int notificationFlags) {
		this.notificationFlags = notificationFlags;
	}

	public void setNotificationDefaults(int notificationDefaults) {
		this.notificationDefaults = notificationDefaults;
	}

	public void setStatusbarIcon(int statusbarIcon) {
		this.statusbarIcon = statusbarIcon;
	}

	public void setLayoutDrawable(int layoutDrawable) {
		this.layoutDrawable = layoutDrawable;
	}
}
