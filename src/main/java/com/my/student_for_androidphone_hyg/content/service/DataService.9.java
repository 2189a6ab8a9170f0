package com.my.student_for_androidphone_hyg.content.service;

import android.util.Log;

import com.my.student_for_androidphone_hyg.content.activity.HuiYiGuan.ZhishidianENActivity2;
import com.my.student_for_androidphone_hyg.content.dto.EnglishSub;
import com.my.student_for_androidphone_hyg.content.dto.KnowledgeDto;
import com.my.student_for_androidphone_hyg.content.dto.ShiFoKeYong;
import com.my.student_for_androidphone_hyg.content.util.Const;
import com.my.student_for_androidphone_hyg.content.util.HttpQuery;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that post a task's parameters to the service and turn the JSON reply into DTOs.
 * Parse errors are logged, not thrown, so callers get an empty list or a partly filled object.
 */
public class DataService {
	/**
	 * Holds the last "state" set by getTuiti_TiSheng or getTuiti_Zhiliao. It is shared by all
	 * callers, so read it right after the call that set it. getYuYanZhiShiZhenDuan reads state
	 * into a local and leaves this field as it was.
	 */
	public static String success;
	/**
	 * Set only by getTuiti_Zhiliao. getYuYanZhiShiZhenDuan stores its id in
	 * ZhishidianENActivity2.zhenduanId instead.
	 */
	public static int zhenduanid;

