/*
 * Shows a student's record screen with four tabs: a total report with per-subject figures and a
 * list, a paged list in xlvUpGrade, a paged list in xlvZhenDuanReport, and a right/wrong
 * percentage view with a list. Tab and subject clicks build parameter maps and pass them to
 * getData with a numeric request code, and refresh then fills the views from results tagged with
 * codes 14, 18, 41, 82 and 271. The flags isUpGrade and isZhenDuanReport decide which XListView
 * onRefresh, onLoadMore, onLoad and onResume act on. choose_subject and the two page counters
 * carry the subject and page from a first load to later load-more calls.
 */
package com.my.student_for_androidphone.content.activity.DangAnGuan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.adapter.CuotiAdapter;
import com.my.student_for_androidphone.content.adapter.UpGradeAdapter;
import com.my.student_for_androidphone.content.adapter.ZhenDuanReportAdapter;
import com.my.student_for_androidphone.content.dto.Cuoti;
import com.my.student_for_androidphone.content.dto.SubjectReportData;
import com.my.student_for_androidphone.content.dto.TotalReportData;
import com.my.student_for_androidphone.content.dto.UpGradeDto;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.ScrollInScrollview;
import com.my.student_for_androidphone.content.util.TimeRender;
import com.my.student_for_androidphone.content.view.MyDialog;
import com.my.student_for_androidphone.content.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DangAnGuanActivity extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener {

	private RadioButton btnTotalReport, btnUpGrade, btnWrongNote,
			btnZhenDuanReport;

	private RadioButton btnTotalReportMath, btnTotalReportBiology;
	private RadioButton btnUpGradeMath, btnUpGradeBiology;
	private RadioButton btnZhenDuanMath, btnZhenDuanBiology;

	private LinearLayout mllTotalReport, mllUpGrade, mllZhenduanReport;
	private LinearLayout ll_percent;
	private RelativeLayout rl_btnWholeList;
	private LinearLayout top1, top2, top3;
	private Button btn_whole_list;
	private TextView tvX11, tvX12, tvX17, tvX19, tv_percentRight,
			tv_percentWrong, tv_cuotilv;
	private ProgressBar pct_ProgressBar, pct_ProgressBar2;
	private TextView tv_noReport, tv1_noReport;

	private UpGradeAdapter upGradeAdapter;
	private ZhenDuanReportAdapter zhenDuanReportAdapter;
	private CuotiAdapter cuotiAdapter;
	private XListView xlvUpGrade, xlvZhenDuanReport, xlvWrongNote;
	private ListView cuotilistview;
	private LinearLayout ll_cuotilv;

	/**
	 * Subject code of the total-report or percentage view, taken from the clicked subject button's
	 * tag or forced to "02"; btn_whole_list passes it on to CuotiWholeListActivity.
	 */
	private String course;
	private ArrayList<UpGradeDto> upGradeDtoArrayList;
	private ArrayList<Cuoti> cuotiArrayList, cuotitempList;
	private List<SubjectReportData> sdata;
	/**
	 * One-based page numbers: reset to 1 by each first load, raised by onLoadMore before its
	 * request, and lowered again in refresh when a page comes back null, so the next pull asks for
	 * the same page again.
	 */
	private int UpGradePage = 1;
	private int ZhenDuanReportPage = 1;
	/**
	 * Subject code sent as courseID for both paged lists; every tab switch resets it to "02", the
	 * code that the Math buttons map to.
	 */
	private String choose_subject = "02";
	/**
	 * Holds the last page received by either paged list; both case 14 and case 82 of refresh
	 * overwrite it.
	 */
	private ArrayList<UpGradeDto> tempList;
	private ArrayList<UpGradeDto> zhenDuanReportArrayList;
	private boolean isUpGrade = false;
	private boolean isZhenDuanReport = false;
	/**
	 * Tab last chosen among btnTotalReport (0), btnZhenDuanReport (1) and btnWrongNote (2); read
	 * by the dialog in inidialog to restore the checked tab.
	 */
	private int isWhich = 0;

	private SubjectReportData English, Math2, Physical, Chemistry, Biology,
			current;
	/**
	 * RadioButton of the last tab actually opened; it starts as btnTotalReport and is re-checked
	 * when the btnUpGrade tab is refused.
	 */
	private View lastview;

	private boolean is_wrong_note = false;// 是否是错题率

	private boolean click_wrong_note = true; // 是否可以点击错题率

	/**
	 * Number of refresh results since the last reset, count for xlvZhenDuanReport and count1 for
	 * xlvUpGrade. A reset to 0 comes before each first load, so a value of 1 marks the first page
	 * and lets refresh tell an empty list from an empty later page.
	 */
	private int count = 0;
	private int count1 = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_dang_an_guan2);
		initView();
		initData();
	}

	private void initView() {
		// Looks up every view once; the other methods use these fields without checking for null.
		setMimgTitle(R.drawable.title_danganguan);
		mllTotalReport = (LinearLayout) findViewById(R.id.llTotalReport);
		mllUpGrade = (LinearLayout) findViewById(R.id.llUpGrade);
		mllZhenduanReport = (LinearLayout) findViewById(R.id.llZhenDuanReport);
		top1 = (LinearLayout) findViewById(R.id.top1);
		top2 = (LinearLayout) findViewById(R.id.top2);
		top3 = (LinearLayout) findViewById(R.id.top3);
		ll_percent = (LinearLayout) findViewById(R.id.ll_percent);
		pct_ProgressBar = (ProgressBar) findViewById(R.id.percentProgressBar);
		pct_ProgressBar2 = (ProgressBar) findViewById(R.id.percentProgressBar2);
		btn_whole_list = (Button) findViewById(R.id.btn_whole_list);
		btnTotalReport = (RadioButton) findViewById(R.id.btnTotalReport);
		btnUpGrade = (RadioButton) findViewById(R.id.btnUpGrade);
		btnWrongNote = (RadioButton) findViewById(R.id.btnWrongNote);
		btnZhenDuanReport = (RadioButton) findViewById(R.id.btnZhenDuanReport);

		// Starts on btnTotalReport so that a refused btnUpGrade click before any other tab click
		// still has a button to re-check.
		lastview = btnTotalReport;
		tvX11 = (TextView) findViewById(R.id.tvX11);
		tvX12 = (TextView) findViewById(R.id.tvX12);
		tvX17 = (TextView) findViewById(R.id.tvX17);
		tvX19 = (TextView) findViewById(R.id.tvX19);
		tv_cuotilv = (TextView) findViewById(R.id.tv_cuotilv);
		tv_percentRight = (TextView) findViewById(R.id.tv_percentRight);
		tv_percentWrong = (TextView) findViewById(R.id.tv_percentWrong);
		rl_btnWholeList = (RelativeLayout) findViewById(R.id.rl_btnWholeList);
		tv_noReport = (TextView) findViewById(R.id.tv_noReport);
		tv1_noReport = (TextView) findViewById(R.id.tv1_noReport);

		// When xueduan is "2" the three Biology buttons are hidden. Otherwise their fields stay
		// null, which is harmless because the subject handlers only compare view ids.
		if (xueduan.equals("2")) {
			btnTotalReportBiology = (RadioButton) findViewById(R.id.btnTotalReportBiology);
			btnUpGradeBiology = (RadioButton) findViewById(R.id.btnUpGradeBiology);
			btnZhenDuanBiology = (RadioButton) findViewById(R.id.btnZhenDuanBiology);
			btnTotalReportBiology.setVisibility(View.GONE);
			btnUpGradeBiology.setVisibility(View.GONE);
			btnZhenDuanBiology.setVisibility(View.GONE);
		}
		btnTotalReportMath = (RadioButton) findViewById(R.id.btnTotalReportMath);
		btnUpGradeMath = (RadioButton) findViewById(R.id.btnUpGradeMath);
		btnZhenDuanMath = (RadioButton) findViewById(R.id.btnZhenDuanMath);

		xlvUpGrade = (XListView) findViewById(R.id.xlvUpGrade);
		xlvZhenDuanReport = (XListView) findViewById(R.id.xlvZhenDuan);
		xlvWrongNote = (XListView) findViewById(R.id.xlvWrongNote);
		cuotilistview = (ListView) findViewById(R.id.listCuoti);
	}

	private void initData() {
		// SendXingWei and getData come from BaseActivity; getData takes a parameter map and a
		// request code.
		SendXingWei(Const.XINGWEI_IN_DANGANGUAN, "", null);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("power", "3");
		getData(map, 52);

		// The lists are created here, after the views, and handed to the adapters below. refresh
		// later clears and refills upGradeDtoArrayList and zhenDuanReportArrayList in place and
		// then calls notifyDataSetChanged.
		tempList = new ArrayList<UpGradeDto>();
		upGradeDtoArrayList = new ArrayList<UpGradeDto>();
		zhenDuanReportArrayList = new ArrayList<UpGradeDto>();
		cuotiArrayList = new ArrayList<Cuoti>();
		cuotitempList = new ArrayList<Cuoti>();

		// 提分报告
		upGradeAdapter = new UpGradeAdapter(this, upGradeDtoArrayList);
		xlvUpGrade.setAdapter(upGradeAdapter);
		xlvUpGrade.setXListViewListener(this);
		// Loading more stays off until refresh sees a full page of 6 items.
		xlvUpGrade.setPullLoadEnable(false);

		// 诊断报告
		zhenDuanReportAdapter = new ZhenDuanReportAdapter(this,
				zhenDuanReportArrayList);
		xlvZhenDuanReport.setAdapter(zhenDuanReportAdapter);
		xlvZhenDuanReport.setXListViewListener(this);
		xlvZhenDuanReport.setPullLoadEnable(false);

		// 得到总的数据
		TotalReportLoad();
	}

	@Override
	public void onClick(View v) {
		// Each tab case resets the flags that the pull callbacks read and sets choose_subject back
		// to "02", so a later onRefresh or onLoadMore asks for the right list.
		int id = v.getId();
		switch (id) {
		case R.id.btnTotalReport:
			is_wrong_note = false;
			isWhich = 0;
			btnTotalReportMath.setChecked(true);
			isUpGrade = false;
			isZhenDuanReport = false;
			lastview = btnTotalReport;
			mllTotalReport.setVisibility(View.VISIBLE);
			// Clears the previous list so that no rows remain visible while request 18 and request
			// 41, issued by TotalReportLoad, are pending.
			cuotilistview.setAdapter(null);
			tv_cuotilv.setVisibility(View.GONE);
			showLayout(2);
			choose_subject = "02";
			TotalReportLoad();
			break;
		case R.id.btnZhenDuanReport:
			// Reset before the first load so that refresh case 82 counts this response as 1 and
			// may show tv_noReport.
			count = 0;
			btnZhenDuanMath.setChecked(true);
			isZhenDuanReport = true;
			isWhich = 1;
			isUpGrade = false;
			lastview = btnZhenDuanReport;
			mllTotalReport.setVisibility(View.GONE);
			mllZhenduanReport.setVisibility(View.VISIBLE);
			choose_subject = "02";
			mllUpGrade.setVisibility(View.GONE);

			ZhenDuanReportFirstLoad();
			break;
		case R.id.btnUpGrade:
			count1 = 0;
			try {
				btnUpGradeMath.setChecked(true);
				// For user type "12" the report is not loaded. Instead a notice dialog is shown,
				// and its confirm button re-checks the tab recorded in isWhich, whose list flags
				// are kept.
				if (Const.USER_TYPE.equals("12")) {
					((RadioButton) lastview).setChecked(true);
					btnUpGrade.setChecked(true);
					inidialog();
				} else {
					isUpGrade = true;
					isZhenDuanReport = false;
					mllTotalReport.setVisibility(View.GONE);
					mllZhenduanReport.setVisibility(View.GONE);
					mllUpGrade.setVisibility(View.VISIBLE);
					choose_subject = "02";
					UpGradeFirstLoad();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.btnWrongNote:
			isWhich = 2;
			isUpGrade = false;
			isZhenDuanReport = false;
			// With is_wrong_note set, the call to onTotalReportSubjectClick below takes its
			// percentage branch. It also stores the Math button's tag in course, which
			// btn_whole_list later sends on.
			is_wrong_note = true;
			click_wrong_note = true;
			lastview = btnWrongNote;
			btnTotalReportMath.setChecked(true);
			choose_subject = "02";
			// Shows a 0/0 label until a 271 result arrives; refresh leaves it unchanged when the
			// result is empty or its first item has num "0".
			tv_cuotilv.setText("错题率 " + 0 + "/" + 0);
			cuotilistview.setAdapter(null);
			onTotalReportSubjectClick(btnTotalReportMath);

			// Layout 1 hides top1 to top3 and the list and shows the label and the placeholder bar
			// pct_ProgressBar2 until data comes.
			showLayout(1);
			HashMap<String, String> map02 = new HashMap<String, String>();
			map02.put("userID", userID);
			map02.put("course", "02");
			getData(map02, 271);

			break;
		case R.id.btn_whole_list:
			Intent cuo_intent = new Intent(this, CuotiWholeListActivity.class);
			cuo_intent.putExtra("course", course);
			startActivity(cuo_intent);
			break;
		default:
			break;
		}
		Log.i("======", "count:" + count);
		Log.i("======", "count1:" + count1);
	}

	/**
	 * 表单-刷新
	 * 
	 * @param v
	 */
	public void onTotalReportSubjectClick(View v) {
		int id = v.getId();
		// The subject code comes from the view's tag, not its id, so the tags in the layout must
		// hold the codes used in the requests.
		course = v.getTag().toString();
		// current points to the SubjectReportData filled by refresh case 18. Before any case-18
		// result these fields are still null, and TotalReportSetText catches the resulting
		// exception.
		switch (id) {
		case R.id.btnTotalReportMath:
			current = Math2;
			break;
		case R.id.btnTotalReportPhysical:
			current = Physical;
			break;
		case R.id.btnTotalReportChemistry:
			current = Chemistry;
			break;
		case R.id.btnTotalReportBiology:
			current = Biology;
			break;
		case R.id.btnTotalReportEnglish:
			current = English;
			break;
		default:
			break;
		}

		HashMap<String, String> map = new HashMap<String, String>();
		// The percentage branch resets the view to layout 1 and requests code 271. The other
		// branch requests code 41 with type "3,4" and shows the figures for current at once,
		// without waiting for the list.
		if (is_wrong_note) {// 错题率
			cuotilistview.setAdapter(null);
			cuotilistview.setVisibility(View.GONE);
			tv_cuotilv.setText("错题率 0/0");
			showLayout(1);
			map.put("userID", userID);
			map.put("course", course);
			getData(map, 271);
			return;
		} else {// 掌握度
			cuotilistview.setAdapter(null);
			map.put("userID", userID);
			map.put("type", "3,4");
			map.put("course", course);
			getData(map, 41);
			// 显示掌握度界面的参数设置
			TotalReportSetText();
			return;
		}

	}

	/**
	 * 提分报告
	 * 
	 * @param v
	 */
	public void onUpGradeSubjectClick(View v) {
		// Maps the subject button to a courseID code, for example btnUpGradePhysical to "03", then
		// reloads the first page with the response counter reset.
		int id = v.getId();
		switch (id) {
		case R.id.btnUpGradeMath:
			choose_subject = "02";
			break;
		case R.id.btnUpGradePhysical:
			choose_subject = "03";
			break;
		case R.id.btnUpGradeChemistry:
			choose_subject = "04";
			break;
		case R.id.btnUpGradeBiology:
			choose_subject = "05";
			break;
		case R.id.btnUpGradeEnglish:
			choose_subject = "01";
			break;
		default:
			break;
		}
		count1 = 0;
		UpGradeFirstLoad();
	}

	/**
	 * 诊断报告
	 * 
	 * @param v
	 */
	public void onZhenDuanSubjectClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btnZhenDuanMath:
			choose_subject = "02";
			break;
		case R.id.btnZhenDuanPhysical:
			choose_subject = "03";
			break;
		case R.id.btnZhenDuanChemistry:
			choose_subject = "04";
			break;
		case R.id.btnZhenDuanBiology:
			choose_subject = "05";
			break;
		case R.id.btnZhenDuanEnglish:
			choose_subject = "01";
			break;
		default:
			break;
		}
		count = 0;
		ZhenDuanReportFirstLoad();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... param) {
		// param[0] is the request code given to getData and param[1] is its result, cast per case.
		// A code with no case here is ignored.
		int type = (Integer) param[0];
		Object r = param[1];
		switch (type) {
		case 14:
			// 提分报告
			tempList = (ArrayList<UpGradeDto>) r;

			// Example: the first response is empty, so count1 becomes 1 and tv1_noReport is shown.
			// An empty response to a later pull makes count1 2, which hides it again and shows a
			// toast instead.
			count1++;
			if (tempList != null) {
				if (xlvUpGrade.getVisibility() == View.GONE) {
					xlvUpGrade.setVisibility(View.VISIBLE);
				}
				if (tempList.size() == 0) {
					tv1_noReport.setVisibility(View.VISIBLE);
					if (count1 == 1) {
						tv1_noReport.setVisibility(View.VISIBLE);
					} else {
						tv1_noReport.setVisibility(View.GONE);
					}

				} else {
					tv1_noReport.setVisibility(View.GONE);
				}

				// Stops the pull header or footer of whichever list isUpGrade or isZhenDuanReport
				// marks active.
				onLoad();
				// Page 1 replaces the list while later pages are appended. For 14 items the pages
				// hold 6, 6 and 2: the first two enable load-more and the third disables it with a
				// toast.
				if (UpGradePage == 1) {
					upGradeDtoArrayList.clear();
				}

				upGradeDtoArrayList.addAll(tempList);
				if (tempList.size() == 6) {
					xlvUpGrade.setPullLoadEnable(true);
				} else if (tempList.size() > 0) {
					xlvUpGrade.setPullLoadEnable(false);
					showToast("消息已全部加载");
					xlvUpGrade.setOverScrollMode(View.OVER_SCROLL_NEVER);
				} else {
					xlvUpGrade.setPullLoadEnable(false);
					if (count1 > 1) {
						showToast("消息已全部加载");
					}
					xlvUpGrade.setOverScrollMode(View.OVER_SCROLL_NEVER);
				}
				upGradeAdapter.notifyDataSetChanged();

			} else {
				// A null result means the request for this page gave nothing, so the page is
				// stepped back and the next load-more asks for it again.
				UpGradePage--;
				onLoad();
				showToast("消息已全部加载");
			}
			dissmissProgressDialog();
			break;
		case 18:
			// 表单
			TotalReportData tdata = (TotalReportData) r;
			// Every subject starts as a fresh empty object, so a subject missing from the server
			// list gives blank figures instead of null.
			sdata = new ArrayList<SubjectReportData>();
			current = new SubjectReportData();
			Math2 = new SubjectReportData();
			English = new SubjectReportData();
			Physical = new SubjectReportData();
			Chemistry = new SubjectReportData();
			Biology = new SubjectReportData();
			TextView tvX1 = (TextView) findViewById(R.id.tvX1);
			TextView tvX2 = (TextView) findViewById(R.id.tvX2);
			TextView tvX3 = (TextView) findViewById(R.id.tvX3);
			TextView tvX4 = (TextView) findViewById(R.id.tvX4);
			TextView tvX5 = (TextView) findViewById(R.id.tvX5);
			TextView tvX10 = (TextView) findViewById(R.id.tvX10);
			if (tdata != null) {
				tvX1.setText(tdata.getUpGradeCount() + "套");
				tvX2.setText(tdata.getTotalZhenduanCount() + "个");
				tvX3.setText(tdata.getFindQuestionCount() + "个");
				tvX4.setText(tdata.getSuccessZhiliaoCount() + "个");
				tvX5.setText(tdata.getZhinengTishengCount() + "个");
				// tvX10 is shown only when getWaitZhenduan is not "0".
				if (tdata.getWaitZhenduan().equals("0")) {
					tvX10.setVisibility(View.GONE);
				} else {
					tvX10.setVisibility(View.VISIBLE);
					tvX10.setText("尚有" + tdata.getWaitZhenduan() + "个知识点待提升，请加油！！");
				}

				sdata = tdata.getSubjectReportDataList();
				// Matches each entry by its subject code, "02" to Math2, "01" to English, "03" to
				// Physical, "04" to Chemistry and "05" to Biology; unknown codes are skipped and a
				// repeated code keeps the last entry.
				for (int i = 0; i < sdata.size(); i++) {
					String name = sdata.get(i).getName();
					if (name.equals("02")) {
						Math2 = sdata.get(i);
					} else if (name.equals("01")) {
						English = sdata.get(i);
					} else if (name.equals("03")) {
						Physical = sdata.get(i);
					} else if (name.equals("04")) {
						Chemistry = sdata.get(i);
					} else if (name.equals("05")) {
						Biology = sdata.get(i);
					}
				}
				// The view opens on Math, which matches the btnTotalReportMath button checked by
				// the btnTotalReport tab.
				current = Math2;
				TotalReportSetText();
			} else {
				// A null report counts as a network failure; the figures from an earlier load stay
				// on screen.
				showToast(getResources().getString(R.string.NoInternet));
			}

			break;
		case 41:
			cuotiArrayList = (ArrayList<Cuoti>) r;
			// A new adapter is built for each result. The height set next comes from
			// ScrollInScrollview.setListViewHeightBasedOnChildren, computed after the adapter is
			// set, so it covers the new rows.
			cuotiAdapter = new CuotiAdapter(this, cuotiArrayList);
			cuotilistview.setAdapter(cuotiAdapter);
			ViewGroup.LayoutParams params = cuotilistview.getLayoutParams();
			params.height = ScrollInScrollview.setListViewHeightBasedOnChildren(cuotilistview);
			cuotilistview.setLayoutParams(params);
			cuotilistview.setVisibility(View.VISIBLE);
			dissmissProgressDialog();
			break;
		case 82:
			// 诊断报告
			tempList = (ArrayList<UpGradeDto>) r;
			// Same paging and first-empty logic as case 14, with count, tv_noReport and
			// ZhenDuanReportPage.
			count++;
			Log.i("======", "count:" + count);
			if (tempList != null) {
				if (xlvZhenDuanReport.getVisibility() == View.GONE) {
					xlvZhenDuanReport.setVisibility(View.VISIBLE);
				}
				if (tempList.size() == 0) {
					if (count == 1) {
						tv_noReport.setVisibility(View.VISIBLE);
					} else {
						tv_noReport.setVisibility(View.GONE);
					}

				} else {
					tv_noReport.setVisibility(View.GONE);
				}
				onLoad();
				if (ZhenDuanReportPage == 1) {
					zhenDuanReportArrayList.clear();
				}
				zhenDuanReportArrayList.addAll(tempList);
				if (tempList.size() == 6) {
					xlvZhenDuanReport.setPullLoadEnable(true);
				} else if (tempList.size() > 0) {
					xlvZhenDuanReport.setPullLoadEnable(false);
					showToast("消息已全部加载");
					xlvZhenDuanReport.setOverScrollMode(View.OVER_SCROLL_NEVER);
				} else {
					if (count > 1) {
						showToast("消息已全部加载");
					}
					xlvZhenDuanReport.setPullLoadEnable(false);
					xlvZhenDuanReport.setOverScrollMode(View.OVER_SCROLL_NEVER);
				}
				zhenDuanReportAdapter.notifyDataSetChanged();

			} else {
				ZhenDuanReportPage--;
				onLoad();
				showToast("消息已全部加载");
			}
			dissmissProgressDialog();
			break;
		case 271:
			// 错题率
			cuotiArrayList = (ArrayList<Cuoti>) r;
			// The figures come from the first item only. When the list is empty or that item's num
			// is "0", only the progress dialog is dismissed, so layout 1 with its 0/0 label stays.
			if (cuotiArrayList != null && cuotiArrayList.size() > 0
					&& !"0".equals(cuotiArrayList.get(0).getNum())) {
				String rightPct = cuotiArrayList.get(0).getRight_percent();
				String wrrongPct = cuotiArrayList.get(0).getWrong_percent();
				String str_pct = rightPct;
				// Keeps the integer part of the right percentage: "85.5%" is cut at the dot to
				// "85" and "100%" at the percent sign to "100"; the result sets the progress bar.
				if (str_pct.indexOf(".") != -1) {
					str_pct = rightPct.substring(0, rightPct.lastIndexOf("."));
				} else {
					str_pct = rightPct.substring(0, rightPct.lastIndexOf("%"));
				}
				int progress = Integer.parseInt(str_pct);
				tv_cuotilv.setText("错题率 " + cuotiArrayList.get(0).getCuonum()
						+ "/" + cuotiArrayList.get(0).getNum());
				tv_percentRight.setText(rightPct);
				tv_percentWrong.setText(wrrongPct);
				pct_ProgressBar.setProgress(progress);
				cuotiAdapter = new CuotiAdapter(this, cuotiArrayList);
				cuotilistview.setAdapter(cuotiAdapter);
				ViewGroup.LayoutParams params1 = cuotilistview.getLayoutParams();
				params1.height = ScrollInScrollview.setListViewHeightBasedOnChildren(cuotilistview);
				cuotilistview.setLayoutParams(params1);
				cuotiAdapter.setData(cuotiArrayList);
				cuotiAdapter.notifyDataSetChanged();
				rl_btnWholeList.setVisibility(View.VISIBLE);
				// At 100% on one side the other label is hidden, so only one of the two percentage
				// labels shows on a full bar.
				if ("100%".equals(rightPct)) {
					tv_percentRight.setVisibility(View.VISIBLE);
					tv_percentWrong.setVisibility(View.GONE);
				} else if ("100%".equals(wrrongPct)) {
					tv_percentWrong.setVisibility(View.VISIBLE);
					tv_percentRight.setVisibility(View.GONE);
				} else {
					tv_percentRight.setVisibility(View.VISIBLE);
					tv_percentWrong.setVisibility(View.VISIBLE);
				}
				// The real bar replaces the placeholder bar shown by layout 1.
				pct_ProgressBar2.setVisibility(View.GONE);
				pct_ProgressBar.setVisibility(View.VISIBLE);
				tv_cuotilv.setVisibility(View.VISIBLE);
				cuotilistview.setVisibility(View.VISIBLE);
				cuotilistview.setVisibility(View.VISIBLE);
			}
			dissmissProgressDialog();
			break;
		}
	}

	@Override
	public void onRefresh() {
		// A pull-down always reloads page 1 of the active list; on other tabs it does nothing.
		if (isUpGrade) {
			UpGradeFirstLoad();
		} else if (isZhenDuanReport) {
			ZhenDuanReportFirstLoad();
		}
	}

	/**
	 * 获得表单数据
	 */
	private void TotalReportLoad() {
		// Besides the two requests, this resets UpGradePage and fixes course at "02", so
		// btn_whole_list opens the Math list until another subject is chosen.
		UpGradePage = 1;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		getData(map, 18);

		HashMap<String, String> map0211 = new HashMap<String, String>();
		map0211.put("userID", userID);
		map0211.put("type", "3,4");
		map0211.put("course", "02");
		course = "02";
		getData(map0211, 41); // 这里是两次请求，不要忘记了！！
	}

	/**
	 * 表单报告设置文本
	 */
	private void TotalReportSetText() {

		// Any exception from the current figures, including a null current before the first
		// case-18 result, is printed and the remaining labels are not set.
		try {
			tvX11.setText(current.getTotalZhenduanCount());
			tvX12.setText(current.getTotalZhiliaoCount());
			tvX17.setText(current.getTotalAnswerCount());
			tvX19.setText(current.getRightRate());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获得提分报告第一页数据
	 */
	public void UpGradeFirstLoad() {
		UpGradePage = 1;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("courseID", choose_subject);
		map.put("page", "" + UpGradePage);
		getData(map, 14);
	}

	/**
	 * 获得诊断报告第一页数据
	 */
	public void ZhenDuanReportFirstLoad() {
		ZhenDuanReportPage = 1;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("courseID", choose_subject);
		map.put("page", "" + ZhenDuanReportPage);
		getData(map, 82);
	}

	@Override
	public void onLoadMore() {
		// The page is raised before the request; if the result is null, refresh lowers it again.
		if (isUpGrade) {
			// 提分报告
			UpGradePage++;
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userID", userID);
			map.put("courseID", choose_subject);
			map.put("page", "" + UpGradePage);
			getData(map, 14);
		} else if (isZhenDuanReport) {
			// 诊断报告
			ZhenDuanReportPage++;

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userID", userID);
			map.put("courseID", choose_subject);
			map.put("page", "" + ZhenDuanReportPage);
			getData(map, 82);
		}
	}

	private void onLoad() {
		if (isUpGrade) {
			// 提分报告
			xlvUpGrade.stopRefresh();
			xlvUpGrade.stopLoadMore();
			// Shows the current time as the last-refresh time, using TimeRender.getDate() without
			// its first 11 characters.
			xlvUpGrade.setRefreshTime(TimeRender.getDate().substring(11));

		} else if (isZhenDuanReport) {
			// 诊断报告
			xlvZhenDuanReport.stopRefresh();
			xlvZhenDuanReport.stopLoadMore();
			xlvZhenDuanReport.setRefreshTime(TimeRender.getDate().substring(11));
		}
	}

	/**
	 * The dialog cannot be cancelled and has only a confirm button, so confirming is the one way
	 * to close it.
	 */
	public void inidialog() {
		MyDialog messageDialog = new MyDialog(this);
		messageDialog.setTitle(getResources().getString(R.string.notice));
		messageDialog.setMessage(getResources().getString(
				R.string.areyousurebecomeregister));
		messageDialog.setMessageSize(18.0f);
		messageDialog.setCancelable(false);
		messageDialog.setPositiveButton(getResources().getString(
				R.string.comfirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				// Re-checks the tab that isWhich names and unchecks the three others, btnUpGrade
				// among them; the flags of that tab were left unchanged by the refused click.
				switch (isWhich) {
				case 0:// 表单
					btnTotalReport.setChecked(true);
					btnZhenDuanReport.setChecked(false);
					btnUpGrade.setChecked(false);
					btnWrongNote.setChecked(false);
					break;
				case 1:// 诊断
					btnZhenDuanReport.setChecked(true);
					btnTotalReport.setChecked(false);
					btnUpGrade.setChecked(false);
					btnWrongNote.setChecked(false);
					break;
				case 2:// 错题
					btnWrongNote.setChecked(true);
					btnZhenDuanReport.setChecked(false);
					btnTotalReport.setChecked(false);
					btnUpGrade.setChecked(false);
					break;
				}

			}
		});
		messageDialog.setNegativeButtonGone();
		messageDialog.show();
	}

	@Override
	public void onResume() {
		// On return to the screen, both counters restart, and page 1 of the open list is reloaded
		// so it shows current data and its empty notice can appear again. On the first resume
		// after onCreate neither flag is set yet and nothing is requested.
		count = 0;
		count1 = 0;
		if (isUpGrade) {
			UpGradeFirstLoad();
		} else if (isZhenDuanReport) {
			ZhenDuanReportFirstLoad();
		}
		super.onResume();
	}

	private void showLayout(int num) {
		// Resets the total-report area to its bare state before a layout number adds parts back: 1
		// shows the percentage label and placeholder bar with top1 to top3 hidden, 2 shows top1 to
		// top3, and any other number adds nothing.
		mllTotalReport.setVisibility(View.VISIBLE);
		mllZhenduanReport.setVisibility(View.GONE);
		mllUpGrade.setVisibility(View.GONE);
		pct_ProgressBar.setVisibility(View.GONE);
		pct_ProgressBar2.setVisibility(View.GONE);
		tv_percentRight.setVisibility(View.GONE);
		tv_percentWrong.setVisibility(View.GONE);
		rl_btnWholeList.setVisibility(View.GONE);
		cuotilistview.setVisibility(View.GONE);
		switch (num) {
		case 1:
			tv_cuotilv.setVisibility(View.VISIBLE);
			pct_ProgressBar2.setVisibility(View.VISIBLE);
			top1.setVisibility(View.GONE);
			top2.setVisibility(View.GONE);
			top3.setVisibility(View.GONE);
			break;
		case 2:
			top1.setVisibility(View.VISIBLE);
			top2.setVisibility(View.VISIBLE);
			top3.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	private void dissmissProgressDialog() {
		// Dismisses only a dialog that exists and is showing, so it may be called after each
		// response even when no dialog was opened.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

}
