/*
 * Runs a knowledge-point or exam-point quiz as a request/response loop driven by refresh
 * callbacks. initData sends the first question request (type 10 or 16, chosen by
 * Const.CURRENT_SOURCE). Each response replaces the single question view in rlZhishidian; a click
 * handler then reads the answer from that view and submitSingle posts it as type 11. The type 11
 * response requests the next question using the answered question's examCode, lastQid and nextDf.
 * A success code of "2" on a question request starts the closing chain: a chapter record (type
 * 12), then a report (13 or 22) that opens ZhenduanReportActivity and closes this page. Each
 * outgoing request copies its parameters into request_map and request_int so a failed response can
 * be resent up to five times before the page gives up.
 */
package com.my.student_for_androidphone_hyg.content.activity.HuiYiGuan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.my.student_for_androidphone_hyg.content.R;
import com.my.student_for_androidphone_hyg.content.activity.BaseActivity;
import com.my.student_for_androidphone_hyg.content.dto.EnglishAnswer;
import com.my.student_for_androidphone_hyg.content.dto.KnowledgeDto;
import com.my.student_for_androidphone_hyg.content.dto.ReportDto;
import com.my.student_for_androidphone_hyg.content.util.Const;
import com.my.student_for_androidphone_hyg.content.util.Utils;
import com.my.student_for_androidphone_hyg.content.view.BlankFillSubmit;
import com.my.student_for_androidphone_hyg.content.view.JudgeParent;
import com.my.student_for_androidphone_hyg.content.view.MultFillSubmit;
import com.my.student_for_androidphone_hyg.content.view.MyDialog;
import com.my.student_for_androidphone_hyg.content.view.SingleFill;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 知识点检测、考点检测的答题页面
 */
