/*
 * Runs one English practice-room challenge: it requests a question set with request code 95, shows
 * one question page at a time inside rlMiddle, collects each page's answer and, after the last
 * page, reports the session and opens LianGongFangReportActivity. refresh receives the loaded
 * list, sets pagecount and a 1-based current_page, and calls ChangeContent, which builds a widget
 * for the page's question_type and tags it so the submit handlers can find it again with
 * findViewWithTag. Each submit handler appends to englishAnswerList and allAnswer, advances
 * current_page, and then either draws the next page or shows the final confirmation. Confirming
 * calls SendSingleMapToList, which sends requests 220, 221 and 112; refresh counts their replies
 * and opens the report after the third. Writing pages take a separate path through the self-rating
 * dialog in showMyDialog and the submit dialog in showDialog2.
 */
package com.my.student_for_androidphone.content.activity.LianGongFang;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.dto.En_Intent;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.view.All_Blank;
import com.my.student_for_androidphone.content.view.Audio;
import com.my.student_for_androidphone.content.view.BlankFillSubmit;
import com.my.student_for_androidphone.content.view.MultFillSubmit2;
import com.my.student_for_androidphone.content.view.MyDialog;
import com.my.student_for_androidphone.content.view.Player;
import com.my.student_for_androidphone.content.view.SingleFillJudgeSubmit;
import com.my.student_for_androidphone.content.view.Video;
import com.my.student_for_androidphone.content.view.XieZuoSubmit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChallengeENActivity extends BaseActivity implements OnClickListener {

    /**
     * Question set delivered by refresh for request 95, in page order. It stays null until that
     * reply arrives, and page n reads index n - 1.
     */
    private List<KnowledgeDto> knowledgeDtoList;
    /**
     * Every submit adds the same englishAnswerList object again, so after three pages this list
     * holds three references to one list. SendSingleMapToList relies on this when it reads
     * allAnswer.get(j).get(j), which returns the j-th answer of that shared list.
     */
    private ArrayList<List<EnglishAnswer>> allAnswer;
    /**
     * One EnglishAnswer per submitted page, in submit order. refresh creates it when a non-empty
     * question set arrives, so submits before then have no list to write to.
     */
    private List<EnglishAnswer> englishAnswerList;
    private RelativeLayout rlMiddle;
    /**
     * Read only by SendAll_BlankMapToReport, which reports this one value for every exercise.
     */
    private String result = Const.LASTTYPE_RIGHT;
    private String qids = "";
    /**
     * Number of pages in the loaded set. current_page counts from 1, and a value greater than
     * pagecount means every page has been submitted.
     */
    private int pagecount = 0;
    private int current_page = 0;
    /**
     * Set by ChangeContent from the page's question_type and rewritten to 15 for passage pages
     * shown as writing. onSubmitClick dispatches on it, and the lifecycle methods use 21 and 20 to
     * find the audio or video widget.
     */
    private int current_question_type = 0;
    private En_Intent en_intent;
    private List<EnglishSub> englishSubList;
    private String BookID;
    private String catalogID;
    private String ctype;
    private String typename;
    private List<JSONArray> jsonArrayList = new ArrayList<>();
    /**
     * These three arrays are filled at index current_page - 1 by the passage, listening and video
     * branches, so each slot lines up with its page number.
     */
    private JSONArray SendtoListJsonArray = new JSONArray();
    private JSONArray SendResulttoReportJsonArray = new JSONArray();
    private JSONArray SendDetailtoReportJsonArray = new JSONArray();
    /**
     * Gets each passage or video page's qids plus a trailing comma, e.g. "a,b," after two such
     * pages.
     */
    private String audioqids = "";
    private String all_blankqids = "";
    private RelativeLayout rlLiangongfangChallenge;

    /**
     * inidialog switches on these values. The no-data case also uses 2, and callers pass it as a
     * literal.
     */
    private final int QUIT = 1;
    private final int WRONG = 2;
    private final int NO_ANSWER = 3;
    private EnglishAnswer answerClass;
    /**
     * Set when the question set arrives; elapsed times sent to the server are (StopTime -
     * StartTime) / 1000 in whole seconds.
     */
    private long StartTime;
    private long StopTime;
    private Button btn_Next_Self;
    private String fenlei;
    private boolean complete = false;
    /**
     * Lists of result strings collected by the submit handlers. SendSingleMapToList hands them to
     * en_intent as the report's score data.
     */
    private ArrayList<ArrayList<String>> tempScoreResultAL;
    /**
     * True once the current writing page has been self-rated in showMyDialog; onSubmitClick resets
     * it when it moves to the next page.
     */
    private Boolean hasChecked = false;
    /**
     * Screen size in pixels, read in initView and used to size the rating dialog in showMyDialog.
     */
    private int width;
    private int height;
    /**
     * Id of the radio button chosen in the rating dialog, kept so that reopening the dialog can
     * show the same choice locked.
     */
    private int rbtnId;
    private RadioGroup rg_btn;
    private RadioButton rbt;
    private Button btn_close;
    private Button btn_ok;
    /**
     * Self-rating scores (values 3 to 13) as strings, one per writing page. showDialog2 pairs them
     * by index with knowledgeDtoList.
     */
    private ArrayList<String> scoreList;
    private ArrayList<ArrayList<String>> scoreLists;
    private String dif_lev;
    /**
     * Last rating chosen through onScoreClick, already offset by 3.
     */
    public int score;
    /**
     * Question and analysis HTML for every page, rebuilt each time ChangeContent draws a writing
     * page, and handed to the report by showDialog2.
     */
    private ArrayList<Map<String, String>> question_analysis_ResultAL;
    private EnglishAnswer englishAnswer;
    private Button btn_Submit_Self22;
    private int num = 0;
    /**
     * Counts replies to requests 220, 221 and 112; refresh opens the report when it reaches 3.
     */
    private int refresh_num = 0;
    /**
     * Gate for closing the waiting dialog at the end of refresh; it is set to false while a retry
     * is still pending so the dialog stays up.
     */
    private boolean isProgressDialogShow = false;
    /**
     * Copy of the last question-set request's parameters, which the retry in refresh sends again
     * unchanged.
     */
    private HashMap<String, String> request_map = new HashMap<>();
    private int request_int = 0;
    /**
     * Number of retries after an empty question set; refresh allows at most 5.
     */
    private int request_retain_liangongfang_startexam2 = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BaseSetContentView(R.layout.activity_zhishidian_en);
        // initView runs first so that rlMiddle and the answer lists exist before initData sends
        // the request whose reply ChangeContent draws into rlMiddle.
        initView();
        initData();
    }

    protected void onResume() {
        super.onResume();
        Log.i("resume", "resume");

        // allAnswer is created in initView, which runs in onCreate before the first onResume, so
        // it is never null here. It is cleared only before a question set has loaded, so answers
        // collected before the activity was paused are kept.
        if (knowledgeDtoList == null && allAnswer.size() != 0) {
            allAnswer.clear();
        }
    }

    private void initView() {
        setMimgTitle(R.drawable.title_liangongfang);

        // Difficulty comes from a shared Const field set elsewhere; it is sent as difficulty_level
        // with the question request.
        dif_lev = Const.LIANGONGFANG_DF;
        Log.i("==========","接收到的难易度："+dif_lev);
        // 题目显示区域的父控件
        rlMiddle = (RelativeLayout) findViewById(R.id.rlMiddle);

        // 回退按钮，点击弹出退出确认框
        getMbtnBack().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                inidialog(QUIT);
            }
        });

        // Screen width and height are read once here and later scale the self-rating dialog.
        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;

        rlLiangongfangChallenge = (RelativeLayout) findViewById(R.id.rlLiangongfang);

        scoreList = new ArrayList<>();
        scoreLists = new ArrayList<>();
        // Created here so that onResume, which always runs after onCreate, can call size() on it
        // without a null check.
        allAnswer = new ArrayList<>();
    }

    private void initData() {
        // Keeps any existing en_intent, so report data already attached to it survives a second
        // call.
        if (en_intent == null) {
            en_intent = new En_Intent();
        }

        if (tempScoreResultAL == null) {
            tempScoreResultAL = new ArrayList<>();
        }

        BookID = Const.LIANGONGFANG_BOOKID;
        ctype = Const.LIANGONGFANG_CHARPTER_ID;
        catalogID = Const.LIANGONGFANG_SECTION_ID;
        // ctype must be numeric, or parseInt throws NumberFormatException. A value with no case,
        // such as 9906, leaves typename null, which the report methods then send as ctype.
        int ctypeValue = Integer.parseInt(ctype);
        switch (ctypeValue) {
            case 9901:
                typename = "词汇";
                break;
             case 9902:
                typename = "语法";
                break;
            case 9903:
                typename = "听力";
                break;
             case 9904:
                typename = "阅读理解";
                break;
             case 9905:
                typename = "完形填空";
                break;
             case 9907:
                typename = "写作";
                break;
        }

        // 取题返回前不关闭等待框
        isProgressDialogShow = false;

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userID", userID);
        map.put("courseID", Const.LIANGONGFANG_SUBJECT);
        map.put("difficulty_level", dif_lev);
        map.put("catalogID", catalogID);
        map.put("ctype", ctype);
        // 保存请求参数，以便重新请求
        catchQuestDataMap(request_map, map);
        // Code 95 is the branch in refresh that receives the question list; it is also stored so a
        // retry can reuse it.
        request_int = 95;
        // Each new load gets a fresh budget of five retries.
        request_retain_liangongfang_startexam2 = 0;
        getData(map, request_int);

        // 初始化 活动来源
        Const.CURRENT_SOURCE = Const.SOURCE_ENGLISH;
    }

    @Override
    public void onClick(View v) {
        // Only the final writing page's submit button is registered here, by ChangeContent and
        // onSubmitClick. Without a self-rating it shows a warning; otherwise it opens the submit
        // dialog.
        switch (v.getId()) {
            case R.id.btn_Submit_Self22:
                if (!hasChecked) {
                    String message = getResources().getString(R.string.no_pingjia);
                    showDialog1(message, null, false);
                } else {
                    String message = getResources().getString(R.string.score_commit);
                    showDialog2(message);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Maps the eleven rating buttons to 0 through 10 and then adds 3, giving 3 to 13; e.g.
     * ziwo_score_7 gives 10. An id with no case keeps the previous score and still adds 3, so a
     * stored 5 becomes 8.
     */
    public void onScoreClick(View v) {
        switch (v.getId()) {
            case R.id.ziwo_score_0:
                score = 0;
                break;
            case R.id.ziwo_score_1:
                score = 1;
                break;
            case R.id.ziwo_score_2:
                score = 2;
                break;
            case R.id.ziwo_score_3:
                score = 3;
                break;
            case R.id.ziwo_score_4:
                score = 4;
                break;
            case R.id.ziwo_score_5:
                score = 5;
                break;
            case R.id.ziwo_score_6:
                score = 6;
                break;
            case R.id.ziwo_score_7:
                score = 7;
                break;
            case R.id.ziwo_score_8:
                score = 8;
                break;
            case R.id.ziwo_score_9:
                score = 9;
                break;
            case R.id.ziwo_score_10:
                score = 10;
                break;
        }
        // After the offset only a top rating of 10 produces 13, which showDialog2 records as
        // result "1"; every other rating records "2".
        score = score + 3;
    }

    /**
     * One-button notice. parentDialog may be null only when dismissParent is false, because
     * confirming dereferences it otherwise.
     */
    public void showDialog1(String message, final Dialog parentDialog, final Boolean dismissParent) {
        MyDialog my = new MyDialog(this);
        my.setTitle(getResources().getString(R.string.notice));
        my.setMessage(message);
        my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int even) {
                dialog.dismiss();
                if (dismissParent) {
                    parentDialog.dismiss();
                }
            }
        });

        my.setNegativeButtonGone();
        my.setMessageSize(18);
        my.setCancelable(false);
        my.show();
    }

    /**
     * Final confirmation for non-writing pages. Confirm sends all collected answers through
     * SendSingleMapToList and then empties allAnswer; cancel keeps everything, with current_page
     * already past pagecount.
     */
    public void showDialog(final List<EnglishAnswer> list_englishanswer) {
        MyDialog my = new MyDialog(this);
        String message;
        my.setTitle(getResources().getString(R.string.notice));
        try {
            message = getResources().getString(R.string.score_commit);
            my.setMessage(message);
            my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) { // 确定
                    dialog.dismiss();
                    try {
                        SendSingleMapToList(list_englishanswer, allAnswer);
                        // Cleared only after SendSingleMapToList has built its request list from
                        // it; clearing first would send no per-question entries.
                        allAnswer.clear();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            });
            my.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) { // 取消
                    dialog.cancel();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        my.setMessageSize(18);
        my.setCancelable(false);
        my.show();
    }

    /**
     * Submit dialog for writing pages. The message argument is not shown; the text always comes
     * from score_commit.
     */
    public void showDialog2(String message) {
        MyDialog my = new MyDialog(this);
        my.setTitle(getResources().getString(R.string.notice));
        try {
            my.setMessage(getResources().getString(R.string.score_commit));
            my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) { // 确定
                    dialog.dismiss();

                    // Adds the final page's rating, then files the whole score list as one entry
                    // of scoreLists for the report.
                    scoreList.add(score + "");
                    scoreLists.add(scoreList);
                    // Builds one answer per rating, taking its exercise id from the question at
                    // the same index; "13" records "1" and anything else "2". E.g. ratings
                    // ["13","8"] give results "1" then "2". Each pass also adds englishAnswerList
                    // to allAnswer once more.
                    for (int i = 0; i < scoreList.size(); i++) {
                        EnglishAnswer ea = new EnglishAnswer();
                        ea.setExerciseId(knowledgeDtoList.get(i).getExerciseId());
                        if (!scoreList.get(i).equals("13")) {
                            ea.setResult("2");
                        } else {
                            ea.setResult("1");
                        }
                        englishAnswerList.add(ea);
                        allAnswer.add(englishAnswerList);
                    }

                    try {
                        SendSingleMapToList(englishAnswerList, allAnswer);
                        englishAnswerList.clear();
                        // Both lists are emptied after sending; allAnswer still holds references
                        // to englishAnswerList, which is now empty.
                        allAnswer.clear();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    if (en_intent.getScoreResultAL() != null) {
                        en_intent.getScoreResultAL().clear();
                    }
                    if (en_intent.getQuestion_analysis_ResultAL() != null) {
                        en_intent.getQuestion_analysis_ResultAL().clear();
                    }
                    // 验证是否可以继续使用体验功能
                    String useful = verificationUseful(4);
                    // "1" goes straight to the report. "2" first takes one remaining use from the
                    // stored count. Any other value leaves the activity open.
                    if (useful.equals("1")) {
                        Intent intent = new Intent(ChallengeENActivity.this, LianGongFangReportActivity.class);
                        Bundle bundle = new Bundle();
                        en_intent.setScoreResultAL(scoreLists);
                        en_intent.setQuestion_analysis_ResultAL(question_analysis_ResultAL);
                        bundle.putSerializable("en_result_intent_key", en_intent);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    } else if (useful.equals("2")) {
                        // 查询剩余体验次数
                        int laveCount = getUserLaveCount(4);
                        // E.g. a stored count of 3 saves 2 and continues to the report; a stored
                        // count of 0 shows the alert and stays on this page.
                        if (laveCount > 0) {
                            // 继续体验
                            laveCount = laveCount - 1;
                            saveUserLaveCount(4, laveCount);

                            Intent intent = new Intent(ChallengeENActivity.this, LianGongFangReportActivity.class);
                            Bundle bundle = new Bundle();
                            en_intent.setScoreResultAL(scoreLists);
                            en_intent.setQuestion_analysis_ResultAL(question_analysis_ResultAL);
                            bundle.putSerializable("en_result_intent_key", en_intent);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                        } else {
                            String message = "体验次数已用光，请及时购买正式版本";
                            alertDialog(message);
                        }
                    }

                }
            });

            my.setNegativeButton((getResources().getString(R.string.cancel)), new DialogInterface.OnClickListener() {
                // 取消
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        my.setMessageSize(18);
        my.setCancelable(false);
        my.show();
    }

    @Override
    public void refresh(Object... param) {
        int type = ((Integer) param[0]).intValue();
        Object obj = param[1];
        Log.i("英语练功房obj", " " + obj);
        Log.i("英语练功房type", " " + type);
        switch (type) {

            case 95:
                isProgressDialogShow = true;
                try {
                    if (knowledgeDtoList == null) {
                        knowledgeDtoList = new ArrayList<>();
                    }
                    // The cast replaces the list created just above, so obj must be a
                    // List<KnowledgeDto>. A null or wrong-typed payload fails on size() or on the
                    // cast and ends in the catch, which shows the no-data dialog.
                    knowledgeDtoList = (List<KnowledgeDto>) obj;

                    // The knowledge-id list is cleared and rebuilt for this set, while cuoti_id is
                    // only appended to, so exercise ids from earlier sets remain in it.
                    Const.LIANGONGFANG_LIST_KNOWID.clear();
                    if (knowledgeDtoList.size() > 0) {

                        for (int i = 0; i < knowledgeDtoList.size(); i++) {
                            Const.LIANGONGFANG_LIST_KNOWID.add(knowledgeDtoList.get(i).getKnowledge_id());

                            // 错题本记录试题的 exerciseId
                            Const.cuoti_id.add(knowledgeDtoList.get(i).getExerciseId());
                        }

                        englishAnswerList = new ArrayList<>();
                        pagecount = knowledgeDtoList.size();
                        // Pages are 1-based, so the first page is 1 and ChangeContent reads index
                        // 0.
                        current_page = 1;

                        // The session clock starts when the questions arrive, not when the request
                        // is sent.
                        StartTime = System.currentTimeMillis();

                        // 跳转到指定提列，开始做题
                        ChangeContent(current_page);
                    } else {
                        Log.i("liangongfang_startexam1", "练功房英语取题:info = " + "没有知识点，重新获取");

                        // 没有题目时重新请求，最多5次
                        request_retain_liangongfang_startexam2++;
                        // The counter is raised before the test, so empty replies 1 to 5 each
                        // trigger a retry and the sixth opens the no-data dialog, six empty
                        // replies in all.
                        if (request_retain_liangongfang_startexam2 <= 5) {
                            // Keeps the waiting dialog open across the retry.
                            isProgressDialogShow = false;
                            // 重新获取数据
                            getData(request_map, request_int);
                        } else {
                            inidialog(2);
                        }
                    }
                } catch (Exception e) {
                    inidialog(2);
                }
                break;

            // The three cases fall through, so a reply to any of 221, 220 or 112 reaches the
            // shared counter below.
            case 221:
                Log.i("audio", "英语RECORDS");
            case 220:
                Log.i("audio", "英语ENDEXAM");
            // 三个上报请求都返回后，跳转到报告页
            case 112:
                Log.i("audio", "英语SENDEXERCISERESULTLIST");
                refresh_num++;
                Log.i("audio", "英语刷新次数：" + refresh_num);
                // Uses == so the report opens once: the third reply in any order starts it, and a
                // fourth would do nothing.
                if (refresh_num == 3) {

                    isProgressDialogShow = true;

                    StopTime = System.currentTimeMillis();

                    Intent intentEN = new Intent(this, LianGongFangReportActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("en_result_intent_key", en_intent);
                    intentEN.putExtras(bundle);
                    startActivity(intentEN);
                    finish();
                }
                break;
        }
        // 关闭 等待界面
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                if (isProgressDialogShow){
                    progressDialog.dismiss();
                }
            }
        }
    }

    /**
     * Dispatches on the type set by ChangeContent and finds the page's widget by the tag
     * ChangeContent gave it. Each branch records the answer, moves current_page on, and then
     * either draws the next page or shows the final confirmation.
     */
    public void onSubmitClick(View v) {
        Const.LIANGONGFANG_EN_TIMU_YUEDU = current_question_type + "";
        Log.i("current_question_type", "" + current_question_type);
        switch (current_question_type) {
            // 单选题、连看题、判断题
            case 1:

                SingleFillJudgeSubmit singleFillJudgeSubmit = (SingleFillJudgeSubmit) rlMiddle
                        .findViewWithTag("SingleFillJudgeSubmit");

                englishAnswer = singleFillJudgeSubmit.getEnglishAnswer();
                // An unanswered page shows the warning and returns before anything is recorded, so
                // current_page stays on this page.
                if (!englishAnswer.getComplete()) {
                    inidialog(NO_ANSWER);
                    return;
                }
                englishAnswer.setUserID(userID);

                englishAnswerList.add(englishAnswer);
                allAnswer.add(englishAnswerList);

                // 确定之后，题号加1
                current_page++;

                // For single-choice pages the results are collected only once, after the last
                // page, by reading every answer in englishAnswerList.
                if (current_page > pagecount) {
                    Log.i("最后题", current_question_type + "");

                    try {
                        ArrayList<String> scoreResultAL = new ArrayList<>();
                        for (int i = 0; i < englishAnswerList.size(); i++) {
                            String scoreStr = englishAnswerList.get(i).getResult();
                            scoreResultAL.add(scoreStr);
                        }
                        tempScoreResultAL.add(scoreResultAL);
                        showDialog(englishAnswerList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ChangeContent(current_page);
                }
                break;
            // 多选题、选词
            case 2:
            case 19:
            case 22:
                // 多选题、选词 提交
                MultFillSubmit2 multFillSubmit2 = (MultFillSubmit2) rlMiddle
                        .findViewWithTag("MultFillSubmit2");
                englishAnswer = multFillSubmit2.getEnglishAnswer();
                // Unlike single choice, an incomplete multiple-choice answer is accepted and
                // recorded as result "2".
                if (!englishAnswer.getComplete()) {
                    englishAnswer.setResult("2");
                }
                englishAnswer.setUserID(userID);
                englishAnswerList.add(englishAnswer);
                allAnswer.add(englishAnswerList);

                // A list of all results so far is added after every page here, so after three
                // pages tempScoreResultAL has gained lists of lengths 1, 2 and 3.
                ArrayList<String> scoreResultAL_22 = new ArrayList<>();
                for (int i = 0; i < englishAnswerList.size(); i++) {
                    String scoreStr = englishAnswerList.get(i).getResult();
                    scoreResultAL_22.add(scoreStr);
                }
                tempScoreResultAL.add(scoreResultAL_22);

                current_page++;
                if (current_page > pagecount) {
                    try {
                        showDialog(englishAnswerList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ChangeContent(current_page);
                }
                break;

            // 填空题
            case 4:

                // Fenlei "2" pages were drawn as XieZuoSubmit in ChangeContent, so the same test
                // picks the matching tag here. This branch does not check whether the answer is
                // complete.
                if (current_page <= pagecount) {
                    String pageFenlei;
                    KnowledgeDto pageDto = knowledgeDtoList.get(current_page - 1);
                    pageFenlei = pageDto.getFenlei();
                    if (pageFenlei != null
                            && knowledgeDtoList.get(current_page - 1).getFenlei()
                            .equals("2")) {

                        // 翻译题
                        XieZuoSubmit xieZuoSubmit = (XieZuoSubmit) rlMiddle
                                .findViewWithTag("XieZuoSubmit");
                        englishAnswer = xieZuoSubmit.getEnglishAnswer();
                    } else {
                        // 普通填空 活动 背诵
                        BlankFillSubmit blankFillSubmit = (BlankFillSubmit) rlMiddle
                                .findViewWithTag("BlankFillSubmit");
                        englishAnswer = blankFillSubmit.getEnglishAnswer();
                    }
                }
                englishAnswer.setUserID(userID);
                englishAnswerList.add(englishAnswer);
                allAnswer.add(englishAnswerList);

                current_page++;
                if (current_page > pagecount) {
                    try {
                        ArrayList<String> scoreResultAL = new ArrayList<>();
                        for (int i = 0; i < englishAnswerList.size(); i++) {
                            String scoreStr = englishAnswerList.get(i).getResult();
                            scoreResultAL.add(scoreStr);
                        }
                        tempScoreResultAL.add(scoreResultAL);
                        showDialog(englishAnswerList);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ChangeContent(current_page);
                }
                break;
            // 阅读理解、完形填空
            case 13:
            case 14:
                All_Blank all_blank = (All_Blank) rlMiddle.findViewWithTag("all_blank");

                // The widget's own list holds the sub-question answers; the passage as a whole
                // goes into englishAnswerList as one answer, like every other page.
                List<EnglishAnswer> blankAnswerList = all_blank.getEnglishAnswerList();

                // A passage counts as answered if at least one sub-question is complete; e.g. one
                // answered out of five is accepted.
                complete = false;
                for (int i = 0; i < blankAnswerList.size(); i++) {
                    if (blankAnswerList.get(i).getComplete()) {
                        complete = true;
                        break;
                    }
                }

                if (!complete) {
                    inidialog(NO_ANSWER);
                    return;
                }

                addPageAnswer(all_blank.getKdto().getExerciseId(), all_blank.getAnswers(), all_blank.getResult());
                allAnswer.add(englishAnswerList);

                // Three request entries per page are written at index current_page - 1, which must
                // happen before current_page is advanced below. The "answer" field is "true" only
                // when the widget's result equals RESULT_RIGHT.
                JSONObject tmpparamstolist1 = new JSONObject();
                JSONObject tmpparamsresulttoreport1 = new JSONObject();
                JSONObject tmpparamsdetailtoreport1 = new JSONObject();
                try {
                    tmpparamstolist1.put("type", "3");
                    tmpparamstolist1.put("userID", userID);
                    tmpparamstolist1.put("result", all_blank.getResult());
                    tmpparamsresulttoreport1.put("result",
                            all_blank.getResult().equals(Const.RESULT_RIGHT) ? Const.LASTTYPE_RIGHT
                                    : Const.LASTTYPE_WRONG);
                    tmpparamstolist1.put("exerciseId", all_blank.getKdto().getExerciseId());
                    tmpparamsresulttoreport1.put("id", all_blank.getKdto().getExerciseId());
                    tmpparamsresulttoreport1.put("uAnswer", "");
                    tmpparamsdetailtoreport1.put("id", all_blank.getKdto().getExerciseId());
                    tmpparamsdetailtoreport1.put("sqids", all_blank.getQids());
                    tmpparamsdetailtoreport1.put("answers", all_blank.getAnswers());
                    tmpparamstolist1.put("bookid", Const.LIANGONGFANG_BOOKID);
                    tmpparamstolist1.put("answer",
                            all_blank.getResult().equals(Const.RESULT_RIGHT) ? "true" : "false");
                    tmpparamstolist1.put("zhangid", Const.LIANGONGFANG_CHARPTER_ID);
                    tmpparamstolist1.put("jieid", Const.LIANGONGFANG_SECTION_ID);
                    tmpparamstolist1.put("course_id", Const.LIANGONGFANG_SUBJECT);
                    tmpparamstolist1.put("kids", all_blank.getKdto().getExerciseId());

                    SendtoListJsonArray.put(current_page - 1, tmpparamstolist1);
                    SendResulttoReportJsonArray.put(current_page - 1, tmpparamsresulttoreport1);
                    SendDetailtoReportJsonArray.put(current_page - 1, tmpparamsdetailtoreport1);
                    audioqids = audioqids + all_blank.getQids() + ",";

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 将每道小题的结果存入临时记录
                ArrayList<String> scoreResultAL_14 = new ArrayList<>();
                for (int i = 0; i < blankAnswerList.size(); i++) {
                    String scoreStr = blankAnswerList.get(i).getResult();
                    scoreResultAL_14.add(scoreStr);
                }
                tempScoreResultAL.add(scoreResultAL_14);

                current_page++;
                if (current_page > pagecount) {
                    try {
                        showDialog(englishAnswerList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ChangeContent(current_page);
                }
                break;
            // 写作和翻译
            case 15:
                // Writing pages move on only after a self-rating. The score is filed and
                // hasChecked is reset so the next page needs its own rating.
                if (!hasChecked) {
                    String message = getResources().getString(R.string.no_pingjia);
                    showDialog1(message, null, false);
                } else {
                    current_page++;

                    scoreList.add(score + "");
                    hasChecked = false;
                    // 跳转到指定提列，开始做题
                    ChangeContent(current_page);

                    // 针对最后一道题，显示确定按钮
                    if (current_page == pagecount) {

                        // On reaching the last page, Next is replaced with the submit button,
                        // whose clicks go to onClick.
                        Log.i("=====2222=====", "current_page:" + current_page + "总数：" + pagecount);
                        btn_Next_Self.setVisibility(View.GONE);
                        btn_Submit_Self22.setVisibility(View.VISIBLE);
                        btn_Submit_Self22.setOnClickListener(this);
                    }
                }
                break;
            // 听力
            case 21:

                Audio audio = (Audio) rlMiddle.findViewWithTag("audio");

                // 获取音频播放器对象
                Player player = audio.getPlayer();

                // 听力的数据列表
                List<EnglishAnswer> audioAnswerList = audio.getEnglishAnswerList();

                // Completeness is judged by the widget as a whole, not per sub-answer as on
                // passage and video pages.
                if (!audio.getComplete()) {
                    inidialog(NO_ANSWER);
                    return;
                }

                // 存储 englishAnswerList 数据
                addPageAnswer(audio.getKdto().getExerciseId(), audio.getAnswers(), audio.getResult());
                allAnswer.add(englishAnswerList);

                // 当点击确定按钮时，停止音频
                player.stop();

                JSONObject tmpparamstolist = new JSONObject();
                JSONObject tmpparamsresulttoreport = new JSONObject();
                JSONObject tmpparamsdetailtoreport = new JSONObject();
                try {
                    tmpparamstolist.put("type", "3");
                    tmpparamstolist.put("userID", userID);
                    tmpparamstolist.put("result", audio.getResult());
                    tmpparamsresulttoreport.put("result",
                            audio.getResult().equals(Const.RESULT_RIGHT) ? Const.LASTTYPE_RIGHT
                                    : Const.LASTTYPE_WRONG);
                    tmpparamstolist.put("exerciseId", audio.getKdto().getExerciseId());
                    tmpparamsresulttoreport.put("id", audio.getKdto().getExerciseId());
                    tmpparamsresulttoreport.put("uAnswer", "");
                    tmpparamsdetailtoreport.put("id", audio.getKdto().getExerciseId());
                    tmpparamsdetailtoreport.put("sqids", audio.getQids());
                    tmpparamsdetailtoreport.put("answers", audio.getAnswers());
                    tmpparamstolist.put("bookid", Const.LIANGONGFANG_BOOKID);
                    tmpparamstolist.put("answer", audio.getResult().equals(Const.RESULT_RIGHT) ? "true" : "false");
                    tmpparamstolist.put("zhangid", Const.LIANGONGFANG_CHARPTER_ID);
                    tmpparamstolist.put("jieid", Const.LIANGONGFANG_SECTION_ID);
                    tmpparamstolist.put("course_id", Const.LIANGONGFANG_SUBJECT);
                    tmpparamstolist.put("kids", audio.getKdto().getExerciseId());

                    SendtoListJsonArray.put(current_page - 1, tmpparamstolist);
                    SendResulttoReportJsonArray.put(current_page - 1, tmpparamsresulttoreport);
                    SendDetailtoReportJsonArray.put(current_page - 1, tmpparamsdetailtoreport);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ArrayList<String> scoreResultAL_21 = new ArrayList<>();
                for (int i = 0; i < audioAnswerList.size(); i++) {
                    String scoreStr = audioAnswerList.get(i).getResult();
                    scoreResultAL_21.add(scoreStr);
                }
                tempScoreResultAL.add(scoreResultAL_21);

                current_page++;
                if (current_page > pagecount) {
                    try {
                        showDialog(englishAnswerList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ChangeContent(current_page);
                }
                break;
            // 视频
            case 20:
                Video video = (Video) rlMiddle.findViewWithTag("video");

                List<EnglishAnswer> videoAnswerList = video.getEnglishAnswerList();

                // Same rule as passages: one complete sub-answer is enough to accept the page.
                complete = false;
                for (int i = 0; i < videoAnswerList.size(); i++) {
                    if (videoAnswerList.get(i).getComplete()) {
                        complete = true;
                        break;
                    }
                }

                if (!complete) {
                    inidialog(NO_ANSWER);
                    return;
                }

                addPageAnswer(video.getKdto().getExerciseId(), video.getAnswers(), video.getResult());
                allAnswer.add(englishAnswerList);

                JSONObject tmpparamstolist2 = new JSONObject();
                JSONObject tmpparamsresulttoreport2 = new JSONObject();
                JSONObject tmpparamsdetailtoreport2 = new JSONObject();
                try {
                    tmpparamstolist2.put("type", "3");
                    tmpparamstolist2.put("userID", userID);
                    tmpparamstolist2.put("result", video.getResult());
                    tmpparamsresulttoreport2.put("result",
                            video.getResult().equals(Const.RESULT_RIGHT) ? Const.LASTTYPE_RIGHT
                                    : Const.LASTTYPE_WRONG);
                    tmpparamstolist2.put("exerciseId", video.getKdto().getExerciseId());
                    tmpparamsresulttoreport2.put("id", video.getKdto().getExerciseId());
                    tmpparamsresulttoreport2.put("uAnswer", "");
                    tmpparamsdetailtoreport2.put("id", video.getKdto().getExerciseId());
                    tmpparamsdetailtoreport2.put("sqids", video.getQids());
                    tmpparamsdetailtoreport2.put("answers", video.getAnswers());
                    tmpparamstolist2.put("bookid", Const.LIANGONGFANG_BOOKID);
                    tmpparamstolist2.put("answer", video.getResult().equals(Const.RESULT_RIGHT) ? "true" : "false");
                    tmpparamstolist2.put("zhangid", Const.LIANGONGFANG_CHARPTER_ID);
                    tmpparamstolist2.put("jieid", Const.LIANGONGFANG_SECTION_ID);
                    tmpparamstolist2.put("course_id", Const.LIANGONGFANG_SUBJECT);
                    tmpparamstolist2.put("kids", video.getKdto().getExerciseId());

                    SendtoListJsonArray.put(current_page - 1, tmpparamstolist2);
                    SendResulttoReportJsonArray.put(current_page - 1, tmpparamsresulttoreport2);
                    SendDetailtoReportJsonArray.put(current_page - 1, tmpparamsdetailtoreport2);

                    audioqids = audioqids + video.getQids() + ",";
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                ArrayList<String> scoreResultAL_20 = new ArrayList<>();
                for (int i = 0; i < videoAnswerList.size(); i++) {
                    String scoreStr = videoAnswerList.get(i).getResult();
                    scoreResultAL_20.add(scoreStr);
                }
                tempScoreResultAL.add(scoreResultAL_20);

                current_page++;
                if (current_page > pagecount) {
                    try {
                        showDialog(englishAnswerList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ChangeContent(current_page);
                }
                break;
        }

    }

    /**
     * Adds a passage, listening or video page's own answer (its sub-answers and overall result) to
     * englishAnswerList, as every other page adds its one answer.
     */
    private void addPageAnswer(String exerciseId, String answers, String result) {
        // Replaces the englishAnswer field each time, so the field always refers to the most
        // recently added answer.
        englishAnswer = new EnglishAnswer();
        englishAnswer.setExerciseId(exerciseId);
        englishAnswer.setAnswer(answers);
        englishAnswer.setResult(result);
        englishAnswerList.add(englishAnswer);
    }

    public void submitSingle() {

    }

    /**
     * Alternative multiple-choice submit. A null from onMultSubmitClick2 does nothing. On the last
     * page it sends the data directly, without the confirmation dialog used by onSubmitClick.
     */
    public void onMultSubmitClick(View v) {

        MultFillSubmit2 multFillSubmit2 = (MultFillSubmit2) rlMiddle
                .findViewWithTag("MultFillSubmit2");
        answerClass = new EnglishAnswer();
        answerClass = multFillSubmit2.onMultSubmitClick2();

        if (answerClass != null) {
            englishAnswer = multFillSubmit2.getEnglishAnswer();
            // An empty result from the submit check marks the widget's answer as "2" before it is
            // recorded.
            if (answerClass.getResult().isEmpty()) {
                englishAnswer.setResult("2");
            }
            englishAnswer.setUserID(userID);
            englishAnswerList.add(englishAnswer);
            allAnswer.add(englishAnswerList);

            ArrayList<String> scoreResultAL_22 = new ArrayList<>();
            for (int i = 0; i < englishAnswerList.size(); i++) {
                String scoreStr = englishAnswerList.get(i).getResult();
                scoreResultAL_22.add(scoreStr);
            }
            tempScoreResultAL.add(scoreResultAL_22);

            current_page++;

            if (current_page > pagecount) {
                try {
                    // 最后一题确定之后，上报数据
                    SendSingleMapToList(englishAnswerList, allAnswer);
                    allAnswer.clear();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // 跳转到指定提列，开始做题
                ChangeContent(current_page);
            }
        }
    }

    public void onJudgeSubmitClick(View v) {

    }

    /**
     * Blank-fill submit button handler. Only ordinary blank pages are checked for completeness;
     * translation pages are accepted as they are.
     */
    public void onBlankSubmitClick(View v) {

        Log.i("onBlankSubmitClick", " onBlankSubmitClick");
        int current_page = this.current_page;

        String pageFenlei;
        KnowledgeDto pageDto = knowledgeDtoList.get(this.current_page - 1);
        pageFenlei = pageDto.getFenlei();
        if (pageFenlei != null
                && knowledgeDtoList.get(this.current_page - 1).getFenlei()
                .equals("2")) {

            // 翻译题
            XieZuoSubmit xieZuoSubmit = (XieZuoSubmit) rlMiddle
                    .findViewWithTag("XieZuoSubmit");
            englishAnswer = xieZuoSubmit.getEnglishAnswer();
        } else {

            // 普通填空 活动 背诵
            BlankFillSubmit blankFillSubmit = (BlankFillSubmit) rlMiddle
                    .findViewWithTag("BlankFillSubmit");
            englishAnswer = blankFillSubmit.getEnglishAnswer();

            if (!englishAnswer.getComplete()) {
                inidialog(NO_ANSWER);
                return;
            }
        }
        englishAnswer.setUserID(userID);

        englishAnswerList.add(englishAnswer);
        allAnswer.add(englishAnswerList);

        this.current_page++;
        if (this.current_page > pagecount) {
            try {
                ArrayList<String> scoreResultAL = new ArrayList<>();
                for (int i = 0; i < englishAnswerList.size(); i++) {
                    String scoreStr = englishAnswerList.get(i).getResult();
                    scoreResultAL.add(scoreStr);
                }
                tempScoreResultAL.add(scoreResultAL);
                showDialog(englishAnswerList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ChangeContent(this.current_page);
        }

    }

    /**
     * Draws page position, counting from 1, into rlMiddle. question_type must parse as an integer,
     * and a type with no case leaves the area empty.
     */
    public void ChangeContent(int position) {

        String questionType = knowledgeDtoList.get(position - 1).getQuestion_type();
        current_question_type = Integer.parseInt(questionType);

        // 这个main布局中是展示试题的界面，
        rlMiddle.removeAllViews();

        Const.LIANGONGFANG_EN_TIMU_YUEDU = current_question_type + "";
        Log.i("current_question首次进入", current_question_type + "");

        KnowledgeDto dto;
        dto = knowledgeDtoList.get(position - 1);

        englishSubList = dto.getEnglishSubList();

        fenlei = knowledgeDtoList.get(position - 1).getFenlei();
        switch (current_question_type) {
            // 单选题、判断题
            case 1:

                SingleFillJudgeSubmit singlefilljudgesubmit = new SingleFillJudgeSubmit(
                        mContext,knowledgeDtoList.get(position - 1));
                singlefilljudgesubmit.setTag("SingleFillJudgeSubmit");
                // The last page's confirm button gets the submit background so it looks like the
                // final step.
                if (position == pagecount) {
                    singlefilljudgesubmit
                            .setbtnConfirmAnswerBackground(R.drawable.btnsubmit_answer);
                }
                rlMiddle.addView(singlefilljudgesubmit);
                break;
            // 多选题、选词
            case 2:
            case 19:
            case 22:
                // All three types are stored as 2 in the shared constant, so other code sees them
                // as one type.
                Const.CURRENT_QUESTION_TYPE = 2;
                MultFillSubmit2 multfillsubmit2 = new MultFillSubmit2(mContext,
                        knowledgeDtoList.get(position - 1));
                multfillsubmit2.setTag("MultFillSubmit2");
                rlMiddle.addView(multfillsubmit2);
                break;
            // 普通填空和写作、翻译
            case 4:

                // 写作和翻译
                if (knowledgeDtoList.get(position - 1).getFenlei() != null
                        && knowledgeDtoList.get(position - 1).getFenlei()
                        .equals("2")) {

                    final KnowledgeDto questionDto = knowledgeDtoList.get(position - 1);

                    // 进入翻译题目
                    XieZuoSubmit xieZuoSubmit = new XieZuoSubmit(mContext, knowledgeDtoList.get(position - 1));
                    xieZuoSubmit.setTag("XieZuoSubmit");

                    rlMiddle.addView(xieZuoSubmit);

                    // The rating button lives inside the XieZuoSubmit layout, so it can be looked
                    // up only after addView.
                    Button btn_PingFen_Self = (Button) rlMiddle.findViewById(R.id.btn_PingFen_Self);
                    btn_PingFen_Self.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showMyDialog(questionDto);
                        }

                    });
                } else {
                    // 进入填空
                    BlankFillSubmit blankfillsubmit = new BlankFillSubmit(mContext, knowledgeDtoList.get(position - 1));

                    blankfillsubmit.setTag("BlankFillSubmit");
                    if (position == pagecount) {
                        blankfillsubmit
                                .setbtnConfirmBlankBackground(R.drawable.btnsubmit_answer);
                    }
                    rlMiddle.addView(blankfillsubmit);
                }
                break;
            // 阅读理解、完形填空
            case 13:
            case 14:
                // fenlei must be non-null here, since equals is called on it. "1" draws the
                // passage widget, "2" falls through to the writing case, and any other value shows
                // the no-data dialog.
                if (fenlei.equals("1")) {
                    All_Blank all_blank = new All_Blank(mContext, knowledgeDtoList.get(position - 1));

                    all_blank.setTag("all_blank");

                    rlMiddle.addView(all_blank);
                    break;
                }
                if (!fenlei.equals("2")) {
                    inidialog(2);
                    break;
                }
                // Rewriting the type makes onSubmitClick use the writing path for this passage
                // page.
                current_question_type = 15;
                // 分类为"2"时按写作题显示
            case 15:
                final KnowledgeDto questionDto = knowledgeDtoList.get(position - 1);

                // 进入翻译题目
                XieZuoSubmit xieZuoSubmit = new XieZuoSubmit(mContext, knowledgeDtoList.get(position - 1));
                xieZuoSubmit.setTag("XieZuoSubmit");

                rlMiddle.addView(xieZuoSubmit);

                Button btn_PingFen_Self = (Button) rlMiddle.findViewById(R.id.btn_PingFen_Self);
                btn_PingFen_Self.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMyDialog(questionDto);
                    }

                });
                btn_Next_Self = (Button) rlMiddle.findViewById(R.id.btn_Next_Self);

                btn_Submit_Self22 = (Button) rlMiddle.findViewById(R.id.btn_Submit_Self22);
                // Rebuilt from the whole set on every writing page, one map per question, so
                // showDialog2 always finds the full list.
                question_analysis_ResultAL = new ArrayList<>();

                if (knowledgeDtoList != null && pagecount > 0) {
                    for (int i = 0; i < pagecount; i++) {
                        String question_html = knowledgeDtoList.get(i).getHtml();
                        String analysis_html = knowledgeDtoList.get(i).getAnalysis_html();
                        Map<String, String> map = new HashMap<>();
                        map.put("question_html_key", question_html);
                        map.put("analysis_html_key", analysis_html);
                        question_analysis_ResultAL.add(map);
                    }
                }

                // Done here as well as in onSubmitClick, so a set whose first page is also its
                // last still gets the submit button.
                if (current_page == pagecount) {
                    // 针对最后一道题，显示确定按钮
                    Log.i("=====2222=====", "current_page:" + current_page + "总数：" + pagecount);
                    btn_Next_Self.setVisibility(View.GONE);
                    btn_Submit_Self22.setVisibility(View.VISIBLE);
                    btn_Submit_Self22.setOnClickListener(this);
                }
                break;
            // 听力----音频----听力
            case 21:

                final Audio audio = new Audio(mContext, knowledgeDtoList.get(position - 1));

                // 最后一联题的时候
                if (position == pagecount) {
                    // Marks the last listening page's confirm button as the final submit.
                    audio.setbtnConfirmAnswerBackground(R.drawable.btnsubmit_answer);
                }

                audio.setTag("audio"); // 设置tag
                rlMiddle.addView(audio);
                break;
            // 视频
            case 20:
                final Video video = new Video(mContext, knowledgeDtoList.get(position - 1));

                if (position == pagecount) {
                    video.setbtnConfirmAnswerBackground(R.drawable.btnsubmit_answer);
                }

                video.setTag("video");
                rlMiddle.addView(video);
                break;
        }
    }

    /**
     * Self-rating dialog for a writing page. It shows the reference answer in a WebView and
     * records the chosen rating in hasChecked and rbtnId.
     */
    public void showMyDialog(final KnowledgeDto questionDto) {
        View view = getLayoutInflater().inflate(R.layout.activity_ziwopingjia, null);
        // The dialog is built fresh on every call, so the rg_btn, btn_ok and btn_close fields
        // always refer to the most recently opened dialog.
        Dialog builder = new Dialog(this, R.style.MyDialog);
        builder.setContentView(view);

        final WebView webview_answer;
        webview_answer = (WebView) view.findViewById(R.id.webview_answer);
        rg_btn = (RadioGroup) view.findViewById(R.id.rg_btn);
        btn_close = (Button) view.findViewById(R.id.btn_close);
        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rg_btn.getCheckedRadioButtonId() < 0) {
                    hasChecked = false;
                    String message = getResources().getString(R.string.no_pingjia);
                    showDialog1(message, builder, false);
                } else {
                    hasChecked = true;
                    btn_ok.setEnabled(false);
                    rbtnId = rg_btn.getCheckedRadioButtonId();
                    btn_ok.setBackgroundResource(R.drawable.queding_enbale);
                    String message = getResources().getString(R.string.has_pingjia);
                    showDialog1(message, builder, true);
                    for (int i = 0; i < rg_btn.getChildCount(); i++) {
                        RadioButton btn = (RadioButton) rg_btn.getChildAt(i);
                        btn.setEnabled(false);
                    }
                }
            }
        });
        // If this page was already rated, the earlier choice is restored from rbtnId and locked,
        // so a rating cannot be changed once given.
        if (hasChecked) {
            btn_ok.setEnabled(false);
            btn_ok.setBackgroundResource(R.drawable.queding_enbale);
            rbt = (RadioButton) view.findViewById(rbtnId);
            rbt.setChecked(true);
            for (int i = 0; i < rg_btn.getChildCount(); i++) {
                RadioButton btn = (RadioButton) rg_btn.getChildAt(i);
                btn.setEnabled(false);
            }
        }

        // setOnClickListener keeps only the last listener, so this one is the handler that runs.
        // No selection (id -1) warns and keeps the dialog open; otherwise the rating is locked and
        // the notice closes the dialog too.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (rg_btn.getCheckedRadioButtonId() < 0) {
                    hasChecked = false;
                    String message = getResources().getString(R.string.no_pingjia);
                    showDialog1(message, builder, false);
                } else {
                    hasChecked = true;
                    btn_ok.setEnabled(false);
                    rbtnId = rg_btn.getCheckedRadioButtonId();
                    btn_ok.setBackgroundResource(R.drawable.queding_enbale);
                    String message = getResources().getString(R.string.has_pingjia);
                    showDialog1(message, builder, true);
                    for (int i = 0; i < rg_btn.getChildCount(); i++) {
                        RadioButton btn = (RadioButton) rg_btn.getChildAt(i);
                        btn.setEnabled(false);
                    }
                }
            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        // JavaScript, file access and zoom are enabled before the reference-answer URL is loaded
        // into the view.
        final WebSettings webSettings = webview_answer.getSettings();
        webSettings.setJavaScriptEnabled(true);

        WebSettings setting = webview_answer.getSettings();
        setting.setAllowFileAccess(true);

        webSettings.setBuiltInZoomControls(true);

        webview_answer.loadUrl(questionDto.getAnswer_biaozhun_html());

        // WebViewClient必须设置，否则返回上一页时会跳入第三方客户端
        webview_answer.setWebViewClient(new webViewClient());

        builder.setContentView(view);
        builder.show();

        WindowManager windowManager = getWindowManager();
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        // E.g. a 1080 x 1920 screen gives 1080 * 4 / 5 + 100 = 964 pixels wide and 1920 * 3 / 4 -
        // 50 = 1390 pixels high. The size is applied after show().
        lp.width = width * 4 / 5 + 100; // 宽度
        lp.height = height * 3 / 4 - 50; // 高度

        builder.getWindow().setAttributes(lp);
    }

    // 点击前进或后退时保持在webView内,而不是另跳入第三方客户端,
    // 如果WebView不设置WebViewClient,则请求将会由第三方应用程序来处理。
    private class webViewClient extends WebViewClient {
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 重载WebView操作，使其在本webview中执行，而不通过浏览器
            view.loadUrl(url);
            return true;
        }
    }

    // 结束考试、记录成绩并上报每道题的做题结果
    public void SendSingleMapToList(List<EnglishAnswer> englishAnswerList, ArrayList<List<EnglishAnswer>> allAnswer) throws JSONException {
        // Collects the exercise ids from englishAnswerList in page order; the end-exam request and
        // the score record both send this list.
        ArrayList<String> kidArray = new ArrayList<>();
        int i;
        for (i = 0; i < englishAnswerList.size(); i++) {
            String kid = englishAnswerList.get(i).getExerciseId();
            kidArray.add(kid);
        }

        /*
         *
         * 结束考试
         */
        HashMap<String, Object> tmpmap = new HashMap<>();
        tmpmap.put("userID", userID);
        tmpmap.put("bookID", Const.LIANGONGFANG_BOOKID);
        // Difficulty is sent as a fixed "2" here, whatever dif_lev was when the questions were
        // requested.
        tmpmap.put("difficult_level", "2");
        tmpmap.put("zhangID", Const.LIANGONGFANG_CHARPTER_ID);
        tmpmap.put("jieId", Const.LIANGONGFANG_SECTION_ID);
        tmpmap.put("courseID", Const.LIANGONGFANG_SUBJECT);
        tmpmap.put("catalogID", Const.LIANGONGFANG_CHARPTER_ID);
        tmpmap.put("kid", kidArray);

        // Requests 220, 221 and 112 are all counted by refresh, and the report opens only after
        // the third reply.
        getData(tmpmap, 220);

        /*
         *
         * 记录成绩
         */
        StopTime = System.currentTimeMillis();

        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy年-MM月dd日-HH时mm分ss秒");
        Date startDate = new Date(StartTime);
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat formatter1 = new SimpleDateFormat(
                "yyyy年-MM月dd日-HH时mm分ss秒");
        Date endDate = new Date(StopTime);

        // Whole seconds by integer division; e.g. 95400 ms gives "95".
        String total_time_str = String.valueOf(((StopTime - StartTime) / 1000));

        HashMap<String, Object> tmpmap2 = new HashMap<>();
        tmpmap2.put("total", pagecount);
        tmpmap2.put("userID", userID);
        tmpmap2.put("start_time", startDate);
        tmpmap2.put("end_time", endDate);
        tmpmap2.put("qid", kidArray);
        tmpmap2.put("total_right", "0");
        tmpmap2.put("total_time", total_time_str);

        getData(tmpmap2, 221);

        JSONArray jsonArray;

        jsonArray = new JSONArray();
        // Because every entry of allAnswer is englishAnswerList, get(j).get(j) is its j-th answer,
        // and knowledgeDtoList.get(j) is the question on page j + 1. allAnswer must not hold more
        // entries than either list, or get(j) throws IndexOutOfBoundsException.
        for (int j = 0; j < allAnswer.size(); j++) {
            JSONObject tmpparams = new JSONObject();
            tmpparams.put("jieid", Const.LIANGONGFANG_SECTION_ID);
            tmpparams.put("answer", allAnswer.get(j).get(j).getAnswer());
            tmpparams.put("zhangid", Const.LIANGONGFANG_CHARPTER_ID);
            tmpparams.put("bookid", Const.LIANGONGFANG_BOOKID);
            tmpparams.put("course_id", Const.LIANGONGFANG_SUBJECT);
            tmpparams.put("type", "2");
            tmpparams.put("result", allAnswer.get(j).get(j).getResult());
            tmpparams.put("userID", userID);
            tmpparams.put("kids", knowledgeDtoList.get(j).getExerciseId());
            tmpparams.put("type_id", "");
            tmpparams.put("exerciseId", knowledgeDtoList.get(j).getExerciseId());

            tmpparams.put("started", startDate);
            tmpparams.put("ended", endDate);
            jsonArray.put(j, tmpparams);
        }

        // 记录做题的数据信息

        HashMap<String, Object> tmpmap3 = new HashMap<>();
        tmpmap3.put("userID", userID);
        tmpmap3.put("list", jsonArray);
        getData(tmpmap3, 112);

        // Empties whatever lists en_intent already holds before it is given new ones.
        if (en_intent.getScoreResultAL() != null) {
            en_intent.getScoreResultAL().clear();
        }
        if (en_intent.getQuestion_analysis_ResultAL() != null) {
            en_intent.getQuestion_analysis_ResultAL().clear();
        }

        ArrayList<Map<String, String>> question_analysis_ResultAL = new ArrayList<>();
        String question_html;
        String analysis_html;
        if (knowledgeDtoList != null && pagecount > 0) {
            for (i = 0; i < pagecount; i++) {
                question_html = knowledgeDtoList.get(i).getHtml();
                analysis_html = knowledgeDtoList.get(i).getAnalysis_html();
                Map<String, String> map = new HashMap<>();
                map.put("question_html_key", question_html);
                map.put("analysis_html_key", analysis_html);
                question_analysis_ResultAL.add(map);
            }
        }

        // 将临时变量存储
        en_intent.setScoreResultAL(tempScoreResultAL);
        for (i = 0; i < tempScoreResultAL.size(); i++) {
            Log.i("bug", "ScoreResultAL:" + i + "=" + tempScoreResultAL.get(i));
        }
        en_intent.setQuestion_analysis_ResultAL(question_analysis_ResultAL);
    }

//   存储数据上报
    public void SendSingleMapToReport(List<EnglishAnswer> englishAnswerList) throws JSONException {
        JSONArray jsonArray;

        jsonArray = new JSONArray();
        for (int i = 0; i < englishAnswerList.size(); i++) {
            JSONObject tmpparams = new JSONObject();
            tmpparams.put("result", englishAnswerList.get(i).getResult()
                    .equals(Const.RESULT_WRONG) ? Const.LASTTYPE_WRONG : Const.LASTTYPE_RIGHT);
            tmpparams.put("id", englishAnswerList.get(i).getExerciseId());
            jsonArray.put(i, tmpparams);
        }

        HashMap<String, Object> tmpmap = new HashMap<>();
        tmpmap.put("userID", userID);
        tmpmap.put("results", jsonArray);
        tmpmap.put("bookID2", Const.LIANGONGFANG_BOOKID);
        tmpmap.put("zhangid", Const.LIANGONGFANG_SECTION_ID);
        tmpmap.put("sqids", "");
        tmpmap.put("catalogID", Const.LIANGONGFANG_CHARPTER_ID);
        tmpmap.put("time", (StopTime - StartTime) / 1000 + "");
        tmpmap.put("ctype", typename);
        getData(tmpmap, 23);
    }

    // 将数据上报给后台
    public void SendAll_BlankMapToReport(List<EnglishAnswer> englishAnswerList) throws JSONException {
        JSONArray jsonArray;

        jsonArray = new JSONArray();
        // Every exercise in the set gets the same result value from the result field, not its own
        // answer.
        qids = "";
        int i;
        for (i = 0; i < knowledgeDtoList.size(); i++) {
            JSONObject tmpparams = new JSONObject();
            tmpparams.put("result", result.equals(Const.RESULT_RIGHT) ? Const.LASTTYPE_RIGHT
                    : Const.LASTTYPE_WRONG);
            tmpparams.put("id", knowledgeDtoList.get(i).getExerciseId());
            jsonArray.put(i, tmpparams);
        }

        // Builds "id:flag" pairs joined by commas, e.g. ids 11 and 12 give "11:" + SQIDS_RIGHT +
        // ",12:" + SQIDS_WRONG. The substring then drops the trailing comma, so an empty list
        // throws StringIndexOutOfBoundsException.
        for (i = 0; i < englishAnswerList.size(); i++) {
            qids = qids + englishAnswerList.get(i).getExerciseId() + ":"
                    + (englishAnswerList.get(i).getResult().equals(Const.RESULT_RIGHT) ? Const.SQIDS_RIGHT : Const.SQIDS_WRONG)
                    + ",";
        }
        qids = qids.substring(0, qids.length() - 1);

        HashMap<String, Object> tmpmap = new HashMap<>();
        tmpmap.put("userID", userID);
        tmpmap.put("results", jsonArray);
        tmpmap.put("bookID2", Const.LIANGONGFANG_BOOKID);
        tmpmap.put("zhangid", Const.LIANGONGFANG_SECTION_ID);
        tmpmap.put("sqids", qids);
        tmpmap.put("catalogID", Const.LIANGONGFANG_CHARPTER_ID);
        tmpmap.put("time", (StopTime - StartTime) / 1000 + "");
        tmpmap.put("ctype", typename);
        getData(tmpmap, 23);
    }

    // 音频上报--听力
    public void SendAudioToReport(JSONArray jsonArray1, JSONArray jsonArray2) {
        HashMap<String, Object> tmpmap = new HashMap<>();
        tmpmap.put("userID", userID);
        tmpmap.put("results", jsonArray1);
        tmpmap.put("resultExerciseDetail", jsonArray2);
        tmpmap.put("bookID2", Const.LIANGONGFANG_BOOKID);
        tmpmap.put("zhangid", Const.LIANGONGFANG_SECTION_ID);
        tmpmap.put("catalogID", Const.LIANGONGFANG_CHARPTER_ID);
        tmpmap.put("time", (StopTime - StartTime) / 1000 + "");
        tmpmap.put("ctype", typename);
        getData(tmpmap, 23);
    }

    /**
     * Shows one of three non-cancelable notices: quit confirmation, no question data, or
     * unanswered page. The quit and no-data cases stop the listening page's timer and player
     * before finishing.
     */
    public void inidialog(int type) {

        MyDialog my = new MyDialog(this);
        my.setTitle(getResources().getString(R.string.notice));

        switch (type) {
            case QUIT:
                my.setMessage(getResources().getString(R.string.areyousurestop));
                my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (current_question_type == 21) {
                            Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
                            Player player = audio.getPlayer();
                            audio.mTimer.cancel();
                            player.stop();
                            Log.i("退出", "21");
                        }
                        Log.i("退出", "");

                        // When started with activityName "guozijian", quitting opens MainActivity
                        // before this activity finishes.
                        if (getIntent().getStringExtra("activityName") != null && getIntent().getStringExtra("activityName").equals("guozijian")) {
                            Intent intent = new Intent(ChallengeENActivity.this, MainActivity.class);
                            startActivity(intent);
                        }
                        finish();
                    }
                });
                my.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                break;
            // 取不到题目数据
            case 2:
                my.setMessage(getResources().getString(R.string.areyousurenodatalgf));
                my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (current_question_type == 21) {
                            Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
                            Player player = audio.getPlayer();
                            audio.mTimer.cancel();
                            player.stop();
                        }
                        finish();
                    }
                });
                my.setNegativeButtonGone();
                break;
            // 未作答提示
            case NO_ANSWER:
                // The message depends on whether this is the last page; with current_page past
                // pagecount neither message is set.
                if (current_page == pagecount) {
                    my.setMessage(getResources().getString(R.string.lastquestionnocomplete));
                } else if (current_page < pagecount) {
                    my.setMessage(getResources().getString(R.string.areyousuregonull));
                }
                my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) { // 确定
                        dialog.dismiss();
                    }
                });
                my.setNegativeButtonGone();
                break;
        }
        my.setMessageSize(18);
        my.setCancelable(false);
        my.show();
    }

    public void onStop() {
        super.onStop();
        // On a listening page the player is paused and the play checkbox unchecked, so returning
        // to the page does not resume playback by itself.
        if (current_question_type == 21) {
            Log.i("stop", "pause");

            // --声音播放控制
            Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
            Player player = audio.getPlayer();
            player.play();
            player.pause();

            if (audio.getCbPlay().isChecked()) { // 播放
                audio.getCbPlay().setChecked(false); // 暂停
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the listening page's player when the activity is destroyed.
        if (current_question_type == 21) {
            Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
            Player player = audio.getPlayer();
            player.stop();
        }
    }

    //activity暂停时
    @Override
    protected void onPause() {
        super.onPause();
        // Listening playback is paused and its checkbox cleared; for video the player is paused
        // and the icon reset to the play image.
        if (current_question_type == 21) {
            Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
            Player player = audio.getPlayer();
            player.pause();

            audio.getCbPlay().setChecked(false);
        }

        if (current_question_type == 20) {
            Video video = (Video) rlMiddle.findViewWithTag("video");
            DWMediaPlayer player = video.getPlayer();
            player.pause();
            video.getPlayOp().setImageResource(R.drawable.btn_play);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event, with repeat count 0, opens the quit dialog and is consumed;
        // repeats of a held key and all other keys go to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            inidialog(QUIT);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 将 mapSrc 中的键值复制到 mapDesc 中
     * <p>
     * 用于重新请求数据时使用上一次的请求参数
     */
    public void catchQuestDataMap(HashMap mapDesc, HashMap mapSrc) {
        // The target is cleared first so no keys from an earlier request remain. The loop copies
        // the value references, not the values.
        if (mapDesc.size() > 0) {
            mapDesc.clear();
        }
        Iterator it = mapSrc.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next().toString();
            mapDesc.put(key, mapSrc.get(key));
        }
    }

}
