/*
 * Shows a web page whose address comes from the "html" extra and lets that page drive navigation
 * through a JavaScript bridge registered as "demo". A report request with code 265 decides whether
 * the promotion button leads anywhere. refresh stores the report: when success is "1" the button
 * gets its normal background and a click opens XueBaZhuanActivity with the report's htmlurl;
 * otherwise a notice text is kept and shown as a toast on click. initData runs from onCreate and
 * again from onResume, so the page is reloaded and the report requested afresh whenever the
 * activity comes to the foreground.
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
import com.my.student_for_androidphone_hyg.content.activity.VideoActivity;
import com.my.student_for_androidphone_hyg.content.dto.ReportDto;
import com.my.student_for_androidphone_hyg.content.util.Const;
import com.my.student_for_androidphone_hyg.content.util.TestWebViewClient;

import java.util.HashMap;

/**
 * 英语治疗
 */
public class NewENZhiLiaoActivity extends BaseActivity implements View.OnClickListener {
	private WebView mwbContent;
	private String zhenduanid;
	private String idStr;
	private int did;
	private Handler mHandler = new Handler();
	private Button btn_xueba_jinsheng;
	private ReportDto rdto;
	private String str_toast = "";
	private String tishengUrl;
	private String zhiliaourl;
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

		// Scripts must be enabled for the page to run at all and to reach the bridge added in
		// initData.
		mwbContent.setWebViewClient(new TestWebViewClient(mContext));
		mwbContent.getSettings().setJavaScriptEnabled(true);
		btn_xueba_jinsheng = (Button) findViewById(R.id.btn_xueba_jinsheng);

	}

	private void initData() {
		// Page scripts use the name "demo" to call jiexi, shipin and tuiti; the bridge is
		// registered before loadUrl so the loaded page can see it.
		mwbContent.addJavascriptInterface(new JavaScriptInterface(this),"demo");//为了和HTML页面中的JS代码互调，  
		zhenduanid = getIntent().getStringExtra("zhenduanid");
		zhiliaourl = getIntent().getStringExtra("html");
		Log.i("yiguan_yuyanyingyong", " zhiliaourl NEZ ="+zhiliaourl+";zhenduanid="+zhenduanid);
		mwbContent.loadUrl(zhiliaourl);
		HashMap<String, String> map = new HashMap<String, String>();
	    map.put("userID", userID);
	    map.put("did", zhenduanid);
	    Log.i("yiguan_yuyanyingyong", " 请求报告 NEZ userID="+userID+",YINGYONG_PID ="+Const.NEWENGLISHTAG_YINGYONG_PID);
	    // The reply is handled in refresh under the same code 265; until it arrives rdto is null
	    // and a button click opens nothing.
	    getData(map, 265);
	}

	@Override
	public void refresh(Object... param) {
		int type = (Integer) param[0];
		Object obj = param[1];
		switch (type) {

		case 265:
			rdto = (ReportDto) obj;
			Log.i("yiguan_yuyanyingyong", "学霸晋升 rdto.success="+rdto.success);
			// Putting the constant first makes a null success count as not finished instead of
			// throwing.
			if ("1".equals(rdto.success)) {
				tishengUrl = rdto.getHtmlurl();
				btn_xueba_jinsheng.setBackgroundResource(R.drawable.new_xueba_normal);
			}else{
				str_toast = "还未治疗完，不能提升";
				btn_xueba_jinsheng.setBackgroundResource(R.drawable.new_xueba_enable);
			}
			
			

			break;

		default:
			break;
		}

		// Runs for every reply code, including ones not handled above, so the loading dialog is
		// closed after any response.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	/**
	 * The WebView calls these annotated methods on its own background thread, not the UI thread;
	 * each one opens another activity from the string the page passes.
	 */
	public class JavaScriptInterface {  
		  
	    Context mContext;  
	  
	    /** Instantiate the interface and set the context */  
	    JavaScriptInterface(Context c) {  
	        mContext = c;  
	    }  
	  
	    @JavascriptInterface
	    public void jiexi(String webMessage) {  
	        mHandler.post(new Runnable() {  
	  
	            @Override  
	            public void run() {  
	                  
	            }  
	        });
	        // The page passes a question id, forwarded unchanged as "qid".
	        Intent intent = new Intent(NewENZhiLiaoActivity.this, CheckAnswerActivity.class);
			intent.putExtra("qid", webMessage);
			startActivity(intent);
	    }  
	    @JavascriptInterface 
	    public void shipin(String webMessage) {  
	        mHandler.post(new Runnable() {  
	  
	            @Override  
	            public void run() {  
	                  
	            }  
	        });
	        // "0" means there is no video, so nothing opens; any other value is forwarded as
	        // "kids" with courseID fixed at "01".
	        if(!"0".equals(webMessage)){
	        	Intent intent = new Intent(NewENZhiLiaoActivity.this, VideoActivity.class);
				intent.putExtra("courseID", "01");
				intent.putExtra("kids", webMessage);
				startActivity(intent);
	        }
	    } 
	    @JavascriptInterface
	    public void tuiti(String webMessage) {  
	        mHandler.post(new Runnable() {  
	  
	            @Override  
	            public void run() {  
	                  
	            }
	        });
	        // The message must look like "id,type": for example "12,3" gives zhiliaoid "12" and
	        // type "3". Extra fields are ignored, and a message without a comma makes a[1] throw.
	        String[] a = new String(webMessage).split(",");
			String zhiliaoid = a[0];
			String type = a[1];
			Log.i("yiguan_yuyanyingyong", " 推题webMessage="+webMessage+" qid="+a[0]+" type="+a[1]);
	        Intent intent = new Intent(NewENZhiLiaoActivity.this, ZhiNengTuiTiActivity.class);
			intent.putExtra("zhiliaoid", zhiliaoid);
			intent.putExtra("type", type);
			intent.putExtra("activity_tag", "");
			startActivity(intent);
	    }
	}
	@Override
	public void onClick(View v) {
		int i = v.getId();
		switch (i) {
		case R.id.btn_xueba_jinsheng:
			// A non-empty str_toast is shown first, so a failed report still gives feedback while
			// the check below blocks navigation.
			if(!"".equals(str_toast)){
				showToast(str_toast);
			}
			// Navigation needs a successful report; str_toast is cleared here so later clicks skip
			// the toast.
			if (rdto != null && "1".equals(rdto.success)) {
				str_toast = "";
				tishengUrl = rdto.getHtmlurl();
				Intent it =new Intent(this,XueBaZhuanActivity.class);
				it.putExtra("tishengUrl", tishengUrl);
				startActivity(it);
			}
			break;

		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		initData();
		super.onResume();
	}
}
