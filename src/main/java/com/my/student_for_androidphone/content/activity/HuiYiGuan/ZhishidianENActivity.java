/*
 * Runs an English practice session. It requests a list of exercises for fixed book, chapter and
 * section constants, shows them one page at a time in rlMiddle, collects the answers, uploads them
 * and then opens the report page. Control passes through numbered requests whose replies come back
 * to refresh: 17 loads the exercises, 21 uploads the answers, and 23 returns the report, after
 * which request 49 may be sent and ZhenduanReportEnglishActivity is started. ChangeContent picks a
 * view class by question type and tags it, and the submit handlers find that view by the same tag,
 * read its answers, and either show the next page or, after the last page, send the upload.
 * Single-answer pages collect EnglishAnswer objects in englishAnswerList, while multi-part pages
 * write JSON rows into three arrays indexed by page; the chapter code decides which of the two
 * goes into the report.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.view.All_Blank;
import com.my.student_for_androidphone.content.view.Audio;
import com.my.student_for_androidphone.content.view.BlankFillSubmit;
import com.my.student_for_androidphone.content.view.MyDialog;
import com.my.student_for_androidphone.content.view.Player;
import com.my.student_for_androidphone.content.view.SingleFillJudgeSubmit;
import com.my.student_for_androidphone.content.view.Video;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：知识点会议馆英语界面
 */

