/*
 * Stand-in for the Umeng social-share SDK (com.umeng.socialize), because no package registry serves that SDK.
 * Written from the app's callers (ZhenduanReportShareActivity, wxapi/WXEntryActivity), with only what they use.
 * Sharing goes nowhere from here: no platform app is installed, nothing leaves the device.
 */
package com.umeng.socialize.bean;

/** The platforms the app names. */
public enum SHARE_MEDIA {
	QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA, TENCENT
}
