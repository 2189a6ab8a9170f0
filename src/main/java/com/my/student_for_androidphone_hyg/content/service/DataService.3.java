package com.my.student_for_androidphone_hyg.content.service;

import android.util.Log;
import com.my.student_for_androidphone_hyg.content.dto.CharpterData;
import com.my.student_for_androidphone_hyg.content.dto.EnglishSub;
import com.my.student_for_androidphone_hyg.content.dto.KnowledgeDto;
import com.my.student_for_androidphone_hyg.content.dto.KnowledgeDtos;
import com.my.student_for_androidphone_hyg.content.dto.ReportDto;
import com.my.student_for_androidphone_hyg.content.util.CharpterSection;
import com.my.student_for_androidphone_hyg.content.util.CharpterSectionOrder;
import com.my.student_for_androidphone_hyg.content.util.ConfigCacheUtil;
import com.my.student_for_androidphone_hyg.content.util.Const;
import com.my.student_for_androidphone_hyg.content.util.Constants;
import com.my.student_for_androidphone_hyg.content.util.HttpQuery;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataService {

    public static String success;

	/**
	 * 取得练功房章节目录
	 * 
	 * @param tk
	 *            接受前传进来的Task，已封装好要传送到服务器中url后面的参数
	 * @return 章节目录列表
	 */
	public static List<CharpterData> liangongfang_getchapters(Task tk) {
		String message = new String();
		List<CharpterData> list = null;
		String info = null;
		String result=ConfigCacheUtil.getUrlCache(Constants.LIANGONGFANG_CHARPTERS + tk.getTaskParam().get("courseID").toString(), ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_ML);
		if (result != null) {
			info = result;
		} else {
			info = HttpQuery.httpPostQuest("http://service.example/v2", "tiaozhan/getChapters.php", tk.getTaskParam());
		      Log.i("==========","练功房获取章节目录返回数据："+info);
		}
		if (info != null) {
			info = info.replace("&", "&amp;");
			try {
				JSONObject jo = new JSONObject(info);
				String success = jo.getString("tree");
				Log.i("==========","练功房获取章节目录返回数据jo："+jo);
				if (!success.equals("")) {
					try {
						list = new ArrayList<CharpterData>();
						InputStream in = new ByteArrayInputStream(success.getBytes("UTF-8"));
						CharpterSectionOrder zhiShiDianChapterParser = new CharpterSectionOrder();
						list = zhiShiDianChapterParser.parse(in);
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
		if (result == null) {
			ConfigCacheUtil.setUrlCache(info, Constants.HUIYIGUAN_ZHISHIDIAN + tk.getTaskParam().get("courseID").toString());
		}
		return list;
	}

	/**
	 * 取得考点章节目录
	 * 
	 * @param tk
	 *            接受前传进来的Task，已封装好要传送到服务器中url后面的参数
	 * @return 章节目录列表
	 */
	public static List<CharpterData> yiguan_getchapters2(Task tk) {
		String message = new String();
		List<CharpterData> list = null;
		String info = null;
		String result=ConfigCacheUtil.getUrlCache(Constants.HUIYIGUAN_KAODIAN + tk.getTaskParam().get("courseID").toString(), ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_ML);
		if (result != null) {
			info = result;
		} else {
			if (Const.CURRENT_SOURCE == Const.SOURCE_ENGLISH) {
				info = HttpQuery.httpPostQuest("http://service.example/v2", "english/getChapter.php", tk.getTaskParam());
			} else {
				info = HttpQuery.httpPostQuest("http://service.example/v2", "public/getChapter.php", tk.getTaskParam());
			}
			Log.i("DataService", "yiguan_getchapters1" + info);
		}
		if (info != null) {
			info = info.replace("&", "&amp;");
			try {
				JSONObject jo = new JSONObject(info);
				String success = jo.getString("tree");

				Log.i("welcom>>>", "HuiYIGUAN_info=" + info);

				Log.i("welcom>>>", "HuiYIGUAN_jo=" + jo);

				Log.i("welcom>>>", "HuiYIGUAN_list=" + success);

				if (!success.equals("")) {
					try {
						list = new ArrayList<CharpterData>();
						InputStream in = new ByteArrayInputStream(success.getBytes("UTF-8"));
						CharpterSection zhiShiDianChapterParser = new CharpterSection();
						list = zhiShiDianChapterParser.parse(in);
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
			if (result == null) {
				ConfigCacheUtil.setUrlCache(info, Constants.HUIYIGUAN_KAODIAN + tk.getTaskParam().get("courseID").toString());
			}
			Log.i("DataService", "返回值为空");
		}
		return list;
	}
	/**
	 * 取得考点章节目录(国子监强化测试专用）
	 * 
	 * @param tk
	 *            接受前传进来的Task，已封装好要传送到服务器中url后面的参数
	 * @return 章节目录列表
	 */
	public static List<CharpterData> guozijian_yiguan_getchapters2(Task tk) {
		String message = new String();
		List<CharpterData> list = null;
		String info = null;
		String result=ConfigCacheUtil.getUrlCache(Constants.HUIYIGUAN_KAODIAN + tk.getTaskParam().get("courseID").toString(), ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_ML);
		if (result != null) {
			info = result;
		} else {
			if (Const.CURRENT_SOURCE == Const.SOURCE_ENGLISH) {
				info = HttpQuery.httpPostQuest("http://service.example/v2", "yiguan/getChapters1.php", tk.getTaskParam());
			} else {
				info = HttpQuery.httpPostQuest("http://service.example/v2", "public/getChapter.php", tk.getTaskParam());
			}
			Log.i("DataService", "yiguan_getchapters1" + info);
		}
		if (info != null) {
			info = info.replace("&", "&amp;");
			try {
				JSONObject jo = new JSONObject(info);
				String success = jo.getString("tree");

				if (!success.equals("")) {
					try {
						list = new ArrayList<CharpterData>();
						InputStream in = new ByteArrayInputStream(success.getBytes("UTF-8"));
						CharpterSection zhiShiDianChapterParser = new CharpterSection();
						list = zhiShiDianChapterParser.parse(in);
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
			if (result == null) {
				ConfigCacheUtil.setUrlCache(info, Constants.HUIYIGUAN_KAODIAN + tk.getTaskParam().get("courseID").toString());
			}
			Log.i("DataService", "返回值为空");
		}
		return list;
	}
	/**
	 * 章节练功房发送习题回答列表
	 * 
	 * @param tk
	 *            接受前传进来的Task，已封装好要传送到服务器中url后面的参数
	 * @return 含状态和消息的结果
	 */
	public static KnowledgeDtos sendexerciseresultlist(Task tk) {
		String info = null;
		info = HttpQuery.httpPostListQuest("http://service.example/v2", "english/sendExerciseResultlist.php", tk.getTaskParam());
		KnowledgeDtos kdto = new KnowledgeDtos();

		Log.i("DataService", "liangongfang_sendexerciseresultlist" + info);

		if (info != null) {
			try {
				kdto.setState(1);
				kdto.setMessage("信息获取成功");


				Log.i("DataService", "Data liangongfang service 获取成功");
			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}
		} else {
			kdto.setState(0);
			kdto.setMessage("信息获取失败");
			Log.i("DataService", "返回值为空");
		}
		return kdto;
	}
	/**
	 * 练功房提交结束接口(挑战赛)
	 * 
	 * @param tk
	 *            接受前传进来的Task，已封装好要传送到服务器中url后面的参数
	 * @return 含状态、消息和报告地址的结果
	 */
	public static ReportDto liangongfang_endechallenge(Task tk) {
		String info = null;
		info = HttpQuery.httpPostQuest("http://service.example/v2", "tiaozhan/endExam.php", tk.getTaskParam());
		ReportDto rdto = new ReportDto();

		Log.i("DataService", "yiguan_zhishidian" + info);
		if (info != null) {
			try {
				JSONObject jo = new JSONObject(info);
				String success = jo.getString("state");
				String callback = jo.getString("message");

				rdto.success = success;
				rdto.message = callback;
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
			rdto.success = "0";
			rdto.message = "信息获取失败";
			Log.i("DataService", "返回值为空");
		}
		return rdto;
	}
	/**
	 * 开始考点1测试，返回一道题
	 * 
	 * @param tk
	 *            接受前传进来的Task，已封装好要传送到服务器中url后面的参数
	 * @return 题目信息
	 */
	public static KnowledgeDto yiguan_startexam1(Task tk) {
		String info = null;
		info = HttpQuery.httpPostQuest("http://service.example/v2", "yiguan/startExam1.php", tk.getTaskParam());
		KnowledgeDto kdto = new KnowledgeDto();

		Log.i("DataService", "yiguan_startexam1111111" + info);

		if (info != null) {
			try {
				JSONObject jo = new JSONObject(info);
				String success = jo.getString("state");
				String callback = jo.getString("message");
				String data;
				kdto.setSuccess(success);
				kdto.setMessage(callback);
				if (success.equals("1")) {
					data = jo.getString("data");
					String df = jo.getString("df");

					JSONObject datajo = new JSONObject(data);
					try {
						kdto.setExerciseId(datajo.getString("id"));
						if (datajo.getString("id").equals("0")) {
							// id为0时没有题目，只取lastQid和examCode
							kdto.setLastQid(datajo.getString("lastQid"));
							kdto.setExamCode(datajo.getString("examCode"));
						} else {
							kdto.setTopic_html(datajo.getString("html"));
							kdto.setAnswer(datajo.getString("answer"));
							kdto.setNextDf(df);
							kdto.setLastQid(datajo.getString("lastQid"));
							kdto.setExamCode(datajo.getString("examCode"));
							kdto.setQuestion_type(datajo.getString("question_type"));
							kdto.setAnswer_num(datajo.getString("answer_num"));
							if (datajo.getString("question_type").equals("4")) {
								// 获取答案个数
								int count = Integer.parseInt(datajo.getString("answer_num"));
								List<String> TrueAnswerList = new ArrayList<String>();
								for (int i = 0; i < count; i++) {
									// 将所有答案都添加进来
									String trueanswer = datajo.getString("answer" + (i + 1) + "_content");
									TrueAnswerList.add(trueanswer);
								}
								kdto.setBlankTrueAnswerList(TrueAnswerList);
							}

						}

					} catch (Exception e) {
						Log.e("DataService", e.getMessage());
					}
					Log.i("DataService", "Data service 获取成功");
				} else {
					Log.i("DataService", callback);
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
	 * 请求下一题，返回id=0或没有返回值时重复请求
	 * 
	 * @param tk
	 *            接受前传进来的Task，已封装好要传送到服务器中url后面的参数
	 * @return 题目信息
	 */
	public static KnowledgeDto yiguan_startexam2(Task tk) {

		String info = null;
		KnowledgeDto kdto = new KnowledgeDto();

		String id = "1";
		while (true) {
			info = HttpQuery.httpPostQuest("http://service.example/v2", "yiguan/startExam2.php", tk.getTaskParam());
			if (info != null) {
				try {
					JSONObject jo = new JSONObject(info);
					String success = jo.getString("state");
					if (success.equals("1")) {
						String data = jo.getString("data");
						JSONObject datajo = new JSONObject(data);
						id = datajo.getString("id");
					} else {
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// id为0或没有返回值时再请求一次
			if (!id.equals("0") && info != null) {
				break;
			}
		}
		Log.i("bug", "考点诊断取题 info =" + info);

		if (info != null) {
			try {
				JSONObject jo = new JSONObject(info);
				String success = jo.getString("state");
				String callback = jo.getString("message");
				String data;
				kdto.setSuccess(success);
				kdto.setMessage(callback);
				if (success.equals("1")) {
					data = jo.getString("data");
					String df = jo.getString("df");

					JSONObject datajo = new JSONObject(data);
					try {

						kdto.setTopic_html(datajo.getString("html"));
						kdto.setAnswer(datajo.getString("answer"));
						kdto.setExerciseId(datajo.getString("id"));
						kdto.setNextDf(df);
						kdto.setKnowledge_id(datajo.getString("knowledge_id"));
						kdto.setLastQid(datajo.getString("lastQid"));
						kdto.setExamCode(datajo.getString("examCode"));
						Log.i("bug", "setExamCode=" + kdto.getExamCode());

						kdto.setQuestion_type(datajo.getString("question_type"));
						kdto.setAnswer_num(datajo.getString("answer_num"));
						if (datajo.getString("question_type").equals("4")) {
							// 获取答案个数
							int count = Integer.parseInt(datajo.getString("answer_num"));
							List<String> TrueAnswerList = new ArrayList<String>();
							for (int i = 0; i < count; i++) {
								// 将所有答案都添加进来
								String trueanswer = datajo.getString("answer" + (i + 1) + "_content");
								TrueAnswerList.add(trueanswer);
							}
							kdto.setBlankTrueAnswerList(TrueAnswerList);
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
			kdto.setSuccess("0");
			kdto.setMessage("信息获取失败");
			Log.i("DataService", "返回值为空");
		}
		return kdto;
	}

	/**
	 * 备战英语考试专用,生成一套考试
	 * 
	 * @param tk
	 *            接受前传进来的Task，已封装好要传送到服务器中url后面的参数
	 * @return 题目列表
	 */
	public static List<KnowledgeDto> yiguan_startexamen(Task tk) {
		String info = null;
		info = HttpQuery.httpPostQuest("http://service.example/v2", "yiguan/startExamEN.php", tk.getTaskParam());
		List<KnowledgeDto> KnowledgeDtoList = new ArrayList<KnowledgeDto>();

		Log.i("DataService", "yiguan_startexamen" + info);

		if (info != null) {
			try {
				JSONObject jo = new JSONObject(info);
				String success = jo.getString("state");
				String callback = jo.getString("message");
				String data;

				if (success.equals("1")) {
					data = jo.getString("list");
					JSONArray jarray = new JSONArray(data);
					KnowledgeDto kdto;
					JSONObject datajo;
					try {
						// 遍历返回list
						for (int i = 0; i < jarray.length(); i++) {
							datajo = (JSONObject) jarray.opt(i);
							kdto = new KnowledgeDto();
							kdto.setTopic_html(datajo.getString("html"));
							kdto.setAnswer(datajo.getString("answer"));
							kdto.setExerciseId(datajo.getString("id"));
							kdto.setKnowledge_id(datajo.getString("knowledge_id"));
							kdto.setQuestion_type(datajo.getString("question_type"));
							kdto.setAnswer_num(datajo.getString("answer_num"));
							kdto.setCatalog_id(datajo.getString("catalog_id"));
							kdto.setTopic_pic(datajo.getString("topic_pic"));
							if (Const.HUIYIGUAN_CHARPTER_ID.equals(Const.ENGLISH_TYPE_WANXING) || Const.HUIYIGUAN_CHARPTER_ID.equals(Const.ENGLISH_TYPE_YUEDU)
									|| Const.HUIYIGUAN_CHARPTER_ID.equals(Const.ENGLISH_TYPE_TINGLI)) {

								// 完形、阅读、听力题带有sub_question字段，逐个解析小题
								List<EnglishSub> subList = new ArrayList<EnglishSub>();

								JSONObject subobj;
								String substring = datajo.getString("sub_question");
								JSONArray subobjarray = new JSONArray(substring);
								for (int j = 0; j < subobjarray.length(); j++) {
									subobj = (JSONObject) subobjarray.opt(j);
									EnglishSub sub = new EnglishSub();
									sub.setId(subobj.getString("id"));
									sub.setAnswer_num(subobj.getString("answer_num"));
									sub.setAnswer(subobj.getString("answer"));
									sub.setHtml(subobj.getString("html"));
									sub.setQuestion_type(subobj.getString("question_type"));
									if (subobj.getString("question_type").equals(Const.QUESTION_TYPE_STRING_BLANK)) {
										// 获取答案个数
										int count = Integer.parseInt(subobj.getString("answer_num"));
										List<String> TrueAnswerList = new ArrayList<String>();
										for (int k = 0; k < count; k++) {
											// 将所有答案都添加进来
											String trueanswer = subobj.getString("answer" + (k + 1) + "_content");
											TrueAnswerList.add(trueanswer);
										}
										sub.setBlankTrueAnswerList(TrueAnswerList);
									}
									subList.add(sub);
								}
								kdto.setEnglishSubList(subList);
							} else if (Const.HUIYIGUAN_CHARPTER_ID.equals(Const.ENGLISH_TYPE_CIHUI)) {
								// 词汇填空题取出全部正确答案
								if (datajo.getString("question_type").equals(Const.QUESTION_TYPE_STRING_BLANK)) {
									// 获取答案个数
									int count = Integer.parseInt(datajo.getString("answer_num"));
									List<String> TrueAnswerList = new ArrayList<String>();
									for (int k = 0; k < count; k++) {
										// 将所有答案都添加进来
										String trueanswer = datajo.getString("answer" + (k + 1) + "_content");
										TrueAnswerList.add(trueanswer);
									}
									kdto.setBlankTrueAnswerList(TrueAnswerList);
								}

							}
							KnowledgeDtoList.add(kdto);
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
		return KnowledgeDtoList;
	}
}
