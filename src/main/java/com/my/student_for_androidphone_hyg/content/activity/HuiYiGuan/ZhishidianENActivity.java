/*
 * Runs one English quiz session for the section fixed by the Const HUIYIGUAN values. It requests
 * the question list (request 17), shows one question at a time in rlMiddle using a view chosen by
 * its question type, and collects the answers. After the last page it submits them (request 21),
 * builds a report from that response (request 23) and opens the report screen. current_page and
 * pagecount drive the paging. Answers collect either in englishAnswerList (types 1 and 4) or in
 * three JSON arrays indexed by page (types 13, 14, 20, 21). Audio playback is stopped or paused on
 * quit, error, stop and destroy.
 */
package com.my.student_for_androidphone_hyg.content.activity.HuiYiGuan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.my.student_for_androidphone_hyg.content.R;
import com.my.student_for_androidphone_hyg.content.activity.BaseActivity;
import com.my.student_for_androidphone_hyg.content.activity.MainActivity;
import com.my.student_for_androidphone_hyg.content.dto.EnglishAnswer;
import com.my.student_for_androidphone_hyg.content.dto.KnowledgeDto;
import com.my.student_for_androidphone_hyg.content.dto.ReportDto;
import com.my.student_for_androidphone_hyg.content.util.Const;
import com.my.student_for_androidphone_hyg.content.view.All_Blank;
import com.my.student_for_androidphone_hyg.content.view.Audio;
import com.my.student_for_androidphone_hyg.content.view.BlankFillSubmit;
import com.my.student_for_androidphone_hyg.content.view.MyDialog;
import com.my.student_for_androidphone_hyg.content.view.Player;
import com.my.student_for_androidphone_hyg.content.view.SingleFillJudgeSubmit;
import com.my.student_for_androidphone_hyg.content.view.Video;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * refresh handles results keyed by the same codes this class passes to getData (17, 21, 23); each
 * step's result starts the next request, so the session moves forward only through these
 * callbacks.
 */
