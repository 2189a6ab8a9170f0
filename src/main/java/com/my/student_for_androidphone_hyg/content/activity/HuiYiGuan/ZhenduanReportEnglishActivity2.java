/*
 * Loads an English diagnosis report and offers follow-up steps based on server state and stored
 * progress. initView reads "zhishi" and "yingyong" from the "newEnglish" preferences to choose
 * among the treatment button and two continue buttons. initData parses the integer did and
 * requests codes 259 (report page) and 260 (treatment status); onResume requests 260 again on
 * every resume. For 259, refresh loads the report URL. For 260, it either stores the treatment URL
 * and id, or reveals a continue button based on the shared Const.NEW_NUM and Const.NEWENGLISHTAG.
 */
package com.my.student_for_androidphone_hyg.content.activity.HuiYiGuan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.my.student_for_androidphone_hyg.content.R;
import com.my.student_for_androidphone_hyg.content.activity.BaseActivity;
import com.my.student_for_androidphone_hyg.content.dto.ReportDto;
import com.my.student_for_androidphone_hyg.content.util.Const;
import com.my.student_for_androidphone_hyg.content.util.ReportWebViewClient;

import java.util.HashMap;

public class ZhenduanReportEnglishActivity2 extends BaseActivity implements View.OnClickListener{

