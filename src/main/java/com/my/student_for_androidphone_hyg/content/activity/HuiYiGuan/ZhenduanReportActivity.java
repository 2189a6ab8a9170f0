/*
 * Shows a diagnosis report page in a WebView and asks the user to rate it as effective or not
 * before leaving. onCreate builds the views and reads the "html" and "did" extras. A rating button
 * calls sendEffect, which posts userID, did and a status through getData with code 252. refresh
 * handles that same code by setting isClickEffectBtn and swapping the rating buttons for the
 * upgrade button. Both the back key and the title back button check isClickEffectBtn, so leaving
 * is blocked with an alert until a rating has been handled.
 */
package com.my.student_for_androidphone_hyg.content.activity.HuiYiGuan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.my.student_for_androidphone_hyg.content.R;
import com.my.student_for_androidphone_hyg.content.activity.BaseActivity;
import com.my.student_for_androidphone_hyg.content.dto.EffectInfo;
import com.my.student_for_androidphone_hyg.content.util.Const;
import com.my.student_for_androidphone_hyg.content.util.ReportWebViewClient;
import com.my.student_for_androidphone_hyg.content.view.MyDialog;

import java.util.HashMap;

public class ZhenduanReportActivity extends BaseActivity implements View.OnClickListener{

	private String did;
	private Button btnGetUpGrade, btnEffect, btnNoEffect;
	private WebView mwbContent;
	private String html;
	private TextView report_iv_title_huiyiguan;
	/**
	 * Gates every exit path. It starts false in initView, becomes true only in refresh for code
	 * 252, and onResume reads it to pick which buttons show.
	 */
	private Boolean isClickEffectBtn;
	
	/**
	 * Returns true for every key, so all key events are consumed here. For back on a rated report
	 * it opens HuiYiGuanActivity with FLAG_ACTIVITY_CLEAR_TOP, which clears activities above an
	 * existing HuiYiGuanActivity in the task; otherwise it shows an alert and the page stays.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			  if (isClickEffectBtn) {
				  Intent intent = new Intent(this, HuiYiGuanActivity.class);
				  intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				  startActivity(intent);
				  finish();
			   }else {
				   alertDialog("请点击效果按钮进行本次诊断确认");
			}
				
		}
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_zhenduan_report);
		initView();
		initData();
	}

	private void initView() {
		setMimgTitle(R.drawable.title_zhenduanjieguo);
		mwbContent = (WebView) findViewById(R.id.wbContent);
		mwbContent.getSettings().setJavaScriptEnabled(true);
		mwbContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mwbContent.getSettings().setUseWideViewPort(true);
		mwbContent.setWebViewClient(new ReportWebViewClient(this));
		mwbContent.getSettings().setBuiltInZoomControls(true);//设置扩大按钮显示
        mwbContent.getSettings().setSupportZoom(true);
        
        
        report_iv_title_huiyiguan = (TextView) findViewById(R.id.report_iv_title_huiyiguan);
        btnGetUpGrade = (Button) findViewById(R.id.btnGetUpGrade);
		btnEffect = (Button) findViewById(R.id.btnEffect);
		btnNoEffect = (Button) findViewById(R.id.btnNoEffect);
		
		// Must be set before onResume runs, because onResume unboxes this Boolean and a null would
		// throw.
		isClickEffectBtn = false;
		// Mirrors the back-key handling so the title back button cannot skip the rating either.
		getMbtnBack().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isClickEffectBtn) {
					  Intent intent = new Intent(ZhenduanReportActivity.this, HuiYiGuanActivity.class);
					  intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					  startActivity(intent);
					  ZhenduanReportActivity.this.finish();
				   }else {
					   alertDialog("请点击效果按钮进行本次诊断确认");
				}
			}
		});
		
		
	}

	private void initData() {
		html = getIntent().getStringExtra("html");
		// The extra goes straight to loadUrl, so it is treated as a URL rather than as raw markup.
		mwbContent.loadUrl(html);
		
		// The subtitle depends on the shared Const.CURRENT_SOURCE: 1 gives the knowledge-point
		// report string and 2 the exam-point string. Any other value leaves the view as the layout
		// defines it.
		if (1 == Const.CURRENT_SOURCE) {
			report_iv_title_huiyiguan.setVisibility(View.VISIBLE);
			report_iv_title_huiyiguan.setText(getString(R.string.zhishidian_report));
		}else if (2 == Const.CURRENT_SOURCE) {
			report_iv_title_huiyiguan.setVisibility(View.VISIBLE);
			report_iv_title_huiyiguan.setText(getString(R.string.kaodian_report));
		}
		
		did = getIntent().getStringExtra("did");
		
	}

   
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Clears Const.DANGANGUAN_TO_UPGRADE and opens the upgrade screen with
		// Const.HUIYIGUAN_DID, not this screen's did, then finishes this screen.
		case R.id.btnGetUpGrade:
			Const.DANGANGUAN_TO_UPGRADE = false;
			Intent intent = new Intent(ZhenduanReportActivity.this, UpGradeTotalActivity.class);
			intent.putExtra("did", Const.HUIYIGUAN_DID);
			intent.putExtra("type", Const.CURRENT_SOURCE);
			startActivity(intent);
			finish();
			break;
		// Sends "1" for effective; btnNoEffect below sends "0" for not effective.
		case R.id.btnEffect:
			sendEffect("1");
			break;
		case R.id.btnNoEffect:
			sendEffect("0");
			break;

		default:
			break;
		}
	}
	
	@Override
	public void refresh(Object... param) {
		// param[0] must be a boxed Integer type code and param[1] the payload; an array shorter
		// than two elements throws.
		int type = (Integer) param[0];
		Object obj = param[1];
		switch (type) {
		case 252:
			// Only the type code drives the change; the EffectInfo payload is cast but its fields
			// are not read.
			EffectInfo epdto = (EffectInfo) obj;
			isClickEffectBtn = true;
			btnGetUpGrade.setVisibility(View.VISIBLE);

			btnEffect.setVisibility(View.GONE);
			btnNoEffect.setVisibility(View.GONE);
			showToast("非常感谢您对本次诊断的评价！");
			break;

		default:
			break;
		}
		// Any showing progress dialog is closed whatever the type code.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Builds a non-cancelable MyDialog whose only button, confirm, closes it; the negative button
	 * is hidden.
	 */
	public void inidialog() {
		final MyDialog my = new MyDialog(ZhenduanReportActivity.this, 2);
		my.setTitle(getResources().getString(R.string.notice));
		my.setMessage(getResources().getString(R.string.areyousurebecomeregister));
		my.setMessageSize(18);
		my.setCancelable(false);
		my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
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
		// Reapplies the rated or unrated button set each time the screen returns to the
		// foreground, for example after coming back from another activity.
		if (isClickEffectBtn) {
			btnGetUpGrade.setVisibility(View.VISIBLE);
			btnEffect.setVisibility(View.GONE);
			btnNoEffect.setVisibility(View.GONE);
		}else {
			btnGetUpGrade.setVisibility(View.GONE);
			btnEffect.setVisibility(View.VISIBLE);
			btnNoEffect.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The code 252 passed to getData is the same one refresh switches on.
	 */
	private void sendEffect(String status) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("did", did);
		map.put("status", status);
		getData(map, 252);
	}
}
