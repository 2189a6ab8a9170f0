/*
 * Shows the worked analysis of one question. initData reads the "qid" extra, Load requests it
 * under protocol 266, and refresh loads the reply's question and answer into two WebViews. refresh
 * also handles protocol 25 replies by stepping the index i through qidList, loading each next qid
 * until i reaches count and then closing the screen.
 */
package com.my.student_for_androidphone_hyg.content.activity.HuiYiGuan;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.my.student_for_androidphone_hyg.content.R;
import com.my.student_for_androidphone_hyg.content.activity.BaseActivity;
import com.my.student_for_androidphone_hyg.content.dto.KnowledgeDto;
import com.my.student_for_androidphone_hyg.content.dto.ReportDto;
import com.my.student_for_androidphone_hyg.content.util.TestWebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CheckAnswerActivity extends BaseActivity implements
        View.OnClickListener {
    private TextView tvType, tvLeftName, tvCount;
    private WebView wbQuestion, wbAnswer;
    private String did, qid, knowledge_id, course_id;
    private List<KnowledgeDto> kdto_list;
    private int i = 0;
    private String[] qidList;
    private int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_check_answer);
        initView();
        initData();
    }

    private void initView() {
        setMimgTitle(R.drawable.title_tifenmiji);
        wbQuestion = (WebView) findViewById(R.id.wbQuestion);
        // Each WebView gets its own TestWebViewClient.
        wbQuestion.setWebViewClient(new TestWebViewClient(mContext));
        wbAnswer = (WebView) findViewById(R.id.wbAnswer);
        wbAnswer.setWebViewClient(new TestWebViewClient(mContext));

    }

    private void initData() {

        qid = getIntent().getStringExtra("qid");
        Load(qid);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            default:
                break;
        }
    }

    /*
     * 按题目ID获取题目解析
     */
    public void Load(String tmpqid) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("qid", tmpqid);
        // The reply arrives in refresh as protocol 266.
        getData(map, 266);
    }

    @Override
    public void refresh(Object... param) {
        int protol = (Integer) param[0];
        Object obj = param[1];
        ReportDto rdto = null;
        KnowledgeDto kdto = new KnowledgeDto();
        switch (protol) {
            case 25:
                rdto = (ReportDto) obj;
                // Only a success of "1" advances; otherwise the reply's message is shown as a
                // toast and i stays unchanged.
                if (rdto.success.equals("1")) {

                    i++;
                    if (i < count) {
                        Load(qidList[i]);
                    } else {
                        finish();
                    }

                } else {
                    showToast(rdto.message);
                }

                break;
            case 266:
                kdto_list = new ArrayList<KnowledgeDto>();
                kdto_list = (List<KnowledgeDto>) obj;
                kdto = new KnowledgeDto();

                // Only the first KnowledgeDto is shown; its topic_html and answer_html are passed
                // to loadUrl, so they must be loadable URLs, and its knowledge_id and course_id
                // are kept in fields.
                if (kdto_list.size() >= 1) {
                    kdto = kdto_list.get(0);
                    Log.i("yiguan_yuyanyingyong","jiexi kdto_list.size() ="+kdto_list.size());
                    wbQuestion.loadUrl(kdto.getTopic_html());
                    wbAnswer.loadUrl(kdto.getAnswer_html());
                    knowledge_id = kdto.getKnowledge_id();
                    course_id = kdto.getCourse_id();

                } else {
                    showToast(kdto.getMessage());
                }
                progressDialog.dismiss();
                break;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
