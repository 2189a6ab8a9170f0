/*
 * Serializable carrier for two result collections: scores as a list of string lists, and question
 * analyses as a list of string-to-string maps. Both start null, and serializing succeeds only if
 * the maps placed in the list are serializable too.
 */
package com.my.student_for_androidphone_hyg.content.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class En_Intent implements Serializable{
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
	public void setQuestion_analysis_ResultAL(
			ArrayList<Map<String, String>> question_analysis_ResultAL) {
		this.question_analysis_ResultAL = question_analysis_ResultAL;
	}
	
}
