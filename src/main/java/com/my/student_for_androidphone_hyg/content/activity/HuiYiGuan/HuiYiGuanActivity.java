/*
 * Runs the course-diagnosis screen. The user picks a purchased subject and then a knowledge-point,
 * exam-point or English path; this builds a chapter list, and the ticked items start a diagnosis
 * activity. Each request goes out through getData with a numeric code, and the same codes (9, 15,
 * 254) plus 250 are the types that refresh switches on to build views. The last subject, chapter
 * and source are kept in the "huiyiguan_choose" preferences so that a later visit reopens the same
 * path. Static Const fields carry the subject, book id, source and joined ids to the next
 * activity. is_VISIBLE tells which panel is showing and so decides what back does.
 */
package com.my.student_for_androidphone_hyg.content.activity.HuiYiGuan;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.student_for_androidphone_hyg.content.R;
import com.my.student_for_androidphone_hyg.content.activity.BaseActivity;
import com.my.student_for_androidphone_hyg.content.activity.MainActivity;
import com.my.student_for_androidphone_hyg.content.dto.CharpterData;
import com.my.student_for_androidphone_hyg.content.dto.OrderData;
import com.my.student_for_androidphone_hyg.content.dto.SectionData;
import com.my.student_for_androidphone_hyg.content.dto.ShiFoKeYong;
import com.my.student_for_androidphone_hyg.content.util.ConfigCacheUtil;
import com.my.student_for_androidphone_hyg.content.util.Const;
import com.my.student_for_androidphone_hyg.content.util.Constants;
import com.my.student_for_androidphone_hyg.content.view.CharpterLinearLayout;
import com.my.student_for_androidphone_hyg.content.view.MyDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 慧医馆主界面
 */
