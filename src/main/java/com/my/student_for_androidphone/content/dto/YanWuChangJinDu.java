/*
 * Holds room progress as three ints that pk_jinduroom reads with getInt. They stay 0 when the
 * reply is missing or its state is not "1", so a zero count cannot be told apart from a failed
 * request.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 房间PK进度: 已完成人数, 房间人数, duishou_leave 为 1 表示对手已离开
 */
public class YanWuChangJinDu {
	private int finish;
	private int count;
	private int duishou_leave;

	public int getFinish() {
		return finish;
	}

	public void setFinish(int finish) {
		this.finish = finish;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getDuishou_leave() {
		return duishou_leave;
	}

	public void setDuishou_leave(int duishou_leave) {
		this.duishou_leave = duishou_leave;
	}
}
