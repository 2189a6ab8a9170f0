/*
 * Shows one already-answered question. The right or wrong label comes from the "true_or_false"
 * extra, and a request with code 35 for the "qid" extra returns knowledge data whose first item
 * supplies the question and answer pages for the two WebViews. That item's course and knowledge
 * ids are kept for the button that opens the explanation video; the other buttons open online Q&A
 * or close the screen.
 */
package com.my.student_for_androidphone_hyg.content.activity.HuiYiGuan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.my.student_for_androidphone_hyg.content.R;
import com.my.student_for_androidphone_hyg.content.activity.BaseActivity;
import com.my.student_for_androidphone_hyg.content.activity.VideoActivity;
import com.my.student_for_androidphone_hyg.content.dto.KnowledgeDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QianghuaAnswerActivity extends BaseActivity implements View.OnClickListener{

	private WebView wbQuestion;
	private WebView wbAnswer;
	private TextView tvTrueOrFalse;

	private List<KnowledgeDto> knowledgeDtoList;
	private KnowledgeDto kdto;
	private String qid;
	private int true_or_false=0;
	
	private String did;
	
	//存储知识点数据
	private String course_id;
	private String knowledge_id;
	
	private String[] qidList;
	private int i =0;
	private int count;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);//清除背景，减少过度绘制
		BaseSetContentView(R.layout.activity_qianghua_answer);
		initView();
		initData();
	}
	
	private void initView() {
		setMimgTitle(R.drawable.title_tifen);
		wbQuestion =(WebView) findViewById(R.id.wbQuestion);
		tvTrueOrFalse = (TextView) findViewById(R.id.tvTrueOrFalse);
		wbAnswer =(WebView) findViewById(R.id.wbAnswer);
	}
	
	private void initData() {
		Intent intent = getIntent();
		qid =intent.getStringExtra("qid");

			true_or_false = intent.getIntExtra("true_or_false", 0);
			// A missing extra defaults to 0 and is shown as wrong in red; any other value counts
			// as right and is shown in green. The colours are ARGB with full alpha.
			if (true_or_false == 0) {
				tvTrueOrFalse.setText(getResources().getString(R.string.AnswerFalse));
				tvTrueOrFalse.setTextColor(0xffFF0000);
			} else {
				tvTrueOrFalse.setText(getResources().getString(R.string.AnswerTrue));
				tvTrueOrFalse.setTextColor(0xff00FF00);
			}
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userID", userID);
			map.put("qid", qid);
			getData(map,35);
		
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnZhishidianAnswer:{
			//进入解析，播放视频
			Intent intent = new Intent(QianghuaAnswerActivity.this, VideoActivity.class);
			// Both ids stay null until the reply to code 35 has been handled in refresh.
			intent.putExtra("courseID", course_id);
			intent.putExtra("kids", knowledge_id);
			startActivity(intent);
			break;
		}
		case R.id.btnAnswerOnline:{
			//在线答疑
			Intent intent = new Intent(QianghuaAnswerActivity.this, DayiActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.btnSolved:{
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
		switch (type) {
		case 35:
			knowledgeDtoList =new ArrayList<KnowledgeDto>();
			knowledgeDtoList =(List<KnowledgeDto>)obj;
			kdto = new  KnowledgeDto();
			// Only the first item is used; an empty list makes get(0) throw.
			kdto = knowledgeDtoList.get(0);
			wbQuestion.loadUrl(kdto.getTopic_html());
			wbAnswer.loadUrl(kdto.getAnswer_html());
			knowledge_id=kdto.getKnowledge_id();
			course_id =kdto.getCourse_id();
			break;
		default:
			break;
		}
		// Dismissed for any reply code, handled or not.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

}
