package com.my.student_for_androidphone.content.adapter;

import android.content.Context;

import com.my.student_for_androidphone.content.dto.UpGradeDto;

import java.util.ArrayList;

/**
 * Diagnosis-report rows of the archive; the rows and their report pages are as in UpGradeAdapter.
 */
public class ZhenDuanReportAdapter extends UpGradeAdapter {

	public ZhenDuanReportAdapter(Context context, ArrayList<UpGradeDto> zhenDuanReportArrayList) {
		super(context, zhenDuanReportArrayList);
	}
}
