/*
 * Runs a question session: initData reads type and activity_tag from the launching intent and
 * requests a question list with code 263 (type 1, 2 or 3) or code 268 (any other type). refresh
 * stores that list, and ChangeContent shows one question per page inside rlZhishidian or rlMiddle.
 * The click handlers add one EnglishAnswer per page and move current_page forward. When
 * current_page passes pagecount, or when a passage or listening page is submitted, the answers are
 * packed into a JSON list and sent with code 264. A 264 result opens CheckAnswerActivity and
 * closes this screen. activity_tag "270" makes every request send tishengid instead of zhiliaoid.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.NewEnglishAnswer;
import com.my.student_for_androidphone.content.service.DataService;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.view.All_Blank;
import com.my.student_for_androidphone.content.view.Audio1;
import com.my.student_for_androidphone.content.view.BlankFillSubmit;
import com.my.student_for_androidphone.content.view.JudgeParent;
import com.my.student_for_androidphone.content.view.MultFillSubmit;
import com.my.student_for_androidphone.content.view.MyDialog;
import com.my.student_for_androidphone.content.view.SingleFill;
import com.my.student_for_androidphone.content.view.Video1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能推题
 */
public class ZhiNengTuiTiActivity extends BaseActivity implements View.OnClickListener {
    //最外层的rlMiddle
    private RelativeLayout rlMiddle;
    /**
     * Holds the view for every question type except 13 and 14, which go into rlMiddle. Each of
     * those other types clears it before adding its own view.
     */
    private RelativeLayout rlZhishidian;
    /**
     * Questions from the 263 or 268 response, in page order, so page n is index n - 1.
     */
    private List<KnowledgeDto> knowledgeDtoList;
    private KnowledgeDto kdto;
    /**
     * Answers gathered so far. For types 1 to 4 there is one per answered page, so index i matches
     * knowledgeDtoList index i. refresh replaces it with an empty list on every call. Types 13,
     * 14, 20 and 21 replace it with the list taken from their view.
     */
    private List<EnglishAnswer> englishAnswerList;
    private List<NewEnglishAnswer> newEnAnswerList;
    /**
     * Answer of the most recent page. submitSingle and submitTingLiSingle read it when they send.
     */
    private EnglishAnswer AnswerClass;
    private String BookID;
    private String CharpterID;
    private String SectionID;
    private String OrderID;
    private String answer;
    private String df;
    private String kids;
    private String pid;
    /**
     * Filled by getJsonStr and then sent by SendSingleMapToList.
     */
    private JSONArray jsonarray;
    private String type;
    private String zhiliaoid;
    private String tishengid;
    private String zhenduanid;
    private String ExerciseID;
    private String did;
    private String lastType;
    private String lastQid;
    private String[] qidList;
    private String question_type;
    private String audioqids;
    /**
     * For types 13 and 14 these are filled at index current_page - 1. JSONArray.put with an index
     * pads any gap before it with nulls.
     */
    private JSONArray SendtoListJsonArray=new JSONArray();
    private JSONArray SendResulttoReportJsonArray=new JSONArray();
    private JSONArray SendDetailtoReportJsonArray=new JSONArray();
    //上段返回来的arrayList length大小
    private int pagecount=0;
    /**
     * Page numbers start at 1. After the last page is answered the value becomes pagecount + 1.
     */
    private int current_page=1;
    private int current_question_type=0;
    private String examCode;
    private String fenlei;
    private String activity_tag="";

