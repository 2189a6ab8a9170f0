/*
 * Runs a settings screen with three panels (personal profile, textbook choice, system settings);
 * onClick shows one panel at a time. Each panel gets its data from a server request sent through
 * getData with a numeric key, and refresh switches on the same keys to fill fields, store results
 * or undo changes already made on screen. Profile values live in the str_ strings. They are loaded
 * from the setting_personInfo preferences, fetched again when any is empty, edited through the
 * date, city and sex widgets, and written back on save. Textbook choices are copied into a local
 * book table and read back by banbeninfo into per-subject spinners.
 */
package com.my.student_for_androidphone.content.activity.Setting;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.GuoZiJian.GuoZiJianActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.HuiYiGuanActivity;
import com.my.student_for_androidphone.content.activity.LianGongFang.LianGongFangActivity;
import com.my.student_for_androidphone.content.activity.LoginActivity;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.activity.YanWuChang.YanWuChangActivity;
import com.my.student_for_androidphone.content.activity.ZhuangYuanLou.ZhuangYuanLouActivity;
import com.my.student_for_androidphone.content.adapter.BanbenSpinnerAdapter;
import com.my.student_for_androidphone.content.adapter.CeSpinnerAdapter;
import com.my.student_for_androidphone.content.dto.Banben;
import com.my.student_for_androidphone.content.dto.BookDto;
import com.my.student_for_androidphone.content.dto.PushOnDto;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.dto.UpdateApkInfoDto;
import com.my.student_for_androidphone.content.dto.UserInfo;
import com.my.student_for_androidphone.content.service.DataBaseHelper;
import com.my.student_for_androidphone.content.service.MainService;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.Constants;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.util.ToastUtil;
import com.my.student_for_androidphone.content.util.UpdateAppManager;
import com.my.student_for_androidphone.content.util.UpdateManager;
import com.my.student_for_androidphone.content.util.Utils;
import com.my.student_for_androidphone.content.view.MyDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener for the three panel buttons; onBtnClick handles the save, toggle
 * and logout button ids, and saveJiaocai sends the textbook choice. Most changes happen in two
 * halves: a request built from fields here, then a refresh case that reads the reply stored under
 * the same key.
 */
