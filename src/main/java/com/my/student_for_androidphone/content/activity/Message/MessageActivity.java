/*
 * Shows the user's message list in a pull-to-refresh XListView, ten messages per page, and lets
 * the user mark all messages as read or clear them. initData, onRefresh and onLoadMore each send
 * request 36 with the current page. refresh receives the results under that same number: page 1
 * replaces the list and later pages are appended. The page field is shared by these methods:
 * onLoadMore raises it before asking, onRefresh resets it to 1, and a null result steps it back.
 * Requests 37 and 38, sent from the confirm dialog, are answered by reloading page 1, and so is
 * every onResume.
 */
package com.my.student_for_androidphone.content.activity.Message;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.adapter.MessageAdapter;
import com.my.student_for_androidphone.content.dto.Message;
import com.my.student_for_androidphone.content.util.TimeRender;
import com.my.student_for_androidphone.content.view.MyDialog;
import com.my.student_for_androidphone.content.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 最新消息
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener{
    private LinearLayout llUp;
    /**
     * The list's header sits at adapter position 0, so item clicks subtract one to index
     * messageArrayList.
     */
    private XListView xlvMessage;
    private Button btnClear,btnAllRead;
    private MessageAdapter messageAdapter;

    /**
     * Holds only the page most recently returned by request 36; its size, not the merged list's
     * size, decides whether more pages may exist.
     */
    private ArrayList<Message> tempList;//新的数据源
    /**
     * Everything loaded so far across pages; the adapter was built with this list, so it is
     * changed in place and followed by notifyDataSetChanged rather than reassigned.
     */
    private ArrayList<Message> messageArrayList;
    /**
     * Page number sent with request 36, starting at 1.
     */
    private int page = 1;

    //点击标识 标识全部已读 清空已读
    private final int CLEAR = 1,ALLREAD = 2;


    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        BaseSetContentView(R.layout.activity_message);
        initView();
        // initData issues the first page-1 request; onResume, which runs right after, sends
        // another one through onRefresh.
        initData();

    }

    /**
     * 初始化控件
     */
    private void initView() {
        try{
            setMimgTitle(R.drawable.title_message);

            tempList = new ArrayList<Message>();
            messageArrayList = new ArrayList<Message>();

            xlvMessage = (XListView) findViewById(R.id.xlvMessage);
            btnClear  = (Button) findViewById(R.id.btnClear);
            btnAllRead  = (Button) findViewById(R.id.btnAllRead);
            llUp  = (LinearLayout) findViewById(R.id.llUp);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 初始化数据
     */
    @SuppressWarnings("unchecked")
    private void initData() {
        try{
            HashMap<String,String> map = new HashMap<String,String>();
            map.put("userID", userID);
            map.put("type", "");
            map.put("read", "");
            map.put("user_type", "1");
            map.put("count", "10");
            map.put("page", page+"");
            // The result returns through refresh under code 36; the empty type and read values are
            // sent as given, with a page size of 10.
            getData(map, 36);

            messageAdapter = new MessageAdapter(this,messageArrayList);
            xlvMessage.setAdapter(messageAdapter);
            xlvMessage.setXListViewListener(this);
            // Load-more stays off until a full page of 10 arrives in refresh.
            xlvMessage.setPullLoadEnable(false);
            /**XLISTVIEW点击事件*/
            xlvMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(position!=0){//第一项是列表头部
                        // Marks the message read locally with status "1" before opening it;
                        // MessageContentActivity then sends request 45 with the same id.
                        messageArrayList.get(position-1).setStatus("1");
                        Intent intent = new Intent(MessageActivity.this,
                                MessageContentActivity.class);
                        // Passes the id and comment text as extras "id" and "content", the keys
                        // MessageContentActivity reads.
                        intent.putExtra("id", messageArrayList.get(position-1).getId());
                        intent.putExtra("content", messageArrayList.get(position-1).getComment());
                        startActivity(intent);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 事件监听
     */
    @Override
    public void onClick(View v) {
        // Both buttons only open a confirmation dialog; no request is sent until the user confirms
        // in inidialog.
        int i = v.getId();
        switch (i) {
            case R.id.btnClear:
                inidialog(CLEAR);
                break;
            case R.id.btnAllRead:
                inidialog(ALLREAD);
                break;
        }
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    //网络请求协调管理中心
    public void refresh(Object... param) {
        // param[0] carries the request code given to getData and param[1] carries its result.
        switch ((Integer) param[0]) {
            case 36://获取消息列表
                try {
                    tempList = (ArrayList<Message>) param[1];
                    if (tempList!=null) {
                        if (progressDialog!=null&&progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        onLoad();
                        // Page 1 replaces the list so that a refresh, or a reload after read or
                        // clear, does not duplicate entries; later pages append.
                        if (page == 1) {
                            messageArrayList.clear();
                        }
                        messageArrayList.addAll(tempList);
                        // For a non-empty list, clear is enabled, and all-read is enabled only
                        // when at least one message still has status "0".
                        if(messageArrayList == null || messageArrayList.size() != 0){
                            llUp.setVisibility(View.VISIBLE);
                            btnClear.setEnabled(true);
                            btnClear.setBackgroundResource(R.drawable.btnqingkong);

                            boolean weidu = false;
                            for(int i=0;i<messageArrayList.size();i++){
                            	// Each message's status must be non-null: a null would throw into
                            	// the catch below and skip the rest of this case,
                            	// notifyDataSetChanged included.
                            	if(messageArrayList.get(i).getStatus().equals("0")){
                                   weidu = true;
                                   break;
            				    }
                             }
                            if(weidu){
                            	btnAllRead.setEnabled(true);
                                btnAllRead.setBackgroundResource(R.drawable.btnyidu);
                            }else{
                            	btnAllRead.setEnabled(false);
                                btnAllRead.setBackgroundResource(R.drawable.yidu_un);
                            }

                        }else{
                            // For an empty list, both buttons are disabled and given their _un
                            // backgrounds, while the button bar stays visible.
                            llUp.setVisibility(View.VISIBLE);
                            btnClear.setEnabled(false);
                            btnAllRead.setEnabled(false);
                            btnAllRead.setBackgroundResource(R.drawable.yidu_un);
                            btnClear.setBackgroundResource(R.drawable.qingkong_un);
                        }
                        // A page of exactly 10 means more may follow, so load-more is enabled. For
                        // example, page 2 returning 4 items disables it and shows the all-loaded
                        // toast, while 0 items shows the no-more toast.
                        if (tempList.size()==10) {
                            xlvMessage.setPullLoadEnable(true);
                        } else {
                            if(tempList.size()>0) {
                                xlvMessage.setPullLoadEnable(false);
                                showToast("消息已全部加载");
                                xlvMessage.setOverScrollMode(View.OVER_SCROLL_NEVER);
                            } else {
                                xlvMessage.setPullLoadEnable(false);
                                showToast("没有更多信息了");
                                if (!btnClear.isEnabled()) {
                                    btnClear.setBackgroundResource(R.drawable.qingkong_un);
                                }
                                xlvMessage.setOverScrollMode(View.OVER_SCROLL_NEVER);
                            }
                        }
                        // Redraws the list after every non-null page, whatever its size.
                        messageAdapter.notifyDataSetChanged();
                    } else {
                        // Undoes the page++ from onLoadMore, so the next pull asks for the same
                        // page again; after onRefresh it leaves page at 0, so the next onLoadMore
                        // asks for page 1.
                        page--;
                        onLoad();
                        showToast("已经没有消息了");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Once mark-all-read (37) or clear (38) answers, page 1 is reloaded so the statuses
            // and button states come from fresh data.
            case 37://已读
            case 38://清空
                try {
                    onRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        try {
            // Runs for every code, so the progress dialog is closed even when the result was null
            // or an exception was caught above.
            if (progressDialog!=null&&progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新
     */
    @SuppressWarnings("unchecked")
    public void onRefresh() {
        try {
            // Resetting page before building the map makes refresh replace the list instead of
            // appending to it.
            page = 1;
            HashMap<String,String> map = new HashMap<String,String>();
            map.put("userID", userID);
            map.put("type", "");
            map.put("read", "");
            map.put("user_type", "1");
            map.put("count", "10");
            map.put("page", page+"");
            getData(map, 36);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    public void onLoadMore() {
        try {
            // Incremented before the request; refresh rolls it back if the result is null.
            page++;
            HashMap<String,String> map = new HashMap<String,String>();
            map.put("userID", userID);
            map.put("type", "");
            map.put("read", "");
            map.put("user_type", "1");
            map.put("count", "10");
            map.put("page", page+"");
            getData(map, 36);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //完成刷新加载
    private void onLoad() {
        // Ends both the pull-down and pull-up animations, whichever one was running.
        try {
            xlvMessage.stopRefresh();
            xlvMessage.stopLoadMore();
            // Labels the refresh header with TimeRender.getDate() minus its first 11 characters.
            xlvMessage.setRefreshTime(TimeRender.getDate().substring(11));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Reloads page 1 each time the screen returns, for example after reading a message in
            // MessageContentActivity, so the shown read status is fetched again.
            onRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a non-cancelable confirmation dialog for CLEAR or ALLREAD; only the positive button
     * sends a request, and its answer (38 or 37) reaches refresh and triggers a reload. Any other
     * value of i shows the dialog with no message and no positive button.
     */
    public void inidialog(int i) {
        try {
            final MyDialog my = new MyDialog(this,2);

            my.setTitle(getResources().getString(R.string.notice));
            my.setMessageSize(18);
            my.setCancelable(false);
            my.setNegativeButton(getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            switch (i) {
                case CLEAR:
                    my.setMessage(getResources().getString(R.string.areyousureclear));
                    my.setPositiveButton(getResources().getString(R.string.comfirm),
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            HashMap<String,String> map = new HashMap<String,String>();
                            map.put("userID",userID);
                            map.put("userType","1");
                            // The clear request carries only the user id and user type "1".
                            getData(map, 38);//清空
                        }
                    });
                    break;
                case ALLREAD:
                    my.setMessage(getResources().getString(R.string.areyousureallread));
                    my.setPositiveButton(getResources().getString(R.string.comfirm),
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            HashMap<String,String> map = new HashMap<String,String>();
                            map.put("userID",userID);
                            // An empty id is sent with mark-all-read, unlike the per-message id
                            // that request 45 carries.
                            map.put("id","");
                            getData(map, 37);//全部已读
                        }
                    });
                    break;
            }
            my.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
