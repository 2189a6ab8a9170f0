/*
 * Shows a task's preview screen from the launching intent's extras: title and preview text, plus a
 * list of videos parsed from a JSON string. The videos are paged into a pull-to-load list five at
 * a time. Tapping a video opens the video player, with a confirmation dialog when not on Wi-Fi.
 * The start-test button goes to a report screen or a knowledge-point screen, chosen by the
 * "isfinish" flag and the subject. initView must run before initData, because initData writes into
 * the views and geneItems touches xListView.
 */
package com.my.student_for_androidphone.content.activity.RenWuTa;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.ZhenduanReportEnglishActivity;
import com.my.student_for_androidphone.content.adapter.RenWuTaYuXiVideoAdapter;
import com.my.student_for_androidphone.content.dto.VideosYuXi;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.view.MyDialog;
import com.my.student_for_androidphone.content.view.XListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RenWuTaYuXiActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {
	private Bundle renwuta_bundle;
	private Button button_test;
	private TextView textView_test, textView_yuxi, textView_biaoti;
	private String didStr, idStr;
	
	private XListView xListView;
	/**
	 * Backing list shared with the adapter; geneItems appends to it, and the adapter only shows
	 * the additions after notifyDataSetChanged or a new adapter.
	 */
	private ArrayList<VideosYuXi> tempvideoListData = new ArrayList<VideosYuXi>();
	private RenWuTaYuXiVideoAdapter listAdapter;
	private Handler mHandler;
	/**
	 * Cursor into videoListData: index of the next entry to copy into tempvideoListData; onRefresh
	 * resets it to 0.
	 */
	private int start = 0;
	
	private String zsdName;
	private String cc_id;
	/**
	 * All parsed videos; stays null when the "videos" extra is missing or empty.
	 */
	private ArrayList<VideosYuXi> videoListData; // 单元数据
	private SharedPreferences renwuta_choose;
	private SharedPreferences.Editor renwuta_choose_editor;
	private String renwuType; // 试卷类型
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_ren_wu_ta_yu_xi);
		initView();
		initData();
	}
	
	private void initView() {
		setMimgTitle(R.drawable.title_renwuta);
		button_test = (Button) findViewById(R.id.bt_start_test);
		button_test.setOnClickListener(this);
		textView_test = (TextView) findViewById(R.id.tv_start_test);
		textView_test.setOnClickListener(this);
		textView_yuxi = (TextView) findViewById(R.id.tv_yuxi);

		textView_biaoti = (TextView) findViewById(R.id.tv_biaoti);

		/** listview列表 */
		xListView = (XListView) findViewById(R.id.xlvReTuTaYuXi);
		listAdapter = new RenWuTaYuXiVideoAdapter(mContext, tempvideoListData);
		xListView.setAdapter(listAdapter);
		xListView.setXListViewListener(this);
		xListView.setPullLoadEnable(true);
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the list header, so position-1 indexes videoListData, whose
				// leading entries tempvideoListData holds in the same order.
				if (position != 0) {
					cc_id = videoListData.get(position-1).getCc_id();
					zsdName = videoListData.get(position-1).getName();
					
					// 判断是否处于可播放状态
					if (!NetUtil.isWIFI(RenWuTaYuXiActivity.this)) {
						showDialog(getResources().getString(R.string.wifitip));
						return;
					}
					Intent intent = new Intent(RenWuTaYuXiActivity.this,
							RenWuTaYuXiVideoActivity.class);
					intent.putExtra("cc_id", cc_id);
					
					intent.putExtra("zsdName", zsdName);
					startActivity(intent);
				}
			}
		});
		mHandler = new Handler();
	}
	/**
	 * The negative button is hidden, so confirm is the only way out of this non-cancelable dialog;
	 * it opens the player and finishes this activity. Any exception while building the dialog is
	 * printed and swallowed.
	 */
	private void showDialog(String messeage)
	{   
		try {
			final MyDialog alertDialog=new MyDialog(this);
			alertDialog.setTitle(getResources().getString(R.string.notice));
			alertDialog.setMessageSize(18);
			alertDialog.setCancelable(false);
			alertDialog.setNegativeButtonGone();
			alertDialog.setMessage(messeage);
			alertDialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (alertDialog!=null&&alertDialog.isShowing()) {
						alertDialog.dismiss();
					}
				}
			});
			alertDialog.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 新页面接收数据
					Intent intent = new Intent(RenWuTaYuXiActivity.this,
							RenWuTaYuXiVideoActivity.class);
					intent.putExtra("cc_id", cc_id);
					intent.putExtra("zsdName", zsdName);
					startActivity(intent);
					finish();
				}
			});
			alertDialog.show();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	private void initData() {
		renwuta_choose = getSharedPreferences("renwuta_choose",
				Activity.MODE_PRIVATE);
		renwuta_choose_editor = renwuta_choose.edit();

		renwuta_bundle = new Bundle();
		renwuta_bundle = this.getIntent().getExtras();
		String videos = renwuta_bundle.getString("videos");
		String biaoti = renwuta_bundle.getString("biaoti");
		String yuxi = renwuta_bundle.getString("yuxi");
		didStr = renwuta_bundle.getString("did");
		idStr = renwuta_bundle.getString("id");
		renwuType = renwuta_bundle.getString("renwuType");
		textView_yuxi.setText(yuxi);
		textView_biaoti.setText(biaoti);

		if (videos != null && !(videos.equals(""))) {

			if (videoListData != null) {
				videoListData.clear();
			}
			videoListData = new ArrayList<VideosYuXi>();

			// Each array element needs string keys name, url and cc_id; a missing key throws and
			// skips geneItems, so nothing is shown.
			try {
				JSONArray videosJsonArray = new JSONArray(videos);

				for (int i = 0; i < videosJsonArray.length(); i++) {

					JSONObject jsonObject = videosJsonArray.getJSONObject(i);
					VideosYuXi videosYuXi = new VideosYuXi();
					String name = jsonObject.getString("name");
					String url = jsonObject.getString("url");
					String cc_id = jsonObject.getString("cc_id");
					
					videosYuXi.setName(name);
					videosYuXi.setUrl(url);
					videosYuXi.setCc_id(cc_id);
					videoListData.add(videosYuXi);

				}
				geneItems();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}
	
	/**
	 * Copies the next block of up to five entries from videoListData into the adapter list,
	 * advancing start. With 12 videos, the first call copies 0–4 and the second 5–9. The third
	 * call clamps lastIndex from 15 to 12, copies 10–11 and disables pull-load. With exactly 10
	 * videos, the second call's lastIndex of 10 is not clamped, so pull-load stays on; the next
	 * call copies nothing and onLoad shows the no-more-data toast.
	 */
	private void geneItems() {
		if (videoListData != null && videoListData.size() > 0) {
			int lastIndex = start + 5;
			if (lastIndex > videoListData.size()) {
				lastIndex = videoListData.size();
				xListView.setPullLoadEnable(false);
			}
			for (; start < lastIndex; start++) {
				if (videoListData.get(start) != null
						&& !videoListData.get(start).equals("")) {
					tempvideoListData.add(videoListData.get(start));
				}
			}
		}else {
			xListView.setPullLoadEnable(false);
		}
	}
	
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");

		// start reaches the list size only once every entry has been copied.
		if (videoListData != null && start == videoListData.size()) {
			showToast("没有更多数据了");
		}
	}

	@Override
	public void onRefresh() {
		// Runs on the activity's handler after 1000 ms. It restarts paging from the first block
		// and rebuilds the adapter over the cleared list.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				start = 0;
				tempvideoListData.clear();
				xListView.setPullLoadEnable(true);
				geneItems();
				listAdapter = new RenWuTaYuXiVideoAdapter(mContext,
						tempvideoListData);
				xListView.setAdapter(listAdapter);
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		// Appends the next block to the existing list after 1000 ms; the adapter is notified
		// rather than replaced, so the scroll position is kept.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				geneItems();
				listAdapter.notifyDataSetChanged();
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_start_test:

			String chosen_subject = renwuta_choose.getString("subject", "");
			String course_no = renwuta_bundle.getString("course_no");
			Intent intent = null;
			// 完成任务
			if (renwuta_bundle.get("isfinish").equals("1")) {
				intent = new Intent(RenWuTaYuXiActivity.this, ZhenduanReportEnglishActivity.class);
				intent.putExtra("did", didStr);
				intent.putExtra("id", idStr);

				// The English path is taken when either the saved "subject" preference or the
				// bundle's course_no is "01".
				if ("01".equals(chosen_subject) || course_no.equals("01")) {

					intent.putExtra("html", renwuta_bundle.getString("url"));

				} else {
					// 拼接JS格式链接
					String htmlJS = renwuta_bundle.getString("url");
					// Inserts "JS" before the first ".html", e.g. "x/report.html" becomes
					// "x/reportJS.html".
					int index = htmlJS.indexOf(".html");
					StringBuffer sb = new StringBuffer(htmlJS);
					sb.insert(index, "JS"); // 将字符串插入
					htmlJS = sb.toString();
					intent.putExtra("html", htmlJS);
				}

			} else { // 未完成任务或者完成重测走此处
						// 第一次做自测（认知诊断）走此处
				if ("01".equals(chosen_subject) || course_no.equals("01")) {

					intent = new Intent(RenWuTaYuXiActivity.this,
							RenWuTaZhishidianENActivity.class);

				} else {
					intent = new Intent(RenWuTaYuXiActivity.this,
							RenWuTaZhishidianActivity.class);
				}
				// The whole incoming bundle is forwarded, so the knowledge-point screen sees the
				// same extras this screen received.
				intent.putExtras(renwuta_bundle);
			}
			startActivity(intent);
			// Finishing removes this screen from the back stack, so Back from the next screen does
			// not return here.
			finish();
			break;

		case R.id.tv_start_test:
			// Tapping this text only enables the start button; it starts nothing itself.
			button_test.setEnabled(true);
			break;
		}
	}
}
