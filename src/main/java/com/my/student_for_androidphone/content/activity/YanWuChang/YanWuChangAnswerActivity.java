/*
 * Shows the question and the analysis of one PK question, each in its own WebView, picked by the
 * "index" extra from the shared Const.YANWUCHANG_PK list. onCreate calls initView before initData,
 * so both WebViews are found and given a TestWebViewClient before any URL is loaded into them.
 * initData also sends a request with the user and room ids under code 144, whose reply comes back
 * through refresh. A click opens either the online answer screen or the video screen for the same
 * question index.
 */
package com.my.student_for_androidphone.content.activity.YanWuChang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.DayiActivity;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.TestWebViewClient;

import java.util.HashMap;

public class YanWuChangAnswerActivity extends BaseActivity implements View.OnClickListener{
    private WebView wbQuestion;
    private WebView wbAnswer;
    private int currentIndex=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_yanwuchang_answer);
        initView();
        initData();
    }

    private void initView() {
        this.setMimgTitle(R.drawable.title_yanwuchang);
        wbQuestion=(WebView)findViewById(R.id.wbQuestion);
        wbQuestion.setWebViewClient(new TestWebViewClient(this));
        wbAnswer=(WebView)findViewById(R.id.wbAnswer);
        wbAnswer.setWebViewClient(new TestWebViewClient(this));
    }

    private void initData() {
        // A missing extra gives index 0; the value must be below the size of the question list or
        // the get below throws.
        currentIndex=getIntent().getIntExtra("index", 0);
        KnowledgeDto kdto= (KnowledgeDto) Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(currentIndex);
        wbQuestion.loadUrl(kdto.getTopic_html());
        wbAnswer.loadUrl(kdto.getAnalysis_html());

        HashMap<String,String> map3=new HashMap<>();
        map3.put("userID",userID);
        map3.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
        // The reply to request 144 comes back through refresh.
        getData(map3, 144);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnAnswerOnline:
                startActivity(new Intent(YanWuChangAnswerActivity.this,DayiActivity.class));
                break;
            case R.id.btnZhishidianAnswer:
                Intent intent=new Intent(this,YanWuChangVideoActivity.class);
                // Passing currentIndex on keeps the video screen on the same question.
                intent.putExtra("index",currentIndex);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void refresh(Object... param) {
        // what and obj are read but not used here; the only effect of any reply is closing the
        // progress dialog.
        int what = (Integer) param[0];
        Object obj = param[1];
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
