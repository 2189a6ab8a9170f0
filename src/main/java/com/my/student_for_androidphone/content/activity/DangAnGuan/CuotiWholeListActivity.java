/*
 * Lists the wrong questions of one course by subject, one page at a time. initData asks for the
 * subjects with code 272. That result builds one radio button per subject, checks the first,
 * requests its page 1 with code 273, and only then installs the change listener; the listener
 * requests page 1 of whichever subject is chosen next. Each 273 result fills the list, count and
 * page label and sets the paging buttons. Paging keeps the chosen subject in sub_num and the page
 * in page_numNOw, and the search button passes the keyword on to CuotiSearchActivity.
 */
package com.my.student_for_androidphone.content.activity.DangAnGuan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.adapter.ErrorNoteListAdapter;
import com.my.student_for_androidphone.content.dto.CuotiInfo;
import com.my.student_for_androidphone.content.dto.CuotiSubject;
import com.my.student_for_androidphone.content.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 全部科目的错题列表
 */
public class CuotiWholeListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both totals are static, so they are shared by every instance of this screen and are
     * overwritten by each non-empty 273 result.
     */
    private static String cuotiCount;
    private static String pageCount;
    private static String page_num_now = "1";
    private RadioGroup radioGroup;
    private ListView listView;
    private TextView page_num;
    private TextView cuoti_num;
    private EditText et_seek;
    private String course;
    private Button btn_cuotiShang;
    private Button btn_cuotiXia;
    private ErrorNoteListAdapter adapter;
    private ArrayList<CuotiInfo> cuotiinfo_lsit;
    private List<CuotiSubject> cuotiSubjectList = new ArrayList<CuotiSubject>();

    private List<Button> btnList = new ArrayList<Button>();
    private List<RadioButton> rbList = new ArrayList<RadioButton>();
    /**
     * Index of the chosen subject in cuotiSubjectList and rbList. Paging requests use that
     * subject's book_id.
     */
    private int sub_num = 0;
    private int page_numNOw = 1;
    /**
     * Stays false until the first 273 result, so the progress dialog stays up across the 272 load
     * and the 273 request that follows it.
     */
    private boolean is_show = false;
    /**
     * Holds the paging controls. It is hidden when a result has an empty count and shown again by
     * showButton.
     */
    private LinearLayout ll_bottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        BaseSetContentView(R.layout.activity_whole_error_note);
        initViev();
        initData();
    }

    private void initViev() {
        setMimgTitle(R.drawable.title_danganguan);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        listView = (ListView) findViewById(R.id.listView);
        cuoti_num = (TextView) findViewById(R.id.cuoti_num);
        page_num = (TextView) findViewById(R.id.page_num);
        et_seek = (EditText) findViewById(R.id.et_seek);
        btn_cuotiShang = (Button) findViewById(R.id.btn_cuotiShang);
        btn_cuotiXia = (Button) findViewById(R.id.btn_cuotiXia);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
    }

    private void initData() {
        course = getIntent().getStringExtra("course");
        HashMap<String, String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("course", course);
        // The subject request carries only userID and course, with no book_id or page yet.
        getData(map, 272);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // 点击搜索
            case R.id.btn_seek:
                String keyword = et_seek.getText().toString();
                // An empty input only shows a toast and starts nothing.
                if ("".equals(keyword) || keyword == null) {
                    showToast("请重新输入");
                } else {
                    Intent intent = new Intent(this, CuotiSearchActivity.class);
                    intent.putExtra("keyword", keyword);
                    // The current page goes along as "page"; the search screen starts from its own page 1.
                    intent.putExtra("page", "" + page_numNOw);
                    startActivity(intent);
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
        int type = (Integer) param[0];
        Object obj = param[1];
        switch (type) {
            // 所有科目的集合
            case 272:
                // Unchecked cast of the result to a list of subjects.
                cuotiSubjectList = (ArrayList<CuotiSubject>) obj;
                if (cuotiSubjectList != null && cuotiSubjectList.size() > 0) {
                    radioGroup.removeAllViews();
                    for (int i = 0; i < cuotiSubjectList.size(); i++) {
                        RadioButton rb = new RadioButton(this);
                        rb.setBackgroundResource(R.drawable.btnempty);
                        rb.setTextAppearance(mContext, R.style.subjectWholeError);
                        rb.setText(cuotiSubjectList.get(i).getBook_name());
                        rb.setButtonDrawable(android.R.color.transparent);
                        rb.setGravity(Gravity.CENTER);
                        rb.setEllipsize(TextUtils.TruncateAt.END);
                        rb.setSingleLine();
                        // The tag is the subject's index, which the change listener parses back
                        // into sub_num.
                        rb.setTag(i);
                        radioGroup.addView(rb);
                        rbList.add(rb);
                    }

                    if (rbList.size() != 0) {
                        // The first button is checked before the listener is installed at the end
                        // of this branch, so this triggers no request; the request below loads
                        // that subject instead.
                        rbList.get(0).setChecked(true);
                    }
                    // 进入时显示的科目
                    HashMap<String, String> map = new HashMap<>();
                    map.put("userID", userID);
                    map.put("course", course);
                    // Page 1 of the first subject; page_numNOw still holds its initial 1 here.
                    map.put("book_id", cuotiSubjectList.get(0).getBook_id());
                    map.put("page", "1");
                    getData(map, 273);

                    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            // The checked view is found by the id the group reports, and its tag
                            // gives the subject index.
                            RadioButton tempButton = (RadioButton) findViewById(checkedId);
                            //获得索引位置RadioButton
                            sub_num = Integer.parseInt(tempButton.getTag().toString());
                            // 遍历rbList，只选中当前的RadioButton
                            for (int i = 0; i < rbList.size(); i++) {
                                if (i == sub_num) {
                                    Log.i("ErrorNote", "num=" + sub_num);
                                    rbList.get(i).setChecked(true);
                                } else {
                                    rbList.get(i).setChecked(false);
                                }
                            }
                            // 选中的科目id获得对应的错题
                            HashMap<String, String> map = new HashMap<>();
                            map.put("userID", userID);
                            map.put("course", course);
                            map.put("book_id", cuotiSubjectList.get(sub_num).getBook_id());
                            map.put("page", "1");
                            getData(map, 273);
                            // The 273 branch builds its page label from page_numNOw, so this reset
                            // must have run by the time that result is handled.
                            page_numNOw = 1;
                        }
                    });
                } else {
                    // With no subjects, the notice's confirm button closes this screen.
                    inidialog();

                }
                break;
            case 273:
                // This is set even when the list below turns out empty, so the dialog is dismissed
                // after any 273 result.
                is_show = true;

                cuotiinfo_lsit = (ArrayList<CuotiInfo>) obj;
                if (cuotiinfo_lsit != null && cuotiinfo_lsit.size() > 0) {
                    pageCount = cuotiinfo_lsit.get(0).getPageNum();
                    // The totals come from the first element of the page.
                    cuotiCount = cuotiinfo_lsit.get(0).getCuotiCount();
                    // An empty count skips showButton and hides the bottom bar, but the list is
                    // still shown. The bar returns with the next result that has a count.
                    if (!"".equals(cuotiCount)) {
                        cuoti_num.setText("错题数：" + cuotiCount);
                        // For example, page_numNOw 2 and pageCount "5" give the label "页数:2/5".
                        page_num.setText("页数:" + (page_numNOw) + "/" + pageCount);
                        showButton();
                    } else {
                        ll_bottom.setVisibility(View.INVISIBLE);
                    }

                    adapter = new ErrorNoteListAdapter(mContext, cuotiinfo_lsit);
                    listView.setAdapter(adapter);
                } else {
                    // An empty page shows the notice whose confirm button closes this screen.
                    inidialog();
                }
                break;

            default:
                break;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            // Before any 273 result the dialog is left showing, because a 273 request follows the
            // 272 result.
            if (is_show) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * 上一页
     */
    private void getBefore() {
        // At page 1 nothing is requested, and the previous button is just turned off.
        if (page_numNOw > 1) {
            page_numNOw = page_numNOw - 1;
            btn_cuotiXia.setEnabled(true);

            HashMap<String, String> map = new HashMap<>();
            map.put("userID", userID);
            map.put("course", course);
            // The subject comes from sub_num, so paging stays within the chosen subject.
            map.put("book_id", cuotiSubjectList.get(sub_num).getBook_id());
            map.put("page", page_numNOw + "");
            getData(map, 273);
        } else {
            btn_cuotiShang.setEnabled(false);
        }

    }

    /**
     * 下一页
     */
    private void getNext() {
        // An empty total or the last page turns next off without sending a request. For example,
        // with "4" nothing is sent at page 4, while at page 2 page 3 is requested. A non-empty
        // total must be decimal text for parseInt.
        if (TextUtils.isEmpty(pageCount) || page_numNOw == Integer.parseInt(pageCount)) {
            btn_cuotiXia.setEnabled(false);
        } else {
            page_numNOw = page_numNOw + 1;
            btn_cuotiShang.setEnabled(true);

            HashMap<String, String> map = new HashMap<>();
            map.put("userID", userID);
            map.put("course", course);
            map.put("book_id", cuotiSubjectList.get(sub_num).getBook_id());
            map.put("page", page_numNOw + "");
            getData(map, 273);
        }
    }

    /**
     * Confirming finishes this activity, unlike the search screen's notice. The dialog is set
     * non-cancelable, so confirm is the way out.
     */
    private void inidialog() {
        MyDialog my = new MyDialog(this);
        my.setTitle(getResources().getString(R.string.notice));
        my.setMessage(getResources().getString(R.string.areyousurenodatachaxun));
        my.setPositiveButton(getResources().getString(R.string.comfirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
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

        // The bar is made visible before the total is checked, so it shows even when the button
        // states cannot be set.
        ll_bottom.setVisibility(View.VISIBLE);
        if (pageCount == null || "".equals(pageCount)) {
            return;
        }
        // With a total of "3", page 1 enables only next, page 3 only previous, and page 2 both. A
        // total of 1 turns both buttons off.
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
