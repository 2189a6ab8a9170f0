/*
 * Runs a diagnosis screen in which the user picks a bought subject, then a source (knowledge
 * points, exam points or English), then a chapter and its items, and starts a follow-up activity
 * for the picked ids. Choices are kept in the "huiyiguan_choose" preferences under "subject",
 * "source" and "charpter". They are also copied into static Const fields, which the started
 * activities can read. Requests go out through getData with an integer type, and refresh switches
 * on the type it receives; its cases 9, 15 and 254 match numbers this class sends. Two panels swap
 * places: mrlZhenduan for choosing a source and mrlZhangJie for chapters, with is_VISIBLE true
 * while the first is shown. initView must run before initData, because initData uses the views and
 * the preference editor that initView sets up.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.dto.CharpterData;
import com.my.student_for_androidphone.content.dto.OrderData;
import com.my.student_for_androidphone.content.dto.SectionData;
import com.my.student_for_androidphone.content.dto.ShiFoKeYong;
import com.my.student_for_androidphone.content.util.ConfigCacheUtil;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.Constants;
import com.my.student_for_androidphone.content.view.CharpterLinearLayout;
import com.my.student_for_androidphone.content.view.MyDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * onClick handles the ids cbAllChoose, btnZhishidian, btnKaodian and btnStartZhenduan. Subject
 * buttons, the English button and the English start button reach onSubjectClick, onEnglishClick
 * and onENClick instead.
 */
public class HuiYiGuanActivity extends BaseActivity implements OnClickListener {
    /**
     * Subject code, "" while none is chosen. "02" to "05" pair with the math, physics, chemistry
     * and biology buttons and books, and "01" takes the English path.
     */
    private String chosen_subject;
    private static final String TAG = "MY";
    private RadioButton mbtnMath;
    private Button mbtnStartZhenduan;
    private Button mbtnStartZhenduanEN;
    private RelativeLayout mrlZhenduan;
    private RelativeLayout rlOrder;
    private LinearLayout rlOrderEN;
    private RadioButton mbtnPhysical;
    private RadioButton mbtnChemistry;
    private RadioButton mbtnBiology;

