/*
 * Runs one stage of an English diagnostic quiz: it loads a batch of questions for the type in
 * typeEN, shows one question view at a time in rlMiddle, and collects the student's answers as
 * each page is submitted. Requests go out through getData(map, code), and each reply comes back
 * into refresh with the same code. In refresh, code 255 shows a new batch, and codes 21 and 257
 * request the next batch. An empty reply moves the flow on: grammar ("2") switches to listening
 * ("3"), and an empty listening batch opens the report screen. current_page, pagecount,
 * englishAnswerList, df, pid and the static typeEN are shared by the submit handlers, refresh and
 * the resume logic.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.service.DataService;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.view.All_Blank;
import com.my.student_for_androidphone.content.view.Audio1;
import com.my.student_for_androidphone.content.view.BlankFillSubmit;
import com.my.student_for_androidphone.content.view.MyDialog;
import com.my.student_for_androidphone.content.view.Player;
import com.my.student_for_androidphone.content.view.SingleFillJudgeSubmit;
import com.my.student_for_androidphone.content.view.Video1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhishidianENActivity2 extends BaseActivity implements View.OnClickListener {

    /**
     * Taken in initData, right after the first batch request is sent.
     */
    private long StartTime;//起始时间

    private long StopTime;//结束时间

    private String result = Const.LASTTYPE_RIGHT;//答案正误 Const.LASTTYPE_RIGHT代表正确


    private String qids = "";// 子题id(空格音频题用)
    /**
     * Set to the size of each loaded batch; ChangeContent uses it to spot the last page, and the
     * submit handlers use it to spot the end of the batch.
     */
    private int pagecount = 0;// 总题数
    /**
     * 1-based index of the page on screen. After the last page is accepted it goes one past
     * pagecount, e.g. to 5 for a batch of 4, until the next batch resets it to 1.
     */
    private int current_page = 0;// 当前页数（题数）
    private int current_question_type = 0;// 当前题目类型
    private List<JSONArray> jsonArrayList = new ArrayList<JSONArray>();// 答案集合
    /**
     * One row per selection-fill page, stored at index current_page - 1. It is emptied on every
     * code-255 batch and sent by SendAudioToList.
     */
    private JSONArray SendtoListJsonArray = new JSONArray();// 提交给服务端的 list集合的jsonarray
    /**
     * Filled in step with SendtoListJsonArray at the same page index, so row n of each of the
     * three arrays describes the same question.
     */
    private JSONArray SendResulttoReportJsonArray = new JSONArray();// 提交给服务端的 报告url的答案结果 的 jsonarray
    private JSONArray SendDetailtoReportJsonArray = new JSONArray();// 提交给服务端的 报告url的答题详情 的 jsonarray

    /**
     * Gets each selection-fill page's sub-question ids followed by a comma, so two pages leave two
     * comma-terminated entries.
     */
    private String audioqids = "";// 子题id(音频题用)
    private String all_blankqids = "";// 子题id(选词填空用)

    private List<KnowledgeDto> knowledgeDtoList;//题目数据
    private EnglishAnswer englishAnswer;// 答案实体类
    /**
     * Answers gathered for the current batch. It is replaced with a new empty list on each
     * code-255 reply, and read by the follow-up requests built in refresh.
     */
    private List<EnglishAnswer> englishAnswerList;//答案
    /**
     * QUIT, WRONG and NO_ANSWER choose which dialog inidialog builds.
     */
    private final int QUIT = 1;// 判断是否退出

    private final int WRONG = 2;// 题目加载失败
    private final int NO_ANSWER = 3;// 未做题
    /**
     * Reset to false on each submit, and set true once at least one sub-answer of a multi-part
     * page is complete.
     */
    private boolean complete = false;// 判断是否完成题目

    private String BookID;
    private String catalogID;
    private String typename;//题型名称


    /**
     * These are static, so they are shared by every instance of this screen and outlive it. typeEN
     * is overwritten as the flow moves from one question type to the next.
     */
    public static String parentId;
    public static String typeEN;
    public static String zhenduanId;

    private String state = "1";
    /**
     * Difficulty sent with follow-up requests. It defaults to "2" and is replaced by the first
     * question's level on each non-empty batch.
     */
    private String df = "2";
    /**
     * Exercise id of the first question in a listening batch, sent as lastQid when the next
     * listening batch is requested.
     */
    private String tingliId = "";
    /**
     * For listening, pid comes from the first sub-question of the first batch and is fixed from
     * then on by hadPid. For vocabulary, it is re-read from each batch.
     */
    private String pid = "";
    private boolean hadPid = false;
    private RelativeLayout rlMiddle;



    /**
     * initView must run before initData, because initData reads typeEN from the intent extra that
     * initView stores.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_zhishidian_en);
        initView();
        initData();
    }

    /**
     * 初始化View
     */
    private void initView() {
        setMimgTitle(R.drawable.title_zhenduan);
        rlMiddle = (RelativeLayout) findViewById(R.id.rlMiddle);
        // Both extras are written into the static fields, so they replace values left by any
        // earlier instance.
        parentId = getIntent().getStringExtra("parent_id");
        typeEN = getIntent().getStringExtra("type");

        // The title bar's back button opens the same confirm-to-quit dialog as the hardware back
        // key.
        getMbtnBack().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                inidialog(QUIT);
            }
        });
    }

    /***
     * 初始化数据
     */
    private void initData(){
        // First batch request, with zhenduanid "0" and no previous answers. Its reply is handled
        // in refresh under code 255.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("userID", userID);
        map.put("bookID", Const.Englishbook.getBookID());
        map.put("zhangID", Const.HUIYIGUAN_CHARPTER_ID);
        Log.i("=======","bookid==="+Const.Englishbook.getBookID());
        Log.i("=======","zhangID==="+Const.HUIYIGUAN_CHARPTER_ID);
        map.put("type", typeEN);
        map.put("type2","3");
        map.put("parent_id", parentId);
        Log.i("1111111111","父id："+parentId);
        map.put("zhenduanid","0");
        getData(map, 255);


        // Sets the shared tag and points BookID and catalogID at the Const values used by this
        // stage.
        Const.NEWENGLISHTAG = "703";
        BookID = Const.HUIYIGUAN_BOOKID;
        catalogID = Const.HUIYIGUAN_SECTION_ID;

        // Integer.parseInt throws NumberFormatException if the type extra is missing or not a
        // number. A value outside 1 to 5 leaves typename null.
        int name = Integer.parseInt(typeEN);
        switch (name) {
            case 1: // 词汇
                typename = "词汇";break;
            case 2: // 语法
                typename = "语法";break;
            case 3: // 听力
                typename = "听力";break;
            case 4: // 完形填空
                typename = "完形填空";break;
            case 5: // 阅读理解
                typename = "阅读理解";break;
        }

        // 获取起始时间
        StartTime = System.currentTimeMillis();
    }

    /**
     * 按钮的id点击事件监听
     */
    @Override
    public void onClick(View v) {
        // No view uses this listener's ids, so every click falls through to default.
        switch (v.getId()) {
            default:
                break;
        }

    }

    /**
     * 这是刷新的数据
     */
    @Override
    public void refresh(Object... param) {
        // param[0] is the request code passed to getData, and param[1] is the parsed reply for
        // that code.
        int type = (Integer)param[0];
        Object obj = param[1];
        KnowledgeDto kdto = new KnowledgeDto();
        switch (type) {
            case 255:
                // Each new batch starts with fresh answer and JSON collections, so the answers of
                // the previous batch are no longer reachable from here.
                knowledgeDtoList = new ArrayList<KnowledgeDto>();
                obj = (List<KnowledgeDto>) obj;
                knowledgeDtoList = (List<KnowledgeDto>) obj;
                englishAnswerList = new ArrayList<>();
                SendtoListJsonArray = new JSONArray();
                SendResulttoReportJsonArray = new JSONArray();
                SendDetailtoReportJsonArray = new JSONArray();
                Log.i("======","knowledgeDtoList:"+knowledgeDtoList.size());

                if (knowledgeDtoList.size() != 0){//有题


                    // The batch's difficulty is taken from its first question only.
                    df = knowledgeDtoList.get(0).getDefficulty_level();
                    if(typeEN.equals("3")){
                        tingliId = knowledgeDtoList.get(0).getExerciseId();
                        // A listening batch whose first question has no sub-questions cannot
                        // supply a pid. The WRONG dialog is shown and the break skips the page
                        // setup, but the progress dialog is still dismissed after the switch.
                        if(knowledgeDtoList.get(0).getEnglishSubList().size() == 0){
                            inidialog(WRONG);
                            break;
                        }
                        // hadPid makes only the first listening batch set pid, so later batches
                        // reuse it in their answer lists.
                        if(!hadPid){
                            pid = ((EnglishSub) knowledgeDtoList.get(0).getEnglishSubList().get(0)).getPid();
                            hadPid = true;
                        }
                        Log.i("=====","听力题的id："+tingliId);
                    }else if(typeEN.equals("1")){
                        // Vocabulary takes pid from the first question's kaochafangxiang field on
                        // every batch.
                        pid = knowledgeDtoList.get(0).getKaochafangxiang();
                    }

                    pagecount = knowledgeDtoList.size();// 得到题总个数
                    // Each batch starts on page 1, whatever the previous batch reached.
                    current_page = 1;
                    ChangeContent(current_page);//改变题

                    // Lets onResume redraw the page from this batch when the user returns to the
                    // screen.
                    batchShown = true;

                }else {//没题
                    // An empty batch ends the current type. A grammar stage moves to listening and
                    // a listening stage opens the report. For any other type nothing happens here
                    // beyond closing the progress dialog.
                    if (typeEN.equals("2")) {//语法
                        //读取下一个题型
                        typeEN = "3";
                        englishAnswerList.clear();
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("userID", userID);
                        map.put("bookID", Const.Englishbook.getBookID());
                        map.put("zhangID", Const.HUIYIGUAN_CHARPTER_ID);
                        map.put("type", typeEN);
                        map.put("type2","3");
                        map.put("zhenduanid",zhenduanId);
                        map.put("df","2");
                        map.put("lastQid","");
                        map.put("last_true","");
                        JSONArray jsar = new JSONArray();
                        map.put("list",jsar);

                        getData(map, 255);
                    }else if (typeEN.equals("3")) {//听力

                        // Sets DataService.which to 1 and saves "zhishi" as false in the
                        // "newEnglish" preferences before opening the report with the diagnosis
                        // id. This screen then finishes, so back does not return to it.
                        DataService.which = 1;
                        SharedPreferences sp = getSharedPreferences("newEnglish",Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putBoolean("zhishi",false);
                        editor.commit();
                        Intent intent = new Intent(this, ZhenduanReportEnglishActivity2.class);
                        intent.putExtra("did",zhenduanId);
                        Log.i("======","跳页面诊断id："+zhenduanId);
                        startActivity(intent);
                        finish();

                    }
                }
                break;
            // Code 257 is the reply to SendZhiShiXiangXiXinXi. That method switches typeEN from
            // "1" to "2" before sending, so a vocabulary batch's reply is handled here in the
            // grammar branch, which requests the next batch. A selection-fill batch's reply (21)
            // continues the same way.
            case 21:
            case 257:
                KnowledgeDto dto = (KnowledgeDto) obj;
                // Uploads the vocabulary answers; the list is cleared right after the call
                // returns.
                if (typeEN.equals("1")) {//词汇
                    SendZhiShiXiangXiXinXi(englishAnswerList);
                    englishAnswerList.clear();
                }else if(typeEN.equals("2")) {//语法
                    String lastQid;
                    String kid;
                    String lastTrueValue;
                    String answer;

                    // Builds the grammar request from the last recorded answer only. A result of
                    // "2" is sent as last_true "0", and any other result is sent as it is, e.g.
                    // "1" stays "1".
                    if(englishAnswerList.size()!=0){
                        lastQid = englishAnswerList.get(englishAnswerList.size()-1).getExerciseId();
                        kid = englishAnswerList.get(englishAnswerList.size()-1).getKids();
                        if(englishAnswerList.get(englishAnswerList.size()-1).getResult().equals("2")){
                            lastTrueValue = "0";
                        }else {
                            lastTrueValue = englishAnswerList.get(englishAnswerList.size()-1).getResult();
                        }

                        answer = englishAnswerList.get(englishAnswerList.size() - 1).getAnswer();

                    }else {
                        lastQid = "";
                        kid = "";
                        lastTrueValue = "";
                        answer = "";

                        df = "2";
                    }

                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("userID", userID);
                    map.put("bookID", Const.Englishbook.getBookID());
                    map.put("zhangID", Const.HUIYIGUAN_CHARPTER_ID);
                    map.put("type", typeEN);
                    map.put("type2","3");
                    map.put("zhenduanid",zhenduanId);
                    Log.i("=======","语法题上一道题的诊断id："+zhenduanId);
                    Log.i("=======","语法题上一道题的章id："+Const.HUIYIGUAN_CHARPTER_ID);
                    map.put("df",df);
                    map.put("lastQid",lastQid);
                    map.put("kid",kid);
                    map.put("last_true",lastTrueValue);
                    map.put("last_answer",answer);

                    Log.i("=======","上一道题的答题详情：lastQid  "+lastQid);
                    Log.i("=======","上一道题的答题详情：kid  "+kid);
                    Log.i("=======","上一道题的答题详情：last_true  "+lastTrueValue);
                    Log.i("=======","上一道题的答题详情：last_answer  "+answer);
                    Log.i("=======","上一道题的答题详情：df  "+df);

                    // The next grammar batch comes back under code 255. The list is cleared here,
                    // and that reply also replaces it.
                    getData(map, 255);
                    englishAnswerList.clear();

                }else if (typeEN.equals("3")) {//听力

                    // The listening follow-up sends every recorded answer, not only the last one,
                    // with tingliId as lastQid.
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("userID", userID);
                    map.put("bookID", Const.Englishbook.getBookID());
                    map.put("zhangID", Const.HUIYIGUAN_CHARPTER_ID);
                    map.put("type", typeEN);
                    map.put("type2","3");
                    map.put("zhenduanid",zhenduanId);
                    Log.i("=======","听力题上一道题的诊断id："+zhenduanId);
                    map.put("df",df);
                    map.put("lastQid",tingliId);
                    Log.i("=======","听力上一道题的答题详情：答案集合长度：  "+englishAnswerList.size());
                    String lastTrue;
                    // With no answers there is nothing to report, so the WRONG dialog is shown and
                    // no request is sent.
                    if(englishAnswerList.size() == 0){
                        inidialog(WRONG);
                        break;
                    }else {
                        // last_true is "0" when the last result is "2" and "1" for any other
                        // result. This differs from the grammar branch, which passes other results
                        // through unchanged.
                        if(englishAnswerList.get(englishAnswerList.size()-1).getResult().equals("2")){
                            lastTrue = "0";
                        }else {
                            lastTrue = "1";
                        }
                        map.put("last_true",lastTrue);
                    }

                    // Each entry carries a fixed df of "2" and the shared pid, whatever the
                    // batch's own difficulty was.
                    JSONArray jsar = new JSONArray();
                    for (int i = 0; i < englishAnswerList.size(); i++) {
                        try {
                            JSONObject job = new JSONObject();
                            job.put("exerciseId", englishAnswerList.get(i).getExerciseId());
                            job.put("result", englishAnswerList.get(i).getResult());
                            job.put("answer", englishAnswerList.get(i).getAnswer());
                            job.put("df", "2");
                            job.put("kids", englishAnswerList.get(i).getKids());
                            job.put("pid", pid);

                            jsar.put(i, job);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    Log.i("=======","听力上一道题的答题详情：lastQid：  "+tingliId);
                    Log.i("=======","听力上一道题的答题详情：last_true：  "+englishAnswerList.get(englishAnswerList.size()-1).getResult());
                    Log.i("=======","听力上一道题的答题详情：df  "+df);
                    map.put("list",jsar);

                    // The list is not cleared here; the code-255 reply replaces it.
                    getData(map, 255);

                }
                break;
            // Opens the report once the server confirms success with "1"; any other value shows
            // the server's message and stays on this screen.
            case 23:
                ReportDto rdto = (ReportDto) obj;
                if (rdto.success.equals("1")) {// 成功才能解析
                    HashMap<String, Object> map1 = new HashMap<String, Object>();
                    try {
                        // 验证用户剩余的次数，如果有次数剩余，则提交服务器。
                        String useful = verificationUseful(3);
                        if (useful.equals("1")) {// 无限量用户，无需向服务器发数据
                        } else if (useful.equals("2")) {//普通用户
                            // A regular user's remaining count is spent here: with 3 left, a usage
                            // record is sent under code 49 and 2 is saved. With 0 left, nothing is
                            // sent or saved, but the report still opens.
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
                                laveCount = laveCount - 1;
                                saveUserLaveCount(3, laveCount);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The report page is opened with the returned HTML URL, and this screen
                    // finishes.
                    String htmlJS = rdto.getHtmlurl();
                    Intent intent = new Intent(this, ZhenduanReportEnglishActivity.class);
                    intent.putExtra("html",htmlJS);
                    intent.putExtra("did","200++");
                    startActivity(intent);
                    finish();

                } else {
                    showToast(rdto.message);
                }
                break;
        }

        // Runs after every handled code, including the early breaks.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * 提交按钮事件监听
     */
    public void onSubmitClick(View v) {
        // The view is found by the tag ChangeContent gave it, so each case must match the tag set
        // for that question type.
        complete = false;
        switch (current_question_type) {
            // An answer whose getComplete is false shows the NO_ANSWER dialog and keeps the page,
            // without advancing current_page.
            case 1:// 单项选择、判断题
                SingleFillJudgeSubmit singleFillJudgeSubmit = (SingleFillJudgeSubmit) rlMiddle
                        .findViewWithTag("singlefilljudgesubmit");
                englishAnswer = singleFillJudgeSubmit.getEnglishAnswer();
                if (!englishAnswer.getComplete())// 判断是否完成
                    inidialog(NO_ANSWER);
                else {
                    englishAnswer.setUserID(userID);
                    englishAnswerList.add(englishAnswer);
                    // With pagecount 3, accepting page 3 moves current_page to 4, which is past
                    // the end, so the answers are sent instead of a new page being drawn.
                    current_page++;
                    if (current_page > pagecount) {
                        try {
                            SendSingleMapToList(englishAnswerList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else
                        ChangeContent(current_page);
                }
                break;

            case 13:// 选词填空(句子结构)
            case 14:// 选词填空(段落结构)
                All_Blank all_blank = (All_Blank) rlMiddle
                        .findViewWithTag("all_blank");
                // This view's answers are added to the accumulated list once the page is accepted.
                List<EnglishAnswer> blankAnswerList = all_blank.getEnglishAnswerList();
                // A selection-fill page counts as answered when any one of its blanks is complete.
                for (int i = 0; i < blankAnswerList.size(); i++) {
                    if (blankAnswerList.get(i).getComplete()) {
                        complete = true;
                        break;
                    }
                }
                if (!complete)
                    inidialog(NO_ANSWER);
                else {
                    // All blanks are added to the list, including unanswered ones.
                    englishAnswerList.addAll(blankAnswerList);
                    JSONObject tmpparamstolist1 = new JSONObject();
                    JSONObject tmpparamsresulttoreport1 = new JSONObject();
                    JSONObject tmpparamsdetailtoreport1 = new JSONObject();
                    try {
                        tmpparamstolist1.put("type", "3");// 模块
                        tmpparamstolist1.put("userID", userID);// 用户名
                        tmpparamstolist1.put("result", all_blank.getResult());// 结果
                        tmpparamsresulttoreport1.put("result", all_blank.getResult().equals(Const.RESULT_RIGHT) ?
                                Const.LASTTYPE_RIGHT : Const.LASTTYPE_WRONG);
                        tmpparamstolist1.put("exerciseId", all_blank.getKdto().getExerciseId());// 题id
                        tmpparamsresulttoreport1.put("id", all_blank.getKdto().getExerciseId());// 题id
                        tmpparamsresulttoreport1.put("uAnswer", "");
                        tmpparamsdetailtoreport1.put("id", all_blank.getKdto().getExerciseId());// 题id
                        tmpparamsdetailtoreport1.put("sqids",all_blank.getQids());// 子题id
                        tmpparamsdetailtoreport1.put("answers",all_blank.getAnswers());// 答案

                        tmpparamstolist1.put("bookid", Const.HUIYIGUAN_BOOKID);
                        tmpparamstolist1.put("answer", all_blank.getResult().equals(Const.RESULT_RIGHT) ?
                                "true" : "false");
                        tmpparamstolist1.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);
                        tmpparamstolist1.put("jieid", Const.HUIYIGUAN_SECTION_ID);
                        tmpparamstolist1.put("course_id", Const.HUIYIGUAN_SUBJECT);
                        tmpparamstolist1.put("kids", all_blank.getKdto().getKnowledge_id());


                        // org.json pads with nulls when the index is past the current length, so
                        // rows stay aligned with page numbers even if earlier pages were of
                        // another type.
                        SendtoListJsonArray.put(current_page - 1,tmpparamstolist1);
                        SendResulttoReportJsonArray.put(current_page - 1,
                                tmpparamsresulttoreport1);
                        SendDetailtoReportJsonArray.put(current_page - 1,
                                tmpparamsdetailtoreport1);
                        // 传送给服务器的子题id集合
                        audioqids += all_blank.getQids() + ",";
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    current_page++;
                    if (current_page > pagecount) {
                        // A selection-fill batch ends by sending SendtoListJsonArray under code
                        // 21, and that reply continues in refresh.
                        SendAudioToList(SendtoListJsonArray);
                    } else
                        ChangeContent(current_page);
                }
                break;

            // 阅读理解
            case 20:
                Video1 video = (Video1) rlMiddle.findViewWithTag("video");
                // The list is replaced by the view's own list rather than added to, so answers
                // from earlier pages of this batch are no longer in it.
                englishAnswerList = video.getEnglishAnswerList();
                for (int i = 0; i < englishAnswerList.size(); i++) {
                    if (englishAnswerList.get(i).getComplete()) {
                        complete = true;
                        break;
                    }
                }
                if (!complete)
                    inidialog(NO_ANSWER);
                else {
                    current_page++;
                    if (current_page > pagecount) {
                        try {
                            SendSingleMapToList(englishAnswerList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else
                        ChangeContent(current_page);
                }
                break;

            // 听力
            case 21:
                Audio1 audio = (Audio1) rlMiddle
                        .findViewWithTag("audio");
                Log.i("======","不知为什么走这里了");
                Player player = audio.getPlayer();
                List<EnglishAnswer> audioAnswerList = audio.getEnglishAnswerList();
                // Completeness is decided by the Audio1 view as a whole, not per sub-answer.
                if (!audio.getComplete())// 判断是否完成
                    inidialog(NO_ANSWER);
                else {
                    // The player is stopped before the page can change, so its audio does not keep
                    // playing after the view is removed.
                    player.stop(); // 停止播放
                    englishAnswerList.addAll(audioAnswerList);
                    JSONObject tmpparamstolist = new JSONObject();
                    JSONObject tmpparamsresulttoreport = new JSONObject();
                    JSONObject tmpparamsdetailtoreport = new JSONObject();
                    try {
                        tmpparamstolist.put("type", "3");// 模块
                        tmpparamstolist.put("userID", userID);// 用户名
                        tmpparamstolist.put("result", audio.getResult());// 结果
                        tmpparamsresulttoreport.put("result", audio.getResult().equals(Const.RESULT_RIGHT) ?
                                Const.LASTTYPE_RIGHT : Const.LASTTYPE_WRONG);
                        tmpparamstolist.put("exerciseId", audio.getKdto().getExerciseId());// 题id
                        tmpparamsresulttoreport.put("id", audio.getKdto().getExerciseId());// 题id
                        tmpparamsresulttoreport.put("uAnswer", "");
                        tmpparamsdetailtoreport.put("id", audio.getKdto().getExerciseId());// 题id
                        tmpparamsdetailtoreport.put("sqids",audio.getQids());// 子题id
                        tmpparamsdetailtoreport.put("answers",audio.getAnswers());// 答案

                        tmpparamstolist.put("bookid", Const.HUIYIGUAN_BOOKID);
                        tmpparamstolist.put("answer", audio.getResult().equals(Const.RESULT_RIGHT) ?
                                "true" : "false");
                        tmpparamstolist.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);
                        tmpparamstolist.put("jieid", Const.HUIYIGUAN_SECTION_ID);
                        tmpparamstolist.put("course_id", Const.HUIYIGUAN_SUBJECT);
                        tmpparamstolist.put("kids", audio.getKdto().getKnowledge_id());

                        SendtoListJsonArray.put(current_page - 1,tmpparamstolist);
                        SendResulttoReportJsonArray.put(current_page - 1,
                                tmpparamsresulttoreport);
                        SendDetailtoReportJsonArray.put(current_page - 1,
                                tmpparamsdetailtoreport);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    current_page++;
                    // A listening batch ends by sending englishAnswerList through
                    // SendSingleMapToList, under code 256, not through the list array built above.
                    if (current_page > pagecount) {
                        try {
                            SendSingleMapToList(englishAnswerList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else
                        ChangeContent(current_page);
                }
                break;
        }
    }

    /**
     * 填空题提交事件监听
     */
    public void onBlankSubmitClick(View v) {
        // Fill-in pages (type 4) use this handler instead of onSubmitClick. It follows the same
        // accept, advance or send steps as case 1.
        BlankFillSubmit blankFillSubmit = (BlankFillSubmit) rlMiddle.findViewWithTag("blankfillsubmit");
        englishAnswer = blankFillSubmit.getEnglishAnswer();
        if (!englishAnswer.getComplete()) {
            inidialog(NO_ANSWER);
        } else {
            englishAnswer.setUserID(userID);
            englishAnswerList.add(englishAnswer);
            current_page++;
            if (current_page > pagecount) {
                try {
                    SendSingleMapToList(englishAnswerList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else
                ChangeContent(current_page);
        }
    }

    /**
     * 改变布局中的内容
     */
    public void ChangeContent(int position) {
        // position is 1-based, so position 1 shows the first question of knowledgeDtoList.
        String tmp = knowledgeDtoList.get(position - 1).getQuestion_type();
        Log.i("=======","题目类型是："+tmp);

        current_question_type = Integer.parseInt(tmp);
        // Only one question view is kept at a time, so findViewWithTag elsewhere finds the current
        // page. A type with no case below leaves the area empty. A listening page's player is
        // stopped before its view is dropped.
        Audio1 oldAudio = (Audio1) rlMiddle.findViewWithTag("audio");
        if (oldAudio != null) {
            oldAudio.getPlayer().stop();
        }
        rlMiddle.removeAllViews();

        // On the last page, single-choice, fill-in, reading and listening views get the submit
        // background, e.g. page 5 of 5. Selection-fill views never get it.
        switch (current_question_type) {
            case 1:// 单项选择、判断题
                SingleFillJudgeSubmit singlefilljudgesubmit = new SingleFillJudgeSubmit(
                        mContext, knowledgeDtoList.get(position - 1));
                singlefilljudgesubmit.setTag("singlefilljudgesubmit");
                // 最后一题时，底部按钮应变换背景
                if (position == pagecount) {
                    singlefilljudgesubmit
                            .setbtnConfirmAnswerBackground(R.drawable.btnsubmit_answer);
                }
                rlMiddle.addView(singlefilljudgesubmit);
                break;

            case 4:// 填空
                BlankFillSubmit blankFillSubmit = new BlankFillSubmit(mContext, knowledgeDtoList.get(position - 1));
                blankFillSubmit.setTag("blankfillsubmit");
                // 最后一题时，底部按钮应变换背景
                if (position == pagecount) {
                    blankFillSubmit.setbtnConfirmBlankBackground(R.drawable.btnsubmit_answer);
                }
                rlMiddle.addView(blankFillSubmit);
                break;

            case 13:// 选词填空(句子结构)
            case 14:// 选词填空(段落结构)
                // Selection-fill views keep their default button on every page.
                All_Blank all_blank = new All_Blank(mContext,knowledgeDtoList.get(position - 1));
                all_blank.setTag("all_blank");
                rlMiddle.addView(all_blank);
                break;

            case 20:// 阅读理解
                Video1 video = new Video1(mContext, knowledgeDtoList.get(position - 1));
                Log.i("=======","VideoPlayurl:"+knowledgeDtoList.get(position - 1).getTopic_pic());
                if (position == pagecount) {
                    video.setbtnConfirmAnswerBackground(R.drawable.btnsubmit_answer);
                }
                video.setTag("video");
                rlMiddle.addView(video);
                break;
            case 21:// 听力题
                Audio1 audio = new Audio1(mContext,knowledgeDtoList.get(position-1));
                Log.i("=======","Audioplayurl:"+knowledgeDtoList.get(position-1).getTopic_pic());
                if(position == pagecount){
                    audio.setbtnConfirmAnswerBackground(R.drawable.btnsubmit_answer);
                }
                audio.setTag("audio");
                rlMiddle.addView(audio);
                break;
        }
    }

    /**
     * 封装list的params
     */
    public void SendSingleMapToList(List<EnglishAnswer> englishAnswerList)
            throws JSONException {
        // The result is remapped for the server: "0" becomes 1, and any other value, e.g. "1" or
        // "2", becomes 2.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < englishAnswerList.size(); i++) {
            JSONObject tmpparams = new JSONObject();// 题
            tmpparams.put("type", Integer.parseInt(typeEN));// 模块
            tmpparams.put("userID", userID);// 用户名
            int resultEN;
            if (englishAnswerList.get(i).getResult().equals("0")){
                resultEN = 1;
            }else {
                resultEN = 2;
            }
            tmpparams.put("result", resultEN);// 结果
            tmpparams.put("df",df);

            tmpparams.put("exerciseId", englishAnswerList.get(i).getExerciseId());
            tmpparams.put("bookid", Const.Englishbook.getBookID());
            tmpparams.put("answer", englishAnswerList.get(i).getAnswer());
            tmpparams.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);
            // Every row carries the book id from Const.Englishbook, the stage's chapter id, and
            // jieid 0.
            tmpparams.put("jieid", 0);
            tmpparams.put("course_id", Const.HUIYIGUAN_SUBJECT);
            tmpparams.put("kids", englishAnswerList.get(i).getKids());
            jsonArray.put(tmpparams);
        }
        HashMap<String, Object> tmpmap = new HashMap<String, Object>();
        tmpmap.put("list", jsonArray);
        tmpmap.put("userID", userID);
        // Sent together with userID under code 256.
        getData(tmpmap, 256);

    }

    /**
     * Uploads the answer details of a batch under code 257. The map keeps the type it had when
     * built, e.g. "1", while typeEN moves on to "2", so the reply is handled in the grammar branch
     * of refresh.
     */
    public void SendZhiShiXiangXiXinXi(List<EnglishAnswer> englishAnswerList){
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < englishAnswerList.size(); i++) {
                JSONObject tmpparams = new JSONObject();// 题
                // result and exerciseId must be numeric strings. Integer.parseInt throws
                // NumberFormatException otherwise, and the JSONException catch does not handle it.
                tmpparams.put("result",Integer.parseInt(englishAnswerList.get(i).getResult()));
                tmpparams.put("exerciseId",Integer.parseInt(englishAnswerList.get(i).getExerciseId()));
                tmpparams.put("answer",englishAnswerList.get(i).getAnswer());
                tmpparams.put("df",df);
                tmpparams.put("pid",pid);
                tmpparams.put("kids",englishAnswerList.get(i).getKids());

                jsonArray.put(i,tmpparams);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("======","每道题的详细信息的长度："+jsonArray.length());
        HashMap<String, Object> tmpmap = new HashMap<String, Object>();
        tmpmap.put("userID",userID);
        tmpmap.put("zhenduanid",zhenduanId);
        tmpmap.put("type",typeEN);
        if(typeEN.equals("1")){
            typeEN = "2";
        }
        tmpmap.put("status","0");
        tmpmap.put("list",jsonArray);


        getData(tmpmap, 257);
    }

    /**
     * 提交听力题提交给list
     */
    public void SendAudioToList(JSONArray sendtoListJsonArray)
    {
        // Sends the rows gathered from selection-fill pages. The reply comes back under code 21.
        HashMap<String, Object> tmpmap = new HashMap<String, Object>();
        tmpmap.put("userID",userID);
        tmpmap.put("list", sendtoListJsonArray);
        getData(tmpmap, 21);
    }


    /**
     * 对话框
     */
    public void inidialog(int type) {
        // The dialog cannot be dismissed with back or an outside tap, so one of its buttons must
        // be used.
        MyDialog my = new MyDialog(this);
        my.setTitle(getResources().getString(R.string.notice));
        switch (type) {
            case QUIT:
                my.setMessage(getResources().getString(R.string.areyousurestop));
                my.setPositiveButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // When a listening page is on screen, its timer is cancelled and
                                // its player stopped before finishing, so neither keeps running.
                                if (current_question_type == 21) {
                                    Audio1 audio = (Audio1) rlMiddle
                                            .findViewWithTag("audio");

                                    Player player = audio.getPlayer();
                                    audio.mTimer.cancel();
                                    player.stop(); // 停止播放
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
            case WRONG:// 没有题目数据
                my.setMessage(getResources().getString(R.string.areyousurenodata));
                my.setPositiveButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (current_question_type == 21) {
                                    Audio1 audio = (Audio1) rlMiddle
                                            .findViewWithTag("audio");

                                    Player player = audio.getPlayer();
                                    audio.mTimer.cancel();
                                    player.stop(); // 停止播放
                                }
                                finish();
                            }
                        });
                // The WRONG dialog offers only the confirm button, which always finishes the
                // screen.
                my.setNegativeButtonGone();
                break;
            case NO_ANSWER:// 未做题
                // The message depends on whether the last page is showing. If current_page were
                // above pagecount, no message would be set.
                if (current_page == pagecount) {// 最后一道题时，提示题未做完
                    my.setMessage(getResources().getString(R.string.lastquestionnocomplete));
                } else if (current_page < pagecount) {// 不是最后一道题时，提示题未做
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
        }
        my.setMessageSize(18f);
        my.setCancelable(false);
        my.show();
    }

    /**
     * 页面不可见时暂停播放
     */
    @Override
    public void onStop() {
        super.onStop();
        // 听力题
        if(current_question_type == 21){
            // The listening view is looked up by its tag, on the assumption that
            // current_question_type 21 means an Audio1 view is in rlMiddle.
            Audio1 audio = (Audio1)rlMiddle.findViewWithTag("audio");
            Player player = audio.getPlayer();
            // Pauses rather than stops, so playback position is kept. Unchecking the play box also
            // stops the timer.
            player.pause();
            if(audio.getCbPlay().isChecked()){
                audio.getCbPlay().setChecked(false);// 停止计时
            }

        }
    }

    /**
     * 程序摧毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 听力题
        if(current_question_type == 21){
            // Stops playback so audio does not outlive the screen.
            Audio1 audio = (Audio1)rlMiddle.findViewWithTag("audio");
            Player player = audio.getPlayer();
             player.stop();
        }
    }

    /**
     * 返回键响应
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking getRepeatCount() == 0 means holding back opens one dialog, not one per repeat.
        // Returning true keeps the default finish from running.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            inidialog(QUIT);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This repeats the batch setup from refresh case 255 for the list already loaded, and shows
     * the current page again. Answers already in englishAnswerList are kept.
     */
    private void setTiMu(){
        df = knowledgeDtoList.get(0).getDefficulty_level();
        if(typeEN.equals("3")){
            tingliId = knowledgeDtoList.get(0).getExerciseId();
            if(knowledgeDtoList.get(0).getEnglishSubList().size() == 0){
                inidialog(WRONG);
                return;
            }
            if(!hadPid){
                pid = ((EnglishSub) knowledgeDtoList.get(0).getEnglishSubList().get(0)).getPid();
                hadPid = true;
            }
            Log.i("=====","听力题的id："+tingliId);

        }else if(typeEN.equals("1")){
            pid = knowledgeDtoList.get(0).getKaochafangxiang();
        }

        pagecount = knowledgeDtoList.size();// 得到题总个数
        // After the last page has been accepted and before the next batch arrives, current_page is
        // pagecount + 1, e.g. 5 for 4 questions, so it is reset to page 1 to stay in range.
        if (current_page > pagecount) {
            current_page = 1;
        }
        ChangeContent(current_page);//改变题
    }

    /**
     * Becomes true once a non-empty batch has been shown, and stays true for the rest of this
     * screen's life.
     */
    private boolean batchShown = false;
    @Override
    protected void onResume() {
        // Returning to the screen redraws the current page from the batch already loaded, except
        // in the vocabulary stage. Before the first batch has been shown nothing is redrawn.
        if(batchShown){// 题目已加载过时，回到页面重新显示题目
            if(!"1".equals(typeEN)){

                setTiMu();

            }
        }
        super.onResume();
    }
}
