/*
 * Lets the user pick a subject, a chapter, a section and a difficulty, then starts a challenge
 * activity for that choice. onCreate runs initView, which reads the intent extras, finds the views
 * and opens the "liangongfang_choose" preferences. Each onResume runs initData, which chooses the
 * subject in one of three ways and requests chapters with getData code 86. refresh, under case 86,
 * builds chapter rows through showCharpter, wires the section grids, and either auto-selects the
 * GUOZIJIAN section or restores the stored one. The selection lives in fields, in static Const
 * fields and in the preferences keys "subject", "charpter", "section", "df" and "source"; onClick
 * reads zhang_p and jie_p from them.
 */
package com.my.student_for_androidphone.content.activity.LianGongFang;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.adapter.MyGridAdapter;
import com.my.student_for_androidphone.content.dto.CharpterData;
import com.my.student_for_androidphone.content.dto.SectionData;
import com.my.student_for_androidphone.content.util.ConfigCacheUtil;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.Constants;
import com.my.student_for_androidphone.content.util.Utils;
import com.my.student_for_androidphone.content.view.CharpterLinearLayout;
import com.my.student_for_androidphone.content.view.MyDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Subject radio buttons map to the codes "02", "03", "04", "05" and "01"; every request, stored
 * value and Const.BUYED lookup uses these codes.
 */
