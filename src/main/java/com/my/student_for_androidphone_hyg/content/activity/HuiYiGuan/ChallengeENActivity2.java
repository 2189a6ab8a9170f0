/*
 * Runs one English practice session as a paged quiz. initData asks for a type "4" question set
 * under protocol 258, and refresh takes every 258 reply: it either starts a round of pages or,
 * when DataService.success is "2", moves the session on. ChangeContent puts an All_Blank view for
 * the current page into rlMiddle, and onSubmitClick reads that view back, records the page's
 * answers and advances; after the last page, SendSingleMapToList posts the whole round, and its
 * reply comes back through refresh. The fields is_type, type_num, lastQid and zhenduanid carry
 * state across replies: a first "2" reply requests a type "5" set, and a second opens
 * ZhenduanReportEnglishActivity2 and closes this screen. Only question types 13 and 14 are built
 * or submitted.
 */
package com.my.student_for_androidphone_hyg.content.activity.HuiYiGuan;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.my.student_for_androidphone_hyg.content.R;
import com.my.student_for_androidphone_hyg.content.activity.BaseActivity;
import com.my.student_for_androidphone_hyg.content.dto.En_Intent;
import com.my.student_for_androidphone_hyg.content.dto.EnglishAnswer;
import com.my.student_for_androidphone_hyg.content.dto.KnowledgeDto;
import com.my.student_for_androidphone_hyg.content.dto.NewEnglishAnswer;
import com.my.student_for_androidphone_hyg.content.service.DataService;
import com.my.student_for_androidphone_hyg.content.util.Const;
import com.my.student_for_androidphone_hyg.content.view.All_Blank;
import com.my.student_for_androidphone_hyg.content.view.Audio;
import com.my.student_for_androidphone_hyg.content.view.MyDialog;
import com.my.student_for_androidphone_hyg.content.view.Player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：灌溉大通关：英语练功房Activity
 */

public class ChallengeENActivity2 extends BaseActivity implements View.OnClickListener {

    //判断题:0
    //单选题:1
    //多选题:2
    //填空题:3
    //问答题:4
    //请将牛栏内的奶牛赶到牛栏外:8
    //背单词:9
    //in_sentence_group:10
    //cloze:11
    //请将上英下法的句子匹配:12
    //请将中英下法的句子匹配:13
    //全空填空:14
    //将第1列句子1-3放到右列对应区域:15
    //将下列句子排列正确:16
    //将下列句子前后对换一下:17
    //jixupanduan (在上下文中根据语境选择正确单词)-judge_sentence_group:18
    //选择单词拼出他的音标后朗读)-voice_group:19
    //根据下列情景选择正确单词):choose_voice_group:20
    //audiogroup:21
    //请选择本段中残缺部分:ill-sentence-group:22
    //将下列句子排列正确):23
    private final int QUIT = 1;
    /**
     * Dialog kinds handed to inidialog; its case for the literal 2 shows the no-data message,
     * which refresh asks for when a set arrives empty.
     */
    private final int WRONG = 2;
    private final int NO_ANSWER = 3;

    /*
         * 各种button
         */
    private Button btn_Next_Self, btn_Submit_Self22;
    private Button btn_close;
    private Button btn_ok;
    private RelativeLayout rlLiangongfangChallenge;

    /**
     * Rebuilt by getJsonStr on each submission and read right after by SendSingleMapToList as the
     * "list" parameter.
     */
    private JSONArray jsonarray;
    //记录题目是否有结果
    private String result = Const.LASTTYPE_RIGHT;

    /*
     * 题目的相关属性
     * */
    private String qids = "";//用来记录每一页的小题的ID
    private boolean complete;
    private int pagecount = 0;//总共的题目数量
    /**
     * current_page counts from 1: refresh sets it to 1, each accepted submit raises it, and once
     * it passes pagecount the round is sent, so with 5 questions it ends at 6.
     */
    private int current_page = 0;//当前的页程：第1,2,3...id页
    /**
     * Parsed from the current page's question_type in ChangeContent; onSubmitClick, the dialogs
     * and the lifecycle methods branch on it.
     */
    private int current_question_type = 0;
    private int width, height;
    private List<JSONArray> jsonArrayList = new ArrayList<JSONArray>();

