package com.my.student_for_androidphone_hyg.content.service;

import android.util.Log;
import com.my.student_for_androidphone_hyg.content.dto.EnglishSub;
import com.my.student_for_androidphone_hyg.content.dto.KnowledgeDto;
import com.my.student_for_androidphone_hyg.content.dto.ReportDto;
import com.my.student_for_androidphone_hyg.content.dto.UserInfo;
import com.my.student_for_androidphone_hyg.content.util.Const;
import com.my.student_for_androidphone_hyg.content.util.HttpQuery;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataService {
	public static String success;
	public static int zhenduanid = 0;
	public static int which=0;//which为1时取Part1报告，which为2时取Part2报告，其他值不请求
	
	public static List<KnowledgeDto> getXueBa_TiSheng(String info){
		List<KnowledgeDto> lists = new ArrayList<KnowledgeDto>();
		Log.i("======", "yiguan_startexamenTUITi"+info);
		if (info != null) {
			try {
				JSONObject jo = new JSONObject(info);
				String success = jo.getString("state");
				jo.getString("message");
				int zhenduanid = jo.getInt("zhenduanid");
				if(success.equals("1")){
					String data = jo.getString("list");
					try{
						JSONArray jsonArray = new JSONArray(data);
						for(int i =0;i<jsonArray.length();i++){
							KnowledgeDto kdto = new KnowledgeDto();
							JSONObject datajo = (JSONObject)jsonArray.opt(i);
							kdto.setTishengid(jo.getString("tishengid"));
							kdto.setTopic_html(datajo.getString("html"));
							kdto.setAnswer(datajo.getString("answer"));
							kdto.setExerciseId(datajo.getString("id"));
							kdto.setZhenduan_id(zhenduanid);
							kdto.setQuestion_type(datajo.getString("question_type"));
							kdto.setAnswer_num(datajo.getString("answer_num"));
							kdto.setCatalog_id(datajo.getString("catalog_id"));  
							kdto.setTopic_pic(datajo.getString("topic_pic"));
							kdto.setDefficulty_level(datajo.getString("difficulty_level"));
							kdto.setKnowledge_id(datajo.getString("knowledge_id")); 
							kdto.setKaochafangxiang(datajo.getString("kaochafangxiang"));
							if(datajo.getString("question_type").equals("20")){
								kdto.setCc_id(datajo.getString("cc_id"));
							}
							if(datajo.getString("question_type").equals("4")){
								int count = Integer.parseInt(datajo.getString("answer_num")) ;
								List<String> TrueAnswerList = new ArrayList<String>();
								for(int j=0;j<count;j++){
									String trueanswer = datajo.getString("answer"+(j+1)+"_content");
									TrueAnswerList.add(trueanswer); 
								}
								kdto.setBlankTrueAnswerList(TrueAnswerList);
							}
							if(datajo.getString("question_type").equals("21")
									||datajo.getString("question_type").equals("20")){
								String substring = datajo.getString("sub_question");
								JSONArray subArray = new JSONArray(substring);
								List<EnglishSub> englishSubList = new ArrayList<EnglishSub>();
								for(int j=0;j<subArray.length();j++){
									JSONObject subobject = (JSONObject)subArray.opt(j);
									EnglishSub sub = new EnglishSub();
									sub.setId(subobject.getString("id")); 
									sub.setAnswer_num(subobject.getString("answer_num"));
									sub.setAnswer(subobject.getString("answer"));
									sub.setHtml(subobject.getString("html")); 
									sub.setPid(subobject.getString("kaochafangxiang")); 
									sub.setQuestion_type(subobject.getString("question_type"));
									if(subobject.getString("question_type").equals("4")){
										int count = Integer.parseInt(subobject.getString("answer_num")) ;
										List<String> TrueAnswerList = new ArrayList<String>();
										for(int k=0;k<count;k++){
											String trueanswer = subobject.getString("answer"+(k+1)+"_content");
											TrueAnswerList.add(trueanswer);
										}
										kdto.setBlankTrueAnswerList(TrueAnswerList);
										sub.setBlankTrueAnswerList(TrueAnswerList);
									}
									englishSubList.add(sub); 
								}
								kdto.setEnglishSubList(englishSubList);
							}  
							lists.add(kdto);
						}
					}catch(Exception e){
		                Log.e("DataService", e.getMessage());
		            }
					Log.i("DataService", "Data service 获取成功");
				}
				else {
					Log.i("DataService", "Data service 获取失败");
				}
			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}					
		}else {
			Log.i("DataService", "返回值为空");
		}
		return lists;

	}
	
	public static List<KnowledgeDto> getZhiNeng_ZhiLiao(String info){
		List<KnowledgeDto> lists = new ArrayList<KnowledgeDto>();
		Log.i("======", "yiguan_startexamenTUITi"+info);
		if (info != null) {
			try {
				JSONObject jo = new JSONObject(info);
				success = jo.getString("state");
				jo.getString("message");
				int zhenduanid = jo.getInt("zhenduanid");
				if(success.equals("1")){
					String data = jo.getString("list");
					JSONObject datajo = new JSONObject(data);
						try{
							KnowledgeDto kdto = new KnowledgeDto();
							kdto.setZhiliaoid(jo.getString("zhiliaoid"));
							kdto.setTopic_html(datajo.getString("html"));
							kdto.setAnswer(datajo.getString("answer"));
							kdto.setExerciseId(datajo.getString("id"));
							kdto.setZhenduan_id(zhenduanid);
							kdto.setQuestion_type(datajo.getString("question_type"));
							kdto.setAnswer_num(datajo.getString("answer_num"));
							kdto.setCatalog_id(datajo.getString("catalog_id"));  
							kdto.setTopic_pic(datajo.getString("topic_pic"));
							kdto.setDefficulty_level(datajo.getString("difficulty_level"));
							kdto.setKnowledge_id(datajo.getString("knowledge_id")); 
							kdto.setKaochafangxiang(datajo.getString("kaochafangxiang"));
							if(datajo.getString("question_type").equals("20")){
								kdto.setCc_id(datajo.getString("cc_id"));
							}
							if(datajo.getString("question_type").equals("4")){
								int count = Integer.parseInt(datajo.getString("answer_num")) ;
								List<String> TrueAnswerList = new ArrayList<String>();
								for(int j=0;j<count;j++){
									String trueanswer = datajo.getString("answer"+(j+1)+"_content");
									TrueAnswerList.add(trueanswer); 
								}
								kdto.setBlankTrueAnswerList(TrueAnswerList);
							}
							if(datajo.getString("question_type").equals("21")
									||datajo.getString("question_type").equals("20")){
								String substring = datajo.getString("sub_question");
								JSONArray subArray = new JSONArray(substring);
								List<EnglishSub> englishSubList = new ArrayList<EnglishSub>();
								for(int j=0;j<subArray.length();j++){
									JSONObject subobject = (JSONObject)subArray.opt(j);
									EnglishSub sub = new EnglishSub();
									sub.setId(subobject.getString("id")); 
									sub.setAnswer_num(subobject.getString("answer_num"));
									sub.setAnswer(subobject.getString("answer"));
									sub.setHtml(subobject.getString("html")); 
									sub.setPid(subobject.getString("kaochafangxiang")); 
									sub.setQuestion_type(subobject.getString("question_type"));
									if(subobject.getString("question_type").equals("4")){
										int count = Integer.parseInt(subobject.getString("answer_num")) ;
										List<String> TrueAnswerList = new ArrayList<String>();
										for(int k=0;k<count;k++){
											String trueanswer = subobject.getString("answer"+(k+1)+"_content");
											TrueAnswerList.add(trueanswer);
										}
										kdto.setBlankTrueAnswerList(TrueAnswerList);
										sub.setBlankTrueAnswerList(TrueAnswerList);
									}
									englishSubList.add(sub); 
								}
								kdto.setEnglishSubList(englishSubList);
							}  
							lists.add(kdto);
						}catch(Exception e){
			                Log.e("DataService", e.getMessage());
			            }
					Log.i("DataService", "Data service 获取成功");
				}
				else {
					Log.i("DataService", "Data service 获取失败");
				}
			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}					
		}else {
			Log.i("DataService", "返回值为空");
		}
		return lists;
	}
	/**
	 * 意馆智能指导提交
	 * @param task
	 * @return
	 */
	public static ReportDto getYiGuan_ZhiNengTiJiao(Task task){
		String url = "http://api.study-server.example/app_dev01/v2";
		String method = "english/sendZhiliaoDetail.php";
		String info = HttpQuery.httpPostListQuest(url, method, task.getTaskParam());
		ReportDto rdto = new ReportDto();
		Log.i("======", "ZhiNengTiJiao"+info);
		if (info != null) {
			try {
				JSONObject jo = new JSONObject(info);
				String success = jo.getString("state");
				rdto.success = success;
				if(success.equals("1")){
					rdto.message = "获取成功";
					Log.i("DataService", "Data service 获取成功");
				}
				else {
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
	/**
	 * 意馆检测是否获得奖励
	 * @param task
	 * @return
	 */
	public static ReportDto checkGetJiangLi(Task task){
		String url = "http://api.study-server.example/app_dev01/v2";
		String method = Const.YIGUAN_YESORNO_JIANGLI;
		String info = HttpQuery.httpPostListQuest(url, method, task.getTaskParam());
		ReportDto rdto = new ReportDto();
		Log.i("yiguan_yuyanyingyong", "checkGetJiangLi info="+info);
		if (info != null) {
			try {
				JSONObject jo = new JSONObject(info);
				String success = jo.getString("list");
				String state = jo.getString("state");
				if(state.equals("1")){
					rdto.message = "获取成功";
					rdto.success = success;
					Log.i("DataService", "Data service 获取成功");
				}
				else {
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
	/**
	 * 英语应用部分总接口
	 * @param task
	 * @return
	 */
	public static List<KnowledgeDto> yiguan_yuyanyingyong(Task task){
		String url = "http://api.study-server.example/app_dev01/v2";
		String method = "english/startPart2.php";
		String info = HttpQuery.httpPostQuest2(url, method, task.getTaskParam());
		List<KnowledgeDto> kdtoList = new ArrayList<KnowledgeDto>();
		Log.i("yiguan_yuyanyingyong", "dataserver 1775 info="+info);
		if (info != null) {
			try {
				JSONObject jo = new JSONObject(info);
				success = jo.getString("state");
				zhenduanid = jo.getInt("zhenduanid");
				Log.i("yiguan_yuyanyingyong", "kdto.setZhenduan_id="+zhenduanid);
				if(success.equals("1")){
					Log.i("yiguan_yuyanyingyong", "dataserver success.equals(\"1\")info ="+info);
					String data = jo.getString("data");
					try{
						JSONObject datajo = new JSONObject(data);
						KnowledgeDto kdto = new KnowledgeDto();
						kdto.setTopic_html(datajo.getString("html"));
						kdto.setAnswer(datajo.getString("answer"));
						kdto.setExerciseId(datajo.getString("id"));
						kdto.setKnowledge_id(datajo.getString("knowledge_id")); 
						kdto.setQuestion_type(datajo.getString("question_type"));
						kdto.setAnswer_num(datajo.getString("answer_num"));
						kdto.setCatalog_id(datajo.getString("catalog_id"));  
						kdto.setTopic_pic(datajo.getString("topic_pic"));
						List<EnglishSub> englishSubList = new ArrayList<EnglishSub>();
						String substring = datajo.getString("sub_question");
						JSONArray subArray = new JSONArray(substring);
						for(int j=0;j<subArray.length();j++){
							JSONObject subobject = (JSONObject)subArray.opt(j);
							EnglishSub sub = new EnglishSub();
							sub.setId(subobject.getString("id")); 
							sub.setAnswer_num(subobject.getString("answer_num"));
							sub.setAnswer(subobject.getString("answer"));
							sub.setHtml(subobject.getString("html"));
							sub.setQuestion_type(subobject.getString("question_type"));
							sub.setDf(subobject.getString("difficulty_level")); 
							sub.setKids(subobject.getString("knowledge_id"));
							sub.setPid(subobject.getString("kaochafangxiang")); 
							if(subobject.getString("question_type").equals(Const.QUESTION_TYPE_STRING_BLANK)){
								int count = Integer.parseInt(subobject.getString("answer_num")) ;
								List<String> TrueAnswerList = new ArrayList<String>();
								for(int k=0;k<count;k++){
									String trueanswer = subobject.getString("answer"+(k+1)+"_content");
									TrueAnswerList.add(trueanswer);
								}
								sub.setBlankTrueAnswerList(TrueAnswerList);
							}
							englishSubList.add(sub); 
						}
						kdto.setEnglishSubList(englishSubList);
						kdtoList.add(kdto);
						}catch(Exception e){
			                Log.e("DataService", e.getMessage());
			            }
					
					Log.i("DataService", "Data service 获取成功");
				}
				else {
					Log.i("DataService", "Data service 获取失败");
				}
			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}					
		} else {
			Log.i("DataService", "返回值为空");
		}
		return kdtoList;
	}
	public static ReportDto yiguan_yingyongreport(Task task){
		String info = null;
		String url = "http://api.study-server.example/app_dev01/v2";
		if(which==2){
			info = HttpQuery.httpPostListQuest(url, "english/getPart2Report.php", task.getTaskParam());
		}else if(which==1){
			info = HttpQuery.httpPostListQuest(url, "english/getPart1Report.php", task.getTaskParam());
		}
		ReportDto rdto = new ReportDto();
		Log.i("yiguan_yuyanyingyong", "2153 info="+info);
		if (info != null) {
			try {
				JSONObject jo       = new JSONObject(info);
				Log.i("yiguan_yuyanyingyong", "报告获取成功 info="+info);
				String  success     = jo.getString("state");
				String  message     = jo.getString("message");
				rdto.success   = success;
				rdto.message   = message;
				if(success.equals("1")){
					rdto.setHtmlurl_js(jo.getString("htmlurlJS")); 
					rdto.setDid(jo.getString("did"));
					Log.i("DataService", "Data service 获取成功");
					Log.i("yiguan_yuyanyingyong", "报告获取成功"+"htmlurl="+rdto.getHtmlurl()
							+";did="+rdto.getDid());
				}
				else {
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
	
	public static ReportDto yiguan_tifenmiji(Task task){
		String url = "http://api.study-server.example/app_dev01/v2";
		String method = Const.YIGUAN_TIFENMIJI;
		String info = HttpQuery.httpPostListQuest(url, method, task.getTaskParam());
		ReportDto rdto = new ReportDto();
		Log.i("yiguan_yuyanyingyong", "专属提升是否可用 info="+info);
		if (info != null) {
			try {
				JSONObject jo       = new JSONObject(info);
				Log.i("yiguan_yuyanyingyong", "yiguan_tifenmiji info="+info);
				String  success     = jo.getString("state");
				String  message     = jo.getString("message");
				rdto.success   = success;
				rdto.message   = message;
				if(success.equals("1")){																
					rdto.setHtmlurl(jo.getString("zhiliaourl"));
					rdto.setDid(jo.getString("zhenduanid"));
					Log.i("yiguan_yuyanyingyong", "yiguan_tifenmiji"+"htmlurl="+rdto.getHtmlurl()
							+"诊断id="+rdto.getDid());
				}
				else {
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
	public static ReportDto yiguan_xuebazhuanshu(Task task){
		String url = "http://api.study-server.example/app_dev01/v2";
		String method = Const.YIGUAN_XUEBAZHUANSHU;
		String info = HttpQuery.httpPostListQuest(url, method, task.getTaskParam());
		ReportDto rdto = new ReportDto();
		Log.i("yiguan_yuyanyingyong", "是否可以使用学霸专属 info="+info);
		if (info != null) {
			try {
				JSONObject jo = new JSONObject(info);
				Log.i("yiguan_yuyanyingyong", "yiguan_xuebazhuanshu info="+info);
				String  success     = jo.getString("state");
				String  message     = jo.getString("message");
				rdto.success   = success;
				rdto.message   = message;
				if(success.equals("1")){
					rdto.setHtmlurl(jo.getString("tishengurl")); 
					rdto.setDid(jo.getString("zhenduanid"));
					Log.i("yiguan_yuyanyingyong", "yiguan_xuebazhuanshu="+rdto.getHtmlurl()
							+"诊断id="+rdto.getDid());
				}
				else {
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
	public static UserInfo bindNewPhone(Task task) {
		String url = "http://api.study-server.example/app_dev01/v2";
		String method="xitong/bangdingPhone.php";
		String info = HttpQuery.httpPostListQuest(url, method, task.getTaskParam());
		Log.i("======","返回值:"+info);

		UserInfo userInfo = new UserInfo();
		if (info != null) {
			try {
				JSONObject jo = new JSONObject(info);
				userInfo.success = jo.getString("state");
				userInfo.message = jo.getString("message");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} 
		return userInfo;
	}

    
}
