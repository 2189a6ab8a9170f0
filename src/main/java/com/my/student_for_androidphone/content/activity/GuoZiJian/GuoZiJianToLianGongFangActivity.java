/*
 * Shows a practice chapter-and-section picker that starts out filled from the subject, book,
 * chapter and section ids left in the GUOZIJIAN fields of Const. onCreate builds the views, and
 * initData copies those ids into the LIANGONGFANG fields and requests the chapter list with
 * request type 132. refresh receives that list, builds one CharpterLinearLayout per chapter and
 * wires section clicks; while fromGuo is still true it also opens the chapter and section that
 * match the GUOZIJIAN ids. Picking a section shows only the difficulty buttons that section
 * allows, plus the start button, and onClick then checks usage and opens the English or the other
 * challenge screen. Each choice is written both to static Const fields and to the
 * "liangongfang_choose" preferences.
 */
package com.my.student_for_androidphone.content.activity.GuoZiJian;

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
import com.my.student_for_androidphone.content.activity.LianGongFang.ChallengeENActivity;
import com.my.student_for_androidphone.content.activity.LianGongFang.ChallengeLKActivity;
import com.my.student_for_androidphone.content.activity.LianGongFang.LianGongFangActivity;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.adapter.MyGridAdapter;
import com.my.student_for_androidphone.content.dto.CharpterData;
import com.my.student_for_androidphone.content.dto.SectionData;
import com.my.student_for_androidphone.content.util.ConfigCacheUtil;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.Constants;
import com.my.student_for_androidphone.content.view.CharpterLinearLayout;
import com.my.student_for_androidphone.content.view.MyDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Implements View.OnClickListener, but only the btn_Challenge case is handled in onClick; every
 * other id falls through to default.
 */
public class GuoZiJianToLianGongFangActivity extends BaseActivity implements View.OnClickListener {
	private RadioButton mbtnMath, mbtnPhysical, mbtnChemistry, mbtnBiology,
			mbtnEnglish;
	private SharedPreferences liangongfang_choose;
	private SharedPreferences.Editor liangongfang_choose_editor;
	private ArrayList<CharpterData> charpterDataArrayList;
	private LinearLayout mllZhangJie, llCharpter;
	private Button mbtnStartChallenge;
	/**
	 * Public and static, and overwritten with the display size each time initView runs.
	 */
	public static int width;
	public static int height;
	/**
	 * 100 is the sentinel for no chapter chosen; refresh tests against it before using the value
	 * as an index into charpterLinearLayoutArrayList.
	 */
	private int chosen_charpter = 100;
	private int chosen_source = 0; // 选择的来源：英语=3，其余=0
	/**
	 * Difficulty level as text. Where it is parsed to index btnDFList it must be a single digit
	 * from "1" to "5", because the index used is the parsed value minus 1.
	 */
	private String chosen_df = "1";
	/**
	 * Index of the chosen section within the chosen chapter's section list; 100 means none was
	 * picked.
	 */
	private int chosen_section = 100;
	private RadioButton btn1, btn2, btn3, score1, btn4, btn5;
	/**
	 * Numeric copy of the difficulty, set wherever chosen_df is set from a button or a section.
	 */
	private int selectedDifficulty;
	/**
	 * Rebuilt for every type 132 response. Entry i matches charpterDataArrayList entry i and child
	 * i of llCharpter, because showCharpter adds all three in the same order.
	 */
	private ArrayList<CharpterLinearLayout> charpterLinearLayoutArrayList;
	/**
	 * Entry f-1 holds the button for difficulty f, so the list order set in initView must stay
	 * btn1 to btn5.
	 */
	private ArrayList<RadioButton> btnDFList;
	/**
	 * Two-digit course code: "01" English, "02" math, "03" physics, "04" chemistry, "05" biology,
	 * as mapped in initData and onSubjectClick.
	 */
	private String chosen_subject;
	/**
	 * True until the user taps a subject. While it is true, refresh preselects the GUOZIJIAN
	 * chapter and section; after that, refresh restores chosen_charpter instead.
	 */
	private Boolean fromGuo = true;

