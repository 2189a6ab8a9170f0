/*
 * Holds one player's data as fifteen strings and a Skill list, each with a setter. All start null
 * except isUser, which starts as the empty string. RoomStudentAdapter reads nick, student_name,
 * student_type and student_status from it to build a room row.
 */
package com.my.student_for_androidphone.content.dto;

import java.util.ArrayList;

/**
 * PK中的一名学生
 */
public class Student {
	private String student_id;
	private String student_name;
	private String student_type;
	/**
	 * RoomStudentAdapter shows the in-PK text only for "2"; any other value, null included, gives
	 * the waiting text.
	 */
	private String student_status;
	private String room_status;
	private String game_player_status;
	/**
	 * When nick is null or empty, RoomStudentAdapter shows student_name instead.
	 */
	private String nick;
	private String pic;
	private String schoolname;
	private String shanchang;
	private String rank;
	/**
	 * isUser starts as "" rather than null, so calling isUser.equals on a fresh object cannot
	 * throw; setIsUser(null) gives up that guarantee.
	 */
	private String isUser = "";
	private String roomid;
	private String level;
	private String qids;
	/**
	 * The setter keeps the caller's list object, and the field is null until set.
	 */
	private ArrayList<Skill> skillArrayList;

	public String getStudent_id() {
		return student_id;
	}

	public void setStudent_id(String student_id) {
		this.student_id = student_id;
	}

	public String getStudent_name() {
		return student_name;
	}

	public void setStudent_name(String student_name) {
		this.student_name = student_name;
	}

	public String getStudent_type() {
		return student_type;
	}

	public void setStudent_type(String student_type) {
		this.student_type = student_type;
	}

	public String getStudent_status() {
		return student_status;
	}

	public void setStudent_status(String student_status) {
		this.student_status = student_status;
	}

	public String getRoom_status() {
		return room_status;
	}

	public void setRoom_status(String room_status) {
		this.room_status = room_status;
	}

	public String getGame_player_status() {
		return game_player_status;
	}

	public void setGame_player_status(String game_player_status) {
		this.game_player_status = game_player_status;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getSchoolname() {
		return schoolname;
	}

	public void setSchoolname(String schoolname) {
		this.schoolname = schoolname;
	}

	public String getShanchang() {
		return shanchang;
	}

	public void setShanchang(String shanchang) {
		this.shanchang = shanchang;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getIsUser() {
		return isUser;
	}

	public void setIsUser(String isUser) {
		this.isUser = isUser;
	}

	public void setRoomid(String roomid) {
		this.roomid = roomid;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setQids(String qids) {
		this.qids = qids;
	}

	public void setSkillArrayList(ArrayList<Skill> skillArrayList) {
		this.skillArrayList = skillArrayList;
	}
}
