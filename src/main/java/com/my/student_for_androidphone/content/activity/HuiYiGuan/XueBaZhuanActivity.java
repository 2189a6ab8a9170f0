/*
 * Loads a page whose URL arrives in the intent extra "tishengUrl" into a WebView with a "demo"
 * script bridge, and asks the server whether the reward can be claimed (code 269). refresh turns
 * the reply into isGetJiangLi and str_toast, which the prize button reads to open the prize screen
 * or show a message. Because onResume calls initData again, both the page load and the request
 * repeat on every return to this screen.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.TestWebViewClient;

import java.util.HashMap;

public class XueBaZhuanActivity extends BaseActivity implements View.OnClickListener  {
	private WebView mwbContent;
	private Handler mHandler = new Handler();
	private String tishengUrl;
	private String idStr;
	private int did;
	private ReportDto rdto;
	/**
	 * True for success "0", false for "1", unchanged for "2".
	 */
	private boolean isGetJiangLi;
	private Button btn_xueba_jinsheng;
	/**
	 * Empty means the prize screen may open; it starts empty, so a tap before any reply opens the
	 * prize screen with isGetJiangLi false.
	 */
	private String str_toast = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_xuebazhuanshu);
		initView();
		initData();
	}
	
	private void initView()
	{
		setMimgTitle(R.drawable.title_huiyiguan);
		mwbContent = (WebView) findViewById(R.id.xueba_wbContent);
		mwbContent.setWebViewClient(new TestWebViewClient(mContext));
		mwbContent.getSettings().setJavaScriptEnabled(true);//允许js交互
		btn_xueba_jinsheng = (Button) findViewById(R.id.btn_xueba_jinsheng);
		
	}

	
	private void initData()
	{
		tishengUrl = getIntent().getStringExtra("tishengUrl");
		mwbContent.addJavascriptInterface(new JavaScriptInterface(this), "demo");
		mwbContent.loadUrl(tishengUrl);
		Log.i("yiguan_yuyanyingyong", " tishengUrl ="+tishengUrl);
		HashMap<String, String> map = new HashMap<String, String>();
	
		map.put("userID", userID);
		// The request's did is the fixed Const.NEWENGLISHTAG_YINGYONG_PID rather than an id from
		// the intent.
		map.put("did", Const.NEWENGLISHTAG_YINGYONG_PID);
		map.put("type", "1");
		Log.i("yiguan_yuyanyingyong", " JIANGLI userID=" + userID + ",did ="+ Const.NEWENGLISHTAG_YINGYONG_PID);
		getData(map, 269);
	
	}
	
	
	@Override
	public void refresh(Object... param) {
		int type = (Integer) param[0];
		Object obj = param[1];
		switch (type) {
		case 269:
			rdto = (ReportDto) obj;
			Log.i("yiguan_yuyanyingyong", " YIGUAN_YESORNO_JIANGLI.success="+ rdto.success);
			// Both "0" and "1" allow the prize screen and differ only in the flag passed on.
			if ("0".equals(rdto.success)) {
				isGetJiangLi = true;
				str_toast = "";
			}
			if ("1".equals(rdto.success)) {
				isGetJiangLi = false;
				str_toast = "";
			}
			// "2" blocks the prize screen with a message but leaves isGetJiangLi at its last
			// value.
			if ("2".equals(rdto.success)) {
				str_toast = "未完成提升，不能领取奖励";
			}
			
		break;
		}
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}
	public class JavaScriptInterface {
		Context mContext;

		JavaScriptInterface(Context c) {
			 mContext =c;
		}
		@JavascriptInterface
		public void tuiti(final String webMessage) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
				}
				});
			// The page sends "id,type", e.g. "12,3" gives tishengid "12" and type "3"; a message
			// without a comma makes a[1] throw.
			String[] a = new String(webMessage).split(",");
			String tishengid = a[0];
			String type = a[1];
			Log.i("yiguan_yuyanyingyong", " 推题webMessage="+webMessage+" qid="+a[0]+" type="+a[1]);
			Intent intent = new Intent(XueBaZhuanActivity.this, ZhiNengTuiTiActivity.class);
			intent.putExtra("tishengid", tishengid);
			intent.putExtra("type", type);
			// Passes the fixed tag "270" to ZhiNengTuiTiActivity.
			intent.putExtra("activity_tag", "270");
			startActivity(intent);
			
		}
	}
	
	//点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_superAward:
			if(str_toast.equals(""))
			{
				Intent intent = new Intent(this, SuperPrizeActivity1.class);
				intent.putExtra("finishall", isGetJiangLi);
				startActivity(intent);
			}else
				showToast(str_toast);
			
			break;
		case R.id.btn_black:
			// Starts HuiYiGuanActivity without flags and without finishing, so this screen stays
			// on the back stack.
			startActivity(new Intent(this, HuiYiGuanActivity.class));
			break;
			
			default:
			break;
		}
		
		
	}
	
	//返回时重新加载网页
	@Override
	protected void onResume() {
		// Runs before super.onResume. After onCreate it repeats the page load and reward request,
		// and it reattaches the bridge on each resume.
		initData();
		super.onResume();
	}
}