public class SettingActivity2 extends BaseActivity implements
        View.OnClickListener {
    private String TAG = "2015-07-24,Setting2";

    /**
     * Starts at 99, and every textbook spinner listener set up in showJiaoCai sets it to 28. The
     * key 44 case of refresh checks for 28 to decide whether to clear LianGongFangActivity's
     * static editor.
     */
    private int num = 99;

    /**
     * Public and static, so the same preferences handle can be reached without an instance.
     * sp_personInfo writes it, getSp_personInfo reads it, and doExit clears it through the editor
     * below.
     */
    public static SharedPreferences setting_personInfo;
    /**
     * Only assigned in sp_personInfo, so it stays null until a save has run in this process.
     * doExit checks for null before clearing.
     */
    public static SharedPreferences.Editor setting_personInfo_editor;

    /**
     * These handles are assigned in refresh case 44, which empties each of their preference files
     * after the server accepts a new textbook choice.
     */
    private SharedPreferences huiyiguan_choose;
    private SharedPreferences.Editor huiyiguan_choose_editor;
    private SharedPreferences liangongfang_choose;
    private SharedPreferences.Editor liangongfang_choose_editor;
    private SharedPreferences yanwuchang_choose;
    private SharedPreferences.Editor yanwuchang_choose_editor;
    private SharedPreferences zhuangyuanlou_choose;

    /**
     * Root layout of the screen; initData passes it to touchPinMuCloseJianPan.
     */
    private RelativeLayout setting_rl;
    // 个人信息
    private RelativeLayout rlPersonInfo;
    private ImageView imgPersonInfo;
    private Button btnSaveInfo;
    private EditText editNick;
    private Spinner spyear;
    private Spinner spmonth;
    private Spinner spday;
    private Spinner spcity;
    private EditText editSchool;
    private EditText editRealName;
    private RadioButton rbman;
    private RadioButton rbwoman;
    private RadioButton rbsecret;
    private RadioGroup rgsex;
    /**
     * Working copy of the profile. An empty string means the value is absent, and initData fetches
     * from the server if any of the seven is empty. setPersonInfo pushes them into the widgets,
     * and onBtnClick reads them back before saving.
     */
    private String str_nick = "";
    private String str_name = "";
    private String str_birthday = "";
    private String str_sex = "";
    private String str_city = "";
    private String str_school = "";
    private String str_grade = "";
    private TextView tvXueduan;
    private ImageView imgXueke;
    /**
     * Reply of the key 7 request; its fields are copied into the str_ strings on success.
     */
    private UserInfo mUserInfo;
    /**
     * Each subject has a pair: the Book spinner lists Banben entries (one per jiaocai_type), and
     * the Ce spinner lists the BookDto entries of the chosen Banben. Choosing a Book entry
     * replaces the adapter of its Ce spinner.
     */
    private Spinner spMathBook, spMathCe, spPhysicalBook, spPhysicalCe,
            spChemistryBook, spChemistryCe, spBiologyBook, spBiologyCe,
            spEnglishBook, spEnglishCe;
    /**
     * Built by banbeninfo from the local book table, one list per subject shown in showJiaoCai.
     */
    private List<Banben> MathBanben, PhysicalBanben, ChemistryBanben,
            EnglishBanben, BiologyBanben;

    /**
     * Installed version name, compared with the server's code in refresh case 80; tversion holds
     * the label text shown when no update is needed.
     */
    private String tversion;
    private String versionName;
    private TextView tvVersionNum;
    /**
     * Current textbook choice per subject: the *ban field holds the jiaocai_type id and the *ce
     * field holds the book id. They start empty, are set from the Const book objects and the
     * spinner listeners in showJiaoCai, and are sent by saveJiaocai, which fills defaults for
     * empty ones.
     */
    private String mban, mce, pban, pce, cban, cce, bban, bce, eban, ece;

    /**
     * Created in showJiaoCai; banbeninfo reads through it, so banbeninfo must not run before
     * showJiaoCai has assigned it.
     */
    private DataBaseHelper dataBaseHelper;

    /**
     * Book list for the textbook panel. It is first taken from Const.BOOKDTOLIST, then replaced by
     * the key 43 reply before showJiaoCai copies it into the database.
     */
    private List<BookDto> bookDtoList;
    /**
     * Year and month picked in the birthday spinners, parsed to int. onBtnClick compares them with
     * the sys_ fields to reject a birthday in the future; 1995 and 1 are the values before any
     * pick.
     */
    private int tmp_year = 1995;
    private int tmp_month = 1;

    /**
     * Sound and push toggles: the booleans hold the state, and the strings hold the "1"/"0" form
     * sent to the server in the key 83 request.
     */
    private Button btnnewmessagesound, btnnewmessagepush;
    private boolean soundOn;
    private boolean pushOn;
    private String pushon;
    private String soundon;
    /**
     * Records which toggle sent the pending key 83 request: 0 for sound, 1 for push, 100 (set in
     * initView) for none. On a failed reply refresh flips back only the toggle it names.
     */
    private int pushSelected;
    private RelativeLayout rlsound;

    /**
     * Day entries for the day spinner; getDay swaps in the list whose length fits the chosen month
     * and year.
     */
    String[] muchDay = Constants.days30;;

    /**
     * Holds the three panels so onClick can hide all of them before showing the one that was
     * tapped.
     */
    private List<RelativeLayout> rllist;
    private RelativeLayout rlChangeVersion, rlSystemSetting;

    private boolean isLoadJiaoCai = false;

    /**
     * initView must run before initData, because initData and setPersonInfo use the views and
     * toggles found there. The sys_ date fields are filled only after initData returns, so they
     * are still zero during initData itself; the spinner listeners and onBtnClick that compare
     * against them run on later events.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_settting2);
        initView();
        initData();
        Log.i(TAG, "onCreate()");
        Calendar c = Calendar.getInstance();
        sys_year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12, the same numbering as tmp_month
        // parsed from the month spinner.
        sys_month = c.get(Calendar.MONTH) + 1;
        sys_data = c.get(Calendar.DATE);
        Log.i(TAG, "y=" + sys_year + ",m=" + sys_month + ",d=" + sys_data);
    }

    /**
     * Finds the views, shows the personal panel first, and sets both toggle buttons from the
     * stored "soundon" and "pushon" flags.
     */
    private void initView() {
        setMimgTitle(R.drawable.title_setting);
        rllist = new ArrayList<RelativeLayout>();
        rlPersonInfo = (RelativeLayout) findViewById(R.id.rlPersonInfo);
        rllist.add(rlPersonInfo);
        rlChangeVersion = (RelativeLayout) findViewById(R.id.rlChangeVersion);
        rllist.add(rlChangeVersion);
        rlSystemSetting = (RelativeLayout) findViewById(R.id.rlSystemSetting);
        rllist.add(rlSystemSetting);

        setting_rl = (RelativeLayout) findViewById(R.id.setting_rl);

        imgPersonInfo = (ImageView) findViewById(R.id.imgPersonInfo);
        btnSaveInfo = (Button) findViewById(R.id.btnSaveInfo);
        // The profile panel is the one visible when the screen opens; onClick hides it when
        // another panel is chosen.
        rlPersonInfo.setVisibility(View.VISIBLE);
        imgPersonInfo.setVisibility(View.VISIBLE);
        btnSaveInfo.setVisibility(View.VISIBLE);

        // 个人信息
        editNick = (EditText) findViewById(R.id.editNick);
        spyear = (Spinner) findViewById(R.id.spyear);
        spmonth = (Spinner) findViewById(R.id.spmonth);
        spday = (Spinner) findViewById(R.id.spday);
        spcity = (Spinner) findViewById(R.id.spCity);
        editSchool = (EditText) findViewById(R.id.editSchool);
        editRealName = (EditText) findViewById(R.id.editRealName);
        rgsex = (RadioGroup) findViewById(R.id.rgSex);
        rbman = (RadioButton) findViewById(R.id.rbman);
        rbwoman = (RadioButton) findViewById(R.id.rbwoman);
        rbsecret = (RadioButton) findViewById(R.id.rbsecret);
        tvXueduan = (TextView) findViewById(R.id.tvXueduan);
        imgXueke = (ImageView) findViewById(R.id.imgXueke);

        // 数学版本，物理，生物，化学
        spMathBook = (Spinner) findViewById(R.id.spMathBook);
        spMathCe = (Spinner) findViewById(R.id.spMathCe);
        spEnglishBook = (Spinner) findViewById(R.id.spEnglishBook);
        spEnglishCe = (Spinner) findViewById(R.id.spEnglishCe);
        spPhysicalBook = (Spinner) findViewById(R.id.spPhyscialBook);
        spPhysicalCe = (Spinner) findViewById(R.id.spPhyscialCe);
        spChemistryBook = (Spinner) findViewById(R.id.spChemistryBook);
        spChemistryCe = (Spinner) findViewById(R.id.spChemistryCe);
        spBiologyBook = (Spinner) findViewById(R.id.spBiologyBook);
        spBiologyCe = (Spinner) findViewById(R.id.spBiologyCe);

        // Installed version name, compared in refresh case 80 with the version the server reports.
        versionName = UpdateManager.getVerName(this);
        tvVersionNum = (TextView) findViewById(R.id.tvVersionNum);

        btnnewmessagesound = (Button) findViewById(R.id.btnnewmessagesound);
        btnnewmessagepush = (Button) findViewById(R.id.btnnewmessagepush);
        rlsound = (RelativeLayout) findViewById(R.id.rlsound);

        // Both flags default to true when never stored, so a fresh install shows sound and push as
        // on.
        soundOn = mSharedPreferences.getBoolean("soundon", true);
        pushOn = mSharedPreferences.getBoolean("pushon", true);

        // Keeps the button image and the string sent to the server in step with the boolean. The
        // same pattern repeats in onBtnClick and in the undo branch of refresh case 83.
        if (soundOn) {
            btnnewmessagesound
                    .setBackgroundResource(R.drawable.btnsoundon);
            soundon = "1";
        } else {
            btnnewmessagesound
                    .setBackgroundResource(R.drawable.btnsoundoff);
            soundon = "0";
        }

        if (pushOn) {
            btnnewmessagepush
                    .setBackgroundResource(R.drawable.btnsoundon);
            pushon = "1";
        } else {
            btnnewmessagepush
                    .setBackgroundResource(R.drawable.btnsoundoff);
            pushon = "0";
        }
        // No toggle request is pending yet, so a key 83 failure at this point undoes neither
        // toggle.
        pushSelected = 100;

    }

    /**
     * Resets the textbook choices, loads the profile from the cache or asks the server, and wires
     * the sex radio group.
     */
    private void initData() {
        // An empty string marks a subject with no choice yet; saveJiaocai replaces empty ones with
        // fixed defaults before sending.
        mban = "";
        mce = "";
        pban = "";
        pce = "";
        cban = "";
        cce = "";
        bban = "";
        bce = "";
        eban = "";
        ece = "";
        // 判断是不是有用户信息，如有，更新，为空，再向服务器取，再更新

        getSp_personInfo();

        // Any single missing field causes a key 7 request for the whole profile, and refresh then
        // calls setPersonInfo. When all seven are cached the widgets are filled at once. On a
        // fresh install every field is "", so the request path is taken.
        if ("".equals(str_nick) || "".equals(str_name) || "".equals(str_birthday)
                || "".equals(str_sex) || "".equals(str_city)
                || "".equals(str_school) || "".equals(str_grade)) {

            Log.i("MY222", "252 noon");
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("userID", userID);
            getData(map, 7);
        } else {
            setPersonInfo();
            Log.i("MY222", "252 bookDtoList = Const.BOOKDTOLIST ");
        }

        // str_sex holds the localized label string, not an index. setPersonInfo compares it with
        // the same three resource strings to restore the checked button.
        rgsex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbman:
                        str_sex = getResources().getString(R.string.man);
                        break;
                    case R.id.rbwoman:
                        str_sex = getResources().getString(R.string.woman);
                        break;
                    case R.id.rbsecret:
                        str_sex = getResources().getString(R.string.secret);
                        break;
                    default:
                        break;
                }
            }
        });

        touchPinMuCloseJianPan(setting_rl);
    }

    /**
     * Hides all panels in rllist, then shows the one for the tapped button. The version panel asks
     * the server for the book list (key 43), and the system panel sends key 80 with type "6" to
     * check for an update. The photo and save button appear only with the profile panel.
     */
    public void onClick(View v) {
        int id = v.getId();
        for (int i = 0; i < rllist.size(); i++) {
            rllist.get(i).setVisibility(View.GONE);
        }
        switch (id) {

            case R.id.btnPersonInfo:
                rlPersonInfo.setVisibility(View.VISIBLE);
                imgPersonInfo.setVisibility(View.VISIBLE);
                btnSaveInfo.setVisibility(View.VISIBLE);
                break;
            case R.id.btnChangeVersion:
                rlChangeVersion.setVisibility(View.VISIBLE);
                imgPersonInfo.setVisibility(View.GONE);
                btnSaveInfo.setVisibility(View.GONE);
                // Fills bookDtoList from the shared cache before the reply arrives; the key 43
                // case replaces it with fresh data.
                bookDtoList = Const.BOOKDTOLIST;
                HashMap<String, String> map1 = new HashMap<String, String>();
                map1.put("userID", userID);
                getData(map1, 43);
                break;
            case R.id.btnSystemSetting:
                rlSystemSetting.setVisibility(View.VISIBLE);
                imgPersonInfo.setVisibility(View.GONE);
                btnSaveInfo.setVisibility(View.GONE);
                HashMap<String, String> maps = new HashMap<String, String>();
                maps.put("userID", userID);
                maps.put("type", "6");
                getData(maps, 80);
                break;
            default:
                break;
        }
        closeJianPan();
    }

    /**
     * param[0] must be an Integer key, and param[1] is a reply whose type depends on the key:
     * UserInfo for 7, 8, 40, 44 and 70, a BookDto list for 43, ReportDto for 80, PushOnDto for 83.
     * The keys match those this class passes to getData. Every case falls through to the progress
     * dialog dismissal at the end.
     */
    @Override
    public void refresh(Object... param) {
        super.refresh();

        int key = (Integer) param[0];
        Object obj = param[1];
        UserInfo response;
        ReportDto dto;
        switch (key) {
            case 7:
                // On success "1" the reply's fields overwrite the str_ strings before the widgets
                // are filled. Otherwise the widgets are filled from whatever the fields already
                // hold, and "secret" is checked as the sex.
                mUserInfo = (UserInfo) obj;
                if ("1".equals(mUserInfo.success)) {
                    if (mUserInfo != null) {
                        str_nick = mUserInfo.getNick();
                        str_name = mUserInfo.getStudent_name();
                        str_birthday = mUserInfo.getBirthday();
                        str_sex = mUserInfo.getSex();
                        str_city = mUserInfo.getCity();
                        str_school = mUserInfo.getSchoolname();
                        str_grade = mUserInfo.getXueduan();
                        Log.i("MY222", "mUserInfo != null str_birthday="
                                + str_birthday + ",city=" + str_city);
                        setPersonInfo();
                    }
                } else {
                    setPersonInfo();
                    rbsecret.setChecked(true);
                }

                break;
            // Reply to resetPassword; the server's message is shown for both outcomes.
            case 8:
                response = (UserInfo) obj;
                if ("1".equals(response.success)) {

                    Log.i("MY", "重置密码成功");
                    showToast(response.message);
                } else {
                    Log.i("MY", "重置密码失败");
                    showToast(response.message);
                }

                break;

            // Reply to the profile save. On success the fields are cached again and the event is
            // reported with Const.XINGWEI_SAVE_SETTING; on failure the server's message is shown.
            case 40:
                response = (UserInfo) obj;
                if ("1".equals(response.success)) {

                    showToast("保存成功");
                    sp_personInfo();
                    Log.i("MY", "sp_personInfo保存成功");
                    SendXingWei(Const.XINGWEI_SAVE_SETTING, "", null);
                } else {
                    Log.i("MY", "保存失败");
                    showToast(response.message);
                }

                break;
            // Stores the book list in Const.BOOKDTOLIST so a later visit starts with it, then
            // rebuilds the textbook panel from it.
            case 43:
                Log.i("MY", "388  case Task.COMM_SETTING_JIAOCAI:");
                bookDtoList = (List<BookDto>) obj;
                Const.BOOKDTOLIST = bookDtoList;
                showJiaoCai();
                break;

            // Reply to saveJiaocai. On success it empties three choice preference files and
            // reports the new jiaocai_type per subject code as JSON, with "05" only when
            // CURRENT_XUEDUAN is "3", the same condition saveJiaocai uses to send biology.
            case 44:
                response = (UserInfo) obj;
                if (response.success
                        .equals("1")) {
                    showToast(getResources().getString(R.string.save_successful));
                    huiyiguan_choose = getSharedPreferences("huiyiguan_choose",
                            Context.MODE_PRIVATE);
                    huiyiguan_choose_editor = huiyiguan_choose.edit();
                    huiyiguan_choose_editor.clear();
                    huiyiguan_choose_editor.commit();


                    liangongfang_choose = getSharedPreferences(
                            "liangongfang_choose", Context.MODE_PRIVATE);
                    liangongfang_choose_editor = liangongfang_choose.edit();
                    liangongfang_choose_editor.clear();
                    liangongfang_choose_editor.commit();

                    yanwuchang_choose = getSharedPreferences(
                            "yanwuchang_choose", Context.MODE_PRIVATE);
                    yanwuchang_choose_editor = yanwuchang_choose.edit();
                    yanwuchang_choose_editor.clear();
                    yanwuchang_choose_editor.commit();

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("01",
                                Const.Englishbook.getJiaocai_type());
                        jsonObject
                                .put("02",
                                        Const.Mathbook.getJiaocai_type());
                        jsonObject.put("03",
                                Const.Physicalbook.getJiaocai_type());
                        jsonObject.put("04",
                                Const.Chemistrybook.getJiaocai_type());
                        if (Const.CURRENT_XUEDUAN.equals("3")) {
                            jsonObject.put("05",
                                    Const.Biologybook.getJiaocai_type());
                            Log.i("",
                                    ("生物版本：" + Const.Biologybook.getJiaocai_type()));
                        }
                        Log.i("",
                                ("英语版本：" + Const.Englishbook.getJiaocai_type()));
                        Log.i("",
                                ("数学版本：" + Const.Mathbook.getJiaocai_type()));
                        Log.i("",
                                ("物理版本：" + Const.Physicalbook.getJiaocai_type()));
                        Log.i("",
                                ("化学版本：" + Const.Chemistrybook.getJiaocai_type()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    SendXingWei(Const.XINGWEI_UPDATE_VERSION, "", jsonObject);

                } else {
                    showToast(getResources().getString(R.string.NoInternet));
                }

                // Runs after both outcomes: if any textbook spinner was touched (num set to 28),
                // LianGongFangActivity's static editor is cleared too, when it exists.
                if (num == 28 && LianGongFangActivity.liangongfang_choose_editor != null) {
                    LianGongFangActivity.liangongfang_choose_editor.clear();
                    LianGongFangActivity.liangongfang_choose_editor.commit();
                }
                break;
            /**************************** 注销 start ****************************/
            case 70: // 退出登录
                response = (UserInfo) obj;
                if (response.success.equals("1")
                        || response.success.equals("2")) {// 退出登陆成功
                    showToast(getResources().getString(R.string.loginout_successful));

                    doExit();

                    Const.STOPTIME = System
                            .currentTimeMillis();
                    long time = (Const.STOPTIME - Const.STARTTIME) / 1000;
                    Log.i("======", "一共停留时间：" + time);

                    JSONObject json = new JSONObject();

                    try {
                        json.put("time", time);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Still runs after doExit, because finish() only schedules the activity to
                    // close and does not stop this method.
                    SendXingWei(Const.XINGWEI_OUT, "", json);

                } else {
                    showToast(getResources().getString(R.string.NoInternet));
                }

                break;
            /**************************** 注销 end ****************************/

            case 80:
                // Only a reply with success "1" is used; any other reply leaves the version label
                // as it was.
                dto = (ReportDto) obj;
                if (dto.success.equals("1")) {
                    // The version strings are compared part by part as numbers. When the server
                    // value is not greater, the current version is displayed. Otherwise the update
                    // check starts only on Wi-Fi, and nothing happens on mobile data.
                    if (UpdateManager.compareVersion(dto.getA_code(), versionName) <= 0) {
                        tversion = "当前版本:" + dto.getA_code();
                        tvVersionNum.setText(tversion);
                    } else {
                        // On a non-Wi-Fi connection the newer version is ignored and the label is
                        // not updated either.
                        boolean isWifi = NetUtil.isWIFI(this);
                        if (isWifi) {
                            // Only the download URL is copied into the update DTO;
                            // UpdateAppManager takes it from there.
                            UpdateAppManager updateManager = new UpdateAppManager(
                                    this);
                            UpdateApkInfoDto udto = new UpdateApkInfoDto();
                            udto.setUrl(dto.getA_url());
                            updateManager.checkUpdateInfo(udto);
                        }
                    }
                }
                break;
            case 83:
                // Reply to a toggle change. On "1" both booleans are stored, so the stored flags
                // change only after the server accepts. "2" shows the server's message for 3000 ms
                // and then, like any other value, falls through to undo the toggle named by
                // pushSelected.
                PushOnDto pushonDto = (PushOnDto) obj;
                if (pushonDto.success.equals("1")) {
                    mSharedPreferencesEditor.putBoolean("pushon", pushOn);
                    mSharedPreferencesEditor.putBoolean("soundon", soundOn);
                    mSharedPreferencesEditor.commit();
                    break;
                } else if (pushonDto.success.equals("2")) {
                    ToastUtil.showMessage(mContext, pushonDto.message, 3000);
                }
                // 请求失败时恢复开关状态
                if (pushSelected == 1) {
                    pushOn = pushOn ? false : true;

                    if (pushOn == true) {
                        btnnewmessagepush
                                .setBackgroundResource(R.drawable.btnsoundon);
                        pushon = "1";
                    } else {
                        btnnewmessagepush
                                .setBackgroundResource(R.drawable.btnsoundoff);
                        pushon = "0";
                    }
                } else if (pushSelected == 0) {
                    soundOn = soundOn ? false : true;

                    if (soundOn == true) {
                        btnnewmessagesound
                                .setBackgroundResource(R.drawable.btnsoundon);
                        soundon = "1";
                    } else {
                        btnnewmessagesound
                                .setBackgroundResource(R.drawable.btnsoundoff);
                        soundon = "0";
                    }
                }
                break;
            default:
                break;
        }

        // Reached by every case, including the early break after a successful key 83 reply, so a
        // visible progress dialog is closed whatever the key.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Parallel resource arrays: the city shown at spinner position i has the code codes[i]. Only
     * the code is sent to the server and cached.
     */
    private String[] citys, codes;
    private ArrayAdapter yearadapter;
    private ArrayAdapter monthadapter;
    private ArrayAdapter dayadapter;
    private ArrayAdapter cityadapter;
    private String code;
    private String year;
    private String month;
    private String day;
    /**
     * Year spinner entries built in setPersonInfo, with the placeholder 年 at index 0.
     */
    private String[] years;
    /**
     * Today's year, month (1 to 12) and day, set at the end of onCreate.
     */
    private int sys_year;
    private int sys_month;
    private int sys_data;
    /**
     * Day number picked in the day spinner, compared with sys_data when the year and month equal
     * today's.
     */
    private int tmp_data;

    /**
     * Selects the spinner row whose code equals Code. Each earlier non-match resets the selection
     * to 0 and the matching row's index wins. Example: codes {a, b, c} and Code "c" select 0, 0,
     * then 2; an unknown code ends at 0. The text "null" and "" leave the spinner as it is.
     */
    private void setcity(String Code) {
        Log.i("MY222", " Code =" + Code);
        int i;
        if (!Code.equals(("null")) && !Code.equals("")) {
            for (i = 0; i < codes.length; i++) {

                if (codes[i].equals(Code)) {
                    spcity.setSelection(i);
                    break;
                } else {
                    spcity.setSelection(0);
                }
            }
        }
    }

    /**
     * Expects three dash-separated parts, year first. The month and day numbers are used directly
     * as spinner positions because position 0 of both lists is a placeholder. Example:
     * "1995-05-06" selects month position 5, day position 6, and the year row whose text is
     * "1995"; if no row matches, the year stays at the placeholder.
     */
    private void setbirthday(String birthday) {
        Log.i("MY222", "birthday =" + birthday);
        if (!birthday.equals(("null")) && !birthday.equals("")) {
            String[] birth = birthday.split("[-]");
            month = birth[1];
            year = birth[0];
            day = birth[2];
            spmonth.setSelection(Integer.parseInt(birth[1]));
            spday.setSelection(Integer.parseInt(birth[2]));

            for (int i = 0; i < years.length; i++) {

                if (birth[0].equals(years[i])) {
                    spyear.setSelection(i);
                    break;
                } else {
                    spyear.setSelection(0);
                }
            }

        } else {
            month = "";
            year = "";
            day = "";
        }
    }

    /**
     * Same parsing as setbirthday but without touching the spinners. setPersonInfo uses it so
     * getDay can pick a day list before the spinners exist.
     */
    private void setbirthday1(String birthday) {
        Log.i("MY222", "birthday =" + birthday);
        if (!birthday.equals(("null")) && !birthday.equals("")) {
            String[] birth = birthday.split("[-]");
            month = birth[1];
            year = birth[0];
            day = birth[2];
        } else {
            month = "";
            year = "";
            day = "";
        }
    }

    /**
     * Sends the old and new password with key 8; the outcome is shown by the key 8 case in
     * refresh.
     */
    public void resetPassword(String OriginalPassword, String NewPassword) {
        // 调用重置密码接口
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userID", userID);
        map.put("originalpassword", OriginalPassword);
        map.put("newpassword", NewPassword);
        Log.i("MY", "传递完参数");
        getData(map, 8);
    }

    /**
     * Counts save taps; only used in the log line for ignored fast taps.
     */
    private int click_num;

    /**
     * Handles the profile save, the two notification toggles and logout by view id.
     */
    public void onBtnClick(View v) {
        int id = v.getId();
        switch (id) {

            case R.id.btnSaveInfo:
                click_num++;
                // A tap that Utils.isFastClick reports as too soon after the last one is ignored,
                // so repeated taps do not send duplicate saves.
                if (!Utils.isFastClick()) {
                    str_nick = editNick.getText().toString().trim();
                    str_name = editRealName.getText().toString().trim();
                    // All three date parts must be real values, not the 年, 月 or 日 placeholders.
                    // The future-date check applies only when the chosen year is the current year.
                    // Example: with sys_month 3 and sys_data 10, month 4 is refused, month 3 with
                    // day 12 is refused, and month 2 passes. Each refusal breaks out of the switch
                    // before anything is sent.
                    if (null != year && !year.equals("年") && null != month && !month.equals("月") && null != day && !day.equals("日")) {
                        if (tmp_year == sys_year) {
                            if (tmp_month > sys_month) {
                                showToast("不能大于当前月份,请重新选择！");
                                break;
                            } else if (tmp_month == sys_month) {
                                if (tmp_data > sys_data) {
                                    showToast("不能大于当前日期,请重新选择！");
                                    break;
                                }
                            }
                        }
                        // Rebuilds the birthday from the spinner texts; the months are two-digit
                        // strings such as "05", so the result reads like "1995-05-06", the form
                        // setbirthday parses.
                        str_birthday = year + "-" + month + "-" + day;
                        str_city = code;
                        Log.i("MY", "code=" + code);
                        str_school = editSchool.getText().toString().trim();
                        str_grade = xueduan;

                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("userID", userID);
                        map.put("xueduan", str_grade);
                        map.put("student_birthday", str_birthday);
                        map.put("province_name", str_city);
                        map.put("student_name", str_name);
                        map.put("student_sex", str_sex);
                        map.put("nick", str_nick);
                        map.put("schoolname", str_school);
                        // Sends the profile with key 40 and caches it at once, before the reply;
                        // the success branch in refresh caches it a second time.
                        getData(map, 40);

                        sp_personInfo();
                    } else {
                        showToast(getResources().getString(R.string.complete_birthday));
                        break;
                    }

                } else {
                    Log.i("bug", "单选点击事件N ,click_num= " + click_num);
                }
                break;
            // Updates the screen first: flips the sound flag and its button, marks sound as
            // pending, and sends both current strings. Refresh case 83 stores the flags on success
            // or flips this one back on failure.
            case R.id.btnnewmessagesound:
                soundOn = soundOn ? false : true;

                if (soundOn == true) {
                    btnnewmessagesound
                            .setBackgroundResource(R.drawable.btnsoundon);
                    soundon = "1";
                } else {
                    btnnewmessagesound
                            .setBackgroundResource(R.drawable.btnsoundoff);
                    soundon = "0";
                }
                pushSelected = 0;
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("userID", userID);
                // Two separate map keys: "userID" carries the login id, and "userId" carries the
                // value stored under the baidu_userId preference, or "" if it was never stored.
                map.put("userId",
                        mSharedPreferences
                                .getString("baidu_userId", ""));
                map.put("pushon", pushon);
                map.put("soundon", soundon);
                getData(map, 83);

                break;
            case R.id.btnnewmessagepush:
                // Same flip as the sound toggle, written with a negated test; pushSelected 1 tells
                // refresh case 83 which button to undo.
                pushOn = !pushOn ? true : false;
                if (pushOn == true) {
                    btnnewmessagepush
                            .setBackgroundResource(R.drawable.btnsoundon);
                    pushon = "1";
                } else {
                    btnnewmessagepush
                            .setBackgroundResource(R.drawable.btnsoundoff);
                    pushon = "0";
                }

                pushSelected = 1;
                HashMap<String, String> map1 = new HashMap<String, String>();
                map1.put("userID", userID);
                map1.put("userId",
                        mSharedPreferences
                                .getString("baidu_userId", ""));
                map1.put("pushon", pushon);
                map1.put("soundon", soundon);
                getData(map1, 83);

                break;

            /************************************* 注销按钮事件 start ***********************************************************/
            case R.id.btnLoginOut:
                inidialog();
                break;
            /************************************* 注销按钮事件 end ***********************************************************/

            default:
                break;
        }
    }

    /**
     * Sends the chosen textbook per subject as one string, for example
     * "02:1:29##01:1:11##03:1:4##04:1:28" when nothing was picked. Each part is subject code,
     * jiaocai_type and book id. It also writes the choice into the shared Const book objects
     * before the server replies.
     */
    public void saveJiaocai(View v) {
        Log.i("asd", " 数学:" + mban + "/" + mce + " 英语" + eban + "/" + ece + " 物理"
                + pban + "/" + pce);

        // Only the type field is tested; when it is empty, both the type and the book id are
        // replaced by fixed values. Biology has no such default.
        if (cban.equals("")) {
            cban = "1";
            cce = "28";
        }
        if (mban.equals("")) {
            mban = "1";
            mce = "29";
        }
        if (eban.equals("")) {
            eban = "1";
            ece = "11";
        }
        if (pban.equals("")) {
            pban = "1";
            pce = "4";
        }

        String banben = "02:" + mban + ":" + mce + "##01:" + eban + ":" + ece
                + "##03:" + pban + ":" + pce + "##04:" + cban + ":" + cce;
        Const.Mathbook.setJiaocai_type(mban);
        Const.Mathbook.setBookID(mce);
        Const.Physicalbook.setJiaocai_type(pban);
        Const.Physicalbook.setBookID(pce);
        Const.Chemistrybook.setJiaocai_type(cban);
        Const.Chemistrybook.setBookID(cce);
        Const.Englishbook.setJiaocai_type(eban);
        Const.Englishbook.setBookID(ece);

        // Biology is appended only when CURRENT_XUEDUAN is "3", matching the panel that
        // showJiaoCai shows and the "05" key sent in refresh case 44.
        if (Const.CURRENT_XUEDUAN.equals("3")) {
            banben = banben + "##05:" + bban + ":" + bce;
            Const.Biologybook.setJiaocai_type(bban);
            Const.Biologybook.setBookID(bce);
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userID", userID);
        map.put("banben", banben);
        getData(map, 44);

    }

    /**
     * Reads the local book table, which showJiaoCai fills. It first collects the distinct
     * jiaocai_type values whose course contains courseID (LIKE "%02%" for math), then loads each
     * type's books in ordertype order. Each Banben takes its name from its first book. The second
     * query uses the same course filter as the first, so every type it loops over has at least one
     * row and get(0) finds an element.
     */
    @SuppressWarnings("ucd")
    public List<Banben> banbeninfo(String courseID) {
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        List<Banben> banbenList = new ArrayList<Banben>();

        Cursor result = db
                .rawQuery(
                        "SELECT distinct jiaocai_type FROM book WHERE  course like ?"
                                + " order by jiaocai_type asc",
                        new String[]{"%" + courseID + "%"});
        // On an empty result moveToFirst leaves the cursor after the last row, the loop is
        // skipped, and an empty list is returned.
        result.moveToFirst();
        while (!result.isAfterLast()) {
            int jiaocai_type = result.getInt(result
                    .getColumnIndex("jiaocai_type"));
            Banben banben = new Banben();
            List<BookDto> bookDtoList = new ArrayList<BookDto>();
            // jiaocai_type came from an int column, so it is joined into the SQL as digits; the
            // course pattern still goes through the ? placeholder.
            Cursor tmp = db.rawQuery("SELECT bookid,book_name FROM book WHERE "
                    + "course like ? and jiaocai_type="
                    + jiaocai_type + " order by ordertype asc",
                    new String[]{"%" + courseID + "%"});
            tmp.moveToFirst();
            while (!tmp.isAfterLast()) {
                BookDto bookDto = new BookDto();
                bookDto.setBookID(tmp.getInt(tmp.getColumnIndex("bookid")) + "");
                bookDto.setBookName(tmp.getString(tmp.getColumnIndex("book_name")));
                bookDto.setJiaocai_type(jiaocai_type + "");
                bookDto.setCourseID(courseID);
                bookDtoList.add(bookDto);
                tmp.moveToNext();
            }
            tmp.close();
            banben.setId(jiaocai_type + "");
            banben.setName(bookDtoList.get(0).getBookName());
            banben.setBookDtoList(bookDtoList);
            result.moveToNext();
            banbenList.add(banben);
        }

        result.close();
        return banbenList;

    }

    /**
     * 注销
     */
    public void inidialog() {
        MyDialog myDialog = new MyDialog(this);
        myDialog.setTitle(getResources().getString(R.string.notice));
        myDialog.setMessage(getResources()
                .getString(R.string.areyousureaexit));
        myDialog.setMessageSize(18);
        myDialog.setCancelable(false);
        myDialog.setPositiveButton(getResources().getString(R.string.exit),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (GuoZiJianActivity.guozijian_choose_editor != null && !GuoZiJianActivity.guozijian_choose_editor.equals("")) {
                            GuoZiJianActivity.guozijian_choose_editor.clear();
                            GuoZiJianActivity.guozijian_choose_editor.commit();
                        }

                        if (ZhuangYuanLouActivity.zhuangyuanlou_choose_editor != null && !ZhuangYuanLouActivity.zhuangyuanlou_choose_editor.equals("")) {
                            ZhuangYuanLouActivity.zhuangyuanlou_choose_editor.clear();
                            ZhuangYuanLouActivity.zhuangyuanlou_choose_editor.commit();
                        }

                        if (HuiYiGuanActivity.huiyiguan_choose_editor != null && !HuiYiGuanActivity.huiyiguan_choose_editor.equals("")) {
                            HuiYiGuanActivity.huiyiguan_choose_editor.clear();
                            HuiYiGuanActivity.huiyiguan_choose_editor.commit();
                        }

                        if (LianGongFangActivity.liangongfang_choose_editor != null && !LianGongFangActivity.liangongfang_choose_editor.equals("")) {
                            LianGongFangActivity.liangongfang_choose_editor.clear();
                            LianGongFangActivity.liangongfang_choose_editor.commit();
                        }

                        if (YanWuChangActivity.yanwuchang_choose_editor != null && !YanWuChangActivity.yanwuchang_choose_editor.equals("")) {
                            YanWuChangActivity.yanwuchang_choose_editor.clear();
                            YanWuChangActivity.yanwuchang_choose_editor.commit();
                        }


                        // 封装数据注销数据到服务端
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("userID", userID);
                        map.put("userid", mSharedPreferences.getString("baidu_userId", ""));
                        getData(map, 70);
                    }
                });
        myDialog.setNegativeButton(
                getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        myDialog.show();
    }

    /**
     * 注销直接清理内存数据
     */
    public void doExit() {

        mSharedPreferencesEditor.putString("password", "");
        Const.sid = "";
        mSharedPreferencesEditor.putString("userID", "");
        mSharedPreferencesEditor.commit();
        SharedPreferences huiyiguan_choose = getSharedPreferences(
                "huiyiguan_choose", Context.MODE_PRIVATE);
        SharedPreferences.Editor huiyiguan_choose_editor = huiyiguan_choose
                .edit();
        huiyiguan_choose_editor.clear();
        huiyiguan_choose_editor.commit();

        // 清除个人信息
        if (null != setting_personInfo_editor
                && !"".equals(setting_personInfo_editor)) {
            setting_personInfo_editor.clear();
            setting_personInfo_editor.commit();
        }

        // 清除推送内容
        NotificationManager mNotificationManager = (NotificationManager) this
                .getSystemService(NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
        // 关闭所有的activity
        for (int i = 0; i < MainService.allActivity.size(); i++) {
            MainService.allActivity.get(i).finish();
        }
        // 跳转到登陆界面
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Builds the year, month, day and city spinners with their listeners, then fills every profile
     * widget from the str_ fields. setbirthday1 and getDay must run before year, month and day are
     * reset to "", so the first day list fits the stored birthday.
     */
    private void setPersonInfo() {
        // 生日
        setbirthday1(str_birthday);
        getDay();
        Calendar c = Calendar.getInstance();
        code = "";
        year = "";
        month = "";
        day = "";
        // 城市
        citys = getResources().getStringArray(R.array.city);
        codes = getResources().getStringArray(R.array.code);

        // For a current year Y the array has Y - 1993 slots: index 0 is the placeholder and index
        // i holds 1994 + i, so the years run from 1995 up to Y.
        years = new String[(c.get(Calendar.YEAR) - 1993)];
        years[0] = "年";
        for (int i = 1; i <= (c.get(Calendar.YEAR) - 1994); i++) {
            years[i] = "" + (1994 + i);
        }

        yearadapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item,
                years);
        yearadapter.setDropDownViewResource(R.layout.drop_spinner_item_layout);
        spyear.setAdapter(yearadapter);
        spyear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // The condition also stores the selected text in year. When a real year is chosen
                // the day list is rebuilt for it, the last day is selected, and then the
                // previously chosen day is selected again if it is still in the list. If no day
                // was chosen yet, the first real day is used.
                if (!"年".equals(year = parent.getItemAtPosition(position).toString())) {
                    tmp_year = Integer.parseInt(parent.getItemAtPosition(position)
                            .toString());
                    if (tmp_year > sys_year) {
                        showToast("不能大于当前年份！");
                    } else {
                        year = parent.getItemAtPosition(position).toString();
                    }
                    getDay();
                    dayadapter = new ArrayAdapter<>(SettingActivity2.this,
                            R.layout.simple_spinner_item, muchDay);
                    dayadapter
                            .setDropDownViewResource(R.layout.drop_spinner_item_layout);
                    spday.setAdapter(dayadapter);
                    spday.setSelection(muchDay.length - 1);
                    if (!"日".equals(day)) {
                        for (int i = 0; i < muchDay.length; i++) {
                            if (day.equals(muchDay[i])) {
                                spday.setSelection(Integer.parseInt(day));
                                break;

                            }
                        }
                    } else {
                        day = muchDay[1];
                        spday.setSelection(Integer.parseInt(day));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // setSelection with false picks the placeholder row without animation; setbirthday moves
        // it later.
        monthadapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item,
                Constants.months);
        monthadapter.setDropDownViewResource(R.layout.drop_spinner_item_layout);
        spmonth.setAdapter(monthadapter);
        spmonth.setSelection(0, false);

        spmonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // A month can only be set after a year. Without one, a toast asks for the year and
                // the spinner is pushed back: to the picked month's own position if it is a
                // number, otherwise to position 1 with month set to Constants.months[1].
                if (!year.equals("年")) {
                    if (!"月".equals(month = parent.getItemAtPosition(position)
                            .toString())) {
                        tmp_month = Integer.parseInt(parent.getItemAtPosition(
                                position).toString());
                        month = parent.getItemAtPosition(position).toString();

                        // Changing the month can change the number of days, so the day adapter is
                        // replaced and the old day restored when it still exists. Example: moving
                        // from "01" to "02" in a year not divisible by 4 switches to days28.
                        getDay();
                        dayadapter = new ArrayAdapter<>(SettingActivity2.this,
                                R.layout.simple_spinner_item, muchDay);
                        dayadapter
                                .setDropDownViewResource(R.layout.drop_spinner_item_layout);
                        spday.setAdapter(dayadapter);
                        spday.setSelection(muchDay.length - 1);
                        if (!"日".equals(day)) {
                            for (int i = 0; i < muchDay.length; i++) {
                                if (day.equals(muchDay[i])) {
                                    spday.setSelection(Integer.parseInt(day));
                                    break;
                                }
                            }
                        } else {
                            day = muchDay[1];
                            spday.setSelection(Integer.parseInt(day));
                        }
                    }

                } else {
                    month = parent.getItemAtPosition(position).toString();
                    showToast("请选择年份");
                    if (!month.equals("月"))
                        spmonth.setSelection(Integer.parseInt(month));
                    else {
                        spmonth.setSelection(1);
                        month = Constants.months[1];
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        dayadapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item,
                muchDay);
        dayadapter.setDropDownViewResource(R.layout.drop_spinner_item_layout);
        spday.setAdapter(dayadapter);
        spday.setSelection(0, false);

        spday.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // A day is accepted only after a month; tmp_data is updated only for a real day,
                // not the placeholder. Without a month, the spinner goes back to the previously
                // chosen day, or to position 1 with day set to the first real entry.
                if (!month.equals("月")) {
                    if (!"日".equals(day = parent.getItemAtPosition(position)
                            .toString()))
                        tmp_data = Integer.parseInt(parent.getItemAtPosition(position)
                                .toString());
                    day = parent.getItemAtPosition(position).toString();

                } else {
                    showToast("请选择月份");

                    if (day != null && !"".equals(day) && !day.equals("日")) {
                        spday.setSelection(Integer.parseInt(day));
                    } else {
                        spday.setSelection(1);
                        day = muchDay[1];
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        cityadapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item,
                citys);
        cityadapter.setDropDownViewResource(R.layout.drop_spinner_item_layout);
        spcity.setAdapter(cityadapter);

        // Only the code is kept; the spinner position indexes codes, which must be the same length
        // as citys.
        spcity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                code = codes[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Log.i("MY222", "1158 city=" + str_city + "  ,str_birthday "
                + str_birthday);

        // 在设置-个人信息中显示学段初中和高中
        if (str_grade != null)
            tvXueduan.setText(str_grade.equals("2") ? "初中" : "高中");

        // A profile without a nick or birthday gets placeholder values: a fixed nick, the birthday
        // 1995-05-06 and a fixed city code. The grade label then follows CURRENT_XUEDUAN instead
        // of the cached grade.
        if ("".equals(str_nick) || null == str_nick
                || "".equals(str_birthday) || null == str_birthday
                || "".equals(code) && null == code) {
            Log.i("MY222", "  //新注册用户，没有填写信息。");
            str_nick = "真懒";
            str_birthday = "1995-05-06";
            str_city = "110000";
            tvXueduan.setText(Const.CURRENT_XUEDUAN.equals("2") ? "初中" : "高中");
        }
        editRealName.setText(str_name);
        editNick.setText(str_nick);
        setbirthday(str_birthday);
        setcity(str_city);
        // An empty or unknown sex string falls back to the secret button, like the explicit secret
        // match.
        if (str_sex.equals(getResources().getString(R.string.man))) {
            rbman.setChecked(true);
        } else if (str_sex.equals(getResources().getString(R.string.woman))) {
            rbwoman.setChecked(true);
        } else if (str_sex.equals(getResources().getString(R.string.secret))) {
            rbsecret.setChecked(true);
        } else {
            rbsecret.setChecked(true);
        }

        editSchool.setText(str_school);
        Log.i("MY", "1176返回值set");
    }

    /**
     * Clears the file and then writes all seven fields, so nothing from an older profile remains.
     * The key names must stay the same as those read in getSp_personInfo.
     */
    private void sp_personInfo() {
        Log.i("MY", "1189返回值存储sp_personInfo");
        setting_personInfo = getSharedPreferences("setting_personInfo",
                Context.MODE_PRIVATE);
        setting_personInfo_editor = setting_personInfo.edit();
        setting_personInfo_editor.clear();
        setting_personInfo_editor.putString("sp_nick", str_nick);
        setting_personInfo_editor.putString("sp_name", str_name);
        setting_personInfo_editor.putString("sp_brithday", str_birthday);
        setting_personInfo_editor.putString("sp_sex", str_sex);
        setting_personInfo_editor.putString("sp_city", str_city);
        setting_personInfo_editor.putString("sp_schoolname", str_school);
        setting_personInfo_editor.putString("sp_grade", str_grade);
        setting_personInfo_editor.commit();

    }

    /**
     * Reads the fields written by sp_personInfo under the same keys.
     */
    private void getSp_personInfo() {
        Log.i("MY", "1206返回值getSp_personInfo");
        setting_personInfo = getSharedPreferences("setting_personInfo",
                Context.MODE_PRIVATE);
        str_nick = setting_personInfo.getString("sp_nick", "");
        str_name = setting_personInfo.getString("sp_name", "");
        str_birthday = setting_personInfo.getString("sp_brithday", "");
        str_sex = setting_personInfo.getString("sp_sex", "");
        str_city = setting_personInfo.getString("sp_city", "");
        str_school = setting_personInfo.getString("sp_schoolname", "");
        str_grade = setting_personInfo.getString("sp_grade", "");

    }

    // 显示教材
    private void showJiaoCai() {
        Log.i("MY", "910返回值showJiaoCai");
        LinearLayout llMath, llPhysical, llChemistry, llBiology, llEnglish;
        llMath = (LinearLayout) findViewById(R.id.llMath);
        llPhysical = (LinearLayout) findViewById(R.id.llPhysical);
        llChemistry = (LinearLayout) findViewById(R.id.llChemistry);
        llBiology = (LinearLayout) findViewById(R.id.llBiology);
        llEnglish = (LinearLayout) findViewById(R.id.llEnglish);
        if (Const.CURRENT_XUEDUAN.equals("2")) {
            llBiology.setVisibility(View.GONE);
        } else if (Const.CURRENT_XUEDUAN.equals("3")) {
            llBiology.setVisibility(View.VISIBLE);
        }
        // The new helper is also stored in Const.DATABASEHELPER; deleting before inserting keeps
        // the table a copy of the current list instead of adding duplicates.
        dataBaseHelper = new DataBaseHelper(mContext);
        Const.DATABASEHELPER = dataBaseHelper;
        dataBaseHelper.delete();
        for (int i = 0; i < bookDtoList.size(); i++) {
            dataBaseHelper.insert((BookDto) bookDtoList.get(i));
        }
        Boolean isMath = false;
        Boolean isPhysical = false;
        Boolean isChemistry = false;
        Boolean isBiology = false;
        Boolean isEnglish = false;
        String subject;

        // Subject codes map as used throughout: "01" English, "02" math, "03" physics, "04"
        // chemistry, "05" biology. Codes not in the list leave that subject hidden.
        for (int i = 0; i < Const.BUYED.size(); i++) {
            subject = Const.BUYED.get(i);
            if (subject.equals("02")) {
                isMath = true;
            } else if (subject.equals("03")) {
                isPhysical = true;
            } else if (subject.equals("04")) {
                isChemistry = true;
            } else if (subject.equals("05")) {
                isBiology = true;
            } else if (subject.equals("01")) {
                isEnglish = true;
            }
        }

        if (isMath) {

            MathBanben = banbeninfo("02");
            spMathBook.setAdapter(new BanbenSpinnerAdapter(mContext,
                    R.layout.simple_spinner_item,
                    R.layout.drop_spinner_item_layout, MathBanben));

            // Finds the Banben whose id equals the stored type, selects it, loads its books into
            // the Ce spinner and selects the stored book id. mban and mce are set from the stored
            // values so an unchanged save sends them back. Without a match nothing is selected and
            // both stay empty.
            for (int j = 0; j < MathBanben.size(); j++) {
                if (Const.Mathbook.getJiaocai_type().equals(
                        MathBanben.get(j).getId())) {
                    mban = MathBanben.get(j).getId();
                    mce = Const.Mathbook.getBookID();
                    spMathBook.setSelection(j, true);
                    spMathCe.setAdapter(new CeSpinnerAdapter(mContext,
                            R.layout.simple_spinner_item,
                            R.layout.drop_spinner_item_layout, MathBanben
                            .get(j).getBookDtoList()));
                    for (int k = 0; k < MathBanben.get(j).getBookDtoList()
                            .size(); k++) {
                        if (Const.Mathbook.getBookID().equals(
                                MathBanben.get(j).getBookDtoList().get(k)
                                        .getBookID())) {
                            spMathCe.setSelection(k, true);
                            break;
                        }
                    }
                    break;
                }
            }

            spMathBook.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    // The adapter's item id is used as the jiaocai_type id. A new Ce adapter
                    // replaces the book list, and mce changes only when the Ce listener reports a
                    // book selection.
                    mban = id + "";
                    List<BookDto> booklist = ((Banben) parent
                            .getItemAtPosition(position)).getBookDtoList();
                    spMathCe.setAdapter(new CeSpinnerAdapter(mContext,
                            R.layout.simple_spinner_item,
                            R.layout.drop_spinner_item_layout, booklist));
                    // Marks that the textbook choice was touched, for the check in refresh case
                    // 44.
                    num = 28;

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            spMathCe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    mce = id + "";
                    num = 28;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else {
            llMath.setVisibility(View.GONE);
        }

        // Physics repeats the math pattern: build the list from the table, select the stored type
        // and book, and record listener choices in pban and pce.
        if (isPhysical) {
            PhysicalBanben = banbeninfo("03");
            spPhysicalBook.setAdapter(new BanbenSpinnerAdapter(mContext,
                    R.layout.simple_spinner_item,
                    R.layout.drop_spinner_item_layout, PhysicalBanben));

            for (int j = 0; j < PhysicalBanben.size(); j++) {
                if (Const.Physicalbook.getJiaocai_type().equals(
                        PhysicalBanben.get(j).getId())) {
                    pban = PhysicalBanben.get(j).getId();
                    pce = Const.Physicalbook.getBookID();
                    spPhysicalBook.setSelection(j, true);
                    spPhysicalCe.setAdapter(new CeSpinnerAdapter(mContext,
                            R.layout.simple_spinner_item,
                            R.layout.drop_spinner_item_layout, PhysicalBanben
                            .get(j).getBookDtoList()));
                    for (int k = 0; k < PhysicalBanben.get(j).getBookDtoList()
                            .size(); k++) {
                        if (Const.Physicalbook.getBookID().equals(
                                PhysicalBanben.get(j).getBookDtoList().get(k)
                                        .getBookID())) {
                            spPhysicalCe.setSelection(k, true);
                            break;
                        }
                    }
                    break;
                }

            }

            spPhysicalBook
                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent,
                                                   View view, int position, long id) {
                            pban = id + "";
                            List<BookDto> booklist = ((Banben) parent
                                    .getItemAtPosition(position)).getBookDtoList();
                            spPhysicalCe.setAdapter(new CeSpinnerAdapter(
                                    mContext, R.layout.simple_spinner_item,
                                    R.layout.drop_spinner_item_layout, booklist));
                            num = 28;
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

            spPhysicalCe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    pce = id + "";
                    num = 28;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        } else {
            llPhysical.setVisibility(View.GONE);
        }

        // Chemistry repeats the same pattern with cban and cce.
        if (isChemistry) {

            ChemistryBanben = banbeninfo("04");
            spChemistryBook.setAdapter(new BanbenSpinnerAdapter(mContext,
                    R.layout.simple_spinner_item,
                    R.layout.drop_spinner_item_layout, ChemistryBanben));

            for (int j = 0; j < ChemistryBanben.size(); j++) {
                if (Const.Chemistrybook.getJiaocai_type().equals(
                        ChemistryBanben.get(j).getId())) {
                    cban = ChemistryBanben.get(j).getId();
                    cce = Const.Chemistrybook.getBookID();
                    spChemistryBook.setSelection(j, true);
                    spChemistryCe.setAdapter(new CeSpinnerAdapter(mContext,
                            R.layout.simple_spinner_item,
                            R.layout.drop_spinner_item_layout, ChemistryBanben
                            .get(j).getBookDtoList()));
                    for (int k = 0; k < ChemistryBanben.get(j).getBookDtoList()
                            .size(); k++) {
                        if (Const.Chemistrybook.getBookID().equals(
                                ChemistryBanben.get(j).getBookDtoList().get(k)
                                        .getBookID())) {
                            spChemistryCe.setSelection(k, true);
                            break;
                        }
                    }
                    break;
                }
            }

            spChemistryBook
                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent,
                                                   View view, int position, long id) {
                            cban = id + "";
                            List<BookDto> booklist = ((Banben) parent
                                    .getItemAtPosition(position)).getBookDtoList();
                            spChemistryCe.setAdapter(new CeSpinnerAdapter(
                                    mContext, R.layout.simple_spinner_item,
                                    R.layout.drop_spinner_item_layout, booklist));
                            num = 28;
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

            spChemistryCe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    cce = id + "";
                    num = 28;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        } else {
            llChemistry.setVisibility(View.GONE);
        }

        // Biology repeats the pattern with bban and bce; saveJiaocai sends them only when
        // CURRENT_XUEDUAN is "3" and gives them no default.
        if (isBiology) {

            BiologyBanben = banbeninfo("05");
            spBiologyBook.setAdapter(new BanbenSpinnerAdapter(mContext,
                    R.layout.simple_spinner_item,
                    R.layout.drop_spinner_item_layout, BiologyBanben));

            for (int j = 0; j < BiologyBanben.size(); j++) {
                if (Const.Biologybook.getJiaocai_type().equals(
                        BiologyBanben.get(j).getId())) {
                    bban = BiologyBanben.get(j).getId();
                    bce = Const.Biologybook.getBookID();
                    spBiologyBook.setSelection(j, true);
                    spBiologyCe.setAdapter(new CeSpinnerAdapter(mContext,
                            R.layout.simple_spinner_item,
                            R.layout.drop_spinner_item_layout, BiologyBanben
                            .get(j).getBookDtoList()));
                    for (int k = 0; k < BiologyBanben.get(j).getBookDtoList()
                            .size(); k++) {
                        if (Const.Biologybook.getBookID().equals(
                                BiologyBanben.get(j).getBookDtoList().get(k)
                                        .getBookID())) {
                            spBiologyCe.setSelection(k, true);
                            break;
                        }
                    }
                    break;
                }
            }

            spBiologyBook
                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent,
                                                   View view, int position, long id) {
                            bban = id + "";
                            List<BookDto> booklist = ((Banben) parent
                                    .getItemAtPosition(position)).getBookDtoList();
                            spBiologyCe.setAdapter(new CeSpinnerAdapter(
                                    mContext, R.layout.simple_spinner_item,
                                    R.layout.drop_spinner_item_layout, booklist));
                            num = 28;
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

            spBiologyCe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    bce = id + "";
                    num = 28;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else {
            llBiology.setVisibility(View.GONE);
        }

        // English repeats the pattern with eban and ece.
        if (isEnglish) {
            EnglishBanben = banbeninfo("01");
            spEnglishBook.setAdapter(new BanbenSpinnerAdapter(mContext,
                    R.layout.simple_spinner_item,
                    R.layout.drop_spinner_item_layout, EnglishBanben));

            for (int j = 0; j < EnglishBanben.size(); j++) {
                if (Const.Englishbook.getJiaocai_type().equals(
                        EnglishBanben.get(j).getId())) {
                    eban = EnglishBanben.get(j).getId();
                    ece = Const.Englishbook.getBookID();
                    spEnglishBook.setSelection(j, true);
                    spEnglishCe.setAdapter(new CeSpinnerAdapter(mContext,
                            R.layout.simple_spinner_item,
                            R.layout.drop_spinner_item_layout, EnglishBanben
                            .get(j).getBookDtoList()));
                    for (int k = 0; k < EnglishBanben.get(j).getBookDtoList()
                            .size(); k++) {
                        if (Const.Englishbook.getBookID().equals(
                                EnglishBanben.get(j).getBookDtoList().get(k)
                                        .getBookID())) {
                            spEnglishCe.setSelection(k, true);
                            break;
                        }
                    }
                    break;
                }
            }

            spEnglishBook
                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent,
                                                   View view, int position, long id) {
                            eban = id + "";
                            List<BookDto> booklist = ((Banben) parent
                                    .getItemAtPosition(position)).getBookDtoList();
                            spEnglishCe.setAdapter(new CeSpinnerAdapter(
                                    mContext, R.layout.simple_spinner_item,
                                    R.layout.drop_spinner_item_layout, booklist));
                            num = 28;
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

            spEnglishCe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    ece = id + "";
                    num = 28;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        } else {
            llEnglish.setVisibility(View.GONE);
        }
    }

    /**
     * Sets muchDay for the current year and month strings: 30 days by default, 28 or 29 for "02",
     * and the Constants.days list for the seven long months. Example: year "1996" with month "02"
     * gives 1996 % 4 == 0 and days29; "1995" gives days28. When month is "02", year must be the
     * placeholder or a number.
     */
    private void getDay() {
        muchDay = Constants.days30;
        if (!year.equals("年") && month.equals("02")) {
            if (Integer.parseInt(year) % 4 == 0) {
                muchDay = Constants.days29;
            } else {
                muchDay = Constants.days28;
            }
        }
        if (month.equals("01") || month.equals("03") || month.equals("05")
                || month.equals("07") || month.equals("08")
                || month.equals("10") || month.equals("12")) {
            muchDay = Constants.days;
        }
    }

    /**
     * Back opens MainActivity and closes this screen instead of returning to whatever was below it
     * on the stack.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

}