public class ZhishidianENActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Holds the current exercise page. ChangeContent clears and refills it, and every handler
     * looks up the page's view here by tag.
     */
    private RelativeLayout rlMiddle;

    //定义变量
    private String result= Const.LASTTYPE_RIGHT;
    /**
     * Rebuilt by SendAll_BlankMapToReport as "exerciseId:mark" pairs joined by commas, with the
     * trailing comma cut off.
     */
    private String qids="";//点击交卷时把详细的对应信息放入
    /**
     * Taken from the size of the loaded exercise list; pages run from 1 to this value.
     */
    private int pagecount=0;//总题数
    /**
     * One-based page index, 0 until the exercises arrive. When a submit handler moves it past
     * pagecount, the upload is sent instead of another page being drawn.
     */
    private int current_page=0;//当前第几个
    /**
     * Parsed question_type of the page on screen. onSubmitClick, the dialogs, onStop and onDestroy
     * branch on it; 21 means an Audio page whose player and timer must be stopped.
     */
    private int current_question_type=0;
    /**
     * StartTime and StopTime are wall-clock milliseconds, taken after the exercise request is
     * issued and when the upload reply arrives. Every report sends their difference in whole
     * seconds as "time".
     */
    private long StartTime;
    private long StopTime;


    /**
     * Exercises from the request-17 reply; page n shows element n-1.
     */
    private List<KnowledgeDto> knowledgeDtoList;

    private List<JSONArray> jsonArrayList=new ArrayList<>();

    private String BookID;
    private String ctype;
    private String typename;
    private String catalogID;

    /**
     * Upload rows for multi-part pages (types 13, 14, 20 and 21). Each row is stored at index
     * current_page-1 so it lines up with its page, and SendAudioToList sends the array as "list".
     */
    private JSONArray SendtoListJsonArray=new JSONArray();
    /**
     * Report result rows (result code and exercise id) at the same page index as
     * SendtoListJsonArray; SendAudioToReport sends them as "results".
     */
    private JSONArray SendResulttoReportJsonArray=new JSONArray();
    /**
     * Report detail rows holding each page's sub-question ids and answers; SendAudioToReport sends
     * them as "resultExerciseDetail".
     */
    private JSONArray SendDetailtoReportJsonArray=new JSONArray();
    /**
     * Collects the qids of each All_Blank and Video page, each followed by a comma.
     */
    private String audioqids="";
    private String all_blankqids="";
    /**
     * Answer read from the current type 1 or 4 page, held only until it is appended to
     * englishAnswerList.
     */
    private EnglishAnswer englishAnswer;
    /**
     * Null until the request-17 reply creates it. Type 1 and 4 pages each append one
     * EnglishAnswer; types 13, 14, 20 and 21 replace the whole field with the list their view
     * returns.
     */
    private List<EnglishAnswer> englishAnswerList;

    /**
     * Read from the launching intent. On quit, the value "guozijian" also starts MainActivity. The
     * value is compared with equals, so the extra must be present.
     */
    private String activityName;

    /**
     * Set true when at least one sub-answer on an All_Blank or Video page is complete.
     */
    private boolean complete=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        BaseSetContentView(R.layout.activity_zhishidian_en);

        // initView runs first, so rlMiddle and activityName are set before initData sends the
        // request whose reply fills rlMiddle.
        initView();
        initData();
    }

    /**
     * <p>
     * Description:视图的初始化
     * </p>
     */

    private void initView() {
        setMimgTitle(R.drawable.title_zhenduan);
        rlMiddle= (RelativeLayout) findViewById(R.id.rlMiddle);

        activityName = getIntent().getStringExtra("activityName");

        // The toolbar back button opens the same quit confirmation as the hardware Back key in
        // onKeyDown.
        getMbtnBack().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                inidialog(1);

            }
        });
    }

    /**
     * Fills the request ids from fixed constants, picks the category label and sends request 17
     * for the exercise list.
     */
    private void initData() {
        BookID= Const.HUIYIGUAN_BOOKID;
        ctype= Const.HUIYIGUAN_CHARPTER_ID;
        catalogID= Const.HUIYIGUAN_SECTION_ID;

        // parseInt throws NumberFormatException if the chapter constant is not numeric. A code
        // outside 9901 to 9905 leaves typename unset.
        int ctypeNum=Integer.parseInt(ctype);
        switch (ctypeNum){
            // Labels: 9901 vocabulary, 9902 grammar, 9903 listening, 9904 reading comprehension,
            // 9905 cloze. The label is later sent as "ctype" in the report request.
            case 9901:
                typename="词汇";
                break;
            case 9902:
                typename="语法";
                break;
            case 9903:
                typename="听力";
                break;
            case 9904:
                typename="阅读理解";
                break;
            case 9905:
                typename="完形填空";
                break;
        }
        //定义会议馆的请求参数
        HashMap<String,String> map=new HashMap<>();
        map.put("userID",userID);
        map.put("courseID",Const.HUIYIGUAN_SUBJECT);
        map.put("catalogID",catalogID);
        map.put("ctype",ctype);

        getData(map,17);
        // Timing starts once the request call returns, and refresh case 21 closes the span.
        StartTime= System.currentTimeMillis();
    }

    /**
     * Has no cases, so clicks routed here do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Receives each reply as (request code, payload); codes 17, 21 and 23 match the getData calls
     * in this class. The progress dialog is dismissed after every code, including ones with no
     * case.
     */
    @Override
    public void refresh(Object... params) {
        int type = (Integer) params[0];
        Object obj = params[1];

        KnowledgeDto kdto=new KnowledgeDto();
        switch (type) {
            case 17:
                 // The new list is replaced at once by the payload, which must be a non-null
                 // List<KnowledgeDto>; the cast is unchecked.
                 knowledgeDtoList=new ArrayList<>();
                 knowledgeDtoList= (List<KnowledgeDto>) obj;
                 // englishAnswerList is created here so that single-answer pages have a list to
                 // append to.
                 englishAnswerList=new ArrayList<>();
            // An empty exercise list ends in the WRONG dialog, whose only button closes the
            // activity.
            if(knowledgeDtoList.size()>=1) {
                pagecount = knowledgeDtoList.size();

                // Example: with 5 exercises, pagecount is 5 and page 1 shows element 0.
                current_page = 1;

                ChangeContent(current_page);
            }else{
                inidialog(2);
            }
                break;
            case 21:
                // Upload reply. StopTime is fixed before the report request is built, so the
                // report's time covers the session up to this point.
                StopTime= System.currentTimeMillis();
                //需要判断一下返回结果
                KnowledgeDto kdto1= (KnowledgeDto) obj;
                // On success the chapter code chooses the report builder: vocabulary and grammar
                // send englishAnswerList, and the other three send the per-page JSON arrays.
                // typename is set to the same label as in initData. Any other success value shows
                // the WRONG dialog.
                if(kdto1.getSuccess().equals("1")){

                    try {
                        int ctypeNum=Integer.parseInt(ctype);
                        switch (ctypeNum){
                            case 9901:
                                typename="词汇";
                                SendSingleMapToReport(englishAnswerList);
                                break;
                            case 9902:
                                typename="语法";
                                SendSingleMapToReport(englishAnswerList);
                                break;
                            case 9903:
                                typename="听力";
                                SendAudioToReport(SendResulttoReportJsonArray,SendDetailtoReportJsonArray);
                                break;
                            case 9904:
                                typename="阅读理解";
                                SendAudioToReport(SendResulttoReportJsonArray,SendDetailtoReportJsonArray);
                                break;
                            case 9905:
                                typename="完形填空";
                                SendAudioToReport(SendResulttoReportJsonArray,SendDetailtoReportJsonArray);
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }else{
                    inidialog(2);
                }
                break;
            // Report reply. On success it may send request 49, then opens the report screen.
            case 23:
                ReportDto rdto=(ReportDto)obj;
                if (rdto.success.equals("1")) {
                        //接口序号为49
                        HashMap<String, Object> map1 = new HashMap<>();
                        try {
                            // Request 49 is sent only when verificationUseful(3) returns "2" and
                            // getUserLaveCount(3) is positive; the saved count is then lowered by
                            // one. Example: a count of 2 sends the request and saves 1, while a
                            // count of 0 sends nothing. "1" or any other value skips this block.
                            String useful = verificationUseful(3);
                            if (!useful.equals("1")) {
                                if (useful.equals("2")) {
                                    int laveCount = getUserLaveCount(3);
                                    if (laveCount > 0) {
                                        JSONObject jo = new JSONObject();
                                        jo.put("bookID", Const.HUIYIGUAN_BOOKID);
                                        jo.put("catalogID", Const.HUIYIGUAN_SECTION_ID);
                                        jo.put("ctype", Const.HUIYIGUAN_CHARPTER_ID);
                                        jo.put("did", rdto.getDid());
                                        jo.put("courseID", Const.HUIYIGUAN_SUBJECT);
                                        // The ids are sent as a JSONObject value in the map,
                                        // carrying the did from the report reply.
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
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The report screen opens whenever success is "1", whether or not request
                        // 49 was sent. finish() then closes this session.
                        String htmlJS = rdto.getHtmlurl();
                    Intent intent = new Intent(this, ZhenduanReportEnglishActivity.class);
                    intent.putExtra("html", htmlJS);
                    intent.putExtra("did","200++");
                    startActivity(intent);
                    finish();
                    } else {
                        // For any other success value the server message is shown and the activity
                        // stays open.
                        showToast(rdto.message);
                    }

                break;

        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Handles the answer button for types 1, 13, 14, 20 and 21, using the type that ChangeContent
     * stored; type 4 pages use onBlankSubmitClick. Each branch shows the NO_ANSWER dialog if
     * nothing is answered. Otherwise it records the page and either draws the next page or, after
     * the last one, sends request 21.
     */
    public void onSubmitClick(View view){
        switch (current_question_type) {
            case 1:
                // The lookup uses the tag set in ChangeContent; the two strings must stay
                // identical or this returns null.
                SingleFillJudgeSubmit singleFillJudgeSubmit=(SingleFillJudgeSubmit)rlMiddle.findViewWithTag("singlefilljudgesubmit");
                //获取内容，并且将内容上传
                englishAnswer= singleFillJudgeSubmit.getEnglishAnswer();
                // A type 1 page must have its single answer complete before moving on.
                if (!englishAnswer.getComplete()) {
                    inidialog(3);
                }else {
                    englishAnswer.setUserID(userID);
                    englishAnswerList.add(englishAnswer);
                    current_page=current_page+1;

                    // Example: with pagecount 3, answering page 3 makes current_page 4, so the
                    // whole answer list is uploaded instead of a page being drawn.
                    if (current_page>pagecount){
                        try {
                            SendSingleMapToList(englishAnswerList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        ChangeContent(current_page);
                    }
                }
                break;
            case 13:
            case 14:
                All_Blank all_blank=(All_Blank)rlMiddle.findViewWithTag("all_blank");
                englishAnswerList=all_blank.getEnglishAnswerList();
                complete=false;
                // One complete sub-answer is enough. With three sub-questions and only the second
                // filled, complete becomes true and the page is accepted.
                for(int i=0;i<englishAnswerList.size();i++){
                    if(englishAnswerList.get(i).getComplete()){
                        complete=true;
                        break;
                    }
                }
                //获取内容，并根据需要转化，上传服务器
                if(!complete){
                    inidialog(3);
                }else{
                    // Three rows per page: one for the upload list, one result row for the report
                    // and one detail row for the report.
                    JSONObject tmpparamstolist=new JSONObject();
                    JSONObject tmpparamsresulttoreport=new JSONObject();
                    JSONObject tmpparamsdetailtoreport=new JSONObject();
                    try {

                        tmpparamstolist.put("type","3");
                        tmpparamstolist.put("userID",userID);
                        tmpparamstolist.put("result",all_blank.getResult());
                        // The view's result is compared with RESULT_RIGHT and stored as a LASTTYPE
                        // code, the form that SendAudioToReport sends as "results".
                        tmpparamsresulttoreport.put("result",all_blank.getResult().equals(Const.RESULT_RIGHT) ? Const.LASTTYPE_RIGHT:Const.LASTTYPE_WRONG);

                        tmpparamstolist.put("exerciseId",all_blank.getKdto().getExerciseId());
                        tmpparamsresulttoreport.put("id",all_blank.getKdto().getExerciseId());
                        tmpparamsresulttoreport.put("uAnswer","");
                        tmpparamsdetailtoreport.put("id",all_blank.getKdto().getExerciseId());
                        tmpparamsdetailtoreport.put("sqids",all_blank.getQids());
                        tmpparamsdetailtoreport.put("answers",all_blank.getAnswers());

                        tmpparamstolist.put("bookid",Const.HUIYIGUAN_BOOKID);
                        // "answer" is the string "true" or "false", taken from the same
                        // comparison.
                        tmpparamstolist.put("answer",all_blank.getResult().equals(Const.RESULT_RIGHT)?"true":"false");
                        tmpparamstolist.put("zhangid",Const.HUIYIGUAN_CHARPTER_ID);
                        tmpparamstolist.put("jieid",Const.HUIYIGUAN_SECTION_ID);
                        tmpparamstolist.put("course_id",Const.HUIYIGUAN_SUBJECT);
                        tmpparamstolist.put("kids",all_blank.getKdto().getKnowledge_id());

                        // Writing at current_page-1 keeps rows aligned with pages. JSONArray pads
                        // any skipped lower indexes with null; for example, a first multi-part
                        // page on page 3 leaves indexes 0 and 1 null.
                        SendtoListJsonArray.put(current_page-1,tmpparamstolist);
                        SendResulttoReportJsonArray.put(current_page-1,tmpparamsresulttoreport);
                        SendDetailtoReportJsonArray.put(current_page-1,tmpparamsdetailtoreport);
                        audioqids=audioqids+all_blank.getQids()+",";

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    current_page=current_page+1;
                    if (current_page>pagecount){
                        SendAudioToList(SendtoListJsonArray);
                    }else{
                        ChangeContent(current_page);
                    }
                }
                break;
            case 20:
                // Video pages follow the same steps as All_Blank pages: at least one complete
                // sub-answer, three rows at the page index, and qids added to audioqids.
                Video video=(Video)rlMiddle.findViewWithTag("video");
                englishAnswerList=video.getEnglishAnswerList();
                complete=false;
                for(int i=0;i<englishAnswerList.size();i++){
                    if(englishAnswerList.get(i).getComplete()){
                        complete=true;
                        break;
                    }
                }
                //获取内容，并根据需要转化，上传服务器
                if(!complete){
                    inidialog(3);
                }else{
                    JSONObject tmpparamstolist=new JSONObject();
                    JSONObject tmpparamsresulttoreport=new JSONObject();
                    JSONObject tmpparamsdetailtoreport=new JSONObject();
                    try {
                        tmpparamstolist.put("type","3");
                        tmpparamstolist.put("userID",userID);
                        tmpparamstolist.put("result",video.getResult());
                        tmpparamsresulttoreport.put("result",video.getResult().equals(Const.RESULT_RIGHT) ? Const.LASTTYPE_RIGHT:Const.LASTTYPE_WRONG);

                        tmpparamstolist.put("exerciseId",video.getKdto().getExerciseId());
                        tmpparamsresulttoreport.put("id",video.getKdto().getExerciseId());
                        tmpparamsresulttoreport.put("uAnswer","");
                        tmpparamsdetailtoreport.put("id",video.getKdto().getExerciseId());
                        tmpparamsdetailtoreport.put("sqids",video.getQids());
                        tmpparamsdetailtoreport.put("answers",video.getAnswers());

                        tmpparamstolist.put("bookid",Const.HUIYIGUAN_BOOKID);
                        tmpparamstolist.put("answer",video.getResult().equals(Const.RESULT_RIGHT) ? "true": "false");
                        tmpparamstolist.put("zhangid",Const.HUIYIGUAN_CHARPTER_ID);
                        tmpparamstolist.put("jieid",Const.HUIYIGUAN_SECTION_ID);
                        tmpparamstolist.put("course_id",Const.HUIYIGUAN_SUBJECT);
                        tmpparamstolist.put("kids",video.getKdto().getKnowledge_id());

                        SendtoListJsonArray.put(current_page-1,tmpparamstolist);
                        SendResulttoReportJsonArray.put((current_page-1),tmpparamsresulttoreport);
                        SendDetailtoReportJsonArray.put(current_page-1,tmpparamsdetailtoreport);
                        audioqids=audioqids+video.getQids()+",";

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    current_page=current_page+1;
                    if (current_page>pagecount){
                        SendAudioToList(SendtoListJsonArray);
                    }else{
                        ChangeContent(current_page);
                    }
                }

                break;
            case 21:
                // Audio pages use the view's own getComplete instead of scanning sub-answers, and
                // they do not add to audioqids.
                Audio audio=(Audio)rlMiddle.findViewWithTag("audio");
                Player player=audio.getPlayer();
                englishAnswerList=audio.getEnglishAnswerList();
                //获取内容，并根据需要转化，上传服务器
                if(!audio.getComplete()){
                    inidialog(3);
                }else{
                    // Playback and the timer are stopped before the view is replaced by the next
                    // page or the screen moves on to submission.
                    audio.mTimer.cancel();
                    player.stop();
                    JSONObject tmpparamstolist=new JSONObject();
                    JSONObject tmpparamsresulttoreport=new JSONObject();
                    JSONObject tmpparamsdetailtoreport=new JSONObject();
                    try {
                        tmpparamstolist.put("type","3");
                        tmpparamstolist.put("userID",userID);
                        tmpparamstolist.put("result",audio.getResult());
                        tmpparamsresulttoreport.put("result",audio.getResult().equals(Const.RESULT_RIGHT) ? Const.LASTTYPE_RIGHT:Const.LASTTYPE_WRONG);

                        tmpparamstolist.put("exerciseId",audio.getKdto().getExerciseId());
                        tmpparamsresulttoreport.put("id",audio.getKdto().getExerciseId());
                        tmpparamsresulttoreport.put("uAnswer","");
                        tmpparamsdetailtoreport.put("id",audio.getKdto().getExerciseId());
                        tmpparamsdetailtoreport.put("sqids",audio.getQids());
                        tmpparamsdetailtoreport.put("answers",audio.getAnswers());

                        tmpparamstolist.put("bookid",Const.HUIYIGUAN_BOOKID);
                        tmpparamstolist.put("answer",audio.getResult().equals(Const.RESULT_RIGHT) ? "true": "false");
                        tmpparamstolist.put("zhangid",Const.HUIYIGUAN_CHARPTER_ID);
                        tmpparamstolist.put("jieid",Const.HUIYIGUAN_SECTION_ID);
                        tmpparamstolist.put("course_id",Const.HUIYIGUAN_SUBJECT);
                        tmpparamstolist.put("kids",audio.getKdto().getKnowledge_id());

                        SendtoListJsonArray.put(current_page-1,tmpparamstolist);
                        SendResulttoReportJsonArray.put((current_page-1),tmpparamsresulttoreport);
                        SendDetailtoReportJsonArray.put(current_page-1,tmpparamsdetailtoreport);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    current_page=current_page+1;
                    if (current_page>pagecount){
                        SendAudioToList(SendtoListJsonArray);
                    }else{
                        ChangeContent(current_page);
                    }
                }

                break;
        }

    }

    /**
     * Type 4 pages have no completeness check. The answer is always appended and the page
     * advanced, with the same upload after the last page as type 1.
     */
    public void onBlankSubmitClick(View view){
        BlankFillSubmit blankFillSubmit=(BlankFillSubmit)rlMiddle.findViewWithTag("blankfillsubmit");
        //获取内容，并且将内容上传
        englishAnswer=blankFillSubmit.getEnglishAnswer();
        englishAnswer.setUserID(userID);
        englishAnswerList.add(englishAnswer);
        current_page=current_page+1;

        if (current_page>pagecount){
            try {
                SendSingleMapToList(englishAnswerList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            ChangeContent(current_page);
        }

    }

    /**
     * The parameter shadows the field of the same name, and callers pass the field. The method
     * replaces rlMiddle's content with a view chosen by the page's question type and tags it for
     * the submit handlers. On the last page, the confirm button gets the submit-answer image. A
     * type outside 1, 4, 13, 14, 20 and 21 leaves rlMiddle empty.
     */
    public void ChangeContent(int current_page){
        String tmp=knowledgeDtoList.get(current_page-1).getQuestion_type();
        // parseInt throws on a non-numeric question_type.
        current_question_type=Integer.parseInt(tmp);
        // Removes the previous page's view. An Audio page's timer and player are stopped in
        // onSubmitClick before this call.
        rlMiddle.removeAllViews();
        switch (current_question_type){
            case 1:
                SingleFillJudgeSubmit singlefilljudgesubmit=new SingleFillJudgeSubmit(mContext,knowledgeDtoList.get(current_page-1));

                singlefilljudgesubmit.setTag("singlefilljudgesubmit");

                // Example: with pagecount 4, only page 4 gets btnsubmit_answer.
                if (current_page==pagecount){
                    singlefilljudgesubmit.setbtnConfirmAnswerBackground(R.drawable.btnsubmit_answer);
                }

                rlMiddle.addView(singlefilljudgesubmit);
                break;
            case 4:
                BlankFillSubmit blankFillSubmit=new BlankFillSubmit(mContext,knowledgeDtoList.get(current_page-1));

                blankFillSubmit.setTag("blankfillsubmit");

                if (current_page==pagecount){
                    blankFillSubmit.setbtnConfirmBlankBackground(R.drawable.btnsubmit_answer);
                }

                rlMiddle.addView(blankFillSubmit);
                break;
            case 13:
            case 14:
                // All_Blank pages never get the last-page button image.
                All_Blank all_blank=new All_Blank(mContext,knowledgeDtoList.get(current_page-1));

                all_blank.setTag("all_blank");

                rlMiddle.addView(all_blank);
                break;
            case 20:
                Video video=new Video(mContext,knowledgeDtoList.get(current_page-1));

                if (current_page==pagecount){
                    video.setbtnConfirmAnswerBackground(R.drawable.btnsubmit_answer);
                }

                video.setTag("video");
                rlMiddle.addView(video);
                break;
            case 21:
                Audio audio=new Audio(mContext,knowledgeDtoList.get(current_page-1));

                if (current_page==pagecount){
                    audio.setbtnConfirmAnswerBackground(R.drawable.btnsubmit_answer);
                }

                audio.setTag("audio");
                rlMiddle.addView(audio);
                break;
        }

    }

    /**
     * Builds one upload row per EnglishAnswer, in list order, with the fixed book, chapter,
     * section and course ids, and sends the rows with userID as request 21. Unlike the multi-part
     * rows, "type" here is the number 3 and "answer" is the answer's own value. An empty list
     * sends an empty array.
     */
    public void SendSingleMapToList(List<EnglishAnswer> englishAnswerList) throws JSONException {
        JSONArray jsonArray=new JSONArray();
        for (int j=0;j<englishAnswerList.size();j++){
            JSONObject tmpparams=new JSONObject();
            tmpparams.put("type",3);
            tmpparams.put("userID",userID);
            tmpparams.put("result",englishAnswerList.get(j).getResult());
            tmpparams.put("exerciseId",englishAnswerList.get(j).getExerciseId());
            tmpparams.put("bookid",Const.HUIYIGUAN_BOOKID);
            tmpparams.put("answer",englishAnswerList.get(j).getAnswer());
            tmpparams.put("zhangid",Const.HUIYIGUAN_CHARPTER_ID);
            tmpparams.put("jieid",Const.HUIYIGUAN_SECTION_ID);
            tmpparams.put("course_id",Const.HUIYIGUAN_SUBJECT);
            tmpparams.put("kids",englishAnswerList.get(j).getKids());

            jsonArray.put(j,tmpparams);
        }

        HashMap<String,Object> tmpmap=new HashMap<>();
        tmpmap.put("userID",userID);
        tmpmap.put("list",jsonArray);
        getData(tmpmap,21);
    }

    /**
     * Sends the rows built page by page as request 21. Any null padding left at indexes of pages
     * that stored no row stays in the array.
     */
    public void SendAudioToList(JSONArray sendtoListJsonArray){
        HashMap<String,Object> tmpmap=new HashMap<>();
        tmpmap.put("userID",userID);
        tmpmap.put("list",sendtoListJsonArray);
        getData(tmpmap,21);
    }

    /**
     * Turns each answer's result into a LASTTYPE code and sends request 23 with the fixed ids, an
     * empty sqids, the elapsed seconds and the category label. RESULT_WRONG becomes
     * LASTTYPE_WRONG, and any other value becomes LASTTYPE_RIGHT.
     */
    public void SendSingleMapToReport(List<EnglishAnswer> englishAnswerList) throws JSONException {
        JSONArray jsonArray=new JSONArray();
        for (int j=0;j<englishAnswerList.size();j++){
            JSONObject tmpparams=new JSONObject();
            tmpparams.put("result",englishAnswerList.get(j).getResult().equals(Const.RESULT_WRONG) ? Const.LASTTYPE_WRONG:Const.LASTTYPE_RIGHT);
            tmpparams.put("id",englishAnswerList.get(j).getExerciseId());
            jsonArray.put(j,tmpparams);
        }
        HashMap<String,Object> tmpmap=new HashMap<>();
        tmpmap.put("userID",userID);
        tmpmap.put("results",jsonArray);
        tmpmap.put("bookID2",Const.HUIYIGUAN_BOOKID);
        // In this request zhangid carries HUIYIGUAN_SECTION_ID and catalogID carries
        // HUIYIGUAN_CHARPTER_ID.
        tmpmap.put("zhangid",Const.HUIYIGUAN_SECTION_ID);
        tmpmap.put("sqids","");
        tmpmap.put("catalogID",Const.HUIYIGUAN_CHARPTER_ID);
        // Integer division truncates: 125,900 ms elapsed is sent as "125".
        tmpmap.put("time",((StopTime-StartTime)/1000)+"");
        tmpmap.put("ctype",typename);
        getData(tmpmap,23);
    }

    /**
     * Gives every loaded exercise the same result code, derived from the result field, and builds
     * qids from the answers as id:mark pairs. Example: answers 11 (right) and 12 (wrong) give
     * "11:"+SQIDS_RIGHT+",12:"+SQIDS_WRONG once the last comma is cut. The list must be non-empty,
     * because substring(0, -1) throws on an empty string.
     */
    public void SendAll_BlankMapToReport(List<EnglishAnswer> englishAnswerList) throws JSONException {
        JSONArray jsonArray=new JSONArray();
        qids="";
        for (int j=0;j<knowledgeDtoList.size();j++){
            JSONObject tmpparams=new JSONObject();
            tmpparams.put("result",result.equals(Const.RESULT_RIGHT) ? Const.LASTTYPE_RIGHT:Const.LASTTYPE_WRONG);
            tmpparams.put("id",knowledgeDtoList.get(j).getExerciseId());
            jsonArray.put(j,tmpparams);
        }
        //将信息放入map
        for (int k=0;k<englishAnswerList.size();k++){
            qids=qids+englishAnswerList.get(k).getExerciseId()+":"+(englishAnswerList.get(k).getResult().equals(Const.RESULT_RIGHT) ? Const.SQIDS_RIGHT : Const.SQIDS_WRONG)+",";
        }
        qids=qids.substring(0,qids.length()-1);
        HashMap<String,Object> tmpmap=new HashMap<>();
        tmpmap.put("userID",userID);
        tmpmap.put("results",jsonArray);
        tmpmap.put("bookID2",Const.HUIYIGUAN_BOOKID);
        tmpmap.put("zhangid",Const.HUIYIGUAN_SECTION_ID);
        tmpmap.put("sqids",qids);
        tmpmap.put("catalogID",Const.HUIYIGUAN_CHARPTER_ID);
        tmpmap.put("time",((StopTime-StartTime)/1000)+"");
        tmpmap.put("ctype",typename);
        getData(tmpmap,23);
    }

    /**
     * Sends the two per-page arrays as "results" and "resultExerciseDetail" with the fixed ids,
     * the elapsed seconds and the label; no sqids field is added.
     */
    public void SendAudioToReport(JSONArray jsonArray,JSONArray jsonArray1){
        HashMap<String,Object> tmpmap=new HashMap<>();
        tmpmap.put("userID",userID);
        tmpmap.put("results",jsonArray);
        tmpmap.put("resultExerciseDetail",jsonArray1);
        tmpmap.put("bookID2",Const.HUIYIGUAN_BOOKID);
        tmpmap.put("zhangid",Const.HUIYIGUAN_SECTION_ID);
        tmpmap.put("catalogID",Const.HUIYIGUAN_CHARPTER_ID);
        tmpmap.put("time",((StopTime-StartTime)/1000)+"");
        tmpmap.put("ctype",typename);
        getData(tmpmap,23);
    }

    /**
     * Dialog kinds for inidialog. Some callers pass the matching literals 1, 2 and 3 instead of
     * these names.
     */
    private final int QUIT = 1;
    private final int WRONG = 2;
    private final int NO_ANSWER=3;
    /**
     * Each dialog is made non-cancelable below, so the user must use one of its buttons.
     */
    public void inidialog(int type) {//显示提示对话框：退出、无数据或未作答
        MyDialog my = new MyDialog(this);
        my.setTitle(getResources().getString(R.string.notice));
        switch (type) {
            case QUIT:			//点击返回键时询问是否结束练习
                my.setMessage(getResources().getString(R.string.areyousurestop));
                my.setPositiveButton(
                        getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                // On an Audio page, the timer and player are stopped before the
                                // activity finishes.
                                if(current_question_type==21){
                                    Audio audio=(Audio)rlMiddle.findViewWithTag("audio");
                                    Player player=audio.getPlayer();
                                    audio.mTimer.cancel();
                                    player.stop();
                                }

                                // When the session came from "guozijian", quitting also opens
                                // MainActivity; otherwise the activity only finishes.
                                if(activityName.equals("guozijian")){
                                    Intent intent = new Intent(ZhishidianENActivity.this, MainActivity.class);
                                    startActivity(intent);
                                }
                                ZhishidianENActivity.this.finish();
                            }
                        });
                my.setNegativeButton(
                        getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                dialog.cancel();
                            }
                        });
                break;
            case WRONG://获取题目或交卷失败时调用，仅有一个确认按钮
                my.setMessage(getResources().getString(R.string.areyousurenodata));
                my.setPositiveButton(
                        getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                if(current_question_type==21){
                                    Audio audio=(Audio)rlMiddle.findViewWithTag("audio");
                                    Player player=audio.getPlayer();
                                    audio.mTimer.cancel();
                                    player.stop();
                                }

                                ZhishidianENActivity.this.finish();
                            }
                        });
                // Only the confirm button is shown, so the user can only leave the activity from
                // here.
                my.setNegativeButtonGone();
                break;
            case NO_ANSWER:
                // Called before current_page advances, so the value is at most pagecount. The last
                // page gets its own message, and earlier pages share another.
                if(current_page==pagecount){
                    my.setMessage(getResources().getString(R.string.lastquestionnocomplete));
                }else if (current_page<pagecount){
                    my.setMessage(getResources().getString(R.string.areyousuregonull));
                }
                my.setPositiveButton(
                        getResources().getString(
                                R.string.comfirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                            }
                        });
                my.setNegativeButtonGone();
                break;
        }
        // Text size and non-cancelable mode apply to all three kinds.
        my.setMessageSize(18);
        my.setCancelable(false);
        my.show();
    }

    @Override
    public void onStop() {
        // On an Audio page, playback is paused rather than stopped, and the play toggle is
        // unchecked so it shows not playing.
        super.onStop();
        if (current_question_type==21){
            Audio audio=(Audio)rlMiddle.findViewWithTag("audio");
            Player player=audio.getPlayer();
            player.pause();
            if (audio.getCbPlay().isChecked()) {
                audio.getCbPlay().setChecked(false);
            }
        }

    }

    /**
     * 退出时停止音频播放
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The Audio view is found by tag, so this needs rlMiddle to still hold the Audio page when
        // current_question_type is 21.
        if (current_question_type==21){
            Audio audio=(Audio)rlMiddle.findViewWithTag("audio");
            Player player=audio.getPlayer();
            audio.mTimer.cancel();
            player.stop();
        }

    }

    /**
     * 系统按钮的操作，按下即调用此方法
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held Back key opens the quit dialog, and returning true stops
        // the default Back action from finishing the activity. Repeat events and all other keys go
        // to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0) {
                    inidialog(QUIT);
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
