/*
 * Pairs an exercise id with a pid as two mutable strings, both null until set.
 */
package com.my.student_for_androidphone_hyg.content.dto;

public class ExerciseidAndPid {
 private String pid;
 private String exerciseId;
public String getExerciseId() {
	return exerciseId;
}
public void setExerciseId(String exerciseId) {
	this.exerciseId = exerciseId;
}
public String getPid() {
	return pid;
}
public void setPid(String pid) {
	this.pid = pid;
}
 
}