    /**
     * Each array holds one object per page at index current_page - 1, so page 1 fills slot 0;
     * org.json pads any gap before an index with nulls.
     */
    private JSONArray SendtoListJsonArray = new JSONArray();
    private JSONArray SendResulttoReportJsonArray = new JSONArray();
    private JSONArray SendDetailtoReportJsonArray = new JSONArray();
    private String audioqids = "";
    private String all_blankqids = "";
    //判断提交完成与未完成
    private Boolean hasChecked = false;
    private RelativeLayout rlMiddle;
    private EnglishAnswer englishAnswer;
    private List<EnglishAnswer> englishAnswerList;
    private List<NewEnglishAnswer> newEnAnswerList;
    /**
     * Collects every page's NewEnglishAnswer list for the round; refresh replaces it when a new
     * set arrives, so a submission carries only the current round.
     */
    private List<NewEnglishAnswer> allEnAnswerList = new ArrayList<NewEnglishAnswer>();
    private List<KnowledgeDto> knowledgeDtoList;
    private En_Intent en_intent;
    private RadioGroup rg_btn;
    private RadioButton rbt;
    private int rbtnId;
    private ArrayList<String> scoreList;
    private int num = 0;
    private ArrayList<ArrayList<String>> scoreLists;
    public static int score;

