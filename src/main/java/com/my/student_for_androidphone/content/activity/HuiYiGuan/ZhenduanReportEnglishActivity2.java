/*
 * Shows an English diagnosis report for the "did" extra, which is parsed as an integer, and offers
 * the next step. Request 259 returns the page URL loaded into the WebView. Request 260 returns the
 * treatment URL and diagnosis id and decides which next-step button to reveal. The first button
 * state comes from the "zhishi" and "yingyong" flags in the "newEnglish" preferences, and the
 * continue buttons pass the stored "parentid" on. The global Const.NEW_NUM and Const.NEWENGLISHTAG
 * limit how often a "0" reply reveals a continue button. Every key press is swallowed, so only the
 * buttons leave the screen.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.util.Const;

import java.util.HashMap;

/***
 *检测诊断报告
 * 
 */
public class ZhenduanReportEnglishActivity2 extends BaseActivity  implements View.OnClickListener{

    private WebView mwbContent ;
    private String html;
    /**
     * Integer.parseInt throws if the "did" extra is missing or not numeric, which ends onCreate or
     * onResume.
     */
    private int did;
    /**
     * Set, together with html, only by a success "1" reply to 260; until then the treatment button
     * passes nulls.
     */
    private String zhenduanid;
    private Button btn_zhiliao_tisheng;
    private Button btn_continue_zhishi;
    private Button btn_continue_yingyong;
    private boolean zhiShi;
    private boolean yingYong;
    private String zhiliaoUrl;
    private Boolean isClickEffectBtn;
    private boolean resumedOnce;
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key, back included, is reported as consumed, so the default handling never runs.
		return true;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		BaseSetContentView(R.layout.activity_zhenduan_report_english2);
		
