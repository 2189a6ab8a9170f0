package com.my.student_for_androidphone_hyg.content.service;

import android.util.Log;
import com.my.student_for_androidphone_hyg.content.dto.BookDto;
import com.my.student_for_androidphone_hyg.content.dto.CharpterData;
import com.my.student_for_androidphone_hyg.content.dto.Chat;
import com.my.student_for_androidphone_hyg.content.dto.KnowledgeDto;
import com.my.student_for_androidphone_hyg.content.dto.PK;
import com.my.student_for_androidphone_hyg.content.dto.PkJieSuan;
import com.my.student_for_androidphone_hyg.content.dto.Room;
import com.my.student_for_androidphone_hyg.content.dto.School;
import com.my.student_for_androidphone_hyg.content.dto.Student;
import com.my.student_for_androidphone_hyg.content.util.ConfigCacheUtil;
import com.my.student_for_androidphone_hyg.content.util.Constants;
import com.my.student_for_androidphone_hyg.content.util.HttpQuery;
import com.my.student_for_androidphone_hyg.content.util.YanWuChangCharpterSectionOrder;
import com.my.student_for_androidphone_hyg.content.util.YanWuTaCharpterSection;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network request methods that fetch and submit data for books, schools,
 * chapters, PK rooms, students, chat messages and settlement results.
 */
public class DataService {
	public static String success;

	public static List<BookDto> comm_getmingshibooks(Task task) {
		// 查询教材的http请求
		String info = HttpQuery.httpPostQuest("http://school-service.example/ifdood_dev01_huiyiguan/v2",
				"comm/getmingshiBooks.php", task.getTaskParam());
		List<BookDto> bookDtoList = new ArrayList<BookDto>();
		Log.i("DataService", "comm_getmingshibooks" + info);
		if (info != null) {
			try {
				JSONObject jo = new JSONObject(info);
				String data = jo.getString("list");
				if (!data.equals("nobook")) {
					JSONArray bookarray = new JSONArray(data);
					for (int i = 0; i < bookarray.length(); i++) {
						JSONObject userobject = (JSONObject) bookarray.opt(i);
						BookDto bookDto = new BookDto();
						bookDto.setBookID(userobject.getString("bookID"));
						bookDto.setBookName2(userobject.getString("bookName2"));
						bookDto.setBookName(userobject.getString("bookName"));
						bookDto.setJiaocai_type(userobject
								.getString("jiaocai_type"));
						bookDto.setCourseID(userobject.getString("courseID"));
						bookDto.setJiaocai_typeid(userobject
								.getString("jiaocai_typeid"));
						bookDtoList.add(bookDto);
					}
				}
			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}
		}

		return bookDtoList;
	}

