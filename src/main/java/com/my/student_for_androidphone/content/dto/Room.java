/*
 * Holds one room's data: the public success and message strings plus eleven private strings such
 * as roomid, roomNO, status and student_type. Every field stays null until set, and nothing here
 * keeps student_id in step with the room's player list, so a caller has to set it.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * PK房间. student_id 是房主的id, 由房间内玩家列表填入.
 */
public class Room {
	public String success, message;
	private String userID;
	private String student_id; // 房主id
	private String status;
	/**
	 * roomid and roomNO are separate fields; nothing here derives one from the other.
	 */
	private String roomid;
	private String roomNO;
	private String student_type;
	private String ctype;
	private String diff;
	private String bookid;
	private String courseid;
	private String cataID;

	public String getStudent_id() {
		return student_id;
	}

	public void setStudent_id(String student_id) {
		this.student_id = student_id;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRoomid() {
		return roomid;
	}

	public void setRoomid(String roomid) {
		this.roomid = roomid;
	}

	public String getRoomNO() {
		return roomNO;
	}

	public void setRoomNO(String roomNO) {
		this.roomNO = roomNO;
	}

	public String getStudent_type() {
		return student_type;
	}

	public void setStudent_type(String student_type) {
		this.student_type = student_type;
	}

	public String getCtype() {
		return ctype;
	}

	public void setCtype(String ctype) {
		this.ctype = ctype;
	}

	public String getDiff() {
		return diff;
	}

	public void setDiff(String diff) {
		this.diff = diff;
	}

	public String getBookid() {
		return bookid;
	}

	public void setBookid(String bookid) {
		this.bookid = bookid;
	}

	public String getCourseid() {
		return courseid;
	}

	public void setCourseid(String courseid) {
		this.courseid = courseid;
	}

	public String getCataID() {
		return cataID;
	}

	public void setCataID(String cataID) {
		this.cataID = cataID;
	}
}
