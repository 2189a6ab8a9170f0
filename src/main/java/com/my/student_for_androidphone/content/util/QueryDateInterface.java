package com.my.student_for_androidphone.content.util;

/**
 * A screen that receives task results from MainService: refresh(taskID, result).
 */
public interface QueryDateInterface {

	/**
	 * Called on the main thread with the task ID first and the DataService result second.
	 */
	void refresh(Object... param);
}