	public static List<School> zhuangyuanlou_schoollist(Task task) {
		String info = HttpQuery.httpPostQuest("http://school-service.example/ifdood_dev01_huiyiguan/v2",
				"zhuangyuantiku/getArea.php", task.getTaskParam());
		List<School> schoollist = new ArrayList<School>();

		Log.i("123========123", "学校的信息：" + info);
		if (info != null) {
			try {

				JSONObject school = new JSONObject(info);
				@SuppressWarnings("unchecked")
				Iterator<String> schoolKey = school.keys();
				while (schoolKey.hasNext()) {
					School sch = new School();
					String key = schoolKey.next();
					sch.setSid(Integer.parseInt(key));
					sch.setSname(school.getString(key));
					schoollist.add(sch);
				}
				Log.i("----------", schoollist.size() + "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return schoollist;
	}

	public static String getObjString(String obj) {
		String obj1 = "";
		if (obj == null || obj.equals("")) {
			obj1 = "";
		} else {
			obj1 = obj;
		}
		return obj1;
	}

	/**
	 * 
	 * 从服务器获取教材和知识点的多有章节信息列表
	 * 
	 */
	public static List<CharpterData> pk_getchapters(Task task) {

		List<CharpterData> charpterDataList = null;
		String info = new String();
		Exception error = null;
		String cacheJsonString = ConfigCacheUtil.getUrlCache(
				Constants.YANWUCHANG
						+ task.getTaskParam().get("courseID").toString(),
				ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_ML);
		if (cacheJsonString != null) {
			info = cacheJsonString;

		} else {

			info = HttpQuery.httpPostQuest("http://school-service.example/ifdood_dev01_huiyiguan/v2",
					"pk_new/getChapters.php", task.getTaskParam());
			Log.i("DataService", "pk_getchapters" + info);
		}
		if (info != null) {

			info = info.replace("&", "&amp;");
			try {
				JSONObject dataobj = new JSONObject(info);
				String data = dataobj.getString("tree");

				if (!data.equals("")) {
					try {
						charpterDataList = new ArrayList<CharpterData>();
						InputStream inStream = new ByteArrayInputStream(
								data.getBytes("UTF-8"));
						if (task.getTaskParam().get("courseID").equals("01")) {
							YanWuTaCharpterSection yanWuTaCharpterSection = new YanWuTaCharpterSection();
							charpterDataList = yanWuTaCharpterSection
									.parse(inStream);

						} else {
							YanWuChangCharpterSectionOrder yanWuChangCharpterSection = new YanWuChangCharpterSectionOrder();
							charpterDataList = yanWuChangCharpterSection
									.parse(inStream);
						}

					} catch (Exception e) {
						error = e;
						Log.e("DataService", error.getMessage());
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
		if (cacheJsonString == null) {
			ConfigCacheUtil.setUrlCache(info,
					Constants.YANWUCHANG
							+ task.getTaskParam().get("courseID").toString());
		}
		return charpterDataList;
	}

	/**
	 * 创建房间
	 */
	public static Room pk_createroom(Task task) {
		// 创建房间的http请求
		String info = HttpQuery.httpPostQuest("http://school-service.example/ifdood_dev01_huiyiguan/v2",
				"pk_new/createRoom.php", task.getTaskParam());
		Log.i("pk_new_createRoom", "pk_createroom" + info);
		Room dto = new Room();
		if (info != null) {

			try {
				JSONObject jo = new JSONObject(info);
				String success = jo.getString("success");
				String message = jo.getString("message");

				if (success.equals("1")) {
					String data = jo.getString("data");
					JSONObject dataobject = new JSONObject(data);
					dto.setUserID(dataobject.getString("userID"));
					dto.setStatus(dataobject.getString("status"));
					dto.setRoomid(dataobject.getString("roomid"));
					dto.setRoomNO(dataobject.getString("roomNO"));
					dto.setStudent_type(dataobject.getString("student_type"));
					dto.setCtype(dataobject.getString("ctype"));
					dto.setDiff(dataobject.getString("diff"));

				}
				dto.success = success;
				dto.message = message;
			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}
		} else {
			dto.success = "0";
			dto.message = "网络异常，请检查网络";
			Log.i("DataService", "返回值为空");
		}
		return dto;

	}

	/**
	 * 加入房间
	 */
	public static Room pk_joinroom(Task task) {
		// 加入房间的http请求
		String info = HttpQuery.httpPostQuest("http://school-service.example/ifdood_dev01_huiyiguan/v2",
				"pk_new/joinRoom.php", task.getTaskParam());
		Log.i("DataService", "pk_joinroom" + info);
		Room dto = new Room();
		if (info != null) {

			try {
				JSONObject jo = new JSONObject(info);
				String success = jo.getString("success");
				String message = jo.getString("message");

				if (success.equals("1")) {

					String data = jo.getString("data");
					
					if(data.equals("notenter") ||data.equals("noroom") ||data.equals("roomnofree") ||data.equals("PKrabots")){
						dto.success = "2";
						dto.message = data;
					}else{
						dto.success = success;
						dto.message = message;
						JSONObject dataobject = new JSONObject(data);
						dto.setRoomid(dataobject.getString("roomid"));
						dto.setRoomNO(dataobject.getString("roomno"));// 房间号
						dto.setCtype(dataobject.getString("ctype")); // 房间类型
						dto.setBookid(dataobject.getString("bookid"));
						dto.setCourseid(dataobject.getString("courseid"));
						dto.setDiff(dataobject.getString("diff"));
						dto.setCataID(dataobject.getString("cataid")); //PK 的 章节 或 知识点id 
						dto.setStudent_type(dataobject.getString("student_type"));
					}
				}else{
					dto.success = success;
					dto.message = message;
				}

			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}
		} else {
			dto.success = "0";
			dto.message = "网络异常，请检查网络";
			Log.i("DataService", "返回值为空");
		}
		return dto;

	}

	public static String pk_lisstu(Task task) {
		String info = HttpQuery.httpPostQuest("http://school-service.example/ifdood_dev01_huiyiguan/v2",
				"pk_new/zhentingStu.php", task.getTaskParam());
		Log.i("DataService", "pk_joinroom" + info);
		return "";
	}
	/**
	 * 房间内玩家列表
	 */
	public static ArrayList<Student> pk_roomliststu(Task task) {
		// 房间内玩家列表的http请求
		String info = HttpQuery.httpPostQuest("http://school-service.example/ifdood_dev01_huiyiguan/v2",
				"pk_new/roomListStu.php", task.getTaskParam());
		Log.i("pk_roomlist_stu", "pk_roomliststu" + info);
		ArrayList<Student> studentArrayList = new ArrayList<Student>();
		if (info != null) {

			try {
				JSONObject jo = new JSONObject(info);
				String success = jo.getString("success");
				if (success.equals("1")) {
					String self_status = "";
					try {
						String self = jo.getString("self");
						JSONObject selfJsonObj = new JSONObject(self);
						self_status = selfJsonObj.getString("status");
					} catch (Exception e) {
						self_status = "";
					}
					String room_status = "";
					try {
						String room = jo.getString("room");
						JSONObject roomJsonObj = new JSONObject(room);
						room_status = roomJsonObj.getString("status");
					} catch (Exception e) {
						room_status = "";
					}
					String data = jo.getString("data");
					JSONArray jsonArray = new JSONArray(data);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = (JSONObject) jsonArray.opt(i);
						Student student = new Student();
						student.setRoomid(object.getString("roomid"));
						student.setStudent_type(object
								.getString("student_type"));
						student.setStudent_id(object.getString("student_id"));
						if (null == object.getString("student_name")
								|| "null".equals(object.getString("student_name")))
							student.setStudent_name("");
						else
							student.setStudent_name(object
									.getString("student_name"));
						JSONObject infoobject = new JSONObject(
								object.getString("info"));
						student.setNick(infoobject.getString("nick"));
						student.setLevel(infoobject.getString("level_no"));
						student.setStudent_status(object.getString("status"));
						student.setRoom_status(room_status);
						student.setGame_player_status(self_status);
						studentArrayList.add(student);
					}
				}

			} catch (Exception e) {
				Log.i("pk_roomlist_stu", "Exception");
				e.printStackTrace();
			}
		}
		return studentArrayList;

	}

	public static String stumsg_sendmsg(Task task) {
		// 发送消息的http请求
		String info = HttpQuery.httpPostQuest("http://school-service.example/ifdood_dev01_huiyiguan/v2",
				"stumsg/sendMsg.php", task.getTaskParam());
		String success = "";
		if (info != null) {
			try {
				JSONObject jo = new JSONObject(info);
				success = jo.getString("success");

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return success;
	}

	public static ArrayList<Chat> stumsg_receivemsg(Task task) {
		// 接收消息的http请求
		String info = HttpQuery.httpPostQuest("http://school-service.example/ifdood_dev01_huiyiguan/v2",
				"stumsg/receiveMsg.php", task.getTaskParam());
		Log.i("DataService", "stumsg_receivemsg" + info);
		ArrayList<Chat> ChatArrayList = new ArrayList<Chat>();
		if (info != null) {

			try {
				JSONObject jo = new JSONObject(info);
				String success = jo.getString("success");
				String message = jo.getString("message");

				if (success.equals("1")) {
					String data = jo.getString("list");
					if (!data.equals("nodata")) {
						JSONArray jsonArray = new JSONArray(data);
						for (int i = 0; i < jsonArray.length(); i++) {
							Chat Chat1 = new Chat();
							JSONObject object = (JSONObject) jsonArray.opt(i);
							Chat1.setStudent_name(object
									.getString("student_name"));
							Chat1.setCreate(object.getString("created"));
							Chat1.setContent(object.getString("content"));
							ChatArrayList.add(Chat1);
						}
					}
				}
			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}
		}
		return ChatArrayList;
	}

	public static PkJieSuan pk_check_jiesuan(Task task) {
		String info = HttpQuery.httpPostQuest("http://school-service.example/ifdood_dev01_huiyiguan/v2",
				"pk_new/checkJieSuan.php", task.getTaskParam());
		PkJieSuan pk_js = new PkJieSuan();
		Log.i("YanWuChangWaitActivity", "PK 是否排名 info=" + info);
		if (info != null) {
			try {
				JSONObject jo = new JSONObject(info);
				pk_js.setDataStr(jo.getString("data"));
				pk_js.setSuccess(jo.getString("success"));
				pk_js.setMessage(jo.getString("message"));

			} catch (Exception e) {
				pk_js.setDataStr("999");
				pk_js.setSuccess("0");
				pk_js.setMessage("");
			}
		} else {
			pk_js.setDataStr("998");
			pk_js.setSuccess("0");
			pk_js.setMessage("");
		}
		return pk_js;
	}

	public static String pk_killroomstu(Task task) {
		// 踢人
		String info = HttpQuery.httpPostQuest("http://school-service.example/ifdood_dev01_huiyiguan/v2",
				"pk_new/killRoomStu.php", task.getTaskParam());
		return info;
	}

	public static String jingjichang_skillclick(Task task) {
		// 技能点击
		String info = HttpQuery.httpPostQuest("http://school-service.example/ifdood_dev01_huiyiguan/v2",
				"jingjichang_skillclick.php", task.getTaskParam());
		return info;
	}

	public static String pk_overpkuser(Task task) {
		String info = HttpQuery.httpPostQuest("http://school-service.example/ifdood_dev01_huiyiguan/v2",
				"pk_new/overPKUser.php", task.getTaskParam());
		return info;
	}

	public static String jingjichang_pksaiendexam(Task task) {
		String info = HttpQuery.httpPostQuest("http://school-service.example/ifdood_dev01_huiyiguan/v2",
				"pk_new/pksaiEndExam.php", task.getTaskParam());
		return info;
	}

	public static String pk_adminfinish(Task task) {
		String info = HttpQuery.httpPostQuest("http://school-service.example/ifdood_dev01_huiyiguan/v2",
				"pk/adminFinish.php", task.getTaskParam());
		return info;
	}

	public static String pk_exitroom(Task task) {
		// 退出房间的http请求
		String info = HttpQuery.httpPostQuest("http://school-service.example/ifdood_dev01_huiyiguan/v2",
				"pk_new/exitRoom.php", task.getTaskParam());
		Log.i("999999", "退出房间的info:" + info);
		String success = "";
		if (info != null) {
			try {
				JSONObject jo = new JSONObject(info);
				success = jo.getString("success");

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return success;
	}

	public static PK pk_getroomstatus(Task task) {
		// 获取房间状态的http请求
		String info = HttpQuery.httpPostQuest("http://school-service.example/ifdood_dev01_huiyiguan/v2",
				"pk/getRoomStatus.php", task.getTaskParam());
		Log.i("DataService", "pk_getroomstatus" + info);
		PK pk = new PK();
		if (info != null) {

			try {
				JSONObject jo = new JSONObject(info);
				String success = jo.getString("success");
				String message = jo.getString("message");

				if (success.equals("1")) {
					String data = jo.getString("data");
					if (!data.equals("roomwelcome")) {
						pk.success=success;
						JSONObject dataobject = new JSONObject(data);
						pk.setTime(dataobject.getString("time"));
						pk.setPksai_id(dataobject.getString("pksai_id"));
						String list = dataobject.getString("list");
						JSONArray jsonArray = new JSONArray(list);
						ArrayList<KnowledgeDto> knowledgeDtoArrayList = new ArrayList<KnowledgeDto>();
						for (int i = 0; i < jsonArray.length(); i++) {
							KnowledgeDto kdto = new KnowledgeDto();
							JSONObject datajo = (JSONObject) jsonArray.opt(i);
							kdto.setTopic_html(datajo.getString("html"));
							kdto.setAnswer(datajo.getString("answer"));
							kdto.setExerciseId(datajo.getString("id"));
							kdto.setScore(datajo.getString("score"));
							kdto.setQuestion_type(datajo
									.getString("question_type"));
							kdto.setAnswer_num(datajo.getString("answer_num"));
							kdto.setCatalog_id(datajo.getString("catalog_id"));
							kdto.setTopic_pic(datajo.getString("topic_pic"));
							kdto.setAnalysis_html(datajo
									.getJSONArray("analysis"));
							kdto.setKnowledge_id(datajo
									.getString("knowledge_id"));
							kdto.setCourse_id(datajo.getString("course_id"));
							knowledgeDtoArrayList.add(kdto);
						}
						pk.setKnowledgeDtoArrayList(knowledgeDtoArrayList);
					}else{
						pk.success="2";
					}
				}
			

			} catch (Exception e) {
				Log.i("DataService", "Exception");
				e.printStackTrace();
			}
		}
		return pk;

	}
}
