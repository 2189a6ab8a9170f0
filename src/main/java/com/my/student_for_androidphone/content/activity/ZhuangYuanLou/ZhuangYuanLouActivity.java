/*
 * Shows a paged list of exam papers filtered by subject and school, and opens a chosen paper in
 * ShiJuanActivity1. onResume either polls until the list area has a measured height, saved as
 * "cell_count", or calls initData directly. initData picks the subject and requests the school
 * list under key 88; refresh fills the spinner, whose selection calls updateShiJuan, and the key
 * 89 result fills the list and paging controls. Page, subject and school live in fields shared by
 * all handlers, and xingweiValue records the pending behavior that refresh's 250 branch acts on.
 */
package com.my.student_for_androidphone.content.activity.ZhuangYuanLou;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.School;
import com.my.student_for_androidphone.content.dto.ShiJuan;
import com.my.student_for_androidphone.content.dto.ShiJuanAll;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhuangYuanLouActivity extends BaseActivity implements View.OnClickListener {
    private RadioButton mbtnMath;
    private RadioButton mbtnPhysical;
    private RadioButton mbtnBiology;
    private RadioButton mbtnEnglish;
    private RadioButton mbtnChemistry;
    private RadioButton mbtnOther;
    private ListView xList;
    private Spinner schoolspinner;
    /**
     * One-based page number sent with each paper request; setSubject and a school change reset it
     * to 1.
     */
    private int page = 1;
    private String chosen_subject;
    /**
     * Stays 0 until a spinner selection sets it, and is also 0 when no school name matches the
     * selection.
     */
    private int schoolId;
    private TextView tvNo;
    /**
     * Page count from the last key 89 result; 0 means there are no papers, and goToPage clamps
     * typed pages against it.
     */
    private int pageAll;
    private TextView tv_pageAll;
    private Button btn_before;
    private Button btn_next;
    private EditText et_page;
    private SharedPreferences zhuangyuanlou_choose;
    /**
     * Static, but assigned again on every initView; setSubject and the spinner listener commit
     * through it.
     */
    public static SharedPreferences.Editor zhuangyuanlou_choose_editor;
    /**
     * Spinner position of the chosen school, restored from and saved to the "zhuangyuanlou_choose"
     * preferences.
     */
    private int whichSchool;
    private List<School> listS;
    private TextView tv_taoshu;
    private List<ShiJuan> listsj;
    private ShiJuanAll sja;

    private RelativeLayout zhuangyuanlou_rl;
    /**
     * Height of the list area in pixels as stored under "cell_count"; 0 means not measured yet.
     */
    private int cellCount;
    /**
     * Copy of the measured height; updateShiJuan sends "num" as "8" only when this is above 520.
     */
    private int num;
    /**
     * Index of the last clicked paper, read later by the 250 branch to open that paper.
     */
    private int temp_postion;
    private boolean is_task;
    private Timer ll_timer;
    private LinearLayout ll_viewArea;

    private String html;
    private String answer;

    /**
     * "-1" means no behavior is pending, so a 250 result does nothing.
     */
    private String xingweiValue = "-1";//行为统计中当前页面待处理的行为
    private int ZongTaoShu;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        BaseSetContentView(R.layout.activity_zhuang_yuan_lou2);

        is_task = false;

        // The entry behavior is sent before any view is looked up in initView.
        SendXingWei(Const.XINGWEI_IN_ZHUANGYUANLOU, "", null); //发送行为ID，进入状元楼
        initView();
    }

    private void initView() {
        setMimgTitle(R.drawable.title_zhuangyuanlou);
        try {
            // Errors from StartTime are caught and printed so the rest of the view setup still
            // runs.
            StartTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("======", "进入状元楼开始计时");
        mbtnMath = (RadioButton) findViewById(R.id.zyl_btnMath);
        mbtnPhysical = (RadioButton) findViewById(R.id.zyl_btnPhysical);
        mbtnBiology = (RadioButton) findViewById(R.id.zyl_btnBiology);
        mbtnEnglish = (RadioButton) findViewById(R.id.zyl_btnEnglish);
        mbtnChemistry = (RadioButton) findViewById(R.id.zyl_btnChemistry);
        mbtnOther = (RadioButton) findViewById(R.id.zyl_btnOther);

        schoolspinner = (Spinner) findViewById(R.id.zyl_selectSchool);
        xList = (ListView) findViewById(R.id.zyl_xlv);
        tvNo = (TextView) findViewById(R.id.tvNoPushNote);
        tv_taoshu = (TextView) findViewById(R.id.zyl_taoShuCount);
        tv_pageAll = (TextView) findViewById(R.id.zyl_pageHowMuch);
        et_page = (EditText) findViewById(R.id.zyl_selectPage);
        btn_before = (Button) findViewById(R.id.zyl_beforeBtn);
        btn_next = (Button) findViewById(R.id.zyl_nextBtn);

        zhuangyuanlou_rl = (RelativeLayout) findViewById(R.id.zhuangyuanlou_rl);

        // page is still its initial 1 here, so the previous-page button starts disabled.
        if (page == 1) {
            btn_before.setEnabled(false);
        } else {
            btn_before.setEnabled(true);
        }

        et_page.setText(page + "");


        //获得保存当前科目的Sharedpreferences记录器
        zhuangyuanlou_choose = getSharedPreferences("zhuangyuanlou_choose", MODE_PRIVATE);
        zhuangyuanlou_choose_editor = zhuangyuanlou_choose.edit();
        //获得学校数据spinner的位置
        whichSchool = zhuangyuanlou_choose.getInt("whichSchool", 1);

        //头部返回键
        super.getMbtnBack().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.i("======", "状元楼计时结束");
                if (NetUtil.isNetworking(mContext)) {
                    xingweiValue = Const.XINGWEI_ZHUANGYUANLOU_TIME;
                    onSend(Const.XINGWEI_ZHUANGYUANLOU_TIME);
                    finish();
                } else {//断网则不发送行为ID
                    xingweiValue = "-1";
                    Log.d("123========123", "退出状元楼");
                    finish();
                }

            }
        });
        ll_viewArea = (LinearLayout) findViewById(R.id.llsc);
    }

    /**
     * 光标位置
     */
    private void guangBiao() {
        // Moves the caret to the end of the page field so typed digits are appended; it only acts
        // when the text is Spannable, which an EditText's text normally is.
        CharSequence yema = et_page.getText();
        if (yema instanceof Spannable) {
            Spannable spantext = (Spannable) yema;
            Selection.setSelection(spantext, yema.length());
        }
    }

    /**
     * Runs once the list height is known: chooses the subject and asks for the school list, and
     * the paper list follows from the spinner selection.
     */
    private void initData() {
        touchPinMuCloseJianPan(zhuangyuanlou_rl);
        // When nothing is stored, num keeps its current value; on the polling path onResume sets
        // num only after this method returns.
        cellCount = mSharedPreferences.getInt("cell_count", 0);
        if (cellCount != 0) {
            num = cellCount;
        }

        // For xueduan "2" the button held in mbtnBiology is hidden.
        if (xueduan.equals("2")) {
            mbtnBiology.setVisibility(View.GONE);
        }

        chosen_subject = zhuangyuanlou_choose.getString("subject", "");
        // 没有保存的科目时默认选中第一个已购买的科目，没有购买任何科目则不显示试卷
        if (chosen_subject.equals("")) {
            // Example: BUYED = ["03", "02"] checks mbtnPhysical and saves "03" through setSubject;
            // a first code outside the five listed leaves the subject as "" and saves that.
            if (Const.BUYED.size() != 0) {
                if (Const.BUYED.get(0).equals("02")) {
                    mbtnMath.setChecked(true);
                    chosen_subject = "02";
                } else if (Const.BUYED.get(0).equals("03")) {
                    mbtnPhysical.setChecked(true);
                    chosen_subject = "03";
                } else if (Const.BUYED.get(0).equals("04")) {
                    mbtnChemistry.setChecked(true);
                    chosen_subject = "04";
                } else if (Const.BUYED.get(0).equals("05")) {
                    mbtnBiology.setChecked(true);
                    chosen_subject = "05";
                } else if (Const.BUYED.get(0).equals("01")) {
                    mbtnEnglish.setChecked(true);
                    chosen_subject = "01";
                }

                Const.ZHUANGYUANLOU_SUBJECT = chosen_subject;
                setSubject(chosen_subject);
            } else {
                xList.setVisibility(View.GONE);
            }
        } else {
            // Any saved code other than the five listed, such as "99", checks mbtnOther.
            if (chosen_subject.equals("02")) {
                mbtnMath.setChecked(true);
            } else if (chosen_subject.equals("03")) {
                mbtnPhysical.setChecked(true);
            } else if (chosen_subject.equals("04")) {
                mbtnChemistry.setChecked(true);
            } else if (chosen_subject.equals("05")) {
                mbtnBiology.setChecked(true);
            } else if (chosen_subject.equals("01")) {
                mbtnEnglish.setChecked(true);
            } else {
                mbtnOther.setChecked(true);
            }
            Const.ZHUANGYUANLOU_SUBJECT = chosen_subject;
        }

        // 所购买的科目列表有值就判断所选的是否购买，否则禁用试卷列表
        if (Const.BUYED.size() != 0) {
            for (int i = 0; i < Const.BUYED.size(); i++) {
                if (Const.BUYED.get(i).equals(chosen_subject)) {
                    xList.setEnabled(true);
                }
            }
        } else {
            xList.setEnabled(false);
        }

        // The response comes back to refresh under key 88, the same key passed here.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userID", userID);
        getData(params, 88);
    }


    /**
     * On a bought subject, stores that subject's book ID and saves it through setSubject, which
     * also resets page to 1. Otherwise chosen_subject keeps the previous subject, so the dialog
     * can restore it. The list is hidden, and onClick still requests papers for that previous
     * subject.
     */
    public void isBuyed(String subject) {
        boolean isbuyed = false;
        for (int i = 0; i < Const.BUYED.size(); i++) {
            if (subject.equals(Const.BUYED.get(i))) {
                isbuyed = true;
                break;
            }
        }
        if (isbuyed) {
            chosen_subject = subject;
            if (subject.equals("02")) {
                Const.ZHUANGYUANLOU_BOOKID = Const.Mathbook.getBookID();
                setSubject("02");
            } else if (subject.equals("01")) {
                Const.ZHUANGYUANLOU_BOOKID = Const.Englishbook.getBookID();
                setSubject("01");
            } else if (subject.equals("03")) {
                Const.ZHUANGYUANLOU_BOOKID = Const.Physicalbook.getBookID();
                setSubject("03");
            } else if (subject.equals("04")) {
                Const.ZHUANGYUANLOU_BOOKID = Const.Chemistrybook.getBookID();
                setSubject("04");
            } else if (subject.equals("05")) {
                Const.ZHUANGYUANLOU_BOOKID = Const.Biologybook.getBookID();
                setSubject("05");
            }
        } else {
            inidialog();
            xList.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The dialog cannot be cancelled and has no negative button, so the only way out is the
     * confirm button, which restores the previous subject.
     */
    public void inidialog() {
        MyDialog my = new MyDialog(this);
        my.setTitle(getResources().getString(R.string.notice));
        my.setMessage(getResources().getString(R.string.areyousurebuy));
        my.setMessageSize(18);
        my.setCancelable(false);
        my.setPositiveButton(getResources().getString(R.string.comfirm),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        setDefaultbuyed();
                    }
                });
        my.setNegativeButtonGone();
        my.show();
    }

	/*
	 * 恢复之前所选科目的按钮状态并更新试卷。
	 */

    public void setDefaultbuyed() {
        if (chosen_subject.equals("02")) {
            mbtnMath.setChecked(true);
        } else if (chosen_subject.equals("03")) {
            mbtnPhysical.setChecked(true);
        } else if (chosen_subject.equals("04")) {
            mbtnChemistry.setChecked(true);
        } else if (chosen_subject.equals("05")) {
            mbtnBiology.setChecked(true);
        } else if (chosen_subject.equals("01")) {
            mbtnEnglish.setChecked(true);
        } else {
            mbtnOther.setChecked(true);
        }
        updateShiJuan();
    }


    /**
     * Every branch ends in guangBiao and updateShiJuan, except goToPage with no pages, which
     * returns early. Subject taps reset the field to "1".
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zyl_btnMath:
                isBuyed("02");
                et_page.setText("1");
                break;
            case R.id.zyl_btnPhysical:
                isBuyed("03");
                et_page.setText("1");
                break;
            case R.id.zyl_btnChemistry:
                isBuyed("04");
                et_page.setText("1");
                break;
            case R.id.zyl_btnBiology:
                isBuyed("05");
                et_page.setText("1");
                break;
            case R.id.zyl_btnEnglish:
                isBuyed("01");
                et_page.setText("1");
                break;
            case R.id.zyl_btnOther:
                // "99" skips the purchase check and enables the list directly.
                setSubject("99");
                xList.setEnabled(true);
                et_page.setText("1");
                break;
            case R.id.zyl_beforeBtn:
                // No bounds check here: updateShiJuan disables the previous button at page 1, and
                // refresh disables next on the last page.
                page--;
                et_page.setText(page + "");

                break;
            case R.id.zyl_nextBtn:
                page++;
                et_page.setText(page + "");
                break;
            case R.id.zyl_goToPage:
                if (et_page.getText().toString().equals("") || et_page.getText().toString().equals(null)) {
                    Toast.makeText(this, "请输入页数", Toast.LENGTH_SHORT).show();
                } else {
                    int a = Integer.parseInt(et_page.getText().toString());
                    Log.i("a", a + "");
                    // Example with pageAll 5: typing 9 gives page 5, typing 0 gives page 1 (the
                    // field is rewritten to "1" below), and typing 3 gives page 3.
                    if (pageAll == 0) {
                        alertDialog("亲，对不起，已经没有试卷了～～～");
                        return;
                    } else if (a > pageAll) {
                        et_page.setText(pageAll + "");
                        page = pageAll;
                    } else if (a <= 0) {
                        page = 1;
                    } else {
                        page = Integer.parseInt(et_page.getText()
                                .toString());
                    }
                    et_page.setText(page + "");
                }
                break;
        }
        guangBiao();
        updateShiJuan();
    }

    /**
     * 科目内容，用于静态判断当前科目
     *
     * @param num
     */
    public void setSubject(String num) {
        zhuangyuanlou_choose_editor.putString("subject", num);
        zhuangyuanlou_choose_editor.commit();
        chosen_subject = num;
        page = 1;
    }

    @Override
    public void refresh(Object... param) {
        // param[0] is the request key and param[1] is its result; a null result shows the
        // empty-state text, but the switch still runs.
        int type = (Integer) param[0];
        Log.i("111111111111", "" + type);
        Object obj = param[1];
        if (obj == null) {
            tvNo.setVisibility(View.VISIBLE);
        }
        switch (type) {
            case 88://学校名字
                listS = (List<School>) obj;
                Log.i("-----a-----", "listS的长度：" + listS.size());
                // Keeps the names in order except "全部", which is moved to index 0. Example: [A,
                // 全部, B] becomes [全部, A, B], so spinner positions differ from listS indices.
                final List<String> listString = new ArrayList<String>();
                for (int i = 0; i < listS.size(); i++) {
                    // 判断是否有‘全部’学校，如果是则无条件放置在list头部
                    if (listS.get(i).getSname().equals("全部")) {
                        listString.add(0, listS.get(i).getSname());
                    } else {
                        listString.add(listS.get(i).getSname());
                    }
                }
                ArrayAdapter<String> aaSC = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, listString);
                aaSC.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                schoolspinner.setAdapter(aaSC);
                // The stored position defaults to 1. A position past the end of the list is not
                // selected.
                if (whichSchool < listString.size()) {
                    schoolspinner.setSelection(whichSchool);// 默认选中上次保存的学校位置
                }

                // Android delivers the initial spinner selection to this listener, so it also
                // triggers the first paper request.
                schoolspinner
                        .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> parent,
                                                       View view, int position, long id) {
                                whichSchool = position;
                                zhuangyuanlou_choose_editor.putInt("whichSchool", whichSchool);
                                zhuangyuanlou_choose_editor.commit();
                                int a = listS.size();
                                int schoolIndex = 0;
                                // Matches by name because positions no longer line up with listS;
                                // with duplicate names the last match wins, and with none schoolId
                                // becomes 0.
                                for (int i = 0; i < a; i++) {
                                    // 判断学校列表名字是否和list中所选择学校的名字相等，如果相等则获取选中的学校id
                                    if (listString.get(position).equals(listS.get(i).getSname())) {
                                        schoolIndex = listS.get(i).getSid();
                                        et_page.setText(page + "");
                                    }
                                }
                                schoolId = schoolIndex;
                                page = 1;
                                et_page.setText(page + "");
                                updateShiJuan();

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
                break;

            case 89:
                // Paging example: page 2 of 2 shows "2/2" with next disabled; no pages shows
                // "0/0".
                listsj = new ArrayList<ShiJuan>();
                sja = (ShiJuanAll) obj;
                pageAll = sja.getPagecount();
                ZongTaoShu = sja.getNum();
                tv_taoshu.setText("总数：" + ZongTaoShu + "套");
                if (pageAll == 0) {
                    tv_pageAll.setText("0/"+pageAll);
                    btn_next.setEnabled(false);
                } else if (page == pageAll) {
                    tv_pageAll.setText(page + "/" + pageAll);
                    btn_next.setEnabled(false);
                } else {
                    tv_pageAll.setText(page + "/" + pageAll);
                    btn_next.setEnabled(true);
                }
                listsj = sja.getList();

                // The adapter gets copies holding only the name and type; the click handler reads
                // the full entries from listsj by position.
                List<ShiJuan> listsjName = new ArrayList<ShiJuan>();
                if (listsj != null) {
                    xList.setVisibility(View.VISIBLE);
                    tvNo.setVisibility(View.GONE);
                    for (int i = 0; i < listsj.size(); i++) {

                        ShiJuan sj_item = new ShiJuan();
                        sj_item.setName(listsj.get(i).getName());
                        sj_item.setType(listsj.get(i).getType());
                        listsjName.add(sj_item);

                    }
                    ZhuangYuanLouAdapter aaSJ = new ZhuangYuanLouAdapter(this,
                            listsjName);
                    xList.setAdapter(aaSJ);
                    xList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                            // Clicking only sends a behavior; the paper is opened later in the 250
                            // branch if this behavior is still pending.
                            temp_postion = position;
                            is_task = true;
                            try {
                                Log.i("======", "传过去的shijuan_name:" + listsj.get(position).getName());
                                // verificationUseful(5) returns "1" to send at once, "2" to spend
                                // one of the remaining uses stored for code 5, and "3" to do
                                // nothing.
                                String useful = verificationUseful(5);//状元楼试卷行为
                                if (useful.equals("1")) {
                                    Log.i("XingWei", "zhuangyuanluo>>>>");
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("tid", listsj.get(position).getId());// 试卷ID
                                    xingweiValue = Const.XINGWEI_CILCK_SHIJUAN;
                                    SendXingWei(Const.XINGWEI_CILCK_SHIJUAN, "您表现的真不错，学习了" + listsj.get(position).getName() + "试卷", jsonObject); //发送行为ID，单击试卷
                                    Log.i("XingWei", listsj.get(position).getName());
                                } else if (useful.equals("2")) {
                                    int laveCount = getUserLaveCount(5);
                                    if (laveCount > 0) {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("tid", listsj.get(position).getId());// 试卷ID
                                        xingweiValue = Const.XINGWEI_CILCK_SHIJUAN;
                                        SendXingWei(Const.XINGWEI_CILCK_SHIJUAN, "您表现的真不错，学习了" + listsj.get(position).getName() + "试卷", jsonObject); //发送行为ID，单击试卷
                                        Log.i("XingWei", listsj.get(position).getName());
                                        // Pre-decrement saves the new count: 3 becomes 2, and at 1
                                        // it saves 0, so the next click shows the alert instead.
                                        saveUserLaveCount(5, --laveCount);//保存剩余次数，每使用状元楼中点击试卷一次次数减一
                                        Log.i("XingWei", "状元楼试卷");
                                    } else {
                                        String message = "体验次数已用光，请及时购买正式版本";
                                        alertDialog(message);
                                    }
                                } else if (useful.equals("3")) {

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                } else {
                    xList.setVisibility(View.GONE);
                    tvNo.setVisibility(View.VISIBLE);
                }
                break;

            case 250:

                // Dispatches on the pending behavior and resets it to "-1", so a repeated 250
                // result does nothing.
                if (Const.XINGWEI_ZHUANGYUANLOU_TIME.equals(xingweiValue)) {
                    xingweiValue = "-1";
                    Log.d("123========123", "退出状元楼");
                    finish();
                } else {
                    if (Const.XINGWEI_CILCK_SHIJUAN.equals(xingweiValue)) {
                        Log.d("123========123", "进入试卷");
                        xingweiValue = "-1";
                        Log.i("XingWei", "zhuangyuanluo>>>>");

                        String quest_html = "";
                        // Any failure in the lookup leaves an empty string; an empty exam source
                        // shows an alert instead of opening the activity.
                        try {
                            quest_html = sja.getList().get(temp_postion).getExam_pdf_src();
                        } catch (Exception c) {
                        }

                        String quest_answer = "";
                        try {
                            quest_answer = sja.getList().get(temp_postion).getAnswer_pdf_src();
                        } catch (Exception c) {
                        }
                        if (quest_html.equals("")) {
                            alertDialog("没有检测到当前试卷");
                        } else {
                            // Passes the exam source, the answer source and the paper name to
                            // ShiJuanActivity1.
                            Intent intent5 = new Intent(ZhuangYuanLouActivity.this, ShiJuanActivity1.class);
                            Bundle shiJuanActivityBundle = new Bundle();
                            shiJuanActivityBundle.putString("html", quest_html);
                            shiJuanActivityBundle.putString("answer", quest_answer);
                            shiJuanActivityBundle.putString("shijuan_name", listsj.get(temp_postion).getName());
                            intent5.putExtras(shiJuanActivityBundle);//上面封装好的Bundle传给下个Activity
                            startActivity(intent5);
                        }
                    }
                }
                break;
            default:
                break;
        }
        // The progress dialog is dismissed after every result type, including unknown ones.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 获取试卷
     */
    public void updateShiJuan() {
        // Builds the paper request from page, subject, school, user and the fixed "pad" value
        // "apad"; the result returns under key 89.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("page", page);
        params.put("course", chosen_subject);
        params.put("school_id", schoolId);
        params.put("userID", userID);
        params.put("pad", "apad");
        // Example: num 600 sends "8"; num 520 or 0 sends an empty string.
        if (num > 520) {
            params.put("num", "8");
        } else {
            params.put("num", "");
        }
        getData(params, 89);
        if (page == 1) {
            btn_before.setEnabled(false);
        } else {
            btn_before.setEnabled(true);
        }
        guangBiao();
    }

    /**
     * With no stored height, polls every second until the list area has been laid out. Otherwise
     * initData runs only while the school list is still null, so returning from a paper does not
     * reload the list.
     */
    public void onResume() {
        super.onResume();
        cellCount = mSharedPreferences.getInt("cell_count", 0);
        Log.d("%%%===%%%", cellCount + "");
        if (cellCount == 0) {
            // 定时检查列表区域高度，得到高度后保存并加载数据
            final Handler ll_handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            // The height stays 0 until a layout pass; the first non-zero height is
                            // saved, the timer stops, and data loading begins.
                            if (ll_viewArea.getHeight() != 0) {
                                Log.d("%%%===%%%", ll_viewArea.getHeight() + "");
                                mSharedPreferencesEditor.putInt(
                                        "cell_count", ll_viewArea.getHeight());
                                mSharedPreferencesEditor.commit();
                                ll_timer.cancel();
                                initData();
                                is_task = false;
                                num = ll_viewArea.getHeight();
                            }
                            break;
                    }
                }
            };
            // A new Timer is made on each resume, since onPause cancels the old one.
            ll_timer = new Timer();
            TimerTask ll_task = new TimerTask() {
                @Override
                public void run() {
                    Message ll_message = new Message();
                    ll_message.what = 1;
                    ll_handler.sendMessage(ll_message);
                }
            };
            // The first tick comes after 10 ms and then repeats every 1000 ms.
            ll_timer.schedule(ll_task, 10, 1000);
        } else {
            Log.d("%%%===%%%", "1233211234567");
            if (listS == null) {
                initData();
            }
            is_task = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops polling while paused; if "cell_count" is still 0, the next onResume starts it
        // again.
        if (ll_timer != null) {
            ll_timer.cancel();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key does the same as the title-bar back button and returns the super
        // result; other keys return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (NetUtil.isNetworking(mContext)) {
                xingweiValue = Const.XINGWEI_ZHUANGYUANLOU_TIME;
                onSend(Const.XINGWEI_ZHUANGYUANLOU_TIME);
                finish();
            } else {//断网则不发送行为ID
                xingweiValue = "-1";
                Log.d("123========123", "退出状元楼");
                finish();
            }
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }
}
