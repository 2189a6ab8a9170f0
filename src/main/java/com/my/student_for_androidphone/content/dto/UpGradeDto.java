/*
 * Plain data holder with fifteen String properties, each exposed through a getter and a setter
 * that only read or assign the field. There is no constructor, validation or default, so every
 * property is null until set. Fields such as id, bookid, jindu and created are all kept as text,
 * and any numeric or date handling falls to the code that reads them.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 描述:分科升级或突破Dto
 */
public class UpGradeDto {
	/**
	 * The id-like fields (id, did, jieid, courseid, bookid, zhangid) are independent strings;
	 * nothing here ties them together or checks one against another.
	 */
	private String id;
	private String did;
	private String created;
	private String bookname;
	private String charptername;
	private String sectionname;
	private String jindu;
	private String type;
	private String jieid;
	private String courseid;
	private String bookid;
	private String kids;
	private String zhangid;
	/**
	 * Stored as given, with no format check.
	 */
	private String url;
	private String type2;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getBookname() {
		return bookname;
	}

	public void setBookname(String bookname) {
		this.bookname = bookname;
	}

	public String getCharptername() {
		return charptername;
	}

	public void setCharptername(String charptername) {
		this.charptername = charptername;
	}

	public String getSectionname() {
		return sectionname;
	}

	public void setSectionname(String sectionname) {
		this.sectionname = sectionname;
	}

	public String getJindu() {
		return jindu;
	}

	public void setJindu(String jindu) {
		this.jindu = jindu;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getJieid() {
		return jieid;
	}

	public void setJieid(String jieid) {
		this.jieid = jieid;
	}

	public String getCourseid() {
		return courseid;
	}

	public void setCourseid(String courseid) {
		this.courseid = courseid;
	}

	public String getBookid() {
		return bookid;
	}

	public void setBookid(String bookid) {
		this.bookid = bookid;
	}

	public String getKids() {
		return kids;
	}

	public void setKids(String kids) {
		this.kids = kids;
	}

	public String getZhangid() {
		return zhangid;
	}

	public void setZhangid(String zhangid) {
		this.zhangid = zhangid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getType2() {
		return type2;
	}

	public void setType2(String type2) {
		this.type2 = type2;
	}

}
