/*
 * Shows a report page in a WebView with JavaScript, a wide viewport and zoom turned on. The
 * intent's "html" value is loaded as a URL, and its "type" value picks a title. "1" and "2" each
 * show their own title string, while any other value leaves the title as the layout has it. Clicks
 * and refresh results have no cases, so refresh only closes the progress dialog.
 */
package com.my.student_for_androidphone.content.activity.DangAnGuan;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;

/**
 * @category 点击数据档案馆之后进入的评语，包括（知识点、考点评语）
 */
public class DangAnGuanReportActivity extends BaseActivity implements View.OnClickListener {


    private WebView mwbContent;
    private static final String TAG = "DangAnGuanReportActivity";
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        BaseSetContentView(R.layout.activity_dang_an_guan_report);
        initView();
        initData();
    }

    private void initView() {
        setMimgTitle(R.drawable.title_zhenduanjieguo);
        mwbContent = (WebView) findViewById(R.id.wbContent);
        tvTitle = (TextView) findViewById(R.id.report_iv_title);
        // initView applies these settings before initData loads the page, because onCreate calls
        // it first, so they hold for that load.
        mwbContent.getSettings().setJavaScriptEnabled( true );
        mwbContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mwbContent.getSettings().setUseWideViewPort(true); // 适应分辨率
        mwbContent.getSettings().setBuiltInZoomControls(true);
        mwbContent.getSettings().setSupportZoom(true); // 支持缩放
    }

    private void initData() {
        if (getIntent() != null) {
            String html = getIntent().getStringExtra("html");
            // equals is called on type directly, so the "type" extra must be present.
            String type = getIntent().getStringExtra("type");
            if (type.equals("1")) {// 知识点报告
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(getResources().getString(R.string.zhishidian_report));
            } else if (type.equals("2")) {// 考点报告
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(getResources().getString(R.string.kaodian_report));
            }
            // The "html" extra is handed to loadUrl, so it is treated as an address rather than as
            // markup.
            mwbContent.loadUrl(html);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            default:
                break;
        }
    }

    @Override
    public void refresh(Object... param) {
        int type = (Integer) param[0];
        Object obj = param[1];
        switch (type) {

            default:
                break;
        }
        // Every call ends here, whatever its type code.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

}
