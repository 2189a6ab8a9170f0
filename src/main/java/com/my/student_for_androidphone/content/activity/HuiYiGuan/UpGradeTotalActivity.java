/*
 * Shows a student's score-raising plan in three WebViews: the treatment page, the diagnosis page
 * and the improvement page. The treatment page loads at start, the diagnosis page loads when its
 * underlined link is tapped, and the improvement page appears only after the server reports
 * treatment as done. Each onResume calls checkButton, which requests status with code 24. Case 24
 * of refresh reads t1, t2, t5 and t6 to reveal the improvement page, set finishall and show reward
 * dialogs. The report id and the source type live in static Const fields, which initData writes
 * and the dialog's confirm handler reads later.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.util.TestWebViewClient;
import com.my.student_for_androidphone.content.view.MyDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UpGradeTotalActivity extends BaseActivity implements View.OnClickListener {

	ScrollView scrollView;
	private Handler mHandler = new Handler();
	private TextView tvUp, tvDid;
	private WebView wbZhiLiao, wbZhenDuan, wbTiSheng;
	private ImageView imgZhenduan,imgTisheng;
	private ReportDto rdto;
	private TextView tvZhenduan, tvTisheng;
	/**
	 * Read from the intent extra "type" in initData, defaulting to 1, and copied to
	 * Const.CURRENT_SOURCE.
	 */
	private int type = 0;
	/**
	 * Set true only in refresh when t2 is "1", then passed to SuperPrizeActivity.
	 */
	private boolean finishall = false;
	/**
	 * Built in initData for type 1 or 2; for any other type all three stay null.
	 */
	private String urlZhenduan, urlZhiliao, urlTisheng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clears the window background so only the layout draws behind the content.
		this.getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_up_grade_total);
		initView();
		initData();
	}

	private void initView() {
		setMimgTitle(R.drawable.title_tifen);
		tvUp = (TextView) findViewById(R.id.tvUp);
		String nick = mSharedPreferences.getString("nick", "");
		// An empty default means that, with no saved nick, the title shows only the fixed suffix.
		tvUp.setText(nick + "的专属提分方案");

		tvDid = (TextView) findViewById(R.id.tvDid);
		// initView runs before initData, so this shows whatever HUIYIGUAN_DID held before any did
		// from the intent is stored.
		tvDid.setText("编号：" + Const.HUIYIGUAN_DID);
		scrollView = (ScrollView) findViewById(R.id.scroll);
		rdto = new ReportDto();
		tvZhenduan = (TextView) findViewById(R.id.tvZhenduan);
		// Only the diagnosis link gets this listener; tvTisheng is hidden by refresh instead of
		// being tapped.
		tvZhenduan.setOnClickListener(this);
		tvZhenduan.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
		tvZhenduan.getPaint().setAntiAlias(true);//去除锯齿
		tvTisheng = (TextView) findViewById(R.id.tvTisheng);
		// 初始化webview
		wbZhiLiao = (WebView) findViewById(R.id.wbZhiLiao);
		// JavaScript is enabled on all three views; only wbZhiLiao and wbTiSheng are given the
		// "demo" bridge that page scripts call back into.
		wbZhiLiao.getSettings().setJavaScriptEnabled(true);
		wbZhiLiao.setWebViewClient(new TestWebViewClient(mContext));
		
		wbZhenDuan = (WebView) findViewById(R.id.wbZhenDuan);
		wbZhenDuan.setWebViewClient(new TestWebViewClient(mContext));
		wbZhenDuan.getSettings().setJavaScriptEnabled(true);
		
		wbTiSheng = (WebView) findViewById(R.id.wbTiSheng);
		wbTiSheng.setWebViewClient(new TestWebViewClient(mContext));
		wbTiSheng.getSettings().setJavaScriptEnabled(true);
		imgTisheng = (ImageView) findViewById(R.id.imgTiSheng);
		imgZhenduan = (ImageView) findViewById(R.id.imgZhenduan);
		// When the flag is set, the back button keeps whatever listener BaseActivity gave it.
		if (!Const.DANGANGUAN_TO_UPGRADE) {
			getMbtnBack().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(UpGradeTotalActivity.this, HuiYiGuanActivity.class);
					// CLEAR_TOP removes the activities above an existing HuiYiGuanActivity so the
					// user returns to it rather than stacking a new copy.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					UpGradeTotalActivity.this.finish();
				}

			});
		}
	}

	private void initData() {
		try {
			String did = getIntent().getStringExtra("did");
			type = getIntent().getIntExtra("type", 1);
			// Stored globally so the reward dialog can later choose between knowledge-point and
			// exam-point requests.
			Const.CURRENT_SOURCE = type;
			// A missing or empty did keeps the id left by the previous screen.
			if(did != null && !did.equals(""))
			{
				Const.HUIYIGUAN_DID = did;
			}
			
			// Example: type 2 selects the getReport2_* pages, each carrying the current userID and
			// did as query parameters.
			switch (Const.CURRENT_SOURCE) {
			case 1:
				urlZhenduan = "http://api.learnsite.example/ifdood_dev01/v2/yiguan/getReport1_zhenduan.php?userID=" + userID + "&did="
						+ Const.HUIYIGUAN_DID + "&mk=YOUR_MK_KEY";
				urlZhiliao = "http://api.learnsite.example/ifdood_dev01/v2/yiguan/getReport1_zhiliao.php?userID=" + userID + "&did=" + Const.HUIYIGUAN_DID
						+ "&mk=YOUR_MK_KEY";
				urlTisheng = "http://api.learnsite.example/ifdood_dev01/v2/yiguan/getReport1_qianghua.php?userID=" + userID + "&did=" + Const.HUIYIGUAN_DID
						+ "&mk=YOUR_MK_KEY";
				
				
				break;
			case 2:
				urlZhenduan = "http://api.learnsite.example/ifdood_dev01/v2/yiguan/getReport2_zhenduan.php?userID=" + userID + "&did="
						+ Const.HUIYIGUAN_DID + "&mk=YOUR_MK_KEY";
				urlZhiliao = "http://api.learnsite.example/ifdood_dev01/v2/yiguan/getReport2_zhiliao.php?userID=" + userID + "&did=" + Const.HUIYIGUAN_DID
						+ "&mk=YOUR_MK_KEY";
				urlTisheng = "http://api.learnsite.example/ifdood_dev01/v2/yiguan/getReport2_qianghua.php?userID=" + userID + "&did=" + Const.HUIYIGUAN_DID
						+ "&mk=YOUR_MK_KEY";

				break;
			default:
				break;
			}
		
			wbZhiLiao.addJavascriptInterface(new JavaScriptInterface(this), "demo");
			// Loaded once here; refresh reloads it on every status reply.
			wbZhiLiao.loadUrl(urlZhiliao);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.btnGetSuperPrize://获取超能精灵皮肤
				Intent intent = new Intent(this, SuperPrizeActivity.class);
				intent.putExtra("finishall", finishall);
				startActivity(intent);
				break;
			case R.id.tvZhenduan://查看诊断
				// The link is hidden once tapped, so the diagnosis page is loaded at most once per
				// visit.
				tvZhenduan.setVisibility(View.GONE);
				wbZhenDuan.setVisibility(View.VISIBLE);
				wbZhenDuan.loadUrl(urlZhenduan);
				imgZhenduan.setBackgroundResource(R.drawable.zhenduan_press);
				break;
			case R.id.btnReturnHuiYiGuan://返回档案馆
				String did = getIntent().getStringExtra("did");
				// Same rule as the back button: with the flag set, the activity only finishes.
				if (!Const.DANGANGUAN_TO_UPGRADE) {
					Intent intent1 = new Intent(this, HuiYiGuanActivity.class);
					intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent1);
					this.finish();
				} else
					this.finish();
			default:
				break;
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void refresh(Object... param) {
		// param[0] is the request code given to getData and param[1] its result object.
		int type = (Integer) param[0];
		Object obj = param[1];
		Log.i("obj------", "" + obj);
		switch (type) {
		case 24:
			try {
				rdto = (ReportDto) obj;
				String t1 = rdto.getT1();
				String t2 = rdto.getT2();
				String t5 = rdto.getT5();
				String t6 = rdto.getT6();
				
				// Reloading on each reply refreshes the treatment page after the user returns from
				// a question screen; on first start this means a second load after initData.
				wbZhiLiao.loadUrl(urlZhiliao);
				//治疗完成后显示提升
				
				if(t1.equals("1"))
				{
					// t1 equal to "1" marks treatment as done. A null t1 throws inside the try, so
					// the t2 check is skipped for that reply.
					tvTisheng.setVisibility(View.GONE);
					wbTiSheng.setVisibility(View.VISIBLE);
					// Reattached on every reply with the same name "demo", since refresh runs on
					// every resume.
					wbTiSheng.addJavascriptInterface(new JavaScriptInterface(this), "demo");
					wbTiSheng.loadUrl(urlTisheng);
					imgTisheng.setBackgroundResource(R.drawable.tisheng_press);
					if(t5.equals("0"))
					{
						// t5 "0" means the treatment reward is not yet claimed.
						inidialog(1);
					}
					
				}
				if (t2.equals("1")) {
					finishall = true;
					if(t6.equals("0"))
					{
						// t2 and t6 mirror t1 and t5 for the improvement stage, so both dialogs
						// can show from one reply.
						inidialog(2);
					}
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 27:		
			break;
		}
		// Runs for every request code, including 27 and 28, whose cases do nothing else.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-checking on resume keeps the pages in step after the user finishes questions in
		// another activity.
		checkButton();
	}
	
	/**
	 * 向服务器查询按钮状态
	 */
	public void checkButton() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("did", Const.HUIYIGUAN_DID);
		// Code 24 matches case 24 in refresh.
		getData(map, 24);
	}	
	
	
	/**
	 * Exposed to page scripts as "demo". Each method forwards the page's message as qid, with the
	 * shared did, to a question activity.
	 */
	public class JavaScriptInterface {
		Context mContext;

		JavaScriptInterface(Context c) {
			mContext = c;
		}

		@JavascriptInterface
		public void zhiliao(final String webMessage) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
				}
			});
			// Treatment questions open UpGradeContentActivity.
			Intent intent = new Intent(UpGradeTotalActivity.this, UpGradeContentActivity.class);
			intent.putExtra("qid", webMessage);
			intent.putExtra("did", Const.HUIYIGUAN_DID);
			startActivity(intent);
		}

		@JavascriptInterface
		public void qianghua(final String webMessage) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {

				}
			});
			// Improvement questions open QianghuaQuestionActivity.
			Intent intent = new Intent(UpGradeTotalActivity.this, QianghuaQuestionActivity.class);
			intent.putExtra("qid", webMessage);
			intent.putExtra("did", Const.HUIYIGUAN_DID);
			startActivity(intent);
		}
	}
	
	
	//dialog
	private void inidialog(final int type)
	{
		// type 1 is the treatment reward and type 2 the improvement reward; any other value leaves
		// the message unset.
		MyDialog my = new MyDialog(this);
		my.setTitle(getResources().getString(R.string.notice));
		if(type == 1)
		{
			my.setMessage("恭喜你完成治疗，+20分豆币");
		} else if (type == 2) {
			my.setMessage("恭喜你完成提升，+20分豆币");
		}
		
		my.setMessageSize(18);
		// Cannot be cancelled and its negative button is hidden, so confirm is the only button
		// shown.
		my.setCancelable(false);
		my.setPositiveButton(getResources().getString(R.string.comfirm), new android.content.DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Without a network, confirm sends nothing.
				if (NetUtil.isNetworking(mContext)) {
					if (progressDialog != null) {
						if (!progressDialog.isShowing()) {
							progressDialog.show();
						}
					}
					// Knowledge-point reports send the chapter, book, section, course and did,
					// plus kID; exam-point reports send the same fields without kID.
					if (Const.CURRENT_SOURCE == Const.SOURCE_ZHISHIDIAN) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("zhangID", Const.HUIYIGUAN_CHARPTER_ID);
							jsonObject.put("bookID", Const.HUIYIGUAN_BOOKID);
							jsonObject.put("jieID", Const.HUIYIGUAN_SECTION_ID);
							jsonObject.put("courseID", Const.HUIYIGUAN_SUBJECT);
							jsonObject.put("did", Const.HUIYIGUAN_DID);
							jsonObject.put("kID", Const.HUIYIGUAN_ORDER_ID);

						} catch (JSONException e) {
							e.printStackTrace();
						}
						map.put("content", "");
						map.put("userType", "1");
						if(type == 1)
						{
							map.put("xname", Const.XINGWEI_ZHISHIDIAN_ZHILIAO);
						}else if (type == 2) {
							map.put("xname", Const.XINGWEI_ZHISHIDIAN_TISHENG);
						}						map.put("userID", userID);
						map.put("ids", jsonObject);
						// Code 27 hits the empty case in refresh, so only the progress dialog is
						// dismissed.
						getData(map, 27);
					} else if (Const.CURRENT_SOURCE == Const.SOURCE_KAODIAN) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("zhangID", Const.HUIYIGUAN_CHARPTER_ID);
							jsonObject.put("bookID", Const.HUIYIGUAN_BOOKID);
							jsonObject.put("jieID", Const.HUIYIGUAN_SECTION_ID);
							jsonObject.put("courseID", Const.HUIYIGUAN_SUBJECT);
							jsonObject.put("did", Const.HUIYIGUAN_DID);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						map.put("content", "");
						map.put("userType", "1");
						if(type == 1)
						{
							map.put("xname", Const.XINGWEI_KAODIAN_ZHILIAO);
						}else if (type == 2) {
							map.put("xname", Const.XINGWEI_KAODIAN_TISHENG);
						}						map.put("userID", userID);
						map.put("ids", jsonObject);
						// Code 28 has no case in refresh; only the progress dialog dismissal runs.
						getData(map, 28);
					}
				}
				
			}
		});
		my.setNegativeButtonGone();
		my.show();
	}
}
