/*
 * Steps through one or more questions passed as a comma-separated qid extra, showing each question
 * and its answer in two WebViews. initData splits the list and calls Load for the first entry.
 * Load sends request 19, and its reply fills the views in refresh. The solved and unsolved buttons
 * report the current question as request 25. Each successful 25 reply moves index i to the next
 * question, or closes the screen after the last one. Two other buttons open the help screen and
 * the video screen, and the video screen gets the ids from the latest 19 reply.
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
import com.my.student_for_androidphone_hyg.content.dto.ReportDto;
import com.my.student_for_androidphone_hyg.content.util.Const;
import com.my.student_for_androidphone_hyg.content.util.TestWebViewClient;

import java.util.HashMap;

public class UpGradeContentActivity extends BaseActivity implements View.OnClickListener{

	private WebView wbQuestion,wbAnswer;
	private TextView tvLeftName;
	private TextView tvCount;
	private TextView tvType;

	private String did;
	private String qid;
	/**
	 * Entries from the comma-split qid extra. i indexes the question shown, and count is the
	 * number of entries.
	 */
	private String[] qidList;
	/**
	 * Set from each successful 19 reply and passed to VideoActivity; both ids stay null until the
	 * first one arrives.
	 */
	private String knowledge_id;
	private String course_id;
	private int count;
	private int i = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_up_grade_content);
		initView();
		initData();
	}

	private void initView() {
		setMimgTitle(R.drawable.title_tifenmiji);
		wbQuestion = (WebView) findViewById(R.id.wbQuestion);
		wbQuestion.setWebViewClient(new TestWebViewClient(mContext));
		wbAnswer = (WebView) findViewById(R.id.wbAnswer);
		wbAnswer.setWebViewClient(new TestWebViewClient(mContext));
		tvLeftName = (TextView) findViewById(R.id.tvLeftName);
		tvType = (TextView) findViewById(R.id.tvType);
		tvCount = (TextView) findViewById(R.id.tvCount);
	}
	private void initData() {
		did = getIntent().getStringExtra("did");
		qid = getIntent().getStringExtra("qid");
		// The qid extra must be present, because split is called on it. For example, "a,b,c" gives
		// three entries and count 3, while a value with no comma gives one entry and hides the
		// counter.
		qidList = qid.split("[,]");
		count = qidList.length;
		if (count <=1) {
			tvCount.setVisibility(View.GONE);
		}
		Load(qidList[i]);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
			case R.id.btnAnswerOnline:
				startActivity(new Intent(UpGradeContentActivity.this,DayiActivity.class));
				break;
			case R.id.btnZhishidianAnswer:
				Intent intent = new Intent(UpGradeContentActivity.this,VideoActivity.class);
				intent.putExtra("courseID", course_id);
				intent.putExtra("kids", knowledge_id);
				startActivity(intent);
				break;
			case R.id.btnSolved:
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userID", userID);
				map.put("qid", qidList[i]);
				map.put("did", Const.HUIYIGUAN_DID);
				// tf is 1 here and 0 for btnUnSolve. Both reports use the fixed HUIYIGUAN_DID
				// rather than the did from the Intent, and both reply as code 25.
				map.put("tf", "1");
				getData(map, 25);
				break;
			case R.id.btnUnSolve:
				HashMap<String, String> mapp = new HashMap<String, String>();
				mapp.put("userID", userID);
				mapp.put("qid", qidList[i]);
				mapp.put("did", Const.HUIYIGUAN_DID);
				mapp.put("tf", "0");
				getData(mapp, 25);
				break;

			default:
				break;
		}
	}
	public void Load(String tmpqid){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		// Unlike the 25 reports, this request uses the did that came with the Intent.
		map.put("type", "1");
		map.put("qid", tmpqid);
		map.put("did", did);
		getData(map, 19);
	}
	@Override
	public void refresh(Object... param) {
		int type = (Integer) param[0];
		Object obj = param[1];
		switch (type) {
			case 19:
				KnowledgeDto kdto = (KnowledgeDto) obj;
				if (kdto.getSuccess().equals("1")) {
					// The two HTML fields go to loadUrl as addresses. The counter shows a 1-based
					// position, so i = 1 gives 第2题.
					wbQuestion.loadUrl(kdto.getTopic_html());
					wbAnswer.loadUrl(kdto.getAnswer_html());
					knowledge_id = kdto.getKnowledge_id();
					course_id = kdto.getCourse_id();
					tvCount.setText("第"+(i+1)+"题");
					tvLeftName.setText(kdto.getKnowledge_name());
					tvType.setText(kdto.getSymptom());

				}else {
					showToast(kdto.getMessage());
				}
				progressDialog.dismiss();
				break;
			case 25:
				ReportDto rdto = (ReportDto) obj;
				if (rdto.success.equals("1")) {
					// i advances only on success. With count 3, the third successful report makes
					// i 3 and closes the screen. A failure keeps i, so the same question can be
					// reported again.
					i++;
					if (i<count){
						Load(qidList[i]);
					}else {
						finish();
					}
				}else {
					showToast(rdto.message);
				}
				break;
			default:
				break;
		}
		if (progressDialog!=null&&progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
