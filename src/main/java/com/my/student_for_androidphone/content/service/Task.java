/*
 * Defines an int ID for each kind of request the app can issue, and a small mutable holder that
 * pairs one such ID with its parameter map. The IDs are plain int constants, not an enum, and they
 * are neither sequential nor unique: each of 21, 22, 30, 31, 32, 33, 35, 36, 37, 38 and 39 is
 * bound to exactly two names. Code reading getTaskID() cannot tell the two names of such a pair
 * apart, and a switch may hold only one case label per value. Nothing links an ID to the keys its
 * map must carry; producer and consumer must agree on them.
 */
package com.my.student_for_androidphone.content.service;

import java.util.Map;

public class Task {
	
	/**
	 * Expected to be one of the constants below. The constructor and setter accept any int without
	 * a range or membership check.
	 */
	private int taskID;
	/**
	 * A raw Map with no type parameters, so reading a value needs an unchecked cast. The required
	 * keys are set only by agreement between the code that builds a Task and the code that handles
	 * it.
	 */
	private Map taskParam;
	
	// 启动页面
	public static final int LOADING = 0;
	
	// 设置激活
	public static final int ACTIVATION = 1;
	
	// 注册
	public static final int REGISTER = 2;
	
	// 登录
	public static final int LOGIN = 3;
	
	//个人信息 团长电话
	public static final int MAIN_INFO = 4;
	
	//课本
	public static final int COMM_GETBOOKS = 5;

	//获取个人信息
	public static final int GERENXINXI_GETGERENXINXI = 6;
	
	//根据用户编号，获取密保问题
	public static final int XITONGSHEZHI_GETSTUDENTINFOBYID =7;
	
	//修改密码
	public static final int XITONGSHEZHI_MODIFYPASSWORDINFO =8;
	
	//原罗
	public static final int YUANLOU_GETSCHOOLLIST=88;
	/**
	 * 89 sits beside 88, while the constants around it use 8 and 31. Values follow no order in
	 * this file, so any new constant must be checked against every value here, not only its
	 * neighbours.
	 */
	public static final int YUANLOU_GETSHIJUANLIST=89;
	
	//家长端获取学生
	public static final int JIAZHANGDUAN_GETSTUDENT=31;
		
	//获取智能测试的所有知识点条目
	public static final int YIGUAN_GETCHAPTERS1 = 9;
	//获取智能测试上次没打的章节
	public static final int YIGUAN_GETCHAPTERS2 = 15;	
	//根据选择的“知识点条目”获取该条目下所有知识点
	public static final int YIGUAN_SETSTUCHAPTERS = 12;	
	
	//开始考试,返回试卷ID和试卷标题
	public static final int YIGUAN_STARTEXAM1 = 10;

	//开始考试+获取试题	
	//获得试题ID集合
	public static final int YIGUAN_STARTEXAM2 = 16;
	//获得试题详细信息	
	public static final int YIGUAN_STARTEXAMEN = 17;
	
	//递交考试结果 	 
	public static final int YIGUAN_SENDEXERCISERESULTLIST = 11;
	//递交考试结果 	得到报告1
	public static final int YIGUAN_GETREPORT1 = 13;
	//递交考试结果 	得到报告2和 得到 - 智能治疗[报告]数据
	public static final int YIGUAN_ENGLISH_SENDEXERCISERESULTLIST = 21;
	/**
	 * 22 is also the value of SET_PUSHMESSAGE, so a Task built with either name carries the same
	 * ID and cannot be told apart from one built with the other.
	 */
	public static final int YIGUAN_GETREPORT2 = 22;
	public static final int YIGUAN_TREATMENT_ZHILIAO = 19;
	//递交考试结果 	增加已感觉正确提示
	public static final int YIGUAN_SETLASTTRUE2 = 25;
	/**
	 * 34 is used only here, unlike 33 just below, which YIGUAN_TREATMENT_QIANGHUA shares with
	 * GET_SENDEXPRESSION.
	 */
	public static final int YIGUAN_SETLASTTRUE3 = 34;
	//递交考试结果 	智能治疗里[报告]里的获取强化个人数据
	public static final int YIGUAN_TREATMENT_QIANGHUA = 33;
	//递交考试结果 	智能治疗里[报告]里的获取强化个人数据里设置奖励
	public static final int YIGUAN_PARENT_SETJIANGLI = 30;
	
	//递交考试结果 	智能治疗里[历史记录]里的获取强化个人数据里设置奖励
	public static final int YIGUAN_GETREPORT3 = 23;
	
