/*
 * Shows a web page whose URL arrives in the "tishengUrl" extra and checks whether the super award
 * can be claimed. initData loads the page, exposes the "demo" interface and sends request 269 with
 * Const.NEWENGLISHTAG_YINGYONG_PID as did; it runs from onCreate and again from each onResume.
 * refresh turns the reply's success code into isGetJiangLi and str_toast, which onClick then uses
 * to open SuperPrizeActivity1 or show a toast. The page's demo.tuiti call opens
 * ZhiNengTuiTiActivity for a pushed question.
 */
package com.my.student_for_androidphone_hyg.content.activity.HuiYiGuan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;

import com.my.student_for_androidphone_hyg.content.R;
import com.my.student_for_androidphone_hyg.content.activity.BaseActivity;
import com.my.student_for_androidphone_hyg.content.dto.ReportDto;
import com.my.student_for_androidphone_hyg.content.util.Const;
import com.my.student_for_androidphone_hyg.content.util.TestWebViewClient;

import java.util.HashMap;

public class XueBaZhuanActivity extends BaseActivity implements View.OnClickListener{
	private Handler mHandler = new Handler();
	private WebView mwbContent;
	private Button btn_xueba_jinsheng;
	private String tishengUrl,idStr;
	private int did;
	private ReportDto rdto;
	/**
	 * True after success "0", false after "1"; forwarded as the "finishall" extra.
	 */
	private boolean isGetJiangLi;
	/**
	 * Empty means the award screen may open; success "2" sets the refusal text, and other codes
	 * leave both fields as they were.
	 */
	private String str_toast="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_xuebazhuanshu);
	
		initView();
		initData();
	}
	
	private void initView() {
		setMimgTitle(R.drawable.title_huiyiguan);
		mwbContent = (WebView) findViewById(R.id.xueba_wbContent);
		mwbContent.setWebViewClient(new TestWebViewClient(mContext));
		mwbContent.getSettings().setJavaScriptEnabled(true);
		btn_xueba_jinsheng = (Button) findViewById(R.id.btn_xueba_jinsheng);
	}

	private void initData() {

		tishengUrl = getIntent().getStringExtra("tishengUrl");
		mwbContent.addJavascriptInterface(new JavaScriptInterface(this),"demo");
		mwbContent.loadUrl(tishengUrl);
		Log.i("yiguan_yuyanyingyong", " tishengUrl ="+tishengUrl);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("did", Const.NEWENGLISHTAG_YINGYONG_PID);
		map.put("type", "1");
		Log.i("yiguan_yuyanyingyong", " JIANGLI userID="+userID+",did ="+Const.NEWENGLISHTAG_YINGYONG_PID);
		getData(map, 269);
	}
	@Override
	public void refresh(Object... param) {
		// param[0] is the request code and param[1] its ReportDto; the progress dialog is
		// dismissed whatever the code.
		int type = (Integer) param[0];
		Object obj = param[1];
		switch (type){
			case 269:
				rdto =(ReportDto)obj;
				Log.i("yiguan_yuyanyingyong", " YIGUAN_YESORNO_JIANGLI.success="+rdto.success);
				if ("0".equals(rdto.success)) {
					isGetJiangLi =true;
					str_toast ="";
				}
				if ("1".equals(rdto.success)) {
					isGetJiangLi =false;
					str_toast ="";
				}
				if ("2".equals(rdto.success)) {
					str_toast ="未完成提升，不能领取奖励";
				}
				break;
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.btn_superAward:
				// Any non-empty str_toast blocks the award screen and is shown instead.
				if (str_toast.equals("")) {
					Intent intent = new Intent(XueBaZhuanActivity.this,
							SuperPrizeActivity1.class);
					intent.putExtra("finishall", isGetJiangLi);
					startActivity(intent);
					
				}else {
					showToast(str_toast);
				}
				break;
				
			case R.id.btn_black:
				startActivity(new Intent(this, HuiYiGuanActivity.class));
				break;
	
		}
		
	}


	
	@Override
	protected void onResume() {
		initData();
		super.onResume();
	}

	public class JavaScriptInterface {
		Context mContext;
		JavaScriptInterface(Context c) {
			mContext = c;
		}

		@JavascriptInterface
		public void tuiti(final String webMessage) {
			
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					
				}
			});
			// webMessage is read as "id,type": "123,2" gives tishengid "123" and type "2"; a
			// message without a comma throws on parts[1].
			String[] parts = new String(webMessage).split(",");
			String tishengid = parts[0];
			String type = parts[1];
			Log.i("yiguan_yuyanyingyong", " 推题webMessage="+webMessage+" qid="+parts[0]+" type="+parts[1]);
			Intent intent = new Intent(XueBaZhuanActivity.this,ZhiNengTuiTiActivity.class);
			intent.putExtra("tishengid", tishengid);
			intent.putExtra("type", type);
			// The id and type go on as strings, alongside the fixed activity_tag "270".
			intent.putExtra("activity_tag", "270");
			startActivity(intent);
		}
	}
}
