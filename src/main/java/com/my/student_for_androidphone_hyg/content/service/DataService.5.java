package com.my.student_for_androidphone_hyg.content.service;

import android.util.Log;
import com.my.student_for_androidphone_hyg.content.dto.KnowledgeDto;
import com.my.student_for_androidphone_hyg.content.dto.ReportDto;
import com.my.student_for_androidphone_hyg.content.util.HttpQuery;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据接口服务类
 */
public class DataService {
	public static String success;

	
	/**
	 * 易棺获取练习
	 */
	public static KnowledgeDto yiguan_startexamrewu1(Task task) {

		String info = HttpQuery.httpPostQuest("http://api.example/v2",
				"yiguan/startExamRewu1.php", task.getTaskParam());
		KnowledgeDto kdto = new KnowledgeDto();
		if (info != null) {
			try {
				JSONObject jo = new JSONObject(info);
				String success = jo.getString("state");
				String message = jo.getString("message");
				// Success and message are stored before any other key is read. Any later exception
				// still returns them, and the dto reports the server's state.
				kdto.setSuccess(success);
				kdto.setMessage(message);
				// The org.json getString call turns numbers into strings, so a state of 1 or "1"
				// both pass this check.
				if (success.equals("1")) {
					String data = jo.getString("data");
					// The df key is required as well. If it is absent, the outer catch skips all
					// exercise fields, but success and message were already set.
					String df=jo.getString("df");
					JSONObject datajo=new JSONObject(data);
					// Inside this try a missing key stops the copying midway, so the dto keeps
					// success "1" with only the fields set so far. The success log below still
					// runs.
					try{
						kdto.setExerciseId(datajo.getString("id"));
						// An id of "0" is still a success reply, but it carries only lastQid and
						// examCode and no question. Callers can tell the two cases apart by the
						// exercise id.
						if(!datajo.getString("id").equals("0")){
						kdto.setTopic_html(datajo.getString("html"));
						kdto.setAnswer(datajo.getString("answer")); 
						kdto.setNextDf(df);
						kdto.setLastQid(datajo.getString("lastQid"));
						kdto.setExamCode(datajo.getString("examCode"));
						kdto.setQuestion_type(datajo.getString("question_type"));
						kdto.setAnswer_num(datajo.getString("answer_num"));
						// 填空题：按 answer1_content ... answerN_content 收集正确答案
						if(datajo.getString("question_type").equals("4")){
							// For answer_num "3" this reads answer1_content, answer2_content and
							// answer3_content in that order. A count of 0 or below gives an empty
							// list. A non-numeric value throws and is caught by the inner catch.
							int count=Integer.parseInt(datajo.getString("answer_num"));
							List<String> TrueAnswerList=new ArrayList<String>();
							for(int i=0;i<count;i++){
								String trueanswer=datajo.getString("answer"+(i+1)+"_content");
								TrueAnswerList.add(trueanswer);
							}
							kdto.setBlankTrueAnswerList(TrueAnswerList);	
						}

						}else if(datajo.getString("id").equals("0")){
							kdto.setLastQid(datajo.getString("lastQid"));
							kdto.setExamCode(datajo.getString("examCode"));
						}
					
					}catch(Exception e){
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
			// A null response is reported as state "0" with a fixed message, the same shape as a
			// server-side failure.
			kdto.setSuccess("0");
			kdto.setMessage("信息获取失败");
			Log.i("DataService", "返回值为空");
		}

		return kdto;
	}
	
	
	/**
	 * 易棺做题报告
	 */
	public static ReportDto yiguan_getreport2(Task task) {

		String info = HttpQuery.httpPostQuest("http://api.example/v2",
				"yiguan/getReport2.php", task.getTaskParam());
		ReportDto rdto = new ReportDto();
		
		// The full raw response is written to the info log on every call.
		Log.i("DataService", "yiguan_getreport2"+info);
		
		if (info != null) {
			try {
				JSONObject jo = new JSONObject(info);
				String success = jo.getString("state");
				String message = jo.getString("message");
				rdto.success=success;
				rdto.message=message;
				if (success.equals("1")) {
					rdto.setHtmlurl(jo.getString("htmlurl"));
					// A successful answering report must include htmlurl and level. If either is
					// missing, the catch leaves success set with no URL.
					rdto.setLevel(jo.getString("level"));
					

					Log.i("DataService", "Data service 获取成功");
				} else {

					Log.i("DataService", "Data service 获取失败");
				}
			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}
		} else {
			rdto.success="0";
			rdto.message="信息获取失败";
			Log.i("DataService", "返回值为空");
		}

		return rdto;
	}
	
	/**
	 * 易棺练习报告
	 */
	public static ReportDto yiguan_getreport3(Task task) {

		// The report, level-pass and end-practice calls use httpPostListQuest, while the other
		// calls use httpPostQuest.
		String info = HttpQuery.httpPostListQuest("http://api.example/v2",
				"yiguan/getReport3_new.php", task.getTaskParam());
		ReportDto rdto = new ReportDto();
		
		Log.i("DataService", "yiguan_getreport3"+info);
		
		if (info != null) {
			try {
				JSONObject jo = new JSONObject(info);
				String success = jo.getString("state");
				String message = jo.getString("message");
				rdto.success=success;
				rdto.message=message;
				if (success.equals("1")) {
					rdto.setHtmlurl(jo.getString("htmlurl"));
					// A successful practice report must include both htmlurl and did. If either is
					// missing, the catch leaves success set with no URL.
					rdto.setDid(jo.getString("did"));
					
					Log.i("DataService", "Data service 获取成功");
				} else {

					Log.i("DataService", "Data service 获取失败");
				}
			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}
		} else {
			rdto.success="0";
			rdto.message="信息获取失败";
			Log.i("DataService", "返回值为空");
		}

		return rdto;
	}
	
	
	/**
	 * 易棺过关报告
	 */
	public static ReportDto yiguan_endexamrenwuen_new(Task task) {

		String info = HttpQuery.httpPostListQuest("http://api.example/v2",
				"yiguan/endExamRenwuEN_new.php", task.getTaskParam());
		ReportDto rdto = new ReportDto();
		
		Log.i("DataService", "yiguan_getreport3"+info);
		
		if (info != null) {
			try {
				JSONObject jo = new JSONObject(info);
				String success = jo.getString("state");
				String message = jo.getString("message");
				rdto.success=success;
				rdto.message=message;
				if (success.equals("1")) {
					rdto.setHtmlurl(jo.getString("htmlurl"));
					rdto.setDid(jo.getString("did"));
					
					Log.i("DataService", "Data service 获取成功");
				} else {

					Log.i("DataService", "Data service 获取失败");
				}
			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}
		} else {
			rdto.success="0";
			rdto.message="信息获取失败";
			Log.i("DataService", "返回值为空");
		}

		return rdto;
	}
	
	
	/**
	 * 易棺是否需要进度测试
	 */
	public static ReportDto yiguan_ygcheck(Task task) {

		String info = HttpQuery.httpPostQuest("http://api.example/v2",
				"yiguan/ygCheck.php", task.getTaskParam());
		ReportDto rdto = new ReportDto();
		
		Log.i("DataService", "yiguan_getreport3"+info);
		
		if (info != null) {
			try {
				JSONObject jo = new JSONObject(info);
				String success = jo.getString("state");
				String message = jo.getString("message");
				rdto.success=success;
				rdto.message=message;
				if (success.equals("1")) {
					// The four flags t1, t2, t5 and t6 must all be present. If one is missing, the
					// ones before it stay set and the rest stay unset.
					rdto.setT1(jo.getString("t1"));
					rdto.setT2(jo.getString("t2"));
					rdto.setT5(jo.getString("t5"));
					rdto.setT6(jo.getString("t6"));
					
					Log.i("DataService", "Data service 获取成功");
				} else {

					Log.i("DataService", "Data service 获取失败");
				}
			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}
		} else {
			rdto.success="0";
			rdto.message="信息获取失败";
			Log.i("DataService", "返回值为空");
		}

		return rdto;
	}
	
	/**
	 * 易棺做题结束
	 */
	public static ReportDto yiguan_setlasttrue2(Task task) {

		String info = HttpQuery.httpPostListQuest("http://api.example/v2",
				"yiguan/setLasttrue2.php", task.getTaskParam());
		ReportDto rdto = new ReportDto();
		
		Log.i("DataService", "yiguan_getreport2"+info);
		
		if (info != null) {
			try {
				JSONObject jo = new JSONObject(info);
				String success = jo.getString("state");
				// These end-of-session calls read only "state". A message is set only on success,
				// so on failure it keeps whatever the new dto holds.
				rdto.success=success;
				
				if (success.equals("1")) {
					rdto.message="获取成功";
					Log.i("DataService", "Data service 获取成功");
				} else {

					Log.i("DataService", "Data service 获取失败");
				}
			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}
		} else {
			rdto.success="0";
			rdto.message="信息获取失败";
			Log.i("DataService", "返回值为空");
		}

		return rdto;
	}
	
	
	/**
	 * 易棺练习结束
	 */
	public static ReportDto yiguan_setlasttrue3(Task task) {

		String info = HttpQuery.httpPostListQuest("http://api.example/v2",
				"yiguan/setLasttrue3.php", task.getTaskParam());
		ReportDto rdto = new ReportDto();
		
		Log.i("DataService", "yiguan_getreport3"+info);
		
		if (info != null) {
			try {
				JSONObject jo = new JSONObject(info);
				String success = jo.getString("state");
				rdto.success=success;
				if (success.equals("1")) {
					rdto.message="获取成功";
					Log.i("DataService", "Data service 获取成功");
				} else {

					Log.i("DataService", "Data service 获取失败");
				}
			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}
		} else {
			rdto.success="0";
			rdto.message="信息获取失败";
			Log.i("DataService", "返回值为空");
		}

		return rdto;
	}
	
	/**
	 * 上报知识点到治疗的行为
	 */
	public static ReportDto xingwei_zhishidian_zhiliao(Task task) {

		// This method posts through httpPostQuest2, while xingwei_kaodian_zhiliao posts to the
		// same path through httpPostQuest and reads "state".
		String info = HttpQuery.httpPostQuest2("http://api.example/v2",
				"xitong/xingwei.php", task.getTaskParam());
		ReportDto rdto = new ReportDto();
		// The log line starts with the xname entry from the task parameters, which tells apart the
		// several behaviours posted to this path.
		Log.i("DataService", task.getTaskParam().get("xname")+" yiguan_getreport3:"+info);
		
		if (info != null) {
			try {
				JSONObject jo = new JSONObject(info);
				// This reply reports its outcome under "success", not "state". The message is
				// copied only when it equals "1".
				String success = jo.getString("success");
				String message = jo.getString("message");
				rdto.success=success;
				if (success.equals("1")) {
					rdto.message=message;
					Log.i("DataService", "Data service 获取成功");
				} else {

					Log.i("DataService", "Data service 获取失败");
				}
			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}
		} else {
			rdto.success="0";
			rdto.message="信息获取失败";
			Log.i("DataService", "返回值为空");
		}

		return rdto;
	}
	
	/**
	 * 易棺考点到治疗页面
	 */
	public static ReportDto xingwei_kaodian_zhiliao(Task task) {

		String info = HttpQuery.httpPostQuest("http://api.example/v2",
				"xitong/xingwei.php", task.getTaskParam());
		ReportDto rdto = new ReportDto();
		Log.i("DataService", "yiguan_getreport3"+info);
		
		if (info != null) {
			try {
				JSONObject jo = new JSONObject(info);
				String success = jo.getString("state");
				rdto.success=success;
				if (success.equals("1")) {
					rdto.message="获取成功";
					Log.i("DataService", "Data service 获取成功");
				} else {

					Log.i("DataService", "Data service 获取失败");
				}
			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}
		} else {
			rdto.success="0";
			rdto.message="信息获取失败";
			Log.i("DataService", "返回值为空");
		}

		return rdto;
	}
	
	/**
	 * 修改更新领取奖励状态
	 */
	public static ReportDto yiguan_setjiangli(Task task) {

		String info = HttpQuery.httpPostQuest("http://api.example/v2",
				"yiguan/setJiangli.php", task.getTaskParam());
		ReportDto rdto = new ReportDto();
		Log.i("DataService", "yiguan_getreport3"+info);
		
		if (info != null) {
			try {
				JSONObject jo = new JSONObject(info);
				// The claim result is read from the "list" key. Any value other than "1" is shown
				// as already claimed.
				String success = jo.getString("list");
				rdto.success=success;
				if (success.equals("1")) {
					rdto.message="获取成功";
					Log.i("DataService", "Data service 获取成功");
				} else {
					rdto.message="已经领取过了";
					Log.i("DataService", "Data service 获取失败");
				}
			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}
		} else {
			rdto.success="0";
			rdto.message="信息获取失败";
			Log.i("DataService", "返回值为空");
		}

		return rdto;
	}
	
	/**
	 * 讯息中心修改讯息状态
	 */
	public static ReportDto changemessagestatus(Task task) {

		String info = HttpQuery.httpPostQuest("http://api.example/v2",
				"messages/changeMessageStatus.php", task.getTaskParam());
		ReportDto rdto = new ReportDto();
		Log.i("DataService", "yiguan_getreport3"+info);
		
		
		// The response is only logged, so the caller gets a dto that this method never filled.
		return rdto;
	}
	
	/**
	 * 移除讯息
	 */
	public static ReportDto messages_delmsg(Task task) {

		String info = HttpQuery.httpPostQuest("http://api.example/v2",
				"messages/delMsg.php", task.getTaskParam());
		ReportDto rdto = new ReportDto();
		Log.i("DataService", "yiguan_getreport3"+info);
		
		
		// As with changemessagestatus, the reply is logged and not parsed.
		return rdto;
	}
	/**
	 * 返回消息数量
	 */
	public static ReportDto messages_updatenews(Task task) {

		String info = HttpQuery.httpPostQuest("http://api.example/v2",
				"messages/updateNews.php", task.getTaskParam());
		ReportDto rdto = new ReportDto();
		Log.i("======", "主页返回消息数量"+info);
		if (info != null) {
			try {
				JSONObject jsonObject=new JSONObject(info);
				String success=jsonObject.getString("success");
				String message=jsonObject.getString("message");
				// The unread count and state2 are only read on success. Success and message are
				// set after them, so a missing weiduCount leaves both unset.
				if(success.equals("1")){
					rdto.setWeiduCount(jsonObject.getString("weiduCount"));
					rdto.setState(jsonObject.getString("state2"));
				}	

				rdto.success=success;
				rdto.message=message;
					
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			rdto.success="0";
			rdto.message="信息获取失败";
			Log.i("DataService", "返回值为空");
		}

		return rdto;
	}
	
	/**
	 * 家长端获取学生
	 */
	public static ReportDto jiazhangduan_getstudent(Task task) {

		String info = HttpQuery.httpPostQuest("http://api.example/v2",
				"jiazhangduan/getStudent.php", task.getTaskParam());
		ReportDto rdto = new ReportDto();
		Log.i("DataService", "yiguan_getreport3"+info);
		
		if (info != null) {
			try {
				JSONObject jo = new JSONObject(info);
				String success = jo.getString("success");
				String message = jo.getString("message");
				rdto.success=success;
				// Both branches copy the server message, so the caller can show it whether the
				// call succeeded or not.
				if (success.equals("1")) {
					rdto.message=message;
					Log.i("DataService", "Data service 获取成功");
				} else {
					rdto.message=message;
					Log.i("DataService", "Data service 获取失败");
				}
			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}
		} else {
			rdto.success="0";
			rdto.message="信息获取失败";
			Log.i("DataService", "返回值为空");
		}

		return rdto;
	}
	
	/**
	 * 发送讯息至家长
	 */
	public static ReportDto messages_messagesendtopar(Task task) {

		String info = HttpQuery.httpPostQuest("http://api.example/v2",
				"messages/messagesendtoPar.php", task.getTaskParam());
		ReportDto rdto = new ReportDto();
		Log.i("DataService", "yiguan_getreport3"+info);
		
		if (info != null) {
			try {
				JSONObject jo = new JSONObject(info);
				String success = jo.getString("success");
				String message = jo.getString("message");
				rdto.success=success;
				if (success.equals("1")) {
					rdto.message=message;
					Log.i("DataService", "Data service 获取成功");
				} else {
					rdto.message=message;
					Log.i("DataService", "Data service 获取失败");
				}
			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}
		} else {
			rdto.success="0";
			rdto.message="信息获取失败";
			Log.i("DataService", "返回值为空");
		}

		return rdto;
	}
	
	

	/**
	 * 易棺知识点治疗
	 */
	public static KnowledgeDto yiguan_treatment_zhiliao(Task task) {

		String info = HttpQuery.httpPostQuest("http://api.example/v2",
				"yiguan/treatment_zhiliao.php", task.getTaskParam());
		KnowledgeDto kdto = new KnowledgeDto();
		Log.i("DataService", "yiguan_getreport1"+info);
		if (info != null) {
			try {
				JSONObject jo = new JSONObject(info);
				String success = jo.getString("state");
				String message = jo.getString("message");
				kdto.setSuccess(success);
				kdto.setMessage(message);
				if (success.equals("1")) {
					String data = jo.getString("list");
					JSONObject dataobject = new JSONObject(data);
					// The list object holds the question under key "0". Knowledge name, symptom
					// and current are read from the list object itself, not from that entry.
					String tmp = dataobject.getString("0");
					JSONObject tmpobject = new JSONObject(tmp);
			
							kdto.setTopic_html(tmpobject.getString("html"));
							kdto.setKnowledge_id(tmpobject
									.getString("knowledge_id"));
							kdto.setKnowledge_name(dataobject
									.getString("knowledge_name"));
							kdto.setSymptom(dataobject.getString("symptom"));
							kdto.setCurrent(dataobject.getString("current"));
							kdto.setCourse_id(tmpobject
									.getString("course_id"));
							String answerhtmllist = tmpobject
									.getString("analysis");
							// The analysis field is a JSON array in string form, and only the html
							// of its first element is kept. An empty array makes opt(0) null, so
							// the outer catch runs after the earlier setters have already filled
							// the dto.
							JSONArray array = new JSONArray(answerhtmllist);
							JSONObject anshtmlobject = (JSONObject) array
									.opt(0);
							kdto.setAnswer_html(anshtmlobject
									.getString("html"));
				
							Log.i("DataService", "Data service 获取成功");

				} else {
					kdto.setSuccess(success);
					kdto.setMessage(message);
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



}