	//判断优管是否可用
	public static final int YIGUAN_YGCHECK = 24;
	
	//递交考试结果 	强化里的奖励
	public static final int YIGUAN_PRIZE_SETJIANGLI = 29;
	
	
	//档案馆	诊断统计
	public static final int DANGAN_ZHENDUANLIST = 14;
	
	//档案馆	查询新的知识点分组数据
	public static final int DANGAN_INFOLIST_NEW = 18;
	
	//家教套餐
	public static final int COMM_ZHUCE_JIAOCAI = 26;
	//售后指疗
	public static final int XINGWEI_ZHISHIDIAN_ZHILIAO  = 27;
	//智能自疗
	public static final int XINGWEI_KAODIAN_ZHILIAO  = 28;
	
	// 团队管理 获取用户信息并检测手机是否绑定 
	public static final int GET_DEVICELOGIN = 30;
	
	// 获取老师最新留言 
	public static final int GET_HEART = 31;
	
	// 获取留言提醒列表 
	public static final int GET_MSGREQUIRE = 32;
	
	// 家长发送表达式选项 
	public static final int GET_SENDEXPRESSION = 33;
	
	// 设置推送消息
	public static final int SET_PUSHMESSAGE = 22;
	
	
	// 最新资讯
	public static final int GET_MESSAGE_DETAIL = 21;
		
	//获取知识点视频
	public static final int TIAOZHAN_GETKIDVIDEOS = 20;
	
		
	// 团队管理 获取集团用户购买的产品指标及其各个专员下面当前各个指标的使用情况集合
	public static final int GET_PROTECTION = 38;
	
	//获取所有用户状态为可用的补代
	public static final int GET_BUDAI = 39;
	
	//档案馆
	public static final int DANGAN_DANGANGUAN = 41;
	
	//保存学生个人信息
	public static final int XITONGSHEZHI_SAVESTUDENTPERSONINFO=40;
	
	//保存版本
	public static final int ZHUCE_SAVEBANBEN = 39;
	
	//获取用户信息
	public static final int COMM_GETUSERINFO = 42;
	
	//保存设置课本
	public static final int COMM_SETTING_JIAOCAI = 43;
	
	//保存在设置中
	public static final int SETTING_SAVEBANBEN = 44;

	//消息中心标记已读
	public static final int MESSAGE_CENTER_FLAG = 36;
	//消息中心删除消息
	public static final int MESSAGE_CENTER_DEL = 37;
	//改变新闻消息状态
	public static final int MESSAGES_CHANGEMESSAGESTATUS = 37;
	//标记某条消息为已读
	public static final int MESSAGES_CHANGEMESSAGESTATUS_ID = 45;
	//删除消息
	public static final int MESSAGES_DELMSG = 38;
	//发送消息给家长
	public static final int MESSAGES_MESSAGESENDTOPAR = 32;
	//更新新闻
	public static final int MESSAGES_UPDATENEWS = 46;
	//获取消息列表
	public static final int MESSAGES_GETMESSAGEDATA = 36;
	//获取主界面数字统计信息
	public static final int MAIN_NUMBER = 35;
	//获取试题
	public static final int COMM_GETQ = 35;

