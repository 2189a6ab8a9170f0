/*
 * Drives a practice screen where the user picks a subject, then a chapter, a section and a
 * difficulty level, and from there starts a random match, creates a room or joins a room by
 * number. Subject changes and entry from the other flow send a request through getData, and
 * refresh handles the replies by type number: 85 builds the chapter list, while 113, 114, 115 and
 * 147 open the match or room screens. The current choice lives in the chosen_* fields and is
 * copied into static Const.YANWUCHANG_* values, which the requests read. Choices are saved to one
 * of two preference files depending on Const.GUOZIJIAN_TO_YANWUCHANG, so that flag must be read
 * before it is cleared on leaving.
 */
package com.my.student_for_androidphone.content.activity.YanWuChang;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.adapter.MyGridAdapter;
import com.my.student_for_androidphone.content.dto.CharpterData;
import com.my.student_for_androidphone.content.dto.PK;
import com.my.student_for_androidphone.content.dto.Room;
import com.my.student_for_androidphone.content.dto.SectionData;
import com.my.student_for_androidphone.content.service.MainService;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.util.Utils;
import com.my.student_for_androidphone.content.view.CharpterLinearLayout;
import com.my.student_for_androidphone.content.view.MyDialog;
import com.my.student_for_androidphone.content.view.RoomDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//演武场页面
public class YanWuChangActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "YanWuChangActivity";

    //当前选中的学科、章节和节
    private String chosen_subject;
    private int chosen_charpter_guozijian;

    //保存上次退出时选中的学科、章节、节和难度
    public static SharedPreferences.Editor yanwuchang_choose_editor;
    /**
     * Holds the last subject, chapter index, section index and difficulty under the keys subject,
     * charpter, section and df. The two int keys default to 100, the sentinel this class uses for
     * nothing chosen.
     */
    private SharedPreferences yanwuchang_choose;
    private SharedPreferences.Editor guozijian_to_yanwuchang_choose_editor;
    /**
     * Uses the same four keys, but is written only while Const.GUOZIJIAN_TO_YANWUCHANG is set. On
     * entry only its subject key is read back, with the current chosen_subject as the default.
     */
    private SharedPreferences guozijian_to_yanwuchang_choose;

    private LinearLayout llCharpter;//章布局容器
    // 学科==>书
    private RadioButton mbtnMath;
    private RadioButton mbtnPhysical;
    private RadioButton mbtnBiology;
    private RadioButton mbtnEnglish;
    private RadioButton mbtnChemistry;
    private RadioButton btn1;//难度1
    private RadioButton btn2;//难度2
    private RadioButton btn3;//难度3
    private RadioButton btn4;//难度4
    private RadioButton btn5;//难度5
    // 当前点击选中的章、节和难度
    private int chosen_charpter = 100;
    private int chosen_section = 100;
    private String chosen_df = "";
    /**
     * Filled in level order, so the button for level n sits at index n-1. Every place that checks
     * a level computes Integer.parseInt(level) - 1 against this list.
     */
    private ArrayList<RadioButton> btnDFList;

    private ArrayList<CharpterData> charpterDataArrayList;// 章节数据信息
    private Button m;

    /**
     * Rebuilt on every chapter reply with one layout per entry of charpterDataArrayList, in the
     * same order. Index i in both lists therefore refers to the same chapter, and refresh depends
     * on that.
     */
    private ArrayList<CharpterLinearLayout> charpterLinearLayoutArrayList;

    //定制dialog
    private RoomDialog mRoomDialog;

    //自定义dialog类型标识
    private final int NOBOOK = 1;
    private final int NOSECTION = 2;
    private final int NOROOM = 3;
    private final int RESULT_KICK = 4;

    /**
     * Read from the "fromReport" intent extra. When true, the saved chapter is restored in refresh
     * even while Const.GUOZIJIAN_TO_YANWUCHANG is set.
     */
    private Boolean fromBehind = false;

    //是否弹出提示
    private boolean isToast = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_yan_wu_chang);
        initView();
        initData();
        Log.i("918", "YWC_ onCreate");
        MainService.is_del = true;
    }

    /**
     * Binds the views, opens both preference files and wires the title back button. It must run
     * before initData, which reads the preferences and checks subject buttons through these
     * fields.
     */
    private void initView() {
        SendXingWei(Const.XINGWEI_IN_YANWUCHANG, "", null);
        fromBehind = getIntent().getBooleanExtra("fromReport", false);
        setMimgTitle(R.drawable.title_yanwuchang);

        mbtnMath = (RadioButton) findViewById(R.id.btnMath);
        mbtnPhysical = (RadioButton) findViewById(R.id.btnPhysical);
        mbtnBiology = (RadioButton) findViewById(R.id.btnBiology);
        mbtnEnglish = (RadioButton) findViewById(R.id.btnEnglish);
        mbtnChemistry = (RadioButton) findViewById(R.id.btnChemistry);
        llCharpter = (LinearLayout) findViewById(R.id.llCharpter);
        btn1 = (RadioButton) findViewById(R.id.btn1);
        btn2 = (RadioButton) findViewById(R.id.btn2);
        btn3 = (RadioButton) findViewById(R.id.btn3);
        btn4 = (RadioButton) findViewById(R.id.btn4);
        btn5 = (RadioButton) findViewById(R.id.btn5);

        // Gives initial order 1..5 to the difficulty buttons; the index arithmetic in refresh and
        // restore depends on it.
        btnDFList = new ArrayList<RadioButton>();
        btnDFList.add(btn1);
        btnDFList.add(btn2);
        btnDFList.add(btn3);
        btnDFList.add(btn4);
        btnDFList.add(btn5);


        yanwuchang_choose = getSharedPreferences("yanwuchang_choose", MODE_PRIVATE);
        yanwuchang_choose_editor = yanwuchang_choose.edit();
        guozijian_to_yanwuchang_choose = getSharedPreferences("guozijian_to_yanwuchang", MODE_PRIVATE);
        guozijian_to_yanwuchang_choose_editor = guozijian_to_yanwuchang_choose.edit();
        //学段为2时不显示生物
        if (xueduan.equals("2")) {
            mbtnBiology.setVisibility(View.GONE);
        }
        charpterDataArrayList = new ArrayList<CharpterData>();
        getMbtnBack().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                /**
                 * 行为接口，流程停留时间
                 */
                onSend(Const.XINGWEI_YANWUCHANG_TIME);
                // Mirrors onBackPressed. The save branch reads the flag, so the flag is cleared
                // only after saving; clearing it first would always take the full-save path.
                if (Const.GUOZIJIAN_TO_YANWUCHANG) {
                    //从国子监返回不保存知识点内容，只保存科目
                    clearGuoZiJianResetYanWuChangeSharedpreference();
                } else {
                    //从MainActivity进入，保存所有内容
                    setYanWuChangToSharedpreference();
                }
                Const.GUOZIJIAN_TO_YANWUCHANG = false;

                Intent intent = new Intent(YanWuChangActivity.this,
                        MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void initData() {
        //初始化是否弹Toast
        isToast = true;
        // A normal entry restores the saved selection and picks a subject through
        // getDefaultBookAndSubject. Entry from the other flow takes subject, book and chapter from
        // the GUOZIJIAN_* globals and requests the chapters directly.
        if (!Const.GUOZIJIAN_TO_YANWUCHANG) {
            getAllContentFromYanWuChangSharedpreference();
            getDefaultBookAndSubject();
        } else {
            //-- 来自国子监，就读取
            Const.YANWUCHANG_SUBJECT = chosen_subject = Const.GUOZIJIAN_SUBJECT;
            setYanWuChangFromGuoZiJian();//把GUOZIJIAN的Bookid、subject、charpterid赋值给yanwuchang
            // Runs after the globals are copied, so a subject stored in the second preference file
            // replaces GUOZIJIAN_SUBJECT for the checked button and the request.
            // Const.YANWUCHANG_SUBJECT keeps the value assigned two lines above.
            getAllContentFromGuoZijianSharedpreference();
            // 判断给那个学科打勾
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
            }
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("userID", userID);
            map.put("courseID", chosen_subject);
            map.put("bookID", Const.YANWUCHANG_BOOKID);
            getData(map, 85);
        }
    }

    @Override
    public void onClick(View v) {
        // Result "2" from verificationUseful(6) is checked against a remaining-use count. When the
        // count is zero or less, an alert is shown and no button action runs.
        String useful = verificationUseful(6);
        if (useful.equals("2")) {
            int laveCount = getUserLaveCount(6);
            if (laveCount <= 0) {
                String message = "体验次数已用光，请及时购买正式版本";
                alertDialog(message);
                return;
            }
        } else if (useful.equals("3")) {

        }
        int id = v.getId();
        boolean canGo = false;
        // 当选数英理化生都可以创建房间或者随机，当选数学但没有买数学不能随机或者创建房间
        // 点击创建房间或者随机，先判断当前是数学，并且是否购买数学，如果是数学并且没有买就提示购买
        if (chosen_subject.equals("02")) {
            switch (Const.BUYED.size()) {
                case 0:
                    break;
                case 1:
                    if (Const.BUYED.get(0).equals("02")) {
                        canGo = true;
                    }
                    break;
                case 2:
                    if (Const.BUYED.get(0).equals("02")
                            || Const.BUYED.get(1).equals("02")) {
                        canGo = true;
                    }
                    break;

                default:
                    for (int i = 0; i < Const.BUYED.size(); i++) {
                        if (Const.BUYED.get(i).equals("02")) {
                            canGo = true;
                            break;
                        }
                    }
                    break;
            }
        } else {
            canGo = true;
        }
        // Random and create both need a section, because their requests send
        // Const.YANWUCHANG_SECTION_ID. Join needs no selection: it only opens the room-number
        // dialog.
        switch (id) {
            case R.id.btnRand:
                if (canGo) {
                    if (chosen_section == 100) {
                        inidialog(NOSECTION);
                    } else {
                        suiji();
                    }
                } else {
                    inidialog(NOBOOK);
                }
                break;
            case R.id.btnCreate:
                if (canGo) {
                    if (chosen_section == 100) {
                        inidialog(NOSECTION);
                    } else {
                        createRoom();
                    }

                } else {
                    inidialog(NOBOOK);
                }
                break;
            case R.id.btnJoin:
                initRoomDialog();
                break;
            default:
                break;
        }
    }


    @Override
    public void refresh(Object... param) {
        // param[0] is the request type and param[1] its payload. The payload is cast according to
        // the type, so each case assumes the matching object shape.
        int type = (Integer) param[0];
        Object obj = param[1];
        PK pk;
        Room room;
        switch (type) {
            case 85:
                charpterDataArrayList = (ArrayList<CharpterData>) obj;
                charpterLinearLayoutArrayList = new ArrayList<CharpterLinearLayout>();
                // A null payload means the chapter request failed. Only the success path dismisses
                // progressDialog here.
                if (charpterDataArrayList != null) {
                    showCharpter();
                    for (int i = 0; i < charpterLinearLayoutArrayList.size(); i++) {
                        // 可以知道是否点击
                        charpterLinearLayoutArrayList
                                .get(i)
                                .setCharpterLinearLayoutArrayList(
                                        charpterLinearLayoutArrayList);
                        // 动态创建设置点击事件
                        final List<SectionData> sectionDataArrayList = charpterLinearLayoutArrayList
                                .get(i).getSectionDataArrayList();
                        // Each chapter's grid gets its own listener that captures that chapter's
                        // section list, so a grid position maps straight to a SectionData in that
                        // list.
                        charpterLinearLayoutArrayList.get(i).getMyGridView()
                                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                    @Override
                                    public void onItemClick(
                                            AdapterView<?> parent, View view,
                                            int position, long id) {

                                        // Clears the pressed background from every visible cell
                                        // before marking the tapped one, so only one section looks
                                        // selected inside this grid.
                                        for (int i = 0; i < parent.getCount(); i++) {
                                            parent.getChildAt(i)
                                                    .setBackgroundResource(
                                                            R.drawable.jie_normal);
                                        }
                                        view.setBackgroundResource(R.drawable.jie_press);
                                        // getDiffi is a comma list of levels, or "0" for all five.
                                        // Example: "3,1" splits to ["3","1"] and sorts to
                                        // ["1","3"]. The loop shows btn1 and btn3 and hides the
                                        // rest. If chosen_df is "2", the else branch checks btn1
                                        // and sets chosen_df to "1".
                                        String dfString = sectionDataArrayList.get(position).getDiffi();
                                        String[] dfarray = dfString.split("[,]");
                                        Arrays.sort(dfarray);
                                        // 判断难度1~难度5那些随该节清单变化
                                        for (int i = 1; i <= 5; i++) {
                                            // The match is a substring test on single digits, so
                                            // "2,4" shows levels 2 and 4. "0" shows all five.
                                            if (dfString.contains(i + "") || dfString.equals("0")) {
                                                btnDFList.get(i - 1)
                                                        .setVisibility(View.VISIBLE);
                                            } else {
                                                btnDFList.get(i - 1)
                                                        .setVisibility(View.GONE);
                                            }
                                        }
                                        // 默认选择上次选择难度，若上次的难度在此节目录下不存在，则选择此列表的最小难度
                                        if (dfString.contains(chosen_df) && !chosen_df.equals("")) {
                                            btnDFList.get(Integer.parseInt(chosen_df) - 1).setChecked(true);
                                        } else if (dfString.equals("0")) {
                                            btnDFList.get(0).setChecked(true);
                                            chosen_df = "1";
                                        } else {
                                            btnDFList.get(Integer.parseInt(dfarray[0]) - 1).setChecked(true);
                                            chosen_df = dfarray[0];
                                        }

                                        // 存储当前点击选中的值
                                        chosen_section = position;
                                        Const.YANWUCHANG_CHARPTER_ID = sectionDataArrayList.get(position).getParentid();
                                        Const.YANWUCHANG_SECTION_ID = sectionDataArrayList.get(position).getValue();
                                        Const.YANWUCHANG_DF = chosen_df;
                                    }

                                });
                    }
                    Log.i("MY", "返回数据成功");

                    //--从国子监跳转进来的请求
                    if (Const.GUOZIJIAN_TO_YANWUCHANG) {
                        for (int i = 0; i < charpterDataArrayList.size(); i++) {
                            if (Const.GUOZIJIAN_CHARPTER_ID.equals(charpterDataArrayList.get(i).getValue())) {
                                charpterLinearLayoutArrayList.get(i).setOtherFalse();
                                charpterLinearLayoutArrayList.get(i).setClickflag(1);
                                // Stays 0 when no section value matches, so the first section of
                                // the matched chapter is selected.
                                int z = 0;
                                for (int j = 0; j < charpterDataArrayList.get(i).getSectionDataList().size(); j++) {
                                    if (Const.GUOZIJIAN_SECTION_ID.equals(charpterDataArrayList.get(i)
                                            .getSectionDataList().get(j).getValue())) {
                                        z = j;
                                        break;
                                    }
                                }

                                charpterLinearLayoutArrayList.get(i).setClickflag(1);
                                ((CharpterLinearLayout) llCharpter.getChildAt(i)).getMyGridView()
                                        .setVisibility(View.VISIBLE);
                                ((MyGridAdapter) charpterLinearLayoutArrayList.get(i)
                                        .getMyGridView().getAdapter()).setSelect(z);

                                // 创建房间或者随机出题要用
                                // 存储当前点击选中的值
                                final List<SectionData> sectionDataArrayList =
                                        charpterLinearLayoutArrayList.get(i).getSectionDataArrayList();
                                Const.YANWUCHANG_CHARPTER_ID = sectionDataArrayList.get(z).getParentid();
                                Const.YANWUCHANG_SECTION_ID = sectionDataArrayList.get(z).getValue();
                                // 显示难度
                                String dfString = sectionDataArrayList.get(z).getDiffi();
                                String[] dfarray = dfString.split("[,]");
                                Arrays.sort(dfarray);
                                // 判断难度1~难度5那些随该节清单变化
                                for (int j = 1; j <= 5; j++) {
                                    if (dfString.contains(j + "") || dfString.equals("0")) {
                                        btnDFList.get(j - 1).setVisibility(View.VISIBLE);
                                    } else {
                                        btnDFList.get(j - 1).setVisibility(View.GONE);
                                    }
                                }
                                // 默认选择上次选择难度，若上次的难度在此节目录下不存在，则选择此列表的最小难度
                                if (dfString.contains(chosen_df) && !chosen_df.equals("")) {
                                    btnDFList.get(Integer.parseInt(chosen_df) - 1).setChecked(true);
                                } else if (dfString.equals("0")) {
                                    btnDFList.get(0).setChecked(true);
                                    chosen_df = "1";
                                } else {
                                    btnDFList.get(Integer.parseInt(dfarray[0]) - 1).setChecked(true);
                                    chosen_df = dfarray[0];
                                }
                                chosen_section = z;
                                Const.YANWUCHANG_CHARPTER_ID = sectionDataArrayList.get(z).getParentid();
                                Const.YANWUCHANG_SECTION_ID = sectionDataArrayList.get(z).getValue();
                                Const.YANWUCHANG_DF = chosen_df;
                            }
                        }
                    }
                    //恢复上次选中的章、节和难度
                    if (chosen_charpter != 100 && (!Const.GUOZIJIAN_TO_YANWUCHANG || fromBehind)) {
                        charpterLinearLayoutArrayList.get(chosen_charpter).setOtherFalse();
                        charpterLinearLayoutArrayList.get(chosen_charpter).toggle();
                        ((CharpterLinearLayout) llCharpter.getChildAt(chosen_charpter)).getMyGridView()
                                .setVisibility(View.VISIBLE);
                        // chosen_section is a position in the filtered section list that
                        // showCharpter left behind. A saved position stays valid only while the
                        // same sections survive filtering.
                        if (chosen_section != 100) {
                            ((MyGridAdapter) charpterLinearLayoutArrayList.get(chosen_charpter)
                                    .getMyGridView().getAdapter()).setSelect(chosen_section);
                            // 创建房间或者随机出题要用
                            // 显示难度
                            String dfString = charpterDataArrayList.get(chosen_charpter)
                                    .getSectionDataList().get(chosen_section).getDiffi();
                            String[] dfarray = dfString.split("[,]");
                            Arrays.sort(dfarray);
                            // 判断难度1~难度5那些随该节清单变化
                            for (int i = 1; i <= 5; i++) {
                                if (dfString.contains(i + "") || dfString.equals("0")) {
                                    btnDFList.get(i - 1).setVisibility(View.VISIBLE);
                                } else {
                                    btnDFList.get(i - 1).setVisibility(View.GONE);
                                }
                            }
                            // 默认选择上次选择难度，若上次的难度在此节目录下不存在，则选择此列表的最小难度
                            if (dfString.contains(chosen_df) && !chosen_df.equals("")) {
                                btnDFList.get(Integer.parseInt(chosen_df) - 1).setChecked(true);
                            } else if (dfString.equals("0")) {
                                btnDFList.get(0).setChecked(true);
                                chosen_df = "1";
                            } else {
                                btnDFList.get(Integer.parseInt(dfarray[0]) - 1).setChecked(true);
                                chosen_df = dfarray[0];
                            }
                            Const.YANWUCHANG_SECTION_ID = charpterDataArrayList.get(chosen_charpter)
                                    .getSectionDataList().get(chosen_section).getValue();
                        } else {
                            // With a chapter but no section, only the level is restored. An empty
                            // level falls back to "1".
                            if (!chosen_df.equals("")) {
                                btnDFList.get(Integer.parseInt(chosen_df) - 1).setChecked(true);
                            } else {
                                btnDFList.get(0).setChecked(true);
                                chosen_df = "1";
                            }

                        }
                        // Uses the chapter's own value, not a section's parent id, because no
                        // section may be chosen on this path.
                        Const.YANWUCHANG_CHARPTER_ID = charpterDataArrayList.get(chosen_charpter).getValue();
                        Const.YANWUCHANG_DF = chosen_df;
                    }
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                } else {
                    Log.i("MY", "返回数据失败");
                    showToast(getResources().getString(R.string.NoInternet));
                }
                break;
            case 113:
                pk = (PK) obj;
                // Acts only when the match reply carries at least one knowledge entry; otherwise
                // nothing happens and progressDialog stays up. The selection is saved to the file
                // that matches the entry flow before PKSuiJiActivity opens.
                if (pk.getKnowledgeDtoArrayList().size() > 0) {
                    Const.YANWUCHANG_PK = pk;
                    Const.YANWUCHANG_DUISHOU = pk.getStudent();
                    Const.YANWUCHANG_ROOM = new Room();
                    Const.YANWUCHANG_PK_COUNT = 2;
                    if (Const.GUOZIJIAN_TO_YANWUCHANG) {
                        //国子监跳转时保存到国子监对应的SharedPreference
                        setGuoZiJianToYanWuChangPreference();
                    } else {
                        //保存当前选择状态
                        setYanWuChangToSharedpreference();
                    }

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("diffID", Const.YANWUCHANG_DF);
                        jsonObject.put("jieID", Const.YANWUCHANG_SECTION_ID);
                        jsonObject.put("zhangID", Const.YANWUCHANG_CHARPTER_ID);
                        jsonObject.put("bookID", Const.YANWUCHANG_BOOKID);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SendXingWei(Const.XINGWEI_YANWUCHANG_SUIJI, "", jsonObject);
                    startActivity(new Intent(YanWuChangActivity.this, PKSuiJiActivity.class));

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                break;
            case 114:
                room = (Room) obj;

                // Success "1" stores the room, saves the selection, logs the four ids and opens
                // RoomActivity with request code 1. Any other value shows the server message.
                // progressDialog is dismissed in both cases.
                if (room.success.equals("1")) {
                    Const.YANWUCHANG_ROOM = room;
                    //如果是国子监跳转进来的，保存内容不能同于以往的保存方式
                    if (Const.GUOZIJIAN_TO_YANWUCHANG) {
                        //国子监跳转时保存到国子监对应的SharedPreference
                        setGuoZiJianToYanWuChangPreference();
                    } else {
                        //保存当前选择状态
                        setYanWuChangToSharedpreference();
                    }

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("diffID", Const.YANWUCHANG_DF);
                        jsonObject.put("jieID", Const.YANWUCHANG_SECTION_ID);
                        jsonObject.put("zhangID", Const.YANWUCHANG_CHARPTER_ID);
                        jsonObject.put("bookID", Const.YANWUCHANG_BOOKID);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SendXingWei(Const.XINGWEI_YANWUCHANG_CREATE, "", jsonObject);
                    Log.i("918", "YWC_ startActivityForResult,PK_CREATEROOM,RoomActivity");
                    startActivityForResult(new Intent(YanWuChangActivity.this,
                            RoomActivity.class), 1);
                } else {
                    showToast(room.message);
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                break;
            case 115:
                room = (Room) obj;
                if (room.success.equals("1")) {
                    Const.YANWUCHANG_ROOM = room;

                    if (Const.GUOZIJIAN_TO_YANWUCHANG) {
                        //国子监跳转时保存到国子监对应的SharedPreference
                        setGuoZiJianToYanWuChangPreference();
                    } else {
                        //保存当前选择状态
                        setYanWuChangToSharedpreference();
                    }

                    JSONObject jsonObject = new JSONObject();
                    try {
                        // The joined room decides the content, so its difficulty, section, course,
                        // chapter and book replace the YANWUCHANG globals for later requests and
                        // screens.
                        jsonObject.put("diffID", Const.YANWUCHANG_ROOM.getDiff());
                        jsonObject
                                .put("jieID", Const.YANWUCHANG_ROOM.getCataID());
                        jsonObject
                                .put("zhangID", Const.YANWUCHANG_ROOM.getCtype());
                        jsonObject
                                .put("bookID", Const.YANWUCHANG_ROOM.getBookid());

                        Const.YANWUCHANG_DF = Const.YANWUCHANG_ROOM.getDiff();
                        Const.YANWUCHANG_SECTION_ID = Const.YANWUCHANG_ROOM
                                .getCataID();
                        Const.YANWUCHANG_SUBJECT = Const.YANWUCHANG_ROOM.getCourseid();
                        Const.YANWUCHANG_CHARPTER_ID = Const.YANWUCHANG_ROOM.getCtype();
                        Const.YANWUCHANG_BOOKID = Const.YANWUCHANG_ROOM.getBookid();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SendXingWei(Const.XINGWEI_YANWUCHANG_JOIN, "", jsonObject);
                    Log.i("918", "YWC_ startActivityForResult,PK_JOINROOM ,RoomActivity");
                    startActivityForResult(new Intent(YanWuChangActivity.this,
                            RoomActivity.class), 1);

                    // The dialog closes only here. Every positive-button path in initRoomDialog
                    // sets setIsNeedDismiss(false), so it stays open until a successful join.
                    mRoomDialog.cancel();
                } else if (room.success.equals("2")) {
                    mRoomDialog.getTvNoRoom().setVisibility(View.VISIBLE);
                    if (room.message.equals("roomnofree")) {
                        mRoomDialog.getTvNoRoom().setText(getResources().getString(R.string.roomnofree));
                    } else if (room.message.equals("noroom")) {
                        mRoomDialog.getTvNoRoom().setText(getResources().getString(R.string.noroom));
                    }
                } else {
                    showToast(room.message);
                }

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                break;
            case 147:

                room = (Room) obj;
                // Handled like a created room, except the behaviour log uses the random-match
                // event. Success "2" calls suiji again, which sends a new type-113 request.
                if (room.success.equals("1")) {
                    Const.YANWUCHANG_ROOM = room;

                    if (Const.GUOZIJIAN_TO_YANWUCHANG) {
                        //国子监跳转时保存到国子监对应的SharedPreference
                        setGuoZiJianToYanWuChangPreference();
                    } else {
                        //保存当前选择状态
                        setYanWuChangToSharedpreference();
                    }

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("diffID", Const.YANWUCHANG_DF);
                        jsonObject.put("jieID", Const.YANWUCHANG_SECTION_ID);
                        jsonObject.put("zhangID", Const.YANWUCHANG_CHARPTER_ID);
                        jsonObject.put("bookID", Const.YANWUCHANG_BOOKID);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SendXingWei(Const.XINGWEI_YANWUCHANG_SUIJI, "", jsonObject);
                    startActivityForResult(new Intent(YanWuChangActivity.this,
                            RoomActivity.class), 1);
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } else if (room.success.equals("2")) {
                    suiji();
                } else {
                    showToast(room.message);
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("918", "YWC_ onActivityResult," + resultCode);
        // Branches on resultCode, not requestCode. Only RESULT_KICK (4) is acted on; it shows the
        // kicked dialog.
        switch (resultCode) {

            case RESULT_KICK:
                //被踢出房间信息
                inidialog(RESULT_KICK);
                break;
            default:
                break;
        }
    }

    /**
     * The defaults are "" for subject and level and 100 for chapter and section, so a first run
     * goes down the no-subject branch of getDefaultBookAndSubject.
     */
    public void getAllContentFromYanWuChangSharedpreference() {
        // -- 从SHAREDPREFERENCE读取所选科目，章节，节和难度
        chosen_subject = yanwuchang_choose.getString("subject", "");
        chosen_charpter = yanwuchang_choose.getInt("charpter", 100);
        chosen_section = yanwuchang_choose.getInt("section", 100);
        chosen_df = yanwuchang_choose.getString("df", "");
    }

    public void getAllContentFromGuoZijianSharedpreference() {
        // -- 从SHAREDPREFERENCE读取所选科目
        chosen_subject = guozijian_to_yanwuchang_choose.getString("subject", chosen_subject);
    }

    /**
     * Also copies the subject into Const.YANWUCHANG_SUBJECT. commit writes synchronously, so the
     * values are on disk before the next screen starts.
     */
    public void setYanWuChangToSharedpreference() {
        Const.YANWUCHANG_SUBJECT = chosen_subject;
        //--把当前科目，章节，节和难度保存
        yanwuchang_choose_editor.putString("subject", chosen_subject);
        yanwuchang_choose_editor.putInt("charpter", chosen_charpter);
        yanwuchang_choose_editor.putInt("section", chosen_section);
        yanwuchang_choose_editor.putString("df", chosen_df);
        yanwuchang_choose_editor.commit();
    }

    //从国子监进入后退出：只保存科目，重置章节、节和难度
    public void clearGuoZiJianResetYanWuChangeSharedpreference() {
        // Resets chapter, section and level to their sentinels, so the next normal entry does not
        // restore a position that belonged to the other flow's chapter list.
        yanwuchang_choose_editor.putString("subject", chosen_subject);
        yanwuchang_choose_editor.putInt("charpter", 100);
        yanwuchang_choose_editor.putInt("section",100);
        yanwuchang_choose_editor.putString("df", "");
        yanwuchang_choose_editor.commit();
    }

    /**
     * Copies book and chapter id from the GUOZIJIAN globals. Subject and level come from the
     * current fields, so chosen_subject must already be set when this is called.
     */
    public void setYanWuChangFromGuoZiJian() {
        //来自国子监跳转页面，
        //--国子监BOOKID、CHARPTERID保存在YANWUCHANG中
        Const.YANWUCHANG_BOOKID = Const.GUOZIJIAN_BOOKID;
        Const.YANWUCHANG_SUBJECT = chosen_subject;
        Const.YANWUCHANG_DF = chosen_df;
        Const.YANWUCHANG_CHARPTER_ID = Const.GUOZIJIAN_CHARPTER_ID;
    }

    /**
     * Writes the same four keys as the normal save, but to the second file, leaving the normal
     * selection untouched.
     */
    public void setGuoZiJianToYanWuChangPreference() {
        //--把从国子监跳转回演武场选择的科目，章节，节和难度保存
        guozijian_to_yanwuchang_choose_editor.putString("subject", chosen_subject);
        guozijian_to_yanwuchang_choose_editor.putInt("charpter", chosen_charpter);
        guozijian_to_yanwuchang_choose_editor.putInt("section", chosen_section);
        guozijian_to_yanwuchang_choose_editor.putString("df", chosen_df);
        guozijian_to_yanwuchang_choose_editor.commit();
    }

    /**
     * Precondition: a < Const.BUYED.size(). Only "02" to "05" are handled; any other entry leaves
     * the subject, the buttons and the book id unchanged.
     */
    private void showChecked(int a) {
        if (Const.BUYED.get(a).equals("02")) {
            mbtnMath.setChecked(true);
            chosen_subject = "02";
            Const.YANWUCHANG_BOOKID = Const.Mathbook.getBookID();
        } else if (Const.BUYED.get(a).equals("03")) {
            mbtnPhysical.setChecked(true);
            chosen_subject = "03";
            Const.YANWUCHANG_BOOKID = Const.Physicalbook.getBookID();
        } else if (Const.BUYED.get(a).equals("04")) {
            mbtnChemistry.setChecked(true);
            chosen_subject = "04";
            Const.YANWUCHANG_BOOKID = Const.Chemistrybook.getBookID();
        } else if (Const.BUYED.get(a).equals("05")) {
            mbtnBiology.setChecked(true);
            chosen_subject = "05";
            Const.YANWUCHANG_BOOKID = Const.Biologybook.getBookID();
        }
    }

    /**
     * A remembered subject just checks its button and sets its book. With no subject, the first
     * purchased entry that is not "07" or "01" is chosen. Either way, the chapter request is sent
     * at the end.
     */
    public void getDefaultBookAndSubject() {
        if (chosen_subject.equals("")) {
            //未选过科目时，默认选中已购科目中第一个不是"07"或英语的科目
            if (Const.BUYED.size() == 0) {
                if (isToast) {
                    inidialog(NOBOOK);
                }
                return;
            }
            if (Const.BUYED.size() == 1) {
                if (Const.BUYED.get(0).equals("07") ||
                        Const.BUYED.get(0).equals("01")) {
                    if (isToast) {
                        inidialog(NOBOOK);
                    }
                    return;
                } else {
                    showChecked(0);
                }
            }
            // Example: BUYED ["01","03"] has size 2 and starts with "01", so showChecked(1)
            // selects "03". A one-entry list also reaches the else below, which calls
            // showChecked(0) again with the same result.
            if (Const.BUYED.size() == 2) {
                if (Const.BUYED.get(0).equals("07") ||
                        Const.BUYED.get(0).equals("01")) {
                    if (Const.BUYED.get(1).equals("07") ||
                            Const.BUYED.get(1).equals("01")) {
                        if (isToast) {
                            inidialog(NOBOOK);
                        }
                    } else {
                        showChecked(1);
                    }
                } else {
                    showChecked(0);
                }
            } else {
                if (Const.BUYED.get(0).equals("07") ||
                        Const.BUYED.get(0).equals("01")) {
                    if (Const.BUYED.get(1).equals("07") ||
                            Const.BUYED.get(1).equals("01")) {
                        showChecked(2);
                    } else {
                        showChecked(1);
                    }
                } else {
                    showChecked(0);
                }
            }
        } else {
            //-- 记住上次选择了什么科目
            if (chosen_subject.equals("02")) {
                mbtnMath.setChecked(true);
                Const.YANWUCHANG_BOOKID = Const.Mathbook.getBookID();
            } else if (chosen_subject.equals("03")) {
                mbtnPhysical.setChecked(true);
                Const.YANWUCHANG_BOOKID = Const.Physicalbook.getBookID();
            } else if (chosen_subject.equals("04")) {
                mbtnChemistry.setChecked(true);
                Const.YANWUCHANG_BOOKID = Const.Chemistrybook.getBookID();
            } else if (chosen_subject.equals("05")) {
                mbtnBiology.setChecked(true);
                Const.YANWUCHANG_BOOKID = Const.Biologybook.getBookID();
            } else if (chosen_subject.equals("01")) {
                mbtnEnglish.setChecked(true);
                Const.YANWUCHANG_BOOKID = Const.Englishbook.getBookID();
            }
        }
        // Sent even when no subject was resolved, in which case courseID is the empty string.
        Const.YANWUCHANG_SUBJECT = chosen_subject;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userID", userID);
        map.put("courseID", chosen_subject);
        map.put("bookID", Const.YANWUCHANG_BOOKID);
        getData(map, 85);
    }

    /**
     * Clearing the flag first makes any later save from this visit go to the normal preference
     * file.
     */
    public void onSubjectClick(View v) {
        Const.GUOZIJIAN_TO_YANWUCHANG = false;
        int id = v.getId();
        switch (id) {
            case R.id.btnMath:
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
            case R.id.btnEnglish:
                isBuyed("01");
                break;
            default:
                break;
        }
        // 改变科目重置这两项
        chosen_charpter = 100;
        chosen_section = 100;
    }

    public void onDfClick(View v) {
        // 存储当前选中难度值
        chosen_df = v.getTag().toString();
    }

    /**
     * Builds a one-button dialog that cannot be dismissed by back or an outside tap. Only the
     * NOBOOK confirm does work: it reruns subject selection with isToast off.
     */
    public void inidialog(int type) {
        MyDialog my = new MyDialog(YanWuChangActivity.this);
        switch (type) {
            case NOBOOK:
                my.setMessage(getResources().getString(R.string.areyousurebuy));
                my.setPositiveButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int which) {
                                isToast = false;
                                getDefaultBookAndSubject();
                            }
                        });
                break;
            case NOSECTION:
                my.setMessage(getResources().getString(R.string.nosection2));
                my.setPositiveButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                break;
            case NOROOM:
                my.setMessage(getResources().getString(R.string.noroom));
                my.setPositiveButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                break;
            case RESULT_KICK:
                my.setMessage(getResources().getString(R.string.bekicked));
                my.setPositiveButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                break;
            default:
                break;
        }
        my.setMessageSize(18);
        my.setCancelable(false);
        my.setNegativeButtonGone();

        my.show();
    }

    /**
     * A new dialog is created on every Join tap and stored in mRoomDialog, which refresh uses for
     * type 115.
     */
    public void initRoomDialog() {
        mRoomDialog = new RoomDialog(YanWuChangActivity.this);
        mRoomDialog.setImgtitle(R.drawable.join_room);
        mRoomDialog.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mRoomDialog.cancel();
            }
        });
        mRoomDialog.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An empty field shows the nullroom text. Non-empty text for which getRoomNO
                // returns empty shows noroom. Only a non-empty room number sends the join request.
                if (!mRoomDialog.getEditRoomNO().getText().toString().equals("")) {
                    //输入了房间号
                    if (mRoomDialog.getRoomNO().equals("")) {
                        mRoomDialog.setIsNeedDismiss(false);
                        mRoomDialog.getTvNoRoom().setVisibility(View.VISIBLE);
                        mRoomDialog.getTvNoRoom().setText(getResources().getString(R.string.noroom));
                    } else {
                        mRoomDialog.setIsNeedDismiss(false);
                        //后台处理
                        joinRoom(mRoomDialog.getRoomNO());
                    }
                } else {
                    mRoomDialog.setIsNeedDismiss(false);
                    mRoomDialog.getTvNoRoom().setVisibility(View.VISIBLE);
                    mRoomDialog.getTvNoRoom().setText(getResources().getString(R.string.nullroom));
                }

            }
        });
        mRoomDialog.setCancelable(false);
        mRoomDialog.show();
    }

    /**
     * Runs the same send, save and flag-clear order as the title back button, then opens
     * MainActivity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        /**
         * 行为接口，流程停留时间
         */
        onSend(Const.XINGWEI_YANWUCHANG_TIME);
        if (Const.GUOZIJIAN_TO_YANWUCHANG) {
            //从国子监返回不保存知识点内容，只保存科目
            clearGuoZiJianResetYanWuChangeSharedpreference();
        } else {
            //从MainActivity进入，保存所有内容
            setYanWuChangToSharedpreference();
        }

        Const.GUOZIJIAN_TO_YANWUCHANG = false;

        Intent intent = new Intent(YanWuChangActivity.this,
                MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Clears the old chapter views and layouts first, so repeated replies never stack chapters.
     */
    private void showCharpter() {
        llCharpter.removeAllViews();
        charpterLinearLayoutArrayList.clear();
        //除英语外，去掉没有资源的节
        for (int i = 0; i < charpterDataArrayList.size(); i++) {
            // For any subject except "01", sections with no order data are dropped in place. j--
            // re-checks the element that moved into the gap. Example: [A(0 orders), B(2)] removes
            // A at j=0, j returns to 0 and B is kept.
            for (int j = 0; j < charpterDataArrayList.get(i).getSectionDataList().size(); j++) {
                if (!chosen_subject.equals("01") &&
                        charpterDataArrayList.get(i).getSectionDataList().get(j).getOrderDataList().size() == 0) {
                    charpterDataArrayList.get(i).getSectionDataList().remove(j);
                    j--;
                }
            }
        }

        // Sets Const.whichCome to the current subject code before the chapter layouts are built.
        Const.whichCome = chosen_subject;
        for (int i = 0; i < charpterDataArrayList.size(); i++) {
            // 章布局
            final CharpterLinearLayout charpterLinearLayout = new CharpterLinearLayout(this,
                    charpterDataArrayList.get(i));
            // Copied to a final local so the click listener records this chapter's index. A
            // chapter click clears chosen_section, because the section positions belong to the
            // previous chapter.
            final int postion = i;
            charpterLinearLayout.getMllCharpterName().setOnClickListener(

                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            charpterLinearLayout.setOtherFalse();
                            charpterLinearLayout.toggle();
                            // 存储当前点击选中的值
                            chosen_charpter = postion;
                            chosen_section = 100;

                        }
                    });
            charpterLinearLayoutArrayList.add(charpterLinearLayout);
            // 添加到线性布局
            llCharpter.addView(charpterLinearLayout);
        }
    }

    /**
     * Builds the random-match request from the globals that a section click or restore filled in,
     * plus the device's ANDROID_ID as model and a local IP. The reply comes back through refresh
     * as type 113.
     */
    public void suiji() {
        String deviceID = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("bookID", Const.YANWUCHANG_BOOKID);
        map.put("courseID", chosen_subject);
        map.put("userID", userID);
        map.put("diff", Const.YANWUCHANG_DF);
        map.put("cataID", Const.YANWUCHANG_SECTION_ID);
        map.put("ctype", Const.YANWUCHANG_CHARPTER_ID);
        map.put("requestUsertype", "2");
        map.put("userIP", Utils.getLocalIpAddress());
        map.put("model", deviceID);
        getData(map, 113);

    }

    /**
     * Sends the same selection as suiji, with an empty password and no device id. The reply is
     * handled as type 114.
     */
    public void createRoom() {
        // bookID:书籍id
        // courseID:教材id
        // userID：用户id
        // diff：难度1，2，3，4,5
        // cataID：节目录id
        // ctype:章目录id
        // userip：
        // password:
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("bookID", Const.YANWUCHANG_BOOKID);
        map.put("courseID", chosen_subject);
        map.put("userID", userID);
        map.put("diff", Const.YANWUCHANG_DF);
        map.put("cataID", Const.YANWUCHANG_SECTION_ID);
        map.put("ctype", Const.YANWUCHANG_CHARPTER_ID);
        map.put("userip", Utils.getLocalIpAddress());
        map.put("password", "");
        Log.i("room", "map = " + map.toString());
        getData(map, 114);

    }

    /**
     * Needs only the user, the room number, the local IP and ANDROID_ID. The room's content comes
     * back in the type-115 reply.
     */
    public void joinRoom(String roomNO) {
        // userID:用户id
        // roomNO选择的房间号

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userID", userID);
        map.put("roomNO", roomNO);
        map.put("userip", Utils.getLocalIpAddress());
        map.put("password", "");
        String androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        map.put("model", androidId);
        getData(map, 115);
    }

    // 是否购买该书
    public void isBuyed(String subject) {
        // A linear search, so duplicates in Const.BUYED do not matter.
        boolean isbuyed = false;
        for (int i = 0; i < Const.BUYED.size(); i++) {

            if (subject.equals(Const.BUYED.get(i))) {
                isbuyed = true;
                break;
            }
        }
        // A bought subject sets the book and requests its chapters right away; only "01" adds the
        // device id. When the subject is not bought, an offline device gets a network toast and an
        // online one gets the purchase dialog.
        if (isbuyed) {

            chosen_subject = subject;
            if (subject.equals("02")) {
                Const.YANWUCHANG_BOOKID = Const.Mathbook.getBookID();
            } else if (subject.equals("01")) {
                Const.YANWUCHANG_BOOKID = Const.Englishbook.getBookID();
            } else if (subject.equals("03")) {
                Const.YANWUCHANG_BOOKID = Const.Physicalbook.getBookID();
            } else if (subject.equals("04")) {
                Const.YANWUCHANG_BOOKID = Const.Chemistrybook.getBookID();
            } else if (subject.equals("05")) {
                Const.YANWUCHANG_BOOKID = Const.Biologybook.getBookID();
            }
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("userID", userID);
            map.put("courseID", chosen_subject);
            map.put("bookID", Const.YANWUCHANG_BOOKID);
            //获取ANDROID_ID，因为courseID=01的需要
            if (subject.equals("01")) {
                String deviceID = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                map.put("model", deviceID);
            }
            getData(map, 85);
        } else {
            if (!NetUtil.isNetworking(mContext)) {
                Log.i("MY", "网络异常");
                showToast(getResources().getString(R.string.NoInternet));
            } else {
                inidialog(NOBOOK);
            }

        }
    }

    /**
     * Precondition: Const.BUYED is not empty, since get(0) is called on it. Unlike showChecked, it
     * also handles "01" and looks only at the first entry.
     */
    public void setDefaultbuyed() {
        if (Const.BUYED.get(0).equals("02")) {
            mbtnMath.setChecked(true);
            chosen_subject = "02";
            Const.YANWUCHANG_BOOKID = Const.Mathbook.getBookID();
        } else if (Const.BUYED.get(0).equals("03")) {
            mbtnPhysical.setChecked(true);
            chosen_subject = "03";
            Const.YANWUCHANG_BOOKID = Const.Physicalbook.getBookID();
        } else if (Const.BUYED.get(0).equals("04")) {
            mbtnChemistry.setChecked(true);
            chosen_subject = "04";
            Const.YANWUCHANG_BOOKID = Const.Chemistrybook.getBookID();
        } else if (Const.BUYED.get(0).equals("05")) {
            mbtnBiology.setChecked(true);
            chosen_subject = "05";
            Const.YANWUCHANG_BOOKID = Const.Biologybook.getBookID();
        } else if (Const.BUYED.get(0).equals("01")) {
            mbtnEnglish.setChecked(true);
            chosen_subject = "01";
            Const.YANWUCHANG_BOOKID = Const.Englishbook.getBookID();
        }
    }

}
