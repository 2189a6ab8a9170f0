/*
 * Holds one video entry of a preview task: a name, an id and a URL. The URL can be set but has no
 * getter.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 任务塔预习任务的一个视频
 */
public class VideosYuXi {
	private String name;
	private String cc_id;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCc_id() {
		return cc_id;
	}

	public void setCc_id(String cc_id) {
		this.cc_id = cc_id;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
