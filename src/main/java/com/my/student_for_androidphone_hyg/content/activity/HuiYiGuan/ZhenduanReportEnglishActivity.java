/*
 * Shows an English diagnosis report URL in a WebView, with rating buttons only when the intent
 * carries a usable diagnosis id. initView picks the mode. With no did, or with did "200++", it
 * shows a title and a plain back button and treats the report as already rated. Otherwise it
 * checks mSharedPreferences to see whether this report id was already rated. sendEffect posts the
 * rating with code 253; refresh for that code hides the buttons and stores true under the "id"
 * extra, so they stay hidden next time. Back is blocked by an alert until isClickEffectBtn is
 * true.
 */
package com.my.student_for_androidphone_hyg.content.activity.HuiYiGuan;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.my.student_for_androidphone_hyg.content.R;
import com.my.student_for_androidphone_hyg.content.activity.BaseActivity;
import com.my.student_for_androidphone_hyg.content.dto.EffectInfo;
import com.my.student_for_androidphone_hyg.content.dto.ReportDto;
import com.my.student_for_androidphone_hyg.content.util.Const;
import com.my.student_for_androidphone_hyg.content.util.ReportWebViewClient;

import java.util.HashMap;

public class ZhenduanReportEnglishActivity extends BaseActivity implements View.OnClickListener {
	private WebView mwbContent;
	private String html;
	private Button btnEffect, btnNoEffect;
	private String did, idStr;
	private Button	btn_back;
	private TextView	tv_title;
	private Boolean isClickEffectBtn;

	/**
	 * Consumes every key. When the report is rated, back only finishes this screen, with no
	 * navigation to another one.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isClickEffectBtn) {
				this.finish();
			} else {
				alertDialog("请点击效果按钮进行本次诊断确认");
			}
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Drops the window background drawable, leaving the layout to draw the backdrop.
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_zhenduan_report_english);
		initView();
		initData();
	}

	private void initView() {
		setMimgTitle(R.drawable.title_zhenduanjieguo);
		mwbContent = (WebView) findViewById(R.id.wbContent);
		mwbContent.getSettings().setJavaScriptEnabled(true);
		mwbContent.setWebViewClient(new ReportWebViewClient(this));
		mwbContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mwbContent.getSettings().setUseWideViewPort(true);
		mwbContent.getSettings().setBuiltInZoomControls(true);// 设置扩大按钮显示
		mwbContent.getSettings().setSupportZoom(true);
		btnEffect = (Button) findViewById(R.id.btnEffect);
		btnNoEffect = (Button) findViewById(R.id.btnNoEffect);
		btn_back = (Button)	findViewById(R.id.btn_back);
		tv_title = (TextView)	findViewById(R.id.tv_title);
		did = getIntent().getStringExtra("did");
		idStr = getIntent().getStringExtra("id");
		// The null check on did comes first, so equals is never called on null.
		if (did == null || did.equals("") || did.equals("200++")) {// 没有诊断编号时只显示标题和返回按钮
			btnEffect.setVisibility(View.GONE);
			btnNoEffect.setVisibility(View.GONE);
			btn_back.setVisibility(View.VISIBLE);
			tv_title.setVisibility(View.VISIBLE);
			isClickEffectBtn = true;
			// The title follows Const.ZHENDUANTYPE: 1 gives the knowledge-point report and 2 the
			// exam-point report. Other values keep the layout text.
			if (Const.ZHENDUANTYPE == 1) {
				
				tv_title.setText(getResources().getString(R.string.zhishidian_report));
			} else if (Const.ZHENDUANTYPE == 2) {
				
				tv_title.setText(getResources().getString(R.string.kaodian_report));
			}
			btn_back.setOnClickListener(this);
		} else {
			tv_title.setVisibility(View.GONE);
			// Keyed by the "id" extra, the same key refresh writes after a rating. It defaults to
			// false, so a report never rated shows both buttons.
			boolean isShowEffectBtn = mSharedPreferences.getBoolean(idStr, false);
			if (isShowEffectBtn == false) {
				btnEffect.setVisibility(View.VISIBLE);//显示效果和无效果按钮
				btnNoEffect.setVisibility(View.VISIBLE);
				isClickEffectBtn = false;
			}	
			else {
				btnEffect.setVisibility(View.GONE);
				btnNoEffect.setVisibility(View.GONE);
				isClickEffectBtn = true;
			}
		}

		getMbtnBack().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isClickEffectBtn) {
					ZhenduanReportEnglishActivity.this.finish();
				} else {
					alertDialog("请点击效果按钮进行本次诊断确认");
				}
			}
		});
	}

	private void initData() {
		// Sets the shared flag Const.RenWuTaItemIsComplete every time this screen opens, before
		// the report loads.
		Const.RenWuTaItemIsComplete = true;
		html = getIntent().getStringExtra("html");
		mwbContent.loadUrl(html);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnEffect:
			sendEffect("1");
			break;
		case R.id.btnNoEffect:
			sendEffect("0");
			break;
			// This listener is registered only in the no-did mode above, where leaving needs no
			// rating.
			case R.id.btn_back:
				finish();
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
		// Code 23 loads getHtmlurl when success is "1"; any other value shows the server message
		// as a toast.
		case 23:
			ReportDto rdto = (ReportDto) obj;
			if (rdto.success.equals("1")) {
				String htmlJS = rdto.getHtmlurl();
				mwbContent.loadUrl(htmlJS);
			} else {
				showToast(rdto.message);
			}
			break;

		case 253:
			EffectInfo epdto = (EffectInfo) obj;
			isClickEffectBtn = true;

			btnEffect.setVisibility(View.GONE);
			btnNoEffect.setVisibility(View.GONE);
			// commit writes synchronously, so the rated flag is saved before the toast appears.
			mSharedPreferencesEditor.putBoolean(idStr, true);
		    mSharedPreferencesEditor.commit();
			showToast("非常感谢您对本次诊断的评价！");
			break;

		default:
			break;
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	private void sendEffect(String status) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("did", did);
		map.put("status", status);
		getData(map, 253);
	}
}
