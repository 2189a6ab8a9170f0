/*
 * Defines a value object that pairs an integer task ID with a raw Map of parameters, together with
 * a long table of int constants used as those IDs. Callers build a Task from one of the constants
 * and a parameter map, and other code reads both back through the getters. The setters let the
 * same instance be pointed at another ID or map after construction. Nothing here checks the ID
 * against the constants or looks inside the map, so any int and any map, including null, is
 * accepted.
 */
package com.my.student_for_androidphone_hyg.content.service;

import java.util.Map;

/**
 * 任务对象
 *
 */
public class Task {
	/**
	 * Each constant is a compile-time int, so it is inlined into every class that reads it, and
	 * changing a value means recompiling all users. Values are not kept in file order; for
	 * example, 259 sits between 39 and 36.
	 */
	public static final int LOADING = 0;// 等待加载
    public static final int ACTIVATION = 1;// 激活
    public static final int REGISTER = 2;// 注册
    public static final int LOGIN = 3;// 登录
    public static final int MAIN_INFO = 4;// 获取首页信息
    public static final int COMM_GETBOOKS  = 5;// 获取教材信息
    public static final int GERENXINXI_GETGERENXINXI= 6;// 获取个人信息
    public static final int XITONGSHEZHI_GETSTUDENTINFOBYID = 7;// 系统设置--获取系统设置的数据
    public static final int XITONGSHEZHI_MODIFYPASSWORDINFO = 8;// 系统设置--修改系统设置的数据

    public static final int YIGUAN_GETCHAPTERS1 = 9;// 一观章
    public static final int YIGUAN_STARTEXAM1 = 10;// 一观--考试
    public static final int YIGUAN_SENDEXERCISERESULTLIST = 11;// 一观--提交试卷
    public static final int YIGUAN_SETSTUCHAPTERS = 12;// 一观--设置章
    public static final int YIGUAN_GETREPORT1 = 13;// 一观--考点
    public static final int DANGAN_ZHENDUANLIST = 14;// 一观--初诊
    public static final int YIGUAN_GETCHAPTERS2 = 15;// 二观章
    public static final int YIGUAN_STARTEXAM2 = 16;// 二观--考试
    public static final int YIGUAN_STARTEXAMEN = 17;// 一观--考试
    public static final int DANGAN_INFOLIST_NEW = 18;// 个人档案
    public static final int YIGUAN_TREATMENT_ZHILIAO = 19;// 个人档案--诊疗作天
    public static final int TIAOZHAN_GETKIDVIDEOS = 20;// 挑战赛视频数据
    public static final int YIGUAN_ENGLISH_SENDEXERCISERESULTLIST = 21;// 一观--英语提交
    /**
     * Shares the value 21 with YIGUAN_ENGLISH_SENDEXERCISERESULTLIST, so a Task carrying 21 cannot
     * be told apart by ID alone. A switch on getTaskID() cannot list both names as case labels,
     * because Java rejects duplicate case values.
     */
    public static final int GET_MESSAGE_DETAIL = 21;// 获取消息详情
    public static final int YIGUAN_GETREPORT2 = 22;//二观--考点
    /**
     * 22 is likewise both YIGUAN_GETREPORT2 and SET_PUSHMESSAGE.
     */
    public static final int SET_PUSHMESSAGE = 22;// 设置推送消息
    public static final int YIGUAN_GETREPORT3 = 23;//三观考点
    public static final int YIGUAN_YGCHECK = 24;// 一观(通知)
    public static final int YIGUAN_SETLASTTRUE2 = 25;// 二观--看自己错了那一题，标记为正确(0,1)
    public static final int COMM_ZHUCE_JIAOCAI = 26;// 用户--注册--教材或者使用版本
    public static final int XINGWEI_ZHISHIDIAN_ZHILIAO = 27;// 行为--知识点-治疗
    public static final int XINGWEI_KAODIAN_ZHILIAO = 28;// 行为--考点-治疗
    public static final int YIGUAN_PRIZE_SETJIANGLI = 29;// 一观--给奖励
    public static final int YIGUAN_PARENT_SETJIANGLI = 30;// 一观--二观--家长端给奖励
    public static final int JIAZHANGDUAN_GETSTUDENT = 31;// 家长端--获取某个家长下面的学生信息
    /**
     * 30 repeats YIGUAN_PARENT_SETJIANGLI, and the next line's 31 repeats JIAZHANGDUAN_GETSTUDENT.
     * From 30 to 39, every value except 34 is defined under two names.
     */
    public static final int GET_DEVICELOGIN = 30;// 断开连接
    public static final int GET_HEART = 31;// 查看连接是否存在
    public static final int GET_MSGREQUIRE = 32;// 查看是否有消息
    /**
     * 32 is the same value as GET_MSGREQUIRE on the line above.
     */
    public static final int MESSAGES_MESSAGESENDTOPAR = 32;// 消息调查-给家庭成员发送新消息(短信+文字)
    public static final int YIGUAN_TREATMENT_QIANGHUA = 33;// 一观--强化练习
    /**
     * 33 is the same value as YIGUAN_TREATMENT_QIANGHUA on the line above.
     */
    public static final int GET_SENDEXPRESSION = 33;// 表情
    public static final int YIGUAN_SETLASTTRUE3 = 34;// 三观--看自己错了那一题，标记为正确(0,1)
    public static final int MAIN_NUMBER = 35;// MSG消息个数
    /**
     * 35 is the same value as MAIN_NUMBER on the line above.
     */
    public static final int COMM_GETQ = 35;// 获取题目
    public static final int MESSAGES_GETMESSAGEDATA = 36;// 消息调查--获取消息信息
    public static final int MESSAGES_CHANGEMESSAGESTATUS = 37;// 消息调查--修改消息状态
    public static final int MESSAGES_DELMSG = 38;// 消息调查--删除消息
    public static final int ZHUCE_SAVEBANBEN = 39;// 注册--注册时保存选择的版本
    /**
     * This value lies far outside the surrounding range and belongs to the block from 250 to 285
     * declared further down; no other name here uses 259.
     */
    public static final int YIGUAN_YINGYONGREPORT = 259;//应用报告
    /**
     * 36 and 37 repeat MESSAGES_GETMESSAGEDATA and MESSAGES_CHANGEMESSAGESTATUS, and the next two
     * lines repeat 38 and 39 from MESSAGES_DELMSG and ZHUCE_SAVEBANBEN in the same way.
     */
    public static final int MESSAGE_CENTER_FLAG = 36; // 消息中心 标记
    public static final int MESSAGE_CENTER_DEL = 37; // 消息中心 删除
    public static final int GET_PROTECTION = 38;//护眼数据获取与保存
    public static final int GET_BUDAI= 39;//腹标与休息效果检测标准
    /**
     * From 40 onward, each value in this file is used by only one name, though the values are not
     * declared in ascending order.
     */
    public static final int XITONGSHEZHI_SAVESTUDENTPERSONINFO = 40;// 系统设置--保存系统设置的数据
    