    /**
     * Replaced by each type 9 or type 15 result. The chapter click handlers index into it by
     * position.
     */
    private ArrayList<CharpterData> charpterDataArrayList;
    /**
     * Holds one layout per chapter entry, in the same order as charpterDataArrayList, so the same
     * index addresses both lists.
     */
    private ArrayList<CharpterLinearLayout> charpterLinearLayoutArrayList;
    /**
     * Holds the checkboxes for the currently shown items, rebuilt on each section or chapter pick.
     * Each tag holds the id that the start button joins into a comma list.
     */
    private ArrayList<CheckBox> checkBoxArrayList;
    /**
     * Holds the items of the last tapped section after filtering; nochoose is compared against its
     * size.
     */
    private List<OrderData> orderDataArrayList;
    private LinearLayout llCharpter;
    private LinearLayout llOrder;
    private CheckBox cbAllChoose;
    /**
     * 100 means no chapter is remembered. Any other value is an index that the type 9 result
     * reopens if it is in range.
     */
    private int chosen_charpter = 100;
    /**
     * 0 means no source is chosen and the source panel stays shown. Other values are compared with
     * Const.SOURCE_ZHISHIDIAN, SOURCE_KAODIAN and SOURCE_ENGLISH.
     */
    private int chosen_source = 0;
    private String fromActivityName;
    private RelativeLayout mrlZhangJie;
    private SharedPreferences huiyiguan_choose;
    /**
     * Public static, so the same editor object is reachable from outside this instance. It is
     * replaced each time initView runs.
     */
    public static SharedPreferences.Editor huiyiguan_choose_editor;
    /**
     * Acts as a toggle for type 250 results: the first such result sets it and the next one closes
     * the screen. Setting it beforehand makes the next 250 result close at once.
     */
    private boolean isFirst1 = false; //判断此页面是否可见。
    /**
     * Counts the items shown greyed out because they carry a knowledge time. When it equals the
     * item count, starting is refused.
     */
    private int nochoose = 0;
    /**
     * True after an exam-point or type 15 load. Only while it is false does the start button check
     * nochoose.
     */
    private boolean is_kaodian = false;
    private TextView tv_choose;
    private String time;
    private RadioButton mbtnEnglish;
    public static boolean isNewEnglish = false;
    private RadioButton mbtn_yuyanzhishi;
    private RadioButton mbtn_yuyanyingyong;
    private ShiFoKeYong sfky;
    private TextView tv_bukeyong;
    /**
     * True while the source panel is shown. The back button and onBackPressed use it to choose
     * between leaving the screen and returning to that panel.
     */
    private boolean is_VISIBLE=true;
    /**
     * Original background of the English start button. It is captured together with the two colour
     * lists below so the type 254 result can restore them after greying the controls.
     */
    private Drawable startENBackground;
    private ColorStateList zhishiTextColors;
    private ColorStateList yingyongTextColors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before initView, because every findViewById there needs the
        // inflated layout.
        super.onCreate(savedInstanceState);
        // Removes the window's own background drawable, so only the layout's views paint the
        // screen.
        getWindow().setBackgroundDrawable(null);
        BaseSetContentView(R.layout.activity_hui_yi_guan2);
        SendXingWei(Const.XINGWEI_IN_HUIYIGUAN, "", null);
        initView();
        initData();
    }
    /**
     * 初始化控件
     */
    private void initView() {
        StartTime();//慧医馆开始计时
        Log.i("======","慧医馆开始计时");
        // title
        setMimgTitle(R.drawable.title_huiyiguan);
        mbtnMath = (RadioButton) findViewById(R.id.btnMath);
        mbtnPhysical = (RadioButton) findViewById(R.id.btnPhysical);
        mbtnBiology = (RadioButton) findViewById(R.id.btnBiology);
        mbtnEnglish = (RadioButton) findViewById(R.id.btnEnglish);
        mbtnChemistry = (RadioButton) findViewById(R.id.btnChemistry);
        mbtn_yuyanzhishi = (RadioButton) findViewById(R.id.huiyiguan_yuyanzhishi);
        mbtn_yuyanyingyong = (RadioButton) findViewById(R.id.huiyiguan_yuyanyingyong);
        // initData reads the saved subject, source and chapter back from this private preference
        // file, and the start actions clear it.
        huiyiguan_choose = getSharedPreferences("huiyiguan_choose", MODE_PRIVATE);
        huiyiguan_choose_editor = huiyiguan_choose.edit();
        charpterDataArrayList = new ArrayList<CharpterData>();
        mrlZhenduan = (RelativeLayout) findViewById(R.id.rlZhenduan);
        mrlZhangJie = (RelativeLayout) findViewById(R.id.rlZhangJieMu);
        rlOrder = (RelativeLayout) findViewById(R.id.rlOrder);
        rlOrderEN = (LinearLayout) findViewById(R.id.rlOrderEN);
        llOrder = (LinearLayout) findViewById(R.id.llOrder);
        llCharpter = (LinearLayout) findViewById(R.id.llCharpter);
        cbAllChoose = (CheckBox) findViewById(R.id.cbAllChoose);
        cbAllChoose.setTextAppearance(mContext, R.style.MuTextView);
        // Defaults to "" so that the extra passed on to the started activities is never null.
        if (getIntent().getStringExtra("activityName") != null) {
            fromActivityName = getIntent().getStringExtra("activityName");
        } else {
            fromActivityName = "";
        }
        checkBoxArrayList = new ArrayList<CheckBox>();
        mbtnStartZhenduan = (Button) findViewById(R.id.btnStartZhenduan);
        mbtnStartZhenduanEN = (Button) findViewById(R.id.btnStartZhenduanEN);
        // Saved before any greying happens; the type 254 branch that re-enables the controls puts
        // these values back.
        startENBackground = mbtnStartZhenduanEN.getBackground();
        zhishiTextColors = mbtn_yuyanzhishi.getTextColors();
        yingyongTextColors = mbtn_yuyanyingyong.getTextColors();
        tv_bukeyong= (TextView) findViewById(R.id.huiyiguan_nexttime);
        getMbtnBack().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Behaves the same as onBackPressed. On the chapter panel, back returns to the
            	// source panel instead of leaving the screen.
            	if(is_VISIBLE){
	            	// Set before onSend so that the next type 250 result takes the finish branch
	            	// in refresh.
	            	isFirst1 = true;
	            	onSend(Const.XINGWEI_HUIYIGUAN_TIME);
	            	Intent intent = new Intent(HuiYiGuanActivity.this, MainActivity.class);
	            	startActivity(intent);
	            	finish();
            	}else{
            		is_VISIBLE = true;
            		mrlZhenduan.setVisibility(View.VISIBLE);
            		mrlZhangJie.setVisibility(View.GONE);
            	}
            }
        });

    }
    /**
     * 初始化数据
     */
    private void initData() {
        // Hides the English options until a restored or chosen subject calls for them.
        onEnglish(1);
        // When xueduan is "2", the biology button is hidden.
        if(xueduan.equals("2")){
        	mbtnBiology.setVisibility(View.GONE);
        }
        // If nothing was saved, the values default to "", 100 and 0, which mean no subject, no
        // chapter and no source.
        chosen_subject = huiyiguan_choose.getString("subject", "");
        chosen_charpter = huiyiguan_choose.getInt("charpter", 100);
        chosen_source = huiyiguan_choose.getInt("source", 0);
        // With no saved subject, a subject is chosen from Const.BUYED. If BUYED is empty, the
        // purchase dialog appears and the method returns before the type 51 request at the end.
        if (chosen_subject.equals("")) {
        	if(Const.BUYED.size() == 0){
        		inidialog();
        		return;
        	}else{
	        	// The first bought entry decides the subject. If that entry is "01", the second
	        	// entry is used, so BUYED ["01","03"] checks the physics button and sets subject
	        	// "03".
	        	if(Const.BUYED.get(0).equals("02")){
	        		mbtnMath.setChecked(true);
	        		chosen_subject = "02";
	        		Const.HUIYIGUAN_BOOKID = Const.Mathbook.getBookID();
	        	}else if(Const.BUYED.get(0).equals("03")){
	        		mbtnPhysical.setChecked(true);
	        		chosen_subject = "03";
	        		Const.HUIYIGUAN_BOOKID = Const.Physicalbook.getBookID();
	        	}else if(Const.BUYED.get(0).equals("04")){
	        		mbtnChemistry.setChecked(true);
	        		chosen_subject = "04";
	        		Const.HUIYIGUAN_BOOKID = Const.Chemistrybook.getBookID();
	        	}else if(Const.BUYED.get(0).equals("05")){
	        		mbtnBiology.setChecked(true);
	        		chosen_subject = "05";
	        		Const.HUIYIGUAN_BOOKID = Const.Biologybook.getBookID();
	        	}else if(Const.BUYED.get(0).equals("01")){
	        		// If English is the only bought subject, the dialog is shown and
	        		// chosen_subject stays "". That value is still stored below.
	        		if(Const.BUYED.size() == 1){
	        			inidialog();
	        		}else{
	        			if(Const.BUYED.get(1).equals("02")){
			        		mbtnMath.setChecked(true);
			        		chosen_subject = "02";
			        		Const.HUIYIGUAN_BOOKID = Const.Mathbook.getBookID();
			        	}else if(Const.BUYED.get(1).equals("03")){
			        		mbtnPhysical.setChecked(true);
			        		chosen_subject = "03";
			        		Const.HUIYIGUAN_BOOKID = Const.Physicalbook.getBookID();
			        	}else if(Const.BUYED.get(1).equals("04")){
			        		mbtnChemistry.setChecked(true);
			        		chosen_subject = "04";
			        		Const.HUIYIGUAN_BOOKID = Const.Chemistrybook.getBookID();
			        	}else if(Const.BUYED.get(1).equals("05")){
			        		mbtnBiology.setChecked(true);
			        		chosen_subject = "05";
			        		Const.HUIYIGUAN_BOOKID = Const.Biologybook.getBookID();
			        	}
	        		}
	        	}
        	}
        	// A freshly chosen subject always starts on the source panel with no source.
        	Const.HUIYIGUAN_SUBJECT = chosen_subject;
			huiyiguan_choose_editor.putString("subject", chosen_subject);
			huiyiguan_choose_editor.commit();
			mrlZhenduan.setVisibility(View.VISIBLE);
			mrlZhangJie.setVisibility(View.GONE);
        } else {
            // A saved subject re-checks its button and sets the matching book id before the saved
            // source is looked at.
            if (chosen_subject.equals("02")) {
                onEnglish(1);
                mbtnMath.setChecked(true);
                Const.HUIYIGUAN_BOOKID = Const.Mathbook.getBookID();
            } else if (chosen_subject.equals("03")) {
                onEnglish(1);
                mbtnPhysical.setChecked(true);
                Const.HUIYIGUAN_BOOKID = Const.Physicalbook.getBookID();
            } else if (chosen_subject.equals("04")) {
                onEnglish(1);
                mbtnChemistry.setChecked(true);
                Const.HUIYIGUAN_BOOKID = Const.Chemistrybook.getBookID();
            } else if (chosen_subject.equals("05")) {
                onEnglish(1);
                mbtnBiology.setChecked(true);
                Const.HUIYIGUAN_BOOKID = Const.Biologybook.getBookID();
            }else if (chosen_subject.equals("01")){
            	onEnglish(2);
            	mbtnEnglish.setChecked(true);
            	// For English the saved source is ignored and forced to SOURCE_ENGLISH, so the
            	// check below always opens the chapter panel.
            	chosen_source = Const.SOURCE_ENGLISH;
            	Const.HUIYIGUAN_BOOKID = Const.Englishbook.getBookID();
            }
            Const.CURRENT_SOURCE = chosen_source;
            Const.HUIYIGUAN_SUBJECT = chosen_subject;
            // A nonzero source skips the source panel. The chapter panel opens directly and the
            // chapters for that source are requested again.
            if (Const.CURRENT_SOURCE != 0) {
            	is_VISIBLE = false;
                mrlZhangJie.setVisibility(View.VISIBLE);
                mrlZhenduan.setVisibility(View.GONE);
                rlOrder.setVisibility(View.GONE);
                mbtnStartZhenduan.setVisibility(View.GONE);

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("userID", userID);
                map.put("courseID", chosen_subject);
                map.put("bookID", Const.HUIYIGUAN_BOOKID);
                map.put("fromID", "1");
                map.put("typeID", "2");
                // Zhishidian requests type 9. Kaodian and English both request type 15, and the
                // English case is told apart inside refresh through Const.CURRENT_SOURCE.
                if (Const.CURRENT_SOURCE == Const.SOURCE_ZHISHIDIAN) {
                    setMimgTitle(R.drawable.title_zhishidian);
                    getData(map, 9);
                } else if (Const.CURRENT_SOURCE == Const.SOURCE_KAODIAN) {
                    setMimgTitle(R.drawable.title_kaodian);
                    getData(map, 15);
                } else if (Const.CURRENT_SOURCE == Const.SOURCE_ENGLISH) {
                    setMimgTitle(R.drawable.title_zhenduan);
                    getData(map, 15);
                }
            } else {
                mrlZhenduan.setVisibility(View.VISIBLE);
                mrlZhangJie.setVisibility(View.GONE);
            }
        }
        // Sent on every path except the early return for an empty BUYED. In refresh, type 51
        // reaches the default branch, which only dismisses the progress dialog.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userID", userID);
        map.put("power", "4");
        getData(map, 51);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cbAllChoose:
                // Checking the all box only checks clickable boxes, so greyed items stay
                // unchecked. Unchecking the all box clears every box.
                if ((cbAllChoose.isChecked())) {
                    for (int i = 0; i < checkBoxArrayList.size(); i++) {
                        if(checkBoxArrayList.get(i).isClickable()){
                            checkBoxArrayList.get(i).setChecked(true);
                        }
                    }
                } else {
                    for (int i = 0; i < checkBoxArrayList.size(); i++) {
                        checkBoxArrayList.get(i).setChecked(false);
                    }
                }
                break;

            case R.id.btnZhishidian:
                // A source can only be chosen once a subject is set; otherwise the purchase dialog
                // is shown.
                if (!chosen_subject.equals("")) {
                    // is_kaodian false makes the start button check for an all-greyed item list.
                    // The source is saved and mirrored globally before the chapters are reloaded.
                    is_kaodian = false;
                    is_VISIBLE = false;
                    setMimgTitle(R.drawable.title_zhishidian);
                    chosen_source = Const.SOURCE_ZHISHIDIAN;
                    huiyiguan_choose_editor.putInt("source", chosen_source);
                    huiyiguan_choose_editor.commit();
                    Const.CURRENT_SOURCE = Const.SOURCE_ZHISHIDIAN;
                    rlOrder.setVisibility(View.GONE);
                    onEnglish(1);
                    mbtnStartZhenduan.setVisibility(View.GONE);
                    // Old chapters are cleared right away so they are not shown while the type 9
                    // result is pending.
                    llCharpter.removeAllViews();
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("userID", userID);
                    map.put("courseID", chosen_subject);
                    map.put("bookID", Const.HUIYIGUAN_BOOKID);
                    Log.i(TAG, "BOOK_HUIYIGUAN 传递完参数");
                    getData(map, 9);

                } else {
                    inidialog();
                }

                break;

            case R.id.btnKaodian:
                if (!chosen_subject.equals("")) {
                    // Same flow as the knowledge-point case, but it requests type 15 and marks the
                    // exam-point mode, in which nochoose is not checked.
                    is_kaodian = true;
                    is_VISIBLE = false;
                    onEnglish(1);
                    setMimgTitle(R.drawable.title_kaodian);
                    chosen_source = Const.SOURCE_KAODIAN;
                    huiyiguan_choose_editor.putInt("source", chosen_source);
                    huiyiguan_choose_editor.commit();
                    Const.CURRENT_SOURCE = Const.SOURCE_KAODIAN;
                    rlOrder.setVisibility(View.GONE);
                    mbtnStartZhenduan.setVisibility(View.GONE);
                    llCharpter.removeAllViews();
                    HashMap<String, String> map1 = new HashMap<String, String>();
                    map1.put("userID", userID);
                    map1.put("courseID", chosen_subject);
                    map1.put("bookID", Const.HUIYIGUAN_BOOKID);
                    map1.put("fromID", "1");
                    map1.put("typeID", "2");
                    Log.i(TAG, "BOOK_HUIYIGUAN 传递完参数");
                    getData(map1, 15);

                } else {
                    inidialog();
                }
                break;

            case R.id.btnStartZhenduan:
            	is_VISIBLE = false;
            	// Only in knowledge-point mode: if every item was greyed, starting is refused. For
            	// example, 3 items that all carry a knowledge time give nochoose 3, which equals
            	// size 3, so the toast is shown.
            	if(!is_kaodian){
            		Log.i("bug","1nochoose= "+nochoose+",orderDataArrayList= "+orderDataArrayList.size());
                    if (nochoose == orderDataArrayList.size()) {
                        showToast("该知识点本周已经诊断过了，下周再来吧");
                        Log.i("bug","nochoose= "+nochoose+",orderDataArrayList= "+orderDataArrayList.size());
                        return;
                    }
            	}
            	/**
            	 * 验证全局是否体验，以及体验次数
            	 */
            	String useful = verificationUseful(3);
            	// A result of "1" skips the count check. "2" requires getUserLaveCount(3) to be
            	// above zero, or an alert is shown and nothing starts. Any other value falls
            	// through to starting.
            	if(useful.equals("1")){
            		
            	}else if(useful.equals("2")){
            		/**
            		 * 判断体验次数
            		 */
            		int laveCount = getUserLaveCount(3);
            		if(laveCount <= 0){
            			String message = "体验次数已用光，请及时购买正式版本";
            			alertDialog(message);
            			return;
            		}
            	}
                if (Const.CURRENT_SOURCE == Const.SOURCE_ZHISHIDIAN) {
                    Const.HUIYIGUAN_ORDER_ID = "";
                    for (int i = 0; i < checkBoxArrayList.size(); i++) {
                        if (checkBoxArrayList.get(i).isChecked()) {
                            // Joins the tags of the checked boxes. For example, boxes tagged 11
                            // and 12 give "11,12,", which the trim below turns into "11,12".
                            Const.HUIYIGUAN_ORDER_ID += checkBoxArrayList.get(i).getTag().toString() + ",";
                        }
                    }
                    // The trailing comma is only cut when the string is non-empty; substring(0,
                    // -1) on "" would throw.
                    if (!Const.HUIYIGUAN_ORDER_ID.equals("")) {
                        Const.HUIYIGUAN_ORDER_ID = Const.HUIYIGUAN_ORDER_ID.substring(0, Const.HUIYIGUAN_ORDER_ID.length() - 1);
                    }
                    Const.HUIYIGUAN_SUBJECT = chosen_subject;
                    // Clears this subject's cached files, then wipes the whole "huiyiguan_choose"
                    // file. The next visit therefore starts with no saved subject, source or
                    // chapter.
                    File cacheDir = new File(Constants.ENVIROMENT_DIR_CACHE + Constants.HUIYIGUAN_ZHISHIDIAN + chosen_subject);//每次进入知识点页面，清除缓存。
                    ConfigCacheUtil.clearCache(cacheDir);
                    huiyiguan_choose_editor.clear();
                    huiyiguan_choose_editor.commit();

                    // With nothing checked, a toast is shown instead of starting; the preferences
                    // have already been cleared at this point.
                    if (Const.HUIYIGUAN_ORDER_ID.equals("")) {
                        showToast(getResources().getString(R.string.noZhishidian));
                    } else {
                        startActivity(new Intent(this, ZhishidianActivity.class).putExtra("activityName", fromActivityName));
                    }

                } else if (Const.CURRENT_SOURCE == Const.SOURCE_KAODIAN) {
                    // Builds a comma list of section ids from the chapter's section checkboxes in
                    // the same way, trimming the final comma.
                    Const.HUIYIGUAN_SECTION_ID = "";
                    for (int i = 0; i < checkBoxArrayList.size(); i++) {
                        if (checkBoxArrayList.get(i).isChecked()) {
                            Const.HUIYIGUAN_SECTION_ID += checkBoxArrayList.get(i).getTag().toString() + ",";
                        }
                    }
                    if (!Const.HUIYIGUAN_SECTION_ID.equals("")) {
                        Const.HUIYIGUAN_SECTION_ID = Const.HUIYIGUAN_SECTION_ID.substring(0, Const.HUIYIGUAN_SECTION_ID.length() - 1);
                    }
                    Const.HUIYIGUAN_SUBJECT = chosen_subject;
                    File cacheDir = new File(Constants.ENVIROMENT_DIR_CACHE + Constants.HUIYIGUAN_ZHISHIDIAN + chosen_subject);//每次进入知识点页面，清除缓存。
                    ConfigCacheUtil.clearCache(cacheDir);
                    huiyiguan_choose_editor.clear();
                    huiyiguan_choose_editor.commit();
                    if (Const.HUIYIGUAN_SECTION_ID.equals("")) {
                        showToast(getResources().getString(R.string.noKaodian));
                    } else {
                        startActivity(new Intent(this, ZhishidianActivity.class).putExtra("activityName", fromActivityName));
                    }

                }else if (Const.CURRENT_SOURCE == Const.SOURCE_ENGLISH) {
                	// English sends no id list. It clears the cache folder under HUIYIGUAN_KAODIAN
                	// and opens ZhishidianENActivity.
                	Const.HUIYIGUAN_SUBJECT = chosen_subject;
                    File cacheDir = new File(Constants.ENVIROMENT_DIR_CACHE + Constants.HUIYIGUAN_KAODIAN + chosen_subject);//每次进入知识点页面，清除缓存。
                    ConfigCacheUtil.clearCache(cacheDir);
                    huiyiguan_choose_editor.clear();
                    huiyiguan_choose_editor.commit();
                    Intent intent = new Intent(this, ZhishidianENActivity.class);
                    intent.putExtra("activityName", fromActivityName);
                    startActivity(intent);

                }
                break;

            default:
                break;
        }
    }

    public void onSubjectClick(View v) {
        setMimgTitle(R.drawable.title_huiyiguan);
        // Only the four non-English subjects are handled here; English goes through
        // onEnglishClick.
        switch (v.getId()) {
        case R.id.btnMath://数学
        	isBuyed("02");
            break;

        case R.id.btnPhysical:
        	isBuyed("03");
            break;

        case R.id.btnChemistry:
        	isBuyed("04");
            break;

        case R.id.btnBiology:
        	isBuyed("05");
            break;

        default:
            break;
    }
        // The reset below runs whether or not the subject was bought. If it was not bought,
        // chosen_subject keeps its earlier value, and that earlier value is what gets saved.
        is_VISIBLE = true;
    	onEnglish(1);
        chosen_source = 0;
        mrlZhangJie.setVisibility(View.GONE);
        mrlZhenduan.setVisibility(View.VISIBLE);
        chosen_charpter = 100;
        Const.HUIYIGUAN_SUBJECT = chosen_subject;
        Const.CURRENT_SOURCE = chosen_source;
        huiyiguan_choose_editor.putString("subject", chosen_subject);
        huiyiguan_choose_editor.putInt("source", chosen_source);
        huiyiguan_choose_editor.commit();
    }
    /**
     * 订购判定
     */
    public void isBuyed(String subject){
    	boolean isbuyed = false;
    	for(int i = 0;i < Const.BUYED.size();i++){
    		if(subject.equals(Const.BUYED.get(i))){
    			isbuyed = true;
    			break;
    		}
    	}
    	if(isbuyed){
    		chosen_subject = subject;
        	if(subject.equals("02")){
        		Const.HUIYIGUAN_BOOKID = Const.Mathbook.getBookID();
        	}else if(subject.equals("01")){
        		Const.HUIYIGUAN_BOOKID = Const.Englishbook.getBookID();
        	}else if(subject.equals("03")){
        		Const.HUIYIGUAN_BOOKID = Const.Physicalbook.getBookID();
        	}else if(subject.equals("04")){
        		Const.HUIYIGUAN_BOOKID = Const.Chemistrybook.getBookID();
        	}else if(subject.equals("05")){
        		Const.HUIYIGUAN_BOOKID = Const.Biologybook.getBookID();
        	}
    	}else{
    		inidialog();
    	}
    }
    
    /**
     * Checks that BUYED is not null before using it, and uses only its first entry. If that entry
     * is "01", the current selection is left unchanged.
     */
    public void setDefaultbuyed(){
    	if(Const.BUYED != null && Const.BUYED.size() > 0){
    		if(Const.BUYED.get(0).equals("02")){
        		mbtnMath.setChecked(true);
        		chosen_subject = "02";
        		Const.HUIYIGUAN_BOOKID = Const.Mathbook.getBookID();
        	}else if(Const.BUYED.get(0).equals("03")){
        		mbtnPhysical.setChecked(true);
        		chosen_subject = "03";
        		Const.HUIYIGUAN_BOOKID = Const.Physicalbook.getBookID();
        	}else if(Const.BUYED.get(0).equals("04")){
        		mbtnChemistry.setChecked(true);
        		chosen_subject = "04";
        		Const.HUIYIGUAN_BOOKID = Const.Chemistrybook.getBookID();
        	}else if(Const.BUYED.get(0).equals("05")){
        		mbtnBiology.setChecked(true);
        		chosen_subject = "05";
        		Const.HUIYIGUAN_BOOKID = Const.Biologybook.getBookID();
        	}else if(Const.BUYED.get(0).equals("01")){
        		
        	}
    	}
    }
    
    public void inidialog(){
    	MyDialog my = new MyDialog(this);
		my.setTitle(getResources().getString(R.string.notice));
		my.setMessage(getResources().getString(R.string.areyousurebuy));
		my.setMessageSize(18f);
		// With cancel turned off and the negative button hidden, confirming is the only way to
		// close the dialog, and confirming always calls setDefaultbuyed.
		my.setCancelable(false);
		my.setPositiveButton(getResources().getString(R.string.comfirm),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				setDefaultbuyed();
			}
		});
		my.setNegativeButtonGone();
		my.show();
    }
	public void onEnglishClick(View v){
		// Static, so the English mode flag is visible outside this instance and is never reset in
		// this class.
		isNewEnglish = true;
		onEnglish(2);
        setMimgTitle(R.drawable.title_huiyiguan);
        chosen_subject = "01";
        // English goes straight to the chapter panel with the non-English order panel and start
        // button hidden. chosen_charpter is reset, so no remembered chapter is reopened.
        mrlZhangJie.setVisibility(View.VISIBLE);
        mrlZhenduan.setVisibility(View.GONE);
        rlOrder.setVisibility(View.GONE);
        mbtnStartZhenduan.setVisibility(View.GONE);
        llCharpter.removeAllViews();
        chosen_charpter = 100;
        Const.HUIYIGUAN_SUBJECT = chosen_subject;
        Const.CURRENT_SOURCE = Const.SOURCE_ENGLISH;
        Const.HUIYIGUAN_BOOKID = Const.Englishbook.getBookID();
        huiyiguan_choose_editor.putString("subject", chosen_subject);
		// Stores the chosen_source field as it stands, not SOURCE_ENGLISH. On restore, initData
		// forces SOURCE_ENGLISH for "01" anyway.
		huiyiguan_choose_editor.putInt("source", chosen_source);
		huiyiguan_choose_editor.commit();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userID", userID);
        map.put("courseID", chosen_subject);
        map.put("bookID", Const.HUIYIGUAN_BOOKID);
        map.put("fromID", "1");
        map.put("typeID", "2");
        Log.i(TAG, "BOOK_HUIYIGUAN 传递完参数");
        // Type 15 is the same request as for exam points. Because CURRENT_SOURCE is
        // SOURCE_ENGLISH, tapping a chapter in the result requests the type 254 part availability
        // instead of listing sections.
        getData(map, 15);
	}

	@Override
	public void refresh(Object... param) {
		// param[0] must be an Integer type code and param[1] the payload; any other type in
		// param[0] makes the cast throw.
		int type = (Integer) param[0];
		Object obj = param[1];
		Log.i("refresh>>>>>", "obj= " + obj);
		switch (type) {
		
		case 9:
			is_kaodian = false;
			is_VISIBLE = false;
            mrlZhenduan.setVisibility(View.GONE);
            mrlZhangJie.setVisibility(View.VISIBLE);
            // A null payload leaves the chapter panel shown with a network toast.
            charpterDataArrayList = (ArrayList<CharpterData>) obj;
            charpterLinearLayoutArrayList = new ArrayList<CharpterLinearLayout>();
            if (charpterDataArrayList != null) {
                // Must run before the loop below, because it fills charpterLinearLayoutArrayList
                // and adds the chapter views.
                showCharpter();
                for (int index = 0; index < charpterLinearLayoutArrayList.size(); index++) {
                    // Gives every chapter layout the shared list of all chapter layouts.
                    charpterLinearLayoutArrayList.get(index).setCharpterLinearLayoutArrayList(charpterLinearLayoutArrayList);
                    // Made final so the grid listener below can read the section list of its own
                    // chapter.
                    final List<SectionData> sectionDataArrayList = charpterLinearLayoutArrayList.get(index).getSectionDataArrayList();
                    charpterLinearLayoutArrayList.get(index).getMyGridView().setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Resets every cell to the normal background, then marks the tapped
                            // one as pressed.
                            for (int i = 0; i < parent.getCount(); i++) {
                                parent.getChildAt(i).setBackgroundResource(R.drawable.jie_normal);
                            }
                            view.setBackgroundResource(R.drawable.jie_press);
                            // The section's parent id becomes the chapter id and its value becomes
                            // the section id. Both are read from the tapped grid position.
                            Const.HUIYIGUAN_CHARPTER_ID = sectionDataArrayList.get(position).getParentid();
                            Const.HUIYIGUAN_SECTION_ID = sectionDataArrayList.get(position).getValue();
                            orderDataArrayList = sectionDataArrayList.get(position).getOrderDataList();
                            rlOrder.setVisibility(View.VISIBLE);
                            tv_choose = (TextView) findViewById(R.id.huiyiguan_tv_choose);
                            tv_choose.setText("知识点选择");
                            cbAllChoose.setChecked(true);
                            mbtnStartZhenduan.setVisibility(View.VISIBLE);
                            llOrder.removeAllViews();
                            // A fresh list drops the checkboxes of the previously tapped section,
                            // whose views llOrder has just removed.
                            checkBoxArrayList = new ArrayList<CheckBox>();
                            checkBoxArrayList.clear();
                            nochoose = 0;
                            for (int j = 0; j < orderDataArrayList.size(); j++) {
                                // Drops items with a null knowledge time or knowledge id "1284".
                                // The j-- makes the loop look again at the element that shifted
                                // into index j: for [A(null), B("")], A is removed and B is then
                                // handled at index 0.
                                if(orderDataArrayList.get(j).getKnowledge_time()==null||orderDataArrayList.get(j).getKnowledge_id().equals("1284")){
                                    orderDataArrayList.remove(j);
                                    j--;
                                    continue;
                                }
                                // An empty knowledge time gives a normal, checked, selectable box.
                                if (orderDataArrayList.get(j).getKnowledge_time().equals("")) {
                                    CheckBox checkBox = new CheckBox(HuiYiGuanActivity.this);
                                    checkBox.setText(orderDataArrayList.get(j).getTitle());
                                    checkBox.setButtonDrawable(R.drawable.btnorder);
                                    checkBox.setTag(orderDataArrayList.get(j).getKnowledge_id());
                                    checkBox.setChecked(true);
                                    checkBox.setTextAppearance(mContext, R.style.MuTextView);
                                    llOrder.addView(checkBox);
                                    checkBoxArrayList.add(checkBox);
                                } else {
                                    CheckBox checkBox = new CheckBox(HuiYiGuanActivity.this);
                                    checkBox.setText(orderDataArrayList.get(j).getTitle());
                                    checkBox.setButtonDrawable(R.drawable.btnorder);
                                    checkBox.setTextAppearance(mContext, R.style.MuTextView);
                                    checkBox.setTag(orderDataArrayList.get(j).getKnowledge_id());
                                    checkBox.setChecked(true);
                                    checkBox.setClickable(true);
                                    Log.i("bug", "722 user_type = " + Const.USER_TYPE);
                                    nochoose++;
                                    checkBox.setChecked(false);
                                    checkBox.setClickable(false);
                                    checkBox.setTextColor(Color.GRAY);
                                    TextView textView = new TextView(HuiYiGuanActivity.this);
                                    textView.setText(orderDataArrayList.get(j).getKnowledge_time());
                                    llOrder.addView(textView);
                                    llOrder.addView(checkBox);
                                    checkBoxArrayList.add(checkBox);
                                }
                            }
                            // If every item is greyed, the all box is switched off and locked. For
                            // example, 4 items with 1 greyed give nochoose 1, not 4, so the all
                            // box is checked and enabled.
                            if(nochoose==orderDataArrayList.size()){
                                cbAllChoose.setChecked(false);
                                cbAllChoose.setClickable(false);
                            } else {
                                cbAllChoose.setChecked(true);
                                cbAllChoose.setClickable(true);
                            }

                            // Keeps the all box in step with the item boxes. Setting its checked
                            // state from code does not fire onClick, so this does not loop back
                            // into checking every box.
                            for (int i = 0; i < checkBoxArrayList.size(); i++) {
                                checkBoxArrayList.get(i).setOnCheckedChangeListener(new OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        boolean allchoose = true;
                                        for (int j = 0; j < checkBoxArrayList.size(); j++) {
                                            if (!checkBoxArrayList.get(j).isChecked()) {
                                                allchoose = false;
                                                break;
                                            }
                                        }
                                        if (allchoose) {
                                            cbAllChoose.setChecked(true);
                                        } else {
                                            cbAllChoose.setChecked(false);
                                        }

                                    }
                                });
                            }
                        }
                    });
                }
                Log.i(TAG, "返回数据成功");
            } else {
                Log.i(TAG, "返回数据失败");
                showToast(getResources().getString(R.string.NoInternet));
            }
            // Reopens the chapter remembered from the preferences. With a null payload the layout
            // list is empty, so the size check skips this.
            if (chosen_charpter != 100 && chosen_charpter < charpterLinearLayoutArrayList.size()) {
                charpterLinearLayoutArrayList.get(chosen_charpter).setOtherFalse();
                charpterLinearLayoutArrayList.get(chosen_charpter).toggle();
            }
			break;
			
		case 15:
			is_kaodian = true;
			is_VISIBLE = false;
			mrlZhenduan.setVisibility(View.GONE);
            mrlZhangJie.setVisibility(View.VISIBLE);
            charpterDataArrayList = (ArrayList<CharpterData>) obj;
            charpterLinearLayoutArrayList = new ArrayList<CharpterLinearLayout>();
            if (charpterDataArrayList != null) {
                // Clears the old chapter views and layouts before adding the new ones, so repeated
                // results do not stack up.
                llCharpter.removeAllViews();
                charpterLinearLayoutArrayList.clear();
                Log.e("显示章节", "list长度：" + charpterDataArrayList.size());
                for (int index = 0; index < charpterDataArrayList.size(); index++) {
                    final CharpterLinearLayout charpterLinearLayout = new CharpterLinearLayout(this, charpterDataArrayList.get(index));
                    // A copy of the index is captured for the click listener, which runs later.
                    final int postion = index;
                    charpterLinearLayout.getMllCharpterName().setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // By the time a click can happen, both lists hold one entry per
                            // chapter, so indexing the layouts by charpterDataArrayList's size
                            // stays in range.
                            for (int i = 0; i < charpterDataArrayList.size(); i++) {
                                charpterLinearLayoutArrayList.get(i).setClickflag(0);
                            }
                            // The tapped chapter gets click flag 2 and every other chapter gets 0.
                            charpterLinearLayout.setClickflag(2);

                            // Saves the tapped index under "charpter"; on the next visit the type
                            // 9 result reopens it if it is in range.
                            huiyiguan_choose_editor.putInt("charpter",postion);
                            huiyiguan_choose_editor.commit();
                            Const.HUIYIGUAN_CHARPTER_ID = charpterDataArrayList.get(postion).getValue();
                            Log.i("=======", "所选章节的id："+ charpterDataArrayList.get(postion).getValue());
                            Log.i("=======", "所选章节的标题："+ charpterDataArrayList.get(postion).getTitle());
                    		
                            // In English mode, a chapter tap shows the English start button and
                            // requests type 254 for this chapter's id, without listing sections.
                            if(Const.CURRENT_SOURCE == Const.SOURCE_ENGLISH){
                            	mbtnStartZhenduanEN.setVisibility(View.VISIBLE);
                            	HashMap<String,String> map = new HashMap<String,String>();
                            	map.put("userID", userID);
                            	map.put("bookID", Const.Englishbook.getBookID());
                            	map.put("zhangID", Const.HUIYIGUAN_CHARPTER_ID);
                            	getData(map,254);
                            }else{
                            // Otherwise the chapter's sections are listed as checked boxes tagged
                            // with their value; the start button joins these tags into
                            // Const.HUIYIGUAN_SECTION_ID.
                            rlOrder.setVisibility(View.VISIBLE);
                            tv_choose = (TextView) findViewById(R.id.huiyiguan_tv_choose);
                            tv_choose.setText("考点选择");
                            cbAllChoose.setChecked(true);
                            mbtnStartZhenduan.setVisibility(View.VISIBLE);
                            llOrder.removeAllViews();
                            checkBoxArrayList = new ArrayList<CheckBox>();
                            checkBoxArrayList.clear();
                            for (int j = 0; j < charpterDataArrayList.get(postion).getSectionDataList().size(); j++) {
                                CheckBox checkBox = new CheckBox(HuiYiGuanActivity.this);
                                checkBox.setText(charpterDataArrayList.get(postion).getSectionDataList().get(j).getTitle());
                                checkBox.setButtonDrawable(R.drawable.btnorder);
                                checkBox.setTag(charpterDataArrayList.get(postion).getSectionDataList().get(j).getValue());
                                checkBox.setChecked(true);
                                checkBox.setTextAppearance(mContext, R.style.MuTextView);
                                llOrder.addView(checkBox);
                                checkBoxArrayList.add(checkBox);
                            }
                            }
                            // Runs after either branch, over whatever checkBoxArrayList holds at
                            // that moment.
                            for (int i = 0; i < checkBoxArrayList.size(); i++) {
                                checkBoxArrayList.get(i).setOnCheckedChangeListener(new OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        boolean allchoose = true;
                                        for (int j = 0; j < checkBoxArrayList.size(); j++) {
                                            if (!checkBoxArrayList.get(j).isChecked()) {
                                                allchoose = false;
                                                break;
                                            }
                                        }
                                        if (allchoose) {
                                            cbAllChoose.setChecked(true);
                                        } else {
                                            cbAllChoose.setChecked(false);
                                        }

                                    }
                                });
                            }
                        }
                    });

                    charpterLinearLayoutArrayList.add(charpterLinearLayout);
                    llCharpter.addView(charpterLinearLayout);

                }
                Log.i(TAG, "返回数据成功");
            }
			break;
			
		case 254:
        	// A null payload or a missing part shows a network toast. The break only leaves the
        	// switch, so the progress dialog below is still dismissed.
        	if (obj == null || ((ShiFoKeYong) obj).getPart1() == null || ((ShiFoKeYong) obj).getPart2() == null) {
        		showToast(getResources().getString(R.string.NoInternet));
        		break;
        	}
        	sfky = (ShiFoKeYong) obj;
        	// The parent id is stored globally, and onENClick passes it to the English activities.
        	Const.NEWENGLISHTAG_YINGYONG_PID = sfky.getParent_id();
        	Log.i("yiguan_yuyanyingyong","_PID" + " Parent_id=" + sfky.getParent_id() + ",Part1=" + sfky.getPart1() + ",Part2=" + sfky.getPart2());
        	SharedPreferences sp = getSharedPreferences("newEnglish", MODE_PRIVATE);
        	
        	// When both parts are "1", every English control is disabled and greyed, the start
        	// button gets the start2 background, and the next time text is shown.
        	if(sfky.getPart1().equals("1") && sfky.getPart2().equals("1")){
        		mbtn_yuyanzhishi.setClickable(false);
        		mbtn_yuyanyingyong.setClickable(false);
        		tv_bukeyong.setVisibility(View.VISIBLE);
        		tv_bukeyong.setText(sfky.getNexttime());
            	mbtnStartZhenduanEN.setClickable(false);
            	mbtnStartZhenduanEN.setBackgroundResource(R.drawable.start2);
            	mbtn_yuyanzhishi.setClickable(false);
            	mbtn_yuyanyingyong.setClickable(false);
            	mbtn_yuyanzhishi.setTextColor(Color.GRAY);
            	mbtn_yuyanyingyong.setTextColor(Color.GRAY);
        	}else{
        		tv_bukeyong.setVisibility(View.GONE);
        		mbtnStartZhenduanEN.setClickable(true);
        		mbtnStartZhenduanEN.setBackgroundDrawable(startENBackground);
        		mbtn_yuyanzhishi.setTextColor(zhishiTextColors);
        		mbtn_yuyanyingyong.setTextColor(yingyongTextColors);
        		if(sfky.getPart1().equals("0") && sfky.getPart2().equals("0")){
        			mbtn_yuyanzhishi.setClickable(true);
            		mbtn_yuyanzhishi.setChecked(true);
            		mbtn_yuyanyingyong.setClickable(true);
            	}else if(sfky.getPart1().equals("1")){
            		mbtn_yuyanzhishi.setClickable(false);
            		mbtn_yuyanyingyong.setClickable(true);
            		mbtn_yuyanyingyong.setChecked(true);
            	}else if(sfky.getPart2().equals("1")){
            		mbtn_yuyanyingyong.setClickable(false);
            		mbtn_yuyanzhishi.setClickable(true);
            		mbtn_yuyanzhishi.setChecked(true);
            	}
        	}
        	// Writes "zhishi" as true only when Part1 is "0", and "yingyong" as true only when
        	// Part2 is "0", into the "newEnglish" preferences.
        	SharedPreferences.Editor editor = sp.edit();
        	if(sfky.getPart1().equals("0")){
        		editor.putBoolean("zhishi", true);
        	}else{
        		editor.putBoolean("zhishi", false);
        	}
        	if(sfky.getPart2().equals("0")){
        		editor.putBoolean("yingyong", true);
        	}else{
        		editor.putBoolean("yingyong", false);
        	}
        	
        	editor.commit();
			break;
		
		case 250:
            // The first type 250 result only sets the flag. The next one clears it and finishes
            // the screen, unless onResume has reset the flag in between.
            if (!isFirst1) {
                Log.i("======", "1");
                isFirst1 = true;
            } else {
                Log.i("======", "I慧医馆停留结束刷新");
                isFirst1 = false;
                finish();
            }
			break;

		default:
			break;
		}
		// Every type, including default and the early exit in case 254, ends here with the
		// progress dialog dismissed if it is showing.
		if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
	}
	/**
	 * Builds one expandable chapter layout per chapter for the knowledge-point mode; the grid
	 * listeners are attached afterwards in refresh.
	 */
	private void showCharpter() {
        llCharpter.removeAllViews();//清空界面，重新呈现
        charpterLinearLayoutArrayList.clear();//清空章节集合，重新添加
        Log.e("显示章节", "list长度：" + charpterLinearLayoutArrayList.size());
        // Records the current subject in the global Const.whichCome field.
        Const.whichCome = chosen_subject;
        for (int i = 0; i < charpterDataArrayList.size(); i++) {
            final CharpterLinearLayout charpterLinearLayout = new CharpterLinearLayout(this, charpterDataArrayList.get(i));
            final int postion = i;
            charpterLinearLayout.getMllCharpterName().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A chapter tap hides the order panel and the start button, since the
                    // previously shown items belong to another section. Then it collapses the
                    // other chapters and toggles this one.
                    rlOrder.setVisibility(View.GONE);
                    mbtnStartZhenduan.setVisibility(View.GONE);
                    charpterLinearLayout.setOtherFalse();
                    charpterLinearLayout.toggle();
                    huiyiguan_choose_editor.putInt("charpter", postion);
                    huiyiguan_choose_editor.commit();
                }
            });
            charpterLinearLayoutArrayList.add(charpterLinearLayout);
            llCharpter.addView(charpterLinearLayout);
        }

    }

    @Override
    protected void onResume() {
        // Clearing the flag means that after returning to this screen, the type 250 sequence
        // starts over with a first result that only sets it.
        isFirst1 = false;
        super.onResume();
        // Shows the diagnosis panel again and sets is_VISIBLE to match it.
        if (!is_VISIBLE) {
            is_VISIBLE = true;
            mrlZhangJie.setVisibility(View.GONE);
            mrlZhenduan.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onBackPressed() {
    	// Back on the source panel leaves for MainActivity after sending the time record. Back on
    	// the chapter panel only returns to the source panel.
    	if(is_VISIBLE){
            isFirst1 = true;
    		onSend(Const.XINGWEI_HUIYIGUAN_TIME);
        	Intent intent = new Intent(HuiYiGuanActivity.this, MainActivity.class);
        	startActivity(intent);
        	finish();
    	}else{
    		is_VISIBLE = true;
    		mrlZhenduan.setVisibility(View.VISIBLE);
    		mrlZhangJie.setVisibility(View.GONE);
    	}
    	
    }
    
    /**
     * Type 1 hides the English options. Type 2 shows them and hides the non-English order panel
     * and start button. Any other value only hides the English start button.
     */
    public void onEnglish(int type){
    	
    	switch(type){
    		case 1:
    			rlOrderEN.setVisibility(View.GONE);
    			break;
    			
    		case 2:
    			rlOrderEN.setVisibility(View.VISIBLE);
    			rlOrder.setVisibility(View.GONE);
    			mbtnStartZhenduan.setVisibility(View.GONE);
    			break;
    	}
    	
    	// The English start button is hidden in every case; it is shown again only after a chapter
    	// is tapped in English mode.
    	mbtnStartZhenduanEN.setVisibility(View.GONE);
    }

	public void onENClick(View v){
		// Needs sfky from a successful type 254 result. If neither part is checked, nothing
		// happens.
		if(mbtn_yuyanzhishi.isChecked()){
    		Const.HUIYIGUAN_SUBJECT = chosen_subject;
            File cacheDir = new File(Constants.ENVIROMENT_DIR_CACHE + Constants.HUIYIGUAN_KAODIAN + chosen_subject);//每次进入知识点页面，清除缓存。
            ConfigCacheUtil.clearCache(cacheDir);
            huiyiguan_choose_editor.clear();
            huiyiguan_choose_editor.commit();
            SharedPreferences sp = getSharedPreferences("newEnglish", MODE_PRIVATE);  // 访问Preferences  
     		SharedPreferences.Editor editor1 = sp.edit();
     		// The parent id is stored in "newEnglish" and also passed as an extra, so the started
     		// activity can get it either way.
     		editor1.putString("parentid", sfky.getParent_id());
     		editor1.commit();
     		Intent intent = new Intent(this, ZhishidianENActivity2.class);
     		intent.putExtra("parent_id", sfky.getParent_id());
     		// The knowledge part opens ZhishidianENActivity2 with type "1"; the application part
     		// below opens ChallengeENActivity2 without a type extra.
     		intent.putExtra("type", "1");
     		startActivity(intent);
    	}else if(mbtn_yuyanyingyong.isChecked()){
    		Intent intent = new Intent(this, ChallengeENActivity2.class);
    		intent.putExtra("parent_id", sfky.getParent_id());
    		Const.HUIYIGUAN_SUBJECT = chosen_subject;
    		SharedPreferences sp = getSharedPreferences("newEnglish", MODE_PRIVATE);  // 访问Preferences  
    		SharedPreferences.Editor editor = sp.edit();
    		editor.putString("parentid", sfky.getParent_id());
    		editor.commit();
    		// As with the knowledge part, this clears the English cache folder and wipes
    		// "huiyiguan_choose" before starting, so the next visit starts with no saved choices.
    		File cacheDir = new File(Constants.ENVIROMENT_DIR_CACHE + Constants.HUIYIGUAN_KAODIAN + chosen_subject);//每次进入知识点页面，清除缓存。
    		ConfigCacheUtil.clearCache(cacheDir);
    		huiyiguan_choose_editor.clear();
    		huiyiguan_choose_editor.commit();
    		startActivity(intent);
    	}
	}
}
