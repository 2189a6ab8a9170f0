/*
 * Shows an English treatment page in a WebView, loaded from the "html" extra, and asks the server
 * for a report (action 265) on the "zhenduanid" diagnosis. The page calls back through the
 * JavaScript bridge named "demo" to open videos, answer explanations or recommended exercises. The
 * report's success flag sets the promotion button's drawable. It also decides whether tapping the
 * button opens XueBaZhuanActivity with the report's URL or only shows a toast. The page load and
 * the report request run again in every onResume, so returning from any screen opened here reloads
 * both.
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
import com.my.student_for_androidphone.content.activity.VideoActivity;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.TestWebViewClient;

import java.util.HashMap;

/** 新 英语治疗专用*/
public class NewENZhiLiaoActivity extends BaseActivity implements View.OnClickListener {

	private WebView mwbContent;//webview
	private Handler mHandler = new Handler();
	private int did;
	private String zhiliaourl, idStr, zhenduanid, tishengUrl;
	private Button btn_xueba_jinsheng;

	private ReportDto rdto;// 学霸晋升

	/**
	 * Empty after a successful report; otherwise it holds the message shown when the promotion
	 * button is tapped.
	 */
	private String str_toast = "";// 晋升toast文字
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_newzhiliao);
		initView();
		initData();
	}

	private void initView() {
		setMimgTitle(R.drawable.title_huiyiguan);
		mwbContent = (WebView) findViewById(R.id.wbContent222222);
		mwbContent.setWebViewClient(new TestWebViewClient(mContext));

		// Needed for the page's scripts, including their calls into the "demo" bridge added in
		// initData.
		mwbContent.getSettings().setJavaScriptEnabled(true);

		btn_xueba_jinsheng = (Button) findViewById(R.id.btn_xueba_jinsheng);

	}

	private void initData() {
		// 添加js交互
		mwbContent.addJavascriptInterface(new JavaScriptInterface(this), "demo");
		zhenduanid = getIntent().getStringExtra("zhenduanid");
		zhiliaourl = getIntent().getStringExtra("html");
		Log.i("yiguan_yuyanyingyong", " zhiliaourl NEZ =" + zhiliaourl+";zhenduanid="+zhenduanid);
		mwbContent.loadUrl(zhiliaourl);

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("did", zhenduanid);
		Log.i("yiguan_yuyanyingyong", " 请求报告 NEZ userID=" + userID
				+ ",YINGYONG_PID =" + Const.NEWENGLISHTAG_YINGYONG_PID);
		// The result arrives in refresh under action 265.
		getData(map, 265);

	}

	public class JavaScriptInterface {
		Context mContext;

		/** Instantiate the interface and set the context */
		JavaScriptInterface(Context c) {
			mContext = c;
		}

		/**
		 * (1)视频跳转，参数为知识点id，"0"时不跳转
		 * */
		@JavascriptInterface
		public void shipin(String webMessage) {
			mHandler.post(new Runnable() {
				public void run() {
				}
			});

			// "0" means there is no knowledge point, so nothing opens; any other value is passed
			// as "kids" with course "01".
			if ("0".equals(webMessage)) {
			} else {
				Intent ittmp = new Intent(NewENZhiLiaoActivity.this, VideoActivity.class);
				ittmp.putExtra("courseID", "01");
				ittmp.putExtra("kids", webMessage);
				startActivity(ittmp);

			}

		}

		/**
		 * 解析
		 * */
		@JavascriptInterface
		public void jiexi(String webMessage) {
			mHandler.post(new Runnable() {
				public void run() {
				}
			});
			Intent it = new Intent(NewENZhiLiaoActivity.this, CheckAnswerActivity.class);
			it.putExtra("qid", webMessage);
			startActivity(it);
		}

		/**
		 * (3)智能推题
		 * 参数格式：治疗id,类型
		 * */
		@JavascriptInterface
		public void tuiti(String webMessage) {
			mHandler.post(new Runnable() {
				public void run() {
				}
			});

			// Expects "treatmentId,type": "12,3" gives zhiliaoid "12" and type "3"; a message
			// without a comma makes qidList[1] throw ArrayIndexOutOfBoundsException.
			String[] qidList = new String(webMessage).split(",");
			String zhiliaoid = qidList[0];
			String type = qidList[1];
			Log.i("yiguan_yuyanyingyong", " 推题webMessage=" + webMessage+" qid="+qidList[0]+" type="+qidList[1]);
			Intent intent = new Intent(NewENZhiLiaoActivity.this, ZhiNengTuiTiActivity.class);
			intent.putExtra("zhiliaoid", zhiliaoid);// 治疗id
			intent.putExtra("type", type);// 类型
			intent.putExtra("activity_tag", "");// 默认传空
			startActivity(intent);
		}
	}

	@Override
	public void refresh(Object... objects) {
		int action = (Integer) objects[0];
		Object object = objects[1];

		switch (action) {
		case 265:// 请求报告
			rdto = (ReportDto) object;
			Log.i("yiguan_yuyanyingyong", "学霸晋升 rdto.success="+ rdto.success);
			// A success of "1" enables promotion: the URL is kept and the normal drawable is set.
			// Any other value stores the toast text and sets the other drawable.
			if ("1".equals(rdto.success)) {
				str_toast = "";// 恢复默认
				tishengUrl = rdto.getHtmlurl();
				btn_xueba_jinsheng.setBackgroundResource(R.drawable.new_xueba_normal);
			} else {
				str_toast = "还未治疗完，不能提升";
				btn_xueba_jinsheng.setBackgroundResource(R.drawable.new_xueba_enable);
			}
			break;
		}
		// Runs for every action, so the loading dialog closes once any response is handled.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_xueba_jinsheng:// 学霸晋升
			// After a failed report only the toast appears; after success str_toast is empty and
			// only the new screen opens.
			if (!"".equals(str_toast)) {
				showToast(str_toast);
			}
			if ("1".equals(rdto.success)) {
				tishengUrl = rdto.getHtmlurl();
				Intent intent_pingu = new Intent(NewENZhiLiaoActivity.this,
						XueBaZhuanActivity.class);
				intent_pingu.putExtra("tishengUrl", tishengUrl);
				startActivity(intent_pingu);
			}
			break;
		default:
			break;
		}

	}


	@Override
	protected void onResume() {
		//进入当前页面则重新更新数据
		initData();
		// onResume also runs right after onCreate, so on first start the page is loaded and the
		// report requested twice.
		super.onResume();

	}
}