    public static final int DANGAN_DANGANGUAN = 41;// 档案馆
    public static final int COMM_GETUSERINFO = 42;// 用户--登录获取用户个人信息
    public static final int COMM_SETTING_JIAOCAI = 43;// 系统设置--变更教材
    public static final int SETTING_SAVEBANBEN = 44;// 系统设置--变更教材

    public static final int MESSAGES_CHANGEMESSAGESTATUS_ID = 45; // 修改某条消息状态
    public static final int MESSAGES_UPDATENEWS = 46; // 是否有新消息
    
    public static final int XINGWEI_ZHISHIDIAN = 47;// 行为--知识点
    public static final int XINGWEI_KAODIAN = 48;// 行为--考点
    
    public static final int XINGWEI_ENGLISH = 49;// 行为--英语
    public static final int USERS_CHECKMAC = 50;//检测他人是否使用该机器
    
    public static final int USER_USERPOWER_HUIYIGUAN = 51;// 会议排名
    public static final int USER_USERPOWER_DANGANGUAN = 52;// 档案馆排名
    
    public static final int RENWUTA = 53;//任务塔
    public static final int COMM_GETMINGSHIBOOKS = 54;// 获取名师教材信息
    public static final int MINGSHI_GETCHAPTERS = 55;// 获取名师有没有练习
    /**
     * 144 is declared among values in the 50s. It fills the gap between REPORT_PK_LISSTU (143) and
     * VIDEO_PK_LISSTU (145), which are declared later.
     */
    public static final int ANSWER_PK_LISSTU = 144;