	private int did;
	private Button btn_zhiliao_tisheng,btn_continue_zhishi,btn_continue_yingyong;
	private WebView mwbContent;
	private String html,zhenduanid;
	private Boolean isClickEffectBtn;
	private boolean zhiShi;
	private boolean yingYong;
	private String zhiliaoUrl;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key code, so the hardware back key does nothing here and the
		// buttons are the only way out.
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		BaseSetContentView(R.layout.activity_zhenduan_report_english2);
		initView();
		initData();
	}

	private void initView() {
		setMimgTitle(R.drawable.title_zhenduanjieguo);
		mwbContent = (WebView) findViewById(R.id.wbContent);
		mwbContent.getSettings().setJavaScriptEnabled(true);
		mwbContent.getSettings().setLoadsImagesAutomatically(true);
		mwbContent.setWebViewClient(new ReportWebViewClient(this));
		mwbContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mwbContent.getSettings().setUseWideViewPort(true);
		mwbContent.getSettings().setBuiltInZoomControls(true);//设置扩大按钮显示
        mwbContent.getSettings().setSupportZoom(true);
        
		btn_zhiliao_tisheng = (Button)findViewById(R.id.btn_zhiliao_tisheng);
		btn_continue_zhishi = (Button)findViewById(R.id.btn_continue_zhishi);
		btn_continue_yingyong = (Button)findViewById(R.id.btn_continue_yingyong);
		
		SharedPreferences sp = getSharedPreferences("newEnglish", 0);
		zhiShi = sp.getBoolean("zhishi", false);
		yingYong = sp.getBoolean("yingyong", false);
		Log.i("=======", "zhishi:"+zhiShi);
		Log.i("=======", "yingYong:"+yingYong);
		
		// Tracing the flags: zhishi true with yingyong false shows only continue-knowledge, and
		// zhishi false with yingyong true shows only continue-application. Both true hides the
		// treatment button and leaves the continue buttons as the layout sets them. Both false
		// shows only the treatment button.
		if(zhiShi||yingYong){
			btn_zhiliao_tisheng.setVisibility(View.GONE);
			if(!zhiShi){
				btn_continue_zhishi.setVisibility(View.GONE);
				btn_continue_yingyong.setVisibility(View.VISIBLE);
			}
			if(!yingYong){
				btn_continue_zhishi.setVisibility(View.VISIBLE);
				btn_continue_yingyong.setVisibility(View.GONE);
			}
		}else{
			btn_zhiliao_tisheng.setVisibility(View.VISIBLE);
			btn_continue_zhishi.setVisibility(View.GONE);
			btn_continue_yingyong.setVisibility(View.GONE);
		}
        
		

		
	}

	private void initData() {
		// parseInt throws NumberFormatException if the "did" extra is missing or not numeric, so
		// callers must pass a decimal string.
		did = Integer.parseInt(getIntent().getStringExtra("did"));
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("did", Integer.toString(did));
		Log.i("yiguan_yuyanyingyong", " 请求报告 userID="+ userID + ",did ="+did);
		// Both requests share one map. On first start onResume also requests 260, so a 260
		// response can arrive more than once.
		getData(map,259);
		getData(map,260);
	}

  
	
	@Override
	public void onClick(View v) {
		  switch (v.getId()) {
	        case R.id.btn_zhiliao_tisheng:
	        	// html and zhenduanid are filled only by a success "1" response to 260; before
	        	// that both extras are null.
	        	Intent intent2 = new Intent(ZhenduanReportEnglishActivity2.this, NewENZhiLiaoActivity.class);
	        	intent2.putExtra("html",html);
	        	intent2.putExtra("zhenduanid",zhenduanid);
	        	Log.i("yiguan_yuyanyingyong", " 跳转到治疗提升页面 zhenduanid="+ did);
	        	startActivity(intent2);
	            break;
	        case R.id.btn_continue_zhishi:
	        	
	        	SharedPreferences sp = getSharedPreferences("newEnglish", 0);
	        	Intent intent = new Intent(ZhenduanReportEnglishActivity2.this,ZhishidianENActivity2.class);
				// The stored "parentid" defaults to "0" when none was saved.
				intent.putExtra("parent_id", sp.getString("parentid", "0"));
				intent.putExtra("type", "1");
				startActivity(intent);
				this.finish();
	        	break;
	        case R.id.btn_continue_yingyong:
	        	
				Intent intent1 = new Intent(ZhenduanReportEnglishActivity2.this, ChallengeENActivity2.class);
				SharedPreferences sp2 = getSharedPreferences("newEnglish", 0);
				intent1.putExtra("parent_id", sp2.getString("parentid", "0"));
				startActivity(intent1);
				this.finish();
	        	break;
	
	        default:
	            break;
		  }
	}
	
	@Override
	public void refresh(Object... param) {
		int type = (Integer) param[0];
		Object obj = param[1];
		switch (type) {
		case 259:
			ReportDto rdto = (ReportDto) obj;
			Log.i("yiguan_yuyanyingyong", " refresh(ReportDto)obj="+obj);
			Log.i("yiguan_yuyanyingyong", " rdto.success="+rdto.success);
			// Loads the getHtmlurl_js variant, while the treatment screen gets getHtmlurl. Writing
			// "1".equals keeps a null success from throwing.
			if ("1".equals(rdto.success)) {
				String htmlJS = rdto.getHtmlurl_js();
				mwbContent.loadUrl(htmlJS);
				
				
			} else {
				showToast(rdto.message);
			}
			break;
			
		case 260:
			
			
			ReportDto rdto2 = (ReportDto) obj;
			Log.i("yiguan_yuyanyingyong", " rdto2.success="+rdto2.success);
			if ("1".equals(rdto2.success)) {
				html = rdto2.getHtmlurl();
				zhenduanid=rdto2.getDid();
				Log.i("yiguan_yuyanyingyong", "html ="+html+";zhenduanid="+zhenduanid);
				// A "1" response resets Const.NEW_NUM and Const.NEWENGLISHTAG, which restarts the
				// continue-button count.
				btn_zhiliao_tisheng.setVisibility(View.VISIBLE);
				Const.NEW_NUM = 0;
				Const.NEWENGLISHTAG = "";
			} else if ("2".equals(rdto2.success)) {
				showToast("治疗完成");
			} else if("0".equals(rdto2.success)){//显示诊断中,看是否到了应用或者知识点
				Log.i("yiguan_yuyanyingyong", " num 157 ="+Const.NEW_NUM);
				// Const.NEW_NUM caps reveals at two. From 0, tag "703" shows continue-application
				// and moves it to 1; a later "704" shows continue-knowledge and moves it to 2.
				// After that, "0" responses only log until a "1" response resets the count.
				if (Const.NEW_NUM<2) {
					if("703".equals(Const.NEWENGLISHTAG)){
						btn_continue_yingyong.setVisibility(View.VISIBLE);
						Const.NEW_NUM++;
						Log.i("yiguan_yuyanyingyong", " num 162 ="+Const.NEW_NUM);
					}else if("704".equals(Const.NEWENGLISHTAG)){
						btn_continue_zhishi.setVisibility(View.VISIBLE);
						Const.NEW_NUM++;
						Log.i("yiguan_yuyanyingyong", " num 167 ="+Const.NEW_NUM);
					}
				}else{
					Log.i("yiguan_yuyanyingyong", " num 172 ="+Const.NEW_NUM);
				}
			}
		default:
			break;
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}


	@Override
	protected void onResume() {
		// Re-reads did from the intent, so each resume sends 260 for the same did.
		did = Integer.parseInt(getIntent().getStringExtra("did"));
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("did", Integer.toString(did));
		Log.i("yiguan_yuyanyingyong", " 请求报告 onResume userID="+ userID + ",did ="+did);
		getData(map,260);
		super.onResume();
	}
}
