/*
 * Shows the explanation for one wrong question. It reads the question page, the answer page and
 * the student's earlier answer from the launching intent, prints the earlier answer or a fixed
 * notice, and loads the question page into one WebView. The answer page goes into the second
 * WebView; when there is no answer page, that WebView is hidden and a tip is shown instead.
 */
package com.my.student_for_androidphone.content.activity.DangAnGuan;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;

/**
 * 错题解析界面
 */
public class CuotiJiexiActivity extends BaseActivity {

    public static int NUM;
    private WebView web_html;
    private WebView web_answer;
    private TextView tv_Error_Recognition;

    private Button btn_dayi;
    private Button btn_xiangjie;
    private String stu_answer;
    private String html;
    private String html_answer;
    private TextView tv_noAnswer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        BaseSetContentView(R.layout.activity_dangan_jiexie);
        initView();
        initData();
    }

    private void initView() {
        setMimgTitle(R.drawable.title_danganguan);
        web_html = (WebView) findViewById(R.id.webview_timu);
        web_answer = (WebView) findViewById(R.id.webview_answer);
        tv_noAnswer = (TextView) findViewById(R.id.tv_noAnswer);
        tv_Error_Recognition = (TextView) findViewById(R.id.tv_Error_Recognition);
    }

    private void initData() {
        stu_answer = getIntent().getStringExtra("stu_answer");
        html = getIntent().getStringExtra("html");
        // The extra key is spelled "aswer_html", so the sender must use this exact key or the
        // answer page is treated as missing.
        html_answer = getIntent().getStringExtra("aswer_html");
        // Only an empty string takes the notice branch. A missing (null) extra still goes here,
        // and string concatenation prints it as "null".
        if (!"".equals(stu_answer)) {
            tv_Error_Recognition.setText(getResources().getString(R.string.error_recognition) + stu_answer);
        } else {
            tv_Error_Recognition.setText("您之前没有选择（填写）答案");
        }
        web_html.loadUrl(html);

        // Null and empty both count as having no answer page.
        if (html_answer != null && !"".equals(html_answer)) {
            web_answer.loadUrl(html_answer);
        } else {
            web_answer.setVisibility(View.GONE);
            tv_noAnswer.setVisibility(View.VISIBLE);
            tv_noAnswer.setText(getResources().getString(R.string.noAnswerTip));
        }
    }
}
