/*
 * Shows the text of one message passed in by MessageActivity and reports that message as read.
 * initData reads the "content" and "id" extras, displays the content, and sends request 45 with
 * the user id and the message id. refresh does nothing with the answer beyond closing the progress
 * dialog.
 */
package com.my.student_for_androidphone.content.activity.Message;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;

import java.util.HashMap;

/**
 * 最新消息
 */
public class MessageContentActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvMessageContent;

    private String content;
    private String id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        BaseSetContentView(R.layout.activity_message_content);
        initView();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        setMimgTitle(R.drawable.title_message);
        tvMessageContent = (TextView) findViewById(R.id.tvMessageContent);
    }

    /**
     * 初始化数据
     */
    private void initData() {

        content = getIntent().getStringExtra("content");
        id = getIntent().getStringExtra("id");

        // If the extra is missing, content is null and the view is left empty.
        tvMessageContent.setText(content);//消息备注

        HashMap<String,String> map = new HashMap<String,String>();
        map.put("userID",userID);
        map.put("id",id);
        // Sent each time this screen is created, so reopening the same message sends the read
        // request again.
        getData(map, 45);//已读
        
    }


    /**
     * 事件监听
     */
    @Override
    public void onClick(View v) {
        v.getId();
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    //网络请求协调管理中心
    public void refresh(Object... param) {
        switch ((Integer) param[0]) {
            case 45://已读完成
                break;
        }
        if (progressDialog!=null&&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

}
