/*
 * Stand-in for the Umeng social-share SDK (com.umeng.socialize), because no package registry serves that SDK.
 * Written from the app's callers (ZhenduanReportShareActivity, wxapi/WXEntryActivity), with only what they use.
 * Sharing goes nowhere from here: no platform app is installed, nothing leaves the device.
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.ShareMedia;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMSocialService {

	/** Result code for a share that was not sent: the platform's app is not installed here. */
	public static final int NOT_INSTALLED = -1;

	private final Config config = new Config();
	private String shareContent;
	private ShareMedia shareMedia;

	public Config getConfig() {
		return config;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setShareMedia(ShareMedia shareMedia) {
		this.shareMedia = shareMedia;
	}

	/** Returns at once: the listener hears the start, then that the platform is not installed and nothing was sent. */
	public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		if (listener != null) {
			listener.onStart();
			listener.onComplete(platform, NOT_INSTALLED, new SocializeEntity());
		}
	}

	public static class Config {
		private boolean showToast = true;
		private UMSsoHandler ssoHandler;

		public void removePlatform(SHARE_MEDIA... platforms) {
		}

		public void setSsoHandler(UMSsoHandler ssoHandler) {
			this.ssoHandler = ssoHandler;
		}

		/** No sign-in is ever started from here, so no handler waits for an activity result. */
		public UMSsoHandler getSsoHandler(int code) {
			return null;
		}

		public void closeToast() {
			showToast = false;
		}

		public void openToast() {
			showToast = true;
		}

		public boolean isShowToast() {
			return showToast;
		}
	}
}
