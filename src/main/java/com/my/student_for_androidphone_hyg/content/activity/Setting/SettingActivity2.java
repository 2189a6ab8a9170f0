/*
 * Runs a settings screen whose panels for profile, textbook versions, system toggles, password
 * change and phone binding share one layout, and onClick shows one panel at a time. Each request
 * goes out through the inherited getData(map, type), and its reply comes back to refresh(type,
 * obj), which switches on the same number. Profile fields live in the str_* fields and in the
 * "setting_personInfo" preferences file, and the server is asked only when a cached field is
 * empty. Textbook lists are written into a local SQLite table, grouped per subject into spinners,
 * and sent back as one encoded string. Phone binding chains requests 311, 308, 310 and 309, and a
 * countdown timer drives the code button.
 */
package com.my.student_for_androidphone_hyg.content.activity.Setting;

import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.my.student_for_androidphone_hyg.content.R;
import com.my.student_for_androidphone_hyg.content.activity.BaseActivity;
import com.my.student_for_androidphone_hyg.content.activity.HuiYiGuan.HuiYiGuanActivity;
import com.my.student_for_androidphone_hyg.content.activity.LoginActivity;
import com.my.student_for_androidphone_hyg.content.activity.MainActivity;
import com.my.student_for_androidphone_hyg.content.adapter.BanbenSpinnerAdapter;
import com.my.student_for_androidphone_hyg.content.adapter.CeSpinnerAdapter;
import com.my.student_for_androidphone_hyg.content.dto.Banben;
import com.my.student_for_androidphone_hyg.content.dto.BookDto;
import com.my.student_for_androidphone_hyg.content.dto.PushOnDto;
import com.my.student_for_androidphone_hyg.content.dto.ReportDto;
import com.my.student_for_androidphone_hyg.content.dto.UpdateApkInfoDto;
import com.my.student_for_androidphone_hyg.content.dto.UserInfo;
import com.my.student_for_androidphone_hyg.content.service.DataBaseHelper;
import com.my.student_for_androidphone_hyg.content.service.MainService;
import com.my.student_for_androidphone_hyg.content.util.Const;
import com.my.student_for_androidphone_hyg.content.util.Constants;
import com.my.student_for_androidphone_hyg.content.util.NetUtil;
import com.my.student_for_androidphone_hyg.content.util.ToastUtil;
import com.my.student_for_androidphone_hyg.content.util.UpdateAppManager;
import com.my.student_for_androidphone_hyg.content.util.UpdateManager;
import com.my.student_for_androidphone_hyg.content.util.Utils;
import com.my.student_for_androidphone_hyg.content.view.MyDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人设置
 */
public class SettingActivity2 extends BaseActivity implements View.OnClickListener{
	private String TAG = "2015-07-24,Setting2";
	/**
	 * Only the first three layouts go into rllist, which onClick hides wholesale; rlUpdatePwd and
	 * rlSafty sit outside that list, so each onClick case sets their visibility itself.
	 */
	private RelativeLayout rlPersonInfo,rlChangeVersion,rlSystemSetting,setting_rl,rlUpdatePwd,rlSafty;
	private TextView imgPersonInfo,daytext;
	private Button btnSaveInfo;
	private List<RelativeLayout> rllist;
	private UserInfo mUserInfo;
	private Button btnnewmessagesound,btnnewmessagepush;
	/**
	 * Static, so the editor outlives this instance; sp_personInfo assigns both, and doExit clears
	 * the file through the editor only when it has been set in this process.
	 */
	public static SharedPreferences setting_personInfo;
	public static SharedPreferences.Editor setting_personInfo_editor;
	private SharedPreferences huiyiguan_choose,liangongfang_choose,yanwuchang_choose,zhuangyuanlou_choose;
	private SharedPreferences.Editor huiyiguan_choose_editor,liangongfang_choose_editor,yanwuchang_choose_editor;
	private EditText editNick,editRealName,editSchool;
	private ImageView imgXueke;
	private Spinner spcity,spMathBook,spMathCe,spEnglishBook,spEnglishCe,spPhysicalBook,spPhysicalCe,
	spChemistryBook,spChemistryCe,spBiologyBook,spBiologyCe;
	private RadioGroup rgsex;
	private RadioButton rbman,rbwoman,rbsecret;
	private TextView tvXueduan;
	private String versionName,tversion;
	private TextView tvVersionNum;
	private DataBaseHelper dataBaseHelper;
	private List<BookDto> bookDtoList;
	private int num = 99;
	/**
	 * 昵称
	 */
	private String str_nick = "";
	/**
	 * 真实姓名
	 */
	private String str_name = "";
	/**
	 * 生日
	 */
	private String str_birthday = "";
	/**
	 * 性别
	 */
	private String str_sex = "";
	/**
	 * 户籍
	 */
	private String str_city = "";
	/**
	 * 学校
	 */
	private String str_school = "";
	/**
	 * 学段
	 */
	private String str_grade = "";
	private int tmp_year = 1995,tmp_month=1,tmp_data;
	/**
	 * Today's date, filled in onCreate with a 1-based month (Calendar.MONTH plus one); nothing
	 * else in this class reads it.
	 */
	private int sys_year,sys_month,sys_data;
	private ArrayAdapter yearadapter,monthadapter,dayadapter,cityadapter;
	private String[] citys;
	private String[] codes;
	String[] muchDay = Constants.days30;
	private List<Banben> MathBanben,PhysicalBanben,ChemistryBanben,EnglishBanben,BiologyBanben;
	/**
	 * Each holds the index of the version that showJiaoCai matched as the saved default; the math
	 * and physics values are read back only in log output.
	 */
	private int isLoadJiaoCai_Math = 0,isLoadJiaoCai_Physical = 0,isLoadJiaoCai_Chemistry = 0,isLoadJiaoCai_English =0
			,isLoadJiaoCai_Biology =0;
	/**
	 * The Timer instance is replaced by startTimer on every countdown because a cancelled Timer
	 * cannot be rescheduled; countTime counts down the 120 one-second ticks.
	 */
	private Timer mTimer = new Timer();
	private int countTime = 120;
	/**
	 * Selectors passed to inidialog to choose the message and buttons; they only need to differ
	 * from one another inside this class.
	 */
	private final int EXIT = 1;
	private final int BIND_SUCCESS = 2;
	private final int BIND_FAILED = 3;
	private final int FAILED_EQUAL_NEW = 4;	//原密码和新密码相同
	private final int SETTING_PWD = 5;
	private final int NO_WIFI = 6;
	private EditText et_oldPwd,et_newPwd,et_confirmPwd,et_changePh,et_changePhone;
	private Button btn_updatePassword,btn_getNum,btn_bindPhone;
	/**
	 * oldPhone is reloaded from the "stu_phone" preference whenever the safety panel opens, and
	 * newPhone is re-read from et_changePh by checkEdit_safety. bindMessage and settingPwdMsg
	 * carry server text into the dialogs.
	 */
	private String oldPhone,newPhone,bindMessage,settingPwdMsg;
	/**
	 * Birthday parts with a zero-based month, as DatePicker uses, so the defaults render through
	 * setDay as "1995-2-1".
	 */
	public int year_1=1995,month_1=1,day_1=1;
	/**
	 * Version id (…ban) and book id (…ce) per subject, filled by the spinners in showJiaoCai:
	 * mban/mce from the math ones, pban/pce physics, cban/cce chemistry, eban/ece English,
	 * bban/bce biology; saveJiaocai encodes them.
	 */
	private String pban,pce,cban,cce,mban,mce,eban,ece,bban,bce;
	/**
	 * Province code of the current spcity selection, copied into str_city when the profile is
	 * saved.
	 */
	private String code;
	/**
	 * Download URL from the version reply, kept so the NO_WIFI dialog can start the update later.
	 */
	private String down_url;
	private int click_num;
	/**
	 * Set by saveJiaocai when the chosen versions differ from the global ones; case 44 sends the
	 * behaviour record only then and clears it.
	 */
	private boolean sendxingwei = false;
	/**
	 * Limits the type-43 textbook request to one per activity instance; nothing resets it, so
	 * later visits reuse the lists already bound.
	 */
	private boolean isLoading = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initData, because initData's setPersonInfo writes into the
		// widgets that initView looks up.
		BaseSetContentView(R.layout.activity_settting2);
		initView();
		initData();
		Log.i(TAG, "onCreate()");
		Calendar c = Calendar.getInstance();
		sys_year = c.get(Calendar.YEAR);
		sys_month = c.get(Calendar.MONTH)+1;
		sys_data   = c.get(Calendar.DAY_OF_MONTH);
		
