/*
 * Shows the student's task list for one subject at a time, paged from the server through getData
 * with request code 53. The subject buttons store the chosen course number and book id in Const
 * and in the "renwuta_choose" preferences, then reload page 1. onResume also reloads page 1 on
 * every return to the screen. refresh() clears the list on page 1 or appends to it on later pages,
 * and turns pull-to-load on or off from the page size. Tapping a task routes to a report page, a
 * video preview or a knowledge-point screen, depending on its finish state, type and subject.
 */
package com.my.student_for_androidphone.content.activity.RenWuTa;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.ZhenduanReportEnglishActivity;
import com.my.student_for_androidphone.content.adapter.RenWuTaAdapter;
import com.my.student_for_androidphone.content.dto.RenWuItemData;
import com.my.student_for_androidphone.content.dto.RenWuListData;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.TimeRender;
import com.my.student_for_androidphone.content.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;

public class RenWuTaActivity extends BaseActivity implements
		XListView.IXListViewListener {
	private RadioButton mbtnLastRWT, mbtnMathRWT, mbtnPhysicalRWT,
			mbtnBiologyRWT, mbtnEnglishRWT, mbtnChemistryRWT;
	/**
	 * chosen_subject is the course_no sent with every list request. The empty string stands for
	 * the "last" button, and the other buttons use "01" to "05".
	 */
	private String chosen_subject;
	private int chosen_source = 0;
	private int num;
	private int finishNum;
	private TextView tv_RenWu_Publish,tvTotalCount,tvCompleteCount;
	private XListView xlvRenWuTa;
	private RenWuTaAdapter renWuTaAdapter;
	private RenWuListData renWuListData;
	private ArrayList<RenWuItemData> tempList;
	private ArrayList<RenWuItemData> renWuItemDataArrayList;
	private SharedPreferences renwuta_choose;
	private SharedPreferences.Editor renwuta_choose_editor;
	private String xueduan;
	private LinearLayout llRenWuList, llRenWuCharpter;
	private String idStr;
	private String didStr;
	private Boolean isRefreshData;
	/**
	 * currentPage is the page most recently requested. onLoadMore raises it before sending, and
	 * refresh() lowers it again when a page comes back without a list.
	 */
	private int currentPage = 1 ,currentPosition = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_ren_wu_ta);
		initView();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Because this runs after onCreate as well, the first list request is sent here and not
		// from initData. Each return from a task screen refetches page 1.
		FirstLoad();
	}
	private void initView() {
		setMimgTitle(R.drawable.title_renwuta);
		mbtnLastRWT = (RadioButton) findViewById(R.id.btnLastRWT);
		mbtnMathRWT = (RadioButton) findViewById(R.id.btnMathRWT);
		mbtnPhysicalRWT = (RadioButton) findViewById(R.id.btnPhysicalRWT);
		mbtnBiologyRWT = (RadioButton) findViewById(R.id.btnBiologyRWT);
		mbtnEnglishRWT = (RadioButton) findViewById(R.id.btnEnglishRWT);
		mbtnChemistryRWT = (RadioButton) findViewById(R.id.btnChemistryRWT);
		xueduan = mSharedPreferences.getString("xueduan", "");
		renwuta_choose = getSharedPreferences("renwuta_choose", 0);
		renwuta_choose_editor = renwuta_choose.edit();
		tv_RenWu_Publish = (TextView) findViewById(R.id.tvNoPushNote);
		tvTotalCount = (TextView) findViewById(R.id.tvTotalCount);
		tvCompleteCount = (TextView) findViewById(R.id.tvCompleteCount);
		xlvRenWuTa = (XListView) findViewById(R.id.xlvReTuTa);
		isRefreshData = true;
		
	}

	private void initData() {
		// The biology button is hidden only when the stored stage is "2".
		if (xueduan.equals("2")) {
			mbtnBiologyRWT.setVisibility(View.GONE);
		} else {
			mbtnBiologyRWT.setVisibility(View.VISIBLE);
		}

		renWuListData = new RenWuListData();
		renWuItemDataArrayList = new ArrayList<RenWuItemData>();
		tempList = new ArrayList<RenWuItemData>();
		renWuTaAdapter = new RenWuTaAdapter(this,
				renWuItemDataArrayList, xlvRenWuTa);
		xlvRenWuTa.setAdapter(renWuTaAdapter);
		xlvRenWuTa.setXListViewListener(this);
		xlvRenWuTa.setPullLoadEnable(false);
		xlvRenWuTa.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
				// position 0 is the list header
				if (position != 0) {
					// List positions are shifted by one for the header, so position 1 maps to
					// index 0 of renWuItemDataArrayList.
					if (renWuItemDataArrayList.get(position - 1).getIsfinish()
							.equals("2")) {
						showToast(getResources().getString(R.string.outdate));
					} else {
						if (renWuItemDataArrayList.get(position - 1)
								.getZhenduantype().equals("1")) {
							// Const.ZHENDUANTYPE is set only for zhenduantype "1" or "2". Any
							// other value leaves the previous global value in place.
							Const.ZHENDUANTYPE = 1;
						} else if (renWuItemDataArrayList.get(position - 1)
								.getZhenduantype().equals("2")) {
							Const.ZHENDUANTYPE = 2;
						}
						RenWuItemData rwData = renWuItemDataArrayList
								.get(position - 1);
						currentPosition = position - 1;
						Bundle bundle = new Bundle();
						bundle.putBoolean("RenWuTaActivity", true);
						bundle.putString("id", rwData.getId());
						idStr = rwData.getId();
						bundle.putString("schoolrenwu_id",
								rwData.getSchoolrenwu_id());
						bundle.putString("zhenduantype",
								rwData.getZhenduantype());
						bundle.putString("course_no", rwData.getCourse_no());
						bundle.putString("did", rwData.getDid());
						didStr = rwData.getDid();
						bundle.putString("book_id", rwData.getBook_id());
						bundle.putString("zhang_id", rwData.getZhang_id());
						bundle.putString("jie_id", rwData.getJie_id());
						bundle.putString("kids", rwData.getKids());
						bundle.putString("jiaocai_type",
								rwData.getJiaocai_type());
						bundle.putString("catalogid", rwData.getCatalogid());
						bundle.putString("qids", rwData.getQids());
						bundle.putString("url", rwData.getUrl());
						bundle.putString("biaoti", rwData.getBiaoti());
						bundle.putString("isfinish", rwData.getIsfinish());
						bundle.putString("renwutype", rwData.getRenwutype());
						// The bundle carries every task field to whichever screen opens next, and
						// is added to the intent after the individual extras.
						bundle.putString("videos", rwData.getVideos()	.toString());
						
						if (rwData.getRenwutype() != null
								&& !rwData.getRenwutype().equals("")) {
							if (rwData.getRenwutype().equals("1")) {
								bundle.putString("yuxi", "预习");
							} else if (rwData.getRenwutype().equals("2")) {
								bundle.putString("yuxi", "复习");
							} else if (rwData.getRenwutype().equals("3")) {
								bundle.putString("yuxi", "诊断");
							}
						}
						String type = rwData.getRenwutype();
						Intent intent;
						// A finished task ("1") opens the report screen. English tasks, detected
						// by the selected subject or the task's own course_no "01", get the URL
						// unchanged. Other subjects get "JS" inserted before ".html", so
						// "r/report.html" becomes "r/reportJS.html".
						if (rwData.getIsfinish().equals("1")) {
							intent = new Intent(RenWuTaActivity.this,ZhenduanReportEnglishActivity.class);
							intent.putExtra("id", idStr);
							if ("01".equals(chosen_subject) || rwData.getCourse_no().equals("01")) {
								intent.putExtra("did", "200++");
								intent.putExtra("html", rwData.getUrl());
							} else {
								intent.putExtra("did", "200++");
								// non-English reports use the "JS" variant of the page
								String htmlJS = rwData.getUrl();
								int index = htmlJS.indexOf(".html");
								StringBuffer sb = new StringBuffer(htmlJS);
								sb.insert(index, "JS");
								htmlJS = sb.toString();
								intent.putExtra("html", htmlJS);
							}
						}else{
							// An unfinished type "1" task with a non-empty videos value opens the
							// preview screen. That branch starts its own intent and returns, so
							// the shared startActivity below is skipped.
							if (rwData.getRenwutype().equals("1") && rwData.getVideos().length() != 0) {
								Intent intent1 = new Intent(	RenWuTaActivity.this,RenWuTaYuXiActivity.class);
								intent1.putExtra("did", didStr);
								intent1.putExtra("id", idStr);
								intent1.putExtra("renwuType", type);
								intent1.putExtras(bundle);
								startActivity(intent1);
								return;
							} else {
								// Other unfinished tasks open the English knowledge-point screen
								// for English, and the general one for any other subject.
								if ("01".equals(chosen_subject)||rwData.getCourse_no().equals("01")) {
									intent = new Intent(RenWuTaActivity.this,RenWuTaZhishidianENActivity.class);
									intent.putExtra("did", "200++");
									intent.putExtra("id", idStr);
									intent.putExtra("renwuType", type);
								} else {
									intent = new Intent(RenWuTaActivity.this,RenWuTaZhishidianActivity.class);
									intent.putExtra("did", didStr);
									intent.putExtra("id", idStr);
									intent.putExtra("renwuType", type);
								}
							}
							intent.putExtras(bundle);
						}
						startActivity(intent);
					}
				}
			}
		});
		
		// The stored source is read once here. Later on it is only written back, never changed by
		// this screen.
		chosen_source = renwuta_choose.getInt("source", 0);
		// The "last" button starts checked with an empty subject, and its book id goes to Const
		// before any list request.
		mbtnLastRWT.setChecked(true);
		chosen_subject = "";
		Const.RENWUTA_SUBJECT = chosen_subject;
		Const.CURRENT_SOURCE = chosen_source;
		Const.RENWUTA_BOOKID = Const.LastSubbook.getBookID();
		renwuta_choose_editor.putString("subject", chosen_subject);
		renwuta_choose_editor.commit();
	}

	/**
	 * Every case sets the subject code and the matching book id. An unrecognised view id leaves
	 * the previous subject in place but still resets the page and reloads.
	 */
	public void onSubjectClick(View v) {
			int id = v.getId();
			switch (id) {

			case R.id.btnLastRWT:
				chosen_subject = "";
				Const.RENWUTA_BOOKID = Const.LastSubbook.getBookID();
				break;

			case R.id.btnMathRWT:
				chosen_subject = "02";
				Const.RENWUTA_BOOKID = Const.Mathbook.getBookID();
				break;

			case R.id.btnPhysicalRWT:
				chosen_subject = "03";
				Const.RENWUTA_BOOKID = Const.Physicalbook.getBookID();
				break;

			case R.id.btnChemistryRWT:
				chosen_subject = "04";
				Const.RENWUTA_BOOKID = Const.Chemistrybook.getBookID();
				break;

			case R.id.btnBiologyRWT:
				chosen_subject = "05";
				Const.RENWUTA_BOOKID = Const.Biologybook.getBookID();
				break;

			case R.id.btnEnglishRWT:
				chosen_subject = "01";
				Const.RENWUTA_BOOKID = Const.Englishbook.getBookID();
				break;
			}
			currentPage = 1;
			Const.RENWUTA_SUBJECT = chosen_subject;
			Const.CURRENT_SOURCE = chosen_source;
			renwuta_choose_editor.putString("subject", chosen_subject);
			renwuta_choose_editor.putInt("source", chosen_source);
			renwuta_choose_editor.commit();
			FirstLoad();
	}
	/**
	 * Always requests page 1 with the current subject, and the same id is sent under both userID
	 * and student_id.
	 */
	private void FirstLoad(){
		currentPage = 1;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("course_no", chosen_subject);
		map.put("userID", userID);
		map.put("page", currentPage + "");
		map.put("student_id", userID);
		getData(map, 53);
	
	}
	/**
	 * Sends a request for the given page string but leaves currentPage as it is, so refresh() will
	 * treat the reply according to whatever page was last recorded.
	 */
	private void requestData(String page) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("course_no", chosen_subject);
		map.put("userID", userID);
		map.put("page", page);
		map.put("student_id", userID);
		getData(map, 53);
	}

	@Override
	public void refresh(Object... param) {
		int type = (Integer) param[0];
		Object obj = param[1];
		switch (type) {
		case 53:
			// The total and completed counts are shown from every reply, including one whose task
			// list is null.
			renWuListData = (RenWuListData) obj;
			tempList = renWuListData.getRenwuList();
			tvTotalCount.setText("总任务数："+renWuListData.getNum());
			tvCompleteCount.setText("已完成任务数："+renWuListData.getFinishNum());
			if (tempList != null) {
				if (xlvRenWuTa.getVisibility() == View.GONE) {
					xlvRenWuTa.setVisibility(View.VISIBLE);
				}
			
			// Stops the header and footer spinners before the list is rebuilt.
			onLoad();
			
			// Page 1 replaces the list, and later pages append to it. For example, 7 items on page
			// 1 plus 3 on page 2 leaves 10 rows.
			if (currentPage == 1) {
				renWuItemDataArrayList.clear();
			}
			renWuItemDataArrayList.addAll(tempList);
			if (renWuItemDataArrayList.size() == 0) {
				tv_RenWu_Publish.setVisibility(View.VISIBLE);
				xlvRenWuTa.setVisibility(View.GONE);
			} else {
				tv_RenWu_Publish.setVisibility(View.GONE);
				xlvRenWuTa.setVisibility(View.VISIBLE);
			}
			// a full page holds 7 items; fewer means nothing more to load
			if (tempList.size() == 7) {
				xlvRenWuTa.setPullLoadEnable(true);
			}else if(tempList.size() > 0){
				xlvRenWuTa.setPullLoadEnable(false);
				showToast("任务已加载完毕");
				xlvRenWuTa.setOverScrollMode(View.OVER_SCROLL_NEVER);
			} else {
				xlvRenWuTa.setPullLoadEnable(false);
				showToast("没有更多信息了");
				xlvRenWuTa.setOverScrollMode(View.OVER_SCROLL_NEVER);
			}
			renWuTaAdapter.notifyDataSetChanged();
			}else{
				// A reply without a list rolls back the page increment from onLoadMore, so the
				// next load-more asks for the same page again.
				currentPage --;
				onLoad();
				showToast("任务已加载完毕");
				
			}
			break;
		}

		// The progress dialog is dismissed for any request type, even when the switch did nothing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	@Override
	public void onRefresh() {
		FirstLoad();
	}

	@Override
	public void onLoadMore() {
			// Advances the page before sending, and refresh() appends the result because
			// currentPage is no longer 1.
			currentPage++;
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("course_no", chosen_subject);
			map.put("userID", userID);
			map.put("page", currentPage + "");
			map.put("student_id", userID);
			getData(map, 53);
		
	}
	
	private void onLoad(){
		xlvRenWuTa.stopRefresh();
		xlvRenWuTa.stopLoadMore();
		// The refresh label shows TimeRender.getDate() with its first 11 characters dropped.
		xlvRenWuTa.setRefreshTime(TimeRender.getDate().substring(11));
	}

}
