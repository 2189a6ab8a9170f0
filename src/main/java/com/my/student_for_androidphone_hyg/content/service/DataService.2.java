package com.my.student_for_androidphone_hyg.content.service;

import android.util.Log;
import com.my.student_for_androidphone_hyg.content.dto.BookAndSubjectBuy;
import com.my.student_for_androidphone_hyg.content.dto.BookDto;
import com.my.student_for_androidphone_hyg.content.dto.CharpterData;
import com.my.student_for_androidphone_hyg.content.dto.UserInfo;
import com.my.student_for_androidphone_hyg.content.util.CharpterSectionOrder;
import com.my.student_for_androidphone_hyg.content.util.ConfigCacheUtil;
import com.my.student_for_androidphone_hyg.content.util.Const;
import com.my.student_for_androidphone_hyg.content.util.Constants;
import com.my.student_for_androidphone_hyg.content.util.HttpQuery;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 这是一个数据业务逻辑的处理类  逻辑的实现和数据的提供都在这里了
 */
public class DataService {
	public static String success;
	
	/**
	 * 检测设备Mac地址
	 * @param task 设备Mac地址参数
	 */
	public static UserInfo users_checkmac(Task task){
		UserInfo dto = null;
		String info = HttpQuery.httpPostQuest("http://api.example/ifdood_dev01_huiyiguan" , "users/checkMac.php" ,task.getTaskParam());
		Log.i("map3_tag", "users_checkmac："+info);
		if(info != null){
			try {
				dto = new UserInfo();
				JSONObject jsonObject = new JSONObject(info);
				String success = jsonObject.getString("type");
				if(success.equals("0")){
					dto.success = jsonObject.getString("type");
					dto.message = jsonObject.getString("msg");
				}else if(success.equals("1")){
					dto.success = jsonObject.getString("type");
					if(jsonObject.has("sID")){
						dto.setSid(jsonObject.getString("sID"));
					}
				
				}
			} catch (Exception e) {
				Log.i("DataService" , "Exception");
				e.printStackTrace();
			}
		}else{
			Log.i("DataService" , "返回值为空");
		}
		return dto;
		
	}
	