		Log.i(TAG, "y="+sys_year+",m="+sys_month+",d="+sys_data);
	}
	
	private void initView(){
		setMimgTitle(R.drawable.title_setting);
		rllist = new ArrayList<RelativeLayout>();
		rlPersonInfo = (RelativeLayout) findViewById(R.id.rlPersonInfo);
		rllist.add(rlPersonInfo);
		rlChangeVersion = (RelativeLayout) findViewById(R.id.rlChangeVersion);
		rllist.add(rlChangeVersion);
		rlSystemSetting = (RelativeLayout) findViewById(R.id.rlSystemSetting);
		rllist.add(rlSystemSetting);
		setting_rl= (RelativeLayout) findViewById(R.id.setting_rl);
		imgPersonInfo = (TextView) findViewById(R.id.imgPersonInfo);
		btnSaveInfo = (Button) findViewById(R.id.btnSaveInfo);
		//默认选中个人中心
		rlPersonInfo.setVisibility(View.VISIBLE);
		imgPersonInfo.setVisibility(View.VISIBLE);
		btnSaveInfo.setVisibility(View.VISIBLE);
		editNick = (EditText) findViewById(R.id.editNick);
		
		daytext=(TextView)findViewById(R.id.daytext);
		spcity = (Spinner) findViewById(R.id.spCity);
		editSchool = (EditText) findViewById(R.id.editSchool);
		editRealName = (EditText) findViewById(R.id.editRealName);

		rgsex = (RadioGroup) findViewById(R.id.rgSex);
		rbman = (RadioButton) findViewById(R.id.rbman);
		rbwoman = (RadioButton) findViewById(R.id.rbwoman);
		rbsecret = (RadioButton) findViewById(R.id.rbsecret);
		tvXueduan = (TextView) findViewById(R.id.tvXueduan);
		
		spMathBook = (Spinner) findViewById(R.id.spMathBook);
		spMathCe = (Spinner) findViewById(R.id.spMathCe);
		spEnglishBook = (Spinner) findViewById(R.id.spEnglishBook);
		spEnglishCe = (Spinner) findViewById(R.id.spEnglishCe);
		spPhysicalBook = (Spinner) findViewById(R.id.spPhyscialBook);
		spPhysicalCe = (Spinner) findViewById(R.id.spPhyscialCe);
		spChemistryBook = (Spinner) findViewById(R.id.spChemistryBook);
		spChemistryCe = (Spinner) findViewById(R.id.spChemistryCe);
		spBiologyBook = (Spinner) findViewById(R.id.spBiologyBook);
		spBiologyCe = (Spinner) findViewById(R.id.spBiologyCe);
		// Local version name, compared against the server code in the type-80 reply.
		versionName =  UpdateManager.getVerName(this);
		tvVersionNum = (TextView) findViewById(R.id.tvVersionNum);
		
		btnnewmessagesound = (Button) findViewById(R.id.btnnewmessagesound);
		btnnewmessagepush = (Button) findViewById(R.id.btnnewmessagepush);
		rlsound = (RelativeLayout) findViewById(R.id.rlsound);
		
		// Both toggles default to on when the key is missing; the "1"/"0" strings mirror the
		// booleans because the type-83 request sends strings.
		soundOn = mSharedPreferences.getBoolean("soundon", true);
		pushOn = mSharedPreferences.getBoolean("pushon", true);
		if(soundOn){
			btnnewmessagesound.setBackgroundResource(R.drawable.btnsoundon);
			soundon = "1";
		}else{
			btnnewmessagesound.setBackgroundResource(R.drawable.btnsoundoff);
			soundon = "0";
		}
		if(pushOn){
			btnnewmessagepush.setBackgroundResource(R.drawable.btnsoundon);
			pushon = "1";
		}else{
			btnnewmessagepush.setBackgroundResource(R.drawable.btnsoundoff);
			pushon = "0";
		}
		// 100 marks "no toggle pressed yet"; the failure branch of case 83 reverts a toggle only
		// for 0 (sound) or 1 (push).
		pushSelected = 100;
		
		rlUpdatePwd = (RelativeLayout) findViewById(R.id.rlUpdatePwd);
		rlSafty = (RelativeLayout) findViewById(R.id.rlSafty);
		tv_bangdingPhone = (TextView) findViewById(R.id.tv_bangdingPhone);
		
		et_oldPwd = (EditText) findViewById(R.id.et_oldPwd);
		et_newPwd = (EditText) findViewById(R.id.et_newPwd);
		et_confirmPwd = (EditText) findViewById(R.id.et_confirmPwd);
		et_changePh = (EditText) findViewById(R.id.et_changePh);
		et_changePhone = (EditText) findViewById(R.id.et_changePhone);
		
		btn_getNum = (Button) findViewById(R.id.btn_getNum);

		
		// Const.NET_VERSION persists across instances, so the version request (type 80 with type
		// "11") is sent only until one reply has filled it.
		if(!"".equals(Const.NET_VERSION)){
			tvVersionNum.setText("当前版本:"+Const.NET_VERSION);	
		}else{
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userID", userID);
			map.put("type", "11");
			getData(map, 80);
		}
	

	}

	private void initData(){
		// Subject ids start empty so saveJiaocai can tell which subjects never got a spinner
		// selection and apply its defaults.
		mban="";
		mce="";
		pban="";
		pce="";
		cban="";
		cce="";
		bban="";
		bce="";
		eban="";
		ece="";
		getSp_personInfo();
		// Any empty cached field triggers a full fetch (type 7) whose reply calls setPersonInfo;
		// otherwise the cached values are shown at once.
		if("".equals(str_nick)||"".equals(str_name)||"".equals(str_birthday)||"".equals(str_sex)
				||"".equals(str_city)||"".equals(str_school)||"".equals(str_grade)){
			Log.i("MY222", "252 noon");
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userID", userID);
			getData(map, 7);
		}else{
			setPersonInfo();
			Log.i("MY222", "252 bookDtoList = Const.BOOKDTOLIST ");
		}
		
		// Keeps str_sex equal to one of the three resource strings, which is what setPersonInfo
		// compares against and what the save request sends.
		rgsex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				switch (checkedId) {
	
				case R.id.rbman:  
					str_sex = getResources().getString(R.string.man);	
					break;
				case R.id.rbwoman:  
					str_sex = getResources().getString(R.string.woman);	
					break;
				case R.id.rbsecret:  
					str_sex = getResources().getString(R.string.secret);	
					break;

				default:
					break;
				}
			}
		});
	
		touchPinMuCloseJianPan(setting_rl);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		//全部隐藏，然后依次显示选中布局
		for (int i = 0; i < rllist.size(); i++) {
			rllist.get(i).setVisibility(View.GONE);
		}
		
		switch (id) {
		//个人中心
		case R.id.btnPersonInfo:
			rlPersonInfo.setVisibility(View.VISIBLE);
			imgPersonInfo.setVisibility(View.VISIBLE);
			btnSaveInfo.setVisibility(View.VISIBLE);
			rlUpdatePwd.setVisibility(View.GONE);
			rlSafty.setVisibility(View.GONE);
			break;
		//修改版本
		case R.id.btnChangeVersion:
			rlChangeVersion.setVisibility(View.VISIBLE);
			imgPersonInfo.setVisibility(View.GONE);
			btnSaveInfo.setVisibility(View.GONE);
			rlUpdatePwd.setVisibility(View.GONE);
			rlSafty.setVisibility(View.GONE);
			// Starts from the global list; the type-43 reply replaces it and then builds the
			// spinners.
			bookDtoList = Const.BOOKDTOLIST;
			if(!isLoading){
				HashMap<String, String> map1 = new HashMap<String, String>();
				map1.put("userID", userID);
				getData(map1, 43);
				isLoading = true;
			}
			break;
		case R.id.btnUpdatePwd:
			rlUpdatePwd.setVisibility(View.VISIBLE);
			rlSystemSetting.setVisibility(View.GONE);
			imgPersonInfo.setVisibility(View.GONE);
			btnSaveInfo.setVisibility(View.GONE);
			rlSafty.setVisibility(View.GONE);
			et_oldPwd.setText("");
			et_newPwd.setText("");
			et_confirmPwd.setText("");
			break;
		case R.id.btnSafety:
			rlSafty.setVisibility(View.VISIBLE);
			rlUpdatePwd.setVisibility(View.GONE);
			rlSystemSetting.setVisibility(View.GONE);
			imgPersonInfo.setVisibility(View.GONE);
			btnSaveInfo.setVisibility(View.GONE);
			// Refreshed on every visit so checkEdit_safety compares against the number stored by
			// the latest successful bind.
			oldPhone = mSharedPreferences.getString("stu_phone", "");
			tv_bangdingPhone.setText("已绑定的手机号："+oldPhone);
			et_changePh.setText("");
			et_changePhone.setText("");
			break;
		case R.id.btnSystemSetting:
			rlSystemSetting.setVisibility(View.VISIBLE);
			imgPersonInfo.setVisibility(View.GONE);
			btnSaveInfo.setVisibility(View.GONE);
			rlUpdatePwd.setVisibility(View.GONE);
			rlSafty.setVisibility(View.GONE);
			break;
		case R.id.btn_updatePassword:
			if(checkEdit()){
				updatePwd();
			}
			break;
			
		// The 311 request only asks whether the number is already bound; the countdown and the
		// code request start from its reply.
		case R.id.btn_getNum:
			if(checkEdit_safety()){
				HashMap<String, String> map2 = new HashMap<String, String>();
				map2.put("student_phone", newPhone);
				map2.put("type", "android");
				getData(map2, 311);
			}
			break;
		case R.id.btn_bindPhone:
			bindPhone();
			break;
		default:
			break;
		}
		closeJianPan();
	}
	
	/**
	 * Verifies the typed code (type 310); the reply to that, when successful, sends the actual
	 * bind (type 309) with newPhone.
	 */
	private void bindPhone(){
		newPhone = et_changePh.getText().toString().trim();
		String num = et_changePhone.getText().toString().trim();
		if(checkEdit_safety()){
			if("".equals(num)){
				showToast("请输入验证码");
			}else{
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("phone", newPhone);
				map.put("code", num);
				getData(map, 310);
			}
		}
	}
	
	/**
	 * Asks the server to send a verification code to newPhone; called from case 311 right after
	 * the countdown starts.
	 */
	private void getNum(){
		HashMap<String, String> map1 = new HashMap<String, String>();
		map1.put("phone", newPhone);
		getData(map1, 308);
	}
	private RelativeLayout rlsound;
	private TextView tv_bangdingPhone;
	/**
	 * soundOn/pushOn are the toggle states; soundon/pushon are their "1"/"0" request forms;
	 * pushSelected records which toggle was pressed last.
	 */
	private boolean soundOn;
	private boolean pushOn;
	private String soundon;
	private String pushon;
	private int pushSelected;
	
	
	/**
	 * Stops the countdown and restores the button; called from onDestroy, from a failed code send
	 * and from both bind-result dialogs.
	 */
	private void cancleTimer() {
		if(mTimer!=null){
			mTimer.cancel();
			btn_getNum.setText("获取验证码");
			btn_getNum.setEnabled(true);
			countTime = 120;
		}
	}


	/**
	 * Ticks at once and then every 1000 ms on the timer thread; the task only posts a message, so
	 * the button is changed on the main thread by handleProgress.
	 */
	private void startTimer() {
		mTimer = new Timer();
		TimerTask mTimerTask = new TimerTask() {
			public void run() {
				try {
					handleProgress.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		mTimer.schedule(mTimerTask, 0, 1000);
	}
	
	/**
	 * Created on the main thread with the activity, so handleMessage runs there. Trace: the first
	 * tick turns 120 into 119 and shows "119s…"; tick 120 shows "0s…"; tick 121 reaches -1,
	 * cancels the timer, re-enables the button and resets countTime to 120.
	 */
	Handler handleProgress = new Handler() {
		public void handleMessage(android.os.Message msg) {
			countTime--;
		
			if (countTime >= 0) {
				btn_getNum.setText(countTime + "s后重新获取");
				btn_getNum.setEnabled(false);
			} else {
				mTimer.cancel();
				btn_getNum.setText("获取验证码");
				btn_getNum.setEnabled(true);
				countTime = 120;
			}
			
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer thread from posting ticks to a destroyed activity.
		cancleTimer();
	}
	
	@Override
	public void refresh(Object... param) {
		// param[0] is the request type given to getData and param[1] is the parsed reply, whose
		// class depends on that type.
		int type = (Integer) param[0];
		Object obj = param[1];
	
		switch (type) {
		//个人信息
		case 7:
			
			// On success the server values replace the str_* fields but are not cached here; on
			// failure the cached or empty values are shown, with the sex forced to "secret".
			mUserInfo = (UserInfo) obj;
			if("1".equals(mUserInfo.success)){
				if (mUserInfo != null) {
					str_nick = mUserInfo.getNick();
					str_name = mUserInfo.getStudent_name();
					str_birthday = mUserInfo.getBirthday();
					str_sex = mUserInfo.getSex();
					str_city = mUserInfo.getCity();
					str_school = mUserInfo.getSchoolname();
					str_grade = mUserInfo.getXueduan();
					Log.i("MY222", "mUserInfo != null str_birthday="+str_birthday+",city="+str_city);
					setPersonInfo();//年，月，日，性别，城市,学校
					
				}
			}else{
				setPersonInfo();//年，月，日，性别，城市,学校
				rbsecret.setChecked(true);
			}
			break;
			//修改密码
		case 8:
			// Both outcomes show the server's message; this type is sent by resetPassword, while
			// the password panel itself uses type 285.
			UserInfo mUserInfo = (UserInfo) obj;
			if ("1".equals(mUserInfo.success)) {
				Log.i("MY", "重置密码成功");
				showToast(mUserInfo.message);
			}else{
				Log.i("MY", "重置密码失败");
				showToast(mUserInfo.message);
			}
			
			break;
		//发送验证码
		case 308:
			UserInfo info = (UserInfo) obj;
			String auth = info.getSuccess();
			// Only an explicit "false" stops the countdown, so the user can ask again at once; any
			// other reply lets it run on.
			if ("false".equals(auth)) {
				cancleTimer();
				Toast.makeText(this, info.getMessage(), Toast.LENGTH_LONG).show();
				Log.i("httpGetQuery", "验证码发送失败");
			}
			break;
		//查询手机号绑定状态，未绑定则发送验证码
		case 311:
			UserInfo userInfo = (UserInfo) obj;
			if (userInfo != null) {
				Log.i("findpass", "userid:"+userInfo.getUser_id()+" success:"+userInfo.getSuccess());
					// message "1" means the number is already bound and "0" means it is free,
					// which starts the countdown and sends the code; any other success value
					// leaves things unchanged.
					if("1".equals(userInfo.getSuccess())){ 
						if("1".equals(userInfo.getMessage())){
							showToast("您的手机号已经绑定");
						}else if("0".equals(userInfo.getMessage())){
							startTimer();
							getNum();
						}else{
							showToast("信息获取失败");
						}
						
					}
			}else{
				showToast("信息获取失败");
			}
			break;
		//验证码验证
		case 310:
			UserInfo uInfo = (UserInfo) obj;
			String auth2 = uInfo.getSuccess();
			// This reply uses "true"/"false", unlike the "1"/"0" used by the other types.
			if ("true".equals(auth2)) {
				Log.i("httpGetQuery", "验证码验证通过，开始绑定手机");
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userID", userID);
				map.put("studentPhone", newPhone);
				getData(map, 309);
			}else if ("false".equals(auth2)) {
				showToast(uInfo.getMessage());
				Log.i("httpGetQuery", "验证码验证失败");
			}
			break;
		//绑定手机
		case 309:
			
			UserInfo userInfo2 = (UserInfo) obj;
			// Success opens a dialog whose button stores the new number under "stu_phone"; a
			// failure carries the server text into the BIND_FAILED dialog.
			if (userInfo2.success.equals("1")) {
				inidialog(BIND_SUCCESS);
			}else if("0".equals(userInfo2.success)){
				bindMessage = userInfo2.message;
				inidialog(BIND_FAILED);
			}
			break;
		//个人信息返回值保存
		case 40:
			UserInfo mInfo = (UserInfo) obj;
			// onBtnClick already cached the values when it sent the request; this writes them
			// again and logs the save action.
			if ("1".equals(mInfo.success)) {
				showToast("保存成功");
				sp_personInfo();
				Log.i("MY", "sp_personInfo保存成功");
				SendXingWei(Const.XINGWEI_SAVE_SETTING, "",null);
			}else {
				Log.i("MY", "保存失败");
				showToast(mInfo.message);
			}
			break;
		//注销
		case 70:
			
			UserInfo uto = (UserInfo) obj;
			// Both "1" and "2" count as a completed logout.
			if (uto.success.equals("1") || uto.success.equals("2")) {
				showToast(getResources().getString(R.string.loginout_successful));
				doExit();
				//通过计时工具，计算用户停留时间
				Const.STOPTIME = System.currentTimeMillis();
				// Stay time in whole seconds; for example, a start at 1,000,000 ms and a stop at
				// 1,095,500 ms gives 95 s after integer division. It is computed after doExit,
				// which only requests finishing and does not stop this method.
				long time = (Const.STOPTIME - Const.STARTTIME) / 1000;
				Log.i("======", "一共停留时间："+time);
				JSONObject object = new JSONObject();
				try {
					object.put("time", time);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				SendXingWei(Const.XINGWEI_OUT, "", object);
			} else {
				showToast(getResources().getString(R.string.NoInternet));
			}
			
			break;
		//获取教材
		case 43:
			Log.i("MY", "388  case Task.COMM_SETTING_JIAOCAI:");
			// Kept globally so a later visit to the version panel starts from this list.
			bookDtoList = (List<BookDto>) obj;
			Const.BOOKDTOLIST = bookDtoList;
			showJiaoCai();
			break;
			
		case 80:
			
			ReportDto dto = (ReportDto) obj;
		
			// The server code is cached even when no update follows, so initView skips this
			// request next time.
			if (dto.success.equals("1")) {
				String net_version = dto.getA_code();
				 Const.NET_VERSION = net_version;
				// Compares the server code and local version name part by part as numbers. A server
				// value ordering equal to or before the local one counts as up to date.
				if (compareVersion(dto.getA_code(), versionName) <= 0) {
					tversion = "当前版本:" + dto.getA_code();
					tvVersionNum.setText(tversion);
				} else {
					// On Wi-Fi the update starts directly; otherwise the NO_WIFI dialog asks first
					// and reuses down_url.
					boolean isWifi = NetUtil.isWIFI(this);
					down_url = dto.getA_url();
					if(isWifi){
						
						UpdateAppManager updateManager = new UpdateAppManager(this);
						UpdateApkInfoDto udto = new UpdateApkInfoDto();
						udto.setUrl(dto.getA_url());
						updateManager.checkUpdateInfo(udto);
						
					}else{
						inidialog(NO_WIFI);
					}
				
				}
			} 
			break;
		//保存版本
		case 44:
			UserInfo uto2 = (UserInfo) obj;
			if (uto2.success.equals("1")) {
				showToast(getResources().getString(R.string.save_successful));

				// A saved version change clears these three choice preference files before the
				// behaviour record is built.
				huiyiguan_choose = getSharedPreferences("huiyiguan_choose", 0);
				huiyiguan_choose_editor = huiyiguan_choose.edit();
				huiyiguan_choose_editor.clear();
				huiyiguan_choose_editor.commit();

				liangongfang_choose = getSharedPreferences(
						"liangongfang_choose", 0);
				liangongfang_choose_editor = liangongfang_choose.edit();
				liangongfang_choose_editor.clear();
				liangongfang_choose_editor.commit();

				yanwuchang_choose = getSharedPreferences("yanwuchang_choose", 0);
				yanwuchang_choose_editor = yanwuchang_choose.edit();
				yanwuchang_choose_editor.clear();
				yanwuchang_choose_editor.commit();
				JSONObject jsonObject = new JSONObject();
				try {
					// The keys are the subject codes that showJiaoCai matches in Const.BUYED;
					// biology is added only for stage "3", as in saveJiaocai.
					jsonObject.put("01", Const.Englishbook.getJiaocai_type());
					jsonObject.put("02", Const.Mathbook.getJiaocai_type());
					jsonObject.put("03", Const.Physicalbook.getJiaocai_type());
					jsonObject.put("04", Const.Chemistrybook.getJiaocai_type());
					if(Const.CURRENT_XUEDUAN.equals("3")){
						jsonObject.put("05", Const.Biologybook.getJiaocai_type());
						Log.i("", "生物版本："+Const.Biologybook.getJiaocai_type());
					}
					Log.i("", "英语版本："+Const.Englishbook.getJiaocai_type());
					Log.i("", "数学版本："+Const.Mathbook.getJiaocai_type());
					Log.i("", "物理版本："+Const.Physicalbook.getJiaocai_type());
					Log.i("", "化学版本："+Const.Chemistrybook.getJiaocai_type());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (sendxingwei) {
					SendXingWei(Const.XINGWEI_UPDATE_VERSION, "", jsonObject);
					sendxingwei = false;
				}
			} else {
				showToast(getResources().getString(R.string.NoInternet));
			}
			break;
		
		//设置免打扰
		case 83:
			PushOnDto pushonDto = (PushOnDto) obj;
			
			// The toggles are persisted only after the server accepts them; on failure the one
			// pressed last is flipped back and redrawn, as chosen by pushSelected.
			if (pushonDto.success.equals("1")) {
				mSharedPreferencesEditor.putBoolean("pushon", pushOn);
				mSharedPreferencesEditor.putBoolean("soundon", soundOn);
				mSharedPreferencesEditor.commit();
			}else{
				if(pushonDto.success.equals("2")){
					ToastUtil.showMessage(mContext, pushonDto.message, 3000);
				}
				//设置失败，恢复开关状态
				if (pushSelected == 1) {// 推送选项被选中
					pushOn = !pushOn;
					if (pushOn) {
						btnnewmessagepush.setBackgroundResource(R.drawable.btnsoundon);
					} else {
						btnnewmessagepush.setBackgroundResource(R.drawable.btnsoundoff);
					}
				}
				else if (pushSelected == 0) {//声音选项被选中
					soundOn = !soundOn;
					if(soundOn){
						btnnewmessagesound.setBackgroundResource(R.drawable.btnsoundon);
					}else{
						btnnewmessagesound.setBackgroundResource(R.drawable.btnsoundoff);
					}
				}
			}
			break;
			
		//安全设置
		case 285:
			// Any non-null reply shows its message; the SETTING_PWD dialog decides from that exact
			// text whether to log out.
			UserInfo uto3 = (UserInfo) obj;
			if (uto3 != null) {
				settingPwdMsg = uto3.getMessage();
				
				inidialog(SETTING_PWD);
			}else {
				showToast(getResources().getString(R.string.NoInternet));	
			}
			break;
		default:
			break;
		}
		
		//隐藏进度框
	 if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	//设置城市
	private void setcity(String Code){
		Log.i("MY222", " Code ="+Code);
		if(Code.equals("null")||Code.equals("")||Code==null){
			return;
		}else{
		for (int i = 0; i <codes.length; i++) {
			if(codes[i].equals(Code)){
				spcity.setSelection(i);
				return;
			}else{
				spcity.setSelection(0);
			}
		}
		}
	}
	
	//设置日期
	public String setDay(int year, int month, int day) {
		// Adds one to a zero-based month and does not zero-pad, so setDay(2003, 6, 5) returns
		// "2003-7-5".
		StringBuffer sb = new StringBuffer();
		sb.append(year).append("-").append(month + 1).append("-").append(day);
		return sb.toString();
	}
	
	/**
	 * Compares dot-separated parts as integers and treats missing parts as 0, so "1.2" equals
	 * "1.2.0" and "1.10" is newer than "1.9". Parts are parsed only up to the first difference, so
	 * "2.x" against "1.x" still returns 1. Any non-numeric part that is reached falls back to
	 * String.compareTo, whose sign is the only thing the caller uses.
	 */
	private static int compareVersion(String a, String b) {
		try {
			String[] x = a.split("\\.");
			String[] y = b.split("\\.");
			for (int i = 0; i < Math.max(x.length, y.length); i++) {
				int p = i < x.length ? Integer.parseInt(x[i].trim()) : 0;
				int q = i < y.length ? Integer.parseInt(y[i].trim()) : 0;
				if (p != q) {
					return p < q ? -1 : 1;
				}
			}
			return 0;
		} catch (NumberFormatException e) {
			return a.compareTo(b);
		}
	}
	
	//根据后台返回的日期来设置
	private void setbirthday1(String birthday){
		Log.i("MY222", "birthday ="+birthday);

		// Both the literal "null" text and an empty value show the current year_1/month_1/day_1
		// defaults.
		if(birthday.equals("null")||birthday.equals("")||birthday==null){
			daytext.setText(setDay(year_1, month_1, day_1));
		}else{
			// Expects three dash-separated numeric parts; fewer parts or non-numbers would throw
			// here.
			String[] birth = birthday.split("[-]"); 
			//需要考虑用户可能不填写出生年月日的时候
			if(!birthday.equals("0000-00-00")){
				// Stored zero-based for setDay and the date picker; "2003-07-15" gives month_1 6
				// and is shown as "2003-7-15", while "0000-00-00" keeps the previous values.
				month_1 = Integer.parseInt(birth[1]) - 1;
				year_1 = Integer.parseInt(birth[0]);
				day_1 = Integer.parseInt(birth[2]);
			}
			daytext.setText(setDay(year_1, month_1, day_1));
		}
		
	}
	
	/**
	 * 重设密码
	 */
	public void resetPassword(String OriginalPassword, String NewPassword) {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("originalpassword", OriginalPassword);
		map.put("newpassword", NewPassword);
		Log.i("MY", "传递完参数");
		getData(map, 8);
	

	}
	
	/**
	 * Handles save, birthday, the two toggles and logout; other ids fall through and do nothing.
	 */
	public void onBtnClick(View v) {
		int id = v.getId();
		switch (id) {
		//1保存
		case R.id.btnSaveInfo:
			//防止双击
			click_num++;
			boolean fastClick = Utils.isFastClick();
			if (fastClick) {
				Log.i("bug", "单选点击事件N "+" ,click_num= "+click_num);
				return;
			}
			
			str_nick = editNick.getText().toString().trim();
			str_name = editRealName.getText().toString().trim();
			// The nick must have at least 4 characters after trimming; the real name and school
			// are not checked.
			if (str_nick.length()<4) {
				showToast("昵称长度不能少于4位!");
				return;
			}
			str_birthday = setDay(year_1,month_1,day_1);
			// code is empty until the city spinner has reported a selection.
			str_city = code;
			Log.i("MY", "code="+code);
			str_school = editSchool.getText().toString().trim();
			//使用全局学段
			str_grade = xueduan;
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userID", userID);
			map.put("xueduan", str_grade);
			map.put("student_birthday", str_birthday);
			map.put("province_name", str_city);
			map.put("student_name", str_name);
			map.put("student_sex", str_sex);
			map.put("nick", str_nick);
			map.put("schoolname", str_school);
			getData(map, 40);
			// Cached before the reply, so a rejected save still leaves the new values in the
			// preferences file.
			sp_personInfo();
			break;
		case R.id.editBirthday:
			// Month is zero-based both in year_1/month_1/day_1 and in the picker, so no conversion
			// is needed; the upper limit is the current moment.
			DatePickerDialog dateDialog= new DatePickerDialog(this, DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) {

					year_1=year;
					month_1=monthOfYear;
					day_1=dayOfMonth;
					daytext.setText(setDay(year, monthOfYear, dayOfMonth));
				
				}
			}, year_1, month_1, day_1);
			Calendar c =  Calendar.getInstance();
			dateDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
			
			dateDialog.getDatePicker().setMinDate(10);
			dateDialog.setTitle("设置生日");
			
			dateDialog.show();
			
		
			break;
		case R.id.btnnewmessagesound:
			// Both flags are sent together, so the server always gets the full pair; the booleans
			// are saved to preferences only when case 83 reports success.
			soundOn = !soundOn;
			if(soundOn){
				btnnewmessagesound.setBackgroundResource(R.drawable.btnsoundon);
				soundon = "1";
			}else{
				btnnewmessagesound.setBackgroundResource(R.drawable.btnsoundoff);
				soundon = "0";
			}
			pushSelected = 0;
			HashMap<String, String> map12 = new HashMap<String, String>();
			map12.put("userID", userID);
			// The second id comes from preferences and is empty if it was never stored.
			map12.put("userId", mSharedPreferences.getString("baidu_userId", ""));
			map12.put("pushon", pushon);
			map12.put("soundon", soundon);
			getData(map12, 83);
			break;
		case R.id.btnnewmessagepush:
			pushOn = !pushOn;
			if(pushOn){
				btnnewmessagepush.setBackgroundResource(R.drawable.btnsoundon);
				pushon = "1";
			}else{
				btnnewmessagepush.setBackgroundResource(R.drawable.btnsoundoff);
				pushon = "0";
			}
			pushSelected = 1;
			HashMap<String, String> map11 = new HashMap<String, String>();
			map11.put("userID", userID);
			map11.put("userId", mSharedPreferences.getString("baidu_userId", ""));
			map11.put("pushon", pushon);
			map11.put("soundon", soundon);
			getData(map11, 83);
			break;
		case R.id.btnLoginOut:
			inidialog(EXIT);
		
			break;
		

		}

	}
	
	/**
	 * 教材版本保存
	 */
	public void saveJiaocai(View v) {
		Log.i("asd", " 数学:"+mban+"/"+mce+" 英语"+eban+"/"+ece+" 物理"+pban+"/"+pce);
		// Subjects that never had a selection get fixed ids; biology gets none, so an unset
		// bban/bce goes out as empty text for stage "3".
		if (cban.equals("")) {
			cban = "1";
			cce = "28";
		}

		if (mban.equals("")) {
			mban = "1";
			mce = "29";
		}
		if (eban.equals("")) {
			eban = "1";
			ece = "11";
		}
		if (pban.equals("")) {
			pban = "1";
			pce = "4";
		}
		//版本有变化时才发送行为记录
		if ((Const.Mathbook.getJiaocai_type().equals(mban))&&(Const.Physicalbook.getJiaocai_type().equals(pban))&&(Const.Chemistrybook.getJiaocai_type().equals(cban))&&(Const.Englishbook.getJiaocai_type().equals(eban))) {
			sendxingwei=false;
		}
		else {
			sendxingwei=true;
		}
		//生物
		if(Const.CURRENT_XUEDUAN.equals("3")){
			if(!sendxingwei)
			{
				if (!Const.Biologybook.getJiaocai_type().equals(bban)) {
					sendxingwei=true;
				}
				else {
					sendxingwei=false;
				}
			}
		}		
		
				// With the defaults alone this yields "02:1:29##01:1:11##03:1:4##04:1:28", in the
				// order math, English, physics, chemistry, with "##05:…" added for stage "3".
				String banben = "02:" + mban + ":" + mce + "##01:" + eban + ":"
						+ ece + "##03:" + pban + ":" + pce + "##04:" + cban
						+ ":" + cce ;
				
				// The global books are updated before the request, so the new choice is in effect
				// even if the save fails.
				Const.Mathbook.setJiaocai_type(mban);
				Const.Mathbook.setBookID(mce);
				Const.Physicalbook.setJiaocai_type(pban);
				Const.Physicalbook.setBookID(pce);
				Const.Chemistrybook.setJiaocai_type(cban);
				Const.Chemistrybook.setBookID(cce);
				Const.Englishbook.setJiaocai_type(eban);
				Const.Englishbook.setBookID(ece);
				if(Const.CURRENT_XUEDUAN.equals("3")){
					banben +="##05:" + bban + ":" + bce;
					Const.Biologybook.setJiaocai_type(bban);
					Const.Biologybook.setBookID(bce);
				}
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userID", userID);
				map.put("banben", banben);
				getData(map, 44);

	}
	
	/**
	 * Versions are the distinct jiaocai_type values whose course matches LIKE %courseID%, in
	 * ascending order. Each version's books come from a second query sorted by ordertype. Because
	 * both queries share the same filter, every version has at least one book, which keeps get(0)
	 * valid. Its name is the name of its first book.
	 */
	public List<Banben> banbeninfo(String courseID) {
		SQLiteDatabase db = dataBaseHelper.getWritableDatabase();

		List<Banben> banbenList = new ArrayList<Banben>();
		Cursor result = db
				.rawQuery(
						"SELECT distinct jiaocai_type FROM book WHERE  course like ? order by jiaocai_type asc",
						new String[] { "%" + courseID + "%" });
		result.moveToFirst();

		while (!result.isAfterLast()) {
			// Read as an integer, so ids are built without leading zeros and must match that form
			// in Const's books.
			int jiaocai_type = result.getInt(result.getColumnIndex("jiaocai_type"));
	
			Banben banben = new Banben();
			List<BookDto> bookDtoList = new ArrayList<BookDto>();

			Cursor tmp = db.rawQuery("SELECT bookid,book_name FROM book WHERE course like ? and jiaocai_type="
							+ jiaocai_type+" order by ordertype asc", new String[] { "%" + courseID + "%" });
			tmp.moveToFirst();	
			//存放教材
			while (!tmp.isAfterLast()) {
				BookDto bookDto = new BookDto();
				bookDto.setBookID(tmp.getInt(tmp.getColumnIndex("bookid"))+"");
				bookDto.setBookName(tmp.getString(tmp.getColumnIndex("book_name")));
				bookDto.setJiaocai_type(jiaocai_type+"");
				bookDto.setCourseID(courseID);
				bookDtoList.add(bookDto);
				tmp.moveToNext();
			}
			tmp.close();
	
			//存放版本，名称取第一本教材
			banben.setId(""+jiaocai_type);
			banben.setName(bookDtoList.get(0).getBookName());
			banben.setBookDtoList(bookDtoList);
			
			result.moveToNext();
			
			banbenList.add(banben);
		}
		result.close();
			
		return banbenList;
	}
	
	public void inidialog(int source) {
		// The dialog cannot be dismissed by back or an outside tap, so each case supplies the
		// button that closes it.
		final MyDialog my = new MyDialog(this, 2);
		my.setTitle(getResources().getString(R.string.notice));
		my.setCancelable(false);
		switch (source) {
		case EXIT:
			my.setMessage(getResources().getString(R.string.areyousureaexit));
			my.setPositiveButton(getResources().getString(R.string.exit),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							
							//注销时清空头像选择记录
							if (HuiYiGuanActivity.huiyiguan_choose_editor!=null && !HuiYiGuanActivity.huiyiguan_choose_editor.equals("")) {
								HuiYiGuanActivity.huiyiguan_choose_editor.clear();
								HuiYiGuanActivity.huiyiguan_choose_editor.commit();
							}

							HashMap<String, String> map = new HashMap<String, String>();
							map.put("userID", userID);
							map.put("userid", mSharedPreferences.getString("baidu_userId", ""));
							// The logout reply arrives in case 70, which runs doExit.
							getData(map, 70);
						}

					});
			my.setNegativeButton(getResources().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			break;
		case BIND_SUCCESS:
			my.setMessage("恭喜，手机绑定成功！");
			my.setPositiveButton("", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The new number becomes the stored bound number that the safety panel shows
					// on its next visit.
					mSharedPreferencesEditor.putString("stu_phone", newPhone);	
					mSharedPreferencesEditor.commit();
					cancleTimer();
					
				}
			});
			my.setNegativeButtonGone();
			break;
		case BIND_FAILED:
			my.setMessage(bindMessage);
			my.setPositiveButton("", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					cancleTimer();
				}
			});
			my.setNegativeButtonGone();
			break;
		case FAILED_EQUAL_NEW:
			my.setMessage(getString(R.string.new_old_failed));
			my.setPositiveButton("", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			my.setNegativeButtonGone();
			break;
		case SETTING_PWD:
			my.setMessage(settingPwdMsg);
			my.setPositiveButton("", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Only this exact server text forces a logout; "savepass" is switched off
					// first so the login screen does not reuse the old password.
					if (settingPwdMsg.equals("密码修改成功，请重新登录")) {
						
						//注销时清空头像选择记录
						if (HuiYiGuanActivity.huiyiguan_choose_editor!=null && !HuiYiGuanActivity.huiyiguan_choose_editor.equals("")) {
							HuiYiGuanActivity.huiyiguan_choose_editor.clear();
							HuiYiGuanActivity.huiyiguan_choose_editor.commit();
						}
						
						mSharedPreferencesEditor.putBoolean("savepass", false);
						mSharedPreferencesEditor.commit();

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("userID", userID);
						map.put("userid", mSharedPreferences.getString("baidu_userId", ""));
						getData(map, 70);
					}
					
				}
			});
			my.setNegativeButtonGone();
			break;
		case NO_WIFI:
			my.setMessage(getResources().getString(R.string.no_wifi_update));
			my.setPositiveButton("", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The update starts with down_url saved from the type-80 reply.
					my.dismiss();
					UpdateAppManager updateManager = new UpdateAppManager(SettingActivity2.this);
					UpdateApkInfoDto udto = new UpdateApkInfoDto();
					udto.setUrl(down_url);
					updateManager.checkUpdateInfo(udto);
				}
			});
			my.setNegativeButton("", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					my.dismiss();
				}
			});
			break;
		default:
			break;
		}
		my.show();
	}

	/**
	 * 退出时的操作
	 */
	public void doExit() {

		// Clears the session id and stored userID before the activities close, so the next screen
		// starts signed out.
		Const.sid = "";
		mSharedPreferencesEditor.putString("userID", "");
		mSharedPreferencesEditor.commit();

		SharedPreferences huiyiguan_choose = getSharedPreferences("huiyiguan_choose", 0);
		SharedPreferences.Editor huiyiguan_choose_editor = huiyiguan_choose.edit();
		huiyiguan_choose_editor.clear();
		huiyiguan_choose_editor.commit();
		
		// The editor is only set once sp_personInfo has run in this process; otherwise the cached
		// profile stays on disk.
		if (!"".equals(setting_personInfo_editor)&&null!=setting_personInfo_editor) {
			setting_personInfo_editor.clear();
			setting_personInfo_editor.commit();
			}
		
		NotificationManager mNotificationManager = (NotificationManager) this
			     .getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancelAll();
		
		
		// Closes every activity tracked in MainService.allActivity, then opens the login screen as
		// the only new one.
		for (int i = 0; i < MainService.allActivity.size(); i++) {
			MainService.allActivity.get(i).finish();
		}

		Intent intent = new Intent(
				this,
				LoginActivity.class);
		startActivity(intent);
		finish();

		
	}
	
	/**
	 * 设置个人信息
	 */
	private void setPersonInfo(){
		// The birthday is resolved first because the placeholder branch below clears str_birthday
		// but not the text already shown.
		setbirthday1(str_birthday);//初始化日期
		
		Calendar.getInstance();
		
		//初始化户籍
		code = "";
		String[] citys = getResources().getStringArray(R.array.city);
		codes = getResources().getStringArray(R.array.code);
		ArrayAdapter cityadapter = new ArrayAdapter(this,R.layout.simple_spinner_item,citys);
		cityadapter.setDropDownViewResource(R.layout.drop_spinner_item_layout);
		spcity.setAdapter(cityadapter);
		spcity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				code = codes[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		
		});
		Log.i("MY222", "1158 city="+str_city+"  ,str_birthday "+str_birthday);
		
		//初始化年级
		if(str_grade!=null){
			// "2" shows 初中 (junior); anything else, including an empty value, shows 高中 (senior).
			tvXueduan.setText(str_grade.equals("2")?"初中":"高中");
		}
		 // In effect this branch runs when the nick or birthday is empty, because the last clause
		 // needs code to equal "" and be null at once. It then fills a placeholder nick, city
		 // "110000" and the stage from Const.CURRENT_XUEDUAN.
		 if("".equals(str_nick)||str_nick==null||"".equals(str_birthday)||str_birthday==null||""==code&&code==null){
			Log.i("MY222", "  //新注册用户，没有填写信息。");
			//编辑框预先显示 真懒
			str_nick="真懒";
			str_birthday="";
			str_city="110000";
			tvXueduan.setText(Const.CURRENT_XUEDUAN.equals("2")?"初中":"高中");
		}
		
		editRealName.setText(str_name);
		editNick.setText(str_nick);
		// Runs after codes has been loaded above, which setcity depends on.
		setcity(str_city);
		// Any value other than the three resource strings, including an empty one, selects
		// "secret".
		if (str_sex.equals(getResources().getString(R.string.man))) {
			rbman.setChecked(true);
		} else if (str_sex.equals(getResources().getString(R.string.woman))) {
			rbwoman.setChecked(true);
		} else if(str_sex.equals(getResources().getString(R.string.secret))){
			rbsecret.setChecked(true);
		}else{rbsecret.setChecked(true);}
		editSchool.setText(str_school);
		Log.i("MY", "1176返回值set");
	}
	
	/**
	 * 存储个人信息的值
	 */
	private void sp_personInfo(){
		Log.i("MY", "1189返回值存储sp_personInfo");
		setting_personInfo = getSharedPreferences("setting_personInfo", 0);
		setting_personInfo_editor = setting_personInfo.edit();
		// Clearing first drops any keys no longer written, and commit writes synchronously, so
		// getSp_personInfo sees the values at once. The "sp_brithday" key is spelled the same way
		// in both methods, and they must match.
		setting_personInfo_editor.clear();
		setting_personInfo_editor.putString("sp_nick", str_nick);
		setting_personInfo_editor.putString("sp_name", str_name);
		setting_personInfo_editor.putString("sp_brithday", str_birthday);
		setting_personInfo_editor.putString("sp_sex", str_sex);
		setting_personInfo_editor.putString("sp_city", str_city);
		setting_personInfo_editor.putString("sp_schoolname", str_school);
		setting_personInfo_editor.putString("sp_grade", str_grade);
		setting_personInfo_editor.commit();
	}
	/**
	 * 获取个人信息的值
	 */
	private void getSp_personInfo(){
		Log.i("MY", "1206返回值getSp_personInfo");
		setting_personInfo = getSharedPreferences("setting_personInfo", 0);
		// Missing keys read as "", which makes initData fetch from the server.
		str_nick = setting_personInfo.getString("sp_nick", "");
		str_name = setting_personInfo.getString("sp_name", "");
		str_birthday = setting_personInfo.getString("sp_brithday", "");
		str_sex = setting_personInfo.getString("sp_sex", "");
		str_city = setting_personInfo.getString("sp_city", "");
		str_school = setting_personInfo.getString("sp_schoolname", "");
		str_grade = setting_personInfo.getString("sp_grade", "");
		
	}
	
	//展示教材版本
	private void showJiaoCai() {
		Log.i("MY", "910返回值showJiaoCai");
		LinearLayout llMath = (LinearLayout) findViewById(R.id.llMath);
		LinearLayout llPhysical = (LinearLayout) findViewById(R.id.llPhysical);
		LinearLayout llChemistry = (LinearLayout) findViewById(R.id.llChemistry);
		LinearLayout llBiology = (LinearLayout) findViewById(R.id.llBiology);
		LinearLayout llEnglish = (LinearLayout) findViewById(R.id.llEnglish);
		//判断当前学段教材的显示和隐藏
		if (Const.CURRENT_XUEDUAN.equals("2")) {
			llBiology.setVisibility(View.GONE);
			
		}else if(Const.CURRENT_XUEDUAN.equals("3")){
			llBiology.setVisibility(View.VISIBLE);
			
		}
		dataBaseHelper = new DataBaseHelper(mContext);
		Const.DATABASEHELPER = dataBaseHelper;
		//清空数据
		dataBaseHelper.delete();
		//插入数据
		for (int i = 0; i < bookDtoList.size(); i++) {
			dataBaseHelper.insert(bookDtoList.get(i));
		}
		
		String subject;
		Boolean isMath = false;
		Boolean isPhysical = false;
		Boolean isChemistry = false;
		Boolean isBiology = false;
		Boolean isEnglish = false;
		// Only subjects whose codes are in Const.BUYED get spinners; the rest of the layouts are
		// hidden.
		for (int p = 0; p < Const.BUYED.size(); p++) {
			subject = Const.BUYED.get(p);
			if (subject.equals("02")) {
				isMath = true;
			} else if (subject.equals("03")) {

				isPhysical = true;
			} else if (subject.equals("04")) {

				isChemistry = true;
			} else if (subject.equals("05")) {

				isBiology = true;

			} else if (subject.equals("01")) {

				isEnglish = true;
			}
		}
		
		// 如果购买，则显示，否则隐藏
		if (isMath) {
			//展示版本
			MathBanben = banbeninfo("02");
			spMathBook.setAdapter(new BanbenSpinnerAdapter(mContext,
					R.layout.simple_spinner_item,
					R.layout.drop_spinner_item_layout, MathBanben));
			//设置默认状态，用默认数据集合
			for (int i = 0; i < MathBanben.size(); i++) {
				// Finds the saved version, selects it, fills the book spinner with that version's
				// books and selects the saved book. If nothing matches, mban/mce stay empty and
				// saveJiaocai's defaults apply.
				if (Const.Mathbook.getJiaocai_type()
						.equals(MathBanben.get(i).getId())) {
					mban = MathBanben.get(i).getId();
					mce = Const.Mathbook.getBookID();
					spMathBook.setSelection(i,true);
					isLoadJiaoCai_Math = i;
					spMathCe.setAdapter(new CeSpinnerAdapter(mContext,
							R.layout.simple_spinner_item,
							R.layout.drop_spinner_item_layout, MathBanben.get(i)
									.getBookDtoList()));
					//设置默认教材，数学
					setAllSelect(MathBanben, Const.Mathbook,spMathCe);
					Log.i("setting2", "循环中设置默认");
					break;
				}
			}
			spMathBook.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							// The id comes from the adapter's getItemId, so saveJiaocai sends
							// whatever version and book ids BanbenSpinnerAdapter and
							// CeSpinnerAdapter report. A version change replaces the book list,
							// and the book spinner's listener then updates mce.
							mban = parent.getItemIdAtPosition(position) + "";
							List<BookDto> booklist  = ((Banben) parent.getItemAtPosition(position)).getBookDtoList();
							spMathCe.setAdapter(new CeSpinnerAdapter(mContext,
									R.layout.simple_spinner_item,
									R.layout.drop_spinner_item_layout,booklist));
						}

						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
			Log.i("setting2", "spMathCe之前");
			spMathCe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							Log.i("setting2", "教材设置：isLoadJiaoCai_Math  "+isLoadJiaoCai_Math);
							mce = parent.getItemIdAtPosition(position) + "";
						}

						public void onNothingSelected(AdapterView<?> parent) {
						}
					});

		} else {
			llMath.setVisibility(View.GONE);
		}

		if (isPhysical) {
		//展示版本
			PhysicalBanben = banbeninfo("03");
			spPhysicalBook.setAdapter(new BanbenSpinnerAdapter(mContext,
					R.layout.simple_spinner_item,
					R.layout.drop_spinner_item_layout, PhysicalBanben));
			//设置默认状态
			for (int i = 0; i < PhysicalBanben.size(); i++) {
				if (Const.Physicalbook.getJiaocai_type().equals(
						PhysicalBanben.get(i).getId())) {
					// The physics, chemistry, biology and English blocks below repeat the math
					// pattern with their own spinners and fields.
					pban = PhysicalBanben.get(i).getId();
					pce = Const.Physicalbook.getBookID();
					spPhysicalBook.setSelection(i,true);
					isLoadJiaoCai_Physical = i;
					spPhysicalCe.setAdapter(new CeSpinnerAdapter(mContext,
							R.layout.simple_spinner_item,
							R.layout.drop_spinner_item_layout, PhysicalBanben
									.get(i).getBookDtoList()));
					//设置默认教材，物理
					setAllSelect(PhysicalBanben, Const.Physicalbook,spPhysicalCe);
					break;
				}
			}
			spPhysicalBook.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							pban = parent.getItemIdAtPosition(position) + "";
							List<BookDto> booklist  = ((Banben) parent.getItemAtPosition(position)).getBookDtoList();
							spPhysicalCe.setAdapter(new CeSpinnerAdapter(mContext,
									R.layout.simple_spinner_item,
									R.layout.drop_spinner_item_layout,booklist));
						}

						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
			spPhysicalCe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							Log.i("setting2", "教材设置：isLoadJiaoCai_Physical  "+isLoadJiaoCai_Physical);
							pce = parent.getItemIdAtPosition(position) + "";
						}

						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
		} else {
			llPhysical.setVisibility(View.GONE);
		}

		if (isChemistry) {
			ChemistryBanben = banbeninfo("04");
			spChemistryBook.setAdapter(new BanbenSpinnerAdapter(mContext,
					R.layout.simple_spinner_item,
					R.layout.drop_spinner_item_layout, ChemistryBanben));
			for (int i = 0; i < ChemistryBanben.size(); i++) {
				if (Const.Chemistrybook.getJiaocai_type().equals(
						ChemistryBanben.get(i).getId())) {
					cban = ChemistryBanben.get(i).getId();
					cce = Const.Chemistrybook.getBookID();
					spChemistryBook.setSelection(i,true);
					isLoadJiaoCai_Chemistry = i;
					spChemistryCe.setAdapter(new CeSpinnerAdapter(mContext,
							R.layout.simple_spinner_item,
							R.layout.drop_spinner_item_layout, ChemistryBanben
									.get(i).getBookDtoList()));
					//设置默认教材，化学
					setAllSelect(ChemistryBanben, Const.Chemistrybook,spChemistryCe);
					break;
				}
			}
			spChemistryBook.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							cban = parent.getItemIdAtPosition(position) + "";
							List<BookDto> booklist  = ((Banben) parent.getItemAtPosition(position)).getBookDtoList();
							spChemistryCe.setAdapter(new CeSpinnerAdapter(mContext,
									R.layout.simple_spinner_item,
									R.layout.drop_spinner_item_layout, booklist));
						}

						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
			spChemistryCe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							cce = parent.getItemIdAtPosition(position) + "";
						}

						public void onNothingSelected(AdapterView<?> parent) {
						}
					});

		} else {
			llChemistry.setVisibility(View.GONE);
		}

		if (isBiology) {
			BiologyBanben = banbeninfo("05");
			spBiologyBook.setAdapter(new BanbenSpinnerAdapter(mContext,
					R.layout.simple_spinner_item,
					R.layout.drop_spinner_item_layout, BiologyBanben));
			for (int i = 0; i < BiologyBanben.size(); i++) {
				if (Const.Biologybook.getJiaocai_type().equals(
						BiologyBanben.get(i).getId())) {
					bban = BiologyBanben.get(i).getId();
					bce = Const.Biologybook.getBookID();
					spBiologyBook.setSelection(i,true);
					isLoadJiaoCai_Biology = i;
					spBiologyCe.setAdapter(new CeSpinnerAdapter(mContext,
							R.layout.simple_spinner_item,
							R.layout.drop_spinner_item_layout, BiologyBanben
									.get(i).getBookDtoList()));
					//设置默认教材，生物
					setAllSelect(BiologyBanben, Const.Biologybook,spBiologyCe);
					break;
				}
			}
			spBiologyBook.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							bban = parent.getItemIdAtPosition(position) + "";
							List<BookDto> booklist  = ((Banben) parent.getItemAtPosition(position)).getBookDtoList();
							spBiologyCe.setAdapter(new CeSpinnerAdapter(mContext,
									R.layout.simple_spinner_item,
									R.layout.drop_spinner_item_layout, booklist));
						}

						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
			spBiologyCe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							bce = parent.getItemIdAtPosition(position) + "";
						}

						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
		} else {
			llBiology.setVisibility(View.GONE);
		}

		if (isEnglish) {
			EnglishBanben = banbeninfo("01");
			spEnglishBook.setAdapter(new BanbenSpinnerAdapter(mContext,
					R.layout.simple_spinner_item,
					R.layout.drop_spinner_item_layout, EnglishBanben));
			for (int i = 0; i < EnglishBanben.size(); i++) {
				if (Const.Englishbook.getJiaocai_type().equals(
						EnglishBanben.get(i).getId())) {
					eban = EnglishBanben.get(i).getId();
					ece = Const.Englishbook.getBookID();
					spEnglishBook.setSelection(i,true);
					isLoadJiaoCai_English = i;
					spEnglishCe.setAdapter(new CeSpinnerAdapter(mContext,
							R.layout.simple_spinner_item,
							R.layout.drop_spinner_item_layout, EnglishBanben
									.get(i).getBookDtoList()));
					//设置默认教材，英语
					setAllSelect(EnglishBanben, Const.Englishbook,spEnglishCe);
					break;
				}
			}
			spEnglishBook.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							eban = parent.getItemIdAtPosition(position) + "";
							List<BookDto> booklist  = ((Banben) parent.getItemAtPosition(position)).getBookDtoList();
							spEnglishCe.setAdapter(new CeSpinnerAdapter(mContext,
									R.layout.simple_spinner_item,
									R.layout.drop_spinner_item_layout, booklist));
						}

						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
			spEnglishCe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							ece = parent.getItemIdAtPosition(position) + "";
						}

						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
		} else {
			llEnglish.setVisibility(View.GONE);
		}	
	}
	
	/**
	 * 返回时跳转到主界面
	 */

	@Override
	public void onBackPressed() {
		// Back always opens MainActivity and closes this screen instead of returning to the
		// previous one.
		Intent intent = new Intent(this,MainActivity.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * 设置默认教材
	 */
	private void setAllSelect(List<Banben> list,BookDto bookDto,Spinner spinner){
		// Finds the version that matches bookDto, then the book's index within it. A matching
		// version without the book leaves the selection alone. The spinner must already hold that
		// version's book list, as showJiaoCai sets just before calling.
		for (int i = 0; i < list.size(); i++) {
			if (bookDto.getJiaocai_type().equals(
					list.get(i).getId())) {
				for (int j = 0; j < list.get(i)
						.getBookDtoList().size(); j++) {
					if (bookDto.getBookID()
							.equals(list.get(i)
									.getBookDtoList()
									.get(j).getBookID())) {
						spinner.setSelection(j,true);
						
						return;
					}
				}
				return;
			}

		}
	}
	
	private void updatePwd(){
		// The reply arrives as type 285, whose dialog may force a logout.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userID", userID);
		map.put("originalpassword", et_oldPwd.getText().toString().trim());
		map.put("newpassword", et_newPwd.getText().toString().trim());
		getData(map, 285);
	}
	
	private boolean checkEdit_safety(){
		boolean can = false;
		// Re-reads newPhone as a side effect, so bindPhone and the 311 request both use the value
		// checked here. The checks run in order: empty, then phone format, then equal to the bound
		// number.
		newPhone = et_changePh.getText().toString().trim();
		if("".equals(newPhone)){
			showToast("请输入您要绑定的手机号");
		}else if(!Utils.isPhone(newPhone)){
			showToast(getResources().getString(R.string.Phone_Failed));
		}else if(oldPhone.equals(newPhone)){
			showToast("要更改的手机号不能与已绑定的手机号相同");
		}else{
			can = true;
		}
		return can;
	}
	
	
	/**
	 * Checks run in order: old, new and confirm must be non-empty, new must be at least 6
	 * characters, confirm must match, and new must differ from old. For example, old "abc123" and
	 * new "abc123" pass the earlier checks and open the FAILED_EQUAL_NEW dialog instead of a
	 * toast.
	 */
	private boolean checkEdit(){
		boolean can = false;
		String oldpas = et_oldPwd.getText().toString().trim();
		String newpas = et_newPwd.getText().toString().trim();
		String confirmpas = et_confirmPwd.getText().toString().trim();
		if (oldpas.equals("")) {
			showToast(getResources().getString(R.string.OriginalPassword_cannot_null));
		} else if (newpas.equals("")) {
			showToast(getResources().getString(R.string.NewPassword_cannot_null));

		} else if (confirmpas.equals("")) {
			showToast(getResources().getString(R.string.ConfirmPassword_cannot_null));
		} else if (newpas.length() < 6) {
			showToast(getResources().getString(R.string.Password_cannot_less6));
		} else if (!newpas.equals(confirmpas)) {
			showToast(getResources().getString(R.string.Confirm_failed));
		} else if (newpas.equals(oldpas)) {
			inidialog(FAILED_EQUAL_NEW);
		}else{
			can = true;
		}
		return can;
	}
}
