/*
 * Screen that lets a user pick a subject, then a chapter and section, then individual items, and
 * starts ZhishidianActivity with the choice. initData copies the GUOZIJIAN ids from Const into the
 * HUIYIGUAN ids and requests chapters with code 72 or 76. refresh builds the chapter rows and
 * per-section checkbox lists for those codes. The start button joins the checked box tags into
 * Const string fields before launching. State is shared through Const statics and the fields
 * checkBoxArrayList, orderDataArrayList, nochoose, is_kaodian and fromGuo. Pre-opening the Const
 * chapter and section only happens while fromGuo is still true, and subject or English clicks
 * clear it.
 */
package com.my.student_for_androidphone.content.activity.GuoZiJian;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.ZhishidianActivity;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.adapter.MyGridAdapter;
import com.my.student_for_androidphone.content.dto.CharpterData;
import com.my.student_for_androidphone.content.dto.OrderData;
import com.my.student_for_androidphone.content.dto.SectionData;
import com.my.student_for_androidphone.content.util.ConfigCacheUtil;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.Constants;
import com.my.student_for_androidphone.content.view.CharpterLinearLayout;
import com.my.student_for_androidphone.content.view.MyDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GuoZiJianToHuiYiGuanActivity extends BaseActivity implements
		OnClickListener {
	private LinearLayout llCharpter;
	private RadioButton mbtnMath, mbtnPhysical, mbtnChemistry, mbtnBiology,
			mbtnEnglish;
	private CheckBox cbAllChoose;
	private LinearLayout llOrder, rlOrderEN;
	private RelativeLayout rlOrder;
	private List<OrderData> orderDataArrayList;
	private String chosen_subject;
	/**
	 * Chapter list from the latest case 72 or 76 result in refresh; the index of each entry
	 * matches the index of its row in charpterLinearLayoutArrayList and in llCharpter.
	 */
	private ArrayList<CharpterData> charpterDataArrayList;
	private TextView tv_choose;
	private Button mbtnStartZhenduan, mbtnStartZhenduanEN;
	private RelativeLayout mrlZhenduan;
	private RelativeLayout mrlZhangJie;
	/**
	 * One row per chapter, added in the same order as charpterDataArrayList, so the same index
	 * addresses the data, the row and the child of llCharpter.
	 */
	private ArrayList<CharpterLinearLayout> charpterLinearLayoutArrayList;
	private SharedPreferences huiyiguan_choose;
	private Editor huiyiguan_choose_editor;
	/**
	 * Checkboxes currently shown in llOrder, in display order; each tag holds a knowledge id or a
	 * section value, which the start button joins into a comma list.
	 */
	private ArrayList<CheckBox> checkBoxArrayList;
	/**
	 * 100 marks "no chapter chosen"; the automatic selection in refresh stores a real row index
	 * here, and subject or English clicks reset it to 100.
	 */
	private int chosen_charpter = 100;
	private int chosen_source = 0;
	/**
	 * Once true (start pressed or subject clicked), onResume swaps the chapter panel for the
	 * diagnosis panel.
	 */
	private boolean is_VISIBLE = false;
	/**
	 * Number of items in the current section that are greyed out because they already carry a
	 * knowledge time; compared with the list size to detect "nothing left to choose".
	 */
	private int nochoose = 0;
	/**
	 * True only until the user picks a subject or English; while true, a case 72 result pre-opens
	 * the chapter and section held in Const.
	 */
	private Boolean fromGuo = true;
	/**
	 * True while the checkboxes list sections of a chapter (case 76 or the Kaodian button), which
	 * makes the start button skip the nochoose check.
	 */
	private boolean is_kaodian = false;

	private static final String TAG = "GuoZiJianToHuiYiGuanActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clearing the window background leaves only the layout's own background to draw.
		this.getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_hui_yi_guan2);
		initView();
		initData();
	}

	private void initView() {
		setMimgTitle(R.drawable.title_zhishidian);
		mbtnMath = (RadioButton) findViewById(R.id.btnMath);
		mbtnPhysical = (RadioButton) findViewById(R.id.btnPhysical);
		mbtnBiology = (RadioButton) findViewById(R.id.btnBiology);
		mbtnEnglish = (RadioButton) findViewById(R.id.btnEnglish);
		mbtnChemistry = (RadioButton) findViewById(R.id.btnChemistry);
		// Private preference file whose editor stores the chosen chapter position; the start
		// button clears it before each launch.
		this.huiyiguan_choose = getSharedPreferences("huiyiguan_choose",
				Activity.MODE_PRIVATE);
		this.huiyiguan_choose_editor = huiyiguan_choose.edit();
		this.mbtnStartZhenduanEN = (Button) findViewById(R.id.btnStartZhenduanEN);
		this.charpterDataArrayList = new ArrayList<CharpterData>();

		mrlZhenduan = (RelativeLayout) findViewById(R.id.rlZhenduan);
		mrlZhangJie = (RelativeLayout) findViewById(R.id.rlZhangJieMu);
		rlOrder = (RelativeLayout) findViewById(R.id.rlOrder);
		llOrder = (LinearLayout) findViewById(R.id.llOrder);

		// 章节展示区
		llCharpter = (LinearLayout) findViewById(R.id.llCharpter);
		rlOrderEN = (LinearLayout) findViewById(R.id.rlOrderEN);
		rlOrderEN.setVisibility(View.GONE);
		cbAllChoose = (CheckBox) findViewById(R.id.cbAllChoose);
		cbAllChoose.setTextAppearance(mContext, R.style.MuTextView);
		tv_choose = (TextView) findViewById(R.id.huiyiguan_tv_choose);

		checkBoxArrayList = new ArrayList<CheckBox>();

		mbtnStartZhenduan = (Button) findViewById(R.id.btnStartZhenduan);
		// Both this button and the hardware back key (onKeyDown) start MainActivity and finish
		// this screen, so it is not left in the back stack.
		getMbtnBack().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GuoZiJianToHuiYiGuanActivity.this,
						MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	private void initData() {
		// When xueduan is "2", the biology button is hidden.
		if (xueduan.equals("2")) {
			mbtnBiology.setVisibility(View.GONE);
		}
		chosen_subject = Const.GUOZIJIAN_SUBJECT;
		// 默认进入英语第一个：英语
		if (chosen_subject.equals("01")) {
			chosen_source = Const.SOURCE_ENGLISH;
		} else {
			// 默认进入理科第一个：知识点
			chosen_source = Const.SOURCE_ZHISHIDIAN;
		}
		// Hides the English order area first; only the "01" branch below shows it again with
		// onEnglish(2).
		onEnglish(1);
		if (chosen_subject.equals("02")) { // 选择默认科目为数学
			mbtnMath.setChecked(true);
		} else if (chosen_subject.equals("03")) { // 选择默认科目为物理
			mbtnPhysical.setChecked(true);
		} else if (chosen_subject.equals("04")) { // 选择默认科目为化学
			mbtnChemistry.setChecked(true);
		} else if (chosen_subject.equals("05")) { // 选择默认科目为生物
			mbtnBiology.setChecked(true);
		} else if (chosen_subject.equals("01")) { // 选择默认科目为英语
			onEnglish(2);
			mbtnEnglish.setChecked(true);
			chosen_source = Const.SOURCE_ENGLISH;
		}

		// These Const fields are what the rest of the screen reads, so the GUOZIJIAN ids must be
		// copied before the request is sent and before refresh reads the chapter and section back.
		Const.HUIYIGUAN_BOOKID = Const.GUOZIJIAN_BOOKID;
		Const.HUIYIGUAN_SECTION_ID = Const.GUOZIJIAN_SECTION_ID;
		Const.HUIYIGUAN_CHARPTER_ID = Const.GUOZIJIAN_CHARPTER_ID;
		Const.CURRENT_SOURCE = chosen_source;
		Const.HUIYIGUAN_SUBJECT = chosen_subject;

		// The chapter panel is shown and the order area and start button stay hidden until a
		// section or chapter is clicked.
		mrlZhangJie.setVisibility(View.VISIBLE);
		mrlZhenduan.setVisibility(View.GONE);
		rlOrder.setVisibility(View.GONE);
		mbtnStartZhenduan.setVisibility(View.GONE);

		// 初始界面的章节数据
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("courseID", chosen_subject);
		map.put("bookID", Const.HUIYIGUAN_BOOKID);
		map.put("fromID", "1");
		map.put("typeID", "2");
		// Code 72 matches the refresh case that builds chapters with section grids; 76 matches the
		// case that builds chapters whose sections become checkboxes. When the source is neither,
		// no request is sent.
		if (Const.CURRENT_SOURCE == Const.SOURCE_ZHISHIDIAN) {
			setMimgTitle(R.drawable.title_zhishidian);
			getData(map, 72);
		} else if (Const.CURRENT_SOURCE == Const.SOURCE_ENGLISH) {
			setMimgTitle(R.drawable.title_huiyiguan);
			getData(map, 76);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.cbAllChoose:
			// Select-all checks only clickable boxes, so greyed items that were already diagnosed
			// stay unchecked; unchecking clears every box.
			if (cbAllChoose.isChecked()) {
				for (int i = 0; i < checkBoxArrayList.size(); i++) {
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

		case R.id.btnZhishidian:
			is_VISIBLE = false;
			is_kaodian = false;
			setMimgTitle(R.drawable.title_zhishidian);
			chosen_source = Const.SOURCE_ZHISHIDIAN;
			Const.CURRENT_SOURCE = Const.SOURCE_ZHISHIDIAN;
			rlOrder.setVisibility(View.GONE);
			mbtnStartZhenduan.setVisibility(View.GONE);
			llCharpter.removeAllViews();
			onEnglish(1);

			// Unlike the Kaodian and English requests, this one sends no fromID or typeID.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userID", userID);
			map.put("courseID", chosen_subject);
			map.put("bookID", Const.HUIYIGUAN_BOOKID);
			Log.i("MY", "BOOK_HUIYIGUAN " + "传递完参数");
			// 获取章节数据
			getData(map, 72);

			break;
		case R.id.btnKaodian:
			is_VISIBLE = false;
			is_kaodian = true;
			setMimgTitle(R.drawable.title_kaodian);
			chosen_source = Const.SOURCE_KAODIAN;
			Const.CURRENT_SOURCE = Const.SOURCE_KAODIAN;
			rlOrder.setVisibility(View.GONE);
			mbtnStartZhenduan.setVisibility(View.GONE);
			llCharpter.removeAllViews();
			onEnglish(1);

			HashMap<String, String> map1 = new HashMap<String, String>();
			map1.put("userID", userID);
			map1.put("courseID", chosen_subject);
			map1.put("bookID", Const.HUIYIGUAN_BOOKID);
			map1.put("fromID", "1");
			map1.put("typeID", "2");
			Log.i("MY", "BOOK_HUIYIGUAN " + "传递完参数");
			// 获取章节数据
			getData(map1, 76);

			break;

		case R.id.btnStartZhenduan:
			is_VISIBLE = true;
			// For item lists, nochoose equal to the list size means every item is greyed out; for
			// example, 3 items all with a knowledge time give 3 == 3, so a toast is shown and
			// nothing starts.
			if (is_kaodian == false) {
				Log.i("bug", "1nochoose= " + nochoose + ",orderDataArrayList= "
						+ orderDataArrayList.size());
				if (nochoose == orderDataArrayList.size()) {
					showToast("该知识点本周已经诊断过了，下周再来吧");
					Log.i("bug", "nochoose= " + nochoose
							+ ",orderDataArrayList= "
							+ orderDataArrayList.size());

					break;
				}
			}
			
			// Only when verificationUseful(3) returns "2" is the remaining count checked; a count
			// of 0 or less shows the purchase dialog and stops here.
			String useful = verificationUseful(3);
			if(!useful.equals("1") && useful.equals("2")){
				int laveCount = getUserLaveCount(3);
				if(laveCount<=0){
					String message = "体验次数已用光，请及时购买正式版本";
					alertDialog(message);
					break;
				}
			}
			// 点击开始诊断按钮
			if (Const.CURRENT_SOURCE == Const.SOURCE_ZHISHIDIAN) {// 选择的是知识点
				Const.HUIYIGUAN_ORDER_ID = "";
				// Joins the tags of checked boxes and trims the trailing comma; for example, tags
				// 11 and 15 give "11,15," and then "11,15". Greyed boxes are never checked, so
				// they are left out.
				for (int i = 0; i < checkBoxArrayList.size(); i++) {
					if (checkBoxArrayList.get(i).isChecked()) {
						Const.HUIYIGUAN_ORDER_ID += checkBoxArrayList.get(i)
								.getTag().toString() + ",";
					}
				}
				if (!Const.HUIYIGUAN_ORDER_ID.equals("")) {
					Const.HUIYIGUAN_ORDER_ID = Const.HUIYIGUAN_ORDER_ID
							.substring(0,
									Const.HUIYIGUAN_ORDER_ID.length() - 1);
				}
				Const.HUIYIGUAN_SUBJECT = chosen_subject;

				File cacheDir = new File(
						Constants.ENVIROMENT_DIR_CACHE
								+ Constants.HUIYIGUAN_ZHISHIDIAN
								+ chosen_subject);
				// The cache folder and the saved preferences are cleared even when nothing was
				// chosen and only a toast follows.
				ConfigCacheUtil.clearCache(cacheDir);
				huiyiguan_choose_editor.clear();
				huiyiguan_choose_editor.commit();

				if (Const.HUIYIGUAN_ORDER_ID.equals("")) {
					showToast(getResources().getString(R.string.noZhishidian));
				} else {
					intent = new Intent(this, ZhishidianActivity.class);
					intent.putExtra("activityName", "guozijian");
					startActivity(intent);
				}
			} else if (Const.CURRENT_SOURCE == Const.SOURCE_KAODIAN) {// 选择的是考点
				// Same joining as the item branch, but the tags are section values and the result
				// replaces the section id copied in initData.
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

				File cacheDir = new File(
						Constants.ENVIROMENT_DIR_CACHE
								+ Constants.HUIYIGUAN_ZHISHIDIAN
								+ chosen_subject);
				ConfigCacheUtil.clearCache(cacheDir);
				huiyiguan_choose_editor.clear();
				huiyiguan_choose_editor.commit();

				if (Const.HUIYIGUAN_SECTION_ID.equals("")) {
					showToast(getResources().getString(R.string.noKaodian));
				} else {
					startActivity(new Intent(GuoZiJianToHuiYiGuanActivity.this,
							ZhishidianActivity.class).putExtra("activityName",
							"guozijian"));

				}
			} else if (Const.CURRENT_SOURCE == Const.SOURCE_ENGLISH) {// 选择的是英语
				// The English branch sends no checkbox selection; it clears the cache folder under
				// the HUIYIGUAN_KAODIAN path, not the Zhishidian one, and always launches.
				Const.HUIYIGUAN_SUBJECT = chosen_subject;
				// 清除缓存
				File cacheDir = new File(Constants.ENVIROMENT_DIR_CACHE
						+ Constants.HUIYIGUAN_KAODIAN + chosen_subject);
				ConfigCacheUtil.clearCache(cacheDir);
				huiyiguan_choose_editor.clear();
				huiyiguan_choose_editor.commit();
				Intent intent1 = new Intent(this, ZhishidianActivity.class);
				intent1.putExtra("activityName", "guozijian");
				startActivity(intent1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The English start button of the shared layout (activity_hui_yi_guan2 wires it to onENClick):
	 * English starts as btnStartZhenduan's English branch does.
	 */
	public void onENClick(View v) {
		// Passing the start button's own view sends the call into the btnStartZhenduan case of
		// onClick; which branch runs there depends on Const.CURRENT_SOURCE.
		onClick(mbtnStartZhenduan);
	}

	protected void onResume() {
		super.onResume();
		// On return from the launched screen after a start, the diagnosis panel is shown instead
		// of the chapter list.
		if (is_VISIBLE) {
			mrlZhangJie.setVisibility(View.GONE);
			mrlZhenduan.setVisibility(View.VISIBLE);
		}

	};

	/**
	 * 点击科目时的操作
	 * 
	 * @param v
	 */
	public void onSubjectClick(View v) {
		// Leaving fromGuo false stops later chapter results from pre-opening the Const chapter and
		// section.
		fromGuo = false;
		is_VISIBLE = true;
		setMimgTitle(R.drawable.title_huiyiguan);
		// Only bought subjects change chosen_subject and the book id; otherwise isBuyed shows the
		// purchase dialog and chosen_subject keeps its old value.
		switch (v.getId()) {
		case R.id.btnMath:
			isBuyed("02");
			break;
		case R.id.btnPhysical:
			isBuyed("03");
			break;
		case R.id.btnChemistry:
			isBuyed("04");
			break;
		case R.id.btnBiology:
			isBuyed("05");
			break;
		default:
			break;
		}

		// Source 0 is then copied to Const.CURRENT_SOURCE, and no chapters are requested here.
		chosen_source = 0;

		mrlZhangJie.setVisibility(View.GONE);
		mrlZhenduan.setVisibility(View.VISIBLE);
		chosen_charpter = 100;
		Const.HUIYIGUAN_SUBJECT = chosen_subject;
		Const.CURRENT_SOURCE = chosen_source;

	}

	/**
	 * Linear search of Const.BUYED for the code; a match sets chosen_subject and picks the
	 * matching book id, while no match opens the dialog from inidialog.
	 */
	public void isBuyed(String subject) {
		boolean isbuyed = false;
		for (int i = 0; i < Const.BUYED.size(); i++) {
			if (subject.equals(Const.BUYED.get(i))) {
				isbuyed = true;
				break;
			}
		}
		if (isbuyed) {
			chosen_subject = subject;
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

	/**
	 * The first bought subject becomes the checked one. With nothing bought, nothing changes.
	 */
	public void setDefaultbuyed() {
		if (Const.BUYED.size() == 0) {
			return;
		}
		if (Const.BUYED.get(0).equals("02")) {// 数学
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
			mbtnEnglish.setChecked(true);
			chosen_subject = "01";
			Const.HUIYIGUAN_BOOKID = Const.Englishbook.getBookID();
		}
	}

	/**
	 * The dialog cannot be cancelled and its negative button is hidden, so confirming is the only
	 * way out; it then falls back to the first bought subject.
	 */
	public void inidialog() {
		MyDialog myDialog = new MyDialog(this);
		myDialog.setTitle(getResources().getString(R.string.notice));
		myDialog.setMessage(getResources().getString(R.string.areyousurebuy));
		myDialog.setMessageSize(18);
		myDialog.setCancelable(false);
		myDialog.setPositiveButton(getResources().getString(R.string.comfirm),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						setDefaultbuyed();
					}
				});
		myDialog.setNegativeButtonGone();
		myDialog.show();
	}

	/**
	 * 点击英语图片时进行的操作
	 * 
	 * @param v
	 */
	public void onEnglishClick(View v) {
		// Turning fromGuo off and resetting chosen_charpter to 100 means the case 76 result only
		// lists chapters and opens none.
		fromGuo = false;
		onEnglish(2);
		setMimgTitle(R.drawable.title_huiyiguan);

		// 改为英语
		chosen_subject = "01";
		mrlZhangJie.setVisibility(View.VISIBLE);
		mrlZhenduan.setVisibility(View.GONE);

		rlOrder.setVisibility(View.GONE);
		mbtnStartZhenduan.setVisibility(View.GONE);
		// 初始化英语
		llCharpter.removeAllViews();
		chosen_charpter = 100;
		Const.HUIYIGUAN_SUBJECT = chosen_subject;
		Const.CURRENT_SOURCE = Const.SOURCE_ENGLISH;
		// English always uses the English book id, whatever book was set before.
		Const.HUIYIGUAN_BOOKID = Const.Englishbook.getBookID();

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("courseID", chosen_subject);
		map.put("bookID", Const.HUIYIGUAN_BOOKID);
		map.put("fromID", "1");
		map.put("typeID", "2");
		Log.i("MY", "BOOK_HUIYIGUAN " + "传递完参数");
		getData(map, 76);
	}

	@Override
	public void refresh(Object... param) {
		// param[0] must be an Integer code and param[1] the result list; a missing or differently
		// typed parameter throws before the switch.
		int type = (Integer) param[0];
		Object obj = param[1];
		switch (type) {
		case 72:
			is_kaodian = false;
			mrlZhenduan.setVisibility(View.GONE);
			mrlZhangJie.setVisibility(View.VISIBLE);
			// A null result here is what triggers the no-network toast below.
			charpterDataArrayList = (ArrayList<CharpterData>) obj;

			charpterLinearLayoutArrayList = new ArrayList<CharpterLinearLayout>();
			// 获取数据后进行展示
			if (charpterDataArrayList != null) {

				// 调用方法，显示所有章节名称
				showCharpter();

				// 为每一个章节设置小节点击事件
				for (int i = 0; i < charpterLinearLayoutArrayList.size(); i++) {
					//给每一个CharpterLinearLayout设置一下arrayList
					charpterLinearLayoutArrayList.get(i).setCharpterLinearLayoutArrayList(charpterLinearLayoutArrayList);
					
					// Captured per chapter, so a grid click reads that chapter's own sections by
					// the clicked position.
					final List<SectionData> sectionDataArrayList = charpterLinearLayoutArrayList
							.get(i).getSectionDataArrayList();
					charpterLinearLayoutArrayList.get(i).getMyGridView()
							.setOnItemClickListener(new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> adapter,
										View view, int postion, long id) {
									// 重置所有小节的背景
									for (int i = 0; i < adapter.getCount(); i++) {
										// Every grid child is reset before the clicked one is
										// highlighted, so only one section looks pressed.
										adapter.getChildAt(i).setBackgroundResource(R.drawable.jie_normal);
									}
									view.setBackgroundResource(R.drawable.jie_press);
									Const.HUIYIGUAN_CHARPTER_ID = sectionDataArrayList
											.get(postion).getParentid();
									Const.HUIYIGUAN_SECTION_ID = sectionDataArrayList
											.get(postion).getValue();
									// The clicked section's items replace the list that the start
									// button's nochoose check compares against.
									orderDataArrayList = sectionDataArrayList
											.get(postion).getOrderDataList();

									rlOrder.setVisibility(View.VISIBLE);
									cbAllChoose.setChecked(true);
									mbtnStartZhenduan.setVisibility(View.VISIBLE);
									tv_choose.setText("知识点选择");

									llOrder.removeAllViews();
									// A new list is made so the select-all handler and the start
									// button only see this section's boxes.
									checkBoxArrayList = new ArrayList<CheckBox>();
									checkBoxArrayList.clear();

									nochoose = 0;
									for (int j = 0; j < orderDataArrayList
											.size(); j++) {
										// An empty knowledge time gives a checked, clickable box;
										// any other value gives a grey, unclickable, unchecked box
										// followed by a label with that time, counted in nochoose.
										if (orderDataArrayList.get(j)
												.getKnowledge_time().equals("")) {
											CheckBox checkBox = new CheckBox(
													GuoZiJianToHuiYiGuanActivity.this);
											checkBox.setText(orderDataArrayList
													.get(j).getTitle());
											checkBox.setButtonDrawable(R.drawable.btnorder);
											checkBox.setTag(orderDataArrayList
													.get(j).getKnowledge_id());
											checkBox.setChecked(true);
											checkBox.setTextAppearance(
													mContext,
													R.style.MuTextView);
											llOrder.addView(checkBox);
											checkBoxArrayList.add(checkBox);
										} else {
											Log.i("bug", "guozijian591");
											nochoose++;
											CheckBox checkBox = new CheckBox(
													GuoZiJianToHuiYiGuanActivity.this);
											checkBox.setText(orderDataArrayList
													.get(j).getTitle());
											checkBox.setButtonDrawable(R.drawable.btnorder);
											checkBox.setTag(orderDataArrayList
													.get(j).getKnowledge_id());
											checkBox.setChecked(false);
											checkBox.setClickable(false);
											checkBox.setTextAppearance(
													mContext,
													R.style.MuTextView);
											checkBox.setTextColor(Color.GRAY);
											llOrder.addView(checkBox);

											TextView textView = new TextView(
													GuoZiJianToHuiYiGuanActivity.this);
											textView.setText(orderDataArrayList
													.get(j).getKnowledge_time());
											llOrder.addView(textView);
											checkBoxArrayList.add(checkBox);
										}
									}
									// If nothing can be chosen, select-all is unchecked and
									// locked; an empty item list also hits this, since 0 == 0.
									if (nochoose == orderDataArrayList.size()) {
										cbAllChoose.setChecked(false);
										cbAllChoose.setClickable(false);
									} else {
										cbAllChoose.setChecked(true);
										cbAllChoose.setClickable(true);
									}
								}
							});
				}
				// Pre-opening runs only while fromGuo is true and the current book id is not "01";
				// it looks for the chapter whose value equals Const.GUOZIJIAN_CHARPTER_ID.
				if (fromGuo && !Const.HUIYIGUAN_BOOKID.equals("01")) {
					for (int i = 0; i < charpterDataArrayList.size(); i++) {
						if (Const.GUOZIJIAN_CHARPTER_ID
								.equals(charpterDataArrayList.get(i).getValue())) {
							//设置此时clickflag=1
							charpterLinearLayoutArrayList.get(i).setOtherFalse();
							charpterLinearLayoutArrayList.get(i).setClickflag(1);
							
							
							// z stays 0 when no section value matches, so the first section is
							// chosen; for example, a missing id in a chapter with 4 sections
							// selects index 0.
							int z = 0;
							for (int j = 0; j < charpterDataArrayList.get(i)
									.getSectionDataList().size();j++) {
								if (Const.GUOZIJIAN_SECTION_ID
										.equals(charpterDataArrayList.get(i)
												.getSectionDataList().get(j).getValue())) {
									z=j;
									break;
								}
							}
							
							//设置clickflag=1；并显示其对应的mygridview
							charpterLinearLayoutArrayList.get(i).setClickflag(1);
							((CharpterLinearLayout)llCharpter.getChildAt(i)).getMyGridView().setVisibility(View.VISIBLE);

							//设置mygridview中的item选中
							((MyGridAdapter)charpterLinearLayoutArrayList.get(i).getMyGridView().getAdapter()).setSelect(z);
							final List<SectionData> sectionDataArrayList = charpterLinearLayoutArrayList
									.get(i).getSectionDataArrayList();
							Const.HUIYIGUAN_CHARPTER_ID = sectionDataArrayList.get(z)
									.getParentid();
							Const.HUIYIGUAN_SECTION_ID = sectionDataArrayList.get(z)
									.getValue();
							orderDataArrayList = sectionDataArrayList
									.get(z).getOrderDataList();

							rlOrder.setVisibility(View.VISIBLE);
							cbAllChoose.setChecked(true);
							mbtnStartZhenduan.setVisibility(View.VISIBLE);

							llOrder.removeAllViews();
							checkBoxArrayList = new ArrayList<CheckBox>();
							checkBoxArrayList.clear();

							nochoose = 0;
							// This repeats the grid click's checkbox building for section z, so
							// the screen opens as if the user had clicked that section.
							for (int j = 0; j < orderDataArrayList
									.size(); j++) {
								if (orderDataArrayList.get(j)
										.getKnowledge_time().equals("")) {
									CheckBox checkBox = new CheckBox(
											GuoZiJianToHuiYiGuanActivity.this);
									checkBox.setText(orderDataArrayList
											.get(j).getTitle());
									checkBox.setButtonDrawable(R.drawable.btnorder);
									checkBox.setTag(orderDataArrayList
											.get(j).getKnowledge_id());
									checkBox.setChecked(true);
									checkBox.setTextAppearance(
											mContext,
											R.style.MuTextView);
									llOrder.addView(checkBox);
									checkBoxArrayList.add(checkBox);
								} else {
									Log.i("bug", "guozijian673");
									nochoose++;
									CheckBox checkBox = new CheckBox(
											GuoZiJianToHuiYiGuanActivity.this);
									checkBox.setText(orderDataArrayList
											.get(j).getTitle());
									checkBox.setButtonDrawable(R.drawable.btnorder);
									checkBox.setTag(orderDataArrayList
											.get(j).getKnowledge_id());
									checkBox.setChecked(false);
									checkBox.setClickable(false);
									checkBox.setTextAppearance(
											mContext,
											R.style.MuTextView);
									checkBox.setTextColor(Color.GRAY);
									llOrder.addView(checkBox);

									TextView textView = new TextView(
											GuoZiJianToHuiYiGuanActivity.this);
									textView.setText(orderDataArrayList
											.get(j).getKnowledge_time());
									llOrder.addView(textView);

									checkBoxArrayList.add(checkBox);
								}
							}
							if (nochoose == orderDataArrayList.size()) {
								cbAllChoose.setChecked(false);
								cbAllChoose.setClickable(false);
							} else {
								cbAllChoose.setChecked(true);
								cbAllChoose.setClickable(true);
							}

							// Recording the index stops the toggle below from running, because
							// fromGuo is still true.
							chosen_charpter = i;
							break;
						}
					}
				} 
				Log.i("MY", "返回数据成功");
			} else {
				Log.i("MY", "返回数据失败");
				showToast(getResources().getString(R.string.NoInternet));
			}
			// A chapter is opened here only when one was chosen and the user has already left the
			// pre-opened path.
			if (chosen_charpter != 100) {
				if(!fromGuo){
					charpterLinearLayoutArrayList.get(chosen_charpter).setOtherFalse();
					charpterLinearLayoutArrayList.get(chosen_charpter).toggle();
				}
			}
			break;

		// 英语科目及考点的章节展示
		case 76:
			// Section checkboxes are built in this case, and the start button's nochoose check is
			// skipped for them.
			is_kaodian = true;
			mrlZhenduan.setVisibility(View.GONE);
			mrlZhangJie.setVisibility(View.VISIBLE);
			charpterDataArrayList = (ArrayList<CharpterData>) obj;
			charpterLinearLayoutArrayList = new ArrayList<CharpterLinearLayout>();
			if (charpterDataArrayList != null) {
				// 如果数据不为空，则先清空展示的章节才做
				llCharpter.removeAllViews();
				charpterLinearLayoutArrayList.clear();
				// 开始动态生成章节选择菜单项
				Log.e("显示章节", "list长度：" + charpterDataArrayList.size());
				for (int i = 0; i < charpterDataArrayList.size(); i++) {
					// 生成一个章节背景Linearlayout
					final int postion = i;
					final CharpterLinearLayout charpterLinearLayout = new CharpterLinearLayout(
							GuoZiJianToHuiYiGuanActivity.this,
							charpterDataArrayList.get(i));
					charpterLinearLayout.getMllCharpterName()
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									// Loops over the data size but indexes the row list; both have
									// one entry per chapter, so the sizes match.
									for (int i = 0; i < charpterDataArrayList
											.size(); i++) {
										charpterLinearLayoutArrayList.get(i).setClickflag(0);
									}

									// Every other row is first reset to 0, so only the clicked row
									// keeps flag 2.
									charpterLinearLayout.setClickflag(2);//表示该CharpterLinearLayout被点击过
									// The chosen position is saved with commit(), which writes
									// synchronously on the UI thread.
									huiyiguan_choose_editor.putInt("charpter",
											postion);
									huiyiguan_choose_editor.commit();
									Const.HUIYIGUAN_CHARPTER_ID = charpterDataArrayList
											.get(postion).getValue();
									Log.i("=======", "所选章节的id："
											+ charpterDataArrayList
													.get(postion).getValue());
									Log.i("=======", "所选章节的标题："
											+ charpterDataArrayList
													.get(postion).getTitle());

									// English chapters show the English start button and request
									// code 254 with the chapter id; other sources list the
									// chapter's sections as checked boxes tagged with their
									// values.
									if (Const.CURRENT_SOURCE == Const.SOURCE_ENGLISH) {
										// 显示english按钮
										mbtnStartZhenduanEN
												.setVisibility(View.VISIBLE);
										// 获得章节对应的英语知识点次数数据

										HashMap<String, String> map = new HashMap<String, String>();
										map.put("userID", userID);
										map.put("bookID",
												Const.Englishbook.getBookID());
										map.put("zhangID",
												Const.HUIYIGUAN_CHARPTER_ID);
										getData(map, 254);

									} else {

										rlOrder.setVisibility(View.VISIBLE);

										tv_choose.setText("考点选择");
										cbAllChoose.setChecked(true);
										mbtnStartZhenduan
												.setVisibility(View.VISIBLE);

										llOrder.removeAllViews();
										checkBoxArrayList = new ArrayList<CheckBox>();
										checkBoxArrayList.clear();

										for (int j = 0; j < charpterDataArrayList
												.get(postion).getSectionDataList()
												.size(); j++) {
											CheckBox checkBox = new CheckBox(
													GuoZiJianToHuiYiGuanActivity.this);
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
											checkBox.setTextAppearance(
													mContext,
													R.style.MuTextView);
											llOrder.addView(checkBox);
											checkBoxArrayList.add(checkBox);
										}
									}
									// The boxes get a listener that keeps select-all in step; with
									// the English branch the list still holds the previous boxes,
									// which get the listener again.
									for (int i = 0; i < checkBoxArrayList.size(); i++) {
										checkBoxArrayList
												.get(i)
												.setOnCheckedChangeListener(
														new OnCheckedChangeListener() {

															@Override
															public void onCheckedChanged(
																	CompoundButton buttonView,
																	boolean isChecked) {
																// Select-all ends checked only if every box is
																// checked; calling setChecked on it does not run
																// onClick, so the select-all loop does not fire
																// again.
																boolean allchoose = true;
																for (int j = 0; j < checkBoxArrayList
																		.size(); j++) {
																	if (!checkBoxArrayList
																			.get(j)
																			.isChecked()) {
																		allchoose = false;
																		break;
																	}
																}
																if (allchoose) {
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

		default:
			break;
		}
		// The progress dialog is dismissed after every code, including ones that no case handles.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Rebuilds the chapter rows for case 72 and stores the subject in Const.whichCome.
	 */
	private void showCharpter() {
		llCharpter.removeAllViews();

		charpterLinearLayoutArrayList.clear();
		final String ID_CODE = chosen_subject;
		Const.whichCome = ID_CODE;

		for (int i = 0; i < charpterDataArrayList.size(); i++) {
			final int postion = i;
			final CharpterLinearLayout charpterLinearLayout = new CharpterLinearLayout(
					this, charpterDataArrayList.get(postion));
			charpterLinearLayout.getMllCharpterName().setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Opening a chapter hides any order area left from a section of
							// another chapter.
							rlOrder.setVisibility(View.GONE);
							mbtnStartZhenduan.setVisibility(View.GONE);
							charpterLinearLayout.setOtherFalse();
							charpterLinearLayout.toggle();
						}
					});
			charpterLinearLayoutArrayList.add(charpterLinearLayout);
			llCharpter.addView(charpterLinearLayout);
		}
	}

	/**
	 * Step 1 hides the English order area; step 2 shows it and hides the science order area and
	 * start button. Every call, whatever the step, hides the English start button, which only an
	 * English chapter click in case 76 shows again.
	 */
	public void onEnglish(int step) {
		switch (step) {
		case 1:
			rlOrderEN.setVisibility(View.GONE);
			break;
		case 2:
			rlOrderEN.setVisibility(View.VISIBLE);
			rlOrder.setVisibility(View.GONE);
			mbtnStartZhenduan.setVisibility(View.GONE);
			break;

		default:
			break;
		}
		mbtnStartZhenduanEN.setVisibility(View.GONE);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 是否触发按键为back键
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent intent;
			intent = new Intent(GuoZiJianToHuiYiGuanActivity.this,
					MainActivity.class);
			startActivity(intent);
			finish();

		}
		return super.onKeyDown(keyCode, event);
	}

}
