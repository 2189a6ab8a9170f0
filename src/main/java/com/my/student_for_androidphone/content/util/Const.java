/*
 * Holds process-wide values that the screens share: relative request paths, behaviour codes,
 * answer encodings and option letters, plus mutable per-hall selections that one screen writes and
 * a later one reads. Nothing here is persisted, so every non-final field holds its initial value
 * again whenever the process starts fresh, for example after Android kills a background app and
 * restores an activity. The drawable arrays map a zero-based position to an image: the third PK
 * question uses TIHAO[2], which is tihao3, and rank 1 uses MINGCI[0].
 */
package com.my.student_for_androidphone.content.util;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.BookDto;
import com.my.student_for_androidphone.content.dto.PK;
import com.my.student_for_androidphone.content.dto.Room;
import com.my.student_for_androidphone.content.dto.Student;
import com.my.student_for_androidphone.content.service.DataBaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Constants and global state shared by the screens: request paths, behaviour (xingwei) codes,
 * answer codes, and the choices each hall keeps between screens.
 */
public class Const {

	/********************** 接口路径 (appended to the base URL after a "/") **********************/
	public static final String USER_USERPOWER = "user/userPower.php";
	/**
	 * Each path names one PHP script under a directory. LIANGONGFANG_GETKIDVIDEOS points into
	 * tiaozhan/ despite its prefix; the string itself is what gets requested.
	 */
	public static final String COMM_GETUSERINFO = "comm/getUserInfo.php";
	public static final String LIANGONGFANG_GETKIDVIDEOS = "tiaozhan/getKidVideos.php";
	public static final String DANGAN_INFOLIST_NEW = "dangan/infoList_new.php";
	public static final String PK_NEW_SUIJI = "pk_new/suiji.php";
	public static final String GET_ZHENDUAN_EFFECT = "yiguan/zhenduanEffect.php";
	public static final String YIGUAN_SHIFOUKEYONG = "yiguan/shifouKeyong.php";
	/**
	 * These five YIGUAN_ paths all point into english/, not yiguan/.
	 */
	public static final String YIGUAN_YUYANZHISHIZHENDUAN = "english/startPart1.php";
	public static final String YIGUAN_XUEBA_GETTISHENG = "english/xuebaGetTisheng.php";
	public static final String YIGUAN_ZHINENGTUITI = "english/zhinengTuiti.php";
	public static final String YIGUAN_YESORNO_JIANGLI = "english/yesornoJiangli.php";
	public static final String YIGUAN_TIFENMIJI = "english/tifenMiji.php";
	public static final String YIGUAN_XUEBAZHUANSHU = "english/xuebaZhuanshu.php";

	/********************** 行为ID (xname; task 250 routes on its number) **********************/
	public static final String XINGWEI_SAVE_SETTING = "2";
	/**
	 * Behaviour codes are decimal strings, so they must be compared with equals and not ==. The
	 * numbering has gaps; values such as 8, 11 and 19 have no constant here.
	 */
	public static final String XINGWEI_COMM_GETMINGSHIBOOKS = "3";
	public static final String XINGWEI_IN_ZHUANGYUANLOU = "4";
	public static final String XINGWEI_IN_LIANGONGFANG = "5";
	public static final String XINGWEI_IN_YANWUCHANG = "6";
	public static final String XINGWEI_IN_HUIYIGUAN = "7";
	public static final String XINGWEI_FINISH_LIANGONGFANG = "9";
	public static final String XINGWEI_IN_DANGANGUAN = "10";
	public static final String XINGWEI_IN_FENGSHENBANG = "12";
	public static final String XINGWEI_SEE_TIMU = "13";
	public static final String XINGWEI_ZHISHIDIAN = "14";
	public static final String XINGWEI_KAODIAN = "15";
	public static final String XINGWEI_ENGLISH = "16";
	public static final String XINGWEI_JIANGLI = "17";
	public static final String XINGWEI_UPDATE_VERSION = "18";
	public static final String XINGWEI_START_GUOZIJIANVIDEO = "20";
	public static final String XINGWEI_OUT = "22";
	public static final String XINGWEI_HUIYIGUAN_TIME = "24";
	public static final String XINGWEI_START_LIANGONGFANGTIME = "25";
	public static final String XINGWEI_GUOZIJIAN_TIME = "26";
	public static final String XINGWEI_ZHUANGYUANLOU_TIME = "27";
	public static final String XINGWEI_YANWUCHANG_TIME = "28";
	public static final String XINGWEI_YANWUCHANG_SUIJI = "29";
	public static final String XINGWEI_YANWUCHANG_CREATE = "30";
	public static final String XINGWEI_YANWUCHANG_JOIN = "31";
	public static final String XINGWEI_YANWUCHANG_WIN = "34";
	public static final String XINGWEI_YANWUCHANG_FAIL = "35";
	public static final String XINGWEI_CILCK_SHIJUAN = "40";
	public static final String XINGWEI_ZHISHIDIAN_ZHILIAO = "41";
	public static final String XINGWEI_ZHISHIDIAN_TISHENG = "42";
	public static final String XINGWEI_KAODIAN_ZHILIAO = "43";
	public static final String XINGWEI_KAODIAN_TISHENG = "44";
	public static final String XINGWEI_FINISH_TASK = "50";
	public static final String XINGWEI_FINISH_TASK_EN = "51";