    private ArrayList<Map<String, String>> question_analysis_ResultAL;
    private ArrayList<ArrayList<String>> tempScoreResultAL;
    /**
     * Set from the exercise id of a one-item 258 reply and sent back as lastQid with the round's
     * submission; cleared when switching to type "5".
     */
    private String lastQid = "";
    /**
     * Request type: "4" for the first set, "5" after the first reply whose success is "2".
     */
    private String is_type = "";
    /**
     * Counts replies whose success is "2": the first switches to type "5", the second opens the
     * report.
     */
    private int type_num = 0;
    /**
     * Stays 0 until a one-item reply copies DataService.zhenduanid; after that it is sent with
     * later requests and passed to the report as "did".
     */
    private int zhenduanid = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BaseSetContentView(R.layout.activity_zhishidian_en);
        initView();
        initData();
    }

    private void initView() {
        setMimgTitle(R.drawable.title_huiyiguan);
        rlMiddle = (RelativeLayout) findViewById(R.id.rlMiddle);
        // The title bar's back button asks for confirmation through the QUIT dialog instead of
        // closing at once.
        getMbtnBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inidialog(QUIT);
            }
        });

        WindowManager manager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
        rlLiangongfangChallenge = (RelativeLayout) findViewById(R.id.rlLiangongfang);
    }


    private String BookID;
    private String parent_id;
    private String ctype;
    private String typename;
    private String catalogID;
    private String dif_lev;

    private void initData() {

        BookID = Const.Englishbook.getBookID();
        parent_id = getIntent().getStringExtra("parent_id");
        // The first request always asks for type "4"; refresh may later switch to "5".
        is_type = "4";
        Const.NEWENGLISHTAG = "704";

        // An absent extra (null) also passes this test, because only the empty string is rejected.
        if (!"".equals(parent_id)) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("userID", userID);
            map.put("bookID", Const.HUIYIGUAN_BOOKID);
            map.put("zhangID", Const.HUIYIGUAN_CHARPTER_ID);
            map.put("type", is_type);
            map.put("type2", "3");
            // zhenduanid, lastQid and list are empty on this first request; later requests fill
            // them from the server's replies.
            map.put("zhenduanid", "");
            map.put("parent_id", parent_id);
            map.put("lastQid", "");
            map.put("list", "");
            getData(map, 258);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    @Override
    public void refresh(Object... param) {
        // param[0] is the protocol number and param[1] the parsed reply; for 258 the reply is a
        // List of KnowledgeDto.
        int protol = (Integer) param[0];
        Object obj = param[1];
        Log.i("yiguan_yuyanyingyong", "refresh 176 " + obj);
        KnowledgeDto kdto = new KnowledgeDto();
        switch (protol) {
            case 258:
                knowledgeDtoList = new ArrayList<KnowledgeDto>();
                knowledgeDtoList = (List<KnowledgeDto>) obj;
                // A one-item reply supplies lastQid and the current zhenduanid; lists of any other
                // size leave both unchanged.
                if (knowledgeDtoList.size() == 1) {
                    lastQid = knowledgeDtoList.get(0).getExerciseId();
                    zhenduanid = DataService.zhenduanid;
                    Log.i("yiguan_yuyanyingyong", " 187 lastQid =" + lastQid);
                    Log.i("yiguan_yuyanyingyong", " 188 zhenduanid =" + zhenduanid);
                }
                // DataService.success selects the outcome: "2" ends the current stage, "1"
                // delivers questions to answer, and any other value only closes the progress
                // dialog.
                if ("2".equals(DataService.success)){
                    type_num++;
                    // Example: after the type "4" round, the first "2" reply makes type_num 1, so
                    // a type "5" set is requested with the stored zhenduanid; the next "2" makes
                    // it 2, and the report opens instead.
                    if(type_num < 2){
                        is_type = "5";
                        lastQid = "";
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("userID", userID);
                        map.put("bookID", Const.HUIYIGUAN_BOOKID);
                        map.put("zhangID", Const.HUIYIGUAN_CHARPTER_ID);
                        map.put("type", is_type);
                        map.put("type2", "3");
                        map.put("zhenduanid", Integer.toString(zhenduanid));
                        map.put("lastQid", "");
                        map.put("list", "");
                        getData(map, 258);
                    }else {
                        DataService.which = 2;
                        // The "yingyong" flag in the "newEnglish" preferences is set to false
                        // before the screen leaves for the report.
                        SharedPreferences sp = getSharedPreferences("newEnglish", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putBoolean("yingyong", false);
                        editor.commit();
                        Intent intent = new Intent(this, ZhenduanReportEnglishActivity2.class);
                        intent.putExtra("did", "" + zhenduanid);
                        Log.i("yiguan_yuyanyingyong", " intent zhenduanid =" + zhenduanid);
                        startActivity(intent);
                        finish();
                    }
                }
                if ("1".equals(DataService.success)) {
                    DataService.success = "";

                    englishAnswerList = new ArrayList<EnglishAnswer>();
                    Log.i("英语练功房size()"," "+knowledgeDtoList.size());
                    if (knowledgeDtoList.size() >= 1) {

                        // Each item is one page: pagecount is the list size and pages are shown
                        // from 1; the collected answers and the start time are reset with every
                        // new set.
                        pagecount = knowledgeDtoList.size();
                        current_page = 1;
                        allEnAnswerList = new ArrayList<NewEnglishAnswer>();
                        StartTime = System.currentTimeMillis();// 计时器开始
                        ChangeContent(current_page);

                    } else {
                        // An empty set shows the no-data dialog, whose confirm button closes the
                        // screen.
                        inidialog(2);
                    }
                }
                break;
            default:
                break;
        }
        // The progress dialog is closed after every reply, whatever the protocol, including 256,
        // which has no case here.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    private String fenlei;
    public void onSubmitClick(View v) {
        // The current type is published to Const.HUIYIGUAN_EN_YINGYONG even when the check below
        // rejects the page.
        Const.HUIYIGUAN_EN_YINGYONG = ""+current_question_type;
        // Only types 13 and 14 are handled; for any other type the click does nothing beyond
        // setting that Const value.
        switch (current_question_type) {


            case 13:
            case 14:
                // The view is found by the tag set in ChangeContent; it holds both the per-blank
                // answers and the lists sent to the server.
                All_Blank all_blank = (All_Blank) rlMiddle.findViewWithTag("all_blank");
                englishAnswerList = all_blank.getEnglishAnswerList();
                newEnAnswerList = all_blank.getNewEnAnswerList();
                complete = false;
                // The page counts as answered if at least one blank is complete; with none, or
                // with an empty list, the NO_ANSWER dialog shows and current_page stays where it
                // is.
                for (int i = 0; i < englishAnswerList.size(); i++) {
                    if (englishAnswerList.get(i).getComplete()) {
                        complete = true;
                        break;
                    }
                }
                if (!complete) {
                    inidialog(NO_ANSWER);
                    break;
                }


                JSONObject tmpparamstolist1 = new JSONObject();
                JSONObject tmpparamsresulttoreport1 = new JSONObject();
                JSONObject tmpparamsdetailtoreport1 = new JSONObject();
                try {

                    tmpparamstolist1.put("type", "3");
                    tmpparamstolist1.put("userID", userID);
                    tmpparamstolist1.put("result", all_blank.getResult());
                    // The report entry stores the last-type constant for right or wrong, while the
                    // list entry below stores the plain strings "true" or "false".
                    tmpparamsresulttoreport1
                            .put("result", all_blank.getResult()
                                    .equals(Const.RESULT_RIGHT) ? Const.LASTTYPE_RIGHT
                                    : Const.LASTTYPE_WRONG);


                    tmpparamstolist1.put("exerciseId", all_blank.getKdto()
                            .getExerciseId());
                    tmpparamsresulttoreport1.put("id", all_blank.getKdto()
                            .getExerciseId());
                    tmpparamsresulttoreport1.put("uAnswer", "");


                    tmpparamsdetailtoreport1.put("id", all_blank.getKdto()
                            .getExerciseId());
                    tmpparamsdetailtoreport1.put("sqids", all_blank.getQids());
                    tmpparamsdetailtoreport1.put("answers",
                            all_blank.getAnswers());

                    tmpparamstolist1.put("bookid", Const.LIANGONGFANG_BOOKID);
                    tmpparamstolist1.put("answer", all_blank.getResult()
                            .equals(Const.RESULT_RIGHT) ? "true" : "false");
                    tmpparamstolist1
                            .put("zhangid", Const.LIANGONGFANG_CHARPTER_ID);
                    tmpparamstolist1.put("jieid", Const.LIANGONGFANG_SECTION_ID);
                    tmpparamstolist1.put("course_id", Const.LIANGONGFANG_SUBJECT);
                    tmpparamstolist1
                            .put("kids", all_blank.getKdto().getKnowledge_id());


                    // Slot current_page - 1 ties each entry to its page: page 3 writes index 2 in
                    // all three arrays.
                    SendtoListJsonArray.put(current_page - 1, tmpparamstolist1);
                    SendResulttoReportJsonArray.put(current_page - 1,
                            tmpparamsresulttoreport1);
                    SendDetailtoReportJsonArray.put(current_page - 1,
                            tmpparamsdetailtoreport1);
                    // Each page's qids are appended with a trailing comma, so pages with qids "5"
                    // and "9" give "5,9,".
                    audioqids += all_blank.getQids() + ",";
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ArrayList<String> scoreResultAL_14 = new ArrayList<>();
                for (int i = 0; i < englishAnswerList.size(); i++) {
                    String scoreStr = englishAnswerList.get(i).getResult();
                    scoreResultAL_14.add(scoreStr);
                }

                // Moving past the last page triggers one submission. The answer lists of all
                // pages of this round are passed on.
                allEnAnswerList.addAll(newEnAnswerList);
                // With pagecount 4, submitting page 4 makes current_page 5, which sends the round;
                // pages 1 to 3 just load the next page.
                current_page++;
                if (current_page > pagecount) {// 所有题目做完后提交作答结果
                    try {
                        SendSingleMapToList(allEnAnswerList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    ChangeContent(current_page);
                }
                break;

        }

    }

    public void ChangeContent(int position) {
        // position counts from 1 and indexes knowledgeDtoList at position - 1; a question_type
        // that isn't an integer makes parseInt throw.
        String tmp = ((KnowledgeDto) knowledgeDtoList.get(position - 1))
                .getQuestion_type();

        current_question_type = Integer.parseInt(tmp);
        // The previous page's view is removed before the new one is added, so the tag lookup in
        // onSubmitClick finds only the current All_Blank.
        rlMiddle.removeAllViews();
        KnowledgeDto dto = knowledgeDtoList.get(position - 1);
        fenlei = knowledgeDtoList.get(position - 1).getFenlei();
        // For types other than 13 and 14, rlMiddle is left empty.
        switch (current_question_type) {

            case 13:
            case 14:
                All_Blank all_blank = new All_Blank(mContext,
                        knowledgeDtoList.get(position - 1));
                all_blank.setTag("all_blank");
                rlMiddle.addView(all_blank);
                break;
        }
    }

    /*
     * 提交本组题目的作答结果
     */
    public void SendSingleMapToList(List<NewEnglishAnswer> newEnAnswerList) throws JSONException {
        // getJsonStr rebuilds jsonarray from the given answers; it must run first because both
        // requests below send it.
        getJsonStr(newEnAnswerList);
        Log.i("yiguan_yuyanyingyong","生成的json串为:"+jsonarray);

        HashMap<String, Object> tmpmap = new HashMap<String, Object>();
        tmpmap.put("userID", userID);
        tmpmap.put("bookID", Const.HUIYIGUAN_BOOKID);
        tmpmap.put("zhangID", Const.HUIYIGUAN_CHARPTER_ID);
        tmpmap.put("type", is_type);
        tmpmap.put("type2", "3");
        tmpmap.put("zhenduanid", Integer.toString(zhenduanid));
        tmpmap.put("lastQid", lastQid);
        tmpmap.put("list", jsonarray);
        Log.i("yiguan_yuyanyingyong", " userID =" + userID + "bookID =" + Const.HUIYIGUAN_BOOKID + "zhangID ="+ Const.HUIYIGUAN_CHARPTER_ID + " type =" + is_type + " type2 =3 zhenduanid =" + zhenduanid +" lastQid =" + lastQid+ "list:"+jsonarray);
        // The 258 reply returns to refresh, where a "1" loads the next set and a "2" moves to type
        // "5" or to the report.
        getData(tmpmap, 258);

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("list", jsonarray);
        map.put("userID", userID);
        // A second request goes out under protocol 256 with the same parameters; refresh has no
        // case for 256, so its reply only closes the progress dialog.
        getData(tmpmap, 256);

    }

    private long StartTime;
    private long StopTime;


    public void inidialog(final int type) {
        // type selects the message and buttons: QUIT offers confirm and cancel, 2 and NO_ANSWER
        // offer confirm only, and any other value shows a dialog with just the title.
        final MyDialog my = new MyDialog(this, 2);
        my.setTitle(getResources().getString(R.string.notice));
        switch (type) {
            case QUIT:
                my.setMessage(getResources().getString(R.string.areyousurestop));
                my.setPositiveButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // On a type 21 page that has an Audio view, its timer and player
                                // are stopped before the screen closes.
                                if (current_question_type == 21 && rlMiddle.findViewWithTag("audio") != null) {
                                    Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
                                    Player player = audio.getPlayer();
                                    audio.mTimer.cancel();
                                    player.stop();
                                }
                                finish();
                            }
                        });

                my.setNegativeButton(
                        getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                break;
            case 2:
                my.setMessage(getResources().getString(
                        R.string.areyousurenodatalgf));
                my.setPositiveButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (current_question_type == 21 && rlMiddle.findViewWithTag("audio") != null) {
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
                // On the last page the message says the last question is unfinished; on earlier
                // pages it asks about moving on without an answer. Confirm only closes the dialog.
                if (current_page == pagecount) {
                    my.setMessage(getResources().getString(
                            R.string.lastquestionnocomplete));
                } else if (current_page < pagecount) {
                    my.setMessage(getResources().getString(
                            R.string.areyousuregonull));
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

        my.setMessageSize(18.0f);
        // Not cancelable, so the back key or an outside touch can't dismiss it; only its buttons
        // can.
        my.setCancelable(false);
        my.show();

    }


    public void onStop() {
        super.onStop();
        // On a type 21 page with an Audio view, the player is paused and its play box unchecked,
        // so the control matches the paused state.
        if (current_question_type == 21 && rlMiddle.findViewWithTag("audio") != null) {
            Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
            Player player = audio.getPlayer();

            player.pause();
            if (audio.getCbPlay().isChecked()) {
                audio.getCbPlay().setChecked(false);
            }

        }
    }

    public void onDestroy() {

        super.onDestroy();

        // Here the player is stopped rather than paused, after super.onDestroy has run.
        if (current_question_type == 21 && rlMiddle.findViewWithTag("audio") != null) {
            Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
            Player player = audio.getPlayer();

            player.stop();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //回退
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            inidialog(QUIT);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**生成的json串
     *
     */
    public void getJsonStr(List<NewEnglishAnswer> newEnAnswerList) {
        JSONObject jsonObj = new JSONObject();
        try {
            // jsonarray is replaced on every call, so it never carries answers from an earlier
            // round; on a JSONException it keeps the objects built before the failure.
            jsonarray = new JSONArray();
            for (int i = 0; i < newEnAnswerList.size(); i++) {
                JSONObject jsonObje = new JSONObject();

                // exerciseId is sent as a number, so "1203" becomes 1203; a non-numeric id throws
                // NumberFormatException, which the JSONException handler does not catch.
                jsonObje.put("exerciseId", Integer.parseInt(newEnAnswerList.get(i).getExerciseId()));
                jsonObje.put("result", newEnAnswerList.get(i).getResult());
                jsonObje.put("answer", newEnAnswerList.get(i).getAnswer());
                jsonObje.put("df", newEnAnswerList.get(i).getDf());
                jsonObje.put("kids", newEnAnswerList.get(i).getkids());
                jsonObje.put("pid", newEnAnswerList.get(i).getPid());
                jsonarray.put(jsonObje);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
