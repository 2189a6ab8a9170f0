/*
 * Shows the question and answer pages for an exercise. The "qid" extra is sent with request code
 * 266, and refresh loads the first returned question's topic and answer URLs into two WebViews. A
 * code 25 reply moves index i through qidList, loading the next qid until count is reached and
 * then finishing.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.util.TestWebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CheckAnswerActivity extends BaseActivity implements View.OnClickListener
{
    private TextView tvCount, tvType, tvLeftName;
    private WebView wbQuestion;
    private WebView wbAnswer;

    private String[] qidList;

    /**
     * Index into qidList; only a successful code 25 reply advances it.
     */
    private int i = 0;

    private String course_id;
    private String knowledge_id;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_check_answer);
        initView();
        initData();
    }

    private String qid;
    private String did;
    private int count;

    private void initView()
    {
        setMimgTitle(R.drawable.title_tifenmiji);

        wbQuestion = (WebView) findViewById(R.id.wbQuestion);
        // Each WebView gets its own TestWebViewClient built on mContext.
        wbQuestion.setWebViewClient(new TestWebViewClient(mContext));
        wbAnswer = (WebView) findViewById(R.id.wbAnswer);
        wbAnswer.setWebViewClient(new TestWebViewClient(mContext));
    }

    private List<KnowledgeDto> kdto_list;

    private void initData()
    {

        qid = getIntent().getStringExtra("qid");
        Load(qid);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            default:
                break;
        }
    }

    public void Load(String qid)
    {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("qid", qid);
        getData(map, 266);
    }

    @Override
    public void refresh(Object... obj)
    {
        int requestCode = (Integer) obj[0];
        Object obj1 = obj[1];

        switch (requestCode)
        {

            case 266:

                kdto_list = new ArrayList<KnowledgeDto>();

                kdto_list = (List<KnowledgeDto>) obj1;
                KnowledgeDto kdto = new KnowledgeDto();
                // Only element 0 is shown, whatever the list size; an empty list toasts the
                // message of a freshly created KnowledgeDto.
                if (kdto_list.size() >= 1)
                {
                    //始终显示第0道题
                    kdto = kdto_list.get(0);
                    Log.i("yiguan_yuyanyingyong", "jiexi kdto_list.size() =" + kdto_list.size());
                    wbQuestion.loadUrl(kdto.getTopic_html());
                    wbAnswer.loadUrl(kdto.getAnswer_html());

                    knowledge_id = kdto.getKnowledge_id();
                    course_id = kdto.getCourse_id();

                }
                else
                {
                    showToast(kdto.getMessage());
                }
                progressDialog.dismiss();
                break;

            case 25:
                ReportDto rdto = (ReportDto) obj1;

                // For example, with count 3 and i at 0, two successes load qidList[1] and
                // qidList[2], and the third finishes the activity. A failure toasts rdto.message
                // and leaves i unchanged.
                if (rdto.success.equals("1"))
                {
                    i++;
                    if (i < count)
                    {
                        Load(qidList[i]);
                    }
                    else
                    {
                        finish();
                    }
                }
                else
                {
                    showToast(rdto.message);
                }
                break;
        }

        // Closes the loading dialog for any request code, including codes not handled above.
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }
}