	/********************** 题型、答题结果 **********************/
	public static final String QUESTION_TYPE_STRING_SINGLE = "1";// 单选
	/**
	 * Question type codes run from "1" to "4" as strings.
	 */
	public static final String QUESTION_TYPE_STRING_MULTI = "2";// 多选
	public static final String QUESTION_TYPE_STRING_JUDGE = "3";// 判断
	public static final String QUESTION_TYPE_STRING_BLANK = "4";// 填空
	/** Result kept on an answered question: "1" right, "2" wrong (the report tiles read these). */
	public static final String RESULT_RIGHT = "1";
	/**
	 * A wrong answer is stored as "2" here but sent as "0" in the LASTTYPE and SQIDS pairs, so a
	 * stored result must be translated before it is sent and cannot be passed on unchanged.
	 */
	public static final String RESULT_WRONG = "2";
	/** Result sent to the server ("lastType", "result"): "1" right, "0" wrong. */
	public static final String LASTTYPE_RIGHT = "1";
	public static final String LASTTYPE_WRONG = "0";
	/** Result in the "qid:result," list (sqids): "1" right, "0" wrong. */
	public static final String SQIDS_RIGHT = "1";
	/**
	 * An example of the list: question 105 answered right and 106 answered wrong give
	 * "105:1,106:0,".
	 */
	public static final String SQIDS_WRONG = "0";
	/**
	 * This is an int while the type codes above are strings, so a comparison needs a conversion.
	 * Its starting 0 matches no type.
	 */
	public static int CURRENT_QUESTION_TYPE = 0;

	/** 选项 */
	public static final String[] TWOXUANXIANG = { "A", "B" };
	public static final String[] THREEXUANXIANG = { "A", "B", "C" };
	public static final String[] FOURXUANXIANG = { "A", "B", "C", "D" };
	public static final String[] TFXUANXIANG = { "T", "F" };
	/**
	 * This holds a reference to one of the shared arrays and not a copy. Reassigning the field
	 * switches the option letters, but writing into its elements would change that constant array
	 * for every reader.
	 */
	public static String[] CURRENT_ALL_XUANXIANG = FOURXUANXIANG;

	/********************** 英语章节ID **********************/
	public static final String ENGLISH_TYPE_CIHUI = "9901";// 词汇
	/**
	 * These chapter IDs are strings compared as text; 9902 and 9906 have no constant.
	 */
	public static final String ENGLISH_TYPE_TINGLI = "9903";// 听力
	public static final String ENGLISH_TYPE_YUEDU = "9904";// 阅读理解
	public static final String ENGLISH_TYPE_WANXING = "9905";// 完形填空
	public static final String ENGLISH_TYPE_XIEZUO = "9907";// 写作

	/********************** 诊断来源 **********************/
	public static final int SOURCE_ZHISHIDIAN = 1;// 知识点
	public static final int SOURCE_KAODIAN = 2;// 考点
	public static final int SOURCE_ENGLISH = 3;// 英语
	/**
	 * 0 matches none of the SOURCE_ constants, so it reads as "no source chosen yet"; the same
	 * holds for ZHENDUANTYPE, whose valid values are 1 and 2.
	 */
	public static int CURRENT_SOURCE = 0;
	public static int ZHENDUANTYPE = 0;// 1 知识点诊断, 2 考点诊断

	/********************** 用户 **********************/
	public static String sid = "";
	/**
	 * These start as empty strings, not null, so equals and length checks work before login
	 * without throwing.
	 */
	public static String USER_TYPE = "";
	public static String CURRENT_XUEDUAN = "";
	public static String NET_VERSION = "";
	public static boolean ISLOGIN = false;
	/**
	 * Both stay 0 until assigned, so a difference taken earlier is not a real interval.
	 */
	public static long STARTTIME;
	public static long STOPTIME;
	/**
	 * This is null until something assigns it, and any use before then throws
	 * NullPointerException.
	 */
	public static DataBaseHelper DATABASEHELPER;

	/********************** 已购科目与教材 **********************/
	public static List<String> BUYED = new ArrayList<String>();
	/**
	 * These lists are created once and shared. ArrayList.add keeps duplicates, so refilling a list
	 * without clear() first leaves the old entries in it.
	 */
	public static List<BookDto> BOOKDTOLIST = new ArrayList<BookDto>();
	/**
	 * Each subject's book starts as an empty object rather than null, so its getters can be called
	 * before any book has been chosen.
	 */
	public static BookDto Mathbook = new BookDto();
	public static BookDto Physicalbook = new BookDto();
	public static BookDto Chemistrybook = new BookDto();
	public static BookDto Biologybook = new BookDto();
	public static BookDto Englishbook = new BookDto();
	public static BookDto LastSubbook = new BookDto();
	public static String whichCome = "";

