/*
 * Turns each screen's request into an HTTP POST through HttpQuery, then parses the JSON reply with
 * org.json and returns a filled DTO or list. Each static method takes a Task, sends its parameter
 * map to a fixed server path, and maps reply keys to setters. Parse errors are caught and logged,
 * not thrown, so callers get a partly filled object, an empty list or null, depending on the
 * method. The chapter loaders read and write ConfigCacheUtil, so a course's tree is fetched once.
 * A few methods share the mutable static fields success, zhenduanid and which, and read activity
 * statics. Calls made from different screens can therefore overwrite each other's results.
 */
package com.my.student_for_androidphone.content.service;

import android.util.Log;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.ZhishidianENActivity2;
import com.my.student_for_androidphone.content.dto.BaiduPushDto;
import com.my.student_for_androidphone.content.dto.BookAndSubjectBuy;
import com.my.student_for_androidphone.content.dto.BookDto;
import com.my.student_for_androidphone.content.dto.CharpterData;
import com.my.student_for_androidphone.content.dto.Chat;
import com.my.student_for_androidphone.content.dto.Cuoti;
import com.my.student_for_androidphone.content.dto.CuotiInfo;
import com.my.student_for_androidphone.content.dto.CuotiSubject;
import com.my.student_for_androidphone.content.dto.EffectInfo;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.ExerciseidAndPid;
import com.my.student_for_androidphone.content.dto.FengShenBangData;
import com.my.student_for_androidphone.content.dto.GuoZiJianlistitem;
import com.my.student_for_androidphone.content.dto.GuozijianVideo;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.KnowledgeDtos;
import com.my.student_for_androidphone.content.dto.Message;
import com.my.student_for_androidphone.content.dto.PK;
import com.my.student_for_androidphone.content.dto.PK_Result;
import com.my.student_for_androidphone.content.dto.PaiMingItem;
import com.my.student_for_androidphone.content.dto.PkCheckPkStart;
import com.my.student_for_androidphone.content.dto.PkJieSuan;
import com.my.student_for_androidphone.content.dto.PkSetStatusStu;
import com.my.student_for_androidphone.content.dto.PushOnDto;
import com.my.student_for_androidphone.content.dto.RenWuItemData;
import com.my.student_for_androidphone.content.dto.RenWuListData;
import com.my.student_for_androidphone.content.dto.RenwutaMessageCountDto;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.dto.Room;
import com.my.student_for_androidphone.content.dto.School;
import com.my.student_for_androidphone.content.dto.ShiFoKeYong;
import com.my.student_for_androidphone.content.dto.ShiJuan;
import com.my.student_for_androidphone.content.dto.ShiJuanAll;
import com.my.student_for_androidphone.content.dto.Skill;
import com.my.student_for_androidphone.content.dto.Student;
import com.my.student_for_androidphone.content.dto.SubjectReportData;
import com.my.student_for_androidphone.content.dto.TotalReportData;
import com.my.student_for_androidphone.content.dto.UpGradeDto;
import com.my.student_for_androidphone.content.dto.UserInfo;
import com.my.student_for_androidphone.content.dto.UserRoleInfo;
import com.my.student_for_androidphone.content.dto.Video;
import com.my.student_for_androidphone.content.dto.YanWuChangJinDu;
import com.my.student_for_androidphone.content.util.CharpterSection;
import com.my.student_for_androidphone.content.util.CharpterSectionOrder;
import com.my.student_for_androidphone.content.util.ConfigCacheUtil;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.Constants;
import com.my.student_for_androidphone.content.util.HttpQuery;
import com.my.student_for_androidphone.content.util.YanWuChangCharpterSectionOrder;
import com.my.student_for_androidphone.content.util.YanWuTaCharpterSection;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataService {
	public static final String TAG = "DataService";
	/**
	 * Last state string written by getTuiti_TiSheng, getTuiti_Zhiliao, getZhiNeng_ZhiLiao or
	 * yiguan_yuyanyingyong. These methods assign this field rather than a local, so it holds
	 * whichever of them ran last, across all threads and screens.
	 */
	public static String success;
	/**
	 * Set with getInt by getTuiti_Zhiliao and yiguan_yuyanyingyong. getXueBa_TiSheng and
	 * getZhiNeng_ZhiLiao read the same key into a local and leave this field alone.
	 */
	public static int zhenduanid;
	public static String zhiliaoid;
	public static String tishengid;
	/**
	 * Chooses the report path in yiguan_yingyongreport: 2 and 1 each select a report endpoint. Any
	 * other value, including the default 0, sends no request and returns a "0" failure, so it must
	 * be set before that call.
	 */
	public static int which;
	/**
	 * 登录方法
	 *
	 * @param task
	 * @return
	 */
	public static UserInfo login(Task task) {
		// Posts the task's parameters to the login path. HttpQuery returns null when no reply
		// arrives, and that case is handled in the else branch below.
		String info = HttpQuery.httpPostQuest("http://api.example/ifdood_dev01_huiyiguan/v2", "xitong/userLogin_app.php",
				task.getTaskParam());
		UserInfo userInfo = null;
		// The result is never null. Every path below sets success and message, either from the
		// reply or to a fixed failure text.
		userInfo = new UserInfo();
		Log.i("======", "登陆方法获取info：  " + info);
		String success1;
		String message;
		if (info != null) {
			try {
				// 解析info 封装到对象中
				JSONObject jo = new JSONObject(info);
				// 首先判断返回的success的值是否正常
				success1 = jo.getString("success");
				// Both outcome keys are read before the state check, so a reply without message
				// falls into the catch and is reported as a failure even if its success was "1".
				message = jo.getString("message");
				// Profile fields are copied only for "1". Any other value, including codes other
				// than "0", leaves them null but still passes the server's success and message
				// through to the caller.
				if (success1.equals("1")) {
					userInfo.setUser_id(jo.getString("user_id"));
					userInfo.setXueduan(jo.getString("xueduan"));
					// Each getString throws when its key is absent. A "1" reply missing any of
					// these nine keys ends in the catch, which replaces the outcome with "0" and
					// the fixed text, although some profile fields were already copied.
					userInfo.setDefaultIsSet(jo.getString("defaultIsSet"));
					userInfo.setType(jo.getString("type"));
					userInfo.setShengyu_time(jo.getString("shengyuTime"));
					userInfo.setStudent_name(jo.getString("student_name"));
					userInfo.setStu_phone(jo.getString("student_phone"));
					userInfo.setQq(jo.getString("qq"));
					userInfo.setParent_phone(jo.getString("parent_phone"));
					Log.i(TAG, "Data service 获取成功");

				} else if (success1.equals("0")) {
					Log.i(TAG, "Data service 获取失败");
				}
				// Assigned after the profile copies, so the server's values are kept only when
				// every copy above succeeded. Otherwise the catch writes the failure pair.
				userInfo.success = success1;
				userInfo.message = message;
			} catch (Exception e) {
				Log.i(TAG, "Exception");
				userInfo.success="0";
				userInfo.message="登录失败，请稍后再试";
			}
		} else {
			userInfo.success="0";
			userInfo.message="登录失败，请稍后再试";
			Log.i(TAG, "返回值为空");
		}
		return userInfo;
	}

	/**
	 * 百度push接口
	 */
	public static BaiduPushDto baidupush(Task task) {
		// Posts to the same login path as login, with this task's own parameters, and returns a
		// BaiduPushDto rather than a UserInfo.
		String info = HttpQuery.httpPostQuest("http://api.example/ifdood_dev01_huiyiguan/v2",
				"xitong/userLogin_app.php",
				task.getTaskParam());
		System.out.println("百度push返回值："+info);
		// 用于封装数据
		BaiduPushDto Bdto = new BaiduPushDto();
		Log.i("TAG", "获取版本号任务：" + info);
		if (info != null) {
			try {
				JSONObject jo = new JSONObject(info);
				// 首先判断返回的success的值是否正常
				String state = jo.getString("success");
				// Only the literal states "1" and "0" set success and message. Any other state
				// leaves Bdto with neither field set.
				if ("1".equals(state)) {
					// Success and message are stored before the profile keys are read. If one of
					// those keys is missing, the catch overwrites both with "0" and the network
					// message.
					Bdto.setSuccess(state);
					Bdto.setMessage(jo.getString("message"));
					UserInfo user = new UserInfo();
					user.setUser_id(jo.getString("user_id"));// 用户id
					user.setXueduan(jo.getString("xueduan"));// 初高中
					user.setCity(jo.getString("city"));// 城市
					user.setSchool_id(jo.getString("school_id"));// 学校id
					user.setSound_effect(jo.getString("sound_effect"));//音效
					user.setMusic(jo.getString("music"));//音乐
					user.setAnimation(jo.getString("animation"));//动画
					user.setType(jo.getString("type"));//老版新版
					user.setDefaultIsSet(jo.getString("defaultIsSet"));//是否设置名字
				} else if ("0".equals(state)) {
					Bdto.setSuccess(state);
					Bdto.setMessage(jo.getString("message"));
				}

			} catch (Exception e) {
				e.printStackTrace();
				Bdto.setSuccess("0");
				Bdto.setMessage("网络异常，请检查网络");
			}
		} else {
			// 服务器未返回数据
			Bdto.setSuccess("0");
			Bdto.setMessage("网络异常，请检查网络");
		}
		return Bdto;
	}

	/**
	 * 退出登录接口
	 *
	 * @param task
	 * @return
	 */
	public static UserInfo xitong_userlogout_app(Task task) {
		// Posts the logout request. The reply carries only an outcome, so only success and message
		// are copied.
		String info = HttpQuery.httpPostQuest("http://api.example/ifdood_dev01_huiyiguan/v2",
				"xitong/userlogout_app.php", task.getTaskParam());
		UserInfo userInfo = null;
		userInfo = new UserInfo();
		Log.i(TAG, "login 方法获取info" + info);
		String success;
		String message;
		if (info != null) {
			try {
				// 解析info 封装到对象中
				JSONObject jo = new JSONObject(info);
				// If either key is missing, the catch reports "0" with the network message, so the
				// returned object always has both fields set.
				success = jo.getString("success");
				message = jo.getString("message");
				userInfo.success = success;
				userInfo.message = message;
			} catch (Exception e) {
				Log.i(TAG, "Exception");
				e.printStackTrace();
				userInfo.success="0";
				userInfo.message="网络异常，请检查网络";
			}
		} else {
			userInfo.success="0";
			userInfo.message="网络异常，请检查网络";
			Log.i(TAG, "返回值为空");
		}
		return userInfo;
	}
	/**
	 * 系统设置界面 更新密码接口
	 *
	 * @param
	 * @return
	 */
	public static UserInfo settingupdatepsd(Task task) {
		String info = HttpQuery.httpPostQuest("http://api.example/ifdood_dev01_huiyiguan/v2",
				"xitongshezhi/modifyPasswordInfo.php", task.getTaskParam());
		UserInfo userInfo = null;
		userInfo = new UserInfo();
		Log.i(TAG, "settingupdatepsd 方法获取info" + info);
		String success;
		String message;
		if (info != null) {
			try {
				// 解析info 封装到对象中
				JSONObject jo = new JSONObject(info);
				success = jo.getString("success");
				message = jo.getString("message");
				// The server's exact success text is replaced with one that also asks the user to
				// sign in again. Any other message passes through unchanged.
				if(message.equals("密码修改成功")){
					message="密码修改成功，请重新登录";
				}
				userInfo.success = success;
				userInfo.message = message;
			} catch (Exception e) {
				// Unlike the null-reply branch, a parse failure sets nothing here, so success and
				// message stay null and the caller has to handle null fields.
				Log.i(TAG, "Exception");
				e.printStackTrace();

			}
		} else {
			// A missing reply is reported with code "3", not with the "0" that most other account
			// calls use.
			userInfo.success = "3";
			userInfo.message = "网络异常，请检查网络";
			Log.i(TAG, "返回值为空");
		}

		return userInfo;
	}

	/**
	 * 检验登录手机号是否已经绑定的方法
	 *
	 * @param task
	 * @return
	 */
	public static UserInfo checkBinding(Task task) {
		// Posts the phone-binding check. Unlike the login-style calls, this reply names its keys
		// state, phoneStatus and userID.
		String info = HttpQuery.httpPostQuest("http://api.example/ifdood_dev01_huiyiguan/v2", "xitong/checkPhone.php",
				task.getTaskParam());
		UserInfo userInfo = null;
		userInfo = new UserInfo();
		Log.i(TAG, "checkBinding 方法获取info" + info);
		String success;
		String message;
		String userid;
		if (info != null) {
			try {
				// 解析info 封装到对象中
				JSONObject jo = new JSONObject(info);
				// All three keys are read before any field is assigned, so a reply missing any one
				// of them leaves success, message and user_id all null.
				success = jo.getString("state");
				message = jo
						.getString("phoneStatus");
				userid = jo.getString("userID");
				userInfo.success = success;
				userInfo.message = message;
				userInfo.user_id = userid;
			} catch (Exception e) {
				Log.i(TAG, "checkBinding Exception");
				e.printStackTrace();
			}
		} else {
			Log.i(TAG, "返回值为空");
			// Unlike login and register, a missing reply here returns null instead of a failure
			// object, so callers must check for null before reading a field.
			userInfo = null;
		}
		return userInfo;
	}

	/**
	 * 注册接口，返回值为UserInfo,
	 * 成功时返回数据中的userID为系统分配的用户id
	 *
	 * @param
	 * @return
	 */
	public static UserInfo register(Task task) {
		String info = HttpQuery.httpPostQuest("http://api.example/ifdood_dev01_huiyiguan/v2",
				"xitong/userRegisterApp.php", task.getTaskParam());
		UserInfo userInfo = null;
		userInfo = new UserInfo();
		Log.i(TAG, "register 方法获取info" + info);
		String success;
		String message;
		if (info != null) {
			try {
				// 如果获取成功则解析数据
				JSONObject jo = new JSONObject(info);
				// 首先判断返回的success的值是否正常
				success = jo.getString("success");
				message = jo.getString("message");
				// The new account id is copied only for "1". The server's success and message are
				// passed through for every state.
				if (success.equals("1")) {
					userInfo.setUser_id(jo.getString("userID"));
					Log.i(TAG, "Data service 获取成功");
				} else if (success.equals("0")) {
					Log.i(TAG, "Data service 获取失败");
				}
				userInfo.success = success;
				userInfo.message = message;

			} catch (Exception e) {
				// A missing key leaves success and message null, not set to a failure code, so
				// callers see null rather than "0".
				Log.i(TAG, "Exception");
				e.printStackTrace();
			}
		} else {
			userInfo.success = "0";
			userInfo.message = "网络异常，请检查网络";
			Log.i(TAG, "返回值为空");
		}
		return userInfo;
	}
	/**
	 * 获取验证码接口
	 * @param task
	 * @return
	 */
	public static UserInfo getAuthCode(Task task) {
		// Sends through httpGetAuthCode rather than the POST helper used elsewhere, passing a
		// fixed first argument. checkAuthCode passes the task id in that position instead.
		String info = HttpQuery.httpGetAuthCode(276, "http://sms.example/sms/sms/productValidateCode", // 请求的地址
				task.getTaskParam());
		Log.i(TAG, "getAuthCode 方法获取info" + info);
		UserInfo userInfo = null;
		userInfo = new UserInfo();
		if (info != null) {
			try {
				JSONObject jo = new JSONObject(info);
				// success is copied only when non-empty, so an empty value in the reply leaves the
				// field null.
				String success = jo.getString("success");// success标识符
				// The reply's numeric status code is read here, not a text message, and the switch
				// below turns it into display text.
				String message = jo.getString("status");
				if (!"".equals(success)) {
					Log.i(TAG, "Data service 获取成功");
					userInfo.setSuccess(success);

				}
				// 将短信接口的状态码转换为提示文字
				switch (message) {
				// Codes 501 and 301 both count as sent. A code not listed in this switch falls
				// through unchanged, so the raw status code itself becomes the message.
				case "501":
				case "301":
					message = "短信发送成功";
					break;
				case "411":
					// For 411 the extra msg key supplies the minutes to wait. If msg is missing,
					// the catch runs before setMessage, so success may be set while message stays
					// null.
					message = "童鞋一个小时只有获取6次验证码的机会哦！请过"+jo.getString("msg")+"分钟再进行获取验证码！";
					break;
				case "101":
				case "201":
				case "302":
				case "407":
				case "4051":
				case "4073":
				case "502":
				case "405":
				case "601":
				case "701":
				case "4072":
					message = "短信发送失败，请再次尝试";
					break;

				}
				userInfo.setMessage(message);
			} catch (Exception e) {
				// Parse errors leave whatever was set so far, so success can be filled while
				// message is still null.
				Log.i(TAG, "Exception");
			}
		} else {
			// A missing reply uses the text "false" as its code, not "0".
			userInfo.success = "false";
			userInfo.message = "请求失败！";
			Log.i(TAG, "返回值为空");
		}

		return userInfo;
	}
	/**
	 * 校验用户名是否可用的方法
	 *
	 * @param task
	 * @return
	 */
	public static UserInfo checkUserName(Task task) {
		String info = HttpQuery.httpPostQuest("http://api.example/ifdood_dev01_huiyiguan/v2", "xitong/checkUserName.php",
				task.getTaskParam());//返回参数
		// 请求无返回时最多再重试4次
		if(info == null) {
			// Together with the first call this allows at most five requests. num only counts
			// attempts, and the loop stops at the first non-null reply. For example, a reply on
			// the third retry leaves num at 3.
			int num = 0;
			do {
				num++;
				Log.i("username", "num：= "+num);
				info = HttpQuery.httpPostQuest("http://api.example/ifdood_dev01_huiyiguan/v2",
						"xitong/checkUserName.php", task.getTaskParam());
				if (info != null) {
					Log.i("username", "break num：= "+num);
					break;
				}
			}while (num<4);
		}
		Log.i("username", "判断用户名是否存在："+info);
		UserInfo userInfo = null;
		userInfo = new UserInfo();
		if (info != null) {
			try {
				// 传递过来的数据
				JSONObject jo = new JSONObject(info);
				String success = jo.getString("state");//状态码
				// success is set before the branch, so state "0" still returns the server's code
				// and message, without isReg.
				userInfo.setSuccess(success);
				if ("1".equals(success)) {//获取成功
					userInfo.setIsReg(jo.getString("isReg"));//是否已注册
				}else if("0".equals(success)){
					// 状态码0 请求失败  无isReg值   前端根据message显示相应文字就可以了
					Log.i("username", "请求失败");
				}
				// message is read last. If the key is missing, the catch leaves success set and
				// message null.
				userInfo.setMessage(jo.getString("message"));//返回消息
			} catch (Exception e) {
				Log.i(TAG, "Exception");
				e.printStackTrace();
			}
		} else {
			// After all five attempts fail, the method returns code "2" with the network message.
			userInfo.success = "2";
			userInfo.message = "网络异常，请检查网络";
			Log.i(TAG, "返回值为空");
		}

		return userInfo;
	}
	/**
	 * 校验手机号是否已经绑定的方法
	 *
	 * @param task
	 * @return
	 */
	public static UserInfo checkPhone(Task task) {
		// Posts to the find-password path to learn whether the phone is bound. changepassword
		// posts to the same path and reads only state and message.
		String info = HttpQuery.httpPostQuest("http://api.example/ifdood_dev01_huiyiguan/v2", "xitong/findPassWord.php",
				task.getTaskParam());
		Log.i("findpass", "判断手机是否绑定checkPhone："+info);
		UserInfo userInfo = null;
		userInfo = new UserInfo();
		if (info != null) {
			try {
				// 解析info 封装到对象中
				JSONObject jo = new JSONObject(info);
				JSONObject jo1 ;
				// 首先判断返回的success的值是否正常
				String success = jo.getString("state");
				userInfo.setSuccess(success);
				// 状态码为1时解析其他数据
				if ("1".equals(success)) {
					// userData must be a nested JSON object. Otherwise the cast throws, and the
					// catch leaves success set with no id or phone.
					jo1 = (JSONObject) jo.get("userData");
					userInfo.setUser_id(jo1.getString("userID"));// 包含user_id
					userInfo.setStu_phone(jo1.getString("userPhone"));//包含 userphone
				}
				else if("0".equals(success)){
					// The message is copied only for state "0". A state of "1" returns the id and
					// phone with no message.
					userInfo.setMessage(jo.getString("message"));
				}
			} catch (Exception e) {
				Log.i(TAG, "Exception");
				e.printStackTrace();
			}
		} else {
			userInfo.success = "2";
			userInfo.message = "网络异常，请检查网络";
			Log.i(TAG, "返回值为空");
		}

		return userInfo;
	}
	
	/**
	 * 修改密码
	 * @param task
	 * @return
	 */
	public static UserInfo changepassword(Task task) {
		String info = HttpQuery.httpPostQuest("http://api.example/ifdood_dev01_huiyiguan/v2", "xitong/findPassWord.php",
				task.getTaskParam());
		Log.i(TAG, "修改密码是否成功："+info);
		UserInfo userInfo = null;
		userInfo = new UserInfo();
		if (info != null) {
			try {
				// 解析info 封装到对象中
				JSONObject jo = new JSONObject(info);
				// 首先判断返回的success的值是否正常
				String success = jo.getString("state");
				// Both keys are read before either field is set, so a missing key leaves success
				// and message null.
				String message = jo.getString("message");
				userInfo.setSuccess(success);
				userInfo.setMessage(message);
			} catch (Exception e) {
				Log.i(TAG, "Exception");
				e.printStackTrace();
			}
		} else {
			// A missing reply is reported with the code "fail", which differs from the codes used
			// by the neighbouring account calls.
			userInfo.success = "fail";
			userInfo.message = "网络异常，请检查网络";
			Log.i(TAG, "返回值为空");
		}
		return userInfo;
	}

	/**
	 * 验证短信验证码接口
	 *
	 * @param task
	 * @return
	 */
	public static UserInfo checkAuthCode(Task task) {
		// Passes the task id as the first argument of httpGetAuthCode, where getAuthCode passes a
		// constant.
		String info = HttpQuery.httpGetAuthCode(task.getTaskID(), "http://sms.example/sms/sms/validCode", // 请求的地址
				task.getTaskParam());
		Log.i(TAG, "checkAuthCode 方法获取info= " + info+" 手机号："+task.getTaskParam().get("phone")+" 验证码："+task.getTaskParam().get("code"));
		UserInfo userInfo = null;
		userInfo = new UserInfo();
		if (info != null) {
			try {
				JSONObject jo = new JSONObject(info);
				String success = jo.getString("success");// success标识符
				String message = jo.getString("status");
				if (!"".equals(success)) {
					Log.i(TAG, "Data service 获取成功");
					userInfo.setSuccess(success);

				}
				// 将短信接口的状态码转换为提示文字
				switch (message) {
				// Besides the two sent codes, 502 and 701 get their own texts here. The other
				// listed failures share one text, and any unlisted code passes through as the
				// message itself.
				case "301":
				case "501":
					message = "短信发送成功";
					break;
				case "502":
					message = "手机号或验证码不正确";
					break;
				case "701":
					message = "验证码超时";
					break;
				case "411":
					message ="童鞋一个小时只有获取6次验证码的机会哦！请过"+jo.getString("msg")+"分钟再进行获取验证码！";
					break;
				case "101":
				case "201":
				case "302":
				case "407":
				case "4051":
				case "4073":
				case "405":
				case "601":
				case "4072":
					message = "验证码验证失败";
					break;

				}
				userInfo.setMessage(message);
				Log.i("httpGetQuery", "message = "+message);
			} catch (Exception e) {
				Log.i(TAG, "Exception");
			}
		} else {
			userInfo.success = "false";
			userInfo.message = "请求失败！";
			Log.i(TAG, "返回值为空");
		}

		return userInfo;
	}

	/**
	 * 版本更新任务
	 *
	 * @param task
	 * @return
	 */
	public static ReportDto xitong_updateapp(Task task) {
		// Posts the version check. Only the state key decides whether the version, download
		// address and the two switches are read.
		String info = HttpQuery.httpPostQuest("http://api.example/ifdood_dev01_huiyiguan/v2", "xitong/updateApp.php",
				task.getTaskParam());
		// 用于封装数据

		ReportDto re = new ReportDto();
		if (info != null) {
			try {
				JSONObject jo = new JSONObject(info);
				// 首先判断返回的success的值是否正常
				String success = jo.getString("state");
				// The version fields are copied only for "1". state is always stored, but message
				// is never read from a reply, so it stays unset unless the request itself failed.
				if (success.equals("1")) {
					re.setA_code(jo.getString("a"));// 服务器上apk的版本号
					re.setA_url(jo.getString("a_url"));// apk下载地址
					re.setSoundon(jo.getString("soundon"));// 是否开启声音
					re.setPushon(jo.getString("pushon"));// 是否开启推送
					Log.i(TAG, "Data service 获取成功");

				} else if (success.equals("0")) {
					Log.i(TAG, "Data service 获取失败");
				}
				re.success = success;
			} catch (Exception e) {
				// success is assigned after the field copies, so a missing key on a "1" reply
				// leaves success unset while some version fields are filled.
				Log.i(TAG, "Exception");
				e.printStackTrace();
			}
		} else {
			re.success = "0";
			re.message = "网络异常，请检查网络";
			Log.i(TAG, "返回值为空");
		}
		return re;
	}

	/**
	 * xitong_pushon系统设置界面 推送（pushon_app.php）
	 *
	 * @param
	 * @return
	 */
	public static PushOnDto xitong_pushon(Task task) {
		String info = HttpQuery.httpPostQuest("http://api.example/ifdood_dev01_huiyiguan/v2",
				"xitong/pushon_app.php", task.getTaskParam());
		PushOnDto re = new PushOnDto();
		String success;
		String message;
		Log.i(TAG, "register 方法获取info" + info);
		if (info != null) {
			try {
				// 解析info 封装到对象中
				JSONObject jo = new JSONObject(info);
				success = jo.getString("success");
				message = jo.getString("message");
				// The reply carries only an outcome. Both keys are read before either is assigned,
				// so a missing one leaves both null.
				re.success = success;
				re.message = message;

			} catch (Exception e) {
				Log.i(TAG, "Exception");
				e.printStackTrace();
			}
		} else {
			re.success = "0";
			re.message = "网络异常，请检查网络";
			Log.i(TAG, "返回值为空");
		}
		return re;
	}

	/**
	 * 这是一个数据业务逻辑的处理类  逻辑的实现和数据的提供都在这里了
	 */
	
	/**
	 * 检测设备Mac地址
	 * @param task 设备Mac地址参数
	 */
	public static UserInfo users_checkmac(Task task){
		// Stays null when the reply is missing, so callers get null rather than a failure object.
		// A parseable reply always yields an object.
		UserInfo dto = null;
		// Posts to the base path without the version segment that the other account calls append.
		String info = HttpQuery.httpPostQuest("http://api.example/ifdood_dev01_huiyiguan" , "users/checkMac.php" ,task.getTaskParam());
		Log.i("map3_tag", "users_checkmac："+info);
		if(info != null){
			try {
				dto = new UserInfo();
				JSONObject jsonObject = new JSONObject(info);
				// The outcome comes from the type key. For "0" the msg key supplies the message.
				// For "1" only success and, when present, sID are set. Any other value returns an
				// object with nothing set.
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
		// info starts empty, not null. A task id other than 26 or 43 therefore sends no request,
		// and the empty string then fails to parse, which returns an empty list.
		String info = "";
		String success = "";
		List<BookDto> ml = new ArrayList<BookDto>();
		// The task id picks one of two endpoints. Both replies are parsed the same way below.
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
					
					// list is an object keyed by the xueduan value, and Const.CURRENT_XUEDUAN
					// selects the "2" or "3" entry.
					JSONObject jsonObject2 = new JSONObject(jiaoCaiStr);
					
					String list = "";
					// Any other CURRENT_XUEDUAN value leaves list empty. Parsing the empty string
					// then throws, and the method returns an empty list.
					if (Const.CURRENT_XUEDUAN.equals("2")) {
						list = jsonObject2.getString("2");
					} else if (Const.CURRENT_XUEDUAN.equals("3")) {
						list = jsonObject2.getString("3");
					}
					
					JSONObject jsonObject3 = new JSONObject(list);
					// Walks two levels of keys under the chosen entry. Only values that are JSON
					// arrays hold books, so non-array values at the second level are skipped by
					// the check below.
					Iterator it3 = jsonObject3.keys();
					while (it3.hasNext()) {
					
						String key3  = (String) it3.next().toString();				
						String value = jsonObject3.getString(key3);
						
						JSONObject jsonObject4 = new JSONObject(value);
						Iterator it4 = jsonObject4.keys();
						while (it4.hasNext()) {
							String key4  = (String) it4.next().toString();				
							String value4 = jsonObject4.getString(key4);
							// get returns the parsed value, so the instanceof test sees a real
							// JSONArray. value4 is its text form, parsed again on the next line.
							if (!(jsonObject4.get(key4) instanceof JSONArray)) {
								continue;
							}
							JSONArray jsonArray = new JSONArray(value4);
							
							for (int i = 0; i < jsonArray.length(); i++) {
								BookDto bookInfo = new BookDto();
								JSONObject jo = (JSONObject) jsonArray.opt(i);									
								// Books whose jiaocai_type is "14" are left out of the result.
								if ("14".equals(jo.getString("jiaocai_type"))) {
									continue;
								}
								// The catch sits outside all three loops, so a book missing any of
								// these five keys ends all parsing and keeps only the books
								// already added.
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
				// success is stored before message is read, so a reply without message returns the
				// server state with a null message.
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
				// No state key is checked. Any parseable reply is first marked success "1", so a
				// reply missing a later key still reports success with only the earlier fields
				// filled.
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
				// The level field is filled from the level_no key.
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
		// The path comes from Const.USER_USERPOWER. Only state and message are read from the
		// reply, and no power data is kept.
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
		// Empty lists are attached before the request, so callers get non-null lists even when the
		// reply is missing or parsing fails early.
		dto.setBuyedList(buyedList);
		dto.setBookDtoList(ml);
		if(info != null){
			try {
				JSONObject jsonObject = new JSONObject(info);
				String jiaocai = jsonObject.getString("list");
				// The literal "nobook" in list means no textbooks and sets success "2". Otherwise
				// list is an object, and each of its values describes one book.
				if(!jiaocai.equals("nobook")){
					// success is set before the books are parsed, so a book with a missing key
					// still returns "1" with the books added before it.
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
						// jiaocai_type is filled from the jiaocai_id key here, while jiaocai and
						// comm_getbooks read a jiaocai_type key.
						bookInfo.setJiaocai_type(jsonObject_1.getString("jiaocai_id"));
						bookInfo.setCourseID(jsonObject_1.getString("course"));
						ml.add(bookInfo);
			    	}
				}else if(jiaocai.equals("nobook")){
					dto.success = "2";
				}
				
				// courseinfo is read after the books. Each entry whose buyFlag is "1" adds its id
				// to buyedList, and other entries are skipped.
				JSONArray courseInfoArray = new JSONArray(jsonObject.getString("courseinfo"));
				for(int i=0;i<courseInfoArray.length();i++){
					JSONObject jsonObject_1 = (JSONObject) courseInfoArray.opt(i);
					if(jsonObject_1.getString("buyFlag").equals("1")){
						buyedList.add(jsonObject_1.getString("id"));
					}
				}
				
				dto.setBookDtoList(ml);
				dto.setBuyedList(buyedList);
				// 用户权限: each hall's access, trial count and trial end
				UserRoleInfo userRoleInfo = new UserRoleInfo();
				userRoleInfo.setPower(jsonObject.getJSONObject("userRole").getString("power"));
				dto.setUserRoleInfo(userRoleInfo);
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
				// A tag key marks an error reply: its value becomes success and the server message
				// is copied. Without tag, the reply is the profile itself, and success is set to
				// "1".
				if(jsonObject.has("tag")){
					dto.success = jsonObject.getString("tag");
					dto.message = jsonObject.getString("message");
				}else{
					dto.success = "1";
					dto.message = "获取成功";
					dto.setNick(jsonObject.getString("nick"));
					dto.setBirthday(jsonObject.getString("student_birthday"));
					dto.setSex(jsonObject.getString("student_sex"));
					// schoolname and student_name may be JSON null, and then they become empty
					// strings. The other keys must be present, or the catch stops the copy.
					if(jsonObject.isNull("schoolname")){
						dto.setSchoolname("");
					}else{
						dto.setSchoolname(jsonObject.getString("schoolname"));
					}
					// The city field is filled from province_name.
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
				// Posts to the same path as settingupdatepsd, but passes the server message
				// through unchanged and reports a missing reply as "0".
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
				// The two keys are read and stored in order, so a missing message leaves success
				// set and message null.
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
		// Stays null when the reply is missing, cannot be parsed, or has an empty list, so callers
		// must check for null. jiaocai returns an empty list in the same cases.
		ArrayList<BookDto> bookDtoArrayList = null;
		String info = HttpQuery.httpPostQuest("http://api.example/ifdood_dev01_huiyiguan/v2" , "comm/getBooks.php" ,task.getTaskParam());
		Log.i("DataService" , "comm_getbooks" +info);
		if(info != null){
			try {
				JSONObject jsonObject = new JSONObject(info);
				String list = jsonObject.getString("list");
				// An empty list string means no books. Anything else must parse as an array of
				// book objects.
				if(!list.equals("")){
					bookDtoArrayList = new ArrayList<BookDto>();
					JSONArray jsonArray = new JSONArray(list);
					// A book missing any of the eight keys stops the loop, and the books added
					// before it are returned.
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
		// The cache key joins HUIYIGUAN_ZHISHIDIAN with the courseID parameter. The task must
		// carry courseID, or toString throws before any request is made.
		String cacheStr = ConfigCacheUtil.getUrlCache(Constants.HUIYIGUAN_ZHISHIDIAN + task.getTaskParam().get("courseID").toString() , ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_ML);
		// A cached reply is used as stored. Only on a cache miss is the tree fetched from the
		// server.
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
						// The tree text is handed to CharpterSectionOrder as UTF-8 bytes. If
						// parsing throws, charpterDatas1 keeps the empty list created just above.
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
		// The cache is written only after a network fetch. The raw reply is passed to setUrlCache
		// even when it was null or failed to parse.
		if (cacheStr == null) {
			ConfigCacheUtil.setUrlCache(js, Constants.HUIYIGUAN_ZHISHIDIAN + task.getTaskParam().get("courseID").toString());
		}
		
		return charpterDatas1;
		
	}
	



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
		// The cache key is LIANGONGFANG_CHARPTERS plus the courseID parameter, which must be
		// present.
		String result=ConfigCacheUtil.getUrlCache(Constants.LIANGONGFANG_CHARPTERS + tk.getTaskParam().get("courseID").toString(), ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_ML);
		if (result != null) {
			info = result;
		} else {
			// Posts to the challenge chapter path. The tree is parsed with the same
			// CharpterSectionOrder parser as yiguan_getchapters1.
			info = HttpQuery.httpPostQuest("http://service.example/v2", "tiaozhan/getChapters.php", tk.getTaskParam());
		      Log.i("==========","练功房获取章节目录返回数据："+info);
		}
		if (info != null) {
			if (result == null) {
				// Only a fresh reply gets every & replaced by &amp; before parsing. A cached reply
				// is used as stored.
				info = info.replace("&", "&amp;");
			}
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
			// info was escaped above before this write, so the cached copy already holds &amp;.
			// The cached branch must not escape it again, or &amp; would become &amp;amp;.
			ConfigCacheUtil.setUrlCache(info, Constants.LIANGONGFANG_CHARPTERS + tk.getTaskParam().get("courseID").toString());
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
		// The cache key is HUIYIGUAN_KAODIAN plus the courseID parameter.
		String result=ConfigCacheUtil.getUrlCache(Constants.HUIYIGUAN_KAODIAN + tk.getTaskParam().get("courseID").toString(), ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_ML);
		if (result != null) {
			info = result;
		} else {
			// On a cache miss, Const.CURRENT_SOURCE picks the English chapter path or the general
			// one. Both share the same cache key.
			if (Const.CURRENT_SOURCE == Const.SOURCE_ENGLISH) {
				info = HttpQuery.httpPostQuest("http://service.example/v2", "english/getChapter.php", tk.getTaskParam());
			} else {
				info = HttpQuery.httpPostQuest("http://service.example/v2", "public/getChapter.php", tk.getTaskParam());
			}
			Log.i("DataService", "yiguan_getchapters1" + info);
		}
		if (info != null) {
			// Here & is escaped on every run, including when info came from the cache.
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
						// This loader parses with CharpterSection instead of CharpterSectionOrder.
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
		// Uses the same HUIYIGUAN_KAODIAN cache key as yiguan_getchapters2, so a tree cached under
		// that key is returned by both loaders.
		String result=ConfigCacheUtil.getUrlCache(Constants.HUIYIGUAN_KAODIAN + tk.getTaskParam().get("courseID").toString(), ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_ML);
		if (result != null) {
			info = result;
		} else {
			if (Const.CURRENT_SOURCE == Const.SOURCE_ENGLISH) {
				// For English this variant posts to the getChapters1 path instead of the English
				// chapter path.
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
		// Sends through httpPostListQuest, the list-sending helper. The reply body is only logged,
		// never parsed.
		info = HttpQuery.httpPostListQuest("http://service.example/v2", "english/sendExerciseResultlist.php", tk.getTaskParam());
		KnowledgeDtos kdto = new KnowledgeDtos();

		Log.i("DataService", "liangongfang_sendexerciseresultlist" + info);

		if (info != null) {
			try {
				// Any non-null reply counts as success with state 1, whatever its content.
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

				// success and message are stored before the report keys. A "1" reply missing
				// htmlurl or did keeps success "1" with the missing field unset.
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
				// success and message are set before data is read, so they survive a later parse
				// failure.
				kdto.setSuccess(success);
				kdto.setMessage(callback);
				if (success.equals("1")) {
					data = jo.getString("data");
					// df is a top-level key, read next to data, and stored as the question's next
					// difficulty.
					String df = jo.getString("df");

					JSONObject datajo = new JSONObject(data);
					// A missing key inside data stops the copying, leaving the fields set so far.
					// The success log below still runs.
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
							// A type "4" question lists one correct answer per blank under
							// answer1_content, answer2_content and so on, up to answer_num. For
							// "2" it reads answer1_content and answer2_content.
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

		// id starts as "1", so a first reply with a state other than "1" is not treated as an id-0
		// reply.
		String id = "1";
		int num = 0;
		// Posts up to five times. A state other than "1" stops the loop at once, while a null
		// reply or an id of "0" tries again. For example, the replies null, id "0", id "17" stop
		// on the third try.
		while (num++ < 5) {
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
					// A parse error keeps the previous id. If that id is not "0", the loop ends
					// and this reply is parsed again below.
					e.printStackTrace();
				}
			}
			// id为0或没有返回值时再请求一次
			if (!id.equals("0") && info != null) {
				break;
			}
		}
		Log.i("bug", "考点诊断取题 info =" + info);

		// After the loop, info is the last reply, which may still be null or carry id "0".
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
						// Unlike yiguan_startexam1, this question must carry knowledge_id, and an
						// id of "0" gets no separate branch.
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
		// Always returns a list. It is empty when the request fails or state is not "1".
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
					// The try wraps the whole loop, so one bad item ends parsing and keeps the
					// items before it.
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
							// Const.HUIYIGUAN_CHARPTER_ID is read for each item, so every item of
							// one reply takes the same branch. Only the WANXING, YUEDU and TINGLI
							// types read sub_question.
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
									// A blank-type sub-question collects answer1_content up to
									// answer_num. For example, "3" yields three answers in order.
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

	/**
	 * @ClassName: DataService
	 * @Description: 提供各种要求的数据服务
	 *
	 */

    /**
     * 一关==》闯关1（练功房）
     */
    public static List<KnowledgeDto> liangongfang_startexam1(Task task) throws JSONException {
        // Declared to throw JSONException, but every parse step is inside a catch, so callers get
        // an empty or partial list rather than an exception.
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
                            // topic_pic, answer_biaozhun_html and analysis are optional. Each
                            // missing key falls back to an empty string or null instead of ending
                            // the loop.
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
                            // The same html value is stored both as topic_html and as html.
                            kdto.setHtml(datajo.getString("html"));
                            int answernum = 0;
                            // For type "4", the blank answers go into a single EnglishSub attached
                            // to the question, not into the question's own blank list. An
                            // unparseable answer_num counts as 0, and a missing answer key leaves
                            // the question without that sub-list.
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
                            // cc_id is optional and becomes an empty string when absent.
                            try {
                                kdto.setCC_ID(datajo.getString("cc_id"));
                            } catch (Exception e2) {
                                kdto.setCC_ID("");
                                e2.printStackTrace();
                            }

                            kdto.setHtml(datajo.getString("html"));
                            // Unlike liangongfang_startexam1, a missing analysis throws here and
                            // ends the loop, keeping earlier items.
                            kdto.setAnalysis_html(datajo.getJSONArray("analysis"));
                            kdto.setCourse_id(datajo.getString("course_id"));
                            kdto.setDefficulty_level(datajo.getString("difficulty_level"));
                            kdto.setYongtu(datajo.getString("yongtu"));
                            kdto.setFenlei(datajo.getString("fenlei"));
                            kdto.setAnalysis_html(datajo.getJSONArray("analysis"));
                            // LIANGONGFANG_CHARPTER_ID chooses the extra parsing. WANXING, YUEDU
                            // and TINGLI read sub_question, CIHUI reads blank answers, and XIEZUO
                            // reads a standard answer. Other values keep only the common fields.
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
                            // Same item parsing as liangongfang_startexamen, but keyed on
                            // Const.RENWUTA_CHARPTER_ID and without analysis, cc_id or XIEZUO
                            // handling.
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
                // A non-null reply is enough for success "1". The body is only logged.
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
                    // For "1" the data key must exist, or the catch runs. success and message were
                    // stored before that, and the data value itself is not kept.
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
                    // htmlurl and level are required on success. A missing one leaves success "1"
                    // with that field and any later one unset.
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

	/**
	 * 数据接口服务类
	 */

	
	/**
	 * 易棺获取练习
	 */
	public static KnowledgeDto yiguan_startexamrewu1(Task task) {

		// Reads the same reply shape as yiguan_startexam1: state, message, df and a data object
		// whose id of "0" means there is no question.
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
					// Same parsing as yiguan_getreport3: a success reply must carry htmlurl and
					// did.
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
				// Same pattern as yiguan_setlasttrue2, for the practice-end path: only state is
				// read, and the message is fixed text on success.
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
				// Only state is read. The message is fixed text on success and unset otherwise.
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
				// As in jiazhangduan_getstudent, both branches copy the server message, so the
				// caller can show it either way.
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
							// symptom and current come from the list object, beside the question
							// entry under "0".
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




	// Static service methods that post a request to the server, parse the JSON reply
	// and build data objects from it.

	// yiguan_treatment_qianghua
		public static List<KnowledgeDto> yiguan_treatment_qianghua(Task task) {
			// Returns an empty list, never null. Items are added only when state is "1".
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
						// Each item must carry every key down to zhangname, or the outer catch
						// ends the loop with the items added so far.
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
			// Same null rule as dangan_zhenduanlist: the result is null unless a list was started
			// after a "1" state.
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
							// type2 is required on every item, and it decides below whether the
							// item is kept.
							udto.setType2(jsonObject.getString("type2"));
							udto.setBookname(jsonObject.getString("bookname"));//教材名字
							udto.setCharptername(jsonObject.getString("zhangname"));//章名字
							// courseID must be in the request parameters, or toString throws and
							// parsing stops with the items added so far.
							if(!task.getTaskParam().get("courseID").toString().equals("01")){
								//科目ID不等于01
								udto.setJieid(jsonObject.getString("jieid"));//节id
								
								udto.setCourseid(jsonObject.getString("courseid"));
								
								
								if(jsonObject.getString("type").equals("1")){//知识点判断
									
									
									  // Type "1" entries take their URL from zhenduan_zhishidian,
									  // and type "2" entries take it from zhenduan_kaodian. Course
									  // "01" uses zhenduan_zhishidian for every type.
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
			// Null unless success is "1". Once the list exists, an item with a missing key returns
			// the messages added before it.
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
							// The message content field is filled from the contenturl key.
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
					
					// The list is recreated before parsing, so a JSONException after this point
					// returns an empty or partial list.
					videoList=new ArrayList<Video>();
					JSONObject jsonObject=new JSONObject(videoListStr);
					String state = jsonObject.getString("state");
					String message = jsonObject.getString("message");
					
					if (state.equals("1")) {
						String list = jsonObject.getString("list");
						JSONArray jsonArray=new JSONArray(list);
						Log.i("bug", "videoList长度："+jsonArray.length());
						// The length check keeps video non-null for the status assignment after
						// the loop. An empty list returns an empty result.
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
					
					// The Video is replaced once a reply exists. On a JSONException it keeps
					// whatever was set before the failure.
					video = new Video();
					jsonObject = new JSONObject(info);
					state = jsonObject.getString("state");// 是否成功
					message = jsonObject.getString("message");
					if (state.equals("1")) {
						video.success=state;
						video.message=message;
						
						String list= jsonObject.getString("list");
						JSONArray jsonArray = new JSONArray(list);
						// Only the first entry's cc_id is used. An empty list makes getJSONObject
						// throw a JSONException, which this catch handles.
						JSONObject videoobject = jsonArray.getJSONObject(0);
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
		

	/**
	 * Network request methods that fetch and submit data for books, schools,
	 * chapters, PK rooms, students, chat messages and settlement results.
	 */

	public static List<BookDto> comm_getmingshibooks(Task task) {
		// 查询教材的http请求
		String info = HttpQuery.httpPostQuest("http://school-service.example/ifdood_dev01_huiyiguan/v2",
				"comm/getmingshiBooks.php", task.getTaskParam());
		// Returns an empty list when the reply is missing, when list is "nobook", or when parsing
		// fails early. No state key is checked. A book missing a key stops the loop and keeps the
		// earlier books.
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

				// The reply is a flat object that maps ids to names. Each key is parsed as an int
				// to build one School.
				JSONObject school = new JSONObject(info);
				@SuppressWarnings("unchecked")
				Iterator<String> schoolKey = school.keys();
				while (schoolKey.hasNext()) {
					School sch = new School();
					String key = schoolKey.next();
					// A non-numeric key throws NumberFormatException. The JSONException catch does
					// not handle it, so it propagates to the caller.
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

	/**
	 * Returns obj unchanged, except that null becomes an empty string. An empty input also returns
	 * an empty string.
	 */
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
		// The cache key is YANWUCHANG plus the courseID parameter, which must be present.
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

			if (cacheJsonString == null) {
				// Only a fresh reply is escaped. The escaped text is what gets cached below, so a
				// cached reply must not be escaped again.
				info = info.replace("&", "&amp;");
			}
			try {
				JSONObject dataobj = new JSONObject(info);
				String data = dataobj.getString("tree");

				if (!data.equals("")) {
					try {
						charpterDataList = new ArrayList<CharpterData>();
						InputStream inStream = new ByteArrayInputStream(
								data.getBytes("UTF-8"));
						// The raw parameter value is compared with "01" and must be the String
						// "01" to match, while the cache key above uses toString. Course "01" is
						// parsed with YanWuTaCharpterSection, and every other course with
						// YanWuChangCharpterSectionOrder.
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
			// The write happens after a fetch, even when info is null or failed to parse.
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

				// Room fields are copied only for "1". success and message are assigned after
				// them, so a missing data key leaves both unset.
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
					
					// On success, data may be one of four marker words instead of room JSON. These
					// return success "2" with the marker as the message, so the caller can test
					// the marker text.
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
					// For any state other than "1", the server's outcome is passed through and no
					// room fields are set.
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
		// The reply is only logged, and the method returns "" in every case.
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
		// Always returns a list. It is empty when the reply is missing, when success is not "1",
		// or when parsing fails before the first student.
		ArrayList<Student> studentArrayList = new ArrayList<Student>();
		if (info != null) {

			try {
				JSONObject jo = new JSONObject(info);
				String success = jo.getString("success");
				if (success.equals("1")) {
					String self_status = "";
					// self.status and room.status are optional. A missing or malformed object
					// gives an empty string, which is copied onto every student below.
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
						// getString does not return null. A JSON null comes back as the text
						// "null", and that case is turned into an empty name.
						if (null == object.getString("student_name")
								|| "null".equals(object.getString("student_name")))
							student.setStudent_name("");
						else
							student.setStudent_name(object
									.getString("student_name"));
						// info is a nested object that must supply nick and level_no.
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
		// Returns the raw success code, or an empty string when the reply is missing or not JSON.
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
					// The literal "nodata" marks an empty chat. Otherwise list is an array of
					// messages, each needing student_name, created and content.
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
				// data is kept as text for the caller to interpret. All three keys must be
				// present, or the catch replaces them.
				pk_js.setDataStr(jo.getString("data"));
				pk_js.setSuccess(jo.getString("success"));
				pk_js.setMessage(jo.getString("message"));

			} catch (Exception e) {
				// A parse failure and a missing reply use different dataStr values, "999" and
				// "998", both with success "0", so the two local failures can be told apart.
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
		// Returns the raw reply text, or null when the request failed. The caller parses it.
		return info;
	}

	public static String jingjichang_skillclick(Task task) {
		// 技能点击
		String info = HttpQuery.httpPostQuest("http://school-service.example/ifdood_dev01_huiyiguan/v2",
				"jingjichang_skillclick.php", task.getTaskParam());
		// Returns the raw reply, or null, without parsing it.
		return info;
	}

	public static String pk_overpkuser(Task task) {
		String info = HttpQuery.httpPostQuest("http://school-service.example/ifdood_dev01_huiyiguan/v2",
				"pk_new/overPKUser.php", task.getTaskParam());
		// Returns the raw reply, or null, without parsing it.
		return info;
	}

	public static String jingjichang_pksaiendexam(Task task) {
		String info = HttpQuery.httpPostQuest("http://school-service.example/ifdood_dev01_huiyiguan/v2",
				"pk_new/pksaiEndExam.php", task.getTaskParam());
		// Returns the raw reply, or null, without parsing it.
		return info;
	}

	public static String pk_adminfinish(Task task) {
		String info = HttpQuery.httpPostQuest("http://school-service.example/ifdood_dev01_huiyiguan/v2",
				"pk/adminFinish.php", task.getTaskParam());
		// Returns the raw reply, or null, without parsing it.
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
		// An empty string means that no reply or no parseable reply arrived.
		return success;
	}

	public static PK pk_getroomstatus(Task task) {
		// 获取房间状态的http请求
		String info = HttpQuery.httpPostQuest("http://school-service.example/ifdood_dev01_huiyiguan/v2",
				"pk/getRoomStatus.php", task.getTaskParam());
		Log.i("DataService", "pk_getroomstatus" + info);
		// pk.success stays unset unless success is "1". The marker "roomwelcome" yields "2", and
		// anything else must be room JSON.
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
							// Every field is required here, including topic_pic and analysis. One
							// missing key ends the loop and leaves the question list unattached,
							// while pk.success is already "1".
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
                    // Both markers yield "2", as does any failure below.
                    if(data.equals("roomwelcome")||data.equals("roomNofree")){
                        //如果是welcome
                        pk.success = "2";
                    }else {


                        // "1" is returned only when every question parsed. A server success other
                        // than "1" leaves pk.success null.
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
                                // For blank questions, answer_num is parsed here before it is
                                // stored below. A non-numeric value ends parsing through the
                                // catch, which sets "2".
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
                // A parse failure replaces an already stored "1" with "2".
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
                // A parse failure returns "1000" and a missing reply returns "1001", so the two
                // local failures have distinct codes.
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
                // Both local failures use "3". All three keys are read before any setter runs, so
                // message and data stay unset.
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
                // All three keys must be present, or nothing is set. A missing reply also returns
                // an empty object.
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
        // The path comes from Const.PK_NEW_SUIJI.
        String info = HttpQuery.httpPostQuest(url, Const.PK_NEW_SUIJI, task.getTaskParam());
        Log.i("PK_SuiJi", "pk_suiji" + info);
        PK pk = new PK();
        if (info != null) {
            try {
                JSONObject dataobject = new JSONObject(info);
                String success = dataobject.getString("success");
                    String message = dataobject.getString("message");
                    // On "1", the reply itself holds time, pksai_id, list and userInfo at its top
                    // level, while the room calls nest these under data.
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
                        // The questions are attached before the opponent is read, so a missing
                        // opponent key keeps the questions but leaves no student.
                        pk.setKnowledgeDtoArrayList(knowledgeDtoArrayList);

                        //解析对手的信息
                        JSONObject userInfo =  new JSONObject(dataobject.getString("userInfo"));
                        // userInfo.othinfo describes the opponent, and its nested pk object
                        // supplies the rank.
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
                        // isUser is read from the top level of the reply, not from othinfo.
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
                    // The literal "nodata" means no results. Otherwise data is an array of result
                    // rows.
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
        // Returns data on success, and an empty string for any other state, a missing reply or a
        // parse error.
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
                        // info.skill is an array, and each entry becomes a Skill on the student. A
                        // missing skill key ends parsing with the students added so far.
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

        // Returns the raw reply, or null. liangongfang_lk_endExam posts to the same path.
        String info = HttpQuery.httpPostQuest(url, Tiaozhanxiti, task.getTaskParam());
        Log.i("DataService", "stumsg_receivemsg" + info);

        return info;
    }
    //良工坊英语 更新成绩
    public static String liangongfang_english_insert_records(Task task){
        String url = "http://api.example/v2";

        String Tiaozhanxiti = "tiaozhan/insertLiangongrecords.php";

        // Returns the raw reply, or null, without parsing it.
        String info = HttpQuery.httpPostQuest(url, Tiaozhanxiti, task.getTaskParam());
        Log.i("DataService", "stumsg_receivemsg" + info);

        return info;
    }
    //良工坊 传送做过的习题
    public static ArrayList<ExerciseidAndPid> liangongfang_english_send_exercise_result_list(Task task){
        ArrayList<ExerciseidAndPid> aList = new ArrayList<ExerciseidAndPid>();

        String url = "http://api.example/v2";
        String friendbox = "huixuetang/sendExerciseResultlist.php";
        // Sends through httpPostListQuest and reads result, an array of exerciseId and pid pairs.
        // The list is empty when the reply is missing.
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

        // Posts to the same path as liangongfang_english_endExam and returns the raw reply.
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
        // Same request and parsing as liangongfang_english_send_exercise_result_list.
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
                // Both keys are read before either is stored, so a missing one leaves both null.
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
                // This reply reports its outcome under state, not success.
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


	/**
	 * Static helpers that post a task's parameters to the service and turn the JSON reply into DTOs.
	 * Parse errors are logged, not thrown, so callers get an empty list or a partly filled object.
	 */
	/**
	 * Holds the last "state" set by getTuiti_TiSheng or getTuiti_Zhiliao. It is shared by all
	 * callers, so read it right after the call that set it. getYuYanZhiShiZhenDuan reads state
	 * into a local and leaves this field as it was.
	 */
	/**
	 * Set only by getTuiti_Zhiliao. getYuYanZhiShiZhenDuan stores its id in
	 * ZhishidianENActivity2.zhenduanId instead.
	 */

	//查询是否可用
	public static ShiFoKeYong getShiFouKeYong(Task task) {
		// info is not checked for null. A missing reply makes the JSONObject constructor throw,
		// the catch handles it, and an empty ShiFoKeYong is returned.
		String info=HttpQuery.httpPostQuest("http://school-api.example/service/v2",Const.YIGUAN_SHIFOUKEYONG, task.getTaskParam());
		Log.i("=======", "是否可用："+ info);
		ShiFoKeYong sfky = new ShiFoKeYong();
		try {
			JSONObject jo = new JSONObject(info);
			// The four keys are read in order. A missing one leaves it and every later field
			// unset.
			sfky.setPart1(jo.getString("part1"));
			sfky.setPart2(jo.getString("part2"));
			sfky.setParent_id(jo.getString("parent_id"));
			Log.i("=======","是否可用 parent_id="+sfky.getParent_id());
			sfky.setNexttime(jo.getString("next_time"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sfky;

	}
	public static List<KnowledgeDto> getYuYanZhiShiZhenDuan(Task task) {
		String info;
		//发送诊断，直到有返回值，最多请求5次
		int num = 0;
		do {
			// httpPostQuest89 is used only here. The loop sends up to five requests and stops at
			// the first non-null reply.
			info = HttpQuery.httpPostQuest89("http://school-api.example/service/v2", Const.YIGUAN_YUYANZHISHIZHENDUAN,task.getTaskParam());
		} while (info==null && ++num < 5);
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
				// Same as getYiGuan_SendExerciseResultList, but for the English exercise-result
				// path.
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
				// Assigns the shared static success, not a local, so other callers see this state
				// until the next such call.
				success = jo.getString("state");
				if (success.equals("1")) {
					try {
						// This inner try means a bad item ends the loop but keeps the items before
						// it.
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
								// Sub-questions here also carry difficulty_level, knowledge_id and
								// kaochafangxiang, stored through setDf, setKids and setPid.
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
	 * non-null, at most five times.
	 */
	public static List<KnowledgeDto> getYiGuan_StartZhiLiao(Task task) {
		String info;
		List<KnowledgeDto> kdtoList;
		// Only one branch runs, so each gets its own five tries from num 0.
		int num = 0;
		if ("270".equals(Const.NEWENGLISHTAG)){
			do {
				info = HttpQuery.httpPostQuest("http://school-api.example/service/v2",
						Const.YIGUAN_XUEBA_GETTISHENG, task.getTaskParam());
			} while (info == null && ++num < 5);
			kdtoList =getXueBa_TiSheng(info);
		}else {

			do {
				info = HttpQuery.httpPostQuest("http://school-api.example/service/v2",
						"english/startZhiliao.php", task.getTaskParam());
			} while (info == null && ++num < 5);
			kdtoList = getZhiNeng_ZhiLiao(info);
		}
		return kdtoList;
	}
	


	
	/**
	 * Unlike getTuiti_TiSheng, this keeps state and zhenduanid in locals. Types "20", "4" and "21"
	 * get extra handling.
	 */
	public static List<KnowledgeDto> getXueBa_TiSheng(String info){
		List<KnowledgeDto> lists = new ArrayList<KnowledgeDto>();
		Log.i("======", "yiguan_startexamenTUITi"+info);
		if (info != null) {
			try {
				JSONObject jo = new JSONObject(info);
				String success = jo.getString("state");
				jo.getString("message");
				// zhenduanid is required even when state is not "1". getInt also accepts a numeric
				// string.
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
							// Type "20" also carries cc_id and, like "21", a sub_question array.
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
										// Blank sub-question answers are written both to the
										// sub-question and to the parent question. A parent with
										// two blank sub-questions therefore keeps the second one's
										// answers.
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
	
	/**
	 * Reads the same item shape as getXueBa_TiSheng, but list is one object, and state goes to the
	 * shared static success.
	 */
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
					// list is parsed outside the inner try, so a list that is not an object fails
					// the whole reply.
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
		// Posts the list-form result. Only state is read, and the message is fixed text on
		// success.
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
				// The returned success is the list value, set only when state is "1". For any
				// other state, success and message stay unset.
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
		// Uses httpPostQuest2, like xingwei_zhishidian_zhiliao.
		String info = HttpQuery.httpPostQuest2(url, method, task.getTaskParam());
		List<KnowledgeDto> kdtoList = new ArrayList<KnowledgeDto>();
		Log.i("yiguan_yuyanyingyong", "dataserver 1775 info="+info);
		if (info != null) {
			try {
				JSONObject jo = new JSONObject(info);
				// state and zhenduanid go to the shared static fields. zhenduanid is read before
				// the state check, so a reply without it is dropped.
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
		// The static which selects the report path. Any value other than 1 or 2 leaves info null,
		// and the method returns "0".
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
					// The report address is stored through setHtmlurl_js from htmlurlJS. htmlurl
					// is not set by this method.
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
					// On success, the zhiliaourl and zhenduanid keys are stored in htmlurl and
					// did.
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
					// Same shape as yiguan_tifenmiji, reading tishengurl instead of zhiliaourl.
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
		// A missing reply returns an object whose success and message are null.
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

    
	/**
	 * 档案馆 掌握度
	 */
	public static ArrayList<Cuoti> dangan_danganguan(Task task) {
		// The two record calls differ only in path, and both replies go through getCuotiList.
		String info = HttpQuery.httpPostQuest("http://api.example/ifdood_dev01_huiyiguan/v2", "dangan/danganguan.php", task.getTaskParam());
		Log.i("DataService", "dangan_danganguan" + info);
		return getCuotiList(info);
	}

	/**
	 * 档案馆 错题率
	 */
	public static ArrayList<Cuoti> dangan_cuotiben(Task task) {
		String info = HttpQuery.httpPostQuest("http://api.example/ifdood_dev01_huiyiguan/v2", "dangan/cuotiben.php", task.getTaskParam());
		Log.i("DataService", "dangan_cuotiben" + info);
		return getCuotiList(info);
	}

	/**
	 * Parses {state, list:[{cname, kname, num, cuonum, cuoknum, right_percent, wrong_percent}]}.
	 * Null when the reply is null, not JSON, or state is not "1".
	 */
	public static ArrayList<Cuoti> getCuotiList(String info) {
		ArrayList<Cuoti> cuotiArrayList = null;
		if (info != null) {
			try {
				JSONObject jo = new JSONObject(info);
				String success = jo.getString("state");
				if (success.equals("1")) {
					// The list is created after the state check, so an item with a missing key
					// returns the rows before it.
					cuotiArrayList = new ArrayList<Cuoti>();
					JSONArray jsonArray = new JSONArray(jo.getString("list"));
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
						Cuoti cuoti = new Cuoti();
						cuoti.setCname(jsonObject.getString("cname"));
						cuoti.setKname(jsonObject.getString("kname"));
						cuoti.setNum(jsonObject.getString("num"));// 总题量
						cuoti.setCuonum(jsonObject.getString("cuonum"));// 错题数量
						cuoti.setCuoknum(jsonObject.getString("cuoknum"));// 错知识点数量
						cuoti.setRight_percent(jsonObject.getString("right_percent"));
						cuoti.setWrong_percent(jsonObject.getString("wrong_percent"));
						cuotiArrayList.add(cuoti);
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
		return cuotiArrayList;
	}

	/**
	 * 错题本 科目(教材)列表
	 */
	public static ArrayList<CuotiSubject> dangan_cuotiSubject(Task task) {
		// Null unless state is "1". After that, an entry missing book_id or book_name returns the
		// subjects added before it.
		ArrayList<CuotiSubject> cuotiSubjectList = null;
		String info = HttpQuery.httpPostQuest("http://api.example/ifdood_dev01_huiyiguan/v2", "dangan/cuotiSubject.php", task.getTaskParam());
		Log.i("DataService", "dangan_cuotiSubject" + info);
		if (info != null) {
			try {
				JSONObject jo = new JSONObject(info);
				String success = jo.getString("state");
				if (success.equals("1")) {
					cuotiSubjectList = new ArrayList<CuotiSubject>();
					JSONArray jsonArray = new JSONArray(jo.getString("list"));
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
						CuotiSubject cuotiSubject = new CuotiSubject();
						cuotiSubject.setBook_id(jsonObject.getString("book_id"));
						cuotiSubject.setBook_name(jsonObject.getString("book_name"));
						cuotiSubjectList.add(cuotiSubject);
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
		return cuotiSubjectList;
	}

	/**
	 * 错题本 一册教材的错题, 分页
	 */
	public static ArrayList<CuotiInfo> dangan_cuotiInfo(Task task) {
		String info = HttpQuery.httpPostQuest("http://api.example/ifdood_dev01_huiyiguan/v2", "dangan/cuotiInfo.php", task.getTaskParam());
		Log.i("DataService", "dangan_cuotiInfo" + info);
		return getCuotiInfoList(info);
	}

	/**
	 * 错题本 按关键词搜索, 分页: 274 我的错题 (type "1"), 275 全部题目 (type "2")
	 */
	public static ArrayList<CuotiInfo> dangan_search(Task task) {
		// A task id of 275 sends type "2", and any other id sends "1".
		task.getTaskParam().put("type", task.getTaskID() == 275 ? "2" : "1");
		String info = HttpQuery.httpPostQuest("http://api.example/ifdood_dev01_huiyiguan/v2", "dangan/search.php", task.getTaskParam());
		Log.i("DataService", "dangan_search" + info);
		return getCuotiInfoList(info);
	}

	/**
	 * Parses {state, pageNum, cuotiCount, list:[{cuoti_id, kname, question_type, df, html,
	 * aswer_html, stu_answer, topic_text}]}. The page count and the total go on every row. Null
	 * when the reply is null, not JSON, or state is not "1".
	 */
	public static ArrayList<CuotiInfo> getCuotiInfoList(String info) {
		ArrayList<CuotiInfo> cuotiInfoList = null;
		if (info != null) {
			try {
				JSONObject jo = new JSONObject(info);
				String success = jo.getString("state");
				if (success.equals("1")) {
					// pageNum and cuotiCount are required on success, even when the list is empty.
					String pageNum = jo.getString("pageNum");// 总页数
					String cuotiCount = jo.getString("cuotiCount");// 错题总数
					cuotiInfoList = new ArrayList<CuotiInfo>();
					JSONArray jsonArray = new JSONArray(jo.getString("list"));
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
						CuotiInfo cuotiInfo = new CuotiInfo();
						cuotiInfo.setCuoti_id(jsonObject.getString("cuoti_id"));
						cuotiInfo.setKname(jsonObject.getString("kname"));
						cuotiInfo.setQuestion_type(jsonObject.getString("question_type"));
						cuotiInfo.setDf(jsonObject.getString("df"));
						cuotiInfo.setHtml(jsonObject.getString("html"));
						cuotiInfo.setAswer_html(jsonObject.getString("aswer_html"));
						cuotiInfo.setStu_answer(jsonObject.getString("stu_answer"));
						cuotiInfo.setTopic_text(jsonObject.getString("topic_text"));
						cuotiInfo.setPageNum(pageNum);
						cuotiInfo.setCuotiCount(cuotiCount);
						cuotiInfoList.add(cuotiInfo);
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
		return cuotiInfoList;
	}

	/**
	 * 封神榜 排名, 每页10条. Null when the reply is null; the list stays null when state is not
	 * "1".
	 */
	public static FengShenBangData fengshenbang_fengshenbangnew3(Task task) {
		FengShenBangData fengShenBangData = null;
		String info = HttpQuery.httpPostQuest("http://api.example/ifdood_dev01_huiyiguan/v2", "fengshenbang/fengshenbangnew3.php", task.getTaskParam());
		Log.i("DataService", "fengshenbang_fengshenbangnew3" + info);
		if (info != null) {
			// The object is created only once a reply arrives, and its success holds the server
			// state.
			fengShenBangData = new FengShenBangData();
			try {
				JSONObject jo = new JSONObject(info);
				String success = jo.getString("state");
				fengShenBangData.success = success;
				if (success.equals("1")) {
					fengShenBangData.setMyLevel(jo.getString("myLevel"));// 我的段位
					fengShenBangData.setZongshu(jo.getString("zongshu"));// 学生总数
					fengShenBangData.setMypaiming(jo.getString("mypaiming"));// 我的排名
					ArrayList<PaiMingItem> paiMingItemArrayList = new ArrayList<PaiMingItem>();
					JSONArray jsonArray = new JSONArray(jo.getString("list"));
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
						PaiMingItem paiMingItem = new PaiMingItem();
						paiMingItem.setPaiming(jsonObject.getString("paiming"));
						paiMingItem.setName(jsonObject.getString("name"));
						paiMingItem.setDengji(jsonObject.getString("dengji"));
						paiMingItemArrayList.add(paiMingItem);
					}
					// The ranking list is attached only after every item parsed. A bad item leaves
					// the rank and totals set with no list.
					fengShenBangData.setPaiMingItemArrayList(paiMingItemArrayList);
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
		return fengShenBangData;
	}

	/**
	 * 国子监 章节列表
	 */
	public static ArrayList<GuoZiJianlistitem> mingshi_getchapters(Task task) {
		String info = HttpQuery.httpPostQuest("http://api.example/ifdood_dev01_huiyiguan/v2", "mingshi/getChapters.php", task.getTaskParam());
		Log.i("DataService", "mingshi_getchapters" + info);
		return getGuoZiJianlist(info);
	}

	/**
	 * 国子监 英语阅读、写作章节列表
	 */
	public static ArrayList<GuoZiJianlistitem> mingshi_getchaptersen(Task task) {
		String info = HttpQuery.httpPostQuest("http://api.example/ifdood_dev01_huiyiguan/v2", "mingshi/getChaptersEN.php", task.getTaskParam());
		Log.i("DataService", "mingshi_getchaptersen" + info);
		return getGuoZiJianlist(info);
	}

	/**
	 * Parses {state, list:[{id, n1, n2}]}. Always returns a list, never null.
	 */
	public static ArrayList<GuoZiJianlistitem> getGuoZiJianlist(String info) {
		ArrayList<GuoZiJianlistitem> guoZiJianlistitemList = new ArrayList<GuoZiJianlistitem>();
		if (info != null) {
			try {
				JSONObject jo = new JSONObject(info);
				String success = jo.getString("state");
				if (success.equals("1")) {
					JSONArray jsonArray = new JSONArray(jo.getString("list"));
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
						GuoZiJianlistitem guoZiJianlistitem = new GuoZiJianlistitem();
						guoZiJianlistitem.setId(jsonObject.getString("id"));// 章节id
						guoZiJianlistitem.setN1(jsonObject.getString("n1"));
						guoZiJianlistitem.setN2(jsonObject.getString("n2"));
						guoZiJianlistitemList.add(guoZiJianlistitem);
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
		return guoZiJianlistitemList;
	}

	/**
	 * 国子监 一章的名师视频. Always returns a list, never null. A type "6" video (English
	 * interactive) carries its parts in englishsublist.
	 */
	public static ArrayList<GuozijianVideo> mingshi_videolist(Task task) {
		ArrayList<GuozijianVideo> guozijianVideoArrayList = new ArrayList<GuozijianVideo>();
		String info = HttpQuery.httpPostQuest("http://api.example/ifdood_dev01_huiyiguan/v2", "mingshi/videoList.php", task.getTaskParam());
		Log.i("DataService", "mingshi_videolist" + info);
		if (info != null) {
			try {
				JSONObject jo = new JSONObject(info);
				String success = jo.getString("state");
				if (success.equals("1")) {
					JSONArray jsonArray = new JSONArray(jo.getString("list"));
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
						GuozijianVideo guozijianVideo = new GuozijianVideo();
						guozijianVideo.setName(jsonObject.getString("name"));
						guozijianVideo.setTeacher_name(jsonObject.getString("teacher_name"));
						guozijianVideo.setSchool_name(jsonObject.getString("school_name"));
						guozijianVideo.setCc_id(jsonObject.getString("cc_id"));// 视频id
						guozijianVideo.setVideotype(jsonObject.getString("videotype"));
						guozijianVideo.setCataid(jsonObject.getString("cataid"));
						if ("6".equals(guozijianVideo.getVideotype())) {// 英语互动视频
							List<EnglishSub> englishsublist = new ArrayList<EnglishSub>();
							// englishsublist must be present for type "6". A missing one ends the
							// whole parse and keeps the earlier videos.
							JSONArray subArray = new JSONArray(jsonObject.getString("englishsublist"));
							for (int j = 0; j < subArray.length(); j++) {
								JSONObject subObject = (JSONObject) subArray.opt(j);
								EnglishSub englishSub = new EnglishSub();
								englishSub.setId(subObject.getString("id"));
								englishSub.setCc_id(subObject.getString("cc_id"));
								englishSub.setVideo_name(subObject.getString("video_name"));
								englishSub.setHtml(subObject.getString("html"));
								englishSub.setAnswer(subObject.getString("answer"));
								englishSub.setAnswer_num(subObject.getString("answer_num"));
								englishSub.setQuestion_type(subObject.getString("question_type"));
								englishsublist.add(englishSub);
							}
							guozijianVideo.setEnglishsublist(englishsublist);
						}
						guozijianVideoArrayList.add(guozijianVideo);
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
		return guozijianVideoArrayList;
	}

	/**
	 * 房间PK进度. Never null; the counts stay 0 when the reply is null or state is not "1".
	 */
	public static YanWuChangJinDu pk_jinduroom(Task task) {
		YanWuChangJinDu yanWuChangJinDu = new YanWuChangJinDu();
		String info = HttpQuery.httpPostQuest("http://api.example/ifdood_dev01_huiyiguan/v2", "pk_new/jinduRoom.php", task.getTaskParam());
		Log.i("DataService", "pk_jinduroom" + info);
		if (info != null) {
			try {
				JSONObject jo = new JSONObject(info);
				String success = jo.getString("state");
				if (success.equals("1")) {
					// getInt accepts numeric strings. A non-numeric value throws, and the fields
					// set before it keep their values.
					yanWuChangJinDu.setFinish(jo.getInt("finish"));// 已完成人数
					yanWuChangJinDu.setCount(jo.getInt("count"));// 房间人数
					yanWuChangJinDu.setDuishou_leave(jo.getInt("duishou_leave"));// 1 对手已离开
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
		return yanWuChangJinDu;
	}

	/**
	 * 任务塔消息数. Never null; zongshu stays null when the reply is null or state is not "1".
	 */
	public static RenwutaMessageCountDto renwuta_messagecount(Task task) {
		RenwutaMessageCountDto countDto = new RenwutaMessageCountDto();
		String info = HttpQuery.httpPostQuest("http://api.example/ifdood_dev01_huiyiguan/v2", "renwuta/messageCount.php", task.getTaskParam());
		Log.i("DataService", "renwuta_messagecount" + info);
		if (info != null) {
			try {
				JSONObject jo = new JSONObject(info);
				String success = jo.getString("state");
				if (success.equals("1")) {
					// zongshu is copied as text. A missing key leaves it null.
					countDto.setZongshu(jo.getString("zongshu"));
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
		return countDto;
	}

	/**
	 * 任务塔 任务列表, 每页7条. Never null; the list stays null when the reply is null or state is
	 * not "1". videos is kept as the JSON text of the video list.
	 */
	public static RenWuListData renwuta_renwu_list(Task task) {
		RenWuListData renWuListData = new RenWuListData();
		String info = HttpQuery.httpPostQuest("http://api.example/ifdood_dev01_huiyiguan/v2", "renwuta/renwu_list.php", task.getTaskParam());
		Log.i("DataService", "renwuta_renwu_list" + info);
		if (info != null) {
			try {
				JSONObject jo = new JSONObject(info);
				String success = jo.getString("state");
				if (success.equals("1")) {
					// num and finishNum are set before the list. A bad item leaves them set, with
					// no task list attached.
					renWuListData.setNum(jo.getString("num"));// 总任务数
					renWuListData.setFinishNum(jo.getString("finishNum"));// 已完成任务数
					ArrayList<RenWuItemData> renwuList = new ArrayList<RenWuItemData>();
					JSONArray jsonArray = new JSONArray(jo.getString("list"));
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
						RenWuItemData renWuItemData = new RenWuItemData();
						renWuItemData.setId(jsonObject.getString("id"));
						renWuItemData.setSchoolrenwu_id(jsonObject.getString("schoolrenwu_id"));
						renWuItemData.setZhenduantype(jsonObject.getString("zhenduantype"));
						renWuItemData.setCourse_no(jsonObject.getString("course_no"));
						renWuItemData.setDid(jsonObject.getString("did"));
						renWuItemData.setBook_id(jsonObject.getString("book_id"));
						renWuItemData.setZhang_id(jsonObject.getString("zhang_id"));
						renWuItemData.setJie_id(jsonObject.getString("jie_id"));
						renWuItemData.setKids(jsonObject.getString("kids"));
						renWuItemData.setJiaocai_type(jsonObject.getString("jiaocai_type"));
						renWuItemData.setCatalogid(jsonObject.getString("catalogid"));
						renWuItemData.setQids(jsonObject.getString("qids"));
						renWuItemData.setUrl(jsonObject.getString("url"));// 报告地址
						renWuItemData.setBiaoti(jsonObject.getString("biaoti"));// 标题
						renWuItemData.setTeacher_name(jsonObject.getString("teacher_name"));
						renWuItemData.setStart_time(jsonObject.getString("start_time"));
						renWuItemData.setIsfinish(jsonObject.getString("isfinish"));// 0未完成 1已完成 2已过期
						renWuItemData.setRenwutype(jsonObject.getString("renwutype"));// 1预习 2复习 3诊断
						renWuItemData.setVideos(jsonObject.getString("videos"));
						renwuList.add(renWuItemData);
					}
					renWuListData.setRenwuList(renwuList);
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
		return renWuListData;
	}

	/**
	 * 状元楼 试卷列表. Never null; the list stays null and the counts 0 when the reply is null or
	 * state is not "1".
	 */
	public static ShiJuanAll zhuangyuanlou_shijuanlist(Task task) {
		ShiJuanAll shiJuanAll = new ShiJuanAll();
		String info = HttpQuery.httpPostQuest("http://api.example/ifdood_dev01_huiyiguan/v2", "zhuangyuantiku/getShijuanList.php", task.getTaskParam());
		Log.i("DataService", "zhuangyuanlou_shijuanlist" + info);
		if (info != null) {
			try {
				JSONObject jo = new JSONObject(info);
				String success = jo.getString("state");
				if (success.equals("1")) {
					// The page count and total are set before the list. A bad item leaves them
					// set, with no list attached.
					shiJuanAll.setPagecount(jo.getInt("pagecount"));// 总页数
					shiJuanAll.setNum(jo.getInt("num"));// 总套数
					List<ShiJuan> list = new ArrayList<ShiJuan>();
					JSONArray jsonArray = new JSONArray(jo.getString("list"));
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
						ShiJuan shiJuan = new ShiJuan();
						shiJuan.setId(jsonObject.getString("id"));// 试卷ID
						shiJuan.setName(jsonObject.getString("name"));
						shiJuan.setType(jsonObject.getString("type"));
						shiJuan.setExam_pdf_src(jsonObject.getString("exam_pdf_src"));// 试卷pdf
						shiJuan.setAnswer_pdf_src(jsonObject.getString("answer_pdf_src"));// 答案pdf
						list.add(shiJuan);
					}
					shiJuanAll.setList(list);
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
		return shiJuanAll;
	}
}