    public static final int YIGUAN_STARTEXAMREWU1 = 56;// 一观--任务--考试
    public static final int YIGUAN_STARTEXAMREWUEN = 57;// 一观--任务--考试
    public static final int YIGUAN_ENDEXAMRENWUEN_NEW = 58;// 一观--任务--考试结束
    public static final int RENWUTA_ENGLISH_SENDEXERCISERESULTLIST = 59;// 一观--任务--考试结束
    public static final int RENWUTA_SENDEXERCISERESULTLIST = 60;// 一观--任务--考试结束
    public static final int XINGWEI_RENWUTA_ENGLISH = 61;// 行为--任务塔英语
    public static final int RENWUTA_GETREPORT2 = 62;//考情
    public static final int XINGWEI_RENWUTA_ZHISHIDIAN = 63;// 行为--任务塔--知识点-治疗
    public static final int XITONG_UPDATEAPP =64;
    public static final int RENWUTA_GET_MESSAGECOUNT = 65;
    public static final int MINGSHI_VIDEOLIST=66;//明师视频讲解
    public static final int RENWUTA_GETREPORT1 = 67;//题库
    public static final int XINGWEI_COMM_GETMINGSHIBOOKS = 68;//行为--名师教材
    /**
     * 70 is declared before 69, which follows two lines later as MINGSHI_GETCHAPTERSEN, so reading
     * in file order seems to skip a value that is in fact used.
     */
    public static final int XITONG_USERLOGOUT_APP = 70;//用户退出(卸载)
    public static final int BAIDUPUSH=71;//百度推送
    public static final int MINGSHI_GETCHAPTERSEN=69;
    public static final int GUOZIJIAN_YIGUAN_GETCHAPTERS1=72;
    public static final int GUOZIJIAN_YIGUAN_STARTEXAM1=73;
    public static final int GUOZIJIAN_YIGUAN_SENDEXERCISERESULTLIST=74;
    public static final int GUOZIJIAN_YIGUAN_SETSTUCHAPTERS=75;
    public static final int GUOZIJIAN_YIGUAN_GETCHAPTERS2=76;
    public static final int GUOZIJIAN_YIGUAN_STARTEXAMEN=77;
    public static final int GUOZIJIAN_YIGUAN_STARTEXAM2=78;
    public static final int GUOZIJIAN_YIGUAN_ENGLISH_SENDEXERCISERESULTLIST=79;
    public static final int SETTING_UPDATEAPP=80;//系统设置--设置强制升级
    public static final int XINGWEI_JIANGLI = 81; // 行为--奖励
    public static final int DANGAN_ZHILIAOLIST=82;//知识点治疗方案
    public static final int XITONGSHEZHI_PUSHON=83;//政策温馨提示关闭
    
    public static final int FENGSHENBANG_FENGSHENBANGNEW3 = 84; //封神榜(周度，月度，季度,半年度，年度)

    public static final int PK_GETCHAPTERS = 85;//PK
    
    public static final int LIANGONGFANG_GETCHAPTERS = 86;//炼攻坊获取操作方案
    public static final int LIANGONGFANG_GETCHAPTERS2 = 87;//炼攻坊获取操作方案
    
    public static final int YUANLOU_GETSCHOOLLIST = 88;//学校列表
    public static final int YUANLOU_GETSHIJUANLIST = 89;//试卷列表
    
    public static final int LIANGONGFANG_STARTEXAM1 = 94;// 炼攻坊--考试
    public static final int LIANGONGFANG_STARTEXAM2 = 95;// 炼攻坊--考试
    /**
     * 282 falls in the 276 to 285 group of verification and password constants declared near the
     * end, and it is a separate value from SETTINGUPDATEPSD (285).
     */
    public static final int CHANGEPASSWORD=282;//修改密码

    public static final int XINGWEI_LIANGONGFANG_ZHISHIDIAN = 96;//行为--炼攻坊--知识点
    public static final int XINGWEI_LIANGONGFANG_ENGLISH = 97;//行为--炼攻坊--玩耍挑战赛(英语)
    
    
    public static final int LIANGONGFANG_ENDCHALLENGE = 98;// 炼攻坊--挑战结束
    public static final int USER_USERPOWER_LIANGONGFANG = 99;// PK排名
    public static final int LIANGONGFANG_SENDEXERCISERESULTLIST=111;
    public static final int LIANGONGFANG_ENGLISH_SENDEXERCISERESULTLIST=112;
    public static final int PK_SUIJI=113;//PK随机匹配

    public static final int PK_CREATEROOM=114;//PK创建房间
    public static final int PK_JOINROOM=115;//PK加入房间
    public static final int ROOM_PK_LISSTU=116;//PKPK房间列表
    public static final int PK_ROOMLISTSTU=117;//学生接收房间信息
    