	/********************** 慧医馆 **********************/
	public static String HUIYIGUAN_SUBJECT = "";
	/**
	 * Each hall keeps its own subject, book and chapter-level IDs, so a choice made in one hall
	 * leaves the other halls' fields untouched.
	 */
	public static String HUIYIGUAN_BOOKID = "";
	public static String HUIYIGUAN_CHARPTER_ID = "";
	public static String HUIYIGUAN_SECTION_ID = "";
	public static String HUIYIGUAN_ORDER_ID = "";
	public static String HUIYIGUAN_DID = "";
	public static String HUIYIGUAN_EN_YINGYONG = "";
	public static String NEWENGLISHTAG = "";
	public static String NEWENGLISHTAG_YINGYONG_PID = "";
	/**
	 * This counter starts at 0 and is not reset by anything in this class.
	 */
	public static int NEW_NUM = 0;
	public static boolean DANGANGUAN_TO_UPGRADE = false;

	/********************** 国子监 **********************/
	public static String GUOZIJIAN_SUBJECT = "";
	public static String GUOZIJIAN_BOOKID = "";
	public static String GUOZIJIAN_CHARPTER_ID = "";
	public static String GUOZIJIAN_SECTION_ID = "";
	/**
	 * An int list tag and two boolean flags, all starting at 0 or false until a screen sets them.
	 */
	public static int GUOZIJIAN_ENINTACTION_LISTTAG = 0;
	public static boolean GUOZIJIAN_XIEZUO = false;
	public static boolean GUOZIJIAN_TO_YANWUCHANG = false;

	/********************** 练功房 **********************/
	public static String LIANGONGFANG_SUBJECT = "";
	public static String LIANGONGFANG_BOOKID = "";
	public static String LIANGONGFANG_CHARPTER_ID = "";
	public static String LIANGONGFANG_SECTION_ID = "";
	/**
	 * Unlike the other halls, this one also keeps separate Chinese and knowledge-point section
	 * IDs, so each of these must be set and cleared on its own.
	 */
	public static String LIANGONGFANG_ORDER_ID = "";
	public static String LIANGONGFANG_DF = "";
	public static String LIANGONGFANG_CHARPTER_ID_CHINESE = "";
	public static String LIANGONGFANG_SECTION_ID_CHINESE = "";
	public static String LIANGONGFANG_SECTION_ID_ZHISHIDIAN = "";
	public static String LIANGONGFANG_EN_TIMU_YUEDU = "";
	/**
	 * These lists last for the whole process, so IDs added on one visit are still there on the
	 * next unless they are cleared.
	 */
	public static List<String> LIANGONGFANG_LIST_KNOWID = new ArrayList<String>();
	public static List<String> cuoti_id = new ArrayList<String>();

	/********************** 任务塔 **********************/
	public static String RENWUTA_SUBJECT = "";
	public static String RENWUTA_BOOKID = "";
	public static String RENWUTA_CHARPTER_ID = "";
	/**
	 * This starts false, and nothing here sets it back after it becomes true.
	 */
	public static boolean RenWuTaItemIsComplete = false;

	/********************** 状元楼 **********************/
	public static String ZHUANGYUANLOU_SUBJECT = "";
	/**
	 * Only a subject and a book are kept for this hall, with no chapter or section level.
	 */
	public static String ZHUANGYUANLOU_BOOKID = "";

	/********************** 演武场 **********************/
	public static String YANWUCHANG_SUBJECT = "";
	public static String YANWUCHANG_BOOKID = "";
	public static String YANWUCHANG_CHARPTER_ID = "";
	public static String YANWUCHANG_SECTION_ID = "";
	public static String YANWUCHANG_DF = "";
	/**
	 * The PK, room and opponent are null until a match sets them, so code that reads them must
	 * check for null first.
	 */
	public static PK YANWUCHANG_PK;
	public static Room YANWUCHANG_ROOM;
	public static Student YANWUCHANG_DUISHOU;
	/**
	 * Counters and screen indexes start at 0, and the wait flag starts false.
	 */
	public static int YANWUCHANG_PK_COUNT = 0;
	public static int CURRENT_SCREEN_YANWUCHANG = 0;
	public static boolean is_YanWuChangWaitActivity = false;
	/** 题号图片, one per PK question (at most 10 questions) */
	public static final int[] TIHAO = { R.drawable.tihao1, R.drawable.tihao2, R.drawable.tihao3, R.drawable.tihao4,
			R.drawable.tihao5, R.drawable.tihao6, R.drawable.tihao7, R.drawable.tihao8, R.drawable.tihao9,
			R.drawable.tihao10 };
	/** 名次图片 for ranks 1 to 3 */
	public static final int[] MINGCI = { R.drawable.first, R.drawable.second, R.drawable.three };

	/********************** 封神榜、档案馆 **********************/
	public static int FENGSHENGBANG_CURRENT_TYPE = 2;
	public static int SEARCH_TAG = 274;
}
