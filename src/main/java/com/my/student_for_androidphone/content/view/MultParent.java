/*
 * Abstract base view for questions that may have several correct options. Each constructor reads
 * the option count, the correct answer and the page URL from one of three data objects, gets its
 * layout from the subclass through getView, loads the page into a WebView and collects the A–D
 * check boxes into checkBoxList. The user ticks boxes freely. The host then calls
 * onMultSubmitClick or onMultSubmitClick2, which join the ticked tags and record right or wrong in
 * englishAnswer. Every constructor also overwrites the static Const.CURRENT_ALL_XUANXIANG, which
 * onMeng reads.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.KnowledgeDtos;
import com.my.student_for_androidphone.content.dto.LianGongFangInfo;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.TestWebViewClient;

import java.util.ArrayList;
import java.util.List;

public abstract class MultParent extends LinearLayout implements OnClickListener{

    /**
     * Comma-joined tags of the ticked boxes, rebuilt from empty on each submit call; onMeng may
     * replace it with a single option.
     */
    protected String choose_answer = "";

    protected KnowledgeDto kdto;
    
    protected KnowledgeDtos kdtos;

    protected String answer_num;

    protected String true_answer;

    protected String html;

    protected String id;

    protected EnglishSub englishsub;
    
    protected EnglishAnswer englishAnswer;

    protected WebView wbContent;

    protected WebView wbSubQuestion;
    protected List<CheckBox> checkBoxList;

    protected Context mContext;
    
    protected Button btnMeng;

    /**
     * Looked up only by the KnowledgeDto constructor; onMultSubmitClick disables it after a
     * non-empty submit.
     */
    protected Button btnConfirmAnswer;

    /**
     * getView and setSubmitButton are subclass overrides called here, before the subclass's own
     * field initializers and constructor body run, so they must not depend on subclass fields.
     * kdto is stored before setDefaultAnswer so the exercise and knowledge ids get copied.
     */
    public MultParent(Context context, KnowledgeDto kdto) {
        super(context);
        mContext = context;
        this.kdto = kdto;
        answer_num = kdto.getAnswer_num();
        true_answer = kdto.getAnswer();
        html = kdto.getTopic_html();
        View myView = getView();
        englishAnswer = new EnglishAnswer();
        setDefaultAnswer();
        btnConfirmAnswer = (Button) myView.findViewById(R.id.btnConfirmAnswer);
        wbContent = (WebView) myView.findViewById(R.id.wbContent);
        wbContent.setWebViewClient(new TestWebViewClient(mContext));
        wbContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wbContent.getSettings().setUseWideViewPort(true);
        //支持内置缩放
        wbContent.getSettings().setBuiltInZoomControls(true);
        wbContent.getSettings().setSupportZoom(true);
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

        setSubmitButton();
        // answer_num must be non-null. The D box joins checkBoxList only for four-option
        // questions, so a hidden D never adds to a submitted answer. The static option set chosen
        // here is the one later onMeng calls read, whichever view was built last.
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

    /**
     * Uses wbSubQuestion instead of wbContent. kdto stays null, so setDefaultAnswer sets no
     * exercise or knowledge ids, and setSubmitButton is not called by this constructor.
     */
    public MultParent(Context context, EnglishSub englishsub) {
        super(context);
        mContext = context;
        this.englishsub = englishsub;
        answer_num = englishsub.getAnswer_num();
        true_answer = englishsub.getAnswer();
        html = englishsub.getHtml();
        id = englishsub.getId();
        View myView = getView();
        wbSubQuestion = (WebView) myView.findViewById(R.id.wbSubQuestion);
        wbSubQuestion.setWebViewClient(new TestWebViewClient(mContext));
        checkBoxList = new ArrayList<CheckBox>();
        englishAnswer = new EnglishAnswer();
        setDefaultAnswer();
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

        if (answer_num.equals("3")) {
            btnD.setVisibility(GONE);
            Const.CURRENT_ALL_XUANXIANG = Const.THREEXUANXIANG;
        } else {
            btnD.setVisibility(VISIBLE);
            Const.CURRENT_ALL_XUANXIANG = Const.FOURXUANXIANG;
            checkBoxList.add(btnD);
        }
        wbSubQuestion.loadUrl(html);
        addView(myView);
    }
    
    /**
     * Reads the question from the first LianGongFangInfo, so the list must hold at least one
     * element; kdto stays null, so no ids reach englishAnswer.
     */
    public MultParent(Context context, KnowledgeDtos kdto) {
        super(context);
        mContext = context;
        this.kdtos = kdto;
        answer_num = ((LianGongFangInfo) kdto.getLianGongFangInfos().get(0)).getAnswer_num();
        true_answer = ((LianGongFangInfo) kdto.getLianGongFangInfos().get(0)).getAnswer();
        html = ((LianGongFangInfo) kdto.getLianGongFangInfos().get(0)).getTopic_html();
        View myView = getView();
        englishAnswer = new EnglishAnswer();
        setDefaultAnswer();
        wbContent = (WebView) myView.findViewById(R.id.wbContent);
        wbContent.setWebViewClient(new TestWebViewClient(mContext));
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
        setSubmitButton();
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

    protected abstract void myKids();

    protected abstract void myExerciseId();
    
    public abstract void setSubmitButton();

    public abstract View getView();

    @Override
    public void onClick(View v) {
        // Check box clicks also arrive here but change nothing, since their ticked state is only
        // read at submit. The hint button is made unclickable after one use.
        if (v.getId() == R.id.btnMeng) {
            onMeng();
            btnMeng.setClickable(false);
        }
    }

    /**
     * 卡片提交按钮点击事件
     * 
     * @return null：表示还未做题(点击没反应)<br />
     *         EnglishAnswer：返回一个结果(在使用时注意取出答案需要check一下是否正确)
     */
    public EnglishAnswer onMultSubmitClick() {
        choose_answer = "";
        // Builds the answer in list order A, B, C, D: if the ticked boxes carry tags A and C, this
        // gives "A,C," and the trailing comma is then cut to "A,C". The result is compared to
        // true_answer by exact string equality, so the key must use the same order and separator.
        for (int i = 0; i < checkBoxList.size(); i++) {
            if (checkBoxList.get(i).isChecked()) {
                choose_answer += checkBoxList.get(i).getTag().toString() + ",";
            }
        }
        // 传递答案
        if (choose_answer.equals("")) {
            return null;
        } else {
            choose_answer = choose_answer.substring(0, choose_answer.length() - 1);
            // 传递答案
            setResult();
            // Only the confirm button is disabled; the check boxes stay usable.
            btnConfirmAnswer.setEnabled(false);
            return englishAnswer;
        }
    }
    
    /**
     * Builds the answer the same way as onMultSubmitClick and returns null when nothing is ticked.
     * Instead of disabling the confirm button, it disables every box and the hint button before
     * recording the result.
     */
    public EnglishAnswer onMultSubmitClick2() {
        choose_answer = "";
        for (int i = 0; i < checkBoxList.size(); i++) {
            if (checkBoxList.get(i).isChecked()) {
                choose_answer += checkBoxList.get(i).getTag().toString() + ",";
            }
        }
        // 传递答案
        if (choose_answer.equals("")) {
            return null;
        } else {
            choose_answer = choose_answer.substring(0, choose_answer.length() - 1);
            // 传递答案
            setALLCheckBoxUnchecked();
            setResult();
            return englishAnswer;
        }
    }

    /**
     * Picks the first entry of the shared option array that differs from true_answer and lets the
     * subclass highlight it. If every entry equals the key, nothing is chosen. englishAnswer is
     * left untouched, so the result still comes only from a submit call.
     */
    public void onMeng() {
        for (int i = 0; i < Const.CURRENT_ALL_XUANXIANG.length; i++) {
            if (!Const.CURRENT_ALL_XUANXIANG[i].equals(true_answer)) {
                choose_answer = Const.CURRENT_ALL_XUANXIANG[i];
                changeMengXuanxiangBackground();
                break;
            }
        }
    }

    public abstract void changeMengXuanxiangBackground();

    /**
     * Disables rather than unticks: each box in checkBoxList and the hint button stop responding,
     * while their ticked states are kept.
     */
    public void setALLCheckBoxUnchecked() {
        for (int i = 0; i < checkBoxList.size(); i++) {
            checkBoxList.get(i).setEnabled(false);
            btnMeng.setEnabled(false);
        }

    }

    /**
     * Every answer starts as wrong with an empty answer string, so an object read before a correct
     * submit reports wrong.
     */
    private void setDefaultAnswer() {
        englishAnswer.setResult(Const.RESULT_WRONG);
        englishAnswer.setAnswer("");
        if (kdto != null) {
            englishAnswer.setExerciseId(kdto.getExerciseId());
            englishAnswer.setKids(kdto.getKnowledge_id());
        }
    }

    /**
     * Right only on an exact match, so "A,C" against a key of "C,A" counts as wrong.
     */
    private void setResult() {
        englishAnswer.setResult(choose_answer.equals(true_answer) ? Const.RESULT_RIGHT
                : Const.RESULT_WRONG);
        englishAnswer.setAnswer(choose_answer);
    }
}
