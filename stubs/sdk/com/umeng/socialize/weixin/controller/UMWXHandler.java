/*
 * Stand-in for the Umeng social-share SDK (com.umeng.socialize), because no package registry serves that SDK.
 * Written from the app's callers (ZhenduanReportShareActivity, wxapi/WXEntryActivity), with only what they use.
 * Sharing goes nowhere from here: no platform app is installed, nothing leaves the device.
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
	private boolean toCircle;

	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	/** true: share to WeChat Moments instead of to a friend. */
	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}
}
