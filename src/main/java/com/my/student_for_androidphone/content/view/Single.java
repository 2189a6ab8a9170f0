/*
 * Single-choice question view. The constructor loads the question page into a WebView, wires the
 * A–D boxes and the hint button to this listener, and pre-fills an EnglishAnswer that becomes the
 * confirm button's tag. The first click on an option or the hint button colours the picked and
 * correct options, locks all inputs and records right or wrong in that EnglishAnswer. Building a
 * view also overwrites the static Const.CURRENT_ALL_XUANXIANG, which onMeng reads.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.TestWebViewClient;

import java.util.ArrayList;
import java.util.List;

public class Single extends LinearLayout implements OnClickListener {

    private KnowledgeDto kdto;
    private String answer_num;

    private String true_answer;
    private String html;
    private EnglishAnswer englishAnswer;// 结果这一页的答案
    private WebView wbContent;
    private List<CheckBox> checkBoxList;

    private Context mContext;
    private String choose_answer = "";

    private Button btnMeng;

    private Button btnNext;

    public Single(Context context, KnowledgeDto kdto) {
        super(context);
        mContext = context;
        this.kdto = kdto;
        answer_num = kdto.getAnswer_num();
        true_answer = kdto.getAnswer();
        html = kdto.getTopic_html();
        LayoutInflater myInflate = LayoutInflater.from(context);
        View myView = myInflate.inflate(R.layout.single, null);

        wbContent = (WebView) myView.findViewById(R.id.wbContent);

        wbContent.setWebViewClient(new TestWebViewClient(mContext));
        englishAnswer = new EnglishAnswer();
        // 传递答案
        setAnswer();
        // 加载试题文本
        wbContent.loadUrl(html);

        checkBoxList = new ArrayList<CheckBox>();
        CheckBox btnA = (CheckBox) myView.findViewById(R.id.btnA);
        btnA.setOnClickListener(this);
        checkBoxList.add(btnA);
        CheckBox btnB = (CheckBox) myView.findViewById(R.id.btnB);
        btnB.setOnClickListener(this);
        checkBoxList.add(btnB);
        CheckBox btnC = (CheckBox) myView.findViewById(R.id.btnC);
        btnC.setOnClickListener(this);
        checkBoxList.add(btnC);
        CheckBox btnD = (CheckBox) myView.findViewById(R.id.btnD);
        btnD.setOnClickListener(this);
        btnMeng = (Button) myView.findViewById(R.id.btnMeng);
        btnMeng.setOnClickListener(this);

        btnNext = (Button) myView.findViewById(R.id.btnConfirmAnswer);
        // The tag holds the same EnglishAnswer object that setResult later updates, so whoever
        // reads it after a click sees the recorded answer.
        btnNext.setTag(englishAnswer);

        if (answer_num.equals("3")) {
            btnD.setVisibility(GONE);
            Const.CURRENT_ALL_XUANXIANG = Const.THREEXUANXIANG;
        } else {
            btnD.setVisibility(VISIBLE);
            Const.CURRENT_ALL_XUANXIANG = Const.FOURXUANXIANG;
            checkBoxList.add(btnD);
        }
        addView(myView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnMeng) {
            onMeng();
            btnMeng.setClickable(false);
        } else {
            // Option boxes map to answers through their tag string, and the same tag is used to
            // find the box again for highlighting.
            choose_answer = v.getTag().toString();
        }
        // findViewWithTag compares tags with equals, so the chosen tag and true_answer must each
        // exactly match a box tag; otherwise the lookup returns null and the background call
        // throws. If B is picked and the key is C, B gets the wrong-pick background and C the
        // correct-answer background.
        if (choose_answer.equals(true_answer)) {
            findViewWithTag(choose_answer)
                    .setBackgroundResource(R.drawable.xuanxiang_select_right);
        } else {
            findViewWithTag(choose_answer)
                    .setBackgroundResource(R.drawable.xuanxiang_select_wrong);
            findViewWithTag(true_answer)
                    .setBackgroundResource(R.drawable.xuanxiang_normal_right);
        }
        // Every listed box and the hint button become unclickable, so only the first answer
        // counts.
        setALLCheckBoxUnchecked();
        // 传递答案
        setResult();
        // 把传递函数给下一个页面
        btnNext.setTag(englishAnswer);
    }

    /**
     * Chooses the first option in the shared array that is not the key and colours it as a wrong
     * pick with the key shown. onClick then repeats the same colouring and records the result.
     */
    public void onMeng() {
        for (int i = 0; i < Const.CURRENT_ALL_XUANXIANG.length; i++) {
            if (!Const.CURRENT_ALL_XUANXIANG[i].equals(true_answer)) {
                choose_answer = Const.CURRENT_ALL_XUANXIANG[i];
                findViewWithTag(choose_answer)
                        .setBackgroundResource(R.drawable.xuanxiang_select_wrong);
                findViewWithTag(true_answer)
                        .setBackgroundResource(R.drawable.xuanxiang_normal_right);
                break;
            }
        }
    }

    public void setALLCheckBoxUnchecked() {
        for (int i = 0; i < checkBoxList.size(); i++) {
            checkBoxList.get(i).setClickable(false);
        }
        btnMeng.setClickable(false);
    }

    /**
     * Fixed metadata: type "3", course "01", and book, chapter and section ids from Const. kdto
     * must be non-null because its exercise and knowledge ids are read.
     */
    private void setAnswer() {
        englishAnswer.setType("3");
        englishAnswer.setResult(Const.RESULT_WRONG);
        englishAnswer.setExerciseId(kdto.getExerciseId());
        englishAnswer.setBookid(Const.HUIYIGUAN_BOOKID);
        englishAnswer.setAnswer("");
        englishAnswer.setZhangid(Const.HUIYIGUAN_CHARPTER_ID);
        englishAnswer.setJieid(Const.HUIYIGUAN_SECTION_ID);
        englishAnswer.setCourse_id("01");
        englishAnswer.setKids(kdto.getKnowledge_id());
    }

    /**
     * Right only when the single chosen tag equals true_answer exactly; otherwise it stays wrong,
     * as it was at construction.
     */
    private void setResult() {
        englishAnswer.setResult(choose_answer.equals(true_answer) ? Const.RESULT_RIGHT
                : Const.RESULT_WRONG);
        englishAnswer.setAnswer(choose_answer);
    }
}