	/**
	 * 获取教材列表
	 * @param task
	 */
	public static List<BookDto> jiaocai(Task task){
		String info = "";
		String success = "";
		List<BookDto> ml = new ArrayList<BookDto>();
		switch (task.getTaskID()) {
		case 26:
			info = HttpQuery.httpPostQuest("http://api.example/ifdood_dev01_huiyiguan/v2" , "user/getJiaocaiForxd.php" ,task.getTaskParam());
			break;
		case 43:
			info = HttpQuery.httpPostQuest("http://api.example/ifdood_dev01_huiyiguan/v2" , "comm/getBooks_app.php" ,task.getTaskParam());
			break;
		default:
			break;
		}
		Log.i("DataService" , "login 方法获取info" + info);
		if(info != null){
			try {
				JSONObject  jsonObject = new JSONObject(info);
				success = jsonObject.getString("state");
				System.out.println("success:"+success);
				if("1".equals(success)){
					
					String jiaoCaiStr = jsonObject.getString("list"); //教材信息
					
					JSONObject jsonObject2 = new JSONObject(jiaoCaiStr);
					
					String list = "";
					if (Const.CURRENT_XUEDUAN.equals("2")) {
						list = jsonObject2.getString("2");
					} else if (Const.CURRENT_XUEDUAN.equals("3")) {
						list = jsonObject2.getString("3");
					}
					
					JSONObject jsonObject3 = new JSONObject(list);
					Iterator it3 = jsonObject3.keys();
					while (it3.hasNext()) {
					
						String key3  = (String) it3.next().toString();				
						String value = jsonObject3.getString(key3);
						
						JSONObject jsonObject4 = new JSONObject(value);
						Iterator it4 = jsonObject4.keys();
						while (it4.hasNext()) {
							String key4  = (String) it4.next().toString();				
							String value4 = jsonObject4.getString(key4);
							if (!(jsonObject4.get(key4) instanceof JSONArray)) {
								continue;
							}
							JSONArray jsonArray = new JSONArray(value4);
							
							for (int i = 0; i < jsonArray.length(); i++) {
								BookDto bookInfo = new BookDto();
								JSONObject jo = (JSONObject) jsonArray.opt(i);									
								if ("14".equals(jo.getString("jiaocai_type"))) {
									continue;
								}
								bookInfo.setBookID(jo.getString("id"));
								bookInfo.setBookName(jo.getString("book_name"));
								Log.i("jiaocai" , jo.getString("book_name"));
								bookInfo.setJiaocai_type(jo.getString("jiaocai_type"));
								bookInfo.setOrder(jo.getString("order"));
								bookInfo.setCourseID(jo.getString("course"));
								ml.add(bookInfo);
							}
						}
					
					}
				}else if("0".equals(success)){
				}
				
				
			} catch (Exception e) {
				Log.i("DataService" , "Exception");
				e.printStackTrace();
			}
		}
		
		return ml;
		
	}
	
	
	/**
	 * 更改本版
	 * @param task
	 */
	public static UserInfo user_savebanben(Task task){
		UserInfo dto = new UserInfo();
		String info = HttpQuery.httpPostQuest("http://api.example/ifdood_dev01_huiyiguan/v2" , "user/saveBanben.php" ,task.getTaskParam());
		Log.i("DataService" , "gerenxinxi_getgerenxinxi" +info);
		if(info != null){
			try {
				JSONObject jsonObject = new JSONObject(info);
				String success = jsonObject.getString("state");
				dto.success = success;
				dto.message = jsonObject.getString("message");
				
				Log.i("DataService" , "Data service 获取成功");
			} catch (Exception e) {
				Log.i("DataService" , "Exception");
				e.printStackTrace();
			}
		}else{
			dto.success = "0";
			dto.message = "网络异常，请检查网络";
			Log.i("DataService" , "返回值为空");
		}
		
		return dto;
	}
	
	
	/**
	 * 获取个人信息
	 * @param task
	 */
	public static UserInfo gerenxinxi_getgerenxinxi(Task task){
		UserInfo dto = new UserInfo();
		String info = HttpQuery.httpPostQuest("http://api.example/ifdood_dev01_huiyiguan/v2" , "gerenxinxi/getgerenxinxi.php" ,task.getTaskParam());
		Log.i("map3_tag", "个人信息："+info);
		if(info != null){
			try {
				JSONObject jsonObject = new JSONObject(info);
				System.out.println("frist_http" + info);
				dto.success = "1";
				dto.message = "获取成功";
				dto.setStudent_name(jsonObject.getString("student_name"));
				dto.setUsername(jsonObject.getString("username"));
				dto.setNick(jsonObject.getString("nick"));
				dto.setPic(jsonObject.getString("pic"));
				dto.setPic_name(jsonObject.getString("pic_name"));
				dto.setZuanshi(jsonObject.getString("zuanshi"));
				dto.setFendoubi(jsonObject.getString("fendoubi"));
				dto.setJingyan(jsonObject.getString("jingyan"));
				dto.setLevel(jsonObject.getString("level_no"));
				dto.setXueduan(jsonObject.getString("xueduan"));
				
				Log.i("DataService" , "Data service 获取成功");
			} catch (Exception e) {
				Log.i("DataService" , "Exception");
				e.printStackTrace();
			}
		}else{
			dto.success = "0";
			dto.message = "网络异常，请检查网络";
			Log.i("DataService" , "返回值为空");
		}
		
		return dto;
	}
	
	/**
	 * 用户权限
	 */
	public static UserInfo user_userpower(Task task){
		UserInfo dto = new UserInfo();
		String info = HttpQuery.httpPostQuest("http://api.example/ifdood_dev01_huiyiguan/v2" , Const.USER_USERPOWER ,task.getTaskParam());
		Log.i("DataService" , "USER_USERPOWER" +info);
		if(info != null){
			try {
				JSONObject jsonObject = new JSONObject(info);
				String success = jsonObject.getString("state");
				dto.success = success;
				dto.message = jsonObject.getString("message");
				
				Log.i("DataService" , "Data service 获取成功");
			} catch (Exception e) {
				Log.i("DataService" , "Exception");
				e.printStackTrace();
			}
		}else{
			dto.success = "0";
			dto.message = "网络异常，请检查网络";
			Log.i("DataService" , "返回值为空");
		}
		
		return dto;
	}
	