	//查询是否可用
	public static ShiFoKeYong getShiFouKeYong(Task task) {
		String info=HttpQuery.httpPostQuest("http://school-api.example/service/v2",Const.YIGUAN_SHIFOUKEYONG, task.getTaskParam());
		Log.i("=======", "是否可用："+ info);
		ShiFoKeYong sfky = new ShiFoKeYong();
		try {
			JSONObject jo = new JSONObject(info);
			sfky.setPart1(jo.getString("part1"));
			sfky.setPart2(jo.getString("part2"));
			sfky.setParent_id(jo.getString("parent_id"));
			Log.i("=======","是否可用 parent_id="+sfky.getParent_id());
			sfky.setNexttime(jo.getString("next_time"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sfky;

	}
	public static List<KnowledgeDto> getYuYanZhiShiZhenDuan(Task task) {
		String info;
		//发送诊断，直到有返回值
		do {
			info = HttpQuery.httpPostQuest89("http://school-api.example/service/v2", Const.YIGUAN_YUYANZHISHIZHENDUAN,task.getTaskParam());
		} while (info==null);
		List<KnowledgeDto> kdtoList = new ArrayList<KnowledgeDto>();
		Log.i("=======", "getYuYanZhiShiZhenDuan:"+ info);
		if (info != null) {
			try {
				JSONObject jo = new JSONObject(info);
				String success =jo.getString("state");
				jo.getString("message");
				// The id is read before the state check, so every reply must carry "zhenduanid",
				// even a failed one. Without it the whole reply is dropped and an empty list comes
				// back.
				String zhenduanid = jo.getString("zhenduanid");
				// Published before any question is parsed, so the activity keeps this id even when
				// parsing of the question fails later on.
				ZhishidianENActivity2.zhenduanId = zhenduanid;
				// typeEN picks the reply shape. "2" is one question under "data". "3" is one
				// question with a "sub_question" array. "1" is an array under "list", read without
				// checking state. Any other value returns an empty list.
				if (ZhishidianENActivity2.typeEN.equals("2")) {//单题，无子题
					if (success.equals("1")) {
						// getString turns a nested object into its JSON text, so "data" may be an
						// object or a string holding JSON; both parse here.
						String data = jo.getString("data");
						JSONObject data1 = new JSONObject(data);
						KnowledgeDto kdto = new KnowledgeDto();
						kdto.setTopic_html(data1.getString("html"));
						kdto.setAnswer(data1.getString("answer"));
						kdto.setExerciseId(data1.getString("id"));
						// In this branch the knowledge id comes from the top-level "kid", not from
						// "data" as in the other branches.
						kdto.setKnowledge_id(jo.getString("kid"));
						kdto.setQuestion_type(data1.getString("question_type"));
						kdto.setAnswer_num(data1.getString("answer_num"));
						kdto.setCatalog_id(data1.getString("catalog_id"));
						kdto.setTopic_pic(data1.getString("topic_pic"));
						kdto.setDefficulty_level(data1.getString("df"));
						kdto.setSuccess(success);
						//填空题：
						if (data1.getString("question_type").equals(Const.QUESTION_TYPE_STRING_BLANK)) {
							// answer_num must be an integer string. "3" reads answer1_content to
							// answer3_content, and "0" gives an empty list. A non-numeric value
							// throws, and the outer catch drops the question.
							int count = Integer.parseInt(data1.getString("answer_num"));
							List<String> AnswerList = new ArrayList<String>();
							for (int k = 0; k < count; k++) {
								String trueanswer = data1.getString("answer" + (k + 1) + "_content");
								AnswerList.add(trueanswer);
							}
							kdto.setBlankTrueAnswerList(AnswerList);
						}
						kdtoList.add(kdto);
						Log.i("======","DataService中if中的kdtoList的长度：" + kdtoList.size()+"  "+success);
					}
				}
				else if (ZhishidianENActivity2.typeEN .equals("3")){//有子题
					if (success.equals("1")) {
						List<EnglishSub> englishSubList = new ArrayList<EnglishSub>();
						String data = jo.getString("data");
						JSONObject data1 = new JSONObject(data);
						KnowledgeDto kdto = new KnowledgeDto();
						kdto.setTopic_html(data1.getString("html"));
						kdto.setAnswer(data1.getString("answer"));
						kdto.setExerciseId(data1.getString("id"));
						kdto.setKnowledge_id(data1.getString("knowledge_id"));
						kdto.setQuestion_type(data1.getString("question_type"));
						kdto.setAnswer_num(data1.getString("answer_num"));
						kdto.setCatalog_id(data1.getString("catalog_id"));
						kdto.setTopic_pic(data1.getString("topic_pic"));
						kdto.setDefficulty_level(data1.getString("df"));
						//题型为20时读取cc_id
						if(data1.getString("question_type").equals("20")){
							kdto.setCc_id(data1.getString("cc_id"));
						}
						String substring = data1.getString("sub_question");
						JSONArray subArray = new JSONArray(substring);
						for (int j = 0; j < subArray.length(); j++) {
							// opt returns Object. Every element must be a JSON object, or the cast
							// throws and the outer catch drops the question.
							JSONObject subobject = (JSONObject) subArray.opt(j);
							EnglishSub sub = new EnglishSub();
							sub.setId(subobject.getString("id"));
							sub.setAnswer_num(subobject.getString("answer_num"));
							sub.setAnswer(subobject.getString("answer"));
							sub.setHtml(subobject.getString("html"));
							// The sub-question's "kaochafangxiang" is stored through setPid.
							sub.setPid(subobject.getString("kaochafangxiang"));
							sub.setQuestion_type(subobject.getString("question_type"));

							//填空题：
							if (subobject.getString("question_type").equals(
									Const.QUESTION_TYPE_STRING_BLANK)) {
								int count = Integer.parseInt(subobject.getString("answer_num"));
								List<String> TrueAnswerList = new ArrayList<String>();
								for (int k = 0; k < count; k++) {
									String trueanswer = subobject.getString("answer" + (k + 1) + "_content");
									TrueAnswerList.add(trueanswer);
								}
								sub.setBlankTrueAnswerList(TrueAnswerList);
							}
							englishSubList.add(sub);
						}
						kdto.setEnglishSubList(englishSubList);
						kdtoList.add(kdto);
					}
				}
				else if (ZhishidianENActivity2.typeEN .equals("1")){//题目列表，无子题
					String data = jo.getString("list");
					JSONArray datajoarray = new JSONArray(data);
					// A failing item ends the loop but keeps the items before it. For example, if
					// the third of five fails, two are returned.
					try {
						for (int i = 0; i < datajoarray.length(); i++) {
							JSONObject datajo = (JSONObject) datajoarray.opt(i);
							KnowledgeDto kdto = new KnowledgeDto();
							kdto.setTopic_html(datajo.getString("html"));
							kdto.setAnswer(datajo.getString("answer"));
							kdto.setExerciseId(datajo.getString("id"));
							kdto.setKnowledge_id(datajo.getString("knowledge_id"));
							kdto.setDefficulty_level(datajo.getString("difficulty_level"));
							kdto.setKaochafangxiang(datajo.getString("kaochafangxiang"));

							kdto.setQuestion_type(datajo.getString("question_type"));
							kdto.setAnswer_num(datajo.getString("answer_num"));
							kdto.setCatalog_id(datajo.getString("catalog_id"));
							kdto.setTopic_pic(datajo.getString("topic_pic"));

							//填空题：
							if (datajo.getString("question_type").equals(
									Const.QUESTION_TYPE_STRING_BLANK)) {
								int count = Integer.parseInt(datajo.getString("answer_num"));
								List<String> AnswerList = new ArrayList<String>();
								for (int k = 0; k < count; k++) {
									String trueanswer = datajo.getString("answer" + (k + 1) + "_content");
									AnswerList.add(trueanswer);
								}
								kdto.setBlankTrueAnswerList(AnswerList);
							}
							kdtoList.add(kdto);
						}
					} catch (Exception e) {
						Log.e("DataService", e.getMessage());
					}
					Log.i("DataService", "Data service 获取成功");
				}
			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}
		} else {
			Log.i("DataService", "返回值为空");
		}
		Log.i("======","DataService中的kdtoList的长度：" + kdtoList.size());
		return kdtoList;
	}
	//英文练习结果发送给后台
	public static KnowledgeDto getYiGuan_SendExerciseResultList(Task task) {
		String info = HttpQuery.httpPostListQuest("http://school-api.example/service/v2","english/sendZhenduanDetail.php", task.getTaskParam());
		KnowledgeDto kdto = new KnowledgeDto();
		Log.i("=====", "yiguan_sendXiangXiresultlist:" + info);
		if (info != null) {
			try {
				// "1" here means only that a non-null reply came back; the reply body is not
				// inspected.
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
	//英文练习结果发送给后台
	public static KnowledgeDto yiguan_sendENexerciseresultlist(Task task) {
		String info = HttpQuery.httpPostListQuest("http://school-api.example/service/v2", "english/sendExerciseResultlist.php", task.getTaskParam());
		KnowledgeDto kdto = new KnowledgeDto();
		Log.i("======", "yiguan_sendENexerciseresultlist:" + info);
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

	public static List<KnowledgeDto> yiguan_tuiti(Task task) {
		// The constant comes first so a null tag falls to the else branch instead of throwing. The
		// tag chooses both the endpoint and the parser.
		if ("270".equals(Const.NEWENGLISHTAG)) {
			String info = HttpQuery.httpPostQuest("http://school-api.example/service/v2",
					Const.YIGUAN_XUEBA_GETTISHENG, task.getTaskParam());
			return getTuiti_TiSheng(info);
		} else {
			String info = HttpQuery.httpPostQuest("http://school-api.example/service/v2",
					Const.YIGUAN_ZHINENGTUITI, task.getTaskParam());
			return getTuiti_Zhiliao(info);
		}

	}
	public static List<KnowledgeDto> getTuiti_TiSheng(String info) {
		List<KnowledgeDto> kdtoList = new ArrayList<KnowledgeDto>();
		Log.i("yiguan_yuyanyingyong", "getJsonTuiti1 info=" + info);
		if (info != null) {
			try {
				JSONObject jo = new JSONObject(info);
				success = jo.getString("state");
				if (success.equals("1")) {
					try {
						String list = jo.getString("list");
						JSONArray jsonArray = new JSONArray(list);
						for (int i = 0; i < jsonArray.length(); i++) {
							KnowledgeDto kdto = new KnowledgeDto();
							JSONObject datajo = (JSONObject) jsonArray.opt(i);
							// The same top-level tishengid is copied onto every item in the list.
							kdto.setTishengid(jo.getString("tishengid"));
							kdto.setTopic_html(datajo.getString("html"));
							kdto.setAnswer(datajo.getString("answer"));
							kdto.setExerciseId(datajo.getString("id"));
							kdto.setKnowledge_id(datajo.getString("knowledge_id"));
							kdto.setQuestion_type(datajo.getString("question_type"));
							kdto.setAnswer_num(datajo.getString("answer_num"));
							kdto.setCatalog_id(datajo.getString("catalog_id"));
							kdto.setTopic_pic(datajo.getString("topic_pic"));
							//子题解析
							List<EnglishSub> englishSubList = new ArrayList<EnglishSub>();
							String substring = datajo.getString("sub_question");
							JSONArray subArray = new JSONArray(substring);
							for (int j = 0; j < subArray.length(); j++) {
								JSONObject subobject = (JSONObject) subArray.opt(j);
								EnglishSub sub = new EnglishSub();
								sub.setId(subobject.getString("id"));
								sub.setAnswer_num(subobject.getString("answer_num"));
								sub.setAnswer(subobject.getString("answer"));
								sub.setHtml(subobject.getString("html"));
								sub.setQuestion_type(subobject.getString("question_type"));
								sub.setDf(subobject.getString("difficulty_level"));
								sub.setKids(subobject.getString("knowledge_id"));
								sub.setPid(subobject.getString("kaochafangxiang"));
								//填空题：
								if (subobject.getString("question_type").equals(
										Const.QUESTION_TYPE_STRING_BLANK)) {
									int count = Integer.parseInt(subobject.getString("answer_num"));
									List<String> TrueAnswerList = new ArrayList<String>();
									for (int k = 0; k < count; k++) {
										String trueanswer = subobject.getString("answer" + (k + 1) + "_content");
										TrueAnswerList.add(trueanswer);
									}
									sub.setBlankTrueAnswerList(TrueAnswerList);
								}
								englishSubList.add(sub);
							}
							kdto.setEnglishSubList(englishSubList);
							kdtoList.add(kdto);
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
		return kdtoList;
	}

	public static List<KnowledgeDto> getTuiti_Zhiliao(String info) {
		List<KnowledgeDto> kdtoList = new ArrayList<KnowledgeDto>();
		Log.i("yiguan_yuyanyingyong", "getJsonTuiti2 info=" + info);
		if (info != null) {
			try {
				JSONObject jo = new JSONObject(info);
				success = jo.getString("state");
				 // Read before the state check. getInt also takes a numeric string such as "12".
				 // If the key is absent or not numeric, the whole reply is dropped and the static
				 // field keeps its earlier value, although success has already been overwritten.
				 zhenduanid=jo.getInt("zhenduanid");
				if (success.equals("1")) {
					String data = jo.getString("list");
					try {
						// Here "list" is a single object, not an array, so at most one item is
						// returned.
						JSONObject datajo = new JSONObject(data);
						KnowledgeDto kdto = new KnowledgeDto();
						kdto.setZhiliaoid(jo.getString("zhiliaoid"));
						kdto.setTopic_html(datajo.getString("html"));
						kdto.setAnswer(datajo.getString("answer"));
						kdto.setExerciseId(datajo.getString("id"));
						kdto.setKnowledge_id(datajo.getString("knowledge_id"));
						kdto.setQuestion_type(datajo.getString("question_type"));
						kdto.setAnswer_num(datajo.getString("answer_num"));
						kdto.setCatalog_id(datajo.getString("catalog_id"));
						kdto.setTopic_pic(datajo.getString("topic_pic"));
						//子题解析
						List<EnglishSub> englishSubList = new ArrayList<EnglishSub>();
						String substring = datajo.getString("sub_question");
						JSONArray subArray = new JSONArray(substring);
						for (int j = 0; j < subArray.length(); j++) {
							JSONObject subobject = (JSONObject) subArray.opt(j);
							EnglishSub sub = new EnglishSub();
							sub.setId(subobject.getString("id"));
							sub.setAnswer_num(subobject.getString("answer_num"));
							sub.setAnswer(subobject.getString("answer"));
							sub.setHtml(subobject.getString("html"));
							sub.setQuestion_type(subobject.getString("question_type"));
							sub.setDf(subobject.getString("difficulty_level"));
							sub.setKids(subobject.getString("knowledge_id"));
							sub.setPid(subobject.getString("kaochafangxiang"));

							//填空题：
							if (subobject.getString("question_type").equals(
									Const.QUESTION_TYPE_STRING_BLANK)) {
								int count = Integer.parseInt(subobject.getString("answer_num"));
								List<String> TrueAnswerList = new ArrayList<String>();
								for (int k = 0; k < count; k++) {
									String trueanswer = subobject.getString("answer" + (k + 1) + "_content");
									TrueAnswerList.add(trueanswer);
								}
								sub.setBlankTrueAnswerList(TrueAnswerList);
							}
							englishSubList.add(sub);
						}
						kdto.setEnglishSubList(englishSubList);
						kdtoList.add(kdto);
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
		return kdtoList;
	}

	/**
	 * Uses the same tag switch as yiguan_tuiti. Each branch repeats its POST until the reply is
	 * non-null.
	 */
	public static List<KnowledgeDto> getYiGuan_StartZhiLiao(Task task) {
		String info;
		List<KnowledgeDto> kdtoList;
		if ("270".equals(Const.NEWENGLISHTAG)){
			do {
				info = HttpQuery.httpPostQuest("http://school-api.example/service/v2",
						Const.YIGUAN_XUEBA_GETTISHENG, task.getTaskParam());
			} while (info == null);
			kdtoList =getXueBa_TiSheng(info);
		}else {

			do {
				info = HttpQuery.httpPostQuest("http://school-api.example/service/v2",
						"english/startZhiliao.php", task.getTaskParam());
			} while (info == null);
			kdtoList = getZhiNeng_ZhiLiao(info);
		}
		return kdtoList;
	}
	

}