	//知识点学练
	public static final int XINGWEI_ZHISHIDIAN = 47;
	//考点学练
	public static final int XINGWEI_KAODIAN = 48;
	//英语考点学练
	public static final int XINGWEI_ENGLISH = 49;
	/**
	 * Values 47 through 86 are each assigned once and appear in file order. After 86 the order
	 * breaks again: 94, 111, 98 and 87 follow.
	 */
	public static final int USERS_CHECKMAC = 50;
	//会议管功能使用权限
	public static final int USER_USERPOWER_HUIYIGUAN = 51;
	public static final int USER_USERPOWER_DANGANGUAN = 52;
	public static final int RENWUTA =53;
	//明师新增
	public static final int COMM_GETMINGSHIBOOKS=54;
	public static final int MINGSHI_GETCHAPTERS=55;
	public static final int YIGUAN_STARTEXAMREWU1 = 56;
	public static final int YIGUAN_STARTEXAMREWUEN = 57;
	public static final int YIGUAN_ENDEXAMRENWUEN_NEW = 58;
	//明师英语试卷上传
	public static final int RENWUTA_ENGLISH_SENDEXERCISERESULTLIST = 59;
	//明师数学试卷上传
	public static final int RENWUTA_SENDEXERCISERESULTLIST = 60;
	//英语知识点学练
	public static final int XINGWEI_RENWUTA_ENGLISH =61;
	//数学考点学练、英语知识点学练、数学考点学练  报告
	public static final int RENWUTA_GETREPORT2 =62;
	//数学任务宝考点学练
	public static final int XINGWEI_RENWUTA_ZHISHIDIAN =63;
	//按钮中根据是否有版本用，更新文件
	public static final int XITONG_UPDATEAPP =64;
	//答题获取教学管理消息列表
	public static final int RENWUTA_GET_MESSAGECOUNT =65;
	//明师视频列表
	public static final int MINGSHI_VIDEOLIST =66;
	//明师 试卷完成后 上传 任务宝详细报告改变
	public static final int RENWUTA_GETREPORT1 = 67;
	public static final int XINGWEI_COMM_GETMINGSHIBOOKS=68;
	public static final int MINGSHI_GETCHAPTERSEN = 69;
	public static final int XITONG_USERLOGOUT_APP = 70;
	//百度推送
	public static final int BAIDUPUSH = 71;
	//考试获取章节接口...一元课
	public static final int GUOZIJIAN_YIGUAN_GETCHAPTERS1 = 72;
	//开始考试1
	public static final int GUOZIJIAN_YIGUAN_STARTEXAM1 = 73;
	//过子简一元英语 递交考试结果 	得到报告1
	public static final int GUOZIJIAN_YIGUAN_SENDEXERCISERESULTLIST = 74;
	//设置章节
	public static final int GUOZIJIAN_YIGUAN_SETSTUCHAPTERS = 75;
	//过子简获取智能测试的所有知识点条目
	public static final int GUOZIJIAN_YIGUAN_GETCHAPTERS2 = 76;
	//英文课开始考试+获取试题	
	//获得试题详细信息	
	public static final int GUOZIJIAN_YIGUAN_STARTEXAMEN = 77;
	//过子简开始考试1
	public static final int GUOZIJIAN_YIGUAN_STARTEXAM2 = 78;
	//过子简递交考试结果 	得到报告1
	public static final int GUOZIJIAN_YIGUAN_ENGLISH_SENDEXERCISERESULTLIST = 79;
	//更新检测
	public static final int SETTING_UPDATEAPP =80;
	//提交奖励的错误题请求
	public static final int XINGWEI_JIANGLI = 81;
	//点击档案馆中诊断列表播放自然课视频日志记录
	public static final int DANGAN_ZHILIAOLIST = 82;
	//判断是否进入发送消息界面方法
	public static final int XITONGSHEZHI_PUSHON = 83;
	//封神榜
	public static final int FENGSHENBANG_FENGSHENBANGNEW3 = 84;
	
	//考试获取章节接口...初中方案
	public static final int PK_GETCHAPTERS = 85;
	/**
	 * The LIANGONGFANG requests are spread over 86, 87, 94 to 99, 111, 112, 132 and 220 to 225, so
	 * no single numeric range matches them.
	 */
	public static final int LIANGONGFANG_GETCHAPTERS = 86;
	//开始考试1
	public static final int LIANGONGFANG_STARTEXAM1 = 94;
	//得到报告1
	public static final int LIANGONGFANG_SENDEXERCISERESULTLIST = 111;
	//清除挑战数据
	public static final int LIANGONGFANG_ENDCHALLENGE = 98;
	//考试获取章节接口...两工方案二
	public static final int LIANGONGFANG_GETCHAPTERS2 = 87;
	//开始考试2
	public static final int LIANGONGFANG_STARTEXAM2 = 95;
	//得到报告2
	public static final int LIANGONGFANG_ENGLISH_SENDEXERCISERESULTLIST = 112;
	//两工方案 知识点学练
	public static final int XINGWEI_LIANGONGFANG_ZHISHIDIAN = 96;
	//两工方案 英语学练
	public static final int XINGWEI_LIANGONGFANG_ENGLISH = 97;
	//两工方案功能使用权限
	public static final int USER_USERPOWER_LIANGONGFANG = 99;
	//隐藏创建房间
	public static final int PK_CREATEROOM = 114;
	//随机双人竞技
	public static final int PK_SUIJI_OVERPKUSER = 150;
	public static final int PK_SUIJI = 113; 	
	//加入房间
	public static final int PK_JOINROOM = 115;
	/**
	 * 147 is a separate ID from PK_JOINROOM (115), so the two join requests differ by taskID.
	 */
	public static final int SUIJI_JOINROOM = 147;
	//隐藏 房间列表
	public static final int PK_ROOMLISTSTU = 117;
	//发送消息
	public static final int STUMSG_SENDMSG = 118;
	//接受消息
	public static final int STUMSG_RECEIVEMSG = 119;
	//获取房间状态
	public static final int PK_GETROOMSTATUS = 130;
	/**
	 * The WAIT_ message IDs 133 and 134 differ from STUMSG_SENDMSG (118) and STUMSG_RECEIVEMSG
	 * (119), so a dispatcher on taskID can tell the waiting variants apart.
	 */
	public static final int WAIT_STUMSG_SENDMSG = 133;
	public static final int WAIT_STUMSG_RECEIVEMSG = 134;
	//获取房间人员
	public static final int PK_PK_LISSTU = 123;
	/**
	 * Room-member lookups use six separate IDs: ROOM_PK_LISSTU 116, PK_PK_LISSTU 123,
	 * WAIT_PK_LISSTU 135, REPORT_PK_LISSTU 143, ANSWER_PK_LISSTU 144 and VIDEO_PK_LISSTU 145.
	 */
	public static final int WAIT_PK_LISSTU = 135;
	public static final int ANSWER_PK_LISSTU = 144;
	//随机双人竞技,完成答保存报告
	public static final int YANWUCHANG_SUIJI_SENDEXERCISERESULTLIST = 149;
	//竞技场PK赛结束考试
	public static final int JINGJICHANG_PKSAIENDEXAM = 148;

	
	
