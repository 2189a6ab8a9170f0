/*
 * Carries both the outcome of an account request and the profile fields that DataService copies
 * from the reply. Every field is a String, including counts and flags, so callers compare text
 * such as "1" rather than numbers. success and message are public and are assigned directly as
 * well as through setters. Which other fields are filled depends on the request, and any field a
 * call does not touch stays null.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 用户信息, 也是账号类请求的返回结果
 */
public class UserInfo {
	/**
	 * The outcome code set is not uniform across requests. Replies and failure paths can yield
	 * "0", "1", "2", "3", "false" or "fail", and some paths leave both fields null when parsing
	 * throws.
	 */
	public String success, message;
	/**
	 * Public like success and message, because checkBinding assigns it directly rather than
	 * through setUser_id.
	 */
	public String user_id;
	private String xueduan;
	private String type;
	/**
	 * login fills this from the reply key shengyuTime, not from a key with this field's name.
	 */
	private String shengyu_time;
	private String student_name;
	/**
	 * Filled from student_phone by login and from userData.userPhone by checkPhone.
	 */
	private String stu_phone;
	private String qq;
	private String parent_phone;
	/**
	 * Filled from city by baidupush and from province_name by xitongshezhi_getstudentinfobyid.
	 */
	private String city;
	private String sound_effect;
	private String music;
	private String sid;
	private String nick;
	private String pic;
	private String pic_name;
	private String zuanshi;
	private String fendoubi;
	private String jingyan;
	/**
	 * gerenxinxi_getgerenxinxi fills this from the reply key level_no.
	 */
	private String level;
	private String birthday;
	private String sex;
	private String schoolname;
	/**
	 * Set only by checkUserName, and only when the reply's state is "1". For any other state it
	 * stays null.
	 */
	private String isReg;
	/**
	 * defaultIsSet, school_id, animation and username have setters but no getters, so values
	 * written to them cannot be read back through this class.
	 */
	private String defaultIsSet;
	private String school_id;
	private String animation;
	private String username;

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getXueduan() {
		return xueduan;
	}

	public void setXueduan(String xueduan) {
		this.xueduan = xueduan;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getShengyu_time() {
		return shengyu_time;
	}

	public void setShengyu_time(String shengyu_time) {
		this.shengyu_time = shengyu_time;
	}

	public String getStudent_name() {
		return student_name;
	}

	public void setStudent_name(String student_name) {
		this.student_name = student_name;
	}

	public String getStu_phone() {
		return stu_phone;
	}

	public void setStu_phone(String stu_phone) {
		this.stu_phone = stu_phone;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getParent_phone() {
		return parent_phone;
	}

	public void setParent_phone(String parent_phone) {
		this.parent_phone = parent_phone;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getSound_effect() {
		return sound_effect;
	}

	public void setSound_effect(String sound_effect) {
		this.sound_effect = sound_effect;
	}

	public String getMusic() {
		return music;
	}

	public void setMusic(String music) {
		this.music = music;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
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

	public String getPic_name() {
		return pic_name;
	}

	public void setPic_name(String pic_name) {
		this.pic_name = pic_name;
	}

	public String getZuanshi() {
		return zuanshi;
	}

	public void setZuanshi(String zuanshi) {
		this.zuanshi = zuanshi;
	}

	public String getFendoubi() {
		return fendoubi;
	}

	public void setFendoubi(String fendoubi) {
		this.fendoubi = fendoubi;
	}

	public String getJingyan() {
		return jingyan;
	}

	public void setJingyan(String jingyan) {
		this.jingyan = jingyan;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSchoolname() {
		return schoolname;
	}

	public void setSchoolname(String schoolname) {
		this.schoolname = schoolname;
	}

	public String getIsReg() {
		return isReg;
	}

	public void setIsReg(String isReg) {
		this.isReg = isReg;
	}

	public void setDefaultIsSet(String defaultIsSet) {
		this.defaultIsSet = defaultIsSet;
	}

	public void setSchool_id(String school_id) {
		this.school_id = school_id;
	}

	public void setAnimation(String animation) {
		this.animation = animation;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
