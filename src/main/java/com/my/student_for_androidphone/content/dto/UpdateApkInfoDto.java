/*
 * Carries a single download URL string, with one getter and one setter and no other state.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 新版本 apk 的下载信息
 */
public class UpdateApkInfoDto {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