	/**
	 * The WAIT_ variants 136, 137 and 138 parallel PK_JINDUROOM 128, PK_RESULTROOMPK 126 and
	 * PK_ENDROOMPK 125, but under separate values.
	 */
	public static final int WAIT_PK_JINDUROOM = 136;
	public static final int WAIT_PK_ENDROOMPK = 138;
	/**
	 * 271 belongs with the DANGAN_CUOTI IDs at 272 to 275 declared further down, although it sits
	 * among the PK constants here.
	 */
	public static final int  DANGAN_CUOTIBEN = 271;
	public static final int WAIT_PK_RESULTROOMPK = 137;
	//强制结束房间
	public static final int PK_KILLROOMSTU = 120;
	//随机pk完成后报告接口
	public static final int YANWUCHANG_SENDEXERCISERESULTLIST = 124;
	//房间人员
	public static final int ROOM_PK_LISSTU = 116;
	public static final int REPORT_PK_LISSTU = 143;
	//	房间进度
	public static final int PK_JINDUROOM = 128;
	//获取报告
	public static final int PK_P2RECORDS = 127;
	//结束P2PK
	public static final int PK_ENDROOMPK = 125;
	//房间PK结果
	public static final int PK_RESULTROOMPK = 126;
	//随机双人竞技玩家
	public static final int 	PK_OVERPKUSER	 = 140;
	//随机双人竞技退出
	public static final int 	PK_EXITROOM	 = 141;
	/**
	 * Setting a student's status has three IDs: PK_SET_STATUS_STU 302, REPORT_SET_STATUS_STU 305
	 * and ROOM_SET_STATUS_STU 306.
	 */
	public static final int ROOM_SET_STATUS_STU = 306;
	//竞技场退出
	public static final int 	REPORT_EXITROOM	 = 146;
	//点击技能按钮
	public static final int JINGJICHANG_SKILLCLICK = 131;
	//视频解析按钮
	public static final int YANWUCHANG_ZHISHIDIANXIANGJIE_VIDEOS = 142;
	public static final int VIDEO_PK_LISSTU = 145;
	//开始房间
	public static final int PK_STARTROOM = 129;
	//根据房间主键id查询  开始考试
	public static final int PK_GETROOMQ = 301;
	//设置学生状态
	public static final int 	PK_SET_STATUS_STU	 = 302;
	//检查PK是否开始
	public static final int 	PK_CHECK_PK_START	 = 303;
	//检查结算
	public static final int 	PK_CHECK_JIESUAN	 = 304;
	public static final int REPORT_SET_STATUS_STU = 305;
	public static final int GUOZIJIAN_LIANGONGFANG_GETCHAPTERS = 132;
	public static final int PK_ADMINFINISH = 151;
	//应用报告
	public static final int YIGUAN_YINGYONGREPORT = 259;