public class HuiYiGuanActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Select-all box for the item list. Each item checkbox gets a listener that re-derives this
	 * box's checked state, so it stays true only while every item is ticked.
	 */
	private CheckBox cbAllChoose;
	private RelativeLayout mrlZhenduan;// 诊断课程科目布局
	private RelativeLayout mrlZhangJie;// 章节和子目章节布局
	private LinearLayout llCharpter, llOrder;// 章节和子目布局
	/**
	 * Holds the keys "subject", "charpter" and "source". It is cleared each time a diagnosis
	 * starts, so the next initData falls back to the default purchased course.
	 */
	private SharedPreferences huiyiguan_choose;// 记录选择课程
	private RadioButton mbtnMath, mbtnPhysical, mbtnChemistry, mbtnBiology, mbtnEnglish;// 诊断选择科项
	private RadioButton mbtn_yuyanzhishi, mbtn_yuyanyingyong;
	private Button mbtnStartZhenduan, mbtnStartZhenduanEN;// 开始诊断按钮
	/**
	 * Subject codes are "01" to "05"; an empty string means no subject is chosen yet.
	 * fromActivityName is forwarded unchanged as the "activityName" extra to the diagnosis
	 * activities.
	 */
	private String chosen_subject, fromActivityName, time;// 选择的科目
	/**
	 * A chosen_charpter of 100 means no chapter is remembered. Case 9 of refresh reopens a chapter
	 * only when this is not 100 and is below the chapter count.
	 */
	private int chosen_charpter = 100, chosen_source = 0;// 选择的章节和源（知识点 or 考点）
	/**
	 * Created in initView from huiyiguan_choose, so initView must run before any method that
	 * writes through it. Every group of writes here ends with commit().
	 */
	public static SharedPreferences.Editor huiyiguan_choose_editor;
	/**
	 * Set to true just before onSend on the way out, and reset in onResume. Case 250 of refresh
	 * uses it: a 250 that arrives while it is false only sets it to true, and a 250 that arrives
	 * while it is true finishes the activity.
	 */
	private boolean isFirst1 = false;
	private ArrayList<CharpterData> charpterDataArrayList;
	private ArrayList<CharpterLinearLayout> charpterLinearLayoutArrayList;
	/**
	 * Rebuilt whenever a section (knowledge path) or chapter (exam path) is tapped. The tag of
	 * each box holds the id that the start button joins with commas.
	 */
	private ArrayList<CheckBox> checkBoxArrayList;// 考点或知识点对象的集合
	/**
	 * Taken straight from the tapped section, and entries are removed from it in place while the
	 * boxes are built.
	 */
	private List<OrderData> orderDataArrayList;// 选择的考点或知识点集合
	private TextView tv_choose, tv_bukeyong;
	private RelativeLayout rlOrder;
	private LinearLayout rlOrderEN;
	/**
	 * Filled only by case 254 of refresh. onENClick reads its parent id, so it needs a 254
	 * response to have arrived first.
	 */
	private ShiFoKeYong sfky;
	/**
	 * Compared with orderDataArrayList.size(). In the shown code it is only ever set to 0, so
	 * those comparisons are true exactly when the filtered list is empty.
	 */
	private int nochoose = 0;// 不可选的考点或知识点数量
	/**
	 * Set to false by case 9 and the knowledge button, and to true by case 15 and the exam button.
	 * Only when it is false does the start button check for an empty item list.
	 */
	private boolean is_kaodian = false;
	/**
	 * True while the subject panel shows; back then reports the time and leaves for MainActivity.
	 * False while the chapter panel shows; back then only swaps the panels back.
	 */
	private boolean is_VISIBLE = true;
	public static boolean isNewEnglish = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Removing the window background means only the layout's own background is drawn.
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_hui_yi_guan2);
		// Order matters: initData reads the views, the preferences and the editor that initView
		// sets up.
		initView();
		initData();
	}

	private void initView() {
		// Pairs with onSend(Const.XINGWEI_HUIYIGUAN_TIME), which runs just before the screen
		// leaves for MainActivity.
		StartTime();
		Log.i("======", "慧医馆开始计时");
		setMimgTitle(R.drawable.title_huiyiguan);
		mbtnMath = (RadioButton) findViewById(R.id.btnMath);
		mbtnPhysical = (RadioButton) findViewById(R.id.btnPhysical);
		mbtnBiology = (RadioButton) findViewById(R.id.btnBiology);
		mbtnEnglish = (RadioButton) findViewById(R.id.btnEnglish);
		mbtnChemistry = (RadioButton) findViewById(R.id.btnChemistry);
		mbtn_yuyanzhishi = (RadioButton) findViewById(R.id.huiyiguan_yuyanzhishi);// 英语知识讲解
		mbtn_yuyanyingyong = (RadioButton) findViewById(R.id.huiyiguan_yuyanyingyong);// 英语应用提升
		huiyiguan_choose = getSharedPreferences("huiyiguan_choose",
				Context.MODE_PRIVATE);// 获取sp
		huiyiguan_choose_editor = huiyiguan_choose.edit();
		// 初始化章节data
		charpterDataArrayList = new ArrayList<CharpterData>();
		mrlZhenduan = (RelativeLayout) findViewById(R.id.rlZhenduan);
		mrlZhangJie = (RelativeLayout) findViewById(R.id.rlZhangJieMu);
		rlOrder = (RelativeLayout) findViewById(R.id.rlOrder);
		rlOrderEN = (LinearLayout) findViewById(R.id.rlOrderEN);
		llOrder = (LinearLayout) findViewById(R.id.llOrder);
		llCharpter = (LinearLayout) findViewById(R.id.llCharpter);
		cbAllChoose = (CheckBox) findViewById(R.id.cbAllChoose);
		cbAllChoose.setTextAppearance(mContext, R.style.MuTextView);
		// 获取上一个Activity的actiivtyName
		if (getIntent().getStringExtra("activityName") != null) {
			fromActivityName = getIntent().getStringExtra("activityName");
		} else {
			fromActivityName = "";
		}

		checkBoxArrayList = new ArrayList<CheckBox>();// 考点或知识点对象集合
		mbtnStartZhenduan = (Button) findViewById(R.id.btnStartZhenduan);
		mbtnStartZhenduanEN = (Button) findViewById(R.id.btnStartZhenduanEN);
		tv_bukeyong = (TextView) findViewById(R.id.huiyiguan_nexttime);
		// The title-bar back button repeats onBackPressed: it either leaves for MainActivity or
		// returns from the chapter panel to the subject panel.
		getMbtnBack().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (is_VISIBLE == true) {
					isFirst1 = true;
					onSend(Const.XINGWEI_HUIYIGUAN_TIME);
					Intent intent = new Intent(HuiYiGuanActivity.this,
							MainActivity.class);
					startActivity(intent);
					finish();
				} else {
					is_VISIBLE = true;
					mrlZhenduan.setVisibility(View.VISIBLE);
					mrlZhangJie.setVisibility(View.GONE);
				}
			}
		});
	}

	// 初始化
	private void initData() {
		// Hides the English option panel by default. The restore branch below switches it on again
		// for subject "01".
		onEnglish(1);
		// 学段为2时隐藏生物
		if (xueduan.equals("2")) {
			mbtnBiology.setVisibility(View.GONE);
		}
		// 获取上次用户选择的信息
		// 用户所选课程 默认为“”
		chosen_subject = huiyiguan_choose.getString("subject", "");
		// 章节
		chosen_charpter = huiyiguan_choose.getInt("charpter", 100);
		// 源
		chosen_source = huiyiguan_choose.getInt("source", 0);
		
		// An empty subject means nothing is saved, either on a first visit or after a diagnosis
		// cleared the preferences. The first purchased course then becomes the default.
		if (chosen_subject.equals("")) {
			// 第一次进来科目一定是空的
			if (Const.BUYED.size() == 0) {// 未购买课程
				// With no purchases the dialog appears. Its confirm button calls setDefaultbuyed,
				// which does nothing when BUYED is empty.
				inidialog();
			} else {
				// 取出购买课程中的第一项为默认选中课程
				if (Const.BUYED.get(0).equals("02")) {
					mbtnMath.setChecked(true);
					chosen_subject = "02";
					// 初始化当前选择的书本id
					Const.HUIYIGUAN_BOOKID = Const.Mathbook.getBookID();
				} else if (Const.BUYED.get(0).equals("03")) {
					mbtnPhysical.setChecked(true);
					chosen_subject = "03";
					// 初始化当前选择的书本id
					Const.HUIYIGUAN_BOOKID = Const.Physicalbook.getBookID();
				} else if (Const.BUYED.get(0).equals("04")) {
					mbtnChemistry.setChecked(true);
					chosen_subject = "04";
					// 初始化当前选择的书本id
					Const.HUIYIGUAN_BOOKID = Const.Chemistrybook.getBookID();
				} else if (Const.BUYED.get(0).equals("05")) {
					mbtnBiology.setChecked(true);
					chosen_subject = "05";
					// 初始化当前选择的书本id
					Const.HUIYIGUAN_BOOKID = Const.Biologybook.getBookID();
				} else if (Const.BUYED.get(0).equals("01")) {
					// English is never picked as the default here. When "01" is first, the second
					// purchase is used: for example, BUYED = ["01","04"] checks chemistry and sets
					// subject "04". With English as the only purchase, the dialog is shown and the
					// subject stays "".
					if (Const.BUYED.size() == 1) {
						inidialog();
					} else {
						if (Const.BUYED.get(1).equals("02")) {
							mbtnMath.setChecked(true);
							chosen_subject = "02";
							Const.HUIYIGUAN_BOOKID = Const.Mathbook.getBookID();
						} else if (Const.BUYED.get(1).equals("03")) {
							mbtnPhysical.setChecked(true);
							chosen_subject = "03";
							Const.HUIYIGUAN_BOOKID = Const.Physicalbook
									.getBookID();
						} else if (Const.BUYED.get(1).equals("04")) {
							mbtnChemistry.setChecked(true);
							chosen_subject = "04";
							Const.HUIYIGUAN_BOOKID = Const.Chemistrybook
									.getBookID();
						} else if (Const.BUYED.get(1).equals("05")) {
							mbtnBiology.setChecked(true);
							chosen_subject = "05";
							Const.HUIYIGUAN_BOOKID = Const.Biologybook
									.getBookID();
						}
					}
				}
				// Also reached when no default was found, in which case "" is stored and the next
				// visit takes this first-entry branch again.
				Const.HUIYIGUAN_SUBJECT = chosen_subject;// 课程
				huiyiguan_choose_editor.putString("subject", chosen_subject);
				huiyiguan_choose_editor.commit();

				mrlZhenduan.setVisibility(View.VISIBLE);
				mrlZhangJie.setVisibility(View.GONE);
			}

		} else {// 读取课程选择sp数据
			// Restores the radio state and book id for the saved subject. For "01" the source is
			// forced to SOURCE_ENGLISH whatever was saved, because onEnglishClick can store an
			// older source value.
			if (chosen_subject.equals("02")) {
				onEnglish(1);
				mbtnMath.setChecked(true);
				Const.HUIYIGUAN_BOOKID = Const.Mathbook.getBookID();
			} else if (chosen_subject.equals("03")) {
				onEnglish(1);
				mbtnPhysical.setChecked(true);
				Const.HUIYIGUAN_BOOKID = Const.Physicalbook.getBookID();
			} else if (chosen_subject.equals("04")) {
				onEnglish(1);
				mbtnChemistry.setChecked(true);
				Const.HUIYIGUAN_BOOKID = Const.Chemistrybook.getBookID();
			} else if (chosen_subject.equals("05")) {
				onEnglish(1);
				mbtnBiology.setChecked(true);
				Const.HUIYIGUAN_BOOKID = Const.Biologybook.getBookID();
			} else if (chosen_subject.equals("01")) {
				onEnglish(2);
				mbtnEnglish.setChecked(true);
				chosen_source = Const.SOURCE_ENGLISH;
				Const.HUIYIGUAN_BOOKID = Const.Englishbook.getBookID();
			}
			// A nonzero source means the last visit had a chapter list open, so the same request
			// is sent again and the user lands back on that list.
			Const.CURRENT_SOURCE = chosen_source;
			Const.HUIYIGUAN_SUBJECT = chosen_subject;// 课程
			// 刷题 或 考点
			if (Const.CURRENT_SOURCE != 0) {

				is_VISIBLE = false;
				mrlZhangJie.setVisibility(View.VISIBLE);
				mrlZhenduan.setVisibility(View.GONE);
				rlOrder.setVisibility(View.GONE);
				mbtnStartZhenduan.setVisibility(View.GONE);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userID", userID);
				map.put("courseID", chosen_subject);
				map.put("bookID", Const.HUIYIGUAN_BOOKID);
				map.put("fromID", "1");
				map.put("typeID", "2");
				if (Const.CURRENT_SOURCE == Const.SOURCE_ZHISHIDIAN) {
					// 刷题
					setMimgTitle(R.drawable.title_zhishidian);
					// Code 9 returns to case 9 of refresh, which builds expandable chapters with
					// sections and knowledge points.
					getData(map, 9);
				} else if (Const.CURRENT_SOURCE == Const.SOURCE_KAODIAN) {
					// 考点
					setMimgTitle(R.drawable.title_kaodian);
					getData(map, 15);
				} else if (Const.CURRENT_SOURCE == Const.SOURCE_ENGLISH) {
					// English also uses code 15. Case 15 of refresh checks CURRENT_SOURCE when a
					// chapter is tapped and then asks for code 254 instead of building checkboxes.
					setMimgTitle(R.drawable.title_zhenduan);
					getData(map, 15);
				}
			} else {
				// 显示课程选择
				mrlZhenduan.setVisibility(View.VISIBLE);
				mrlZhangJie.setVisibility(View.GONE);
			}
		}

	}

	// 设定默认选中的已购课程
	public void setDefaultbuyed() {
		if (Const.BUYED != null && Const.BUYED.size() > 0) {
			// 取出购买课程中的第一项为默认选中课程
			if (Const.BUYED.get(0).equals("02")) {
				mbtnMath.setChecked(true);
				chosen_subject = "02";
				Const.HUIYIGUAN_BOOKID = Const.Mathbook.getBookID();
			} else if (Const.BUYED.get(0).equals("03")) {
				mbtnPhysical.setChecked(true);
				chosen_subject = "03";
				Const.HUIYIGUAN_BOOKID = Const.Physicalbook.getBookID();
			} else if (Const.BUYED.get(0).equals("04")) {
				mbtnChemistry.setChecked(true);
				chosen_subject = "04";
				Const.HUIYIGUAN_BOOKID = Const.Chemistrybook.getBookID();
			} else if (Const.BUYED.get(0).equals("05")) {
				mbtnBiology.setChecked(true);
				chosen_subject = "05";
				Const.HUIYIGUAN_BOOKID = Const.Biologybook.getBookID();
			} else if (Const.BUYED.get(0).equals("01")) {

			}
		}
	}

	/**
	 * A non-cancelable notice with a single confirm button (the negative button is hidden). It is
	 * used both when nothing is purchased and when an unpurchased subject is tapped.
	 */
	public void inidialog() {
		MyDialog my = new MyDialog(this, 2);
		my.setTitle(getResources().getString(R.string.notice));
		my.setMessage(getResources().getString(R.string.areyousurebuy));
		my.setMessageSize(18);
		my.setCancelable(false);
		my.setPositiveButton(getResources().getString(R.string.comfirm),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						setDefaultbuyed();
					}
				});
		my.setNegativeButtonGone();
		my.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnZhishidian:// 所需刷题
			// 如果选择科目为空，提示
			if (!chosen_subject.equals("")) {
				// The knowledge path needs a subject. The source is saved at once so that a later
				// visit reopens this path through initData.
				is_kaodian = false;// 知识点
				is_VISIBLE = false;
				setMimgTitle(R.drawable.title_zhishidian);
				// 当前的是刷题活动，选择的是刷题
				chosen_source = Const.SOURCE_ZHISHIDIAN;
				// sp记录
				huiyiguan_choose_editor.putInt("source", chosen_source);
				huiyiguan_choose_editor.commit();
				Const.CURRENT_SOURCE = Const.SOURCE_ZHISHIDIAN;
				rlOrder.setVisibility(View.GONE);
				onEnglish(1);
				mbtnStartZhenduan.setVisibility(View.GONE);
				// 清空view
				llCharpter.removeAllViews();
				// Old chapter views were just removed. This request sends only the user, course
				// and book, and its result arrives as type 9.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userID", userID);
				map.put("courseID", chosen_subject);
				map.put("bookID", Const.HUIYIGUAN_BOOKID);
				Log.i("MY", "BOOK_HUIYIGUAN 传递完参数");
				getData(map, 9);
			} else {// 科目选择为空提示
				inidialog();
			}
			break;
		case R.id.btnKaodian:// 考点
			// The exam path mirrors the knowledge path, but it adds fromID and typeID and asks for
			// code 15.
			if (!chosen_subject.equals("")) {
				is_kaodian = true;// 考点
				is_VISIBLE = false;
				onEnglish(1);
				setMimgTitle(R.drawable.title_kaodian);
				// 当前的是考点活动，选择的是考点
				chosen_source = Const.SOURCE_KAODIAN;
				// sp记录
				huiyiguan_choose_editor.putInt("source", chosen_source);
				huiyiguan_choose_editor.commit();
				Const.CURRENT_SOURCE = Const.SOURCE_KAODIAN;
				rlOrder.setVisibility(View.GONE);
				mbtnStartZhenduan.setVisibility(View.GONE);
				// 清空view
				llCharpter.removeAllViews();
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userID", userID);
				map.put("courseID", chosen_subject);
				map.put("bookID", Const.HUIYIGUAN_BOOKID);
				map.put("fromID", "1");
				map.put("typeID", "2");
				Log.i("MY", "BOOK_HUIYIGUAN 传递完参数");
				getData(map, 15);
			} else {// 科目选择为空提示
				inidialog();
			}
			break;
		case R.id.btnStartZhenduan:// 开始诊断
			is_VISIBLE = false;
			// 非考点时，若没有可选的知识点则提示已经诊断过了
			if (is_kaodian == false) {
				Log.i("bug", "1nochoose= " + nochoose + ",orderDataArrayList= "
						+ orderDataArrayList.size());
				// Reached only on the knowledge path. If the filtered item list is empty, a toast
				// is shown and the switch exits before any ids are collected or any preferences
				// are cleared.
				if (nochoose == orderDataArrayList.size()) {
					showToast("该知识点本周已经诊断过了，下周再来吧");
					Log.i("bug", "nochoose= " + nochoose + ",orderDataArrayList= "
							+ orderDataArrayList.size());
					break;
				}
			}
			if (Const.CURRENT_SOURCE == Const.SOURCE_ZHISHIDIAN) {
				// The ids of the ticked boxes are joined with a trailing comma, and the last comma
				// is then cut off. For example, ticked tags "12" and "15" give "12,15," and then
				// "12,15".
				Const.HUIYIGUAN_ORDER_ID = "";
				for (int i = 0; i < checkBoxArrayList.size(); i++) {
					if (checkBoxArrayList.get(i).isChecked()) {
						Const.HUIYIGUAN_ORDER_ID += checkBoxArrayList.get(i)
								.getTag().toString() + ",";
					}
				}
				if (!Const.HUIYIGUAN_ORDER_ID.equals("")) {
					Const.HUIYIGUAN_ORDER_ID = Const.HUIYIGUAN_ORDER_ID
							.substring(
									0,
									Const.HUIYIGUAN_ORDER_ID.length()
											- 1);
				}
				Const.HUIYIGUAN_SUBJECT = chosen_subject;
				// The cache folder is ENVIROMENT_DIR_CACHE + HUIYIGUAN_ZHISHIDIAN + subject, and
				// it is cleared before the diagnosis activity opens.
				File cacheDir = new File(Constants.ENVIROMENT_DIR_CACHE
						+ Constants.HUIYIGUAN_ZHISHIDIAN + chosen_subject);
				ConfigCacheUtil.clearCache(cacheDir);
				// 清空sp
				huiyiguan_choose_editor.clear();
				huiyiguan_choose_editor.commit();
				// When nothing is ticked, the screen stays with a toast, but the preferences and
				// cache have already been cleared.
				if (Const.HUIYIGUAN_ORDER_ID.equals("")) {
					showToast(getResources().getString(R.string.noZhishidian));
				} else {
					startActivity(new Intent(HuiYiGuanActivity.this,
							ZhishidianActivity.class).putExtra(
							"activityName", fromActivityName));
				}
			} else if (Const.CURRENT_SOURCE == Const.SOURCE_KAODIAN) {
				// Section values are joined the same way. This overwrites any HUIYIGUAN_SECTION_ID
				// that a knowledge-path section tap had set.
				Const.HUIYIGUAN_SECTION_ID = "";
				for (int i = 0; i < checkBoxArrayList.size(); i++) {
					if (checkBoxArrayList.get(i).isChecked()) {
						Const.HUIYIGUAN_SECTION_ID += checkBoxArrayList.get(i)
								.getTag().toString() + ",";
					}
				}
				if (!Const.HUIYIGUAN_SECTION_ID.equals("")) {
					Const.HUIYIGUAN_SECTION_ID = Const.HUIYIGUAN_SECTION_ID
							.substring(0,
									Const.HUIYIGUAN_SECTION_ID.length() - 1);
				}
				Const.HUIYIGUAN_SUBJECT = chosen_subject;
				File cacheDir = new File(Constants.ENVIROMENT_DIR_CACHE
						+ Constants.HUIYIGUAN_ZHISHIDIAN + chosen_subject);
				ConfigCacheUtil.clearCache(cacheDir);
				// 清空sp
				huiyiguan_choose_editor.clear();
				huiyiguan_choose_editor.commit();
				if (Const.HUIYIGUAN_SECTION_ID.equals("")) {
					showToast(getResources().getString(R.string.noKaodian));
				} else {
					startActivity(new Intent(HuiYiGuanActivity.this,
							ZhishidianActivity.class).putExtra(
							"activityName", fromActivityName));
				}
			} else if (Const.CURRENT_SOURCE == Const.SOURCE_ENGLISH) {
				// English needs no ticked items. Its cache folder uses HUIYIGUAN_KAODIAN rather
				// than HUIYIGUAN_ZHISHIDIAN.
				Const.HUIYIGUAN_SUBJECT = chosen_subject;
				File cacheDir = new File(Constants.ENVIROMENT_DIR_CACHE
						+ Constants.HUIYIGUAN_KAODIAN + chosen_subject);
				ConfigCacheUtil.clearCache(cacheDir);
				// 清空sp
				huiyiguan_choose_editor.clear();
				huiyiguan_choose_editor.commit();
				Intent intent = new Intent(HuiYiGuanActivity.this,
						ZhishidianENActivity.class);
				intent.putExtra("activityName", fromActivityName);
				startActivity(intent);
			}
			break;
		case R.id.cbAllChoose:
			// Ticking ticks only boxes that are clickable; unticking clears every box. Each
			// setChecked fires that box's listener, which sets cbAllChoose again from the full
			// list.
			if (cbAllChoose.isChecked()) {
				for (int i = 0; i < checkBoxArrayList.size(); i++) {
					// 只选可点击的
					if (checkBoxArrayList.get(i).isClickable()) {
						checkBoxArrayList.get(i).setChecked(true);
					}
				}
			} else {
				for (int i = 0; i < checkBoxArrayList.size(); i++) {
					checkBoxArrayList.get(i).setChecked(false);
				}
			}
			break;

		default:
			break;
		}
	}

	// 科目被点击事件处理

	public void onSubjectClick(View v) {
		setMimgTitle(R.drawable.title_huiyiguan);
		switch (v.getId()) {
		case R.id.btnMath:// 数学
			isBuyed("02");
			break;
		case R.id.btnPhysical:// 物理
			isBuyed("03");
			break;
		case R.id.btnChemistry:// 化学
			isBuyed("04");
			break;
		case R.id.btnBiology:// 生物
			isBuyed("05");
			break;
		default:
			break;
		}
		is_VISIBLE = true;
		onEnglish(1);
		chosen_source = 0;
		mrlZhangJie.setVisibility(View.GONE);
		mrlZhenduan.setVisibility(View.VISIBLE);
		chosen_charpter = 100;
		Const.HUIYIGUAN_SUBJECT = chosen_subject;
		Const.CURRENT_SOURCE = chosen_source;
		// sp中记录用户选择
		huiyiguan_choose_editor.putString("subject", chosen_subject);
		huiyiguan_choose_editor.putInt("source", chosen_source);
		huiyiguan_choose_editor.commit();
	}
	/**
	 * Does a linear search of Const.BUYED. On a match it sets the subject and its book id; with no
	 * match it only shows the purchase dialog and leaves chosen_subject unchanged.
	 */
	public void isBuyed(String subject){
		boolean isbuyed = false;
		for (int i = 0; i < Const.BUYED.size(); i++) {
			if (subject.equals(Const.BUYED.get(i))) {
				isbuyed = true;
				break;
			}
		}
		if (isbuyed== true) {
			chosen_subject = subject;// 课程
			// 初始化当前选择的书本id
			if (subject.equals("02")) {
				Const.HUIYIGUAN_BOOKID = Const.Mathbook.getBookID();
			} else if (subject.equals("01")) {
				Const.HUIYIGUAN_BOOKID = Const.Englishbook.getBookID();
			} else if (subject.equals("03")) {
				Const.HUIYIGUAN_BOOKID = Const.Physicalbook.getBookID();
			} else if (subject.equals("04")) {
				Const.HUIYIGUAN_BOOKID = Const.Chemistrybook.getBookID();
			} else if (subject.equals("05")) {
				Const.HUIYIGUAN_BOOKID = Const.Biologybook.getBookID();
			}
		} else {
			inidialog();
		}
	}
	// 新的一个英语点击事件
	public void onEnglishClick(View v) {
		isNewEnglish = true;
		onEnglish(2);
		setMimgTitle(R.drawable.title_huiyiguan);
		chosen_subject = "01";
		mrlZhangJie.setVisibility(View.VISIBLE);
		mrlZhenduan.setVisibility(View.GONE);
		rlOrder.setVisibility(View.GONE);
		mbtnStartZhenduan.setVisibility(View.GONE);
		llCharpter.removeAllViews();
		chosen_charpter = 100;
		Const.HUIYIGUAN_SUBJECT = chosen_subject;
		Const.CURRENT_SOURCE = Const.SOURCE_ENGLISH;
		Const.HUIYIGUAN_BOOKID = Const.Englishbook.getBookID();
		huiyiguan_choose_editor.putString("subject", chosen_subject);
		huiyiguan_choose_editor.putInt("source", chosen_source);
		huiyiguan_choose_editor.commit();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("courseID", chosen_subject);
		map.put("bookID", Const.HUIYIGUAN_BOOKID);
		map.put("fromID", "1");
		map.put("typeID", "2");
		Log.i("MY", "BOOK_HUIYIGUAN 传递完参数");
		getData(map, 15);
	}

	/**
	 * The checked English radio button chooses the target: knowledge explanation opens
	 * ZhishidianENActivity2 with type "1", and application opens ChallengeENActivity2. Both store
	 * the parent id from sfky under "parentid" in the "newEnglish" preferences. If neither button
	 * is checked, nothing happens.
	 */
	public void onENClick(View v) {
		if (mbtn_yuyanzhishi.isChecked()) {
			Const.HUIYIGUAN_SUBJECT = chosen_subject;
			File cacheDir = new File(Constants.ENVIROMENT_DIR_CACHE
					+ Constants.HUIYIGUAN_KAODIAN + chosen_subject);
			ConfigCacheUtil.clearCache(cacheDir);
			// 清空sp
			huiyiguan_choose_editor.clear();
			huiyiguan_choose_editor.commit();
			SharedPreferences sp = getSharedPreferences("newEnglish",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor1 = sp.edit();
			editor1.putString("parentid", sfky.getParent_id());
			editor1.commit();
			Intent intent = new Intent(HuiYiGuanActivity.this,
					 ZhishidianENActivity2.class);
			intent.putExtra("parent_id", sfky.getParent_id());
			intent.putExtra("type", "1");
			startActivity(intent);
			}
			else if (mbtn_yuyanyingyong.isChecked()) {
			Intent intent = new Intent(this, ChallengeENActivity2.class);
			intent.putExtra("parent_id", sfky.getParent_id());
			Const.HUIYIGUAN_SUBJECT = chosen_subject;
			SharedPreferences sp = getSharedPreferences("newEnglish",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("parentid", sfky.getParent_id());
			editor.commit();
			File cacheDir = new File(Constants.ENVIROMENT_DIR_CACHE
					+ Constants.HUIYIGUAN_KAODIAN + chosen_subject);
			ConfigCacheUtil.clearCache(cacheDir);
			// 清空sp
			huiyiguan_choose_editor.clear();
			huiyiguan_choose_editor.commit();
			startActivity(intent);
		}
	}

	// 重写 refresh() 完成更新UI的操作
	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... param) {
		// param[0] is the request code given to getData, and param[1] is the parsed result, which
		// is cast according to that code.
		int type = (Integer) param[0];
		Object obj = param[1];
		Log.i("refresh>>>>>", "obj= " + obj);
		switch (type) {
		case 9:
			is_kaodian = false;
			is_VISIBLE = false;
			mrlZhenduan.setVisibility(View.GONE);
			mrlZhangJie.setVisibility(View.VISIBLE);
			// A null result leaves charpterLinearLayoutArrayList as the empty list made on the
			// next line, so the chapter restore below does nothing and a toast is shown.
			charpterDataArrayList = (ArrayList<CharpterData>) obj;
			charpterLinearLayoutArrayList = new ArrayList<CharpterLinearLayout>();
			if (charpterDataArrayList != null) {
				showCharpter();
				for (int index = 0; index < charpterLinearLayoutArrayList
                        .size(); index++) {
					charpterLinearLayoutArrayList.get(index)
							.setCharpterLinearLayoutArrayList(
									charpterLinearLayoutArrayList);
					final List<SectionData> sectionDataArrayList = charpterLinearLayoutArrayList
							.get(index).getSectionDataArrayList();
					charpterLinearLayoutArrayList.get(index).getMyGridView()
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// Every section cell is set back to the normal background
									// before the tapped cell is highlighted, so only one section
									// looks selected at a time.
									for (int i = 0; i < parent.getCount(); i++) {
										parent.getChildAt(i)
												.setBackgroundResource(
														R.drawable.jie_normal);
									}
									view.setBackgroundResource(R.drawable.jie_press);
									// The tapped section supplies the chapter id (its parent id)
									// and the section id (its value). The knowledge points come
									// from its order list.
									Const.HUIYIGUAN_CHARPTER_ID = sectionDataArrayList
											.get(position).getParentid();
									Const.HUIYIGUAN_SECTION_ID = sectionDataArrayList
											.get(position).getValue();
									orderDataArrayList = sectionDataArrayList
											.get(position).getOrderDataList();
									rlOrder.setVisibility(View.VISIBLE);
									tv_choose = (TextView) findViewById(R.id.huiyiguan_tv_choose);
									tv_choose.setText("知识点选择");
									cbAllChoose.setChecked(true);
									mbtnStartZhenduan
											.setVisibility(View.VISIBLE);
									llOrder.removeAllViews();
									checkBoxArrayList = new ArrayList<CheckBox>();
									checkBoxArrayList.clear();
									nochoose = 0;
									for (int j = 0; j < orderDataArrayList
											.size(); j++) {

										// Entries with a null knowledge time or id "1284" are
										// removed, and j steps back so the element that shifts
										// into slot j is still checked. For example, with
										// [a(null), b], a is removed at j=0, j becomes -1, and the
										// loop then reads b at 0.
										if (orderDataArrayList.get(j)
												.getKnowledge_time() == null
												|| orderDataArrayList.get(j)
														.getKnowledge_id()
														.equals("1284")) {
											orderDataArrayList.remove(j);
											j--;
										} else {
											// Both branches build the same ticked checkbox tagged
											// with the knowledge id; the second branch only sets
											// clickable explicitly and logs.
											if (orderDataArrayList.get(j)
													.getKnowledge_time()
													.equals("")) {
												CheckBox checkBox = new CheckBox(
														HuiYiGuanActivity.this);
												checkBox.setText(orderDataArrayList
														.get(j).getTitle());
												checkBox.setButtonDrawable(R.drawable.btnorder);
												checkBox.setTag(orderDataArrayList
														.get(j)
														.getKnowledge_id());
												checkBox.setChecked(true);
												checkBox.setTextAppearance(
														mContext,
														R.style.MuTextView);
												llOrder.addView(checkBox);
												checkBoxArrayList
														.add(checkBox);
											} else {
												CheckBox checkBox = new CheckBox(
														HuiYiGuanActivity.this);
												checkBox.setText(orderDataArrayList
														.get(j).getTitle());
												checkBox.setButtonDrawable(R.drawable.btnorder);
												checkBox.setTextAppearance(
														mContext,
														R.style.MuTextView);
												checkBox.setTag(orderDataArrayList
														.get(j)
														.getKnowledge_id());
												checkBox.setChecked(true);
												checkBox.setClickable(true);
												Log.i("bug",
														"722 user_type = "
																+ Const.USER_TYPE);
												llOrder.addView(checkBox);
												checkBoxArrayList
														.add(checkBox);
											}
										}
									}
									// When the filtered list is empty, the select-all box is
									// unticked and locked; otherwise it is ticked and clickable
									// again.
									if (nochoose == orderDataArrayList.size()) {
										cbAllChoose.setChecked(false);
										cbAllChoose.setClickable(false);
									} else {
										cbAllChoose.setChecked(true);
										cbAllChoose.setClickable(true);
									}
									// setChecked on cbAllChoose does not run its click listener,
									// so these per-box listeners cannot start the select-all loop
									// in onClick.
									for (int i = 0; i < checkBoxArrayList
											.size(); i++) {
										checkBoxArrayList
												.get(i)
												.setOnCheckedChangeListener(
														new CompoundButton.OnCheckedChangeListener() {

															@Override
															public void onCheckedChanged(
																	CompoundButton buttonView,
																	boolean isChecked) {
																boolean allchoose = true;
																for (int j = 0; j < checkBoxArrayList
																		.size(); j++) {
																	if (checkBoxArrayList
																			.get(j)
																			.isChecked() == false) {
																		allchoose = false;
																		break;
																	}
																}
																if (allchoose == true) {
																	cbAllChoose
																			.setChecked(true);
																} else {
																	cbAllChoose
																			.setChecked(false);
																}
															}
														});
									}
								}
							});
				}
				Log.i("MY", "返回数据成功");
			} else {
				Log.i("MY", "返回数据失败");
				showToast(getResources().getString(R.string.areyousurenodatachaxun));
			}
			// The saved chapter index is reopened only when it is below the number of chapters in
			// this response.
			if (chosen_charpter != 100
					&& chosen_charpter < charpterLinearLayoutArrayList.size()) {
				// For example, a saved index of 3 with 5 chapters collapses the other chapters and
				// expands the fourth one.
				charpterLinearLayoutArrayList.get(chosen_charpter)
						.setOtherFalse();
				charpterLinearLayoutArrayList.get(chosen_charpter).toggle();
			}
			break;
		// Builds its own chapter rows instead of using showCharpter. The rows have no expand step,
		// and a tapped chapter is marked with clickflag 2 while all the others get 0.
		case 15:
			// 是考点数据
			is_kaodian = true;
			is_VISIBLE = false;
			mrlZhenduan.setVisibility(View.GONE);
			mrlZhangJie.setVisibility(View.VISIBLE);
			charpterDataArrayList = (ArrayList<CharpterData>) obj;
			charpterLinearLayoutArrayList = new ArrayList<CharpterLinearLayout>();
			if (charpterDataArrayList != null) {
				llCharpter.removeAllViews();
				charpterLinearLayoutArrayList.clear();
				Log.e("显示章节", "list长度：" + charpterDataArrayList.size());
				for (int index = 0; index < charpterDataArrayList.size(); index++) {
					final int postion = index;
					final CharpterLinearLayout charpterLinearLayout = new CharpterLinearLayout(
							this, charpterDataArrayList.get(index));
					charpterLinearLayout.getMllCharpterName()
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									for (int i = 0; i < charpterDataArrayList
									                        .size(); i++) {
										// Indexing the layout list by the data list's size works
										// because exactly one layout is added per data entry.
										charpterLinearLayoutArrayList.get(i).setClickflag(0);
									}
									charpterLinearLayout.setClickflag(2);
									// The chapter index is saved, but only case 9 reopens a saved
									// chapter, so on this path the index is not used to restore a
									// view.
									huiyiguan_choose_editor.putInt("charpter", postion);
									huiyiguan_choose_editor.commit();
									Const.HUIYIGUAN_CHARPTER_ID = charpterDataArrayList
											.get(postion).getValue();
									Log.i("=======", "所选章节的id："
											+ charpterDataArrayList.get(postion)
													.getValue());
									Log.i("=======", "所选章节的标题："
											+ charpterDataArrayList.get(postion)
													.getTitle());
									// English chapters request code 254 with the chapter id. Case
									// 254 then decides which English parts can be chosen.
									if (Const.CURRENT_SOURCE == Const.SOURCE_ENGLISH) {
										// 提交获取英语考点知识点的请求
										mbtnStartZhenduanEN
												.setVisibility(View.VISIBLE);
										HashMap<String, String> map = new HashMap<String, String>();
										map.put("userID", userID);
										map.put("bookID",
												Const.Englishbook.getBookID());
										map.put("zhangID",
												Const.HUIYIGUAN_CHARPTER_ID);
										getData(map, 254);
									} else {
										// On the exam path there is one ticked box per section,
										// tagged with the section value, which the start button
										// joins into HUIYIGUAN_SECTION_ID.
										rlOrder.setVisibility(View.VISIBLE);
										tv_choose = (TextView) findViewById(R.id.huiyiguan_tv_choose);
										tv_choose.setText("考点选择");
										cbAllChoose.setChecked(true);
										mbtnStartZhenduan
												.setVisibility(View.VISIBLE);
										llOrder.removeAllViews();
										checkBoxArrayList = new ArrayList<CheckBox>();
										checkBoxArrayList.clear();
										for (int j = 0; j < charpterDataArrayList
												.get(postion)
												.getSectionDataList().size(); j++) {

											CheckBox checkBox = new CheckBox(
													HuiYiGuanActivity.this);
											checkBox.setText(charpterDataArrayList
													.get(postion)
													.getSectionDataList().get(j)
													.getTitle());
											checkBox.setButtonDrawable(R.drawable.btnorder);
											checkBox.setTag(charpterDataArrayList
													.get(postion)
													.getSectionDataList().get(j)
													.getValue());
											checkBox.setChecked(true);
											checkBox.setTextAppearance(mContext,
													R.style.MuTextView);
											llOrder.addView(checkBox);
											checkBoxArrayList.add(checkBox);
										}
									}
									for (int i = 0; i < checkBoxArrayList.size(); i++) {
										checkBoxArrayList
												.get(i)
												.setOnCheckedChangeListener(
														new CompoundButton.OnCheckedChangeListener() {

															@Override
															public void onCheckedChanged(
																	CompoundButton buttonView,
																	boolean isChecked) {
																boolean allchoose = true;
																for (int j = 0; j < checkBoxArrayList
																		.size(); j++) {
																	if (checkBoxArrayList
																			.get(j)
																			.isChecked() == false) {
																		allchoose = false;
																		break;
																	}
																}
																if (allchoose == true) {
																	cbAllChoose
																			.setChecked(true);
																} else {
																	cbAllChoose
																			.setChecked(false);
																}
															}
														});
									}
								}
							});
					charpterLinearLayoutArrayList.add(charpterLinearLayout);
					llCharpter.addView(charpterLinearLayout);
				}
				Log.i("MY", "返回数据成功");

			}
			break;
		// Trace: back sets isFirst1 to true and then calls onSend; a 250 arriving after that sets
		// it to false and finishes. A 250 arriving while it is false only sets it to true.
		case 250:
			if (!isFirst1) {
				Log.i("======", "1");
				isFirst1 = true;
				break;
			}
			Log.i("======", "I慧医馆停留结束刷新");
			isFirst1 = false;
			finish();
			break;
		case 254:
			// Part flags of "1" lock that part. Both "1" disable both radio buttons and the start
			// button, grey them out and show the next-available text. Both "0" enable both and
			// preselect knowledge. Exactly one "1" locks that part and checks the other one.
			sfky = (ShiFoKeYong) obj;
			Const.NEWENGLISHTAG_YINGYONG_PID = sfky.getParent_id();
			Log.i("yiguan_yuyanyingyong", "_PID Parent_id=" + sfky.getParent_id()
					+ ",Part1=" + sfky.getPart1() + ",Part2="
					+ sfky.getPart2());
			SharedPreferences sp = getSharedPreferences("newEnglish",
					Context.MODE_PRIVATE);
			if (sfky.getPart1().equals("1") && sfky.getPart2().equals("1")) {
				mbtn_yuyanzhishi.setClickable(false);
				mbtn_yuyanyingyong.setClickable(false);
				tv_bukeyong.setVisibility(View.VISIBLE);
				tv_bukeyong.setText(sfky.getNexttime());
				mbtnStartZhenduanEN.setClickable(false);
				mbtnStartZhenduanEN
					.setBackgroundResource(R.drawable.start2);
				mbtn_yuyanzhishi.setClickable(false);
				mbtn_yuyanyingyong.setClickable(false);
				mbtn_yuyanzhishi.setTextColor(Color.GRAY);
				mbtn_yuyanyingyong.setTextColor(Color.GRAY);

			} else {
				tv_bukeyong.setVisibility(View.GONE);
				mbtnStartZhenduanEN.setClickable(true);
				if (sfky.getPart1().equals("0") && sfky.getPart2().equals("0")) {
					mbtn_yuyanzhishi.setClickable(true);
					mbtn_yuyanzhishi.setChecked(true);
					mbtn_yuyanyingyong.setClickable(true);
				} else {
					if (sfky.getPart1().equals("1")) {
						mbtn_yuyanzhishi.setClickable(false);
						mbtn_yuyanyingyong.setChecked(true);
					}
					if (sfky.getPart2().equals("1")) {
						mbtn_yuyanyingyong.setClickable(false);
						mbtn_yuyanzhishi.setChecked(true);

					}
				}
			}
			// Records which parts are open: "zhishi" and "yingyong" are true when the matching
			// part flag is "0".
			SharedPreferences.Editor editor = sp.edit();
			if (sfky.getPart1().equals("0")) {
				editor.putBoolean("zhishi", true);
			} else {
				editor.putBoolean("zhishi", false);
			}
			if (sfky.getPart2().equals("0")) {
				editor.putBoolean("yingyong", true);
			} else {
				editor.putBoolean("yingyong", false);
			}
			editor.commit();
			break;
		}
		// Runs after every response type, including types that no case handles.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Used by case 9. Each chapter tap hides the item panel and start button, runs setOtherFalse
	 * and toggle on that chapter, and saves its index for restoring later.
	 */
	private void showCharpter() {
		llCharpter.removeAllViews();
		charpterLinearLayoutArrayList.clear();
		Log.e("显示章节", "list长度：" + charpterLinearLayoutArrayList.size());
		// Const.whichCome is set to the current subject before the chapter views are built.
		Const.whichCome = chosen_subject;
		for (int i = 0; i < charpterDataArrayList.size(); i++) {
			final int postion = i;
			final CharpterLinearLayout charpterLinearLayout = new CharpterLinearLayout(
					this, charpterDataArrayList.get(i));
			charpterLinearLayout.getMllCharpterName().setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 隐藏子目布局和开始诊断按钮
							rlOrder.setVisibility(View.GONE);
							mbtnStartZhenduan.setVisibility(View.GONE);

							charpterLinearLayout.setOtherFalse();
							charpterLinearLayout.toggle();
							huiyiguan_choose_editor.putInt("charpter", postion);
							huiyiguan_choose_editor.commit();
						}
					});
			charpterLinearLayoutArrayList.add(charpterLinearLayout);
			llCharpter.addView(charpterLinearLayout);
		}
	}

	@Override
	protected void onResume() {
		// Cleared before super.onResume, so a 250 arriving after a resume only re-arms the flag.
		// Coming back while the chapter panel was showing brings up the subject panel instead.
		isFirst1 = false;
		super.onResume();
		if (is_VISIBLE == false) {
			mrlZhangJie.setVisibility(View.GONE);
			mrlZhenduan.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		// Does not call super. It either leaves through an explicit MainActivity start after
		// reporting the time, or just swaps from the chapter panel back to the subject panel.
		if (is_VISIBLE == true) {
			isFirst1 = true;
			onSend(Const.XINGWEI_HUIYIGUAN_TIME);
			Intent intent = new Intent(HuiYiGuanActivity.this,
					MainActivity.class);
			startActivity(intent);
			finish();
		} else {
			is_VISIBLE = true;
			mrlZhenduan.setVisibility(View.VISIBLE);
			mrlZhangJie.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Mode 1 hides the English options. Mode 2 shows them and hides the non-English item panel and
	 * start button. Every mode, unknown ones included, hides the English start button, which a
	 * chapter tap on the English path shows again.
	 */
	public void onEnglish(int mode){
		switch (mode) {
		case 1://出去英语
			rlOrderEN.setVisibility(View.GONE);
			break;
		case 2://进入英语
			rlOrderEN.setVisibility(View.VISIBLE);
			rlOrder.setVisibility(View.GONE);
			mbtnStartZhenduan.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		mbtnStartZhenduanEN.setVisibility(View.GONE);
	}
}
