package com.my.student_for_androidphone_hyg.content.service;

import android.util.Log;
import com.my.student_for_androidphone_hyg.content.dto.EffectInfo;
import com.my.student_for_androidphone_hyg.content.dto.ExerciseidAndPid;
import com.my.student_for_androidphone_hyg.content.dto.KnowledgeDto;
import com.my.student_for_androidphone_hyg.content.dto.PK;
import com.my.student_for_androidphone_hyg.content.dto.PK_Result;
import com.my.student_for_androidphone_hyg.content.dto.PkCheckPkStart;
import com.my.student_for_androidphone_hyg.content.dto.PkSetStatusStu;
import com.my.student_for_androidphone_hyg.content.dto.Skill;
import com.my.student_for_androidphone_hyg.content.dto.Student;
import com.my.student_for_androidphone_hyg.content.dto.UserInfo;
import com.my.student_for_androidphone_hyg.content.util.Const;
import com.my.student_for_androidphone_hyg.content.util.HttpQuery;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataService {
    public static String success;

    //PK  取房间内的题目
    public static PK pk_getroomq(Task task){
       String url = "http://api.example/v2";
       String Tiaozhanxiti = "pk_new/getRoomQ.php";  //上机取题
       String info = HttpQuery.httpPostQuest(url,Tiaozhanxiti,task.getTaskParam());
       Log.i("PKActivity","room_ 接口 pk_getroom_q ,抓去习题info ="+info);
       PK pk = new PK();
        if(info !=null){
            try {
                JSONObject jo =  new JSONObject(info);
                String success = jo.getString("success");
                String message =jo.getString("message");
               if(success.equals("1")){
                    //如果success 为1


                    String data = jo.getString("data");
                    if(data.equals("roomwelcome")||data.equals("roomNofree")){
                        //如果是welcome
                        pk.success = "2";
                    }else {


                        pk.success = success;
                        JSONObject dataobject = new JSONObject(data);
                        pk.setTime(dataobject.getString("time"));
                        pk.setPksai_id(dataobject.getString("pksai_id"));
                        String list = dataobject.getString("list");
                        //解析题目
                        //测试、练习的题目内容
                        JSONArray jsonArray = new JSONArray(list);
                        ArrayList<KnowledgeDto> knowledgeDtoArrayList  = new ArrayList<KnowledgeDto>();
                        for(int i=0;i<jsonArray.length();i++){
                            KnowledgeDto kdto = new KnowledgeDto();
                            JSONObject datajo = (JSONObject) jsonArray.opt(i);

                            kdto.setTopic_html(datajo.getString("html"));
                            kdto.setAnswer(datajo.getString("answer"));
                            kdto.setExerciseId(datajo.getString("id"));
                            kdto.setScore(datajo.getString("score"));
                            kdto.setQuestion_type(datajo.getString("question_type"));

                            //填空题：逐个读取答案
                            if(datajo.getString("question_type").equals(Const.QUESTION_TYPE_STRING_BLANK)){
                                int count = Integer.parseInt(datajo.getString("answer_num"));
                                List<String> AnswerList = new ArrayList<String>();
                                for(int k=0;k<count;k++){
                                    String trueanswer = datajo.getString("answer"+(k+1)+"_content");
                                    Log.i("PKActivity","room_ 填空答案= "+trueanswer);
                                    AnswerList.add(trueanswer);
                                }
                                kdto.setBlankTrueAnswerList(AnswerList);


                            }
                            kdto.setAnswer_num(datajo.getString("answer_num"));
                            kdto.setCatalog_id(datajo.getString("catalog_id"));
                            kdto.setAnalysis_html(datajo.getJSONArray("analysis"));
                            kdto.setKnowledge_id(datajo.getString("knowledge_id"));
                            kdto.setCourse_id(datajo.getString("course_id"));
                            knowledgeDtoArrayList.add(kdto);
                        }
                        pk.setKnowledgeDtoArrayList(knowledgeDtoArrayList);
                    }


                }
            }catch (Exception e){
                pk.success = "2";
            }
        }else {
            pk.success = "2";
        }
        return pk;
    }
    public static PkSetStatusStu pk_setStatusStu(Task task){
        String url = "http://api.example/v2";
        String pkCheckPkStart = "pk_new/setStuStatus.php";
        String info = HttpQuery.httpPostQuest(url, pkCheckPkStart, task.getTaskParam());
        PkSetStatusStu pk = new PkSetStatusStu();
        if(info != null){
            try {
                JSONObject jo = new JSONObject(info);
                String success = jo.getString("success");
                String message = jo.getString("message");

                pk.setSuccess(success);
                pk.setMessage(message);

            }catch (Exception e){
                pk.setSuccess("1000");
                pk.setMessage("异常");
                e.printStackTrace();
            }
        }else {
            pk.setSuccess("1001");
            pk.setMessage("返回数据为空");
        }
        return pk;
    }
    public static PkCheckPkStart pk_checkPkStart(Task task){
        String url = "http://api.example/v2";
        String pkCheckPkStart = "pk_new/checkStartPk.php";
        String info = HttpQuery.httpPostQuest(url, pkCheckPkStart, task.getTaskParam());
        Log.i("PKActivity","room_ 接口 pk_checkPkStart"+info);
        PkCheckPkStart pk = new PkCheckPkStart();

        if(info != null ){
            try {
                JSONObject jo = new JSONObject(info);
                String success = jo.getString("success");
                String message = jo.getString("message");
                String data = jo.getString("data");
                Log.i("PKActivity","room_ 接口 pk.setSuccess(success)= "+success+"; pk.setData(data)= "+data);

                pk.setSuccess(success);
                pk.setMessage(message);
                pk.setData(data);
            }catch (Exception e){
                pk.setSuccess("3");
            }
        }else {
            pk.setSuccess("3");
        }
        return pk;
    }
    //PK  开始新的一场PK
    public static PK pk_startroom(Task task){
        String url = "http://api.example/v2";
        String readyTime ="pk_new/startRoom.php";
        String info = HttpQuery.httpPostQuest(url, readyTime, task.getTaskParam());
        Log.i("pk_new_startroom", "pk_startroom" + info);
        PK pk = new PK();
        if (info != null) {
            try {
                JSONObject jo = new JSONObject(info);
                String success = jo.getString("success");
                String message = jo.getString("message");
                String data = jo.getString("data");
                pk.setSuccess(success);
                pk.setMessage(message);
                pk.setDataStr(data);
            } catch (Exception e) {
                Log.i("DataService", "Exception");
                e.printStackTrace();
            }
        }
        return pk;
    }
    //PK 随机匹配

    public static PK pk_suiji(Task task){
        String url = "http://api.example/v2";
        String info = HttpQuery.httpPostQuest(url, Const.PK_NEW_SUIJI, task.getTaskParam());
        Log.i("PK_SuiJi", "pk_suiji" + info);
        PK pk = new PK();
        if (info != null) {
            try {
                JSONObject dataobject = new JSONObject(info);
                String success = dataobject.getString("success");
                    String message = dataobject.getString("message");
                    if(success.equals("1")){

                        pk.setTime(dataobject.getString("time"));
                        pk.setPksai_id(dataobject.getString("pksai_id"));

                        //解析题目信息


                        String list = dataobject.getString("list");
                        //解析题目
                        //测试、练习的题目内容
                        JSONArray jsonArray = new JSONArray(list);
                        ArrayList<KnowledgeDto> knowledgeDtoArrayList  = new ArrayList<KnowledgeDto>();
                        for(int i=0;i<jsonArray.length();i++){
                            KnowledgeDto kdto = new KnowledgeDto();
                            JSONObject datajo = (JSONObject) jsonArray.opt(i);
                            String type = datajo.getString("question_type");
                            kdto.setTopic_html(datajo.getString("html"));
                            kdto.setAnswer(datajo.getString("answer"));
                            kdto.setExerciseId(datajo.getString("id"));
                            kdto.setScore(datajo.getString("score"));
                            kdto.setQuestion_type(type);
                            kdto.setAnswer_num(datajo.getString("answer_num"));
                            Log.i("PK_SuiJi", "pk_suiji, Answer_num= " + datajo.getString("answer_num"));
                            kdto.setCatalog_id(datajo.getString("catalog_id"));
                            if(type.equals("4")){

                                //填空题：逐个读取答案，答案个数无法解析时按0处理
                                int count=0;
                                try{
                                   count = Integer.parseInt(datajo.getString("answer_num"));
                                }catch(Exception e){
                                    count=0;
                                }
                                List<String> TrueAnswerList = new ArrayList<String>();
                                for(int k=0;k<count;k++){
                                    String trueanswer = datajo.getString("answer"+(k+1)+"_content");
                                    TrueAnswerList.add(trueanswer);
                                }
                                kdto.setBlankTrueAnswerList(TrueAnswerList);


                            }
                            kdto.setAnalysis_html(datajo.getJSONArray("analysis"));
                            kdto.setKnowledge_id(datajo.getString("knowledge_id"));
                            kdto.setCourse_id(datajo.getString("course_id"));
                            knowledgeDtoArrayList.add(kdto);
                        }
                        pk.setKnowledgeDtoArrayList(knowledgeDtoArrayList);

                        //解析对手的信息
                        JSONObject userInfo =  new JSONObject(dataobject.getString("userInfo"));
                        JSONObject userInfoobject =  new JSONObject(userInfo.getString("othinfo"));
                        Student student = new Student();
                        student.setStudent_id(userInfoobject.getString("id"));
                        student.setStudent_name(userInfoobject.getString("student_name"));
                        student.setNick(userInfoobject.getString("nick"));
                        student.setPic(userInfoobject.getString("pic"));
                        student.setShanchang(userInfoobject.getString("course_name"));
                        student.setSchoolname(userInfoobject.getString("student_school"));//学校名字
                        JSONObject pkrank =  new JSONObject(userInfoobject.getString("pk"));
                        student.setRank(pkrank.getString("pkrank"));
                        student.setIsUser(dataobject.getString("isUser"));//判断身份
                        pk.setStudent(student);
                    }


            } catch (Exception e) {
                Log.i("DataService", "Exception");
                e.printStackTrace();
            }


        }
        return pk;
    }
    public static ArrayList<PK_Result> pk_resultroompk(Task task){
        //房间内 获取消息
        String url = "http://api.example/v2";
        String info = HttpQuery.httpPostQuest(url, "pk_new/resultRoomPk.php", task.getTaskParam());
        Log.i("ResultActivity",",pk_resultroompk 房间获取消息=---------"+info);
        ArrayList<PK_Result> PK_ResultArrayList = new ArrayList<PK_Result>();
        if(info != null){
            try {
              JSONObject  jo= new JSONObject(info);
                String success = jo.getString("success");
                String message = jo.getString("message");
                if(success.equals("1")){
                    //成功
                    String data = jo.getString("data");
                    if(!data.equals("nodata")){
                        JSONArray jsonArray = new JSONArray(data);
                        for(int i=0;i<jsonArray.length();i++){
                            PK_Result PK_Result = new PK_Result();
                            JSONObject object = (JSONObject)jsonArray.opt(i);
                            PK_Result.setId(object.getString("id"));
                            PK_Result.setStudent_id(object.getString("student_id"));
                            PK_Result.setPksai_id(object.getString("pksai_id"));
                            PK_Result.setMingci(object.getString("mingci"));
                            PK_Result.setResult(object.getString("result"));
                            PK_ResultArrayList.add(PK_Result);
                        }

                    }
                }
            } catch (Exception e) {
                Log.i("DataService", "Exception");
                e.printStackTrace();
            }

        }else {
            Log.i("ResultActivity",",pk_resultroompk 房间获取消息info=null");
        }
        return PK_ResultArrayList;
    }
    public static String pk_endroompk(Task task){
        String url = "http://api.example/v2";
        String info = HttpQuery.httpPostQuest(url, "pk_new/endRoomPk.php", task.getTaskParam());
        Log.i("DataService", "pk_endroompk"+info);
        String data ="";
        if(info !=null){
            try {
              JSONObject object =  new JSONObject(info);
                String success = object.getString("success");
                String message = object.getString("message");
                if (success.equals("1")){
                    data = object.getString("data");

                }else {
                    data = "";
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return data;
    }
    public static ArrayList<Student> pk_p2records(Task task) {
        String url = "http://api.example/v2";
        String Tiaozhanxiti = "pk/p2records.php";
        String info = HttpQuery.httpPostQuest(url, Tiaozhanxiti, task.getTaskParam());
        Log.i("DataService", "pk_p2records" + info);
        ArrayList<Student> studentArrayList = new ArrayList<Student>();

        if(info !=null){
            try {
                JSONObject jo = new JSONObject(info);
                String success = jo.getString("success");
                String message = jo.getString("message");
                if(success.equals("1")){
                    String data = jo.getString("data");
                    JSONObject dataobject = new JSONObject(data);

                    //data 以学生id为键，每个值含 student_id、qids 和 info.skill
                    Iterator subjectkeys = dataobject.keys();
                    while (subjectkeys.hasNext()){
                        Student student =new Student();
                        String subject = (String)subjectkeys.next();
                        String subjectvalue = dataobject.getString(subject);
                        JSONObject  object = new JSONObject(subjectvalue);
                        student.setStudent_id(object.getString("student_id"));

                        student.setQids(object.getString("qids"));
                        JSONObject infoobject = new JSONObject(object.getString("info"));
                        JSONArray jsonArray1 = new JSONArray(infoobject.getString("skill"));
                        ArrayList<Skill> skillArrayList = new ArrayList<Skill>();
                        for(int j=0;j<jsonArray1.length();j++){
                            Skill skill = new Skill();
                            JSONObject  skillobject = (JSONObject) jsonArray1.opt(j);
                            skill.setId(skillobject.getString("id"));
                            skill.setName(skillobject.getString("name"));
                            skill.setPhoto(skillobject.getString("photo"));
                            skill.setDescription(skillobject.getString("description"));
                            skill.setType(skillobject.getString("type"));
                            skillArrayList.add(skill);
                        }
                        student.setSkillArrayList(skillArrayList);

                        studentArrayList.add(student);
                    }


                }

            } catch (Exception e) {
                Log.i("DataService", "Exception");
                e.printStackTrace();
            }

        }

        return studentArrayList;
    }
    //良工坊英语结束考试
    public static String liangongfang_english_endExam(Task task){
        String url = "http://api.example/v2";

        String Tiaozhanxiti = "tiaozhan/endExam.php";

        String info = HttpQuery.httpPostQuest(url, Tiaozhanxiti, task.getTaskParam());
        Log.i("DataService", "stumsg_receivemsg" + info);

        return info;
    }
    //良工坊英语 更新成绩
    public static String liangongfang_english_insert_records(Task task){
        String url = "http://api.example/v2";

        String Tiaozhanxiti = "tiaozhan/insertLiangongrecords.php";

        String info = HttpQuery.httpPostQuest(url, Tiaozhanxiti, task.getTaskParam());
        Log.i("DataService", "stumsg_receivemsg" + info);

        return info;
    }
    //良工坊 传送做过的习题
    public static ArrayList<ExerciseidAndPid> liangongfang_english_send_exercise_result_list(Task task){
        ArrayList<ExerciseidAndPid> aList = new ArrayList<ExerciseidAndPid>();

        String url = "http://api.example/v2";
        String friendbox = "huixuetang/sendExerciseResultlist.php";
        String info = HttpQuery.httpPostListQuest(url, friendbox, task.getTaskParam());
        Log.i("DataService", "stumsg_receivemsg" + info);

        if(info != null){
            try {
                JSONObject jo = new JSONObject(info);
                String result = jo.getString("result");
                JSONArray jsonArray = new JSONArray(result);
                for(int i=0;i<jsonArray.length();i++){
                    ExerciseidAndPid EP = new ExerciseidAndPid();
                    JSONObject object = (JSONObject) jsonArray.opt(i);
                    EP.setExerciseId(object.getString("exerciseId"));
                    EP.setPid(object.getString("pid"));
                    aList.add(EP);
                }
            } catch (Exception e) {
                Log.i("DataService", "Exception");
                e.printStackTrace();
            }
        }
        return aList;
    }
    //良工坊 lk 考试结束提交成绩
    public static String liangongfang_lk_endExam(Task task){
        String url = "http://api.example/v2";
        String Tiaozhanxiti = "tiaozhan/endExam.php";

        String info = HttpQuery.httpPostQuest(url, Tiaozhanxiti, task.getTaskParam());
        Log.i("DataService", "stumsg_receivemsg" + info);

        return info;
    }
    //良工坊  更新成绩
    public static String liangongfang_lk_insert_records(Task task){
        String url = "http://api.example/v2";
        String Tiaozhanxiti = "tiaozhan/insertLiangongrecords.php";
        String info = HttpQuery.httpPostQuest(url, Tiaozhanxiti, task.getTaskParam());
        Log.i("DataService", "stumsg_receivemsg" + info);

        return info;
    }
    //良工坊  传送做过的习题
    public static ArrayList<ExerciseidAndPid> liangongfang_lk_send_exercise_result_list(Task task){
        ArrayList<ExerciseidAndPid> aList = new ArrayList<ExerciseidAndPid>();

        String url = "http://api.example/v2";

        String friendbox = "huixuetang/sendExerciseResultlist.php";
        String info = HttpQuery.httpPostListQuest(url, friendbox, task.getTaskParam());
        Log.i("DataService", "stumsg_receivemsg" + info);

        if(info != null){
            try {
                JSONObject jo = new JSONObject(info);
                String result = jo.getString("result");
                JSONArray jsonArray = new JSONArray(result);
                for(int i=0;i<jsonArray.length();i++){
                    ExerciseidAndPid EP = new ExerciseidAndPid();
                    JSONObject object = (JSONObject) jsonArray.opt(i);
                    EP.setExerciseId(object.getString("exerciseId"));
                    EP.setPid(object.getString("pid"));
                    aList.add(EP);
                }
            } catch (Exception e) {
                Log.i("DataService", "Exception");
                e.printStackTrace();
            }
        }
        return aList;
    }
    //个人真实信息界面接口
    public  static UserInfo getUserRealInfo(Task task){
        String url = "http://api.example/v2";

        String friendbox = "xitong/ziliao_app.php";

        String info = HttpQuery.httpPostQuest(url, friendbox, task.getTaskParam());
        Log.i("======", "保存个人真实信息返回数据：" + info);
        UserInfo userInfo = new UserInfo();
        if (info != null) {
            try {
                JSONObject jo = new JSONObject(info);
                String success = jo.getString("success");
                String message = jo.getString("message");
                userInfo.success = success;
                userInfo.message = message;
            } catch (Exception e) {
                Log.i("DataService", "Exception");
                e.printStackTrace();
            }

        } else {
            userInfo.success = "0";
            userInfo.message = "网络异常，请检查网络";
            Log.i("======", "返回值为空");
        }
        Log.i("======", "DataService里面的success:"+userInfo.success);
        return userInfo;
    }

    //诊断效果接口
    public  static EffectInfo getZhenDuanEffectInfo(Task task){
        String url = "http://api.example/v2";

        String friendbox = Const.GET_ZHENDUAN_EFFECT;

        String info = HttpQuery.httpPostQuest(url, friendbox, task.getTaskParam());
        Log.i("======", "保存个人真实信息返回数据：" + info);
        EffectInfo effectInfo = new EffectInfo();
        if (info != null) {
            try {
                JSONObject jo = new JSONObject(info);
                String success = jo.getString("state");
                String message = jo.getString("message");
                effectInfo.success = success;
                effectInfo.message = message;
            } catch (Exception e) {
                Log.i("DataService", "Exception");
                e.printStackTrace();
            }

        } else {
            effectInfo.success = "0";
            effectInfo.message = "网络异常，请检查网络";
            Log.i("======", "返回值为空");
        }
        Log.i("======", "DataService里面的success:"+effectInfo.success);
        return effectInfo;
    }

}
