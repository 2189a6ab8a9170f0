/*
 * Stand-in for the Umeng social-share SDK (com.umeng.socialize), because no package registry serves that SDK.
 * Written from the app's callers (ZhenduanReportShareActivity, wxapi/WXEntryActivity), with only what they use.
 * Sharing goes nowhere from here: no platform app is installed, nothing leaves the device.
 */
package com.umeng.socialize.media;

/** The fields every platform's share content carries. */
public abstract class ShareContent extends ShareMedia {
	private String shareContent;
	private String title;
	private UMImage shareImage;
	private String targetUrl;

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setShareImage(UMImage shareImage) {
		this.shareImage = shareImage;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}
}
