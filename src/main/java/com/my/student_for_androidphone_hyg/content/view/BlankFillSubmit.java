/*
 * Fill-in-the-blank view that gives BlankParent the blankfillsubmit layout and takes its exercise
 * id from the KnowledgeDto.
 */
package com.my.student_for_androidphone_hyg.content.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.my.student_for_androidphone_hyg.content.R;
import com.my.student_for_androidphone_hyg.content.dto.KnowledgeDto;
import com.my.student_for_androidphone_hyg.content.dto.KnowledgeDtos;

public class BlankFillSubmit extends BlankParent {

    // 构造函数
    public BlankFillSubmit(Context context, KnowledgeDto kdto) {
        super(context, kdto);
    }

    // 构造函数
    public BlankFillSubmit(Context context, KnowledgeDtos kdto) {
        super(context, kdto);
    }

    @Override
    protected View getView() {
        return LayoutInflater.from(mContext).inflate(
                R.layout.blankfillsubmit, null);
    }

    @Override
    protected void myExerciseId() {
        // kdto is set only by the KnowledgeDto constructor, before initview calls this hook; with
        // KnowledgeDtos it is null and no id is set.
        if (kdto != null) {
            englishAnswer.setExerciseId(kdto.getExerciseId());
        }
    }

}