	/**
	 * 获取教材及已购科目信息
	 */
	public static BookAndSubjectBuy comm_getuserinfo(Task task){
		BookAndSubjectBuy dto = new BookAndSubjectBuy();
		String info = HttpQuery.httpPostQuest("http://api.example/ifdood_dev01_huiyiguan/v2" , Const.COMM_GETUSERINFO ,task.getTaskParam());
		List<BookDto> ml = new ArrayList<BookDto>();
		List<String> buyedList = new ArrayList<String>();
		dto.setBuyedList(buyedList);
		dto.setBookDtoList(ml);
		if(info != null){
			try {
				JSONObject jsonObject = new JSONObject(info);
				String jiaocai = jsonObject.getString("list");
				if(!jiaocai.equals("nobook")){
					dto.success = "1";
					JSONObject xueDuanObject = new JSONObject(jiaocai);
					Iterator it = xueDuanObject.keys();
			    	while (it.hasNext()) {
			    		String subjcet = (String)it.next().toString();
			    		String value = xueDuanObject.getString(subjcet);
			    		JSONObject jsonObject_1 = new JSONObject(value);
						BookDto bookInfo = new BookDto();
						bookInfo.setBookID(jsonObject_1.getString("book_id"));
						bookInfo.setBookName(jsonObject_1.getString("book_name"));
						bookInfo.setJiaocai_type(jsonObject_1.getString("jiaocai_id"));
						bookInfo.setCourseID(jsonObject_1.getString("course"));
						ml.add(bookInfo);
			    	}
				}else if(jiaocai.equals("nobook")){
					dto.success = "2";
				}
				
				JSONArray courseInfoArray = new JSONArray(jsonObject.getString("courseinfo"));
				for(int i=0;i<courseInfoArray.length();i++){
					JSONObject jsonObject_1 = (JSONObject) courseInfoArray.opt(i);
					if(jsonObject_1.getString("buyFlag").equals("1")){
						buyedList.add(jsonObject_1.getString("id"));
					}
				}
				
				dto.setBookDtoList(ml);
				dto.setBuyedList(buyedList);
			} catch (Exception e) {
				Log.i("DataService" , "Exception");
				e.printStackTrace();
			}
		}else{
			dto.success = "0";
			dto.message = "网络异常，请检查网络";
			Log.i("DataService" , "返回值为空");
		}
		
		return dto;
	}
	
	/**
	 * 获取账号信息
	 * @param task
	 */
	public static UserInfo xitongshezhi_getstudentinfobyid(Task task){
		UserInfo dto = new UserInfo();
		String info = HttpQuery.httpPostQuest("http://api.example/ifdood_dev01_huiyiguan/v2" , "xitongshezhi/getStudentInfoById.php" ,task.getTaskParam());
		Log.i("DataService" , "xitongshezhi_getstudentinfobyid" +info);
		if(info != null){
			try {
				JSONObject jsonObject = new JSONObject(info);
				if(jsonObject.has("tag")){
					dto.success = jsonObject.getString("tag");
					dto.message = jsonObject.getString("message");
				}else{
					dto.success = "1";
					dto.message = "获取成功";
					dto.setNick(jsonObject.getString("nick"));
					dto.setBirthday(jsonObject.getString("student_birthday"));
					dto.setSex(jsonObject.getString("student_sex"));
					if(jsonObject.isNull("schoolname")){
						dto.setSchoolname("");
					}else{
						dto.setSchoolname(jsonObject.getString("schoolname"));
					}
					dto.setCity(jsonObject.getString("province_name"));
					if(jsonObject.isNull("student_name")){
						dto.setStudent_name("");
					}else{
						dto.setStudent_name(jsonObject.getString("student_name"));
					}
					dto.setXueduan(jsonObject.getString("xueduan"));
					
				}
				
				Log.i("DataService" , "Data service 获取成功");
			} catch (Exception e) {
				Log.i("DataService" , "Exception");
				e.printStackTrace();
			}
		}else{
			dto.success = "0";
			dto.message = "网络异常，请检查网络";
			Log.i("DataService" , "返回值为空");
		}
		
		return dto;
	}
	
	
	/**
	 * 修改密码
	 * @param task
	 */
	public static UserInfo xitongshezhi_modifypasswordinfo(Task task){
		UserInfo dto = new UserInfo();
		String info = HttpQuery.httpPostQuest("http://api.example/ifdood_dev01_huiyiguan/v2" , "xitongshezhi/modifyPasswordInfo.php" ,task.getTaskParam());
		Log.i("DataService" , "xitongshezhi_modifypasswordinfo" +info);
		if(info != null){
			try {
				JSONObject jsonObject = new JSONObject(info);
				dto.success = jsonObject.getString("success");
				dto.message = jsonObject.getString("message");
				
				Log.i("DataService" , "Data service 获取成功");
			} catch (Exception e) {
				Log.i("DataService" , "Exception");
				e.printStackTrace();
			}
		}else{
			dto.success = "0";
			dto.message = "网络异常，请检查网络";
			Log.i("DataService" , "返回值为空");
		}
		
		return dto;
		
	}
	
	
	/**
	 * 个人信息修改
	 */
	public static UserInfo xitongshezhi_savestudentpersoninfo(Task task){
		UserInfo dto = new UserInfo();
		String info = HttpQuery.httpPostQuest("http://api.example/ifdood_dev01_huiyiguan/v2" , "xitongshezhi/saveStudentPersonInfo.php" ,task.getTaskParam());
		Log.i("DataService" , "xitongshezhi_modifypasswordinfo" +info);
		if(info != null){
			try {
				JSONObject jsonObject = new JSONObject(info);
				dto.success = jsonObject.getString("success");
				dto.message = jsonObject.getString("message");
				
				Log.i("DataService" , "Data service 获取成功");
			} catch (Exception e) {
				Log.i("DataService" , "Exception");
				e.printStackTrace();
			}
		}else{
			dto.success = "0";
			dto.message = "网络异常，请检查网络";
			Log.i("DataService" , "返回值为空");
		}
		
		return dto;
		
	}
	
	
	/**
	 * 获取书列表
	 */
	public static ArrayList<BookDto> comm_getbooks(Task task){
		ArrayList<BookDto> bookDtoArrayList = null;
		String info = HttpQuery.httpPostQuest("http://api.example/ifdood_dev01_huiyiguan/v2" , "comm/getBooks.php" ,task.getTaskParam());
		Log.i("DataService" , "comm_getbooks" +info);
		if(info != null){
			try {
				JSONObject jsonObject = new JSONObject(info);
				String list = jsonObject.getString("list");
				if(!list.equals("")){
					bookDtoArrayList = new ArrayList<BookDto>();
					JSONArray jsonArray = new JSONArray(list);
					for(int i=0;i<jsonArray.length();i++){
						JSONObject jsonObject_1 = (JSONObject) jsonArray.opt(i);
						BookDto bookDto = new BookDto();
						bookDto.setBookName2(jsonObject_1.getString("bookName2"));
						bookDto.setBookID(jsonObject_1.getString("bookID"));
						bookDto.setBookName(jsonObject_1.getString("bookName"));
						bookDto.setUrl(jsonObject_1.getString("url"));
						bookDto.setCourseID(jsonObject_1.getString("courseID"));
						bookDto.setStu(jsonObject_1.getString("stu"));
						bookDto.setNianji(jsonObject_1.getString("nianji"));
						bookDto.setJiaocai_type(jsonObject_1.getString("jiaocai_type"));
						bookDtoArrayList.add(bookDto);
					}
					Log.i("DataService" , "Data service 获取成功");
				}else{
					Log.i("DataService" , "Data service 获取失败");
				}
				
			} catch (Exception e) {
				Log.i("DataService" , "Exception");
				e.printStackTrace();
			}
		}else{
			Log.i("DataService" , "返回值为空");
		}
		
		return bookDtoArrayList;
		
	}
	
