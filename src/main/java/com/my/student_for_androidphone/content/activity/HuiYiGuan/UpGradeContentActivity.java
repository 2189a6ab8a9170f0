/*
 * Walks the user through a comma-separated list of question IDs from the Intent, one at a time.
 * initData splits "qid" and loads the first; the type 19 reply fills the question and answer web
 * views and keeps knowledge and course IDs for the video button. The solved and unsolved buttons
 * send type 25 for the question at index i. A successful reply advances i and loads the next
 * question, or finishes the activity after the last one.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.VideoActivity;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.TestWebViewClient;

import java.util.HashMap;

//升级内容界面
public class UpGradeContentActivity extends BaseActivity implements View.OnClickListener{
	private WebView wbQuestion,wbAnswer;
	private TextView tvLeftName,tvCount,tvType;
	/**
	 * Used only by Load; marking a question sends Const.HUIYIGUAN_DID instead.
	 */
	private String did;
	private String qid;
	private String knowledge_id;
	/**
	 * Filled from each type 19 reply and passed to VideoActivity as "courseID" and "kids"; null
	 * until a reply succeeds.
	 */
	private String course_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_up_grade_content);
		initView();
		initData();
	}
	private void initView(){
		setMimgTitle(R.drawable.title_tifenmiji);
		wbQuestion=(WebView) findViewById(R.id.wbQuestion);
		wbQuestion.setWebViewClient(new TestWebViewClient(mContext));
		wbAnswer=(WebView) findViewById(R.id.wbAnswer);
		wbAnswer.setWebViewClient(new TestWebViewClient(mContext));
		tvLeftName=(TextView) findViewById(R.id.tvLeftName);
		tvType=(TextView) findViewById(R.id.tvType);
		tvCount=(TextView) findViewById(R.id.tvCount);
		
	}
	private String[] qidList;
	private int count;
	/**
	 * Index into qidList of the question on screen; changed only by a successful type 25 reply.
	 */
	private int i=0;
	private void initData(){
		did=this.getIntent().getStringExtra("did");
		qid=this.getIntent().getStringExtra("qid");
		// For example "12,15,20" gives three IDs and count 3; a string with no comma gives one
		// entry, which hides tvCount.
		qidList=qid.split("[,]");
		count=qidList.length;
		if(count<=1){
			tvCount.setVisibility(View.GONE);
		}
		Load(qidList[i]);
	}
	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch (id) {
		//在线答疑
		case R.id.btnAnswerOnline:
			
			Intent dayi=new Intent(this,DayiActivity.class);
			startActivity(dayi);
			break;
		//视频解答
		case R.id.btnZhishidianAnswer:
			Intent tuijian=new Intent(this,VideoActivity.class);
			tuijian.putExtra("courseID", course_id);
			tuijian.putExtra("kids", knowledge_id);
			startActivity(tuijian);
			break;
		//已解决
		case R.id.btnSolved:
			HashMap<String, String> map3=new HashMap<String, String>();
			map3.put("userID", userID);
			// Both buttons send the current question's ID; only tf differs, "1" for solved and "0"
			// for unsolved.
			map3.put("qid", qidList[i]);
			map3.put("did", Const.HUIYIGUAN_DID);
			map3.put("tf", "1");
			getData(map3,25);
			break;
		//未解决
		case R.id.btnUnSolve:
			HashMap<String, String> map4=new HashMap<String, String>();
			map4.put("userID", userID);
			map4.put("qid", qidList[i]);
			map4.put("did", Const.HUIYIGUAN_DID);
			map4.put("tf", "0");
			getData(map4,25);
			break;
		default:
			break;
		}
	}
	//加载题
	public void Load(String tmpqid){
			HashMap<String, String> map2=new HashMap<String, String>();
			map2.put("userID", userID);
			map2.put("type", "1");
			map2.put("qid", tmpqid);
			map2.put("did", did);
			getData(map2,19);
	}
	@Override
	public void refresh(Object... param) {
		int type=(Integer) param[0];
		Object obj=param[1];
		switch (type) {
		case 19:
			KnowledgeDto kdto=(KnowledgeDto)obj;
			if(kdto.getSuccess().equals("1")){
				// topic_html and answer_html are loaded as URLs, not as inline markup.
				wbQuestion.loadUrl(kdto.getTopic_html());
				wbAnswer.loadUrl(kdto.getAnswer_html());
				knowledge_id=kdto.getKnowledge_id();
				course_id=kdto.getCourse_id();
				// The counter is 1-based: i of 0 shows 第1题.
				tvCount.setText("第"+(i+1)+"题");
				tvLeftName.setText(kdto.getKnowledge_name());
				tvType.setText(kdto.getSymptom());
			}else{
				showToast(kdto.getMessage());
			}
			progressDialog.dismiss();
			break;
		//判断对还是错
		case 25:
			ReportDto rdto=(ReportDto)obj;
			if(rdto.success.equals("1")){
				i++;
				// With count 3, the third success makes i 3, so the activity finishes instead of
				// loading.
				if(i<count){
					Load(qidList[i]);
				}else{
					finish();
				}
			}else{
				// On failure i stays put, so pressing a button again marks the same question.
				showToast(rdto.message);
			}
			break;
		default:
			break;
		}
		if(progressDialog!=null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}
}
