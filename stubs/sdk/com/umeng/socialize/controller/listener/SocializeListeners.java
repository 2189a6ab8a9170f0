/*
 * Stand-in for the Umeng social-share SDK (com.umeng.socialize), because no package registry serves that SDK.
 * Written from the app's callers (ZhenduanReportShareActivity, wxapi/WXEntryActivity), with only what they use.
 * Sharing goes nowhere from here: no platform app is installed, nothing leaves the device.
 */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

	/** Told when a share starts and how it ended; stCode 200 means sent. */
	public interface SnsPostListener {
		void onStart();

		void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity);
	}
}