public class ZhishidianActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * 试题视图容器
     */
    private RelativeLayout rlZhishidian;
    /**
     * Answer实体类
     */
    private EnglishAnswer AnswerClass;
    /**
     * Dialog types for inidialog; its switch matches 1 and 3 through these names and 2 as a
     * literal.
     */
    private final int QUIT = 1;
    private final int WRONG = 2;
    private final int BLANK_NOANSWER = 3;

    private WebView mwbContent;//文本内容
    /**
     * 本次测试的did，取自examCode的第一段
     */
    private String did;
    private String activityName;

    private String question_type;
    private String kid;
    private String answer_num;
    /**
     * Latest question response from type 10 or 16; the type 11 handler and submitSingle read its
     * examCode, lastQid, nextDf and knowledge id, so an answer can only be sent after a question
     * has arrived.
     */
    private KnowledgeDto kdto;
    /**
     * StartTime is set once in initData; the type 12 handler subtracts it from StopTime to send
     * the elapsed seconds with the report request.
     */
    private long StartTime, StopTime;
    /**
     * 为true时，refresh结束时关闭加载框
     */
    private boolean isProgressDialogShow = false;
    //保存最近一次请求的参数和类型，用于失败重试
    private HashMap<String,String> request_map = new HashMap<String,String>();
    /**
     * Request type recorded together with request_map; a retry resends request_map under this
     * type.
     */
    private int request_int = 0;
    //连续5次请求失败退出
    private int request_retain_yiguan_startexam1 = 0;//知识点
    /**
     * Each counter is zeroed when its request is sent and raised on every failed response; the
     * request is resent while the counter is at most 5, so it gets five retries and the sixth
     * failure ends in a dialog (or a toast for type 12).
     */
    private int request_retain_yiguan_startexam2 = 0;//考点
    /**
     * Counts failed type 12 responses; zeroed when a success code of "2" sends the chapter record.
     */
    private int request_retain_yiguan_setstuchapters = 0;
    /**
     * Counts failed type 11 responses; zeroed in submitSingle.
     */
    private int request_retain_yiguan_sendexerciseresultlist = 0;

    /**
     * Static, so both counters carry across instances of this page for the life of the process;
     * they are only written into log lines.
     */
    private static  int click_num=0;//计数
    private static  int submitSingle_num=0;//计数

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Passing null removes the window background drawable, so only the layout's own background
        // is drawn.
        getWindow().setBackgroundDrawable(null);//设置窗口背景
        // The layout must be set before initView looks up rlzhishidian in it, and initData comes
        // last because its responses fill that container.
        BaseSetContentView(R.layout.activity_zhishidiantest);
        initView();
        initData();
    }

    /**
     * 初始化界面
     */
    private void initView()
    {
        // Picks the title image from the current source; a source that is neither leaves the title
        // image unchanged.
        if (Const.CURRENT_SOURCE == Const.SOURCE_ZHISHIDIAN)
        {
            setMimgTitle(R.drawable.title_zhishidian);
        }
        else if (Const.CURRENT_SOURCE == Const.SOURCE_KAODIAN)
        {
            setMimgTitle(R.drawable.title_kaodian);
        }

        rlZhishidian = (RelativeLayout) findViewById(R.id.rlzhishidian);

        // The title bar's back button asks for confirmation through the QUIT dialog instead of
        // closing at once.
        getMbtnBack().setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                inidialog(QUIT,"");
            }
        });
    }

    /**
     * Builds the first question request: df starts at "2", and examCode, lastQid, lastType and
     * last_answer are empty because nothing has been answered yet.
     */
    private void initData()
    {
        activityName = getIntent().getStringExtra("activityName");
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("userID", userID);
        map.put("courseID", Const.HUIYIGUAN_SUBJECT);
        map.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);
        map.put("bookID", "");
        map.put("bookID2", Const.HUIYIGUAN_BOOKID);
        map.put("jieid", Const.HUIYIGUAN_SECTION_ID);
        map.put("df", "2");
        map.put("examCode", "");
        map.put("lastQid", "");
        map.put("lastType", "");
        map.put("last_answer", "");

        Log.i("MY","YIGUAN_STARTEXAM1 传递完参数");

        // Only SOURCE_ZHISHIDIAN takes the knowledge-point request (type 10, with kid); every
        // other source goes to the exam-point request (type 16, with kaodianID set to the section
        // id).
        if(Const.CURRENT_SOURCE == Const.SOURCE_ZHISHIDIAN)
        {
            isProgressDialogShow = false;
            map.put("kid",Const.HUIYIGUAN_ORDER_ID);
            // Recording the map and type before getData lets refresh resend the same request on
            // failure; zeroing the counter gives this fresh request its full five retries.
            catchQuestDataMap(request_map, map);
            request_int = 10;
            request_retain_yiguan_startexam1 = 0;
            getData(map, 10);
        }else {
            isProgressDialogShow = false;
            //考点ID
            map.put("kaodianID", Const.HUIYIGUAN_SECTION_ID);
            Log.i("======","传递到zhishidianActivity里的："+ Const.HUIYIGUAN_SECTION_ID);
            catchQuestDataMap(request_map, map);
            request_int = 16;
            request_retain_yiguan_startexam2 = 0;
            getData(map, 16);
        }
        // Taken after the first request is dispatched; the report request later sends (StopTime -
        // StartTime) / 1000 as whole seconds.
        StartTime = System.currentTimeMillis();

    }

    @Override
    public void onClick(View v)
    {
    }

    /*
     * 单选题：点击选项后直接提交答案
     */

    public void onSingleClick(View v)
    {
        click_num++;
        // A too-fast click resets the option background to normal, shows a toast and submits
        // nothing.
        if (Utils.isFastClick())
        {
            Log.i("bug", "单选点击事件NO ,click_num= " + click_num);
            v.setBackgroundResource(R.drawable.xuanxiang_normal);
            showToast("请不要过快点击!");
            return;
        }
        else
        {
            // The tapped option is marked selected before its answer is read.
            v.setBackgroundResource(R.drawable.xuanxiang_selected);
            // The view is found by the tag set in refresh, so this handler relies on a
            // single-choice question being the one shown.
            SingleFill singleFill = (SingleFill) rlZhishidian.findViewWithTag("singlefill");
            AnswerClass = new EnglishAnswer();
            AnswerClass = singleFill.onClick(v);
            // A null answer is replaced by result "2" with an empty answer, so a submission still
            // goes out and the next question is still requested.
            if (AnswerClass == null) {
                AnswerClass = new EnglishAnswer();
                AnswerClass.setResult("2");
                AnswerClass.setAnswer("");
            }
            // 提交代码
            submitSingle();
            Log.i("bug", "单选点击事件Y ,click_num= " + click_num);
        }
    }

    /*
     * 多选题：点击提交按钮后提交答案
     */

    public void onMultSubmitClick(View v)
    {
        click_num++;
        // A fast click is dropped silently here, without the toast or background reset used by
        // onSingleClick.
        if (Utils.isFastClick())
        {
            Log.i("bug", "单选点击事件N ,click_num= " + click_num);
            return;
        }
        else
        {
            // Reads the chosen options from the view tagged multfillsubmit; a null answer falls
            // back to result "2" and an empty answer as in onSingleClick.
            MultFillSubmit multFillSubmit = (MultFillSubmit) rlZhishidian.findViewWithTag("multfillsubmit");
            AnswerClass = new EnglishAnswer();
            AnswerClass = multFillSubmit.onMultSubmitClick();
            if (AnswerClass == null) {
                AnswerClass = new EnglishAnswer();
                AnswerClass.setResult("2");
                AnswerClass.setAnswer("");
            }
            // 提交代码
            submitSingle();
            Log.i("bug", "单选点击事件Y ,click_num= " + click_num);
        }
    }
    /*
     * 填空题：点击提交按钮后提交答案
     */

    public void onBlankSubmitClick(View v)
    {
        click_num++;
        if (Utils.isFastClick())
        {
            Log.i("bug", "单选点击事件N ,click_num= " + click_num);
            return;
        }
        else
        {
            // Same flow for fill-in-the-blank: the answer comes from the view tagged
            // blankfillsubmit and null falls back to result "2" with an empty answer.
            BlankFillSubmit blankFillSubmit = (BlankFillSubmit) rlZhishidian.findViewWithTag("blankfillsubmit");
            AnswerClass = new EnglishAnswer();
            AnswerClass = blankFillSubmit.getEnglishAnswer();
            if (AnswerClass == null) {
                AnswerClass = new EnglishAnswer();
                AnswerClass.setResult("2");
                AnswerClass.setAnswer("");
            }
            // 提交代码
            submitSingle();
            Log.i("bug", "单选点击事件Y ,click_num= " + click_num);
        }
    }


    /*
     * 判断题：未作答时提示，否则提交答案
     */

    public void onJudgeSubmitClick(View v)
    {
        click_num++;
        // There is no return here; the else branch alone keeps a fast click from submitting.
        if (Utils.isFastClick())
        {
            Log.i("bug", "单选点击事件N ,click_num= " + click_num);
        }
        else
        {
            JudgeParent judgeParent = (JudgeParent) rlZhishidian.findViewWithTag("judgeparent");
            AnswerClass = new EnglishAnswer();
            AnswerClass = judgeParent.getEnglishAnswer();
            // An empty answer string means nothing was chosen, so the no-answer dialog appears and
            // nothing is sent; that dialog only dismisses itself, letting the student answer and
            // press submit again.
            if ("".equals(AnswerClass.getAnswer()))
            {
                inidialog(BLANK_NOANSWER, "");
            }
            else
            {
                // 提交代码
                submitSingle();
                Log.i("bug", "单选点击事件Y ,click_num= " + click_num);
            }

        }
    }



    @Override
    public void refresh(Object... param)
    {
        // param[0] is the request type that was given to getData and param[1] its parsed response;
        // each case casts the response to the DTO of that request type.
        int type = (Integer) param[0];
        Object obj = param[1];

        // After the switch the loading dialog is dismissed only if isProgressDialogShow is true,
        // so branches that send a follow-up request set it false to keep the dialog up until that
        // response arrives.
        switch (type)
        {

            // 知识点 开始考试
            case 10:
            {
                    // Set true first so that showing a question lets the dialog close; every
                    // branch below that sends another request sets it back to false.
                    isProgressDialogShow=true;

                    obj = (KnowledgeDto) obj;
                    kdto = (KnowledgeDto) obj;

                    // Success "1" carries a question (or an exerciseId of "0", handled below), "2"
                    // starts the closing requests, and any other value counts as a failure and is
                    // retried.
                    if (kdto.getSuccess().equals("1"))
                    {
                        if (AnswerClass == null)
                        {
                            AnswerClass = new EnglishAnswer();
                        }
                        // AnswerClass starts each new question at result "2" with an empty answer;
                        // the click handlers replace it when the student answers.
                        AnswerClass.setResult("2");
                        AnswerClass.setAnswer("");
                        if (!kdto.getExerciseId().equals("0"))
                        {
//                      正常的时候执行的代码
                            did = kdto.getExamCode().split("[,]")[0];
                            question_type = kdto.getQuestion_type();
//                          根据题型呈现不同的答题界面
                            rlZhishidian.removeAllViews();// 删除其中的所有子View
                            // Const.CURRENT_QUESTION_TYPE becomes 1 for single, 2 for multi, 4 for
                            // blank and 3 for judge; a question_type matching none of the four
                            // constants leaves the container empty.
                            if (question_type.equals(Const.QUESTION_TYPE_STRING_SINGLE))
                            {
                                Const.CURRENT_QUESTION_TYPE = 1;
                                SingleFill singleFill = new SingleFill(mContext, kdto);
                                singleFill.setTag("singlefill");
                                rlZhishidian.addView(singleFill);
                            }
                            else if (question_type.equals(Const.QUESTION_TYPE_STRING_MULTI))
                            {
                                Const.CURRENT_QUESTION_TYPE = 2;
                                MultFillSubmit multFillSubmit = new MultFillSubmit(mContext, kdto);
                                multFillSubmit.setTag("multfillsubmit");
                                rlZhishidian.addView(multFillSubmit);
                            }
                            else if (question_type.equals(Const.QUESTION_TYPE_STRING_BLANK))
                            {
                                Const.CURRENT_QUESTION_TYPE = 4;
                                BlankFillSubmit blankFillSubmit = new BlankFillSubmit(mContext, kdto);
                                blankFillSubmit.setTag("blankfillsubmit");
                                blankFillSubmit.setbtnConfirmBlankBackground(R.drawable.btnsubmit_answer);
                                rlZhishidian.addView(blankFillSubmit);
                            }
                            else if (question_type.equals(Const.QUESTION_TYPE_STRING_JUDGE))
                            {
                                Const.CURRENT_QUESTION_TYPE = 3;
                                JudgeParent judgeParent = new JudgeParent(mContext, kdto);
                                judgeParent.setTag("judgeparent");
                                rlZhishidian.addView(judgeParent);
                            }


                        }
                        else
                        {
                            isProgressDialogShow = false;
                            // An exerciseId of "0" comes with no question to show, so the same
                            // start request is sent again with the returned examCode and lastQid,
                            // an empty df and no last answer.
                            HashMap<String, String> map = new HashMap<String, String>();

                            map.put("userID", userID);
                            map.put("courseID", Const.HUIYIGUAN_SUBJECT);
                            map.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);
                            map.put("jieid", Const.HUIYIGUAN_SECTION_ID);
                            map.put("bookID", "");
                            map.put("bookID2", Const.HUIYIGUAN_BOOKID);

                            map.put("df", "");
                            map.put("examCode", kdto.getExamCode());
                            map.put("lastQid", kdto.getLastQid());
                            map.put("lastType", "");
                            map.put("last_answer", "");

                            map.put("kid", Const.HUIYIGUAN_ORDER_ID);
                            catchQuestDataMap(request_map, map);
                            request_int = 10;
                            request_retain_yiguan_startexam1 = 0;
                            getData(map, 10);
                            Log.i("bug", "303，YIGUAN_STARTEXAM1 请求失败再次请求");
                        }


                    }
                    else if (kdto.getSuccess().equals("2"))
                    {
                        isProgressDialogShow = false;
                        // Success "2" sends the chapter record request (type 12), whose success
                        // handler asks for the report; a learning-behaviour record is also
                        // uploaded as type 47 without waiting for it.
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("userID", userID);
                        map.put("bookID", Const.HUIYIGUAN_BOOKID);
                        map.put("kidID", Const.HUIYIGUAN_ORDER_ID);
                        catchQuestDataMap(request_map, map);
                        request_int = 12;
                        request_retain_yiguan_setstuchapters = 0;
                        getData(map, 12);
                          /*上传学习行为数据*/
                        HashMap<String, Object> map1 = new HashMap<String, Object>();
                        try
                        {
                            JSONObject jo = new JSONObject();
                            jo.put("kID", Const.HUIYIGUAN_ORDER_ID);
                            jo.put("bookID", Const.HUIYIGUAN_BOOKID);
                            jo.put("jieID", Const.HUIYIGUAN_SECTION_ID);
                            jo.put("zhangID", Const.HUIYIGUAN_CHARPTER_ID);
                            jo.put("did", did);
                            jo.put("courseID", Const.HUIYIGUAN_SUBJECT);
                            map1.put("ids", jo);
                            map1.put("userType", "1");
                            map1.put("content", "");
                            map1.put("xname", Const.XINGWEI_ZHISHIDIAN);
                            map1.put("userID", userID);
                            getData(map1, 47);

                            // verificationUseful(3) returns a string code; only "2" lowers the
                            // stored count for key 3 by one, and only while it is above zero,
                            // while "1" and any other value leave it unchanged.
                            String useful = verificationUseful(3);
                            if (!useful.equals("1")) {

                                if (useful.equals("2")) {
                                    int laveCount = getUserLaveCount(3);
                                    if (laveCount > 0) {
                                        laveCount--;
                                        saveUserLaveCount(3, laveCount);
                                    }
                                }
                            }
                        }catch (JSONException e)
                        {
                            e.printStackTrace();
                        }

                    }
                    else
                    {
                        // Failure path: counter values 1 through 5 resend the recorded request;
                        // the sixth consecutive failure shows the server message, or the default
                        // no-data text when it is empty, in a dialog whose confirm button closes
                        // the page.
                        String iMessage = "";
                        //请求的次数+1
                        request_retain_yiguan_startexam1++;
                        //连续5次请求失败退出
                        if (request_retain_yiguan_startexam1 <= 5) {
                            isProgressDialogShow = false;
                            // request_map is resent as is; for a question request it is the flat
                            // map recorded when that request went out.
                            getData(request_map,request_int);
                            break;
                        }
                        try
                        {
                            // Any exception while reading the message is swallowed, leaving
                            // iMessage empty so inidialog uses its default text.
                            iMessage = kdto.getMessage();
                        }
                        catch (Exception e)
                        {
                        }

                        inidialog(2,iMessage);
                    }
                    break;
            }

            // 提交答题结果后请求下一题
            case 11:
            {
                    // kdto2 only reports whether the answer was stored; examCode, lastQid and
                    // nextDf for the next request come from kdto, the question just answered.
                    KnowledgeDto kdto2 = (KnowledgeDto) obj;
                    if (kdto2.getSuccess().equals("1"))
                    {
                        isProgressDialogShow = false;
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("userID", userID);
                        map.put("courseID", Const.HUIYIGUAN_SUBJECT);
                        map.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);
                        map.put("jieid", Const.HUIYIGUAN_SECTION_ID);
                        map.put("bookID", "");
                        map.put("bookID2",Const.HUIYIGUAN_BOOKID);
                        map.put("df", kdto.getNextDf());
                        map.put("examCode", kdto.getExamCode());
                        map.put("lastQid", kdto.getLastQid());
                        // lastType is LASTTYPE_RIGHT only when the submitted result equals
                        // Const.RESULT_RIGHT, and LASTTYPE_WRONG for every other result.
                        map.put("lastType", AnswerClass.getResult().equals(Const.RESULT_RIGHT) ? Const.LASTTYPE_RIGHT : Const.LASTTYPE_WRONG);
                        map.put("last_answer", AnswerClass.getAnswer());

                        Log.i("bug739", "402，AnswerClass.getAnswer()=" + AnswerClass.getAnswer() + ";map=" + map.toString());

                        // The next question uses the same request type as the first one, chosen
                        // again by the current source, with the counters zeroed for the new
                        // request.
                        if (Const.CURRENT_SOURCE == Const.SOURCE_ZHISHIDIAN)
                        {
                            map.put("kid", Const.HUIYIGUAN_ORDER_ID);
                            catchQuestDataMap(request_map, map);
                            request_int = 10;
                            request_retain_yiguan_startexam1 = 0;
                            getData(map, 10);
                        }
                        else
                        {
                            map.put("kaodianID", Const.HUIYIGUAN_SECTION_ID);
                            catchQuestDataMap(request_map, map);
                            request_int = 16;
                            request_retain_yiguan_startexam2 = 0;
                            getData(map, 16);
                        }
                    }
                    else
                    {
                        String iMessage = "";
                        //请求的次数+1
                        request_retain_yiguan_sendexerciseresultlist++;
                        //连续5次请求失败退出
                        if (request_retain_yiguan_sendexerciseresultlist <= 5) {
                            isProgressDialogShow = false;
                            // The submit request went out wrapped by convertMap, so the flat copy
                            // kept in request_map is wrapped again before being resent.
                            getData(convertMap(request_map),request_int);
                            break;
                        }
                        try
                        {
                            iMessage = kdto2.getMessage();
                        }
                        catch (Exception e)
                        {
                        }

                        inidialog(2,iMessage);
                    }
                    break;
            }
            // 保存章节记录后请求诊断报告
            case 12:
            {
                    KnowledgeDto kdto2 = (KnowledgeDto) obj;
                    // isProgressDialogShow goes true here and back to false when the report
                    // request or a retry is sent, so the dialog stays up across those requests and
                    // is dismissed only on the final failure.
                    isProgressDialogShow=true;
                    if (kdto2.getSuccess().equals("1"))
                    {
                        StopTime = System.currentTimeMillis();
                        isProgressDialogShow = false;
                        HashMap<String, String> map = new HashMap<String, String>();

                        map.put("userID", userID);
                        // Elapsed time in whole seconds, with integer division dropping the
                        // remainder: 95400 ms gives "95".
                        map.put("time", (StopTime - StartTime) / 1000 + "");
                        map.put("did", did);
                        // did is also stored in Const.HUIYIGUAN_DID, static state that other
                        // screens can read.
                        Const.HUIYIGUAN_DID = did;

                        // The report request type follows the source: 13 for SOURCE_ZHISHIDIAN and
                        // 22 for SOURCE_KAODIAN; any other source sends no report request.
                        if (Const.CURRENT_SOURCE == Const.SOURCE_ZHISHIDIAN)
                        {
                            getData(map,13);
                        }
                        else if (Const.CURRENT_SOURCE == Const.SOURCE_KAODIAN)
                        {
                            getData(map,22);
                        }
                    }
                    else
                    {
                        //请求的次数+1
                        request_retain_yiguan_setstuchapters++;
                        //连续5次请求失败退出
                        if (request_retain_yiguan_setstuchapters <= 5) {
                            isProgressDialogShow = false;
                            getData(request_map,request_int);
                            break;
                        }
                        // After five failed resends only a toast is shown and, unlike the question
                        // requests, the page stays open.
                        showToast(kdto2.getMessage());
                    }
                    break;
                }

            // 知识点 考点 诊断报告
            case 13:
            case 22:
            {
                    isProgressDialogShow=true;
                    ReportDto rdto = (ReportDto) obj;
                    if (rdto.success.equals("1"))
                    {
                        String htmlJS =(rdto.getHtmlurl());
                        String level =rdto.getLevel();
                        // "JS" is inserted before the first ".html", e.g. "r/d1.html" becomes
                        // "r/d1JS.html"; the address must contain ".html", because indexOf returns
                        // -1 otherwise and StringBuffer.insert throws for that position.
                        int position = htmlJS.indexOf(".html");
                        StringBuffer sb = new StringBuffer(htmlJS);//构造一个StringBuffer对象
                        sb.insert(position,"JS");//在指定的位置position，插入字符串String。
                        htmlJS = sb.toString();
                        Intent intent = new Intent(this, ZhenduanReportActivity.class);
                        intent.putExtra("html", htmlJS);
                        intent.putExtra("did", did);
                        intent.putExtra("level", level);
                        startActivity(intent);
                        // Finishing here means going back from the report page does not return to
                        // this answering page.
                        finish();//跳转后关闭当前页面
                    }
                    else
                    {
                        // A failed report response is not retried; its message is shown as a
                        // toast.
                        showToast(rdto.message);
                    }
                    break;
            }
            // 考点 开始考试
            case 16:
            {
                    // Exam-point version of the type 10 handling, differing in that kid is read
                    // from the question's knowledge id and the closing behaviour upload (type 48)
                    // depends on the stored count.
                    isProgressDialogShow=true;
                    obj = (KnowledgeDto) obj;
                    kdto = (KnowledgeDto) obj;
                    if (kdto.getSuccess().equals("1"))
                    {
                        if (AnswerClass == null)
                        {
                            AnswerClass = new EnglishAnswer();
                        }
                        AnswerClass.setResult("2");
                        AnswerClass.setAnswer("");
                        if (!kdto.getExerciseId().equals("0"))
                        {
//                      正常的时候执行的代码
                            did = kdto.getExamCode().split("[,]")[0];
                            question_type = kdto.getQuestion_type();
                            // kid is stored here, while submitSingle reads the knowledge id
                            // straight from kdto.
                            kid = kdto.getKnowledge_id();
//                          根据题型呈现不同的答题界面
                            rlZhishidian.removeAllViews();// 删除其中的所有子View
                            if (question_type.equals(Const.QUESTION_TYPE_STRING_SINGLE))
                            {
                                Const.CURRENT_QUESTION_TYPE = 1;
                                SingleFill singleFill = new SingleFill(mContext, kdto);
                                singleFill.setTag("singlefill");
                                rlZhishidian.addView(singleFill);
                            }
                            else if (question_type.equals(Const.QUESTION_TYPE_STRING_MULTI))
                            {
                                Const.CURRENT_QUESTION_TYPE = 2;
                                MultFillSubmit multFillSubmit = new MultFillSubmit(mContext, kdto);
                                multFillSubmit.setTag("multfillsubmit");
                                rlZhishidian.addView(multFillSubmit);
                            }
                            else if (question_type.equals(Const.QUESTION_TYPE_STRING_BLANK))
                            {
                                Const.CURRENT_QUESTION_TYPE = 4;
                                BlankFillSubmit blankFillSubmit = new BlankFillSubmit(mContext, kdto);
                                blankFillSubmit.setTag("blankfillsubmit");
                                blankFillSubmit.setbtnConfirmBlankBackground(R.drawable.btnsubmit_answer);
                                rlZhishidian.addView(blankFillSubmit);
                            }
                            else if (question_type.equals(Const.QUESTION_TYPE_STRING_JUDGE))
                            {
                                Const.CURRENT_QUESTION_TYPE = 3;
                                JudgeParent judgeParent = new JudgeParent(mContext, kdto);
                                judgeParent.setTag("judgeparent");
                                rlZhishidian.addView(judgeParent);
                            }


                        }
                        else
                        {
                            // An exerciseId of "0" resends the exam-point start request with the
                            // returned examCode and lastQid, an empty df and no last answer.
                            isProgressDialogShow = false;
                            HashMap<String, String> map = new HashMap<String, String>();

                            map.put("userID", userID);
                            map.put("courseID", Const.HUIYIGUAN_SUBJECT);
                            map.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);
                            map.put("jieid", Const.HUIYIGUAN_SECTION_ID);
                            map.put("bookID", "");
                            map.put("bookID2", Const.HUIYIGUAN_BOOKID);
                            map.put("df", "");
                            map.put("examCode", kdto.getExamCode());
                            map.put("lastQid", kdto.getLastQid());
                            map.put("lastType", "");
                            map.put("last_answer", "");
                            map.put("kaodianID", Const.HUIYIGUAN_SECTION_ID);
                            catchQuestDataMap(request_map, map);
                            request_int = 16;
                            request_retain_yiguan_startexam2 = 0;
                            getData(map, 16);
                            Log.i("bug", "303，YIGUAN_STARTEXAM2 请求失败再次请求");
                        }


                    }
                    else if (kdto.getSuccess().equals("2"))
                    {
                        isProgressDialogShow = false;
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("userID", userID);
                        map.put("bookID", Const.HUIYIGUAN_BOOKID);
                        map.put("kidID", Const.HUIYIGUAN_ORDER_ID);
                        catchQuestDataMap(request_map, map);
                        request_int = 12;
                        request_retain_yiguan_setstuchapters = 0;
                        getData(map, 12);
                        // 上传学习行为数据
                        HashMap<String, Object> map1 = new HashMap<String, Object>();
                        // Here the count check comes before the upload: with code "2" a stored
                        // count below zero leaves the switch without uploading; otherwise the
                        // count is lowered by one, so 0 becomes -1 and the next check skips the
                        // upload.
                        String useful =verificationUseful(3);
                        if (useful.equals("2")) {
                            int laveCount = getUserLaveCount(3);
                            if (laveCount < 0) {
                                //剩余次数小于0时不再上传行为数据
                                break;
                            }
                            laveCount--;
                            saveUserLaveCount(3, laveCount);
                        }

                        try
                        {
                            // Unlike the type 47 upload, this record carries no kID field and uses
                            // Const.XINGWEI_KAODIAN as xname.
                            JSONObject jo = new JSONObject();
                            jo.put("bookID", Const.HUIYIGUAN_BOOKID);
                            jo.put("jieID", Const.HUIYIGUAN_SECTION_ID);
                            jo.put("zhangID", Const.HUIYIGUAN_CHARPTER_ID);
                            jo.put("did", did);
                            jo.put("courseID", Const.HUIYIGUAN_SUBJECT);
                            map1.put("ids", jo);
                            map1.put("userType", "1");
                            map1.put("content", "");
                            map1.put("xname", Const.XINGWEI_KAODIAN);
                            map1.put("userID", userID);
                            getData(map1, 48);

                        }catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        // Same five-retry rule as type 10, counted by
                        // request_retain_yiguan_startexam2.
                        String iMessage = "";
                        //请求的次数+1
                        request_retain_yiguan_startexam2++;
                        //连续5次请求失败退出
                        if (request_retain_yiguan_startexam2 <= 5) {
                            isProgressDialogShow = false;
                            getData(request_map,request_int);
                            break;
                        }
                        try
                        {
                            iMessage = kdto.getMessage();
                        }
                        catch (Exception e)
                        {
                        }

                        inidialog(2,iMessage);
                    }
                    break;
            }

            // The behaviour uploads 47 and 48 only log their response; no other step waits on
            // them.
            case 47:
                Log.i("bug2", "行为知识点诊断！");
                break;

            case 48:
                Log.i("bug2", "行为考点诊断！");
                break;

        }
        // Dismissal needs all three: a dialog exists, it is showing, and the handled case left
        // isProgressDialogShow true.
        if (progressDialog != null && progressDialog.isShowing() && isProgressDialogShow) {
            progressDialog.dismiss();
        }
    }

