/*
 * Shows a diagnosis report page in a WebView from the "html" extra and makes the user rate it
 * before leaving. The back key and the title-bar back button both stay blocked until a rating
 * reply arrives. The effect and no-effect buttons send the rating through getData with code 252.
 * When refresh handles that reply, it sets isClickEffectBtn and swaps the rating buttons for the
 * upgrade button. onResume applies the same visibility from that flag.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.EffectInfo;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.view.MyDialog;

import java.util.HashMap;

/***
 *检测诊断报告
 * 
 */
public class ZhenduanReportActivity extends BaseActivity  implements View.OnClickListener{

    private WebView mwbContent ;
    private String html;
    private String did;
    private TextView report_iv_title_huiyiguan;
    private Button btnGetUpGrade;
    private Button btnEffect;
    private Button btnNoEffect;
    /**
     * False from initView until a 252 reply arrives; it decides whether leaving is allowed and
     * which buttons onResume shows.
     */
    private Boolean isClickEffectBtn;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		    if (isClickEffectBtn) {
		    	Intent intent = new Intent(ZhenduanReportActivity.this, HuiYiGuanActivity.class);
				// With CLEAR_TOP, if HuiYiGuanActivity is already in the task, the activities
				// above it are cleared, so the user lands on that existing screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}else {
				alertDialog("请点击效果按钮进行本次诊断确认");
			}
		}
			
		// Back is always reported as handled, so the system never finishes the activity by itself;
		// other keys fall through to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_zhenduan_report);
		
		initView();
		// initData must run after initView because it uses the WebView and title view that
		// initView looks up.
		initData();		
	}
	
	
	private void initView(){
		setMimgTitle(R.drawable.title_zhenduanjieguo);
		mwbContent = (WebView) findViewById(R.id.wbContent);
		mwbContent.getSettings().setJavaScriptEnabled(true);
		mwbContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); 
		mwbContent.getSettings().setUseWideViewPort(true);
		
		mwbContent.getSettings().setBuiltInZoomControls(true);  

	 	mwbContent.getSettings().setSupportZoom(true);
	         
	      
		 report_iv_title_huiyiguan = (TextView) findViewById(R.id.report_iv_title_huiyiguan);
		 btnGetUpGrade =  (Button) findViewById(R.id.btnGetUpGrade);
		 btnEffect =  (Button) findViewById(R.id.btnEffect);
		 btnNoEffect =  (Button) findViewById(R.id.btnNoEffect);
		 isClickEffectBtn = false;
		 getMbtnBack().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isClickEffectBtn) {
			    	Intent intent = new Intent(ZhenduanReportActivity.this, HuiYiGuanActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}else {
					alertDialog("请点击效果按钮进行本次诊断确认");
				}
				
			}
		});
	}
	private void initData() {
		//WebView加载网页	
		html = this.getIntent().getStringExtra("html");
		mwbContent.loadUrl(html);
		
		// Only CURRENT_SOURCE values 1 and 2 set a title; any other value leaves the title view as
		// the layout defines it.
		if (1 == Const.CURRENT_SOURCE) {//知识
			report_iv_title_huiyiguan.setVisibility(View.VISIBLE);
		report_iv_title_huiyiguan.setText(getString(R.string.zhishidian_report));
		}else if(2 == Const.CURRENT_SOURCE) {//考点
			report_iv_title_huiyiguan.setVisibility(View.VISIBLE);
		 report_iv_title_huiyiguan.setText(getString(R.string.kaodian_report));
		}
		// did is read here and used only by sendEffect as the rated diagnosis.
		did = this.getIntent().getStringExtra("did");
	}
	

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
		
		case R.id.btnGetUpGrade: {
			// USER_TYPE "12" gets only a notice dialog; every other user type goes to the upgrade
			// page.
			if (Const.USER_TYPE.equals("12")) {//试听
				inidialog();	
			}else {
				Const.DANGANGUAN_TO_UPGRADE = false;
				Intent intent = new Intent(this, UpGradeTotalActivity.class);
		   		// The upgrade page gets the shared HUIYIGUAN_DID, not this report's did, plus the
		   		// current source as its type.
		   		intent.putExtra("did",Const.HUIYIGUAN_DID);
		   		intent.putExtra("type",Const.CURRENT_SOURCE);
		   		startActivity(intent);
		   		finish();
			}
			break;
		}
	
		case R.id.btnEffect:{//有效果
			sendEffect("1");
			break;
		}
		case R.id.btnNoEffect:{//无效果
			sendEffect("0");
			break;
		}
		default:
			break;
	}
}
	@Override
	public void refresh(Object... param) {
		// param[0] carries the request code and param[1] the parsed reply; 252 matches the code
		// sendEffect sends.
		int type = (Integer) param[0];
		Object obj = param[1];
		switch(type){
		
		case 252:{ 
			EffectInfo info = (EffectInfo)obj;
			isClickEffectBtn = true;
			btnGetUpGrade.setVisibility(View.VISIBLE);
			btnEffect.setVisibility(View.GONE);
			btnNoEffect.setVisibility(View.GONE);
			showToast("非常感谢您对本次诊断的评价！");
			
			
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
	
	public void inidialog(){
		MyDialog my = new MyDialog(this);
		my.setTitle(getResources().getString(R.string.notice)); 
		my.setMessage(getResources().getString(R.string.areyousurebecomeregister));
		my.setMessageSize(18f);
		// It cannot be cancelled and its negative button is hidden, so only the confirm button
		// closes it.
		my.setCancelable(false);
		my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		my.setNegativeButtonGone();
		my.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so this also sets the buttons' first
		// visibility.
		if (isClickEffectBtn) {
			btnGetUpGrade.setVisibility(View.VISIBLE);
			btnEffect.setVisibility(View.GONE);
			btnNoEffect.setVisibility(View.GONE);
		}else{
			btnGetUpGrade.setVisibility(View.GONE);
			btnEffect.setVisibility(View.VISIBLE);
			btnNoEffect.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * status is "1" from the effect button and "0" from the no-effect button.
	 */
	private void sendEffect(String status){
		HashMap<String, String> map = new HashMap<String,String>();
		map.put("userID", userID);
		map.put("did", did);//获取的诊断id
		map.put("status", status);//诊断效果
		getData(map, 252);
	}
}