public class ZhishidianENActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rlMiddle;
    /**
     * Questions for the session in display order; page N shows element N - 1.
     */
    private List<KnowledgeDto> knowledgeDtoList;
    private EnglishAnswer englishAnswer;
    /**
     * For types 1 and 4 this gathers one entry per answered page; the multi-part handlers replace
     * it with the list of the view just submitted.
     */
    private List<EnglishAnswer> englishAnswerList;

    /**
     * Read only by SendAll_BlankMapToReport; nothing in this class assigns it after this initial
     * value.
     */
    private String result = Const.LASTTYPE_RIGHT;
    /**
     * Rebuilt from scratch on each SendAll_BlankMapToReport call as "id:flag" pairs.
     */
    private String qids = "";

    /**
     * Number of questions from request 17; stays 0 until that result arrives.
     */
    private int pagecount = 0;

    /**
     * One-based; 0 before loading, and one past pagecount once the last answer is accepted, which
     * is what triggers submission.
     */
    private int current_page = 0;//当前是第几道题
    /**
     * Parsed from the shown question's question_type; the lifecycle and dialog code test it
     * against 21 to know an Audio view is present.
     */
    private int current_question_type = 0;//当前是什么类型题

    private List<JSONArray> jsonArrayList = new ArrayList<JSONArray>();
    /**
     * These three arrays hold one slot per page at index current_page - 1, filled by the
     * multi-part handlers in onSubmitClick; the first is sent with request 21, the other two with
     * request 23.
     */
    private JSONArray SendtoListJsonArray = new JSONArray();
    private JSONArray SendResulttoReportJsonArray = new JSONArray();
    private JSONArray SendDetailtoReportJsonArray = new JSONArray();

    /**
     * Comma-terminated list of sub-question ids, e.g. "a,b," after two pages; appended for types
     * 13, 14 and 20 only.
     */
    private String audioqids = "";

    private String all_blankqids = "";

    private String BookID;
    private String ctype;
    private String catalogID;

    /**
     * StartTime is taken just after request 17 is issued and StopTime when the request 21 result
     * arrives; their difference goes into the report in whole seconds.
     */
    private long StartTime;
    private long StopTime;

    private String activityName;

    private String typename;

    /**
     * Dialog kinds accepted by inidialog: quit confirmation, no-data or failed submit, and
     * unanswered question.
     */
    private final int QUIT = 1;
    private final int WRONG = 2;
    private final int NO_ANSWER = 3;


    /**
     * Set true when at least one sub-answer of the current multi-part view is complete.
     */
    private boolean complete = false;

    /**
     * Layout first, then views, then data: initData's request relies on nothing else, but
     * ChangeContent later needs rlMiddle from initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_zhishidian_en);
        initView();
        initData();
    }

    private void initView() {
        setMimgTitle(R.drawable.title_zhenduan);
        rlMiddle = (RelativeLayout) findViewById(R.id.rlMiddle);

        // Read once here; the quit dialog compares it, so the launching intent must supply this
        // extra.
        activityName = getIntent().getStringExtra("activityName");

        // The title bar back button shows the same quit confirmation as the hardware back key in
        // onKeyDown.
        getMbtnBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inidialog(QUIT);
            }
        });
    }

    private void initData() {
        BookID = Const.HUIYIGUAN_BOOKID;
        ctype = Const.HUIYIGUAN_CHARPTER_ID;
        catalogID = Const.HUIYIGUAN_SECTION_ID;

        // ctype must be numeric or parseInt throws NumberFormatException; a code outside
        // 9901..9905 leaves typename null, and that null is later sent as the report's ctype.
        int name = Integer.parseInt(ctype);
        switch (name) {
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
            default:
                break;
        }
        // Parameters for the question list; its result returns to refresh under code 17.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userID", userID);
        map.put("courseID", Const.HUIYIGUAN_SUBJECT);
        map.put("catalogID", catalogID);
        map.put("ctype", ctype);
        getData(map, 17);
        // Timing starts after the request is sent, so the reported duration includes loading time.
        StartTime = System.currentTimeMillis();
    }

    /**
     * Clicks routed here take no action; answers are taken by onSubmitClick and
     * onBlankSubmitClick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnConfirmAnswer:

                break;
            default:
                break;
        }
    }

    /**
     * param[0] must be an Integer request code and param[1] its payload; a mismatched type throws
     * ClassCastException at the casts.
     */
    @Override
    public void refresh(Object... param) {
        int type = (Integer) param[0];
        Object obj = param[1];
        new KnowledgeDto();
        switch (type) {
            case 17:
                knowledgeDtoList = new ArrayList<>();
                knowledgeDtoList = (List<KnowledgeDto>) obj;
                englishAnswerList = new ArrayList<EnglishAnswer>();
                // An empty list shows the no-data dialog, whose confirm button finishes the
                // activity.
                if (knowledgeDtoList.size() >= 1) {
                    pagecount = knowledgeDtoList.size();
                    // Paging is one-based, so the first question is element 0 of the list.
                    current_page = 1;
                    ChangeContent(current_page);
                } else {
                    inidialog(WRONG);
                }
                break;
            case 21://提交答案
                // Stopped before the success check, so the timing is taken even when submission
                // fails.
                StopTime = System.currentTimeMillis();
                if (((KnowledgeDto) obj).getSuccess().equals("1")) {

                    // ctype picks the report builder: 9901 and 9902 use englishAnswerList, 9903 to
                    // 9905 use the per-page arrays. Any other code sends no report, so request 23
                    // never follows and the screen stays on the last page.
                    try {
                        int name = Integer.parseInt(ctype);
                        switch (name) {
                            case 9901:
                                typename = "词汇";
                                SendSingleMapToReport(englishAnswerList);
                                break;
                            case 9902:
                                typename = "语法";
                                SendSingleMapToReport(englishAnswerList);
                                break;
                            case 9903:
                                typename = "听力";
                                SendAudioToReport(SendResulttoReportJsonArray, SendDetailtoReportJsonArray);
                                break;
                            case 9904:
                                typename = "阅读理解";
                                SendAudioToReport(SendResulttoReportJsonArray, SendDetailtoReportJsonArray);
                                break;
                            case 9905:
                                typename = "完形填空";
                                SendAudioToReport(SendResulttoReportJsonArray, SendDetailtoReportJsonArray);
                                break;
                            default:
                                break;
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    inidialog(WRONG);
                }
                break;
            case 23:
                ReportDto rdto = (ReportDto) obj;
                if (rdto.success.equals("1")) {
                    HashMap<String, Object> map1 = new HashMap<>();
                    try {
                        // Only when verificationUseful(3) returns "2" and the stored count for 3
                        // is positive is request 49 sent and the count decremented, e.g. 3 becomes
                        // 2; a count of 0 skips the request.
                        String useful = verificationUseful(3);
                        if (useful.equals("2")) {
                            int laveCount = getUserLaveCount(3);
                            if (laveCount > 0) {
                                JSONObject jo = new JSONObject();
                                jo.put("bookID", Const.HUIYIGUAN_BOOKID);
                                jo.put("catalogID", Const.HUIYIGUAN_SECTION_ID);
                                jo.put("ctype", Const.HUIYIGUAN_CHARPTER_ID);
                                jo.put("did", rdto.getDid());
                                jo.put("courseID", Const.HUIYIGUAN_SUBJECT);
                                map1.put("ids", jo);
                                map1.put("userType", "1");
                                map1.put("content", "");
                                map1.put("xname", Const.XINGWEI_ENGLISH);
                                map1.put("userID", userID);
                                getData(map1, 49);
                                laveCount--;
                                saveUserLaveCount(3, laveCount);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The report screen opens whether or not request 49 was sent, and finish
                    // removes this quiz from the back stack.
                    String htmlJS = rdto.getHtmlurl();
                    Intent intent = new Intent(ZhishidianENActivity.this, ZhenduanReportEnglishActivity.class);
                    intent.putExtra("html", htmlJS);
                    intent.putExtra("did", "200++");
                    startActivity(intent);
                    finish();
                } else {
                    showToast(rdto.message);
                }
                break;
            default:
                break;
        }

        // Runs after every code, failures included, so the progress dialog never stays on screen.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Dispatches on the type of the page now shown; each branch reads the view by the tag
     * ChangeContent gave it, so the type and the view must match or findViewWithTag returns null
     * and the cast call fails.
     */
    public void onSubmitClick(View v) {
        switch (current_question_type) {
            case 1:
                SingleFillJudgeSubmit singleFillJudgeSubmit = (SingleFillJudgeSubmit) rlMiddle.findViewWithTag("singlefilljudgesubmit");
                englishAnswer = singleFillJudgeSubmit.getEnglishAnswer();
                // An incomplete answer only shows a dialog; the page does not advance and nothing
                // is recorded.
                if (!englishAnswer.getComplete()) {
                    inidialog(NO_ANSWER);
                } else {
                    englishAnswer.setUserID(userID);
                    englishAnswerList.add(englishAnswer);
                    // Advancing past the end starts submission: with pagecount 5, answering page 5
                    // makes current_page 6, so the collected list is sent instead of drawing a
                    // page.
                    current_page = current_page + 1;
                    if (current_page > pagecount) {
                        try {
                            SendSingleMapToList(englishAnswerList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ChangeContent(current_page);
                    }
                }
                break;
            case 13:
            case 14:
                All_Blank all_blank = (All_Blank) rlMiddle.findViewWithTag("all_blank");
                // The view's own list replaces the field, so earlier type 1 or 4 answers held
                // there are dropped.
                englishAnswerList = all_blank.getEnglishAnswerList();
                complete = false;
                // One completed sub-answer is enough to accept the whole page.
                for (int i = 0; i < englishAnswerList.size(); i++) {
                    if (englishAnswerList.get(i).getComplete()) {
                        complete = true;
                        break;
                    }
                }
                if (!complete) {
                    inidialog(NO_ANSWER);
                } else {
                    JSONObject tmpparamstolist = new JSONObject();
                    JSONObject tmpparamsresulttoreport = new JSONObject();
                    JSONObject tmpparamsdetailtoreport = new JSONObject();
                    try {
                        tmpparamstolist.put("type", "3");
                        tmpparamstolist.put("userID", userID);
                        tmpparamstolist.put("result", all_blank.getResult());
                        // The report result maps RESULT_RIGHT to LASTTYPE_RIGHT and every other
                        // value to LASTTYPE_WRONG.
                        tmpparamsresulttoreport.put("result", all_blank.getResult().equals(Const.RESULT_RIGHT) ? Const.LASTTYPE_RIGHT : Const.LASTTYPE_WRONG);
                        tmpparamstolist.put("exerciseId", all_blank.getKdto().getExerciseId());
                        tmpparamsresulttoreport.put("id", all_blank.getKdto().getExerciseId());
                        tmpparamsresulttoreport.put("uAnswer", "");//没有选择答案
                        tmpparamsdetailtoreport.put("id", all_blank.getKdto().getExerciseId());
                        tmpparamsdetailtoreport.put("sqids", all_blank.getQids());
                        tmpparamsdetailtoreport.put("answers", all_blank.getAnswers());
                        tmpparamstolist.put("bookid", Const.HUIYIGUAN_BOOKID);
                        tmpparamstolist.put("answer", all_blank.getResult().equals(Const.RESULT_RIGHT) ? "true" : "false");
                        tmpparamstolist.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);
                        tmpparamstolist.put("jieid", Const.HUIYIGUAN_SECTION_ID);
                        tmpparamstolist.put("course_id", Const.HUIYIGUAN_SUBJECT);
                        tmpparamstolist.put("kids", all_blank.getKdto().getKnowledge_id());
                        // Each array gets its slot at page - 1, e.g. page 3 writes index 2;
                        // JSONArray.put pads any lower unfilled slots with null, so pages answered
                        // through other paths stay null here.
                        SendtoListJsonArray.put(current_page - 1, tmpparamstolist);
                        SendResulttoReportJsonArray.put(current_page - 1, tmpparamsresulttoreport);
                        SendDetailtoReportJsonArray.put(current_page - 1, tmpparamsdetailtoreport);
                        audioqids = audioqids + all_blank.getQids() + ",";
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Same paging rule as type 1, but submission sends the accumulated per-page
                    // array.
                    current_page = current_page + 1;
                    if (current_page > pagecount) {
                        SendAudioToList(SendtoListJsonArray);
                    } else {
                        ChangeContent(current_page);
                    }
                }
                break;
            case 20:
                Video video = (Video) rlMiddle.findViewWithTag("video");
                // Video pages follow the same completeness rule and payload layout as the
                // blank-filling pages above.
                englishAnswerList = video.getEnglishAnswerList();
                complete = false;
                for (int i = 0; i < englishAnswerList.size(); i++) {
                    if (englishAnswerList.get(i).getComplete()) {
                        complete = true;
                        break;
                    }
                }
                if (!complete) {
                    inidialog(NO_ANSWER);
                } else {
                    JSONObject tmpparamstolist = new JSONObject();
                    JSONObject tmpparamsresulttoreport = new JSONObject();
                    JSONObject tmpparamsdetailtoreport = new JSONObject();
                    try {
                        tmpparamstolist.put("type", "3");
                        tmpparamstolist.put("userID", userID);
                        tmpparamstolist.put("result", video.getResult());
                        tmpparamsresulttoreport.put("result", video.getResult().equals(Const.RESULT_RIGHT) ? Const.LASTTYPE_RIGHT : Const.LASTTYPE_WRONG);
                        tmpparamstolist.put("exerciseId", video.getKdto().getExerciseId());
                        tmpparamsresulttoreport.put("id", video.getKdto().getExerciseId());
                        tmpparamsresulttoreport.put("uAnswer", "");
                        tmpparamsdetailtoreport.put("id", video.getKdto().getExerciseId());
                        tmpparamsdetailtoreport.put("sqids", video.getQids());
                        tmpparamsdetailtoreport.put("answers", video.getAnswers());
                        tmpparamstolist.put("bookid", Const.HUIYIGUAN_BOOKID);
                        tmpparamstolist.put("answer", video.getResult().equals(Const.RESULT_RIGHT) ? "true" : "false");
                        tmpparamstolist.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);
                        tmpparamstolist.put("jieid", Const.HUIYIGUAN_SECTION_ID);
                        tmpparamstolist.put("course_id", Const.HUIYIGUAN_SUBJECT);
                        tmpparamstolist.put("kids", video.getKdto().getKnowledge_id());
                        SendtoListJsonArray.put(current_page - 1, tmpparamstolist);
                        SendResulttoReportJsonArray.put(current_page - 1, tmpparamsresulttoreport);
                        SendDetailtoReportJsonArray.put(current_page - 1, tmpparamsdetailtoreport);
                        audioqids = audioqids + video.getQids() + ",";
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    current_page = current_page + 1;
                    if (current_page > pagecount) {
                        SendAudioToList(SendtoListJsonArray);
                    } else {
                        ChangeContent(current_page);
                    }
                }
                break;
            case 21:
                Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
                Player player = audio.getPlayer();
                englishAnswerList = audio.getEnglishAnswerList();
                // Completeness comes from the Audio view itself rather than from a loop over its
                // answers.
                if (!audio.getComplete()) {
                    inidialog(NO_ANSWER);
                } else {
                    // Playback and the timer are stopped before ChangeContent removes the view, so
                    // audio does not keep playing after the page changes or the list is submitted.
                    audio.mTimer.cancel();
                    player.stop();
                    JSONObject tmpparamstolist = new JSONObject();
                    JSONObject tmpparamsresulttoreport = new JSONObject();
                    JSONObject tmpparamsdetailtoreport = new JSONObject();
                    try {
                        tmpparamstolist.put("type", "3");
                        tmpparamstolist.put("userID", userID);
                        tmpparamstolist.put("result", audio.getResult());
                        tmpparamsresulttoreport.put("result", audio.getResult().equals(Const.RESULT_RIGHT) ? Const.LASTTYPE_RIGHT : Const.LASTTYPE_WRONG);
                        tmpparamstolist.put("exerciseId", audio.getKdto().getExerciseId());
                        tmpparamsresulttoreport.put("id", audio.getKdto().getExerciseId());
                        tmpparamsresulttoreport.put("uAnswer", "");//没有选择答案
                        tmpparamsdetailtoreport.put("id", audio.getKdto().getExerciseId());
                        tmpparamsdetailtoreport.put("sqids", audio.getQids());
                        tmpparamsdetailtoreport.put("answers", audio.getAnswers());
                        tmpparamstolist.put("bookid", Const.HUIYIGUAN_BOOKID);
                        tmpparamstolist.put("answer", audio.getResult().equals(Const.RESULT_RIGHT) ? "true" : "false");
                        tmpparamstolist.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);
                        tmpparamstolist.put("jieid", Const.HUIYIGUAN_SECTION_ID);
                        tmpparamstolist.put("course_id", Const.HUIYIGUAN_SUBJECT);
                        tmpparamstolist.put("kids", audio.getKdto().getKnowledge_id());
                        // Same three-slot write as the other multi-part types; audio pages add
                        // nothing to audioqids.
                        SendtoListJsonArray.put(current_page - 1, tmpparamstolist);
                        SendResulttoReportJsonArray.put(current_page - 1, tmpparamsresulttoreport);
                        SendDetailtoReportJsonArray.put(current_page - 1, tmpparamsdetailtoreport);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    current_page = current_page + 1;
                    if (current_page > pagecount) {
                        SendAudioToList(SendtoListJsonArray);
                    } else {
                        ChangeContent(current_page);
                    }
                }
        }
    }

    /**
     * No completeness check: every press records the current answer and advances, even if blanks
     * are empty.
     */
    public void onBlankSubmitClick(View v) {
        BlankFillSubmit blankFillSubmit = (BlankFillSubmit) rlMiddle.findViewWithTag("blankfillsubmit");
        englishAnswer = blankFillSubmit.getEnglishAnswer();
        englishAnswer.setUserID(userID);
        englishAnswerList.add(englishAnswer);
        current_page = current_page + 1;
        if (current_page > pagecount) {
            try {
                SendSingleMapToList(englishAnswerList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ChangeContent(current_page);
        }
    }

    /**
     * position is one-based; a value outside 1..pagecount makes get throw
     * IndexOutOfBoundsException.
     */
    public void ChangeContent(int position) {
        String tmp = knowledgeDtoList.get(position - 1).getQuestion_type();
        current_question_type = Integer.parseInt(tmp);
        // Clearing first keeps exactly one question view in rlMiddle, which the tag lookups rely
        // on.
        rlMiddle.removeAllViews();
        SingleFillJudgeSubmit singlefilljudgesubmit = null;
        BlankFillSubmit blankFillSubmit = null;
        All_Blank all_blank = null;
        Video video = null;
        Audio audio = null;
        switch (current_question_type) {
            case 1:
                singlefilljudgesubmit = new SingleFillJudgeSubmit(mContext, knowledgeDtoList.get(position - 1));
                singlefilljudgesubmit.setTag("singlefilljudgesubmit");
                // On the last page the confirm button gets the submit image; types 13 and 14 never
                // get it.
                if (position == pagecount) {
                    singlefilljudgesubmit.setbtnConfirmAnswerBackground(R.drawable.btnsubmit_answer);
                }
                rlMiddle.addView(singlefilljudgesubmit);
                break;
            case 4:
                blankFillSubmit = new BlankFillSubmit(mContext, knowledgeDtoList.get(position - 1));
                blankFillSubmit.setTag("blankfillsubmit");
                if (position == pagecount) {
                    blankFillSubmit.setbtnConfirmBlankBackground(R.drawable.btnsubmit_answer);
                }
                rlMiddle.addView(blankFillSubmit);
                break;
            case 13:
            case 14:
                all_blank = new All_Blank(mContext, knowledgeDtoList.get(position - 1));
                all_blank.setTag("all_blank");
                rlMiddle.addView(all_blank);
                break;
            case 20:
                video = new Video(mContext, knowledgeDtoList.get(position - 1));
                if (position == pagecount) {
                    video.setbtnConfirmAnswerBackground(R.drawable.btnsubmit_answer);
                }
                video.setTag("video");
                rlMiddle.addView(video);
                break;
            case 21:
                audio = new Audio(mContext, knowledgeDtoList.get(position - 1));
                if (position == pagecount) {
                    audio.setbtnConfirmAnswerBackground(R.drawable.btnsubmit_answer);
                }
                audio.setTag("audio");
                rlMiddle.addView(audio);
                break;
            // An unrecognised type leaves rlMiddle empty, and onSubmitClick has no branch for it.
            default:
                break;
        }
    }

    /**
     * One entry per collected answer, written at its list index; "type" is put as a number here,
     * while the per-page paths put the string "3". The result comes back to refresh under code 21.
     */
    public void SendSingleMapToList(List<EnglishAnswer> englishAnswerList) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < englishAnswerList.size(); i++) {
            JSONObject tmpparams = new JSONObject();
            tmpparams.put("type", 3);
            tmpparams.put("userID", userID);
            tmpparams.put("result", englishAnswerList.get(i).getResult());
            tmpparams.put("exerciseId", englishAnswerList.get(i).getExerciseId());
            tmpparams.put("bookid", Const.HUIYIGUAN_BOOKID);
            tmpparams.put("answer", englishAnswerList.get(i).getAnswer());
            tmpparams.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);
            tmpparams.put("jieid", Const.HUIYIGUAN_SECTION_ID);
            tmpparams.put("course_id", Const.HUIYIGUAN_SUBJECT);
            tmpparams.put("kids", englishAnswerList.get(i).getKids());
            jsonArray.put(i, tmpparams);
        }
        HashMap<String, Object> tmpmap = new HashMap<String, Object>();
        tmpmap.put("userID", userID);
        tmpmap.put("list", jsonArray);
        getData(tmpmap, 21);
    }

    /**
     * Sends the per-page array as built, null-padded slots included.
     */
    public void SendAudioToList(JSONArray sendtoListJsonArray) {

        HashMap<String, Object> tmpmap = new HashMap<String, Object>();
        tmpmap.put("userID", userID);
        tmpmap.put("list", sendtoListJsonArray);
        getData(tmpmap, 21);
    }

    /**
     * Only RESULT_WRONG counts as wrong; any other result, null excluded, is reported as right.
     */
    public void SendSingleMapToReport(List<EnglishAnswer> englishAnswerList) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < englishAnswerList.size(); i++) {
            JSONObject tmpparams = new JSONObject();
            tmpparams.put("result", englishAnswerList.get(i).getResult().equals(Const.RESULT_WRONG) ? Const.LASTTYPE_WRONG : Const.LASTTYPE_RIGHT);
            tmpparams.put("id", englishAnswerList.get(i).getExerciseId());
            jsonArray.put(i, tmpparams);
        }
        // 生成一个测试报告
        HashMap<String, Object> tmpmap = new HashMap<String, Object>();
        tmpmap.put("userID", userID);
        tmpmap.put("results", jsonArray);
        tmpmap.put("bookID2", Const.HUIYIGUAN_BOOKID);
        tmpmap.put("zhangid", Const.HUIYIGUAN_SECTION_ID);
        tmpmap.put("sqids", "");
        tmpmap.put("catalogID", Const.HUIYIGUAN_CHARPTER_ID);
        // Milliseconds to whole seconds by integer division, e.g. 83,750 ms becomes "83".
        tmpmap.put("time", (StopTime - StartTime) / 1000 + "");
        tmpmap.put("ctype", typename);
        getData(tmpmap, 23);
    }

    /**
     * Every question gets the same result value from the result field, then sub-answers are joined
     * as "id:flag" pairs.
     */
    public void SendAll_BlankMapToReport(List<EnglishAnswer> englishAnswerList) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        qids = "";
        for (int i = 0; i < knowledgeDtoList.size(); i++) {
            JSONObject tmpparams = new JSONObject();
            tmpparams.put("result", result.equals(Const.RESULT_RIGHT) ? Const.LASTTYPE_RIGHT : Const.LASTTYPE_WRONG);
            tmpparams.put("id", knowledgeDtoList.get(i).getExerciseId());
            jsonArray.put(i, tmpparams);
        }

        for (int i = 0; i < englishAnswerList.size(); i++) {
            qids = qids + englishAnswerList.get(i).getExerciseId() + ":" + (englishAnswerList.get(i).getResult().equals(Const.RESULT_RIGHT) ? Const.SQIDS_RIGHT : Const.SQIDS_WRONG) + ",";
        }
        // Drops the trailing comma, e.g. "e1:F1,e2:F2," becomes "e1:F1,e2:F2"; an empty answer
        // list leaves qids empty and substring(0, -1) throws StringIndexOutOfBoundsException.
        qids = qids.substring(0, qids.length() - 1);
        // 生成一个测试报告
        HashMap<String, Object> tmpmap = new HashMap<String, Object>();
        tmpmap.put("userID", userID);
        tmpmap.put("results", jsonArray);
        tmpmap.put("bookID2", Const.HUIYIGUAN_BOOKID);
        tmpmap.put("zhangid", Const.HUIYIGUAN_SECTION_ID);
        tmpmap.put("sqids", qids);
        tmpmap.put("catalogID", Const.HUIYIGUAN_CHARPTER_ID);
        tmpmap.put("time", (StopTime - StartTime) / 1000 + "");
        tmpmap.put("ctype", typename);
        getData(tmpmap, 23);
    }

    /**
     * jsonArray supplies per-question results and jsonArray1 the sub-question details; unlike the
     * other report builders no sqids key is sent.
     */
    public void SendAudioToReport(JSONArray jsonArray, JSONArray jsonArray1) {

        // 生成一个测试报告
        HashMap<String, Object> tmpmap = new HashMap<String, Object>();
        tmpmap.put("userID", userID);
        tmpmap.put("results", jsonArray);
        tmpmap.put("resultExerciseDetail", jsonArray1);
        tmpmap.put("bookID2", Const.HUIYIGUAN_BOOKID);
        tmpmap.put("zhangid", Const.HUIYIGUAN_SECTION_ID);
        tmpmap.put("catalogID", Const.HUIYIGUAN_CHARPTER_ID);
        tmpmap.put("time", (StopTime - StartTime) / 1000 + "");
        tmpmap.put("ctype", typename);
        getData(tmpmap, 23);
    }

    /**
     * Builds and shows one modal dialog for the given kind; the title and the final setup steps
     * are shared by all three kinds.
     */
    public void inidialog(int type) {
        final MyDialog my = new MyDialog(this, 2);
        my.setTitle(getResources().getString(R.string.notice));

        switch (type) {
            case QUIT:
                my.setMessage(getResources().getString(R.string.areyousurestop));
                my.setPositiveButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The Audio view exists only while a type 21 page is shown, so
                                // playback and its timer are stopped only then before leaving.
                                if (current_question_type == 21) {
                                    Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
                                    Player player = audio.getPlayer();
                                    audio.mTimer.cancel();
                                    player.stop();
                                }
                                // Only this caller value also opens MainActivity; in every case
                                // the activity finishes.
                                if (activityName.equals("guozijian")) {
                                    Intent intent = new Intent(ZhishidianENActivity.this, MainActivity.class);
                                    startActivity(intent);
                                }
                                finish();
                            }

                        });
                my.setNegativeButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                break;
            // The no-data dialog has only a confirm button, so the user's only way on is to leave
            // the activity.
            case WRONG:
                my.setMessage(getResources().getString(R.string.areyousurenodata));
                my.setPositiveButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {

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
            case NO_ANSWER:
                // Shown before current_page advances, so it never exceeds pagecount here and one
                // of the two messages is always set.
                if (current_page == pagecount) {
                    my.setMessage(getResources().getString(R.string.lastquestionnocomplete));
                } else if (current_page < pagecount) {
                    my.setMessage(getResources().getString(R.string.areyousuregonull));
                }
                my.setPositiveButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                my.setNegativeButtonGone();
                break;
            default:
                break;
        }
        my.setMessageSize(18);
        // Not cancelable, so back or an outside tap cannot close it; a button must be pressed.
        my.setCancelable(false);
        my.show();
    }

    /**
     * Pauses rather than stops so playback can resume, and unchecks the play toggle so the button
     * matches the paused player.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (current_question_type == 21) {
            Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
            Player player = audio.getPlayer();
            player.pause();
            if (audio.getCbPlay().isChecked()) {
                audio.getCbPlay().setChecked(false);
            }
        }
    }

    /**
     * Releases playback when the activity ends with an audio page still shown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (current_question_type == 21) {
            Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
            Player player = audio.getPlayer();
            player.stop();
        }
    }

    /**
     * Every back event is consumed, so the activity never closes through back without the quit
     * dialog; only the first, non-repeat event opens it, giving one dialog for a long press.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                inidialog(QUIT);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