    public static final int STUMSG_SENDMSG=118;//发送消息
    public static final int STUMSG_RECEIVEMSG=119;//收消息
    public static final int PK_KILLROOMSTU=120;//点击某个房间
    public static final int PK_PK_LISSTU=123;//PKPK列表
    
    public static final int YANWUCHANG_SENDEXERCISERESULTLIST=124;//验证场--发送结果
    public static final int PK_ENDROOMPK=125;//PK--检测对方是否完成
    public static final int PK_RESULTROOMPK=126;//PK--最终结果
    public static final int PK_P2RECORDS=127;//PK--玩耍结果
    public static final int PK_JINDUROOM=128;//PK--拿到进度
    public static final int PK_STARTROOM=129;//老师点击开始
    
    
    public static final int PK_GETROOMSTATUS=130;//PK--获取房间状态
    /**
     * The 301 to 306 range is split: 303 appears later as PK_CHECK_PK_START, and 308 to 311 follow
     * further down, leaving 307 unused in this file.
     */
    public static final int PK_GETROOMQ = 301;//PK--获取房间题目
    public static final int PK_SET_STATUS_STU = 302;//PK--设置学生状态
    public static final int PK_CHECK_JIESUAN = 304;//PK--校验结算
    public static final int REPORT_SET_STATUS_STU = 305;//PK房间报告--设置学生状态
    public static final int ROOM_SET_STATUS_STU = 306;//PK房间--设置学生状态
    
    /**
     * 270 and LOGIN_INFO's 251 sit apart from the 250 to 285 block further down. Together with
     * that block, they cover every value from 250 through 285 exactly once.
     */
    public static final int YIGUAN_XUEBA_GETTISHENG = 270;//学霸提升
    public static final int LOGIN_INFO = 251 ;//获取登录用户信息
	public static final int JINGJICHANG_SKILLCLICK = 131;//计价场练习结果提交
	public static final int GUOZIJIAN_LIANGONGFANG_GETCHAPTERS = 132;//国字卷和重难点
	public static final int PK_CHECK_PK_START = 303;//校验开始做题状态
	public static final int LIANGONGFANG_ENGLISH_INSERT_RECORDS = 221;//个人玩耍数据保存
	public static final int LIANGONGFANG_ENGLISH_ENDEXAM  = 220;//检测PK是否结束
	public static final int LIANGONGFANG_LK_ENDEXAM  = 222;//检测练题数是否结束
	public static final int LIANGONGFANG_LK_INSERT_RECORDS  = 223;//保存练题得分
	public static final int LIANGONGFANG_LK_SENDEXERCISERESULTLIST  = 224;//保存练题结果
	public static final int YANWUCHANG_SUIJI_SENDEXERCISERESULTLIST  = 149;//随机塔结果提交
    public static final int PK_SUIJI_OVERPKUSER  = 150;//随机塔判断对方是否完成
    
    public static final int PK_ADMINFINISH  = 151;
    public static final int JINGJICHANG_PKSAIENDEXAM = 148;
   
    public static final int SUIJI_JOINROOM=147;//陪练房间
    