	/**
	 * 获取知识点列表
	 */
	public static List<CharpterData> yiguan_getchapters1(Task task){
		List<CharpterData> charpterDatas1 = null;
		String js = new String();
		String cacheStr = ConfigCacheUtil.getUrlCache(Constants.HUIYIGUAN_ZHISHIDIAN + task.getTaskParam().get("courseID").toString() , ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_ML);
		if (cacheStr != null) {
			js = cacheStr;
		} else {
			js = HttpQuery.httpPostQuest("http://api.example/ifdood_dev01_huiyiguan/v2" , "yiguan/getChapters1.php" , task.getTaskParam());
			Log.i("DataService" , "yiguan_getchapters1" +js);
		}

		if(js != null){
			try {
				JSONObject jsonObject = new JSONObject(js);
				String tree = jsonObject.getString("tree");
				if(!tree.equals("")){
					try {
						charpterDatas1 = new ArrayList<CharpterData>();
						InputStream is = new ByteArrayInputStream(tree.getBytes("UTF-8"));
						CharpterSectionOrder cso = new CharpterSectionOrder();
						charpterDatas1 = cso.parse(is);
					} catch (Exception e) {
						Log.e("DataService", e.getMessage());
					}
					Log.i("DataService" , "Data service 获取成功");
				}else{
					Log.i("DataService" , "Data service 获取失败");
				}
				
			} catch (Exception e) {
				Log.i("DataService" , "Exception");
				e.printStackTrace();
			}
		}else{
			Log.i("DataService" , "返回值为空");
		}
		if (cacheStr == null) {
			ConfigCacheUtil.setUrlCache(js, Constants.HUIYIGUAN_ZHISHIDIAN + task.getTaskParam().get("courseID").toString());
		}
		
		return charpterDatas1;
		
	}
	
}
