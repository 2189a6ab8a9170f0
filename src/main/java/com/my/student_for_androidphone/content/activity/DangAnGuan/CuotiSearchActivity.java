/*
 * Shows question search results for a keyword one page at a time, with previous and next buttons.
 * The first request comes from initData, using the keyword from the intent and page 1. Later
 * requests come from the search button or from paging, and each builds the same userID, keyword
 * and page map. The spinner writes Const.SEARCH_TAG, and every later request reads it to choose
 * type code 274 or 275. refresh takes the result for either code, fills the list, count and page
 * label, and calls showButton to set the paging buttons; when nothing came back it shows a notice.
 */
package com.my.student_for_androidphone.content.activity.DangAnGuan;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.adapter.ErrorNoteListAdapter;
import com.my.student_for_androidphone.content.dto.CuotiInfo;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.view.MyDialog;
import com.my.student_for_androidphone.content.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 搜索到的错题列表
 */
public class CuotiSearchActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    /**
     * Page number from the caller, as a string.
     */
    private String page;
    /**
     * Keyword used by paging requests. It is set from the intent and replaced only by a non-empty
     * search.
     */
    private String keyword;
    private String course;

    private TextView page_num;
    private TextView cuoti_num;
    private EditText et_seek;
    private Button btn_seek;
    private ListView listView;
    private Button btn_cuotiShang;
    private Button btn_cuotiXia;
    private Spinner spinner;
    private ErrorNoteListAdapter adapter;
    private ArrayList<CuotiInfo> cuotiinfo_lsit;
    /**
     * Static, so it is shared by every instance of this screen. It holds the page total from the
     * latest non-empty result and is read by showButton.
     */
    private static String pageCount;

    //题目类型
    private static final String[] spinner_text = new String[]{"我的错题", "全部题目"};
    /**
     * One-based current page, sent as the "page" value and shown in the page label.
     */
    private int page_numNOw = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        BaseSetContentView(R.layout.activity_search_error_note);
        initViev();
        initData();
    }

    private void initViev() {
        setMimgTitle(R.drawable.title_danganguan);
        listView = (ListView) findViewById(R.id.listView);
        cuoti_num = (TextView) findViewById(R.id.count);
        page_num = (TextView) findViewById(R.id.page_num);
        et_seek = (EditText) findViewById(R.id.et_seek);
        btn_cuotiShang = (Button) findViewById(R.id.btn_cuotiShang);
        btn_cuotiXia = (Button) findViewById(R.id.btn_cuotiXia);

        btn_seek = (Button) findViewById(R.id.btn_seek);

        spinner = (Spinner) findViewById(R.id.cuoti_spinner);
        ArrayAdapter<String> ada = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, spinner_text);
        ada.setDropDownViewResource(R.layout.drop_spinner_item_layout);
        spinner.setAdapter(ada);

        spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 selects code 274 and position 1 selects code 275. The value is kept
                // in a static field of Const rather than in this activity, and it takes effect on
                // the next search or page change.
                if (position == 0) {
                    Const.SEARCH_TAG = 274;
                }
                if (position == 1) {
                    Const.SEARCH_TAG = 275;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

    }

    private void initData() {
        keyword = getIntent().getStringExtra("keyword");
        page = getIntent().getStringExtra("page");

        et_seek.setText(keyword);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userID", userID);
        map.put("keyword", keyword);
        // The first load always asks for page 1 with code 274, whatever the spinner shows.
        map.put("page", "" + page_numNOw);
        getData(map, 274);

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            // 点击搜索
            case R.id.btn_seek:
                // The page is reset before the input is checked, so even a rejected empty input
                // leaves the counter at 1.
                page_numNOw = 1;
                String keyword = et_seek.getText().toString();
                if ("".equals(keyword) || keyword == null) {
                    showToast("请重新输入");
                } else {
                    // 翻页时使用新的关键词
                    this.keyword = keyword;
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("userID", userID);
                    map.put("keyword", keyword);
                    map.put("page", "" + page_numNOw);
                    // Any SEARCH_TAG other than 275 falls back to 274.
                    if (Const.SEARCH_TAG == 275) {
                        getData(map, 275);
                    } else {
                        getData(map, 274);
                    }
                }
                break;

            // 点击上一页
            case R.id.btn_cuotiShang:
                getBefore();
                break;
            // 点击下一页
            case R.id.btn_cuotiXia:
                getNext();
                break;
            default:
                break;
        }
    }

    @Override
    public void refresh(Object... param) {
        // param[0] is the boxed type code, one of the codes passed to getData, and param[1] is the
        // result, cast unchecked to a list of CuotiInfo.
        int type = (Integer) param[0];
        Object obj = param[1];
        switch (type) {
            // 关键词搜索
            case 274:
            case 275:
                cuotiinfo_lsit = (ArrayList<CuotiInfo>) obj;
                if (cuotiinfo_lsit != null && cuotiinfo_lsit.size() > 0) {
                    // The totals come from the first element. For example, pageCount "3" with
                    // page_numNOw 2 gives the label "页数:2/3".
                    pageCount = cuotiinfo_lsit.get(0).getPageNum();

                    cuoti_num.setText("错题数：" + cuotiinfo_lsit.get(0).getCuotiCount());
                    page_num.setText("页数:" + (page_numNOw) + "/" + pageCount);

                    adapter = new ErrorNoteListAdapter(mContext, cuotiinfo_lsit);
                    listView.setAdapter(adapter);

                    showButton();
                } else {
                    // On an empty or null result, the previous list, labels and button states stay
                    // as they were.
                    inidialog();
                }
                break;

            default:
                break;
        }
        // The progress dialog is dismissed after every result, including codes that have no case.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * 上一页
     */
    private void getBefore() {
        // At page 1 the counter stays at 1, but page 1 is still requested again.
        if (page_numNOw > 1) {
            page_numNOw = page_numNOw - 1;
            btn_cuotiXia.setEnabled(true);
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userID", userID);
        map.put("keyword", keyword);
        map.put("page", page_numNOw + "");
        if (Const.SEARCH_TAG == 275) {
            getData(map, 275);
        } else {
            getData(map, 274);
        }
    }

    /**
     * 下一页
     */
    private void getNext() {
        // The upper end is enforced only by showButton, which turns the next button off once the
        // result for the last page has arrived.
        page_numNOw = page_numNOw + 1;
        btn_cuotiShang.setEnabled(true);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userID", userID);
        map.put("keyword", keyword);
        map.put("page", page_numNOw + "");
        if (Const.SEARCH_TAG == 275) {
            getData(map, 275);
        } else {
            getData(map, 274);
        }

    }

    /**
     * 对话框，提示没有错题信息
     */
    private void inidialog() {
        // Confirming only dismisses the dialog, so the user stays on this screen. The dialog is
        // also set non-cancelable.
        MyDialog my = new MyDialog(this);
        my.setTitle(getResources().getString(R.string.notice));
        my.setMessage(getResources().getString(R.string.nofindtimu));
        my.setPositiveButton(getResources().getString(R.string.comfirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        my.setNegativeButtonGone();
        my.setMessageSize(18);
        my.setCancelable(false);
        my.show();

    }

    /**
     * 判断按钮是否可以使用
     */
    private void showButton() {

        // A null or empty page total leaves both buttons as they were.
        if (pageCount == null || "".equals(pageCount)) {
            return;
        }
        // pageCount must be decimal text, or parseInt throws. With "3", page 1 enables only next,
        // page 3 only previous, and page 2 both; with "1", both are off.
        int count = Integer.parseInt(pageCount);
        if (1 == count) {

            btn_cuotiShang.setEnabled(false);
            btn_cuotiXia.setEnabled(false);
        } else {
            if (page_numNOw == 1) {

                btn_cuotiShang.setEnabled(false);
                btn_cuotiXia.setEnabled(true);
            } else {
                if (page_numNOw == count) {

                    btn_cuotiShang.setEnabled(true);
                    btn_cuotiXia.setEnabled(false);
                } else {

                    btn_cuotiShang.setEnabled(true);
                    btn_cuotiXia.setEnabled(true);
                }
            }
        }
    }

}
