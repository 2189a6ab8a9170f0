/*
 * Shows one practice question and its analysis side by side in two WebViews. The entry is chosen
 * by an index passed in the launching intent, and the same index is used to look up a knowledge
 * id. When no knowledge id is found, or for one stage and value combination, the detail button is
 * hidden. The two buttons open the online Q&A screen or the video screen.
 */
package com.my.student_for_androidphone.content.activity.LianGongFang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.DayiActivity;
import com.my.student_for_androidphone.content.dto.En_Intent;
import com.my.student_for_androidphone.content.util.Const;

import java.util.ArrayList;
import java.util.Map;

public class LianGongFangDaYiActivity extends BaseActivity implements View.OnClickListener {

	private WebView web_shijuan;
	private WebView web_answer;
	private Button btn_dayi;

	private String html_shijuan;
	private String html_answer;
	private En_Intent en_intent;

	private ArrayList<Map<String, String>> question_analysis_ResultAL;
	private Button btn_xiangjie;
	/**
	 * Static, so it keeps the index of the most recently created instance and is shared by all
	 * instances.
	 */
	public static int NUM;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_cuoti);
		initView();
		initData();
	}

	private void initView() {
		setMimgTitle(R.drawable.title_liangongfang);

		web_shijuan = (WebView) this.findViewById(R.id.webview_timu);

		web_answer = (WebView) this.findViewById(R.id.webview_answer);
		web_shijuan.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		web_shijuan.getSettings().setUseWideViewPort(true);
		web_shijuan.getSettings().setBuiltInZoomControls(true);
		web_shijuan.getSettings().setSupportZoom(true);

		btn_dayi = (Button) findViewById(R.id.btn_zaixiandayi);

		btn_xiangjie = (Button) findViewById(R.id.btn_xiangjie);

	}

	private void initData() {

		// The caller must supply an int "Tag". It indexes both lists; for example, Tag 2 selects
		// the third entry of each.
		NUM = getIntent().getExtras().getInt("Tag");

		String kids = "";
		// Any lookup failure, such as an index out of range, is swallowed and leaves kids empty,
		// which hides the detail button below.
		try {
			kids = Const.LIANGONGFANG_LIST_KNOWID.get(NUM);

		} catch (Exception e) {

		}

		if (kids == null || kids.equals("")) {
			btn_xiangjie.setVisibility(View.GONE);
		}

		// 学段为"2"且题目难度为"14"时不显示详解
		if (Const.CURRENT_XUEDUAN.equals("2")
				&& Const.LIANGONGFANG_EN_TIMU_YUEDU.equals("14")) {
			//隐藏掉详解按钮
			btn_xiangjie.setVisibility(View.GONE);
		}

		// The serialized En_Intent must be present, and its list must have an entry at NUM, or get
		// throws.
		en_intent = (En_Intent) getIntent().getSerializableExtra(
				"en_result_intent_key");
		question_analysis_ResultAL = en_intent.getQuestion_analysis_ResultAL();
		Map<String, String> question_analysis_map = question_analysis_ResultAL
				.get(NUM);

		String question = question_analysis_map.get("question_html_key");
		String analysis = question_analysis_map.get("analysis_html_key");

		// Both stored strings are passed to loadUrl, so they are treated as URLs rather than raw
		// HTML.
		web_shijuan.loadUrl(question);
		web_answer.loadUrl(analysis);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_zaixiandayi:
			startActivity(new Intent(LianGongFangDaYiActivity.this,
					DayiActivity.class));
			break;
		case R.id.btn_xiangjie:
			// This tests whether the whole knowledge-id list is empty, not the entry at NUM; the
			// video screen is started without extras.
			if (Const.LIANGONGFANG_LIST_KNOWID.size() == 0) {
				showToast("该知识点没有视频！");
			} else {
				Intent intent = new Intent(LianGongFangDaYiActivity.this,
						LianGongFangVideoActivity2.class);
				startActivity(intent);
			}

		}

	}

}