	/**
	 * With DANGAN_CUOTIBEN these fill 271 to 275, though not in declaration order.
	 */
	public static final int DANGAN_CUOTIT_WhOLELIST = 273;
	public static final int DANGAN_CUOTI_SUBJECTLIST = 272;
	public static final int DANGAN_SEARCH_CUOTILIST = 274;
	public static final int DANGAN_SEARCH_ALL = 275;
	//提分秘籍
	public static final int YIGUAN_TIFENMIJI = 260;
	//查看解析
	public static final int YIGUAN_CHAKANJIEXI = 261;
	//查看视频
	public static final int YIGUAN_CHAKANSHIPIN = 262;
	//开始智疗
	public static final int YIGUAN_STARTZHILIAO = 263;
	//智能提交
	public static final int YIGUAN_ZHINENGTIJIAO = 264;
	//学霸专属
	public static final int YIGUAN_XUEBAZHUANSHU = 265;
	//习题解析
	public static final int YIGUAN_XITIJIEXI = 266;
	public static final int YIGUAN_XITIVIDEO = 267;
	//智能推题
	public static final int YIGUAN_ZHINENGTUITI = 268;
	//sendBack1必做 是否奖励
	public static final int YIGUAN_YESORNO_JIANGLI = 269;
	//sendBack1学霸提升
	public static final int YIGUAN_XUEBA_GETTISHENG = 270;
	
	/**
	 * 251 is a separate ID from LOGIN (3).
	 */
	public static final int LOGIN_INFO = 251;
	//发送行为接口
	public static final int TIFENWANG_SEND_XINGWEI_INTERFACE = 250;
	//是否 探题视频 可用
	public static final int ZHENDUAN_EFFECT = 252;
	//是否 英语探题视频 可用
	public static final int ZHENDUAN_EFFECT_ENGLISH = 253;
	//是否 一关课可用
	public static final int YIGUAN_SHIFOUKEYONG = 254;
	//语言智能诊断
	public static final int YIGUAN_YUYANZHISHIZHENDUAN = 255;
	//认知智能诊断
	public static final int YIGUAN_SENDZHISHIRESULTLIST = 256;
	public static final int YIGUAN_SENDZHISHIXIANGXIXINXI = 257;
	//语言智能应用
	public static final int YIGUAN_YUYANYINGYONG = 258;
	//一关两工 视频解析
	public static final int LIANGONGFANG_ZHISHIDIANXIANGJIE_VIDEOS = 225;
	//两工方案 答保存报告(多 挑战 城战)
	public static final int LIANGONGFANG_LK_SENDEXERCISERESULTLIST = 224;
	//两工方案 答记录
	public static final int LIANGONGFANG_LK_INSERT_RECORDS = 223;
	//两工方案 答题点击结束
	public static final int LIANGONGFANG_LK_ENDEXAM = 222;
	//两工方案 答题点击记录
	public static final int LIANGONGFANG_ENGLISH_INSERT_RECORDS = 221;
	//两工方案 答题点击结束
	public static final int LIANGONGFANG_ENGLISH_ENDEXAM = 220;
	/**
	 * The password and verification IDs use 276, 277 and 279 to 284. CHANGEPASSWORD (282) is
	 * distinct from XITONGSHEZHI_MODIFYPASSWORDINFO (8).
	 */
	public static final int CHANGEPASSWORD=282;//修改密码
	public static final int CHECK_BINDING = 283;
	public static final int GET_VERIFICATION_CODE = 276;// 获取验证码
	public static final int CHECK_VERIFICATION_CODE = 277;// 校验验证码
	public static final int CHECK_PHONE = 279;// 校验手机
	public static final int GET_VERIFICATION_CODE_FIND = 280;// 找回--获取验证码
	public static final int CHECK_VERIFICATION_CODE_FIND = 281;// 找回--校验验证码
	public static final int CHECK_UNAME = 284;// 校验用户名
	
	/**
	 * Stores both arguments as given. The map reference is kept, not copied, so the caller's later
	 * changes to it show through getTaskParam(). A null map is stored as null.
	 */
	public Task(int taskID, Map taskParam) {
		this.taskID = taskID;
		this.taskParam = taskParam;
	}

	public int getTaskID() {
		return taskID;
	}

	/**
	 * The ID can be changed after construction, so one Task object can be reused for a different
	 * request kind.
	 */
	public void setTaskID(int taskID) {
		this.taskID = taskID;
	}

	/**
	 * Returns the stored reference itself, so a caller that puts or removes keys changes this
	 * Task's parameters.
	 */
	public Map getTaskParam() {
		return taskParam;
	}

	/**
	 * Replaces the whole map; old and new entries are not merged.
	 */
	public void setTaskParam(Map taskParam) {
		this.taskParam = taskParam;
	}	
}
