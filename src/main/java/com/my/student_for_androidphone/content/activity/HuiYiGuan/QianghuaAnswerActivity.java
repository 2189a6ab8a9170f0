/*
 * Shows the result of a just-submitted question: the "true_or_false" extra picks the right or
 * wrong text and colour. The "qid" extra requests the question and answer HTML (action 35). The
 * first item of that response fills both WebViews and supplies the course and knowledge ids that
 * the knowledge button passes to VideoActivity. The other buttons open online Q&A or close the
 * screen.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.VideoActivity;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QianghuaAnswerActivity extends BaseActivity implements
		View.OnClickListener {

	private WebView wbQuestion, wbAnswer;
	private TextView tvTrueOrFalse;
	private String qid;
	/**
	 * Set only by a non-empty action 35 response; until then these ids are null.
	 */
	private String knowledge_id;
	private String course_id;
	/**
	 * 0, which is also the default when the extra is missing, means wrong; any other value means
	 * right.
	 */
	private int true_or_false = 0;
	private int i = 0, count;
	private List<KnowledgeDto> knowledgeDtoList;
	private KnowledgeDto kdto;
	private String[] qidList;
	private String did;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_qianghua_answer);
		initView();
		initData();

	}

	private void initView() {
		setMimgTitle(R.drawable.title_tifen);

		wbQuestion = (WebView) findViewById(R.id.wbQuestion);
		tvTrueOrFalse = (TextView) findViewById(R.id.tvTrueOrFalse);

		wbAnswer = (WebView) findViewById(R.id.wbAnswer);

	}

	private void initData() {
		qid = getIntent().getStringExtra("qid");
		true_or_false = getIntent().getIntExtra("true_or_false", 0);
		if (true_or_false == 0) {
			tvTrueOrFalse.setText(getResources().getString(R.string.AnswerFalse));
			tvTrueOrFalse.setTextColor(Color.RED);
		} else {
			tvTrueOrFalse.setText(getResources().getString(R.string.AnswerTrue));
			tvTrueOrFalse.setTextColor(Color.GREEN);
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("qid", qid);
		// Handled in refresh under action 35.
		getData(map, 35);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

		case R.id.btnAnswerOnline:// 在线答疑
			startActivity(new Intent(this, DayiActivity.class));
			break;
		case R.id.btnZhishidianAnswer:// 知识点
			Intent ittmp = new Intent(QianghuaAnswerActivity.this,
					VideoActivity.class);
			ittmp.putExtra("courseID", course_id);
			ittmp.putExtra("kids", knowledge_id);
			startActivity(ittmp);
			break;
		case R.id.btnSolved:// 完成
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void refresh(Object... objects) {
		int action = (Integer) objects[0];
		Object object = objects[1];
		switch (action) {
		case 35:
			knowledgeDtoList = new ArrayList<KnowledgeDto>();
			knowledgeDtoList = (List<KnowledgeDto>) object;
			// A null or empty list leaves both WebViews blank and goes straight to dismissing the
			// progress dialog.
			if (knowledgeDtoList == null || knowledgeDtoList.isEmpty()) {
				break;
			}
			kdto = new KnowledgeDto();
			// Only the first item is used; any further items are ignored.
			kdto = knowledgeDtoList.get(0);
			wbQuestion.loadUrl(kdto.getTopic_html());
			wbAnswer.loadUrl(kdto.getAnswer_html());
			knowledge_id = kdto.getKnowledge_id();
			
			course_id = kdto.getCourse_id();
			break;
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
