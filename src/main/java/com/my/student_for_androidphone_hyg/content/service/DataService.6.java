package com.my.student_for_androidphone_hyg.content.service;

import android.util.Log;
import com.my.student_for_androidphone_hyg.content.dto.KnowledgeDto;
import com.my.student_for_androidphone_hyg.content.dto.Message;
import com.my.student_for_androidphone_hyg.content.dto.SubjectReportData;
import com.my.student_for_androidphone_hyg.content.dto.TotalReportData;
import com.my.student_for_androidphone_hyg.content.dto.UpGradeDto;
import com.my.student_for_androidphone_hyg.content.dto.Video;
import com.my.student_for_androidphone_hyg.content.util.Const;
import com.my.student_for_androidphone_hyg.content.util.HttpQuery;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Static service methods that post a request to the server, parse the JSON reply
// and build data objects from it.
public class DataService {
	public static String success;

	// yiguan_treatment_qianghua
		public static List<KnowledgeDto> yiguan_treatment_qianghua(Task task) {
			String info = HttpQuery.httpPostQuest("http://api.learning.example/v2", "yiguan/treatment_qianghua.php", task.getTaskParam());
			KnowledgeDto kdto = null;
			List<KnowledgeDto> kdtoList = new ArrayList<KnowledgeDto>();
			Log.i("cecececececece", "yiguan_startexamen"+ info);
			if (info != null){
				
				try {
	
					JSONObject jo = new JSONObject(info);
					String success = jo.getString("state");
					// The value is read only so that a reply without a message key throws and is
					// handled as a failure.
					jo.getString("message");
					if (success.equals("1")) {
						String data = jo.getString("list");
						
						JSONArray datajoarray = new JSONArray(data);
						// This try wraps the whole loop, not a single item. Any item that lacks a
						// required field stops the loop, and the method returns only the items
						// parsed before it.
						try {
							for(int i=0;i<datajoarray.length();i++){
							
							JSONObject datajo = (JSONObject) datajoarray.opt(i);
							 kdto = new KnowledgeDto();
							kdto.setTopic_html(datajo.getString("html"));//题目
							kdto.setAnswer(datajo.getString("answer"));//答案
							kdto.setExerciseId(datajo.getString("id"));//练习ID
							kdto.setQuestion_type(datajo.getString("question_type"));
							kdto.setAnswer_num(datajo.getString("answer_num"));
							kdto.setCatalog_id(datajo.getString("catalog_id"));
							try {
								// topic_pic is optional, and a missing value becomes an empty
								// string.
								kdto.setTopic_pic(datajo.getString("topic_pic"));//题目图片
							} catch (Exception e) {
								kdto.setTopic_pic("");
							}
	
							//题型4：逐个读取各空的正确答案
							if (datajo.getString("question_type").equals("4")) {
								// A non-numeric answer_num throws here, and the catch around the
								// loop ends parsing at this item. Items before it stay in the
								// returned list. For example, answer_num "3" reads
								// answer1_content, answer2_content and answer3_content in that
								// order.
								int count = Integer.parseInt(datajo.getString("answer_num"));
								List<String> TrueAnswerList = new ArrayList<String>();
								for (int j = 0; j < count; j++) {
									String trueanswer = datajo.getString("answer" + (j + 1) + "_content");
									TrueAnswerList.add(trueanswer);
								}
								kdto.setBlankTrueAnswerList(TrueAnswerList);
							}
	
							kdtoList.add(kdto);
							}
						} catch (Exception e) {
							Log.e(DataService.class.getSimpleName(), e.getMessage());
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

	// comm_getq
		public static List<KnowledgeDto> comm_getq(Task task) {
			String info = HttpQuery.httpPostQuest("http://api.learning.example/v2", "comm/getQ.php", task.getTaskParam());
			KnowledgeDto kdto = null;
			List<KnowledgeDto> kdtoList = new ArrayList<KnowledgeDto>();
			Log.i("DataService", "yiguan_startexamen"+ info);
			if (info != null){
				
				try {
	
					JSONObject jo = new JSONObject(info);
					
						// This reply has no state check. The list is parsed whenever the key is
						// present.
						String data = jo.getString("list");
						
						JSONArray datajoarray = new JSONArray(data);
						try {
							for(int i=0;i<datajoarray.length();i++){
							
							JSONObject datajo = (JSONObject) datajoarray.opt(i);
							 kdto = new KnowledgeDto();
							kdto.setTopic_html(datajo.getString("html"));//题目
							kdto.setAnswer(datajo.getString("answer"));//答案
							kdto.setExerciseId(datajo.getString("id"));//练习ID
							kdto.setKnowledge_id(datajo.getString("knowledge_id"));//知识点ID
							kdto.setCourse_id(datajo.getString("course_id"));
							kdto.setQuestion_type(datajo.getString("question_type"));
							kdto.setAnswer_num(datajo.getString("answer_num"));
							kdto.setCatalog_id(datajo.getString("catalog_id"));
							try {
								kdto.setTopic_pic(datajo.getString("topic_pic"));//题目图片
							} catch (Exception e) {
								kdto.setTopic_pic("");
							}
	
							//解析analysis字段
							String answerhtmllist = datajo.getString("analysis");
							// analysis is a JSON array in string form, and only the html of its
							// first element is used. If the array is empty, answerObject is null
							// and the loop stops at this item.
							JSONArray answerjsonArray = new JSONArray(answerhtmllist);
							JSONObject answerObject = (JSONObject) answerjsonArray.opt(0);
							kdto.setAnswer_html(answerObject.getString("html"));
	
							kdtoList.add(kdto);
							}
						} catch (Exception e) {
							Log.e(DataService.class.getSimpleName(), e.getMessage());
						}
						Log.i("DataService", "Data service 获取成功");
	
				} catch (Exception e) {
					Log.i("DataService", "Exception");
					e.printStackTrace();
				}
			} else {
				Log.i("DataService", "返回值为空");
			}
			return kdtoList;
		}
		//查诊断结果
		public static ArrayList<UpGradeDto> dangan_zhenduanlist(Task task) {
			ArrayList<UpGradeDto> UpGradeDtoArrayList = null;
			String info = HttpQuery.httpPostQuest("http://api.learning.example/v2", "dangan/zhenduanList.php", task.getTaskParam());
			Log.i("DataService", "dangan_zhenduanlist"+ info);
			if (info != null){
				try {
					JSONObject jo = new JSONObject(info);
					String success = jo.getString("state");
					if (success.equals("1")) {
						String list = jo.getString("list");
						JSONObject dataObject = new JSONObject(list);
					    String data = dataObject.getString("data");
						// The list is created before the loop. If an item fails to parse, the
						// catch below returns the entries added so far, not null. The result is
						// null only when the reply is missing, fails before this point, or state
						// is not "1".
						UpGradeDtoArrayList = new ArrayList<UpGradeDto>();
						JSONArray jsonArray = new JSONArray(data);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
							UpGradeDto udto = new UpGradeDto();
							udto.setId(jsonObject.getString("id"));
							udto.setKids(jsonObject.getString("kids"));
							udto.setDid(jsonObject.getString("kdids"));
							udto.setZhangid(jsonObject.getString("zhangid"));//章id
							udto.setBookid(jsonObject.getString("bookid"));//教材id
							udto.setCreated(jsonObject.getString("created"));//创建时间
							udto.setJindu(jsonObject.getString("jindu"));//诊断进度
							udto.setType(jsonObject.getString("type"));//1是知识点2是考点
							udto.setBookname(jsonObject.getString("bookname"));//教材名字
							udto.setCharptername(jsonObject.getString("zhangname"));//章名字
							// The request parameters must carry courseID, or the toString call
							// throws. Course "01" ignores jieid and courseid from the reply and
							// always has an empty section name. Other courses take the section
							// name from the first element of zhishidianinfo for type 1 or
							// kaodiandinfo for type 2. For any other type the section name is left
							// unset.
							if(!task.getTaskParam().get("courseID").toString().equals("01")){
								//科目ID不等于01
								udto.setJieid(jsonObject.getString("jieid"));//节id
								
								udto.setCourseid(jsonObject.getString("courseid"));
								
								
								if(jsonObject.getString("type").equals("1")){//知识点判断
									
									
									  JSONArray jsonArray1= new JSONArray(jsonObject.getString("zhishidianinfo"));
									  String j=(String) jsonArray1.opt(0);
									
									  udto.setSectionname(j);//知识点内容
									  
									
								}else if(jsonObject.getString("type").equals("2")){//考点判断
									
									JSONArray jsonArray1= new JSONArray(jsonObject.getString("kaodiandinfo"));
									String j=(String) jsonArray1.opt(0);
									
									udto.setSectionname(j);
									
								
								}
								
							}else{
								udto.setJieid("");//节id
								udto.setCourseid("01");
								udto.setUrl(jsonObject.getString("zhenduan_zhishidian"));
								udto.setSectionname("");
							}
							
							
						
							
							UpGradeDtoArrayList.add(udto);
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
			return UpGradeDtoArrayList;
		}
		//查治疗
		public static ArrayList<UpGradeDto> dangan_zhiliaolist(Task task) {
			ArrayList<UpGradeDto> UpGradeDtoArrayList = null;
			String info = HttpQuery.httpPostQuest("http://api.learning.example/v2", "dangan/zhiliaoList.php", task.getTaskParam());
			Log.i("DataService", "dangan_zhiliaolist"+ info);
			if (info != null){
				try {
					JSONObject jo = new JSONObject(info);
					String success = jo.getString("state");
					if (success.equals("1")) {
						String list = jo.getString("list");
						JSONObject dataObject = new JSONObject(list);
					    String data = dataObject.getString("data");
						UpGradeDtoArrayList = new ArrayList<UpGradeDto>();
						JSONArray jsonArray = new JSONArray(data);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
							UpGradeDto udto = new UpGradeDto();
							udto.setId(jsonObject.getString("id"));
							udto.setKids(jsonObject.getString("kids"));
							udto.setDid(jsonObject.getString("kdids"));
							udto.setZhangid(jsonObject.getString("zhangid"));//章id
							udto.setBookid(jsonObject.getString("bookid"));//教材id
							udto.setCreated(jsonObject.getString("created"));//创建时间
							udto.setJindu(jsonObject.getString("jindu"));//诊断进度
							udto.setType(jsonObject.getString("type"));//1是知识点2是考点
							udto.setType2(jsonObject.getString("type2"));
							udto.setBookname(jsonObject.getString("bookname"));//教材名字
							udto.setCharptername(jsonObject.getString("zhangname"));//章名字
							if(!task.getTaskParam().get("courseID").toString().equals("01")){
								//科目ID不等于01
								udto.setJieid(jsonObject.getString("jieid"));//节id
								
								udto.setCourseid(jsonObject.getString("courseid"));
								
								
								if(jsonObject.getString("type").equals("1")){//知识点判断
									
									
									  udto.setUrl(jsonObject.getString("zhenduan_zhishidian"));	
									  
									 JSONArray jsonArray1= new JSONArray(jsonObject.getString("zhishidianinfo"));
									 String j=(String) jsonArray1.opt(0);
									
									  udto.setSectionname(j);//知识点内容
									  
									
								}else if(jsonObject.getString("type").equals("2")){//考点判断
									udto.setUrl(jsonObject.getString("zhenduan_kaodian"));
									JSONArray jsonArray1= new JSONArray(jsonObject.getString("kaodiandinfo"));
									String j=(String) jsonArray1.opt(0);
									udto.setSectionname(j);
									
								
								}
								
							}else{
								udto.setJieid("");//节id
								udto.setCourseid("01");
								udto.setUrl(jsonObject.getString("zhenduan_zhishidian"));
								udto.setSectionname("");
							}
							
							
						
							// Entries whose type2 is "4" are parsed in full but left out of the
							// result.
							if(!udto.getType2().equals("4")){
								UpGradeDtoArrayList.add(udto);
							}
							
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
			return UpGradeDtoArrayList;
		}
		
		//获取消息数据
		public static ArrayList<Message> getmessagedata(Task task) {
			ArrayList<Message> MessageArrayList = null;
			String info = HttpQuery.httpPostQuest("http://api.learning.example/v2", "messages/getMessageData.php", task.getTaskParam());
			Log.i("DataService", "dangan_zhenduanlist"+ info);
			if (info != null){
				try {
					JSONObject jo = new JSONObject(info);
					String success = jo.getString("success");
					String message = jo.getString("message");
					if (success.equals("1")) {
						String data = jo.getString("data");
						MessageArrayList = new ArrayList<Message>();
						JSONArray jsonArray = new JSONArray(data);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
							Message udto = new Message();
							udto.setId(jsonObject.getString("id"));
							udto.setStatus(jsonObject.getString("status"));//状态
							udto.setTitle(jsonObject.getString("title"));//标题
							udto.setComment(jsonObject.getString("contenturl"));//内容
							udto.setCreated(jsonObject.getString("created"));//创建时间
							udto.setType(jsonObject.getString("type"));//类型
							MessageArrayList.add(udto);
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
			return MessageArrayList;
		}
		/**
		 * Always returns a list, never null. It is empty when the reply is null, state is not "1",
		 * or the list is empty.
		 */
		public static ArrayList<Video> lianggongfang_zhishidianxiangjie_getkidvideos(Task task){
			String videoListStr = HttpQuery.httpPostQuest("http://api.learning.example/v2", Const.LIANGONGFANG_GETKIDVIDEOS, task.getTaskParam());
			Log.i("bug", "练功房英语获取视频："+videoListStr);
			Video video = null;
			ArrayList<Video> videoList=new ArrayList<Video>();
			if(videoListStr!=null){
				try {
					
					videoList=new ArrayList<Video>();
					JSONObject jsonObject=new JSONObject(videoListStr);
					String state = jsonObject.getString("state");
					String message = jsonObject.getString("message");
					
					if (state.equals("1")) {
						String list = jsonObject.getString("list");
						JSONArray jsonArray=new JSONArray(list);
						Log.i("bug", "videoList长度："+jsonArray.length());
						if (jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject videoobject=(JSONObject) jsonArray.opt(i);
								video=new Video();
								video.setCc_id(videoobject.getString("cc_id"));//视频的id
								Log.i("bug", "video.setCc_id 第："+i+"="+video.getCc_id());
								video.setName(videoobject.getString("name"));//视频的名字
								
								videoList.add(video);
							
							}
							// Status and message are set only on the last video of the list. The
							// other entries carry no state.
							video.success=state;
							video.message=message;
						}
						
					} else {
						System.out.print("LianGongFangVideoActivity视频数据获取失败");
						if (video != null) {
							video.success=state;
							video.message=message;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return videoList;
			
		}
		
		/**
		 * Always returns a Video. When the reply is null, success, message and cc_id keep their
		 * defaults.
		 */
		public static Video tiaozhan_getkidvideos(Task task) {
			JSONObject jsonObject;
			String message;
			String state;
			String info = HttpQuery.httpPostQuest("http://api.learning.example/v2", "tiaozhan/getKidVideos.php", task.getTaskParam());
			// 创建视频对象
			Video video = new Video();
			
			if (info != null) {
				try {
					
					video = new Video();
					jsonObject = new JSONObject(info);
					state = jsonObject.getString("state");// 是否成功
					message = jsonObject.getString("message");
					if (state.equals("1")) {
						video.success=state;
						video.message=message;
						
						String list= jsonObject.getString("list");
						JSONArray jsonArray = new JSONArray(list);
						// Only the first entry's cc_id is used. An empty list leaves videoobject
						// null. The NullPointerException that follows is not a JSONException, so
						// this catch does not handle it.
						JSONObject videoobject = (JSONObject) jsonArray.opt(0);
						video.setCc_id(videoobject.getString("cc_id"));//视频的id
					
					} else {
						video.success=state;
						video.message=message;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			return video;
		}
		/**
		 * Reads the overall counts x1 to x5 and x10 from list, then the per-subject figures from
		 * x6.
		 */
		public static TotalReportData dangan_infolist_new(Task task) {
			TotalReportData tData= null;
			String info = HttpQuery.httpPostQuest("http://api.learning.example/v2", Const.DANGAN_INFOLIST_NEW, task.getTaskParam());
			Log.i("DataService", "DANGAN_INFOLIST_NEW"+ info);
			if (info != null){
				try {
					// The report object exists before parsing starts. Any non-null reply therefore
					// yields a non-null result, even when state is not "1" or parsing fails. Only
					// a null reply returns null.
					tData=new TotalReportData();
					List<SubjectReportData> sDataList=new ArrayList<SubjectReportData>();
					
					JSONObject jo = new JSONObject(info);
					String success = jo.getString("state");
					tData.success=success;
					tData.message=jo.getString("message");
					if (success.equals("1")) {
						String list = jo.getString("list");
						JSONObject dataObject= new JSONObject(list);
					    tData.setUpGradeCount(dataObject.getString("x1"));
						tData.setTotalZhenduanCount(dataObject.getString("x2"));
						tData.setFindQuestionCount(dataObject.getString("x3"));
						tData.setSuccessZhiliaoCount(dataObject.getString("x4"));
						tData.setZhinengTishengCount(dataObject.getString("x5"));
						tData.setWaitZhenduan(dataObject.getString("x10"));
						
						
						// x6 maps subject codes to objects, and each of the five codes "01" to
						// "05" must be present. If one is missing, parsing stops with the counts
						// above already set and no subject list attached.
						String data = dataObject.getString("x6");
						JSONObject subjectdata= new JSONObject(data);
						SubjectReportData  subject=new SubjectReportData();
						String tmp=subjectdata.getString("01");
						JSONObject tmpdata=new JSONObject(tmp);
						subject.setName("01");
						// Within each subject, x1, x2, x7 and x9 map to diagnosis count, treatment
						// count, answer count and right rate.
						subject.setTotalZhenduanCount(tmpdata.getString("x1"));
						subject.setTotalZhiliaoCount(tmpdata.getString("x2"));
						subject.setTotalAnswerCount(tmpdata.getString("x7"));
						subject.setRightRate(tmpdata.getString("x9"));
						sDataList.add(subject);
						SubjectReportData  subject1=new SubjectReportData();
						tmp=subjectdata.getString("02");
						JSONObject tmpdata1=new JSONObject(tmp);
						subject1.setName("02");
						subject1.setTotalZhenduanCount(tmpdata1.getString("x1"));
						subject1.setTotalZhiliaoCount(tmpdata1.getString("x2"));
						subject1.setTotalAnswerCount(tmpdata1.getString("x7"));
						subject1.setRightRate(tmpdata1.getString("x9"));
						sDataList.add(subject1);
						SubjectReportData  subject2=new SubjectReportData();
						tmp=subjectdata.getString("03");
						JSONObject tmpdata2=new JSONObject(tmp);
						subject2.setName("03");
						subject2.setTotalZhenduanCount(tmpdata2.getString("x1"));
						subject2.setTotalZhiliaoCount(tmpdata2.getString("x2"));
						subject2.setTotalAnswerCount(tmpdata2.getString("x7"));
						subject2.setRightRate(tmpdata2.getString("x9"));
						sDataList.add(subject2);
						SubjectReportData  subject3=new SubjectReportData();
						tmp=subjectdata.getString("04");
						JSONObject tmpdata3=new JSONObject(tmp);
						subject3.setName("04");
						subject3.setTotalZhenduanCount(tmpdata3.getString("x1"));
						subject3.setTotalZhiliaoCount(tmpdata3.getString("x2"));
						subject3.setTotalAnswerCount(tmpdata3.getString("x7"));
						subject3.setRightRate(tmpdata3.getString("x9"));
						sDataList.add(subject3);
						SubjectReportData  subject4=new SubjectReportData();
						tmp=subjectdata.getString("05");
						JSONObject tmpdata4=new JSONObject(tmp);
						subject4.setName("05");
						subject4.setTotalZhenduanCount(tmpdata4.getString("x1"));
						subject4.setTotalZhiliaoCount(tmpdata4.getString("x2"));
						subject4.setTotalAnswerCount(tmpdata4.getString("x7"));
						subject4.setRightRate(tmpdata4.getString("x9"));
						sDataList.add(subject4);
						tData.setSubjectReportDataList(sDataList);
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
			return tData;
		}
		
}