    public static final int REPORT_EXITROOM  = 146;//PK房间报告
    public static final int VIDEO_PK_LISSTU  = 145;
    public static final int PK_EXITROOM = 141;
    public static final int REPORT_PK_LISSTU  = 143;//PK房间报告
    public static final int PK_OVERPKUSER  = 140;//检测是否结束
    public static final int YANWUCHANG_ZHISHIDIANXIANGJIE_VIDEOS  = 142;//知识点详解
    public static final int WAIT_STUMSG_SENDMSG  = 133;//等待
    public static final int WAIT_STUMSG_RECEIVEMSG  = 134;//等待
    public static final int WAIT_PK_LISSTU  = 135;//等待
    public static final int WAIT_PK_JINDUROOM  = 136;//等待
    public static final int WAIT_PK_RESULTROOMPK  = 137;//等待
    public static final int WAIT_PK_ENDROOMPK  = 138;//等待
    public static final int LIANGONGFANG_ZHISHIDIANXIANGJIE_VIDEOS  = 225;//知识点详解
    public static final int ZHENDUAN_EFFECT=252;//诊断效果版本
    public static final int ZHENDUAN_EFFECT_ENGLISH = 253;//诊断效果英语
    public static final int TIFENWANG_SEND_XINGWEI_INTERFACE = 250;//提分王--发送行为
    /**
     * Declared out of order with its neighbours; it continues the 301 to 306 PK range after the
     * unused 307.
     */
    public static final int GET_NEW_SMS = 308; // 获取推送信息 (校验)
	 public static final int BIND_NEW_PHONE = 309; // 绑定新手机
	 public static final int CHECK_SETTING_CODE = 310; // 校验设置验证码
	 public static final int CHECK_PHONE_SETTING = 311; // 校验设置手机
	public static final int CHECK_BINDING = 283;
	public static final int GET_VERIFICATION_CODE = 276;// 获取验证码
	public static final int CHECK_VERIFICATION_CODE = 277;// 校验验证码
	public static final int LOGIN_OUTTIME = 278;// 登录超时
	public static final int CHECK_PHONE = 279;// 校验手机
	public static final int GET_VERIFICATION_CODE_FIND = 280;// 找回--获取验证码
	public static final int CHECK_VERIFICATION_CODE_FIND = 281;// 找回--校验验证码
	public static final int CHECK_UNAME = 284;// 校验用户名
	public static final int SETTINGUPDATEPSD = 285;// 系统设置--修改密码
	public static final int DANGAN_CUOTIBEN = 271;// 档案--错题本
	public static final int DANGAN_CUOTI_SUBJECTLIST = 272;// 档案--错题学科列表
	public static final int DANGAN_CUOTIT_WhOLELIST = 273;// 档案--错题全部列表
	public static final int DANGAN_SEARCH_CUOTILIST = 274;// 档案--搜索错题列表
	public static final int DANGAN_SEARCH_ALL = 275;// 档案--搜索全部
    /**
     * Holds whichever value the caller passed; nothing ties it to the table of constants, so any
     * int, including values no constant uses, is stored as given.
     */
    private int taskID;// 任务ID

    /**
     * A raw Map with no key or value types, so readers must cast what they take out. The reference
     * passed in is stored as is, so later changes the caller makes to that map are visible through
     * getTaskParam().
     */
    private Map taskParam;// 任务参数


	/**
	 * These run mostly downward from 269 to 254; together with the constants declared above, they
	 * complete the 250 to 285 range.
	 */
	public static final int YIGUAN_XITIVIDEO=267;
	public static final int YIGUAN_XITIJIEXI=266;
	public static final int YIGUAN_XUEBAZHUANSHU=265;
	public static final int YIGUAN_ZHINENGTUITI=268;
	public static final int YIGUAN_ZHINENGTIJIAO=264;
	public static final int YIGUAN_STARTZHILIAO=263;
	public static final int YIGUAN_CHAKANSHIPIN=262;
	public static final int YIGUAN_CHAKANJIEXI=261;
	public static final int YIGUAN_TIFENMIJI=260;
	public static final int YIGUAN_YUYANYINGYONG=258;
	public static final int YIGUAN_SENDZHISHIXIANGXIXINXI=257;
	public static final int YIGUAN_SENDZHISHIRESULTLIST = 256;
	public static final int YIGUAN_YUYANZHISHIZHENDUAN = 255;
	public static final int YIGUAN_YESORNO_JIANGLI=269;
	public static final int YIGUAN_SHIFOUKEYONG=254;

    /**
     * 构造器
     *
     * @param taskID
     *            任务ID
     * @param taskParam
     *            任务参数
     */
    public Task(int taskID, Map taskParam) {

        // Both fields are assigned without checks, so a Task can be built with a null parameter
        // map, and readers of getTaskParam() must allow for that.
        this.taskID = taskID;
        this.taskParam = taskParam;

    }

    /**
     * 获取任务ID
     *
     * @return 任务ID
     */
    public int getTaskID() {
        // Code that dispatches on this value compares it with the constants, where a shared value
        // such as 21 or 36 matches two names at once.
        return taskID;
    }

    /**
     * 设置任务ID
     *
     * @param taskID
     *            任务ID
     */
    public void setTaskID(int taskID) {
        // Changing the ID leaves taskParam untouched, so a caller reusing a Task for another ID
        // must also set a map that fits the new ID.
        this.taskID = taskID;
    }

    /**
     * 获取任务参数
     *
     * @return 任务参数
     */
    public Map getTaskParam() {
        // Returns the map reference held by the task rather than a copy, so writes through it
        // change this task's parameters.
        return taskParam;
    }

    /**
     * 设置任务参数
     *
     * @param taskParam
     *            任务参数
     */
    public void setTaskParam(Map taskParam) {
        // Only swaps the reference; the previous map is no longer held by this task but its
        // contents are left as they were.
        this.taskParam = taskParam;
    }

}
