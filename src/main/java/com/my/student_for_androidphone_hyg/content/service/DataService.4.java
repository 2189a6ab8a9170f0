package com.my.student_for_androidphone_hyg.content.service;

import android.util.Log;
import com.my.student_for_androidphone_hyg.content.dto.EnglishSub;
import com.my.student_for_androidphone_hyg.content.dto.KnowledgeDto;
import com.my.student_for_androidphone_hyg.content.dto.ReportDto;
import com.my.student_for_androidphone_hyg.content.util.Const;
import com.my.student_for_androidphone_hyg.content.util.HttpQuery;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: DataService
 * @Description: 提供各种要求的数据服务
 *
 */
public class DataService {
    public static String success;

    /**
     * 一关==》闯关1（练功房）
     */
    public static List<KnowledgeDto> liangongfang_startexam1(Task task) throws JSONException {
        String url = "http://api.example/service/v2";
        String router = "tiaozhan/startExam.php";// 路由
        String info = HttpQuery.httpPostQuest(url, router, task.getTaskParam());
        List<KnowledgeDto> listKdto = new ArrayList<KnowledgeDto>();
        KnowledgeDto kdto = new KnowledgeDto();
        EnglishSub subone = new EnglishSub();
        Log.i("======", "练功房做题返回数据" + info);
        if (info != null) {
            try {
                JSONObject jo = new JSONObject(info);
                String success = jo.getString("state");
                String message = jo.getString("message");
                if (success.equals("1")) {
                    String data = jo.getString("list");
                    JSONArray datajoarray = new JSONArray(data);
                    try {
                        for (int i = 0; i < datajoarray.length(); i++) {
                            JSONObject datajo = (JSONObject) datajoarray.opt(i);
                            kdto = new KnowledgeDto();
                            String question_type = datajo.getString("question_type");
                            kdto.setExerciseId(datajo.getString("id"));    //exercise_id 即为此题ID
                            kdto.setKnowledge_id(datajo.getString("knowledge_id"));
                            kdto.setCourse_id(datajo.getString("course_id"));
                            try {
                                kdto.setTopic_pic(datajo.getString("topic_pic"));
                            } catch (Exception e1) {
                                kdto.setTopic_pic("");
                            }
                            kdto.setAnswer(datajo.getString("answer"));
                            kdto.setTopic_html(datajo.getString("html"));
                            kdto.setQuestion_type(question_type);
                            kdto.setDefficulty_level(datajo.getString("difficulty_level"));
                            kdto.setAnswer_num(datajo.getString("answer_num"));
                            kdto.setYongtu(datajo.getString("yongtu"));
                            kdto.setFenlei(datajo.getString("fenlei"));
                            kdto.setCatalog_id(datajo.getString("catalog_id"));
                            kdto.setHtml(datajo.getString("html"));
                            int answernum = 0;
                            if (question_type.equals("4")) {
                                try {
                                    answernum = Integer.parseInt(datajo.getString("answer_num"));
                                } catch (Exception e) {
                                    answernum = 0;
                                }
                                try {
                                    List<String> TrueAnswerList = new ArrayList<String>();
                                    for (int k = 0; k < answernum; k++) {
                                        String trueanswer = datajo.getString("answer" + (k + 1) + "_content");
                                        TrueAnswerList.add(trueanswer);
                                    }
                                    subone = new EnglishSub();
                                    subone.setBlankTrueAnswerList(TrueAnswerList);
                                    List<EnglishSub> englishSubList = new ArrayList<EnglishSub>();
                                    englishSubList.add(subone);
                                    kdto.setEnglishSubList(englishSubList);
                                } catch (Exception e) {
                                }
                            }
                            try {
                                kdto.setAnswer_biaozhun_html(datajo.getString("answer_biaozhun_html"));
                            } catch (Exception e1) {
                                kdto.setAnswer_biaozhun_html("");
                            }
                            try {
                                kdto.setAnalysis_html(datajo.getJSONArray("analysis"));
                            } catch (Exception e1) {
                                kdto.setAnalysis_html(null);
                            }
                            listKdto.add(kdto);
                        }
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
            }
        }
        return listKdto;
    }


    /**
     * 一关==>英语学习
     */
    public static List<KnowledgeDto> liangongfang_startexamen(Task task) {
        String url = "http://api.example/service/v2";
        String router = "tiaozhan/startExam.php";// 路由
        String info = HttpQuery.httpPostQuest(url, router, task.getTaskParam());
        List<KnowledgeDto> listKdto = new ArrayList<KnowledgeDto>();
        Log.i("bug", "练功房英语取题:info = " + info);
        if (info != null) {
            try {
                JSONObject jo = new JSONObject(info);
                String success = jo.getString("state");
                String message = jo.getString("message");
                if (success.equals("1")) {
                    String data = jo.getString("list");
                    JSONArray datajoarray = new JSONArray(data);
                    try {
                        for (int i = 0; i < datajoarray.length(); i++) {
                            JSONObject datajo = (JSONObject) datajoarray.opt(i);
                            KnowledgeDto kdto = new KnowledgeDto();
                            kdto.setTopic_html(datajo.getString("html"));
                            kdto.setAnswer(datajo.getString("answer"));
                            kdto.setExerciseId(datajo.getString("id"));
                            kdto.setKnowledge_id(datajo.getString("knowledge_id"));
                            kdto.setQuestion_type(datajo.getString("question_type"));
                            kdto.setAnswer_num(datajo.getString("answer_num"));
                            kdto.setCatalog_id(datajo.getString("catalog_id"));
                            try {
                                kdto.setTopic_pic(datajo.getString("topic_pic"));
                            } catch (Exception e1) {
                                kdto.setTopic_pic("");
                            }
                            try {
                                kdto.setCC_ID(datajo.getString("cc_id"));
                            } catch (Exception e2) {
                                kdto.setCC_ID("");
                                e2.printStackTrace();
                            }

                            kdto.setHtml(datajo.getString("html"));
                            kdto.setAnalysis_html(datajo.getJSONArray("analysis"));
                            kdto.setCourse_id(datajo.getString("course_id"));
                            kdto.setDefficulty_level(datajo.getString("difficulty_level"));
                            kdto.setYongtu(datajo.getString("yongtu"));
                            kdto.setFenlei(datajo.getString("fenlei"));
                            kdto.setAnalysis_html(datajo.getJSONArray("analysis"));
                            if (Const.LIANGONGFANG_CHARPTER_ID.equals(Const.ENGLISH_TYPE_WANXING)
                                    || Const.LIANGONGFANG_CHARPTER_ID.equals(Const.ENGLISH_TYPE_YUEDU)
                                    || Const.LIANGONGFANG_CHARPTER_ID.equals(Const.ENGLISH_TYPE_TINGLI)) {
                                List<EnglishSub> englishSubList = new ArrayList<EnglishSub>();
                                String substring = datajo.getString("sub_question");
                                JSONArray subArray = new JSONArray(substring);
                                for (int j = 0; j < subArray.length(); j++) {
                                    JSONObject subobject = (JSONObject) subArray
                                            .opt(j);
                                    EnglishSub sub = new EnglishSub();
                                    sub.setId(subobject.getString("id"));
                                    sub.setAnswer_num(subobject
                                            .getString("answer_num"));
                                    sub.setAnswer(subobject.getString("answer"));
                                    sub.setHtml(subobject.getString("html"));
                                    sub.setQuestion_type(subobject
                                            .getString("question_type"));
                                    if (subobject.getString("question_type").equals(
                                            Const.QUESTION_TYPE_STRING_BLANK)) {
                                        int answernum = Integer.parseInt(subobject
                                                .getString("answer_num"));
                                        List<String> TrueAnswerList = new ArrayList<String>();
                                        for (int k = 0; k < answernum; k++) {
                                            String trueanswer = subobject.getString("answer"
                                                    + (k + 1) + "_content");
                                            TrueAnswerList.add(trueanswer);
                                        }
                                        sub.setBlankTrueAnswerList(TrueAnswerList);
                                    }
                                    englishSubList.add(sub);
                                }
                                kdto.setEnglishSubList(englishSubList);
                            } else if (Const.LIANGONGFANG_CHARPTER_ID
                                    .equals(Const.ENGLISH_TYPE_CIHUI)) {
                                String question_type = datajo
                                        .getString("question_type");
                                if (question_type
                                        .equals(Const.QUESTION_TYPE_STRING_BLANK)) {
                                    int answernum = Integer.parseInt(datajo
                                            .getString("answer_num"));
                                    List<String> AnswerList = new ArrayList<String>();
                                    for (int k = 0; k < answernum; k++) {
                                        String trueanswer = datajo.getString("answer"
                                                + (k + 1) + "_content");
                                        AnswerList.add(trueanswer);
                                    }
                                    kdto.setBlankTrueAnswerList(AnswerList);
                                }
                            } else if (Const.LIANGONGFANG_CHARPTER_ID
                                    .equals(Const.ENGLISH_TYPE_XIEZUO)) {
                                kdto.setAnswer_biaozhun_html(datajo.getString("answer_biaozhun_html"));
                            }
                            listKdto.add(kdto);
                        }
                    } catch (Exception e) {
                        Log.e("DataService", e.getMessage());
                    }
                    Log.i("DataService", "Data service 获取成功");
                } else {
                    Log.i("DataService", "Data service 获取失败");
                }
            } catch (Exception e) {
                Log.i("DataService", "Exception");
                e.printStackTrace();
            }
        } else {
            Log.i("DataService", "返回值为空");
        }
        return listKdto;
    }

    /**
     * 一乐 英语
     */
    public static List<KnowledgeDto> yiguan_startexamrewuen(Task task) {
        String url = "http://api.example/service/v2";
        String router = "yiguan/startExamRewuEN.php";// 路由
        String info = HttpQuery.httpPostQuest(url, router, task.getTaskParam());
        List<KnowledgeDto> listKdto = new ArrayList<KnowledgeDto>();
        Log.i("DataService", "yiguan_startexamen" + info);
        if (info != null) {
            try {
                JSONObject jo = new JSONObject(info);
                String success = jo.getString("state");
                String message = jo.getString("message");
                if (success.equals("1")) {
                    String data = jo.getString("list");
                    JSONArray datajoarray = new JSONArray(data);
                    try {
                        for (int i = 0; i < datajoarray.length(); i++) {
                            JSONObject datajo = (JSONObject) datajoarray.opt(i);
                            KnowledgeDto kdto = new KnowledgeDto();
                            kdto.setTopic_html(datajo.getString("html"));
                            kdto.setAnswer(datajo.getString("answer"));
                            kdto.setExerciseId(datajo.getString("id"));
                            kdto.setKnowledge_id(datajo.getString("knowledge_id"));
                            kdto.setQuestion_type(datajo.getString("question_type"));
                            kdto.setAnswer_num(datajo.getString("answer_num"));
                            kdto.setCatalog_id(datajo.getString("catalog_id"));
                            try {
                                kdto.setTopic_pic(datajo.getString("topic_pic"));
                            } catch (Exception e1) {
                                kdto.setTopic_pic("");
                            }
                            if (Const.RENWUTA_CHARPTER_ID.equals(Const.ENGLISH_TYPE_WANXING)
                                    || Const.RENWUTA_CHARPTER_ID.equals(Const.ENGLISH_TYPE_YUEDU)
                                    || Const.RENWUTA_CHARPTER_ID.equals(Const.ENGLISH_TYPE_TINGLI)) {
                                List<EnglishSub> englishSubList = new ArrayList<EnglishSub>();
                                String substring = datajo.getString("sub_question");
                                JSONArray subArray = new JSONArray(substring);
                                for (int j = 0; j < subArray.length(); j++) {
                                    JSONObject subobject = (JSONObject) subArray
                                            .opt(j);
                                    EnglishSub sub = new EnglishSub();
                                    sub.setId(subobject.getString("id"));
                                    sub.setAnswer_num(subobject
                                            .getString("answer_num"));
                                    sub.setAnswer(subobject.getString("answer"));
                                    sub.setHtml(subobject.getString("html"));
                                    sub.setQuestion_type(subobject
                                            .getString("question_type"));
                                    if (subobject.getString("question_type").equals(
                                            Const.QUESTION_TYPE_STRING_BLANK)) {
                                        int answernum = Integer.parseInt(subobject
                                                .getString("answer_num"));
                                        List<String> TrueAnswerList = new ArrayList<String>();
                                        for (int k = 0; k < answernum; k++) {
                                            String trueanswer = subobject.getString("answer"
                                                    + (k + 1) + "_content");
                                            TrueAnswerList.add(trueanswer);
                                        }
                                        sub.setBlankTrueAnswerList(TrueAnswerList);
                                    }
                                    englishSubList.add(sub);
                                }
                                kdto.setEnglishSubList(englishSubList);
                            } else if (Const.RENWUTA_CHARPTER_ID
                                    .equals(Const.ENGLISH_TYPE_CIHUI)) {
                                String question_type = datajo
                                        .getString("question_type");
                                if (question_type
                                        .equals(Const.QUESTION_TYPE_STRING_BLANK)) {
                                    int answernum = Integer.parseInt(datajo
                                            .getString("answer_num"));
                                    List<String> AnswerList = new ArrayList<String>();
                                    for (int k = 0; k < answernum; k++) {
                                        String trueanswer = datajo.getString("answer"
                                                + (k + 1) + "_content");
                                        AnswerList.add(trueanswer);
                                    }
                                    kdto.setBlankTrueAnswerList(AnswerList);
                                }
                            }
                            listKdto.add(kdto);
                        }
                    } catch (Exception e) {
                        Log.e("DataService", e.getMessage());
                    }
                    Log.i("DataService", "Data service 获取成功");
                } else {
                    Log.i("DataService", "Data service 获取失败");
                }
            } catch (Exception e) {
                Log.i("DataService", "Exception");
                e.printStackTrace();
            }
        } else {
            Log.i("DataService", "返回值为空");
        }
        return listKdto;
    }

    /**
     * 一乐
     * 发送答案
     */
    public static KnowledgeDto yiguan_sendexerciseresultlist(Task task) {
        String url = "http://api.example/service/v2";
        String router = "comm/sendExerciseResultlist.php";// 路由
        String info = HttpQuery.httpPostListQuest(url, router, task.getTaskParam());
        KnowledgeDto kdto = new KnowledgeDto();
        Log.i("bug", "发送答案 测试多次点击 info =" + info);
        if (info != null) {
            try {
                kdto.setSuccess("1");
                kdto.setMessage("信息获取成功");
                Log.i("DataService", "Data service 获取成功");
            } catch (Exception e) {
                Log.i("DataService", "Exception");
                e.printStackTrace();
            }
        } else {
            kdto.setSuccess("0");
            kdto.setMessage("信息获取失败");
            Log.i("DataService", "返回值为空");
        }
        return kdto;
    }

    /**
     * 一乐
     * 设置学生章节
     */
    public static KnowledgeDto yiguan_setstuchapters (Task task) {
        String url = "http://api.example/service/v2";
        String router = "yiguan/setStuChapters.php";// 路由
        String info = HttpQuery.httpPostQuest(url, router, task.getTaskParam());
        KnowledgeDto kdto = new KnowledgeDto();
        Log.i("DataService", "yiguan_setstuchapters" + info);
        if (info != null) {
            try {
                JSONObject jo = new JSONObject(info);
                String success = jo.getString("state");
                String message = jo.getString("message");
                kdto.setSuccess(success);
                kdto.setMessage(message);
                if (success.equals("1")) {
                    String data = jo.getString("data");
                    Log.i("DataService", "Data service 获取成功");
                } else {
                    Log.i("DataService", "Data service 获取失败");
                }

            } catch (Exception e) {
                Log.i("DataService", "Exception");
                e.printStackTrace();
            }
        } else {
            kdto.setSuccess("0");
            kdto.setMessage("信息获取失败");
            Log.i("DataService", "返回值为空");
        }
        return kdto;
    }

    /**
     * 一乐
     * 获取报告
     */
    public static ReportDto yiguan_getreport1 (Task task) {
        String url = "http://api.example/service/v2";
        String router = "yiguan/getReport1.php";// 路由
        String info = HttpQuery.httpPostQuest(url, router, task.getTaskParam());
        ReportDto rdto = new ReportDto();
        Log.i("DataService", "yiguan_getreport1" + info);
        if (info != null) {
            try {
                JSONObject jo = new JSONObject(info);
                String success = jo.getString("state");
                String message = jo.getString("message");
                rdto.success = success;
                rdto.message = message;
                if (success.equals("1")) {
                    String htmlurl = jo.getString("htmlurl");
                    rdto.setHtmlurl(htmlurl);
                    String level = jo.getString("level");
                    rdto.setLevel(level);
                    Log.i("DataService", "Data service 获取成功");
                } else {
                    Log.i("DataService", "Data service 获取失败");
                }

            } catch (Exception e) {
                Log.i("DataService", "Exception");
                e.printStackTrace();
            }
        } else {
            rdto.success = "0";
            rdto.message = "信息获取失败";
            Log.i("DataService", "返回值为空");
        }
        return rdto;
    }
}