	@Override
	public void onClick(View v) {
		int resourceId = v.getId();
		switch (resourceId) {
		// 开始挑战
		case R.id.btn_Challenge:
			// Cleared before the check, so afterwards it is non-empty only if
			// verificationUseful(4) wrote to it; in that case its last character is cut off before
			// launching.
			Const.LIANGONGFANG_ORDER_ID = "";
			// English goes to ChallengeENActivity and every other subject to ChallengeLKActivity.
			// CURRENT_SOURCE is set by initData and onSubjectClick.
			if (Const.CURRENT_SOURCE == Const.SOURCE_ENGLISH) {
				String yx = "";
				yx = verificationUseful(4);
				// A result of "1" launches straight away. A result of "2" launches only while
				// getUserLaveCount(4) is above 0, and otherwise shows the out-of-trials dialog.
				// Any other result does nothing.
				if (yx.equals("1")) {
					if (!Const.LIANGONGFANG_ORDER_ID.equals("")) {
						Const.LIANGONGFANG_ORDER_ID = Const.LIANGONGFANG_ORDER_ID
								.substring(0,
										Const.LIANGONGFANG_ORDER_ID.length() - 1);
					}
					Const.LIANGONGFANG_SUBJECT = chosen_subject;
					// TODO 开始挑战前清理LianGongFangCharpters+科目 cache文件
					File file4 = new File(Constants.ENVIROMENT_DIR_CACHE
							+ Constants.LIANGONGFANG_CHARPTERS + chosen_subject);
					ConfigCacheUtil.clearCache(file4);
					Intent intent = new Intent(GuoZiJianToLianGongFangActivity.this,
							ChallengeENActivity.class);
					// With no difficulty chosen, level 3 is sent.
					if ("".equals(chosen_df)) {
						chosen_df = "3";

					}
					Const.LIANGONGFANG_DF = chosen_df;
					Log.i("========", "选择的难度;" + chosen_df);
					// The level reaches the challenge screen twice: as the "dif_lev" extra and
					// through Const.LIANGONGFANG_DF.
					intent.putExtra("dif_lev", chosen_df);
					startActivity(intent);
					break;

				} else if (yx.equals("2")) {
					int laveCount5 = getUserLaveCount(4);
					Log.d("===次数===", "laveCount5 : " + laveCount5);
					if (laveCount5 > 0) {
						if (!Const.LIANGONGFANG_ORDER_ID.equals("")) {
							Const.LIANGONGFANG_ORDER_ID = Const.LIANGONGFANG_ORDER_ID
									.substring(
											0,
											Const.LIANGONGFANG_ORDER_ID.length() - 1);
						}
						Const.LIANGONGFANG_SUBJECT = chosen_subject;
						// TODO 开始挑战前清理LianGongFangCharpters+科目
						// cache文件
						File file4 = new File(Constants.ENVIROMENT_DIR_CACHE
								+ Constants.LIANGONGFANG_CHARPTERS
								+ chosen_subject);
						ConfigCacheUtil.clearCache(file4);
						Intent intent = new Intent(GuoZiJianToLianGongFangActivity.this,
								ChallengeENActivity.class);
						if ("".equals(chosen_df)) {
							chosen_df = "3";

						}
						Const.LIANGONGFANG_DF = chosen_df;
						Log.i("========", "选择的难度;" + chosen_df);
						intent.putExtra("dif_lev", chosen_df);
						startActivity(intent);
						break;
					} else {
						// Reached when verification answered "2" but the remaining count is 0 or
						// below.
						String marr1 = "体验次数已用光，请及时购买正式版本";
						alertDialog(marr1);
					}
				}
			} else {
				// Same sequence as the English branch, but it launches ChallengeLKActivity.
				String sx = "";
				sx = verificationUseful(4);
				if (sx.equals("1")) {
					if (!Const.LIANGONGFANG_ORDER_ID.equals("")) {
						Const.LIANGONGFANG_ORDER_ID = Const.LIANGONGFANG_ORDER_ID
								.substring(0,
										Const.LIANGONGFANG_ORDER_ID.length() - 1);
					}
					Const.LIANGONGFANG_SUBJECT = chosen_subject;
					// TODO 开始挑战前清理LianGongFangCharpters+科目 cache文件
					File file5 = new File(Constants.ENVIROMENT_DIR_CACHE
							+ Constants.LIANGONGFANG_CHARPTERS + chosen_subject);
					ConfigCacheUtil.clearCache(file5);
					Intent intent = new Intent(GuoZiJianToLianGongFangActivity.this,
							ChallengeLKActivity.class);
					if ("".equals(chosen_df)) {
						chosen_df = "3";
					}
					Const.LIANGONGFANG_DF = chosen_df;
					Log.i("========", "选择的难度;" + chosen_df);
					intent.putExtra("dif_lev", chosen_df);
					startActivity(intent);
					break;
				} else if (sx.equals("2")) {
					int laveCount5 = getUserLaveCount(4);
					Log.d("===次数===", "laveCount5 : " + laveCount5);
					if (laveCount5 > 0) {
						if (!Const.LIANGONGFANG_ORDER_ID.equals("")) {
							Const.LIANGONGFANG_ORDER_ID = Const.LIANGONGFANG_ORDER_ID
									.substring(
											0,
											Const.LIANGONGFANG_ORDER_ID.length() - 1);
						}
						Const.LIANGONGFANG_SUBJECT = chosen_subject;
						// TODO 开始挑战前清理LianGongFangCharpters+科目
						// cache文件
						File file5 = new File(Constants.ENVIROMENT_DIR_CACHE
								+ Constants.LIANGONGFANG_CHARPTERS
								+ chosen_subject);
						ConfigCacheUtil.clearCache(file5);
						Intent intent = new Intent(GuoZiJianToLianGongFangActivity.this,
								ChallengeLKActivity.class);
						if ("".equals(chosen_df)) {
							chosen_df = "3";
						}
						Const.LIANGONGFANG_DF = chosen_df;
						Log.i("========", "选择的难度;" + chosen_df);
						intent.putExtra("dif_lev", chosen_df);
						startActivity(intent);
						break;
					} else {
						String marr1 = "体验次数已用光，请及时购买正式版本";
						alertDialog(marr1);
					}
				}
			}
			break;

		default:
			break;
		}

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		// initView must run before initData, which reads the radio buttons and the start button
		// that initView looks up.
		BaseSetContentView(R.layout.activity_lian_gong_fang);
		initView();
		initData();
	}