//    把参数包装成只含一个对象的list数组提交
    public HashMap<String, Object> convertMap(HashMap<String,String> map)
    {
        // Wraps a flat parameter map as {"list":[{every entry}],"userID":userID}, e.g.
        // {"answer":"A"} becomes a list holding one object with answer "A"; an empty map gives a
        // list with one empty object.
        JSONObject params = new JSONObject();
        Iterator iter = map.keySet().iterator();
        while (iter.hasNext())
        {
            String name = (String) iter.next();
            String value = (String) map.get(name);
            try
            {
                // An entry that JSONObject.put rejects with a JSONException is printed and
                // skipped, and the remaining entries are still added.
                params.put(name, value);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

        }
        JSONArray jsonArray = new JSONArray();
        try
        {
            // Putting at index 0 of an empty JSONArray gives a one-element array.
            jsonArray.put(0,params);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        HashMap<String, Object> tmpmap = new HashMap<String, Object>();
        tmpmap.put("list", jsonArray);
        tmpmap.put("userID", userID);
        return tmpmap;
    }

    /**
     * Sends the current AnswerClass as request type 11; the exam-point branch reads kdto, so a
     * question must have been loaded first.
     */
    public void submitSingle()
    {
        submitSingle_num++;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userID", userID);
        map.put("course_id", Const.HUIYIGUAN_SUBJECT);
        map.put("bookid", Const.HUIYIGUAN_BOOKID);
        map.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);
        map.put("jieid", Const.HUIYIGUAN_SECTION_ID);
        map.put("exerciseId", AnswerClass.getExerciseId());
        // type is "3" for every answer sent from this page.
        map.put("type", "3");
        map.put("answer", AnswerClass.getAnswer());
        map.put("result", AnswerClass.getResult());
        Log.i("bug", "提交答案 ,submitSingle_num= "+submitSingle_num+" ;MyAnswer= " +AnswerClass.getAnswer()+";result ="+AnswerClass.getResult());
        if (Const.CURRENT_SOURCE == Const.SOURCE_ZHISHIDIAN)
        {
            map.put("kids",Const.HUIYIGUAN_ORDER_ID);
        }
        else
        {
            // Exam points send the knowledge id of the question just answered, while knowledge
            // points send the fixed Const.HUIYIGUAN_ORDER_ID.
            map.put("kids",kdto.getKnowledge_id());
        }
        isProgressDialogShow=false;
        // The flat map is recorded for retries while getData receives the convertMap form; the
        // type 11 retry wraps the copy the same way.
        catchQuestDataMap(request_map, map);
        request_int = 11;
        request_retain_yiguan_sendexerciseresultlist = 0;
        getData(convertMap(map), 11);
    }

    /**
     * 弹出对话框：1，确认退出；2，提示信息后退出；3，未作答提示
     * @param type
     */
    public void inidialog(int type,String aMessage)
    {
        // Every dialog is made non-cancelable below, so only its buttons close it; a type outside
        // the three cases shows a dialog with just the title and no message set here.
        MyDialog myDialog = new MyDialog(ZhishidianActivity.this, 2);
        myDialog.setTitle(getResources().getString(R.string.notice));
        switch (type)
        {
        // QUIT: confirm finishes the activity and cancel only closes the dialog.
        case QUIT:
            myDialog.setMessage(getResources().getString(R.string.areyousurestop));
            myDialog.setPositiveButton(getResources().getString(R.string.comfirm),
                    new DialogInterface.OnClickListener()
                    {

                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            finish();
                        }
                    });
            myDialog.setNegativeButton(getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener()
                    {

                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.cancel();
                        }
                    });
            break;
            case 2:
                // aMessage must not be null; an empty string selects R.string.areyousurenodata,
                // and confirm finishes the activity.
                if (aMessage.equals(""))
                {
                    myDialog.setMessage(getResources().getString(R.string.areyousurenodata));
                }
                else
                {
                    myDialog.setMessage(aMessage);
                }
            myDialog.setNegativeButtonGone();
            myDialog.setPositiveButton(getResources().getString(R.string.comfirm),
                    new DialogInterface.OnClickListener()
                    {

                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            finish();
                        }
                    });

            break;

        // BLANK_NOANSWER: the single button only dismisses, so the student stays on the same
        // question.
        case BLANK_NOANSWER:
            myDialog.setMessage(getResources().getString(R.string.areyousuresubmitnoanswer));
            myDialog.setNegativeButtonGone();
            myDialog.setPositiveButton(getResources().getString(R.string.comfirm),
                    new DialogInterface.OnClickListener()
                    {

                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    });

            break;
        }
        myDialog.setMessageSize(18.0F);
        myDialog.setCancelable(false);
        myDialog.show();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        // Only the first press of a key auto-repeat opens the quit dialog; the event is then still
        // passed to super.onKeyDown.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
        {
            inidialog(QUIT,"");
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 保留请求的参数，用于失败重试
     *
     * @param mapDesc
     * @param mapSrc
     */
    public void catchQuestDataMap(HashMap mapDesc, HashMap mapSrc) {
        // Replaces mapDesc's contents with every entry of mapSrc, so request_map only ever holds
        // the latest request; an empty mapSrc leaves it empty.
        if (mapDesc.size() > 0) {
            mapDesc.clear();
        }

        Iterator it = mapSrc.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next().toString();
            // Keys are stored in their toString form, and each value is the same object reference
            // held by mapSrc.
            mapDesc.put(key, mapSrc.get(key));
        }
    }
}