    /**
     * Values passed to inidialog. NO_ANSWER and BLANK_NOANSWER are both 3, and WRONG is 2 like the
     * no-data case, so each pair reaches the same dialog branch.
     */
    private final int QUIT=1;
    private final int WRONG=2;
    private final int NO_ANSWER=3;
    private final int BLANK_NOANSWER=3;
    /**
     * Set to true once any 13 or 14 sub-answer reports complete.
     */
    private boolean complete = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs before initData, so both containers are looked up before the request that
        // leads to ChangeContent starts.
        BaseSetContentView(R.layout.activity_zhineng_tuiti);
        initView();
        initData();

    }

    /*
     * 初始化视图
     */
    private void initView(){
        setMimgTitle(R.drawable.title_tifen);
        rlZhishidian = (RelativeLayout)findViewById(R.id.rlzhishidian);
        rlMiddle = (RelativeLayout)findViewById(R.id.rlMiddle);

        // Back in the title bar asks for confirmation instead of finishing at once.
        getMbtnBack().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                inidialog(QUIT);
            }
        });
    }


    private void initData() {

        BookID = Const.HUIYIGUAN_BOOKID;
        CharpterID = Const.HUIYIGUAN_CHARPTER_ID;
        SectionID = Const.HUIYIGUAN_SECTION_ID;
        OrderID = Const.HUIYIGUAN_ORDER_ID;
        // type must be present in the intent. It is compared with equals below, so a missing extra
        // throws a NullPointerException.
        type = getIntent().getStringExtra("type");
        activity_tag = getIntent().getStringExtra("activity_tag");
        HashMap<String, String> map=new HashMap<String, String>();
        map.put("userID", userID);
        // Keeps the tag in shared Const state.
        Const.NEWENGLISHTAG = activity_tag;
        // Tag "270" sends tishengid. Any other tag, including a missing one, sends zhiliaoid.
        if ("270".equals(activity_tag)) {
            tishengid = getIntent().getStringExtra("tishengid");
            map.put("tishengid", tishengid);
        } else {
            zhiliaoid = getIntent().getStringExtra("zhiliaoid");
            map.put("zhiliaoid", zhiliaoid);
        }
        // Example: type "2" requests with 263; type "5" or any other value requests with 268.
        if(type.equals("1")||type.equals("2")||type.equals("3")){
            getData(map, 263);
        }else{
            getData(map, 268);
        }
        // Sets the same quit-dialog listener that initView already set.
        getMbtnBack().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                inidialog(QUIT);
            }
        });
    }



    @Override
    public void onClick(View v) {
    }


    /**
     * Receives a result code and its payload, using the same codes that initData and the submit
     * methods pass to getData. For 263 and 268 the payload is cast to List<KnowledgeDto>. The
     * first question's zhenduanid, answer, df, kids, pid and ExerciseID are kept for later submits
     * and for the answer-check screen.
     */
    public void refresh(Object... param) {
        int type = (Integer)param[0];
        Object info = param[1];
        if(type == 268 || type == 263){
            knowledgeDtoList = new ArrayList<KnowledgeDto>();
            knowledgeDtoList = (List<KnowledgeDto>)info;
            pagecount=knowledgeDtoList.size();
            // An empty list shows the no-data dialog, whose button finishes the activity.
            if (knowledgeDtoList.size() == 0){
                inidialog(2);
            }else{
                kdto = new KnowledgeDto();
                kdto = knowledgeDtoList.get(0);
                zhenduanid = knowledgeDtoList.get(0).getZhenduan_id()+"";
                answer = knowledgeDtoList.get(0).getAnswer();
                df = knowledgeDtoList.get(0).getDefficulty_level();
                kids = knowledgeDtoList.get(0).getKnowledge_id();
                pid = knowledgeDtoList.get(0).getKaochafangxiang();
                ExerciseID = kdto.getExerciseId();
            }
        }
        // A fresh answer list on every call, so answers from an earlier load never carry over.
        englishAnswerList = new ArrayList<EnglishAnswer>();
        switch (type) {
            // 263 shows page 1 without checking DataService.success, unlike 268.
            case 263:
                if (knowledgeDtoList.size() >= 1) {
                    ChangeContent(1);
                }
                break;
            case 264:
                check_Answer();
                break;
            case 268:
                // 268 goes ahead only if DataService.success is "1". Clearing it afterwards means
                // a later response has to set it again.
                if ("1".equals(DataService.success)) {
                    DataService.success = "";//用完置空
                    if (knowledgeDtoList.size() >= 1) {
                        current_page=1;
                        ChangeContent(current_page);
                    }else {
                        inidialog(2);
                    }
                }else {
                    showToast(" 请求回来时空 info == null ");
                }
                break;
            default:
                break;
        }
        // The progress dialog is closed for every code, including codes that match no case.
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    /**
     * position starts at 1. Example: position 3 shows knowledgeDtoList.get(2). question_type must
     * be numeric, or parseInt throws.
     */
    public void ChangeContent(int position){
        String tmp = knowledgeDtoList.get(position - 1).getQuestion_type();
        current_question_type = Integer.parseInt(tmp);
        // rlMiddle is always cleared, so a 13 or 14 view from the previous page goes away whatever
        // the next type is.
        rlMiddle.removeAllViews();
        KnowledgeDto dto = knowledgeDtoList.get(position-1);
        fenlei=knowledgeDtoList.get(position-1).getFenlei();

        kdto = knowledgeDtoList.get(position-1);
        question_type = kdto.getQuestion_type();
        // Types other than 1, 2, 3, 4, 13, 14, 20 and 21 add no view. Types 13 and 14 leave
        // rlZhishidian as it was.
        switch(Integer.parseInt(tmp)){
            //原有的单选题的渲染布局入口
            case 1:
                rlZhishidian.removeAllViews();
                // Const.CURRENT_QUESTION_TYPE is set only for types 1 to 4.
                Const.CURRENT_QUESTION_TYPE = 1;
                SingleFill singleFill = new SingleFill(mContext,kdto);
                // The tag is how onSingleClick finds this view again. Each later case pairs its
                // tag with its own handler in the same way.
                singleFill.setTag("singlefill");
                rlZhishidian.addView(singleFill);
                break;
            //原有的多选题的渲染布局入口
            case 2:
                rlZhishidian.removeAllViews();
                Const.CURRENT_QUESTION_TYPE = 2;
                MultFillSubmit multFillSubmit = new MultFillSubmit(mContext,kdto);
                multFillSubmit.setTag("multfillsubmit");
                rlZhishidian.addView(multFillSubmit);
                break;
            //原有的判断题的渲染布局入口
            case 3:
                rlZhishidian.removeAllViews();
                Const.CURRENT_QUESTION_TYPE = 3;
                JudgeParent judgeParent = new JudgeParent(mContext,kdto);
                judgeParent.setTag("judgeparent");
                rlZhishidian.addView(judgeParent);
                break;
            //原有的填空题的渲染布局入口
            case 4:
                rlZhishidian.removeAllViews();
                Const.CURRENT_QUESTION_TYPE = 4;
                BlankFillSubmit blankFillSubmit = new BlankFillSubmit(mContext,kdto);
                blankFillSubmit.setTag("blankfillsubmit");
                blankFillSubmit.setbtnConfirmBlankBackground(R.drawable.btnsubmit_answer);
                rlZhishidian.addView(blankFillSubmit);
                break;
            //补全对话完型填空的渲染布局入口
            case 13:
            case 14:
            {
                // Passage types go into rlMiddle, so onSubmitClick looks them up there and not in
                // rlZhishidian.
                All_Blank all_blank = new All_Blank(mContext,knowledgeDtoList.get(position-1));
                all_blank.setTag("all_blank");
                rlMiddle.addView(all_blank);
                break;
            }
            //听力题的渲染布局入口
            case 20:
            {
                rlZhishidian.removeAllViews();
                Video1 video = new Video1(mContext, this.kdto);
                video.setbtnConfirmAnswerBackground(R.drawable.btnsubmit_answer);
                video.setTag("video");
                rlZhishidian.addView(video);
                break;
            }
            case 21:
            {
                rlZhishidian.removeAllViews();
                Audio1 audio = new Audio1(mContext, this.kdto);
                audio.setbtnConfirmAnswerBackground(R.drawable.btnsubmit_answer);
                audio.setTag("audio");
                rlZhishidian.addView(audio);

                break;
            }

        }
    }

    /**
     * Sends a listening passage as a single list entry whose sub_list holds one entry per sub-answer.
     * Const.RESULT_RIGHT and RESULT_WRONG must be numeric strings, since lastType goes through
     * Integer.parseInt.
     */
    public void submitTingLiSingle(){
        // Only the first answer's result sets the outer result. Each sub-answer keeps its own
        // result in sub_list.
        if (AnswerClass.getResult().equals(Const.RESULT_RIGHT)) {
            lastType = Const.RESULT_RIGHT;
        } else {
            lastType = Const.RESULT_WRONG;
        }
        answer = AnswerClass.getAnswer();

        HashMap<String, Object> map=new HashMap<String, Object>();
        map.put("type", type);
        map.put("status", "0");
        if ("270".equals(activity_tag)) {
            map.put("tishengid", kdto.getTishengid());
        } else {
            map.put("zhiliaoid", kdto.getZhiliaoid());
        }
        map.put("userID",userID);
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject obj = new JSONObject();
            obj.put("course_id", Const.HUIYIGUAN_SUBJECT);
            obj.put("bookid", Const.Englishbook.getBookID());
            obj.put("zhangid",Const.HUIYIGUAN_CHARPTER_ID);
            obj.put("df",df);
            obj.put("jieid","0");
            obj.put("kids",kids);
            obj.put("type","3");
            // ExerciseID comes from the first question in refresh and must be numeric.
            obj.put("exerciseId", Integer.parseInt(ExerciseID));
            JSONArray jsonArray1 = new JSONArray();
            for (EnglishAnswer sub : englishAnswerList) {
                JSONObject obj1 = new JSONObject();
                obj1.put("exerciseId",sub.getExerciseId());
                // Any result other than RESULT_RIGHT counts as wrong. Example: two sub-answers,
                // one right and one wrong, give a sub_list of two entries whose results are those
                // two constants parsed as numbers.
                obj1.put("result",Integer.parseInt(sub.getResult().equals(Const.RESULT_RIGHT) ? Const.RESULT_RIGHT : Const.RESULT_WRONG));
                obj1.put("answer",sub.getAnswer());
                obj1.put("df","");
                obj1.put("kids",kids);
                obj1.put("qid",pid);
                jsonArray1.put(obj1);
            }
            obj.put("sub_list",jsonArray1);
            // The outer entry carries an empty answer, and the learner's answer is sent in the
            // sub_list entries.
            obj.put("answer", "");
            obj.put("result", Integer.parseInt(lastType));
            obj.put("userID",userID);
            jsonArray.put(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("list", jsonArray);
        // zhenduanid was taken from the first question in refresh.
        map.put("zhenduanid",zhenduanid);
        getData(map, 264);
    }
    /*
     * 记录单选题的答案，然后切到下一题或在最后一题后提交
     */
    public void onSingleClick(View v) {
        // Works only while a type 1 page is shown, because findViewWithTag returns null when no
        // view has that tag.
        SingleFill singleFill = (SingleFill) rlZhishidian.findViewWithTag("singlefill");
        AnswerClass = new EnglishAnswer();
        AnswerClass = singleFill.onClick(v);
        englishAnswerList.add(AnswerClass);
        // Example: with pagecount 3, the third answer makes current_page 4, so the answers are
        // submitted instead of showing another page.
        current_page += 1;
        if(current_page > pagecount){
            submitSingle();
        }else{
            ChangeContent(current_page);
        }
    }

    /**
     * Same flow as onSingleClick, for the multiple-choice view.
     */
    public void onMultSubmitClick(View v){
        MultFillSubmit multFillSubmit = (MultFillSubmit) rlZhishidian.findViewWithTag("multfillsubmit");
        AnswerClass = new EnglishAnswer();
        AnswerClass = multFillSubmit.onMultSubmitClick();
        englishAnswerList.add(AnswerClass);
        current_page += 1;
        if(current_page > pagecount){
            submitSingle();
        }else{
            ChangeContent(current_page);
        }

    }

    public void onBlankSubmitClick(View v){
        BlankFillSubmit blankFillSubmit = (BlankFillSubmit) rlZhishidian.findViewWithTag("blankfillsubmit");
        AnswerClass = new EnglishAnswer();
        AnswerClass = blankFillSubmit.getEnglishAnswer();
        // An empty answer shows the no-answer dialog. Nothing is stored and the page stays where
        // it is.
        if(AnswerClass.getAnswer().equals("")){
            inidialog(BLANK_NOANSWER);
        }else{
            englishAnswerList.add(AnswerClass);

            current_page += 1;
            if(current_page > pagecount){
                submitSingle();
            }else{
                ChangeContent(current_page);
            }
        }

    }

    /**
     * Same flow as onSingleClick, for the judge view.
     */
    public void onJudgeSubmitClick(View v){
        JudgeParent judgeParent = (JudgeParent) rlZhishidian.findViewWithTag("judgeparent");
        AnswerClass = new EnglishAnswer();
        AnswerClass = judgeParent.getEnglishAnswer();
        englishAnswerList.add(AnswerClass);

        current_page += 1;
        if(current_page > pagecount){
            submitSingle();
        }else{
            ChangeContent(current_page);
        }
    }

    /**
     * Handles pages of type 13, 14, 20 and 21, chosen by the question_type that ChangeContent set.
     * For any other type nothing is sent from here.
     */
    public void onSubmitClick(View v) {
        Const.HUIYIGUAN_EN_YINGYONG = ""+current_question_type;
        switch (Integer.parseInt(question_type)) {
            case 13:
            case 14: {
                All_Blank all_blank = (All_Blank) rlMiddle.findViewWithTag("all_blank");
                englishAnswerList = all_blank.getEnglishAnswerList();
                newEnAnswerList = all_blank.getNewEnAnswerList();

                // complete becomes true when at least one sub-answer is complete, not only when
                // all of them are.
                for (int i = 0; i < englishAnswerList.size(); i++) {
                    if (englishAnswerList.get(i).getComplete()) {
                        complete = true;
                        break;
                    }
                }

                if (complete == false) {
                    inidialog(BLANK_NOANSWER);
                } else {
                    // Three objects are built: a list entry, a report result, and a report detail
                    // holding the sub-question ids and answers.
                    JSONObject tmpparamstolist1 = new JSONObject();
                    JSONObject tmpparamsresulttoreport1 = new JSONObject();
                    JSONObject tmpparamsdetailtoreport1 = new JSONObject();
                    try {
                        tmpparamstolist1.put("type", "3");
                        tmpparamstolist1.put("userID", userID);
                        tmpparamstolist1.put("result", all_blank.getResult());
                        // The report uses the LASTTYPE constants, while the list entry keeps the
                        // raw result and a "true" or "false" answer.
                        tmpparamsresulttoreport1.put("result", all_blank.getResult().equals(Const.RESULT_RIGHT) ? Const.LASTTYPE_RIGHT : Const.LASTTYPE_WRONG);
                        tmpparamstolist1.put("exerciseId", all_blank.getKdto().getExerciseId());
                        tmpparamsresulttoreport1.put("id", all_blank.getKdto().getExerciseId());
                        tmpparamsresulttoreport1.put("uAnswer", "");
                        tmpparamsdetailtoreport1.put("id", all_blank.getKdto().getExerciseId());
                        tmpparamsdetailtoreport1.put("sqids", all_blank.getQids());
                        tmpparamsdetailtoreport1.put("answers", all_blank.getAnswers());
                        // This entry uses the LIANGONGFANG constants, while the other submits use
                        // the HUIYIGUAN ones.
                        tmpparamstolist1.put("bookid", Const.LIANGONGFANG_BOOKID);
                        tmpparamstolist1.put("answer", all_blank.getResult().equals(Const.RESULT_RIGHT) ? "true" : "false");
                        tmpparamstolist1.put("zhangid", Const.LIANGONGFANG_CHARPTER_ID);
                        tmpparamstolist1.put("jieid", Const.LIANGONGFANG_SECTION_ID);
                        tmpparamstolist1.put("course_id", Const.LIANGONGFANG_SUBJECT);
                        tmpparamstolist1.put("kids", all_blank.getKdto().getKnowledge_id());

                        // The slot matches the current page, so resubmitting a page replaces its
                        // earlier entries.
                        SendtoListJsonArray.put(current_page - 1, tmpparamstolist1);
                        SendResulttoReportJsonArray.put(current_page - 1, tmpparamsresulttoreport1);
                        SendDetailtoReportJsonArray.put(current_page - 1, tmpparamsdetailtoreport1);
                        audioqids = audioqids + all_blank.getQids() + ",";

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    ArrayList<String> scoreResultAL_14 = new ArrayList<String>();
                    for (int i = 0; i < englishAnswerList.size(); i++) {
                        String scoreStr = englishAnswerList.get(i).getResult();
                        scoreResultAL_14.add(scoreStr);
                    }

                    try {
                        // The request itself is built from the NewEnglishAnswer list the passage
                        // view returned.
                        SendSingleMapToList(newEnAnswerList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 20:{
                Video1 video = (Video1) rlZhishidian.findViewWithTag("video");
                AnswerClass = new EnglishAnswer();
                // The view's list replaces englishAnswerList. get(0) needs that list to be
                // non-empty.
                englishAnswerList = video.getEnglishAnswerList();
                AnswerClass = englishAnswerList.get(0);
                submitTingLiSingle();
                break;
            }
            case 21:{
                Audio1 audio = (Audio1) rlZhishidian.findViewWithTag("audio");
                AnswerClass = new EnglishAnswer();
                englishAnswerList = audio.getEnglishAnswerList();
                AnswerClass = englishAnswerList.get(0);
                submitTingLiSingle();
                break;
            }
        }
    }

    /**
     * Builds one list entry per loaded question with its id, the answer given to it, df, kids and
     * qid, then sends everything in one 264 request.
     */
    public void submitSingle() {

        // answer is taken from the last page's answer only. Each page's own answer goes into its
        // list entry.
        answer = AnswerClass.getAnswer();
        HashMap<String, Object> map=new HashMap<String, Object>();
        map.put("userID", userID);
        map.put("zhenduanid",zhenduanid);
        map.put("type", type);
        map.put("status", "0");
        if ("270".equals(activity_tag)) {
            map.put("tishengid", kdto.getTishengid());
        } else {
            map.put("zhiliaoid", kdto.getZhiliaoid());
        }

        JSONArray jsonArray = new JSONArray();
        // The loop runs over questions, not answers, so englishAnswerList needs at least as many
        // entries as there are questions. Entry i pairs question i with answer i.
        for (int i = 0; i < knowledgeDtoList.size(); i++) {
            try {
                // Any result other than RESULT_RIGHT is sent as RESULT_WRONG.
                if (englishAnswerList.get(i).getResult().equals(Const.RESULT_RIGHT)) {
                    lastType = Const.RESULT_RIGHT;
                } else {
                    lastType = Const.RESULT_WRONG;
                }
                JSONObject obj = new JSONObject();
                obj.put("exerciseId", Integer.parseInt(knowledgeDtoList.get(i).getExerciseId()));
                obj.put("result", Integer.parseInt(lastType));
                obj.put("answer", englishAnswerList.get(i).getAnswer());
                obj.put("df", knowledgeDtoList.get(i).getDefficulty_level());
                obj.put("kids", knowledgeDtoList.get(i).getKnowledge_id());
                obj.put("qid", knowledgeDtoList.get(i).getKaochafangxiang());
                jsonArray.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        map.put("list", jsonArray);
        getData(map, 264);
    }
    /**
     * Sends one 13 or 14 passage. getJsonStr has to run first because it fills jsonarray, which
     * goes into the map. The toast shows the exercise id. Unlike submitSingle, the entries carry
     * pid and the result exactly as each NewEnglishAnswer returns it.
     */
    public void SendSingleMapToList(List<NewEnglishAnswer>newEnAnswerList) throws JSONException {
        showToast("将完成的一道题的内容转成list发送"+kdto.getExerciseId());
        getJsonStr(newEnAnswerList);
        Log.i("yiguan_yuyanyingyong","生成的json串为:"+jsonarray);
        HashMap<String, Object> map=new HashMap<String, Object>();
        map.put("userID", userID);
        map.put("zhenduanid",zhenduanid);
        map.put("type", type);
        map.put("status", "0");
        if ("270".equals(activity_tag)) {
            map.put("tishengid", kdto.getTishengid());
        } else {
            map.put("zhiliaoid", kdto.getZhiliaoid());
        }
        map.put("list",jsonarray);

        getData(map, 264);
    }

    /**
     * Opens CheckAnswerActivity with ExerciseID, taken from the first question, as qid. It then
     * finishes, so back does not return to this set.
     */
    public void check_Answer() {
        Intent intent = new Intent(ZhiNengTuiTiActivity.this,CheckAnswerActivity.class);
        intent.putExtra("qid", ExerciseID);
        startActivity(intent);
        finish();
    }
    /**
     * Rebuilds jsonarray from scratch on each call, and an empty list gives an empty array. A
     * JSONException ends the loop, keeping only the entries added before it. Each exerciseId must
     * be numeric.
     */
    public void getJsonStr(List<NewEnglishAnswer> newEnAnswerList){
        JSONObject jsonObj = new JSONObject();

        try {
            jsonarray=new JSONArray();
            for (int i = 0; i < newEnAnswerList.size(); i++) {

                jsonObj = new JSONObject();
                jsonObj.put("exerciseId", Integer.parseInt(newEnAnswerList.get(i)
                        .getExerciseId()));
                jsonObj.put("result", newEnAnswerList.get(i).getResult());
                jsonObj.put("answer", newEnAnswerList.get(i).getAnswer());
                jsonObj.put("df", newEnAnswerList.get(i).getDf());
                jsonObj.put("kids", newEnAnswerList.get(i).getkids());
                jsonObj.put("pid", newEnAnswerList.get(i).getPid());
                jsonarray.put(jsonObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /*
     * 这里主要用来提示用户的行为
     */
    public void inidialog(int type){
        MyDialog my = new MyDialog(this);
        my.setTitle(getResources().getString(R.string.notice));
        switch (type) {
            case QUIT:
                my.setMessage(getResources().getString(R.string.areyousurestopqianghua));
                my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                my.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                break;
            //没有数据
            case 2:
                my.setMessage(getResources().getString(R.string.areyousurenodata));
                // Only a confirm button is shown, so the no-data case always ends the activity.
                my.setNegativeButtonGone();
                my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                break;
            case BLANK_NOANSWER:
                // Confirming only closes the dialog, so the learner stays on the same page.
                my.setMessage(getResources().getString(R.string.areyousuresubmitnoanswer));
                my.setNegativeButtonGone();
                my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;
        }
        my.setMessageSize(18);
        // The dialog can't be closed with back or by touching outside it, so one of its buttons
        // must be pressed.
        my.setCancelable(false);
        my.show();
    }

    /*
     * 这里主要用于对back键进行监听
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event opens the quit dialog and is consumed. Repeated events while
        // the key is held go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {
            inidialog(QUIT);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
