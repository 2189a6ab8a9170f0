/*
 * Pairs an exercise id with a pid as two strings that are null until set. There is no equals or
 * hashCode, so two pairs with equal values are still distinct objects.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 习题id 和 pid
 */
public class ExerciseidAndPid {

    //习题id
    private String exerciseId;

    private String pid;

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
