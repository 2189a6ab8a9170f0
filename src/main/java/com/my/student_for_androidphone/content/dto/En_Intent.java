/*
 * Bundles two result collections into one Serializable object: nested string lists for scores and
 * string maps for question analysis. The setters keep the caller's list references, so later
 * changes to those lists show through the getters.
 */
package com.my.student_for_androidphone.content.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class En_Intent implements Serializable {
    private ArrayList<ArrayList<String>> scoreResultAL;
    private ArrayList<Map<String, String>> question_analysis_ResultAL;

    public ArrayList<ArrayList<String>> getScoreResultAL() {
        return scoreResultAL;
    }

    public void setScoreResultAL(ArrayList<ArrayList<String>> scoreResultAL) {
        this.scoreResultAL = scoreResultAL;
    }

    public ArrayList<Map<String, String>> getQuestion_analysis_ResultAL() {
        return question_analysis_ResultAL;
    }

    public void setQuestion_analysis_ResultAL(ArrayList<Map<String, String>> question_analysis_ResultAL) {
        this.question_analysis_ResultAL = question_analysis_ResultAL;
    }
}