	private void initView() {
		setMimgTitle(R.drawable.title_liangongfang);
		mbtnMath = (RadioButton) findViewById(R.id.btnMath);
		mbtnPhysical = (RadioButton) findViewById(R.id.btnPhysical);
		mbtnBiology = (RadioButton) findViewById(R.id.btnBiology);
		mbtnEnglish = (RadioButton) findViewById(R.id.btnEnglish);
		mbtnChemistry = (RadioButton) findViewById(R.id.btnChemistry);
		// 用于记录选中的章节索引，科目，难度等
		liangongfang_choose = getSharedPreferences("liangongfang_choose", 0);
		liangongfang_choose_editor = liangongfang_choose.edit();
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
		// Fills the public static width and height from the default display's pixel size.
		DisplayMetrics metric = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels; // 屏幕宽度（像素）
		height = metric.heightPixels; // 屏幕高度（像素）
		// The title-bar back button goes to MainActivity and finishes this screen, the same as the
		// hardware back key in onKeyDown.
		getMbtnBack().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GuoZiJianToLianGongFangActivity.this,
						MainActivity.class);
				startActivity(intent);
				finish();
			}
		});

	}

	private void initData() {
		// The start button stays hidden until a section is selected, either by a tap or by the
		// preselection in refresh.
		mbtnStartChallenge.setVisibility(View.GONE);
		Log.i("----6.3-----", "学段：" + xueduan);
		// 根据默认学段现实对应没有的科目
		if (xueduan.equals("2")) { // 初中
			mbtnBiology.setVisibility(View.GONE);
		}
		chosen_df = "3";
		chosen_subject = Const.GUOZIJIAN_SUBJECT;
		// Checks the radio button that matches the incoming subject code. An unknown code checks
		// none and leaves chosen_source at 0.
		if (chosen_subject.equals("02")) {
			mbtnMath.setChecked(true);
			Const.LIANGONGFANG_BOOKID = Const.Mathbook.getBookID();
		} else if (chosen_subject.equals("03")) {
			mbtnPhysical.setChecked(true);
			Const.LIANGONGFANG_BOOKID = Const.Physicalbook.getBookID();
		} else if (chosen_subject.equals("04")) {
			mbtnChemistry.setChecked(true);
			Const.LIANGONGFANG_BOOKID = Const.Chemistrybook.getBookID();
		} else if (chosen_subject.equals("05")) {
			mbtnBiology.setChecked(true);
			Const.LIANGONGFANG_BOOKID = Const.Biologybook.getBookID();
		} else if (chosen_subject.equals("01")) {
			mbtnEnglish.setChecked(true);
			Const.LIANGONGFANG_BOOKID = Const.Englishbook.getBookID();
			chosen_source = Const.SOURCE_ENGLISH;
		}
		Const.LIANGONGFANG_SUBJECT = chosen_subject;
		// onClick picks the challenge screen by it, as onSubjectClick sets it
		Const.CURRENT_SOURCE = chosen_source;
		if (Const.CURRENT_SOURCE != 0) {
			mbtnStartChallenge.setVisibility(View.GONE);
		}
		// The book id picked by the subject branch above is replaced by GUOZIJIAN_BOOKID, and that
		// value goes into the request below.
		Const.LIANGONGFANG_BOOKID = Const.GUOZIJIAN_BOOKID;
		Const.LIANGONGFANG_SECTION_ID = Const.GUOZIJIAN_SECTION_ID;
		Const.LIANGONGFANG_CHARPTER_ID = Const.GUOZIJIAN_CHARPTER_ID;
		Const.LIANGONGFANG_SUBJECT = chosen_subject;
		Const.LIANGONGFANG_DF = chosen_df;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("courseID", chosen_subject);
		map.put("bookID", Const.LIANGONGFANG_BOOKID);
		// Type 132 is the chapter-list request; its result comes back through refresh with the
		// same type.
		getData(map, 132);

	}

	// 难度点击
	public void onDfClick(View v) {

		// 去除之前难度选中状态
		int resourceid = v.getId();
		// Only checks the matching button; the previous button is not unchecked here.
		switch (resourceid) {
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
		// Every view routed here must carry a tag whose text is its level. toString is called on
		// the tag without a null check.
		chosen_df = v.getTag().toString();
		Const.LIANGONGFANG_DF = chosen_df;
		Log.i("=============", "存的难度是：" + chosen_df);

	}

	// 科目点击
	public void onSubjectClick(View v) {
		// 获取点击对象的id
		fromGuo = false;
		setMimgTitle(R.drawable.title_liangongfang);
		int id = v.getId();
		switch (id) {
		case R.id.btnMath:
			chosen_subject = "02";
			chosen_source = 0;
			// isBuyed reads chosen_source, so chosen_source has to be updated before this call.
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
		// Resetting to 100 makes the restore block in refresh skip until a chapter index is set
		// again.
		chosen_charpter = 100;
		Const.LIANGONGFANG_SUBJECT = chosen_subject;
		Const.CURRENT_SOURCE = chosen_source;
		// Stores subject and source here; "section" and "df" are stored on a section pick, and
		// "charpter" on a chapter header tap.
		liangongfang_choose_editor.putString("subject", chosen_subject);
		liangongfang_choose_editor.putInt("source", chosen_source);
		liangongfang_choose_editor.commit();
	}

	/**
	 * Does a linear search of Const.BUYED for the code. If it is found, sets the matching book id
	 * and asks for that subject's chapters; otherwise opens the purchase notice. Duplicate entries
	 * make no difference, since the first match ends the search.
	 */
	public void isBuyed(String subject) {
		Const.CURRENT_SOURCE = chosen_source;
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
				Const.LIANGONGFANG_BOOKID = Const.Mathbook.getBookID();
			} else if (subject.equals("01")) {
				Const.LIANGONGFANG_BOOKID = Const.Englishbook.getBookID();
			} else if (subject.equals("03")) {
				Const.LIANGONGFANG_BOOKID = Const.Physicalbook.getBookID();
			} else if (subject.equals("04")) {
				Const.LIANGONGFANG_BOOKID = Const.Chemistrybook.getBookID();
			} else if (subject.equals("05")) {
				Const.LIANGONGFANG_BOOKID = Const.Biologybook.getBookID();
			}
			// 点击科目即发出求章节的连接请求
			mbtnStartChallenge.setVisibility(View.GONE);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userID", userID);
			map.put("courseID", chosen_subject);
			map.put("bookID", Const.LIANGONGFANG_BOOKID);
			getData(map, 132);
		} else {
			inidialog();
		}
	}

	/**
	 * Selects whichever subject is first in Const.BUYED, and nothing when it is empty.
	 */
	public void setDefaultbuyed() {
		// Only the radio state, chosen_subject and the shared book id change below; no chapter
		// request is sent, so the list on screen stays as it was.
		if (Const.BUYED.size() == 0) {
			return;
		}
		if (Const.BUYED.get(0).equals("02")) {
			mbtnMath.setChecked(true);
			chosen_subject = "02";
			Const.LIANGONGFANG_BOOKID = Const.Mathbook.getBookID();
		} else if (Const.BUYED.get(0).equals("03")) {
			mbtnPhysical.setChecked(true);
			chosen_subject = "03";
			Const.LIANGONGFANG_BOOKID = Const.Mathbook.getBookID();
		} else if (Const.BUYED.get(0).equals("04")) {
			mbtnChemistry.setChecked(true);
			chosen_subject = "04";
			Const.LIANGONGFANG_BOOKID = Const.Mathbook.getBookID();
		} else if (Const.BUYED.get(0).equals("05")) {
			mbtnBiology.setChecked(true);
			chosen_subject = "05";
			Const.LIANGONGFANG_BOOKID = Const.Mathbook.getBookID();
		} else if (Const.BUYED.get(0).equals("01")) {
			mbtnEnglish.setChecked(true);
			chosen_subject = "01";
			Const.LIANGONGFANG_BOOKID = Const.Mathbook.getBookID();
		}
	}

	/**
	 * The dialog cannot be dismissed with back and has no negative button, so confirm is the only
	 * way out, and it falls back to setDefaultbuyed.
	 */
	public void inidialog() {
		MyDialog my = new MyDialog(GuoZiJianToLianGongFangActivity.this);
		my.setTitle(getResources().getString(R.string.notice));
		my.setMessage(getResources().getString(R.string.areyousurebuy));
		my.setMessageSize(18.0F);
		my.setCancelable(false);
		my.setPositiveButton(getResources().getString(R.string.comfirm),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();// 关闭对话框
						dialog.cancel();
						setDefaultbuyed();
					}
				});

		my.setNegativeButtonGone();
		my.show();

	}

	@Override
	public void refresh(Object... param) {
		// param[0] must be an Integer request type and param[1] its result. For type 132 the
		// result is cast unchecked to ArrayList<CharpterData>.
		int types = (Integer) param[0];
		Object obj = (Object) param[1];
		Log.i("refresh>>>>>", "obj= " + obj);
		Log.i("refresh>>>>>", "types= " + types);
		Log.i("refresh>>>>>>>>>>>>>>>", "chosen_charpter= " + chosen_charpter);
		switch (types) {
		case 132:
			charpterDataArrayList = (ArrayList<CharpterData>) obj;
			charpterLinearLayoutArrayList = new ArrayList<CharpterLinearLayout>();
			String dfString;
			String[] dfarray;
			// A null list counts as a failed request and shows the NoInternet toast.
			if (charpterDataArrayList != null) {
				showCharpter();
				for (int i = 0; i < charpterLinearLayoutArrayList.size(); i++) {
					// Each chapter view receives the whole list of chapter views, all sharing the
					// same list object.
					charpterLinearLayoutArrayList.get(i)
							.setCharpterLinearLayoutArrayList(
									charpterLinearLayoutArrayList);
					/* 加 节点监听 */
					final List<SectionData> sectionDataArrayList = charpterLinearLayoutArrayList
							.get(i).getSectionDataArrayList();
					Log.i("xiaojie_DF", "返回的sectionDataArrayList："
							+ sectionDataArrayList.size());

					// 节点gridView设置监听
					charpterLinearLayoutArrayList.get(i).getMyGridView()
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {

									// Resets the background of every child the grid currently has,
									// then marks the tapped item as pressed.
									for (int j = 0; j < parent.getCount(); j++) {

										View v = parent.getChildAt(j);
										v.setBackgroundResource(R.drawable.jie_normal);
									}

									view.setBackgroundResource(R.drawable.jie_press);

									// The section's diffi is a comma-separated list of levels; for
									// example "3,1" splits and sorts to ["1","3"], which goes into
									// the static LianGongFangActivity.xiaojie_DFList.
									String dfString = sectionDataArrayList.get(
											position).getDiffi();
									Log.i("xiaojie_DF", "504返回的dfString:"
											+ dfString);
									String[] dfarray = dfString.split(",");
									Log.i("xiaojie_DF", "506返回的dfarray的长度="
											+ dfarray.length);
									Arrays.sort(dfarray);
									LianGongFangActivity.xiaojie_DFList = new ArrayList<String>();
									for (int f = 0; f < dfarray.length; f++) {
										Log.i("xiaojie_DF", "509返回的dfarray[f]="
												+ dfarray[f]);
										LianGongFangActivity.xiaojie_DFList
												.add(dfarray[f]);
									}
									// "0" means no restriction: all five level buttons are shown.
									if ("0".equals(dfString)) {
										for (int f = 1; f <= 5; f++) {
											btnDFList.get(f - 1)
													.setVisibility(
															RadioButton.VISIBLE);
										}

									} else {
										// 节点切换之后将相应隐藏的按钮隐藏
										for (int f = 1; f <= 5; f++) {
											if (!dfString.contains("" + f)) {
												btnDFList
														.get(f - 1)
														.setVisibility(
																RadioButton.GONE);
											} else {
												btnDFList
														.get(f - 1)
														.setVisibility(
																RadioButton.VISIBLE);
											}
											// 使选中第二个按钮
											btnDFList.get(1).setChecked(true);
											chosen_df = dfString.substring(0, 1);
											Log.i("xiaojie_DF", "截取的首个btn："
													+ chosen_df);

										}
									}
									// Math.max keeps the index at 0 or more, so a level of "0"
									// logs button 1 instead of asking for index -1.
									Log.i("xiaojie_DF", "第0个dfarray[0]："
											+ dfarray[0] + "值："
											+ btnDFList.get(Math.max(Integer.parseInt(dfarray[0]) - 1, 0)));
									// 正常循环难度
									for (int f = 0; f < dfarray.length; f++) {
										if (("3").equals(dfarray[f])) {
											btn3.setChecked(true);
											chosen_df = "3";
											// 根据难度切换提示更改难度
											selectedDifficulty = 3;
											break;

										} else {
											chosen_df = dfarray[0];
											// 根据难度切换提示更改难度
											selectedDifficulty = Integer
													.parseInt(dfarray[0]);
											if (("1").equals(dfarray[0])) {
												btn1.setChecked(true);
											}
											if (("2").equals(dfarray[0])) {
												btn2.setChecked(true);
											}

											if (("4").equals(dfarray[0])) {
												btn4.setChecked(true);
											}
											if (("5").equals(dfarray[0])) {
												btn5.setChecked(true);
											}
										}
									}
									// The chapter id comes from the section's parent id and the
									// section id from its value; both are then saved for the
									// challenge.
									chosen_section = position;
									Const.LIANGONGFANG_CHARPTER_ID = sectionDataArrayList
											.get(position).getParentid();
									Const.LIANGONGFANG_SECTION_ID = sectionDataArrayList
											.get(position).getValue();
									mbtnStartChallenge
											.setVisibility(View.VISIBLE);
									liangongfang_choose_editor.putInt(
											"section", chosen_section);
									liangongfang_choose_editor.putString("df",
											chosen_df);
									liangongfang_choose_editor.commit();
								}
							});
				}
				Log.i("MY", "返回数据成功");
				if (fromGuo) {
					// Preselection runs only while fromGuo is true and the shared book id is not
					// "01".
					if (!Const.LIANGONGFANG_BOOKID.equals("01")) {
						for (int i = 0; i < charpterDataArrayList.size(); i++) {
							// Looks for the chapter whose value equals GUOZIJIAN_CHARPTER_ID. If
							// none matches, nothing is opened and the start button stays hidden.
							if (Const.GUOZIJIAN_CHARPTER_ID
									.equals(charpterDataArrayList.get(i)
											.getValue())) {
								charpterLinearLayoutArrayList.get(i)
										.setOtherFalse();

								charpterLinearLayoutArrayList.get(i)
										.setClickflag(1);
								// Stays 0 if no section value matches GUOZIJIAN_SECTION_ID, so the
								// chapter's first section is selected instead.
								int z = 0;
								for (int j = 0; j < charpterDataArrayList.get(i)
										.getSectionDataList().size(); j++) {
									if (Const.GUOZIJIAN_SECTION_ID
											.equals(charpterDataArrayList
													.get(i).getSectionDataList()
													.get(j).getValue())) {
										z = j;
										break;
									}
								}

								charpterLinearLayoutArrayList.get(i)
										.setClickflag(1);
								((CharpterLinearLayout) llCharpter
										.getChildAt(i)).getMyGridView()
										.setVisibility(View.VISIBLE);
								((MyGridAdapter) charpterLinearLayoutArrayList
										.get(i).getMyGridView().getAdapter())
										.setSelect(z);
								final List<SectionData> sectionDataArrayList = charpterLinearLayoutArrayList
										.get(i).getSectionDataArrayList();
								Const.LIANGONGFANG_CHARPTER_ID = sectionDataArrayList
										.get(z).getParentid();
								Const.LIANGONGFANG_SECTION_ID = sectionDataArrayList
										.get(z).getValue();
								mbtnStartChallenge.setVisibility(View.VISIBLE);

								// Applies the same level filtering and default choice as a section
								// tap, using section z.
								String dfString2 = sectionDataArrayList.get(z)
										.getDiffi();
								Log.i("xiaojie_DF", "504返回的dfString:"
										+ dfString2);
								String[] dfarray2 = dfString2.split(",");
								Log.i("xiaojie_DF", "506返回的dfarray的长度="
										+ dfarray2.length);
								Arrays.sort(dfarray2);
								LianGongFangActivity.xiaojie_DFList = new ArrayList<String>();
								for (int f = 0; f < dfarray2.length; f++) {
									Log.i("xiaojie_DF", "509返回的dfarray[f]="
											+ dfarray2[f]);
									LianGongFangActivity.xiaojie_DFList
											.add(dfarray2[f]);
								}
								if ("0".equals(dfString2)) {
									for (int f = 1; f <= 5; f++) {
										btnDFList.get(f - 1).setVisibility(
												RadioButton.VISIBLE);
									}

								} else {
									// 节点切换之后将相应隐藏的按钮隐藏
									for (int f = 1; f <= 5; f++) {
										if (!dfString2.contains("" + f)) {
											btnDFList.get(f - 1)
													.setVisibility(
															RadioButton.GONE);
										} else {
											btnDFList.get(f - 1)
													.setVisibility(
															RadioButton.VISIBLE);
										}
										// 使选中第二个按钮
										btnDFList.get(1).setChecked(true);
										chosen_df = dfString2.substring(0, 1);
										Log.i("xiaojie_DF", "截取的首个btn："
												+ chosen_df);

									}
								}
								Log.i("xiaojie_DF", "第0个dfarray[0]："
										+ dfarray2[0] + "值："
										+ btnDFList.get(Math.max(Integer.parseInt(dfarray2[0]) - 1, 0)));
								// 正常循环难度
								for (int f = 0; f < dfarray2.length; f++) {
									if (("3").equals(dfarray2[f])) {
										btn3.setChecked(true);
										chosen_df = "3";
										// 根据难度切换提示更改难度
										selectedDifficulty = 3;
										break;

									} else {
										chosen_df = dfarray2[0];
										// 根据难度切换提示更改难度
										selectedDifficulty = Integer
												.parseInt(dfarray2[0]);
										if (("1").equals(dfarray2[0])) {
											btn1.setChecked(true);
										}
										if (("2").equals(dfarray2[0])) {
											btn2.setChecked(true);
										}

										if (("4").equals(dfarray2[0])) {
											btn4.setChecked(true);
										}
										if (("5").equals(dfarray2[0])) {
											btn5.setChecked(true);
										}
									}
								}

								chosen_section = z;
								mbtnStartChallenge.setVisibility(View.VISIBLE);
								liangongfang_choose_editor.putInt("section",
										chosen_section);
								liangongfang_choose_editor.putString("df",
										chosen_df);
								liangongfang_choose_editor.commit();
								// Recording the chapter index lets the restore block below find
								// it, but that block runs only once fromGuo is false.
								chosen_charpter = i;

								break;
							}

						}
					}
				}
				/* 加结束 */
			} else {
				Log.i("MY", "返回数据失败");
				showToast(getResources().getString(R.string.NoInternet));
			}
			// Reopens the remembered chapter after a new chapter list arrives, and restores its
			// section, its visible levels and the checked level.
			if (chosen_charpter != 100 && !fromGuo) {
				charpterLinearLayoutArrayList.get(chosen_charpter)
						.setOtherFalse();

				charpterLinearLayoutArrayList.get(chosen_charpter).toggle();
				((CharpterLinearLayout) llCharpter.getChildAt(chosen_charpter))
						.getMyGridView().setVisibility(View.VISIBLE);
				if (chosen_section != 100) {
					// 点击科目之前点过节并存了相关信息
					((MyGridAdapter) charpterLinearLayoutArrayList.get(
							chosen_charpter).getMyGridView().getAdapter())
							.setSelect(chosen_section);

					dfString = charpterDataArrayList.get(chosen_charpter)
							.getSectionDataList().get(chosen_section)
							.getDiffi();

					dfarray = dfString.split("[,]");
					Log.i("xiaojie_DF",
							"578返回的dfarray的长度=" + dfarray.length);
					Arrays.sort(dfarray);
					LianGongFangActivity.xiaojie_DFList = new ArrayList<String>();
					for (int f = 0; f < dfarray.length; f++) {
						Log.i("xiaojie_DF", "509返回的dfarray[f]=" + dfarray[f]);
						LianGongFangActivity.xiaojie_DFList.add(dfarray[f]);
					}
					for (int f = 1; f <= 5; f++) {
						if (!dfString.contains("" + f)) {
							btnDFList.get(f - 1)
									.setVisibility(RadioButton.GONE);
						} else {
							btnDFList.get(f - 1).setVisibility(
									RadioButton.VISIBLE);
						}
					}
					Log.i("xiaojie_DF", "之前点过节存的dif_lev:" + chosen_df);
					// chosen_df must be "1" to "5" here, since it is turned straight into a button
					// index.
					btnDFList.get(Integer.parseInt(chosen_df) - 1).setChecked(
							true);
					Const.LIANGONGFANG_SECTION_ID = charpterDataArrayList
							.get(chosen_charpter).getSectionDataList()
							.get(chosen_section).getValue();
				} else {
					// 点击科目之前没有存过节信息,得到的chosen_df是存的上次的难度
					if (!chosen_df.equals("")) {
						btnDFList.get(Integer.parseInt(chosen_df) - 1)
								.setChecked(true);
					} else {
						btnDFList.get(0).setChecked(true);
						chosen_df = "1";
					}
				}
				Const.LIANGONGFANG_CHARPTER_ID = charpterDataArrayList
						.get(chosen_charpter).getValue();
				Const.LIANGONGFANG_DF = chosen_df;
			}
			break;

		default:
			break;
		}
		// The progress dialog is closed after any response type, whether or not the data arrived.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	// 生成动态数组，并且转载数据
	private void showCharpter() {
		// Clears the old chapter views and the list before building, so a second response does not
		// add duplicates.
		llCharpter.removeAllViews();
		charpterLinearLayoutArrayList.clear();
		System.out.println("charpterDataArrayList的长度："
				+ charpterDataArrayList.size());
		// Const.whichCome gets the current subject code before the chapter views are created.
		Const.whichCome = chosen_subject;
		for (int i = 0; i < charpterDataArrayList.size(); i++) {
			Log.i("showCharpter>>>", "cdlist(i)="
					+ String.valueOf(charpterDataArrayList.get(i)));
			final CharpterLinearLayout charpterLinearLayout = new CharpterLinearLayout(
					this, charpterDataArrayList.get(i));
			// A final copy of the loop index, so each header listener saves its own chapter
			// position.
			final int position = i;
			charpterLinearLayout.getMllCharpterName().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							// TODO 隐藏开始挑战按钮
							mbtnStartChallenge.setVisibility(View.GONE);
							charpterLinearLayout.setOtherFalse();
							charpterLinearLayout.toggle();
							liangongfang_choose_editor.putInt("charpter", position);
							liangongfang_choose_editor.commit();
						}
					});

			charpterLinearLayoutArrayList.add(charpterLinearLayout);
			llCharpter.addView(charpterLinearLayout);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of back, with a repeat count of 0, goes to MainActivity; the event
		// is still passed on to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent(GuoZiJianToLianGongFangActivity.this,
					MainActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
