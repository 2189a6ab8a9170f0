/*
 * Holds one task as nineteen String fields with matching getters and setters, from id and
 * schoolrenwu_id through renwutype and videos. No value is parsed, validated or defaulted, so ids,
 * flags and times all stay in their raw text form and read null until set.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 任务塔的一个任务; videos 是视频列表的 JSON 文本
 */
public class RenWuItemData {
	private String id;
	private String schoolrenwu_id;
	private String zhenduantype;
	private String course_no;
	private String did;
	private String book_id;
	private String zhang_id;
	private String jie_id;
	private String kids;
	private String jiaocai_type;
	private String catalogid;
	private String qids;
	/**
	 * url is stored as given, with no check that it is well formed or non-empty.
	 */
	private String url;
	private String biaoti;
	private String teacher_name;
	/**
	 * start_time is raw text, so sorting tasks by it as strings only matches time order if every
	 * value shares one fixed-width format.
	 */
	private String start_time;
	/**
	 * isfinish is text rather than a boolean, and a null value matches no string compared with
	 * equals on the constant side.
	 */
	private String isfinish;
	private String renwutype;
	/**
	 * videos stays unparsed JSON text, so each reader that wants the video list has to decode it,
	 * and a null or empty value holds no list.
	 */
	private String videos;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSchoolrenwu_id() {
		return schoolrenwu_id;
	}

	public void setSchoolrenwu_id(String schoolrenwu_id) {
		this.schoolrenwu_id = schoolrenwu_id;
	}

	public String getZhenduantype() {
		return zhenduantype;
	}

	public void setZhenduantype(String zhenduantype) {
		this.zhenduantype = zhenduantype;
	}

	public String getCourse_no() {
		return course_no;
	}

	public void setCourse_no(String course_no) {
		this.course_no = course_no;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getBook_id() {
		return book_id;
	}

	public void setBook_id(String book_id) {
		this.book_id = book_id;
	}

	public String getZhang_id() {
		return zhang_id;
	}

	public void setZhang_id(String zhang_id) {
		this.zhang_id = zhang_id;
	}

	public String getJie_id() {
		return jie_id;
	}

	public void setJie_id(String jie_id) {
		this.jie_id = jie_id;
	}

	public String getKids() {
		return kids;
	}

	public void setKids(String kids) {
		this.kids = kids;
	}

	public String getJiaocai_type() {
		return jiaocai_type;
	}

	public void setJiaocai_type(String jiaocai_type) {
		this.jiaocai_type = jiaocai_type;
	}

	public String getCatalogid() {
		return catalogid;
	}

	public void setCatalogid(String catalogid) {
		this.catalogid = catalogid;
	}

	public String getQids() {
		return qids;
	}

	public void setQids(String qids) {
		this.qids = qids;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getBiaoti() {
		return biaoti;
	}

	public void setBiaoti(String biaoti) {
		this.biaoti = biaoti;
	}

	public String getTeacher_name() {
		return teacher_name;
	}

	public void setTeacher_name(String teacher_name) {
		this.teacher_name = teacher_name;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getIsfinish() {
		return isfinish;
	}

	public void setIsfinish(String isfinish) {
		this.isfinish = isfinish;
	}

	public String getRenwutype() {
		return renwutype;
	}

	public void setRenwutype(String renwutype) {
		this.renwutype = renwutype;
	}

	public String getVideos() {
		return videos;
	}

	public void setVideos(String videos) {
		this.videos = videos;
	}
}