public class LianGongFangActivity extends BaseActivity implements
		View.OnClickListener {

	private RadioButton mbtnMath; // 数学科目按钮
	private RadioButton mbtnPhysical; // 物理科目按钮
	private RadioButton mbtnChemistry; // 化学科目按钮
	private RadioButton mbtnBiology; // 生物科目按钮
	private RadioButton mbtnEnglish; // 英语科目按钮
	private LinearLayout mllZhangJie; // 章节目布局
	private Button mbtnStartChallenge; // 开始挑战
	private LinearLayout llCharpter; // 章布局文件
	private ArrayList<CharpterData> charpterDataArrayList; // 章目录

	/**
	 * Toggled by refresh case 250. It is set true by both back paths and reset to false after each
	 * initData in onResume.
	 */
	private boolean isFirst = false;
	private String chosen_subject; // 科目
	private ArrayList<CharpterLinearLayout> charpterLinearLayoutArrayList;

	/**
	 * 100 means no chapter is chosen. Any other value is an index into charpterDataArrayList and
	 * into the rows of llCharpter.
	 */
	private int chosen_charpter=100; // 章
	/**
	 * 3 for English and 0 for the other subjects; it is copied to Const.CURRENT_SOURCE and stored
	 * under "source".
	 */
	private int chosen_source = 0;
	private int chosen_section=100; // 节
	/**
	 * Difficulty as a digit string. Restore code uses Integer.parseInt(chosen_df) - 1 as an index
	 * into btnDFList, so it must be "1" to "5" there.
	 */
	private String chosen_df="1"; // 选择的难度
	private RadioButton btn1; // 难度为1的按钮
	private RadioButton btn2; // 难度为2的按钮
	private RadioButton btn3; // 难度为3的按钮
	private RadioButton btn4; // 难度为4的按钮
	private RadioButton btn5; // 难度为5的按钮
	/**
	 * Holds btn1 to btn5 in order, so the index of a button is its difficulty minus 1.
	 */
	private ArrayList<RadioButton> btnDFList;
	private RadioButton score1;
	/**
	 * Static and recreated in initView; every selection change commits through it.
	 */
	public static SharedPreferences.Editor liangongfang_choose_editor;
	private SharedPreferences liangongfang_choose;
	private String xueduan;
	/**
	 * Rebuilt on each section selection from the section's comma-separated difficulty string,
	 * sorted.
	 */
	public static List<String> xiaojie_DFList;// 小节的难度列表
	public static  int width;
	public static  int height;
	/**
	 * zhang_p and jie_p index the chapter list and that chapter's sections; onClick reads titles
	 * and knowledge ids through them.
	 */
	public  int  zhang_p; //选取的章
	public  int  jie_p; //选取的节
	/**
	 * Overwritten in initView by the "fromGuoZiJian" extra, which defaults to false.
	 * onSubjectClick sets it false.
	 */
	private Boolean fromGuo=true;
	private String fromActivityName;
	private int selectedDifficulty; // 选中的难度
	/**
	 * Set true on the first onClick and never cleared here. After that, initData takes its restore
	 * branch and refresh skips the GUOZIJIAN auto-selection.
	 */
	private Boolean  AlReadyStart=false; 
	
	@Override
	public void onClick(View v) {
		// Set before the id switch, so any click routed here counts as a start, even one that
		// launches nothing.
		AlReadyStart=true;
		Intent intent = null;
		int id = v.getId();
		// Only English ("01") uses Const.SOURCE_ENGLISH; every other subject resets the source to
		// 0.
		if(chosen_subject.equals("01")){
			Const.CURRENT_SOURCE = Const.SOURCE_ENGLISH;
		}else{
		Const.CURRENT_SOURCE = 0 ;
		}
		switch (id) {
		
		case R.id.btn_Challenge: // 开始挑战
			// Without a network connection, only a toast is shown and no state changes.
			if (Utils.hasInternet(this)) {
				try {

					
					// Cleared before each attempt, so the non-empty trim below finds an empty
					// string.
					Const.LIANGONGFANG_ORDER_ID = "";
					if (Const.CURRENT_SOURCE == Const.SOURCE_ENGLISH) {

						if (!Const.LIANGONGFANG_ORDER_ID.equals("")) {
							Const.LIANGONGFANG_ORDER_ID = Const.LIANGONGFANG_ORDER_ID
									.substring(0, Const.LIANGONGFANG_ORDER_ID
											.length() - 1);
						}

						Const.LIANGONGFANG_SUBJECT = chosen_subject;
						// Clears the cache directory built from the environment cache path, the
						// chapters segment and the subject code. For math, the path ends in "02".
						File cacheDir = new File(Constants.ENVIROMENT_DIR_CACHE
								+ Constants.LIANGONGFANG_CHARPTERS
								+ chosen_subject);
						ConfigCacheUtil.clearCache(cacheDir);

						// zhang_p and jie_p are set by the chapter-header and section-grid
						// clicks and when a selection is restored or auto-selected, so these
						// lookups hit the intended entries.
						Const.LIANGONGFANG_CHARPTER_ID_CHINESE = charpterDataArrayList
								.get(zhang_p).getTitle();
						Const.LIANGONGFANG_SECTION_ID_CHINESE = charpterDataArrayList
								.get(zhang_p).getSectionDataList().get(jie_p)
								.getTitle();
						Const.LIANGONGFANG_SECTION_ID_ZHISHIDIAN = charpterDataArrayList
								.get(zhang_p).getSectionDataList().get(jie_p)
								.getKnowledge_id();
						
						// 英语小节的处理
						String useful = verificationUseful(4);
						// verificationUseful(4) returning "1" launches directly. "2" launches only
						// while getUserLaveCount(4) is above zero; otherwise the purchase alert
						// shows. Any other result leaves intent null, so the launch block below
						// throws into its own catch and nothing starts.
						if (useful.equals("1")) {
							intent = new Intent(this, ChallengeENActivity.class);
							// 传入来源界面名
							intent.putExtra("activityName", fromActivityName);
						} else if (useful.equals("2")) {
							int laveCount = getUserLaveCount(4);
							Log.d("===次数===", "laveCount4 : " + laveCount);
							if (laveCount > 0) {
								intent = new Intent(this,
										ChallengeENActivity.class);
								// 传入来源界面名
								intent.putExtra("activityName", fromActivityName);
							} else {
								String message = "体验次数已用光，请及时购买正式版本";
								alertDialog(message);
							}
						}

					} else { // 其他科目的处理
						if (!Const.LIANGONGFANG_ORDER_ID.equals("")) {
							Const.LIANGONGFANG_ORDER_ID = Const.LIANGONGFANG_ORDER_ID
									.substring(0, Const.LIANGONGFANG_ORDER_ID
											.length() - 1);
						}

						Const.LIANGONGFANG_SUBJECT = chosen_subject;
						File cacheDir = new File(Constants.ENVIROMENT_DIR_CACHE
								+ Constants.LIANGONGFANG_CHARPTERS
								+ chosen_subject);
						ConfigCacheUtil.clearCache(cacheDir);
						
						Const.LIANGONGFANG_CHARPTER_ID_CHINESE = charpterDataArrayList
								.get(zhang_p).getTitle();
						Const.LIANGONGFANG_SECTION_ID_CHINESE = charpterDataArrayList
								.get(zhang_p).getSectionDataList().get(jie_p)
								.getTitle();
						Const.LIANGONGFANG_SECTION_ID_ZHISHIDIAN = charpterDataArrayList
								.get(zhang_p).getSectionDataList().get(jie_p)
								.getKnowledge_id();
						
						// 小节的处理
						String useful = verificationUseful(4);
						if (useful.equals("1")) {
							intent = new Intent(this,
									ChallengeLKActivity.class);
							// 传入来源界面名
							intent.putExtra("activityName", fromActivityName);
						} else if (useful.equals("2")) {
							int laveCount = getUserLaveCount(4);
							Log.d("===次数===", "laveCount5 : " + laveCount);
							if (laveCount > 0) {
								intent = new Intent(this,
										ChallengeLKActivity.class);
								// 传入来源界面名
								intent.putExtra("activityName", fromActivityName);
							} else {
								String message = "体验次数已用光，请及时购买正式版本";
								alertDialog(message);
							}
						}
					}

				} catch (Exception e1) {
					// An index failure in the lookups above lands here before intent is assigned,
					// so no activity starts.
					e1.printStackTrace();
				}
				try{
					// An empty difficulty becomes "3" before it is published.
					if ("".equals(chosen_df)) {
						chosen_df = "3"; // 默认难度为3 
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
				try {
					// Const.LIANGONGFANG_DF is published, and the same value goes to the challenge
					// as the "dif_lev" extra.
					Const.LIANGONGFANG_DF = chosen_df;
					Log.i("========", "选择的难度;" + chosen_df);
					intent.putExtra("dif_lev", chosen_df);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				showToast(getResources().getString(R.string.NoInternet));
			}
			break;

		}
	}
	

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Removes the window background drawable before the layout is set.
		getWindow().setBackgroundDrawable(null);
        BaseSetContentView(R.layout.activity_lian_gong_fang);

		//发送行为记录
		try {
			// A failure while recording the entry event is only logged and does not stop setup.
			SendXingWei(Const.XINGWEI_IN_LIANGONGFANG, "", null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Only views and listeners are set up here; chapter loading waits for onResume, which runs
		// after onCreate.
		initView();

    }
     @Override
     protected void onPause() {
     	super.onPause();
   	
     }

    /**
	 * 控件初始化
	 */
	private void initView() {
		try {
			// Starts the stay timer; the back paths end it with
			// onSend(XINGWEI_START_LIANGONGFANGTIME).
			StartTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("======","进入练功房开始计时");
		setMimgTitle(R.drawable.title_liangongfang);
		fromGuo=getIntent().getBooleanExtra("fromGuoZiJian", false);//是否从国子监进入
		// The caller must supply "activityName". toString on a missing extra throws, which aborts
		// initView.
		fromActivityName=getIntent().getStringExtra("activityName").toString();
		mbtnMath = (RadioButton) findViewById(R.id.btnMath);
		mbtnPhysical = (RadioButton) findViewById(R.id.btnPhysical);
		mbtnBiology = (RadioButton) findViewById(R.id.btnBiology);
		mbtnEnglish = (RadioButton) findViewById(R.id.btnEnglish);
		mbtnChemistry = (RadioButton) findViewById(R.id.btnChemistry);
		// xueduan "2" later hides the biology button in initData.
		xueduan=mSharedPreferences.getString("xueduan", "");
		charpterDataArrayList = new ArrayList<CharpterData>();

		mllZhangJie = (LinearLayout) findViewById(R.id.llZhangJieMu);
		llCharpter = (LinearLayout) findViewById(R.id.llCharpter);
		mbtnStartChallenge = (Button) findViewById(R.id.btn_Challenge);
		btn1 = (RadioButton) findViewById(R.id.btn1);
		btn2 = (RadioButton) findViewById(R.id.btn2);
		btn3 = (RadioButton) findViewById(R.id.btn3);
		btn4 = (RadioButton) findViewById(R.id.btn4);
		btn5 = (RadioButton) findViewById(R.id.btn5);
		btnDFList = new ArrayList<RadioButton>();
		btnDFList.add(btn1);
		btnDFList.add(btn2);
		btnDFList.add(btn3);
		btnDFList.add(btn4);
		btnDFList.add(btn5);

		// Display size in pixels is stored in the static width and height fields.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels; // 屏幕宽度（像素）
		height = metric.heightPixels; // 屏幕高度（像素）
		liangongfang_choose = getSharedPreferences("liangongfang_choose",
				MODE_PRIVATE);
		liangongfang_choose_editor = liangongfang_choose.edit();
		// The title back button opens MainActivity only when the screen came from "guozijian"; in
		// every case it ends timing and finishes.
		getMbtnBack().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			Log.i("======","练功房计时结束");
				if (fromActivityName.equals("guozijian")) {
					startActivity(new Intent(LianGongFangActivity.this,
							MainActivity.class));
				}
				isFirst = true;
				onSend(Const.XINGWEI_START_LIANGONGFANGTIME);
				LianGongFangActivity.this.finish();
			}
		});
	}
	 @Override
	 public void onResume() {
	    super.onResume();

		// Runs on every resume, including a return from a challenge, so chapters are reloaded and
		// the selection is restored each time.
		initData();
		isFirst = false;

	    }

	/**
	 * 初始化数据
	 */
	private void initData() {
		

		try{
			// Hiding biology does not change chosen_subject; a stored "05" still selects biology.
			if(xueduan.equals("2")){
				mbtnBiology.setVisibility(View.GONE);
			}
			// First branch: entered normally or after a subject click. Second: started at least
			// once from a GUOZIJIAN entry. Third: a fresh GUOZIJIAN entry.
			if(fromGuo==false){	//默认进入时fromGuo==false
				chosen_subject = liangongfang_choose.getString("subject", "");
				chosen_charpter = liangongfang_choose.getInt("charpter", 100);
				chosen_section = liangongfang_choose.getInt("section", 100);
				// A non-empty Const.LIANGONGFANG_DF wins over the stored "df", which defaults to
				// "3".
				if(Const.LIANGONGFANG_DF!=null && !Const.LIANGONGFANG_DF.equals("")){
					chosen_df = Const.LIANGONGFANG_DF;
				}else{
					chosen_df = liangongfang_choose.getString("df", "3");
				}
				// With no stored subject, the first entry of Const.BUYED is chosen and saved.
				// With nothing bought, the buy dialog shows instead.
				if (chosen_subject.equals("")) {//判断是否选中了课程
					// The start button stays hidden until a section is picked.
					mbtnStartChallenge.setVisibility(View.GONE);//开始挑战按钮不可见
					if(Const.BUYED.size() == 0){
						inidialog();
						return;
					}
				if(Const.BUYED.get(0).equals("02")){	
						mbtnMath.setChecked(true);
						chosen_subject = "02";					//科目为数学
						Const.LIANGONGFANG_BOOKID= Const.Mathbook.getBookID();		
					  }else if(Const.BUYED.get(0).equals("03")){
						  mbtnPhysical.setChecked(true);
							chosen_subject = "03"; 
							Const.LIANGONGFANG_BOOKID= Const.Physicalbook.getBookID();
					  }else if(Const.BUYED.get(0).equals("04")){
						  mbtnChemistry.setChecked(true);
							chosen_subject = "04"; 
							Const.LIANGONGFANG_BOOKID= Const.Chemistrybook.getBookID();
					  }else if(Const.BUYED.get(0).equals("05")){
						  mbtnBiology.setChecked(true);
							chosen_subject = "05"; 
							Const.LIANGONGFANG_BOOKID= Const.Biologybook.getBookID();
					  }else if(Const.BUYED.get(0).equals("01")){
						  mbtnEnglish.setChecked(true);
							chosen_subject = "01"; 
							Const.LIANGONGFANG_BOOKID= Const.Englishbook.getBookID();
					  }	

					Const.LIANGONGFANG_SUBJECT = chosen_subject;
					liangongfang_choose_editor.putString("subject",
							chosen_subject);
					liangongfang_choose_editor.commit();
				} else {
					// The start button shows only when a section index is stored.
					if (chosen_section==100) {
						mbtnStartChallenge.setVisibility(View.GONE);
					} else {
						mbtnStartChallenge.setVisibility(View.VISIBLE);
					}
					if (chosen_subject.equals("02")) {
						mbtnMath.setChecked(true);	
						Const.LIANGONGFANG_BOOKID= Const.Mathbook.getBookID();
				
					} else if (chosen_subject.equals("03")) { 
						mbtnPhysical.setChecked(true);
						   Const.LIANGONGFANG_BOOKID= Const.Physicalbook.getBookID();
					

					} else if (chosen_subject.equals("04")) {
						mbtnChemistry.setChecked(true);
						 Const.LIANGONGFANG_BOOKID= Const.Chemistrybook.getBookID();
						

					} else if (chosen_subject.equals("05")) {
						mbtnBiology.setChecked(true);
						 Const.LIANGONGFANG_BOOKID= Const.Biologybook.getBookID();
				

					}  else if (chosen_subject.equals("01")) {
						mbtnEnglish.setChecked(true);
						 Const.LIANGONGFANG_BOOKID= Const.Englishbook.getBookID();
				

					} 
					Const.LIANGONGFANG_SUBJECT = chosen_subject;
					liangongfang_choose_editor.putString("subject",
							chosen_subject);
					liangongfang_choose_editor.commit();
					// A non-zero source hides the start button even when a section is stored.
					// onSubjectClick sets 3 for English.
					if(Const.CURRENT_SOURCE != 0){
						mbtnStartChallenge.setVisibility(View.GONE);
					}
				}
				
				
				
				Const.LIANGONGFANG_DF = chosen_df;
				// Request code 86 matches the chapter case in refresh.
				HashMap<String, String> map = new HashMap<String, String>(); 				
				map.put("userID", userID);
				map.put("courseID", chosen_subject);
				map.put("bookID", Const.LIANGONGFANG_BOOKID);
				getData(map, 86);
			}  else if(AlReadyStart == true){
				// Restores from preferences like the first branch, but the difficulty defaults to
				// "3" rather than to the stored "df".
				chosen_subject = liangongfang_choose.getString("subject", "");
				chosen_charpter = liangongfang_choose.getInt("charpter", 100);
				chosen_section = liangongfang_choose.getInt("section", 100);
				if(Const.LIANGONGFANG_DF!=null && !Const.LIANGONGFANG_DF.equals("")){
					chosen_df = Const.LIANGONGFANG_DF;
				}else{
					chosen_df = "3";
				}
				if (chosen_section==100) {
					mbtnStartChallenge.setVisibility(View.GONE);
				} else {
					mbtnStartChallenge.setVisibility(View.VISIBLE);
				}

				if (chosen_subject.equals("02")) {
					mbtnMath.setChecked(true);
				
				} else if (chosen_subject.equals("03")) { 
					mbtnPhysical.setChecked(true);

				} else if (chosen_subject.equals("04")) {
					mbtnChemistry.setChecked(true);

				} else if (chosen_subject.equals("05")) {
					mbtnBiology.setChecked(true);

				}  else if (chosen_subject.equals("01")) {
					mbtnEnglish.setChecked(true);

				} 
				
				
				// The book id comes from Const.GUOZIJIAN_BOOKID whatever the subject.
				Const.LIANGONGFANG_BOOKID=Const.GUOZIJIAN_BOOKID;
				Const.LIANGONGFANG_SUBJECT = chosen_subject;
				liangongfang_choose_editor.putString("subject",
						chosen_subject);
				liangongfang_choose_editor.commit();
				
				if(Const.CURRENT_SOURCE != 0){
					mbtnStartChallenge.setVisibility(View.GONE);
				}
				Const.LIANGONGFANG_DF = chosen_df;
				HashMap<String, String> map2 = new HashMap<String, String>();
				map2.put("userID", userID);
				map2.put("courseID", chosen_subject);
				map2.put("bookID", Const.LIANGONGFANG_BOOKID);
				getData(map2, 86);
			}else {	
				// The subject comes from Const.GUOZIJIAN_SUBJECT and the difficulty is reset to
				// "3".
				chosen_df="3";
				chosen_subject = Const.GUOZIJIAN_SUBJECT;
				if (chosen_subject.equals("02")) {
					mbtnMath.setChecked(true);
					Const.LIANGONGFANG_BOOKID= Const.Mathbook.getBookID();
					
					
				} else if (chosen_subject.equals("03")) {
					mbtnPhysical.setChecked(true);
					Const.LIANGONGFANG_BOOKID= Const.Physicalbook.getBookID();
					
					

				} else if (chosen_subject.equals("04")) {
					mbtnChemistry.setChecked(true);
					Const.LIANGONGFANG_BOOKID= Const.Chemistrybook.getBookID();
					
					

				} else if (chosen_subject.equals("05")) {
					mbtnBiology.setChecked(true);
					Const.LIANGONGFANG_BOOKID= Const.Biologybook.getBookID();
					
				

				}  else if (chosen_subject.equals("01")) {
					mbtnEnglish.setChecked(true);
					Const.LIANGONGFANG_BOOKID= Const.Englishbook.getBookID();
					
				

				} 
				
				Const.LIANGONGFANG_SUBJECT = chosen_subject;
				liangongfang_choose_editor.putString("subject",
						chosen_subject);
				liangongfang_choose_editor.commit();
				if(Const.CURRENT_SOURCE != 0){
					mbtnStartChallenge.setVisibility(View.GONE);
				}
				// Replaces the per-subject book id set above, so the request uses GUOZIJIAN_BOOKID
				// and the GUOZIJIAN chapter and section ids.
				Const.LIANGONGFANG_BOOKID=Const.GUOZIJIAN_BOOKID;
				Const.LIANGONGFANG_SECTION_ID = Const.GUOZIJIAN_SECTION_ID;
				Const.LIANGONGFANG_CHARPTER_ID = Const.GUOZIJIAN_CHARPTER_ID;
				Const.LIANGONGFANG_SUBJECT = chosen_subject;			// 科目
				Const.LIANGONGFANG_DF = chosen_df; 
				HashMap<String, String> map2 = new HashMap<String, String>();
				map2.put("userID", userID);
				map2.put("courseID", chosen_subject);
				map2.put("bookID", Const.LIANGONGFANG_BOOKID);
				getData(map2, 86);
			}
		}catch (Exception e){
			// Any exception, such as a null stored value, skips the remaining steps, including the
			// chapter request.
			e.printStackTrace();
		}
		
	}
	/**
	 * DF难度 点击更换
	 * 变量：chosen_df:难度		（传后台）	默认3
	 * 
	 * @param v
	 */
	public void onDfClick(View v) {
		try{
		// Only checks the radio and records the number. The string value comes from the view tag
		// below.
		int id = v.getId();
		switch (id) {
		case R.id.btn1:
			btn1.setChecked(true);
			selectedDifficulty = 1;
			break;
		case R.id.btn2:
			btn2.setChecked(true);
			selectedDifficulty = 2;
			break;
		case R.id.btn3:
			btn3.setChecked(true);
			selectedDifficulty = 3;
			break;
		case R.id.btn4:
			btn4.setChecked(true);
			selectedDifficulty = 4;
			break;
		case R.id.btn5:
			btn5.setChecked(true);
			selectedDifficulty = 5;
			break;
		default:
			break;
		
		}
		// The tag text becomes the difficulty. It is published to Const but not written to "df";
		// initData prefers the Const value on the next resume.
		chosen_df = v.getTag().toString();
		Const.LIANGONGFANG_DF = chosen_df;
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	
	/**
	 * 科目选择事件
	 * 
	 * @param v
	 */
	public void onSubjectClick(View v) {
		try{
		// Later resumes then take the first initData branch, which restores from preferences.
		fromGuo=false;
		setMimgTitle(R.drawable.title_liangongfang);
		int id = v.getId();
		switch (id) {
		case R.id.btnMath:
			chosen_subject = "02";
			chosen_source = 0;
			// isBuyed either requests this subject's chapters or shows the purchase dialog.
			isBuyed("02");
			break;
		case R.id.btnPhysical:
			chosen_subject = "03";
			chosen_source = 0;
			isBuyed("03");
			break;
		case R.id.btnChemistry:
			chosen_subject = "04";
			chosen_source = 0;
			isBuyed("04");
			break;
		case R.id.btnBiology:
			chosen_subject = "05";
			chosen_source = 0;
			isBuyed("05");
			break;
		case R.id.btnEnglish:
			chosen_subject = "01";
			chosen_source = 3;
			isBuyed("01");
			break;
		default:
			break;
		}
		// The sentinels clear the old chapter and section, since indices from another subject
		// would be invalid.
		chosen_charpter = 100;
		chosen_section =100;
		Const.LIANGONGFANG_SUBJECT = chosen_subject;
		Const.CURRENT_SOURCE =chosen_source;
		// Wipes every stored key, including charpter, section and df, before only subject and
		// source are written back.
		liangongfang_choose_editor.clear();
		liangongfang_choose_editor.commit();
		liangongfang_choose_editor.putString("subject", chosen_subject);
		liangongfang_choose_editor.putInt("source", chosen_source);
		liangongfang_choose_editor.commit();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Looks for the code in Const.BUYED. If it is not found, the dialog shows, while
	 * chosen_subject keeps the clicked code already stored by onSubjectClick.
	 */
	public void isBuyed(String subject){
		try{
		Const.CURRENT_SOURCE = chosen_source;
		boolean isbuyed = false ;
		
		for(int i = 0 ; i< Const.BUYED.size();i++ ){
			if(subject.equals(Const.BUYED.get(i))){
				isbuyed = true ;
				break ;
			}
		}
		if(isbuyed){
			chosen_subject = subject ;
	    	if(subject.equals("02")){
	    		Const.LIANGONGFANG_BOOKID= Const.Mathbook.getBookID();
			}else if(subject.equals("01")){
			  Const.LIANGONGFANG_BOOKID= Const.Englishbook.getBookID();
			}else if(subject.equals("03")){
			  Const.LIANGONGFANG_BOOKID= Const.Physicalbook.getBookID();
			}else if(subject.equals("04")){
			  Const.LIANGONGFANG_BOOKID= Const.Chemistrybook.getBookID();
			}else if(subject.equals("05")){
			  Const.LIANGONGFANG_BOOKID= Const.Biologybook.getBookID();
			}
	    	
	    	// The button is hidden until a section of the new chapter list is picked.
	    	mbtnStartChallenge.setVisibility(View.GONE);
	    	HashMap<String, String> map = new HashMap<String, String>();			
	    	map.put("userID", userID);
	    	map.put("courseID", chosen_subject);
	    	map.put("bookID", Const.LIANGONGFANG_BOOKID);
	    	getData(map, 86);
	    	return ;
	    }else{
	    	inidialog();
	    	return ;
	      }
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Selects, stores and publishes Const.BUYED.get(0) as the current subject; nothing when it is empty.
	 */
	public void setDefaultbuyed(){
		if(Const.BUYED.size() == 0){
			return;
		}
		try{
			// A first entry matching none of the five codes leaves chosen_subject unchanged, but
			// it is still published and stored. No chapter request is made here.
			if(Const.BUYED.get(0).equals("02")){	
				mbtnMath.setChecked(true);
				chosen_subject = "02";					//科目为数学
				Const.LIANGONGFANG_BOOKID= Const.Mathbook.getBookID();		
			  }else if(Const.BUYED.get(0).equals("03")){
				  mbtnPhysical.setChecked(true);
					chosen_subject = "03"; 
					Const.LIANGONGFANG_BOOKID= Const.Physicalbook.getBookID();
			  }else if(Const.BUYED.get(0).equals("04")){
				  mbtnChemistry.setChecked(true);
					chosen_subject = "04"; 
					Const.LIANGONGFANG_BOOKID= Const.Chemistrybook.getBookID();
			  }else if(Const.BUYED.get(0).equals("05")){
				  mbtnBiology.setChecked(true);
					chosen_subject = "05"; 
					Const.LIANGONGFANG_BOOKID= Const.Biologybook.getBookID();
			  }else if(Const.BUYED.get(0).equals("01")){
				  mbtnEnglish.setChecked(true);
					chosen_subject = "01"; 
					Const.LIANGONGFANG_BOOKID= Const.Englishbook.getBookID();
			  }	
			Const.LIANGONGFANG_SUBJECT = chosen_subject;
			liangongfang_choose_editor.putString("subject",
					chosen_subject);
			liangongfang_choose_editor.commit();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public void inidialog(){
		try{
		 // A non-cancelable dialog with only a confirm button. Confirming selects the first bought
		 // subject through setDefaultbuyed.
		 MyDialog my = new MyDialog(this);
			my.setTitle(getResources().getString(R.string.notice));
			my.setMessage(getResources().getString(R.string.areyousurebuy));
			my.setMessageSize(18.0F);
			my.setCancelable(false);
			my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int i) {
					dialog.dismiss();
					dialog.cancel();
					setDefaultbuyed();
				}
			});
			my.setNegativeButtonGone();
			my.show();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... param) {
		// param[0] is the Integer request code and param[1] is its result; code 86 carries an
		// ArrayList of CharpterData or null.
		int type = (Integer) param[0];
		Object obj = param[1];
		switch (type) {
		case 86: // 获取章节
			charpterDataArrayList = (ArrayList<CharpterData>) obj;
			// A fresh list, filled by showCharpter with one row per chapter in list order.
			charpterLinearLayoutArrayList = new ArrayList<CharpterLinearLayout>();
			
			if (charpterDataArrayList != null) {//返回了数据
				showCharpter();			//显示章

				try {
					for (int i = 0; i < charpterLinearLayoutArrayList.size(); i++) {
						// Each row gets the shared list of all rows, which it uses in
						// setOtherFalse before toggling.
						charpterLinearLayoutArrayList.get(i)
								.setCharpterLinearLayoutArrayList(
										charpterLinearLayoutArrayList);

						
						
						
						// Captured by the listener below, so each grid resolves a position against
						// its own chapter's sections.
						List<SectionData> sectionDataArrayList = charpterLinearLayoutArrayList
								.get(i).getSectionDataArrayList();

						
						
						//节
						charpterLinearLayoutArrayList.get(i).getMyGridView()
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {

										// Resets every child to normal before highlighting the
										// clicked one, so only one section looks pressed.
										for (int i = 0; i < parent.getCount(); i++) {
											parent.getChildAt(i)
													.setBackgroundResource(
															R.drawable.jie_normal);
										}

										view.setBackgroundResource(R.drawable.jie_press);
										// zhang_p is not touched here. It comes from the
										// chapter-header click, so a section click alone does not
										// change the chapter used at start.
										jie_p = position;

										// 设置难度按钮的显示与隐藏

										String dfString = sectionDataArrayList
												.get(position).getDiffi();
										String[] dfarray = dfString.split(",");
										// 对字符串类型的数字元素进行排序
										Arrays.sort(dfarray);
										xiaojie_DFList = new ArrayList<String>();
										for (int f = 0; f < dfarray.length; f++) {
											xiaojie_DFList.add(dfarray[f]);
										}
										// 难度为"0"时显示全部难度按钮，否则只显示列出的难度
										if("0".equals(dfString)){
													for(int i=1;i<=5;i++){
														btnDFList.get(i-1).setVisibility(View.VISIBLE);
													}
										}else {
											
											// contains tests substrings: for "2,4", buttons 2 and
											// 4 show and 1, 3 and 5 are hidden.
											for (int i = 1; i <=5; i++) {
												
												if (!dfString.contains(i+"")){
													btnDFList.get(i - 1).setVisibility(
															View.GONE);
												} else{
													btnDFList.get(i - 1).setVisibility(
															View.VISIBLE);
												}
												//每次点击节，先统一设置默认难度
												
													btnDFList.get(1).setChecked(true);
													// A preset on every pass: btn2 is checked and
													// chosen_df is the first character of the unsorted
													// string ("4,2" gives "4"). The loop below overrides
													// both.
													chosen_df=dfString.substring(0,1);
									}
										}
								

										// 若难度中有3就选中3，否则选中最小的难度
										for (int i = 0; i < dfarray.length; i++) {
											// Example "1,3": index 0 first sets "1", then index 1
											// finds "3" and stops. "2,4,5" ends with "2". "0" sets
											// chosen_df "0" and checks no button.
											if("3".equals(dfarray[i])){
												btn3.setChecked(true);
												chosen_df = "3";
												selectedDifficulty = 3;
												break;
											}else{
												chosen_df = dfarray[0];
												 selectedDifficulty = Integer.parseInt(dfarray[0]);
												if("1".equals(dfarray[0])){
													btn1.setChecked(true);
												}
												if("2".equals(dfarray[0])){
													btn2.setChecked(true);
												}
												if("4".equals(dfarray[0])){
													btn4.setChecked(true);
												}
												if("5".equals(dfarray[0])){
													btn5.setChecked(true);
												}
											}
										}
										chosen_section=position;
				
										// Parentid and value of the section become the chapter and
										// section ids used by the challenge.
										Const.LIANGONGFANG_CHARPTER_ID = sectionDataArrayList.get(position)
										.getParentid();
										Const.LIANGONGFANG_SECTION_ID = sectionDataArrayList.get(position)
										.getValue();

										mbtnStartChallenge.setVisibility(View.VISIBLE);//练功房每点中一个小节，就出现开始挑战。
										// Only the section index and df are stored here; the
										// chapter index was stored by the header click.
										liangongfang_choose_editor.putInt(
												"section", chosen_section);
										liangongfang_choose_editor.putString(
												"df", chosen_df);
										liangongfang_choose_editor.commit();
									}
								});	
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				
			try {
			
				// 从国子监进入时，选中对应的章和节
					for (int i = 0; !AlReadyStart && this.fromGuo && !Const.LIANGONGFANG_BOOKID
						.equals("01") && i < charpterDataArrayList.size(); i++) {
					if (Const.GUOZIJIAN_CHARPTER_ID
							.equals(charpterDataArrayList.get(i).getValue())) {

						charpterLinearLayoutArrayList.get(i).setOtherFalse();

						charpterLinearLayoutArrayList.get(i).setClickflag(1);

						// Stays 0 when no section value matches GUOZIJIAN_SECTION_ID, so the
						// chapter's first section is selected.
						int z = 0;
						for (int j = 0; j < charpterDataArrayList.get(i)
								.getSectionDataList().size(); j++) {

							if (Const.GUOZIJIAN_SECTION_ID.equals(
									charpterDataArrayList.get(i)
											.getSectionDataList().get(j)
											.getValue())) {
								z = j;
								break;
							}
						}

						// Expands the matched chapter's grid and marks section z in its adapter,
						// mirroring a user click.
						charpterLinearLayoutArrayList.get(i).setClickflag(1);
						((CharpterLinearLayout) llCharpter.getChildAt(i))
								.getMyGridView().setVisibility(View.VISIBLE);

						((MyGridAdapter) charpterLinearLayoutArrayList.get(i)
								.getMyGridView().getAdapter()).setSelect(z);


						// 默认选中小节
						List<SectionData> sectionDataArrayList = charpterLinearLayoutArrayList
								.get(i).getSectionDataArrayList();
						Const.LIANGONGFANG_CHARPTER_ID = sectionDataArrayList
								.get(z).getParentid();
						Const.LIANGONGFANG_SECTION_ID = sectionDataArrayList
								.get(z).getValue();

						mbtnStartChallenge.setVisibility(View.VISIBLE);


						// 设置难度按钮的显示与隐藏
						String dfString = sectionDataArrayList
								.get(z).getDiffi();
						String[] dfarray = dfString.split(",");

						// 对字符串类型的数字元素进行排序
						Arrays.sort(dfarray);
						xiaojie_DFList = new ArrayList<String>();
						for (int f = 0; f < dfarray.length; f++) {
							xiaojie_DFList.add(dfarray[f]);
						}
						
						
						if("0".equals(dfString)){
							for(int i2=1;i2<=5;i2++){
								btnDFList.get(i2-1).setVisibility(View.VISIBLE);
								}
							}
						
						else{
							for (int h = 1; h <=5; h++) {
								if (!dfString.contains(h+"")){
									btnDFList.get(h - 1).setVisibility(
											View.GONE);
								} else{
									btnDFList.get(h - 1).setVisibility(
											View.VISIBLE);
								}
								//先统一设置默认难度
									btnDFList.get(1).setChecked(true);
									chosen_df=dfString.substring(0,1);
							}
						}

						// 难度默认选中

						// 若难度中有3就选中3，否则选中最小的难度
						for (int f = 0; f < dfarray.length; f++) {
							if("3".equals(dfarray[f])){
								btn3.setChecked(true);
								chosen_df = "3";
								selectedDifficulty = 3;
								break;
							}else{
								chosen_df = dfarray[0];
								selectedDifficulty = Integer.parseInt(dfarray[0]);
								if("1".equals(dfarray[0])){
									btn1.setChecked(true);
								}
								if("2".equals(dfarray[0])){
									btn2.setChecked(true);
								}
								if("4".equals(dfarray[0])){
									btn4.setChecked(true);
								}
								if("5".equals(dfarray[0])){
									btn5.setChecked(true);
								}
							}
						}

						chosen_section=z;

						mbtnStartChallenge.setVisibility(View.VISIBLE);

						// zhang_p and jie_p are set so that an immediate start uses this chapter
						// and section, and the choice is stored for later resumes.
						chosen_charpter=i;
						zhang_p=i;
						jie_p=z;
						liangongfang_choose_editor.putInt("charpter",
								chosen_charpter);
						liangongfang_choose_editor.putInt("section",
								chosen_section);
						liangongfang_choose_editor.putString("df", chosen_df);
						liangongfang_choose_editor.commit();

						// Only the first chapter whose value matches is selected.
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
				




			} else { //未返回数据
				// A null result means the request failed; no rows are built.
				Log.i("MY", "返回数据失败");
				showToast(getResources()
						.getString(R.string.NoInternet));
			}
			

			// 恢复之前选中的章、节和难度
			try {
				// Restores only a stored chapter, and only outside a fresh, unstarted GUOZIJIAN
				// entry, where the auto-selection above already chose.
				if(chosen_charpter != 100 && (fromGuo==false || AlReadyStart==true)){
					try{
				// Collapses the other rows, then toggles this one and shows its grid.
				charpterLinearLayoutArrayList.get(chosen_charpter).setOtherFalse();//章
				charpterLinearLayoutArrayList.get(chosen_charpter).toggle();
				((CharpterLinearLayout) llCharpter.getChildAt(chosen_charpter))
				.getMyGridView().setVisibility(View.VISIBLE);
				if(chosen_section!=100){	
					
					
					
					mbtnStartChallenge.setVisibility(View.VISIBLE);
					((MyGridAdapter) charpterLinearLayoutArrayList
							.get(chosen_charpter).getMyGridView()
							.getAdapter()).setSelect(chosen_section);
					zhang_p = chosen_charpter;
					jie_p = chosen_section;
					// 难度选中

					String dfString = charpterDataArrayList.get(chosen_charpter)
							.getSectionDataList().get(chosen_section).getDiffi();
					String[] dfarray = dfString.split("[,]");
					Log.i("xiaojie_DF", "578返回的dfarray的长度=" + dfarray.length);
					// 对字符串类型的数字元素进行排序
					Arrays.sort(dfarray);
					xiaojie_DFList = new ArrayList<String>();
					for (int f = 0; f < dfarray.length; f++) {
						Log.i("xiaojie_DF", "509返回的dfarray[f]=" + dfarray[f]);
						xiaojie_DFList.add(dfarray[f]);
					}

					for (int i = 1; i <=5; i++) {
						if (!dfString.contains(i+"")) {  
							// Unlike the click path, this uses one loop: for "0", every button
							// stays visible because the ternary shows those whose digit is absent.
							btnDFList.get(i - 1).setVisibility("0".equals(dfString) ? View.VISIBLE : View.GONE);
							
						} else {
							btnDFList.get(i - 1).setVisibility(View.VISIBLE);
						}
					}

					Log.i("xiaojie_DF", "之前点过节存的dif_lev:" + chosen_df);
					// chosen_df must be "1" to "5" here; "3" checks btnDFList.get(2), which is
					// btn3.
					btnDFList.get(Integer.parseInt(chosen_df) - 1).setChecked(
							true);

					Const.LIANGONGFANG_SECTION_ID = charpterDataArrayList
							.get(chosen_charpter).getSectionDataList()
							.get(chosen_section).getValue();
					
				}else{
					// Without a stored section, the stored difficulty is checked, or btn1 when it
					// is empty.
					if (!chosen_df.equals("")){
						btnDFList.get(Integer.parseInt(chosen_df) - 1).setChecked(
								true);
					}else{
						
						btnDFList.get(0).setChecked(true);	
						chosen_df="1";
					}
				}
				Const.LIANGONGFANG_CHARPTER_ID = charpterDataArrayList.get(chosen_charpter).getValue();
					Const.LIANGONGFANG_DF = chosen_df;
				
				}catch(Exception e){
					e.printStackTrace();
				}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// Closes the shared progress dialog once the result is handled, on success or
				// failure.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			break;
		case 250:			
				// A 250 result arriving while isFirst is true opens MainActivity and finishes.
				// Both back paths set it true just before onSend; any other 250 only sets the
				// flag.
				if (!isFirst) {
					isFirst = true;
				} else {
					Log.i("======","I练功房停留结束刷新");
					isFirst = false;
					Intent intent = new Intent(LianGongFangActivity.this,
							MainActivity.class);
					startActivity(intent);
					LianGongFangActivity.this.finish();
				}
			
			break;
		}
	
	
		
	}
	

	/**
	 *  显示章列表
	 */
	private void showCharpter() {
		try {
		 // Old rows are removed first, so repeated code-86 results do not stack chapters.
		 llCharpter.removeAllViews();
		charpterLinearLayoutArrayList.clear();// 清空所有内容
		System.out.println("charpterDataArrayList的长度："+charpterDataArrayList.size());
		
		
		// 去掉难度为0、有父节点且类型为1的小节
		for (int m = 0; m < charpterDataArrayList.size(); m++) {
			for (int n = 0; n < charpterDataArrayList.get(m).getSectionDataList()
					.size(); n++) {
				String dif = charpterDataArrayList.get(m).getSectionDataList()
						.get(n).getDiffi();
				String pid = charpterDataArrayList.get(m).getSectionDataList()
						.get(n).getParentid();
				String type = charpterDataArrayList.get(m).getSectionDataList()
						.get(n).getType();
				// Drops sections whose difficulty is "0", whose parentid is neither empty nor "0",
				// and whose type is "1".
				if (dif.equals("0") && !pid.equals("") && !pid.equals("0") && type.equals("1")) {

					
					charpterDataArrayList.get(m).getSectionDataList().remove(n);
					// Steps back after a removal so the next item, which moves into index n, is
					// not skipped. For [A,B,C] with B removed, n goes back to 0 and then checks C
					// at 1.
					n--;
				}

			}
		}
		Const.whichCome=chosen_subject;
		
		
		for (int i = 0; i < charpterDataArrayList.size(); i++) {
			Log.i("showCharpter>>>", "cdlist(i)=" + charpterDataArrayList.get(i));
			// A final copy of i so that each header listener keeps its own chapter index.
			final int postion = i;
			final CharpterLinearLayout charpterLinearLayout = new CharpterLinearLayout(
					this, charpterDataArrayList.get(i));
			charpterLinearLayout.getMllCharpterName().setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							zhang_p = postion;
							// Switching chapters hides the start button until a section in it is
							// picked.
							mbtnStartChallenge.setVisibility(View.GONE);
							charpterLinearLayout.setOtherFalse();
							charpterLinearLayout.toggle();

							// Only the chapter index is stored; the old "section" value stays
							// until a new section click overwrites it.
							liangongfang_choose_editor.putInt("charpter",
									postion);
							liangongfang_choose_editor.commit();
						}
					});
			// Rows are added in list order, so index i addresses charpterDataArrayList, this list
			// and llCharpter.getChildAt(i) alike.
			charpterLinearLayoutArrayList.add(charpterLinearLayout);
			llCharpter.addView(charpterLinearLayout);
			

		}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Unlike the title back button, the hardware back key always opens MainActivity before
		// finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.i("======", "练功房计时结束");
			isFirst = true;
			onSend(Const.XINGWEI_START_LIANGONGFANGTIME);
			Intent intent = new Intent(LianGongFangActivity.this,
					MainActivity.class);
			startActivity(intent);
			LianGongFangActivity.this.finish();
			
			
		}
		// The event still goes to the superclass after this activity has already finished.
		return super.onKeyDown(keyCode, event);
	}
}