		initView();
		initData();		
	}
	
	
	private void initView(){
		setMimgTitle(R.drawable.title_zhenduanjieguo);
		mwbContent = (WebView) findViewById(R.id.wbContent);
		mwbContent.getSettings().setJavaScriptEnabled(true);
		mwbContent.getSettings().setLoadsImagesAutomatically(true);
		 // A plain WebViewClient keeps page navigation inside this WebView instead of passing it
		 // to a browser.
		 mwbContent.setWebViewClient(new WebViewClient());
		mwbContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); 
		mwbContent.getSettings().setUseWideViewPort(true);
		
		mwbContent.getSettings().setBuiltInZoomControls(true);  

	 	mwbContent.getSettings().setSupportZoom(true);
	         
	    
		 btn_zhiliao_tisheng =  (Button) findViewById(R.id.btn_zhiliao_tisheng);
		 btn_continue_zhishi =  (Button) findViewById(R.id.btn_continue_zhishi);
		 btn_continue_yingyong =  (Button) findViewById(R.id.btn_continue_yingyong);
		 SharedPreferences sp = getSharedPreferences("newEnglish", MODE_PRIVATE);
		 zhiShi = sp.getBoolean("zhishi", false);
		 yingYong = sp.getBoolean("yingyong", false);
		 Log.i("=======","zhishi:"+zhiShi);
		 Log.i("=======","yingYong:"+yingYong);
		// Neither flag set shows only the treatment button. With only zhishi set, the second if
		// shows the knowledge continue button; with only yingyong set, the first if shows the
		// application one. With both set, neither if runs, so the two continue buttons keep the
		// layout's visibility.
		if (!zhiShi && !yingYong) {
			btn_zhiliao_tisheng.setVisibility(View.VISIBLE);
			btn_continue_zhishi.setVisibility(View.GONE);
			btn_continue_yingyong.setVisibility(View.GONE);
		}else {
			btn_zhiliao_tisheng.setVisibility(View.GONE);
			if (!zhiShi) {
				btn_continue_zhishi.setVisibility(View.GONE);
				btn_continue_yingyong.setVisibility(View.VISIBLE);
			}
			if (!yingYong) {
				btn_continue_zhishi.setVisibility(View.VISIBLE);
				btn_continue_yingyong.setVisibility(View.GONE);
			}
		
		}
	}
	private void initData() {
		did  =Integer.parseInt(this.getIntent().getStringExtra("did"));
		HashMap<String, String> map = new HashMap<String,String>();
		map.put("userID", userID);
		map.put("did", Integer.toString(did));
		Log.i("yiguan_yuyanyingyong", " 请求报告 userID="+userID+",did ="+did);

		getData(map, 259);
		// The same map is sent under both codes; refresh tells the replies apart by code.
		getData(map, 260);
	}
	

	@Override
	public void onClick(View v) {
		int id = v.getId();
		SharedPreferences sp = getSharedPreferences("newEnglish", MODE_PRIVATE);
		switch(id){
		case R.id.btn_zhiliao_tisheng:{
			Intent intent2 = new Intent(ZhenduanReportEnglishActivity2.this,NewENZhiLiaoActivity.class);
	   		intent2.putExtra("html",html);
	   		intent2.putExtra("zhenduanid",zhenduanid);
	   		Log.i("yiguan_yuyanyingyong", " 跳转到治疗提升页面 zhenduanid="+did);
	   		// The activity is not finished here, so returning from treatment resumes it and
	   		// onResume asks for 260 again.
	   		startActivity(intent2);
	   		
			break;
		}
		case R.id.btn_continue_zhishi:{
			Intent intent = new Intent(this, ZhishidianENActivity2.class);
	   		// "0" is used as the parent id when "parentid" was never stored.
	   		intent.putExtra("parent_id", sp.getString("parentid", "0"));
	   		intent.putExtra("type", "1");
	   		startActivity(intent);
			finish();
			break;
		}
		case R.id.btn_continue_yingyong:{ 
			Intent intent1 = new Intent(this, ChallengeENActivity2.class);
			intent1.putExtra("parent_id", sp.getString("parentid", "0"));
	   		startActivity(intent1);
			finish();
			break;
		}
		default:
			break;
	}
}
	@Override
	public void refresh(Object... param) {
		int type = (Integer) param[0];
		Object obj = param[1];
		switch(type){
		case 259:{ 
			ReportDto rdto = (ReportDto)obj;
			Log.i("yiguan_yuyanyingyong", " refresh(ReportDto)obj="+obj);
			Log.i("yiguan_yuyanyingyong", " rdto.success="+rdto.success);
			if("1".equals(rdto.success)){
				String htmlJS =  rdto.getHtmlurl_js();
				mwbContent.loadUrl(htmlJS);
			}else {
				showToast(rdto.message);
			}
			break;
		}
		case 260:{ 
			ReportDto rdto2 = (ReportDto)obj;

			Log.i("yiguan_yuyanyingyong", " rdto2.success="+rdto2.success);
			if("1".equals(rdto2.success)){
				html =  rdto2.getHtmlurl();
				zhenduanid = rdto2.getDid();
				Log.i("yiguan_yuyanyingyong", "html ="+html+";zhenduanid="+zhenduanid);
				btn_zhiliao_tisheng.setVisibility(View.VISIBLE);
				// A successful 260 reply resets the shared counter and tag, so later "0" replies
				// may reveal continue buttons again.
				Const.NEW_NUM = 0;
				Const.NEWENGLISHTAG = "";
			} else  if ("2".equals(rdto2.success)) {
				showToast("治疗完成");
			}else  if ("0".equals(rdto2.success)) {
				Log.i("yiguan_yuyanyingyong", " num 157 ="+Const.NEW_NUM);
				// Example: with NEW_NUM at 0 and tag "703", a "0" reply shows the application
				// button and NEW_NUM becomes 1. A second such reply makes it 2, and a third
				// reveals nothing. Other tags neither reveal a button nor count.
				if (Const.NEW_NUM<2) {
					if ("703".equals(Const.NEWENGLISHTAG)) {
						btn_continue_yingyong.setVisibility(View.VISIBLE);
						Const.NEW_NUM++;
						Log.i("yiguan_yuyanyingyong", " num 162 ="+Const.NEW_NUM);
					} else if ("704".equals(Const.NEWENGLISHTAG)) {
						btn_continue_zhishi.setVisibility(View.VISIBLE);
						Const.NEW_NUM++;
						Log.i("yiguan_yuyanyingyong", " num 167 ="+Const.NEW_NUM);
					}
				}else {
					Log.i("yiguan_yuyanyingyong", " num 172 ="+Const.NEW_NUM);
				}
			}
			
			break;
		}
		default:
			break;
		}
		// The progress dialog is dismissed after every reply, including codes not handled above.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	@Override  
    protected void onResume() {  
		// Re-requests 260 each time the screen returns, for example from the treatment page. On
		// first start initData has already sent 260, so it is not sent again here.
		did  =Integer.parseInt(this.getIntent().getStringExtra("did"));
        HashMap<String, String> map = new HashMap<String,String>();
		map.put("userID", userID);
		map.put("did", Integer.toString(did));
		Log.i("yiguan_yuyanyingyong", " 请求报告 onResume userID="+userID+",did ="+did);

		// resumedOnce is false on the first resume, which skips the duplicate request.
		if (resumedOnce) {
			getData(map, 260);
		}
		resumedOnce = true;
        super.onResume();  
    }  
}
