package com.my.student_for_androidphone_hyg.content.service;

import android.util.Log;
import com.my.student_for_androidphone_hyg.content.dto.BaiduPushDto;
import com.my.student_for_androidphone_hyg.content.dto.PushOnDto;
import com.my.student_for_androidphone_hyg.content.dto.ReportDto;
import com.my.student_for_androidphone_hyg.content.dto.UserInfo;
import com.my.student_for_androidphone_hyg.content.util.HttpQuery;
import org.json.JSONObject;

public class DataService {
	public static final String TAG = "DataService";
	public static String success;
	public static int zhenduanid;
	public static String zhiliaoid;
	public static String tishengid;
	public static int which;
	/**
	 * 登录方法
	 *
	 * @param task
	 * @return
	 */
	public static UserInfo login(Task task) {
		String info = HttpQuery.httpPostQuest("http://api.example/ifdood_dev01_huiyiguan/v2", "xitong/userLogin_app.php",
				task.getTaskParam());
		UserInfo userInfo = null;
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
				message = jo.getString("message");
				if (success1.equals("1")) {
					userInfo.setUser_id(jo.getString("user_id"));
					userInfo.setXueduan(jo.getString("xueduan"));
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
				if ("1".equals(state)) {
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
				success = jo.getString("success");
				message = jo.getString("message");
				userInfo.success = success;
				userInfo.message = message;
			} catch (Exception e) {
				Log.i(TAG, "Exception");
				e.printStackTrace();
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
				if(message.equals("密码修改成功")){
					message="密码修改成功，请重新登录";
				}
				userInfo.success = success;
				userInfo.message = message;
			} catch (Exception e) {
				Log.i(TAG, "Exception");
				e.printStackTrace();

			}
		} else {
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
				if (success.equals("1")) {
					userInfo.setUser_id(jo.getString("userID"));
					Log.i(TAG, "Data service 获取成功");
				} else if (success.equals("0")) {
					Log.i(TAG, "Data service 获取失败");
				}
				userInfo.success = success;
				userInfo.message = message;

			} catch (Exception e) {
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
		String info = HttpQuery.httpGetAuthCode(276, "http://sms.example/sms/sms/productValidateCode", // 请求的地址
				task.getTaskParam());
		Log.i(TAG, "getAuthCode 方法获取info" + info);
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
				case "501":
				case "301":
					message = "短信发送成功";
					break;
				case "411":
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
				userInfo.setSuccess(success);
				if ("1".equals(success)) {//获取成功
					userInfo.setIsReg(jo.getString("isReg"));//是否已注册
				}else if("0".equals(success)){
					// 状态码0 请求失败  无isReg值   前端根据message显示相应文字就可以了
					Log.i("username", "请求失败");
				}
				userInfo.setMessage(jo.getString("message"));//返回消息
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
	 * 校验手机号是否已经绑定的方法
	 *
	 * @param task
	 * @return
	 */
	public static UserInfo checkPhone(Task task) {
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
					jo1 = (JSONObject) jo.get("userData");
					userInfo.setUser_id(jo1.getString("userID"));// 包含user_id
					userInfo.setStu_phone(jo1.getString("userPhone"));//包含 userphone
				}
				else if("0".equals(success)){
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
				String message = jo.getString("message");
				userInfo.setSuccess(success);
				userInfo.setMessage(message);
			} catch (Exception e) {
				Log.i(TAG, "Exception");
				e.printStackTrace();
			}
		} else {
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
		String info = HttpQuery.httpPostQuest("http://api.example/ifdood_dev01_huiyiguan/v2", "xitong/updateApp.php",
				task.getTaskParam());
		// 用于封装数据

		ReportDto re = new ReportDto();
		if (info != null) {
			try {
				JSONObject jo = new JSONObject(info);
				// 首先判断返回的success的值是否正常
				String success = jo.getString("state");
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
}
