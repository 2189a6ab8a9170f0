/*
 * Shows and edits the signed-in student's settings in three panels (personal profile, textbook
 * versions, and system options with push and sound switches, update check and logout), one visible
 * at a time. Each button click or toggle builds a parameter map and passes it to the inherited
 * getData with an integer code; refresh then switches on the integer in param[0] and reads the
 * result object in param[1], using the same codes. Personal fields and textbook choices are held
 * in instance fields while the user picks from the spinners, and they are read back only when
 * onBtnClick or saveJiaocai sends them. The textbook panel first stores the book list it receives
 * through DataBaseHelper, then reads it back per subject with banbeninfo to fill the version and
 * book spinners. Logout runs through a confirmation dialog, request 70 and doExit, which clears
 * the stored login and returns to LoginActivity.
 */
package com.my.student_for_androidphone.content.activity.Setting;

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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.GuoZiJian.GuoZiJianActivity;
import com.my.student_for_androidphone.content.activity.LianGongFang.LianGongFangActivity;
import com.my.student_for_androidphone.content.activity.LoginActivity;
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
import com.my.student_for_androidphone.content.util.UpdateManager;
import com.my.student_for_androidphone.content.view.MyDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout rlPersonInfo;
	private RelativeLayout rlChangeVersion;
	private RelativeLayout rlSystemSetting;
	/**
	 * The three panels whose visibility onClick switches; every entry is hidden before the chosen
	 * one is shown.
	 */
	private List<RelativeLayout> rllist;
	private EditText editNick;
	private EditText editSchool;
	private EditText editRealName;
	private Spinner spyear;
	private Spinner spmonth;
	private Spinner spday;
	private Spinner spcity;
	private Spinner spMathCe;
	private Spinner spPhysicalCe;
	private Spinner spChemistryCe;
	private Spinner spBiologyCe;
	private Spinner spEnglishCe;

	/**
	 * Current picks from the profile spinners: code holds the entry of codes at the city spinner's
	 * position, and year, month and day hold the selected item text.
	 */
	private String code;
	private String year;
	private String month;
	private String day;
	private String sex;
	/**
	 * codes is read by index alongside the R.array.city list, so both resources must have the same
	 * length and order.
	 */
	private String[] codes;
	/**
	 * Built in refresh case 7 and also used by setbirthday to find the year's position.
	 */
	private String[] years;
	private Button btnnewmessagesound;
	private Button btnnewmessagepush;
	private RadioButton rbman, rbwoman, rbsecret;
	private RadioGroup rgsex;
	private RelativeLayout rlsound;

	private TextView tvXueduan;
	private TextView tvVersionNum;

	/**
	 * Selected version id and book id for subjects 02, 03, 04, 05 and 01, in that order of pairs;
	 * saveJiaocai joins them into the request.
	 */
	private String mban, mce, pban, pce, cban, cce, bban, bce, eban, ece;

	/**
	 * Created anew each time a case 43 result arrives; banbeninfo needs it to be non-null.
	 */
	private DataBaseHelper dataBaseHelper;

	/**
	 * The booleans drive the button images and are persisted only after the server accepts the
	 * change; the "1"/"0" strings are the form sent in request 83.
	 */
	private boolean soundOn;
	private boolean pushOn;

	private String soundon;
	private String pushon;

	/**
	 * Tells refresh case 83 which switch to flip back on failure: 0 for sound, 1 for push; the
	 * initial 100 matches neither, so nothing is reverted.
	 */
	private int pushSelected;

	private String versionName;

	/**
	 * Starts at 99 and becomes 28 once any textbook spinner listener fires; refresh case 44 checks
	 * for 28 before clearing the LianGongFangActivity editor.
	 */
	private int num = 99;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);

		BaseSetContentView(R.layout.activity_settting2);

		// initView must run first because it loads the switch states and view references; initData
		// then requests the profile, and refresh case 7 fills the personal panel.
		initView();
		initData();
	}

	private void initView() {
		setMimgTitle(R.drawable.title_setting);
		rllist = new ArrayList<RelativeLayout>();
		rlPersonInfo = (RelativeLayout) findViewById(R.id.rlPersonInfo);
		rllist.add(rlPersonInfo);
		rlChangeVersion = (RelativeLayout) findViewById(R.id.rlChangeVersion);
		// Only the personal panel is visible at start; the version panel stays hidden until its
		// button is clicked.
		rlChangeVersion.setVisibility(View.GONE);
		rllist.add(rlChangeVersion);
		rlSystemSetting = (RelativeLayout) findViewById(R.id.rlSystemSetting);
		rllist.add(rlSystemSetting);

		rlPersonInfo.setVisibility(View.VISIBLE);

		versionName = UpdateManager.getVerName(this);
		tvVersionNum = (TextView) findViewById(R.id.tvVersionNum);

		btnnewmessagesound = (Button) findViewById(R.id.btnnewmessagesound);
		btnnewmessagepush = (Button) findViewById(R.id.btnnewmessagepush);
		rlsound = (RelativeLayout) findViewById(R.id.rlsound);

		// Both switches default to on when nothing has been stored yet.
		soundOn = mSharedPreferences.getBoolean("soundon", true);
		pushOn = mSharedPreferences.getBoolean("pushon", true);
		if (soundOn) {
			btnnewmessagesound.setBackgroundResource(R.drawable.btnsoundon);
			soundon = "1";
		} else {
			btnnewmessagesound.setBackgroundResource(R.drawable.btnsoundoff);
			soundon = "0";
		}
		if (pushOn) {
			btnnewmessagepush.setBackgroundResource(R.drawable.btnsoundon);
			pushon = "1";
		} else {
			btnnewmessagepush.setBackgroundResource(R.drawable.btnsoundoff);
			pushon = "0";
		}

		pushSelected = 100;
	}

	/**
	 * Resets the per-subject selections to "" and asks for the profile with code 7; these fields
	 * are not reset again when the version panel is reopened.
	 */
	private void initData() {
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
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		Log.i("MY", "传递完参数");
		getData(map, 7);
	}

	/**
	 * Hides all three panels, shows the one for the clicked button, and requests that panel's
	 * data: 7 for profile, 43 for the textbook list, 80 for the version check.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		for (int i = 0; i < rllist.size(); i++) {
			rllist.get(i).setVisibility(View.GONE);
		}
		switch (id) {
		case R.id.btnPersonInfo:
			// 个人信息设置
			rlPersonInfo.setVisibility(View.VISIBLE);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userID", userID);
			Log.i("MY", "传递完参数");
			getData(map, 7);
			break;
		case R.id.btnChangeVersion:
			// 版本设置
			rlChangeVersion.setVisibility(View.VISIBLE);
			HashMap<String, String> map1 = new HashMap<String, String>();
			map1.put("userID", userID);
			getData(map1, 43);

			break;
		case R.id.btnSystemSetting:
			// 系统设置
			rlSystemSetting.setVisibility(View.VISIBLE);

			// Shows the installed version right away; refresh case 80 may replace it with the
			// server's value.
			String tversion = "当前版本:" + versionName;
			tvVersionNum.setText(tversion);

			Log.i("version_update", "点击了版本更新Button");
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("userID", userID);
			getData(maps, 80);

			break;

		default:
			break;
		}
	}

	@Override
	public void refresh(Object... param) {
		super.refresh();
		int type = (Integer) param[0];
		Object obj = param[1];
		switch (type) {
		case 7:

			UserInfo mUserInfo = (UserInfo) obj;
			Log.i("MY", "接受返回值最前面");
			// View references for the personal panel are looked up here, on the first profile
			// result, so onBtnClick's save branch needs a case 7 result to have arrived before it
			// runs.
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

			// Registered before the radio buttons are checked below, so checking one from the
			// loaded profile also fills sex.
			rgsex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				public void onCheckedChanged(RadioGroup group, int checkedId) {
					switch (checkedId) {
					case R.id.rbman:
						sex = getResources().getString(R.string.man);
						break;
					case R.id.rbwoman:
						sex = getResources().getString(R.string.woman);
						break;
					case R.id.rbsecret:
						sex = getResources().getString(R.string.secret);
						break;

					default:
						break;
					}
				}
			});

			Calendar c = Calendar.getInstance();
			code = "";
			year = "";
			month = "";
			day = "";

			String citys[] = getResources().getStringArray(R.array.city);
			codes = getResources().getStringArray(R.array.code);

			// With Calendar year Y the array holds Y−1993 entries: the placeholder "年" at index 0,
			// then 1995 through Y at indices 1 to Y−1994.
			years = new String[c.get(Calendar.YEAR) - 1993];
			years[0] = "年";
			for (int i = 1; i <= c.get(Calendar.YEAR) - 1994; i++) {
				years[i] = "" + (i + 1994);
			}

			ArrayAdapter<String> yearadapter = new ArrayAdapter<String>(this,
					R.layout.simple_spinner_item, years);
			yearadapter
					.setDropDownViewResource(R.layout.drop_spinner_item_layout);
			spyear.setAdapter(yearadapter);
			spyear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// Stores the item text, so the placeholder "年" is stored when position 0 is
					// selected; onBtnClick rejects that value.
					year = parent.getItemAtPosition(position).toString();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			ArrayAdapter<String> monthadapter = new ArrayAdapter<String>(this,
					R.layout.simple_spinner_item, Constants.months);
			monthadapter
					.setDropDownViewResource(R.layout.drop_spinner_item_layout);
			spmonth.setAdapter(monthadapter);
			spmonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					month = parent.getItemAtPosition(position).toString();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			ArrayAdapter<String> dayadapter = new ArrayAdapter<String>(this,
					R.layout.simple_spinner_item, Constants.days);
			dayadapter
					.setDropDownViewResource(R.layout.drop_spinner_item_layout);
			spday.setAdapter(dayadapter);
			spday.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					day = parent.getItemAtPosition(position).toString();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			ArrayAdapter<String> cityadapter = new ArrayAdapter<String>(this,
					R.layout.simple_spinner_item, citys);
			cityadapter
					.setDropDownViewResource(R.layout.drop_spinner_item_layout);
			spcity.setAdapter(cityadapter);
			spcity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// The city is sent by its code, not its display name, taken from the parallel
					// codes array at the same position.
					code = codes[position];
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			// The spinner adapters and listeners are already in place, so setbirthday and setcity
			// can move the selections.
			if ("1".equals(mUserInfo.success)) {
				editNick.setText(mUserInfo.getNick());
				editRealName.setText(mUserInfo.getStudent_name());

				setbirthday(mUserInfo.getBirthday());
				// Any sex value other than the three resource strings falls back to the secret
				// option, as does a failed response in the else branch.
				if (mUserInfo.getSex()
						.equals(getResources().getString(R.string.man))) {
					rbman.setChecked(true);
				} else if (mUserInfo.getSex().equals(
						getResources().getString(R.string.woman))) {
					rbwoman.setChecked(true);
				} else if (mUserInfo.getSex().equals(
						getResources().getString(R.string.secret))) {
					rbsecret.setChecked(true);
				} else {
					rbsecret.setChecked(true);
				}
				setcity(mUserInfo.getCity());
				editSchool.setText(mUserInfo.getSchoolname());
				// "2" shows 初中 and any other non-null value shows 高中; a null leaves the text
				// unchanged.
				if (mUserInfo.getXueduan() != null) {
					tvXueduan
							.setText(mUserInfo.getXueduan().equals("2") ? "初中"
									: "高中");
				}
				Log.i("MY", "返回值存储");
			} else {
				rbsecret.setChecked(true);
				tvXueduan
						.setText(Const.CURRENT_XUEDUAN.equals("2") ? "初中" : "高中");
			}
			break;
		case 8:

			// The password reset shows the server's message whether it succeeded or not.
			UserInfo mUserInfo2 = (UserInfo) obj;
			if ("1".equals(mUserInfo2.success)) {
				Log.i("MY", "重置密码成功");
				showToast(mUserInfo2.message);
			} else {
				Log.i("MY", "重置密码失败");
				showToast(mUserInfo2.message);
			}

			break;
		case 40:

			UserInfo mUserInfo3 = (UserInfo) obj;
			if ("1".equals(mUserInfo3.success)) {
				Log.i("MY", "保存成功");
				showToast("保存成功");
				// Records the save event only when the server reported success.
				SendXingWei(Const.XINGWEI_SAVE_SETTING, "", null);
			} else {
				Log.i("MY", "保存失败");
				showToast(mUserInfo3.message);
			}

			break;
		case 80:
			ReportDto dto = (ReportDto) obj;
			if (dto.success.equals("1")) {

				// The version strings are compared part by part, numerically where both parts are
				// digits. If the server's version is not greater, its value is
				// simply displayed.
				if (UpdateManager.compareVersion(dto.getA_code(), versionName) <= 0) {

					// Server version not newer: its value replaces the installed version text and
					// nothing else happens.
					String tversion = "当前版本:" + dto.getA_code();
					tvVersionNum.setText(tversion);
					break;
				} else {
					// 查询出版本号大于当前应用程序版本号

					boolean isWifi = NetUtil.isWIFI(this);
					// A newer version offers the update dialog only on Wi-Fi; on other networks
					// nothing is shown.
					if (isWifi) {
						UpdateManager um = new UpdateManager(this);
						UpdateApkInfoDto udto = new UpdateApkInfoDto();
						udto.setUrl(dto.getA_url());
						um.updateDialogInMain(udto);
					}
				}
			}
			break;
		case 70:

			UserInfo mUserInfo5 = (UserInfo) obj;
			// Both "1" and "2" count as a completed logout and lead to doExit; any other value
			// only shows the no-network message.
			if (mUserInfo5.success.equals("1")
					|| mUserInfo5.success.equals("2")) {
				showToast(getResources().getString(R.string.loginout_successful));
				doExit();
			} else {
				showToast(getResources().getString(R.string.NoInternet));
			}

			break;
		case 83:

			PushOnDto pushonDto = (PushOnDto) obj;
			if (pushonDto.success.equals("1")) {
				// On success both switch states are saved together, since the request always
				// carries both values.
				mSharedPreferencesEditor.putBoolean("pushon", pushOn);
				mSharedPreferencesEditor.putBoolean("soundon", soundOn);
				mSharedPreferencesEditor.commit();
				break;
			} else if (pushonDto.success.equals("2")) {
				ToastUtil.showMessage(mContext, pushonDto.message, 3000);
			}
			// 请求失败时恢复开关状态
			if (pushSelected == 1) {
				pushOn = !pushOn;
				pushon = pushOn ? "1" : "0";
				if (pushOn) {
					btnnewmessagepush.setBackgroundResource(R.drawable.btnsoundon);
				} else {
					btnnewmessagepush
							.setBackgroundResource(R.drawable.btnsoundoff);
				}
			} else if (pushSelected == 0) {
				soundOn = !soundOn;
				soundon = soundOn ? "1" : "0";
				if (soundOn) {
					btnnewmessagesound
							.setBackgroundResource(R.drawable.btnsoundon);
				} else {
					btnnewmessagesound
							.setBackgroundResource(R.drawable.btnsoundoff);
				}
			}
			break;
		case 44:

			UserInfo uto = (UserInfo) obj;
			// Success shows a toast, wipes the huiyiguan_choose, liangongfang_choose and
			// yanwuchang_choose preference files, and records the new versions; failure shows only
			// the no-network message.
			if (uto.success.equals("1")) {

				showToast(getResources().getString(R.string.save_successful));
				// clear huiyiguan
				SharedPreferences huiyiguan_choose = getSharedPreferences(
						"huiyiguan_choose", 0);
				SharedPreferences.Editor huiyiguan_choose_editor = huiyiguan_choose
						.edit();
				huiyiguan_choose_editor.clear();
				huiyiguan_choose_editor.commit();
				// clear liangongfang
				SharedPreferences liangongfang_choose = getSharedPreferences(
						"liangongfang_choose", 0);
				SharedPreferences.Editor liangongfang_choose_editor = liangongfang_choose
						.edit();
				liangongfang_choose_editor.clear();
				liangongfang_choose_editor.commit();

				// clear yanwuchang
				SharedPreferences yanwuchang_choose = getSharedPreferences(
						"yanwuchang_choose", 0);
				SharedPreferences.Editor yanwuchang_choose_editor = yanwuchang_choose
						.edit();
				yanwuchang_choose_editor.clear();
				yanwuchang_choose_editor.commit();

				// The versions are read back from the Const books, which saveJiaocai set before
				// sending; key "05" is added only for xueduan "3", as in saveJiaocai.
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("01", Const.Englishbook.getJiaocai_type());
					jsonObject.put("02", Const.Mathbook.getJiaocai_type());
					jsonObject.put("03", Const.Physicalbook.getJiaocai_type());
					jsonObject
							.put("04", Const.Chemistrybook.getJiaocai_type());
					if (Const.CURRENT_XUEDUAN.equals("3")) {
						jsonObject
								.put("05", Const.Biologybook.getJiaocai_type());
						Log.i("", "生物版本：" + Const.Biologybook.getJiaocai_type());
					}
					Log.i("", "英语版本：" + Const.Englishbook.getJiaocai_type());
					Log.i("", "数学版本：" + Const.Mathbook.getJiaocai_type());
					Log.i("", "物理版本：" + Const.Physicalbook.getJiaocai_type());
					Log.i("", "化学版本：" + Const.Chemistrybook.getJiaocai_type());

				} catch (JSONException e) {
					e.printStackTrace();
				}
				SendXingWei(Const.XINGWEI_UPDATE_VERSION, "", jsonObject);
			} else {
				showToast(getResources().getString(R.string.NoInternet));
			}

			// Checked whether or not the save succeeded: the LianGongFangActivity editor is
			// cleared only after a textbook spinner listener has set num to 28.
			if (num == 28) {
				if (LianGongFangActivity.liangongfang_choose_editor != null) {
					LianGongFangActivity.liangongfang_choose_editor.clear();
					LianGongFangActivity.liangongfang_choose_editor.commit();
				}
			}

			break;
		case 43:

			ImageView imgXueke = (ImageView) findViewById(R.id.imgXueke);
			Spinner spMathBook = (Spinner) findViewById(R.id.spMathBook);
			spMathCe = (Spinner) findViewById(R.id.spMathCe);
			Spinner spEnglishBook = (Spinner) findViewById(R.id.spEnglishBook);
			spEnglishCe = (Spinner) findViewById(R.id.spEnglishCe);
			Spinner spPhysicalBook = (Spinner) findViewById(R.id.spPhyscialBook);
			spPhysicalCe = (Spinner) findViewById(R.id.spPhyscialCe);
			Spinner spChemistryBook = (Spinner) findViewById(R.id.spChemistryBook);
			spChemistryCe = (Spinner) findViewById(R.id.spChemistryCe);
			Spinner spBiologyBook = (Spinner) findViewById(R.id.spBiologyBook);
			spBiologyCe = (Spinner) findViewById(R.id.spBiologyCe);

			// Xueduan "2" hides the biology spinners and "3" shows them; any other value leaves
			// their visibility as it was.
			if (Const.CURRENT_XUEDUAN.equals("2")) { // 初中
				imgXueke.setBackgroundResource(R.drawable.xueketitlenobiology);
				spBiologyBook.setVisibility(View.GONE);
				spBiologyCe.setVisibility(View.GONE);
			} else if (Const.CURRENT_XUEDUAN.equals("3")) {// 高中
				imgXueke.setBackgroundResource(R.drawable.xueketitle);
				spBiologyBook.setVisibility(View.VISIBLE);
				spBiologyCe.setVisibility(View.VISIBLE);
			}

			List<BookDto> bookDtoList = (List<BookDto>) obj;
			// The previous helper is closed before a new one replaces it, so a single helper is
			// held at a time.
			if (dataBaseHelper != null) {
				dataBaseHelper.close();
			}
			dataBaseHelper = new DataBaseHelper(mContext);

			// The received list is written into the local book table after delete(), and
			// banbeninfo reads it back through the same helper.
			dataBaseHelper.delete();

			for (int i = 0; i < bookDtoList.size(); i++) {
				dataBaseHelper.insert(bookDtoList.get(i));
			}

			// Subject codes: 02 maths, 03 physics, 04 chemistry, 01 English; biology (05) is read
			// below only for xueduan "3".
			List<Banben> MathBanben = banbeninfo("02");
			List<Banben> PhysicalBanben = banbeninfo("03");
			List<Banben> ChemistryBanben = banbeninfo("04");
			List<Banben> BiologyBanben;
			List<Banben> EnglishBanben = banbeninfo("01");

			spMathBook.setAdapter(new BanbenSpinnerAdapter(mContext,
					R.layout.simple_spinner_item,
					R.layout.drop_spinner_item_layout, MathBanben));

			// Preselects the version whose id equals the current maths book's jiaocai_type, fills
			// the book spinner with that version's books and selects the stored book id; if no
			// version matches, mban and mce keep their previous values.
			for (int i = 0; i < MathBanben.size(); i++) {

				if (Const.Mathbook.getJiaocai_type().equals(
						MathBanben.get(i).getId())) {
					mban = MathBanben.get(i).getId();
					mce = Const.Mathbook.getBookID();
					spMathBook.setSelection(i, true);
					spMathCe.setAdapter(new CeSpinnerAdapter(mContext,
							R.layout.simple_spinner_item,
							R.layout.drop_spinner_item_layout, MathBanben
									.get(i).getBookDtoList()));

					for (int j = 0; j < MathBanben.get(i).getBookDtoList()
							.size(); j++) {

						if (Const.Mathbook.getBookID().equals(
								MathBanben.get(i).getBookDtoList().get(j)
										.getBookID())) {
							spMathCe.setSelection(j, true);
							break;
						}
					}
					break;
				}

			}
			spMathBook
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							// Stores the item id the adapter reports for the chosen version, as a
							// string, then swaps the book spinner's list; mce changes only when
							// that book spinner reports a selection.
							mban = parent.getItemIdAtPosition(position) + "";
							// 更新
							List<BookDto> booklist = ((Banben) (parent
									.getItemAtPosition(position)))
									.getBookDtoList();
							spMathCe.setAdapter(new CeSpinnerAdapter(mContext,
									R.layout.simple_spinner_item,
									R.layout.drop_spinner_item_layout, booklist));
							// Marks that the textbook choice changed, which refresh case 44
							// checks.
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
					// The book id is also taken from the adapter's item id at the selected
					// position.
					mce = parent.getItemIdAtPosition(position) + "";
					num = 28;
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

			spPhysicalBook.setAdapter(new BanbenSpinnerAdapter(mContext,
					R.layout.simple_spinner_item,
					R.layout.drop_spinner_item_layout, PhysicalBanben));

			// Same preselection as for maths, using the physics book's stored version and book id.
			for (int i = 0; i < PhysicalBanben.size(); i++) {

				if (Const.Physicalbook.getJiaocai_type().equals(
						PhysicalBanben.get(i).getId())) {
					pban = PhysicalBanben.get(i).getId();
					pce = Const.Physicalbook.getBookID();
					spPhysicalBook.setSelection(i, true);
					spPhysicalCe.setAdapter(new CeSpinnerAdapter(mContext,
							R.layout.simple_spinner_item,
							R.layout.drop_spinner_item_layout, PhysicalBanben
									.get(i).getBookDtoList()));
					for (int j = 0; j < PhysicalBanben.get(i).getBookDtoList()
							.size(); j++) {

						if (Const.Physicalbook.getBookID().equals(
								PhysicalBanben.get(i).getBookDtoList().get(j)
										.getBookID())) {
							spPhysicalCe.setSelection(j, true);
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
							pban = parent.getItemIdAtPosition(position) + "";
							// 更新
							List<BookDto> booklist = ((Banben) (parent
									.getItemAtPosition(position)))
									.getBookDtoList();
							spPhysicalCe
									.setAdapter(new CeSpinnerAdapter(mContext,
											R.layout.simple_spinner_item,
											R.layout.drop_spinner_item_layout,
											booklist));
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
					pce = parent.getItemIdAtPosition(position) + "";
					num = 28;
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

			spChemistryBook.setAdapter(new BanbenSpinnerAdapter(mContext,
					R.layout.simple_spinner_item,
					R.layout.drop_spinner_item_layout, ChemistryBanben));

			// Same preselection for chemistry.
			for (int i = 0; i < ChemistryBanben.size(); i++) {

				if (Const.Chemistrybook.getJiaocai_type().equals(
						ChemistryBanben.get(i).getId())) {
					cban = ChemistryBanben.get(i).getId();
					cce = Const.Chemistrybook.getBookID();
					spChemistryBook.setSelection(i, true);
					spChemistryCe.setAdapter(new CeSpinnerAdapter(mContext,
							R.layout.simple_spinner_item,
							R.layout.drop_spinner_item_layout, ChemistryBanben
									.get(i).getBookDtoList()));
					for (int j = 0; j < ChemistryBanben.get(i).getBookDtoList()
							.size(); j++) {

						if (Const.Chemistrybook.getBookID().equals(
								ChemistryBanben.get(i).getBookDtoList().get(j)
										.getBookID())) {
							spChemistryCe.setSelection(j, true);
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
							cban = parent.getItemIdAtPosition(position) + "";
							// 更新
							List<BookDto> booklist = ((Banben) (parent
									.getItemAtPosition(position)))
									.getBookDtoList();
							spChemistryCe.setAdapter(new CeSpinnerAdapter(
									mContext, R.layout.simple_spinner_item,
									R.layout.drop_spinner_item_layout, booklist));
							num = 28;
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});

			spChemistryCe
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							cce = parent.getItemIdAtPosition(position) + "";
							num = 28;
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});
			// Biology spinners are filled and listened to only for xueduan "3"; otherwise bban and
			// bce stay as they were and saveJiaocai leaves them out.
			if (Const.CURRENT_XUEDUAN.equals("3")) {

				BiologyBanben = banbeninfo("05");

				spBiologyBook.setAdapter(new BanbenSpinnerAdapter(mContext,
						R.layout.simple_spinner_item,
						R.layout.drop_spinner_item_layout, BiologyBanben));

				for (int i = 0; i < BiologyBanben.size(); i++) {

					if (Const.Biologybook.getJiaocai_type().equals(
							BiologyBanben.get(i).getId())) {
						bban = BiologyBanben.get(i).getId();
						bce = Const.Biologybook.getBookID();
						spBiologyBook.setSelection(i, true);
						spBiologyCe.setAdapter(new CeSpinnerAdapter(mContext,
								R.layout.simple_spinner_item,
								R.layout.drop_spinner_item_layout, BiologyBanben
										.get(i).getBookDtoList()));
						for (int j = 0; j < BiologyBanben.get(i)
								.getBookDtoList().size(); j++) {

							if (Const.Biologybook.getBookID().equals(
									BiologyBanben.get(i).getBookDtoList()
											.get(j).getBookID())) {
								spBiologyCe.setSelection(j, true);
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
								bban = parent.getItemIdAtPosition(position) + "";
								// 更新
								List<BookDto> booklist = ((Banben) (parent
										.getItemAtPosition(position)))
										.getBookDtoList();
								spBiologyCe.setAdapter(new CeSpinnerAdapter(
										mContext, R.layout.simple_spinner_item,
										R.layout.drop_spinner_item_layout,
										booklist));
								num = 28;
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {

							}
						});

				spBiologyCe
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
								bce = parent.getItemIdAtPosition(position) + "";
								num = 28;
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {

							}
						});
			}

			spEnglishBook.setAdapter(new BanbenSpinnerAdapter(mContext,
					R.layout.simple_spinner_item,
					R.layout.drop_spinner_item_layout, EnglishBanben));

			// Same preselection for English, whose subject code is 01.
			for (int i = 0; i < EnglishBanben.size(); i++) {

				if (Const.Englishbook.getJiaocai_type().equals(
						EnglishBanben.get(i).getId())) {
					eban = EnglishBanben.get(i).getId();
					ece = Const.Englishbook.getBookID();
					spEnglishBook.setSelection(i, true);
					spEnglishCe.setAdapter(new CeSpinnerAdapter(mContext,
							R.layout.simple_spinner_item,
							R.layout.drop_spinner_item_layout, EnglishBanben
									.get(i).getBookDtoList()));
					for (int j = 0; j < EnglishBanben.get(i).getBookDtoList()
							.size(); j++) {

						if (Const.Englishbook.getBookID().equals(
								EnglishBanben.get(i).getBookDtoList().get(j)
										.getBookID())) {
							spEnglishCe.setSelection(j, true);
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
							eban = parent.getItemIdAtPosition(position) + "";
							// 更新
							List<BookDto> booklist = ((Banben) (parent
									.getItemAtPosition(position)))
									.getBookDtoList();
							spEnglishCe.setAdapter(new CeSpinnerAdapter(
									mContext, R.layout.simple_spinner_item,
									R.layout.drop_spinner_item_layout, booklist));
							num = 28;
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});

			spEnglishCe
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							ece = parent.getItemIdAtPosition(position) + "";
							num = 28;
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});

			break;

		default:
			break;
		}

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Does nothing for "null" or an empty code; otherwise the loop leaves the matching index
	 * selected, or position 0 when no code matches.
	 */
	private void setcity(String Code) {
		if (!(Code.equals("null") || Code.equals(""))) {
			for (int i = 0; i < codes.length; i++) {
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
	 * Expects year-month-day: for a value like year-03-07 the parsed numbers 3 and 7 are used
	 * directly as spinner positions, and the year text is searched in years, falling back to
	 * position 0.
	 */
	private void setbirthday(String birthday) {
		if (!(birthday.equals("null") || birthday.equals(""))) {
			String[] birth = birthday.split("[-]");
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
		}
	}

	/**
	 * Sends the original and new password with code 8; the result is only shown as a toast in
	 * refresh.
	 */
	public void resetPassword(String OriginalPassword, String NewPassword) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("originalpassword", OriginalPassword);
		map.put("newpassword", NewPassword);
		Log.i("MY", "传递完参数");
		getData(map, 8);

	}

	/**
	 * Handles the save, sound, push and logout buttons; the save branch reads views that refresh
	 * case 7 looked up.
	 */
	public void onBtnClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btnSaveInfo:// 保存修改
			String Nick = editNick.getText().toString().trim();

			String RealName = editRealName.getText().toString().trim();
			// A placeholder left in any date spinner blocks the save; no other field is checked.
			if (year.equals("年") || month.equals("月") || day.equals("日")) {
				showToast(getResources().getString(R.string.complete_birthday));
			} else {
				// Spinner texts are joined with dashes, the same layout setbirthday parses.
				String Birthday = year + "-" + month + "-" + day;
				String Sex = sex;
				String City = code;
				String School = editSchool.getText().toString().trim();

				// xueduan is an inherited field and is sent as is.
				String Xueduan = xueduan;
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userID", userID);
				map.put("xueduan", Xueduan);
				map.put("student_birthday", Birthday);
				map.put("province_name", City);
				map.put("student_name", RealName);
				map.put("student_sex", Sex);
				map.put("nick", Nick);
				map.put("schoolname", School);
				Log.i("MY", "传递完参数");
				getData(map, 40);
			}
			break;
		case R.id.btnnewmessagesound:
			// 收到消息提示音
			soundOn = !soundOn;
			if (soundOn) {
				btnnewmessagesound.setBackgroundResource(R.drawable.btnsoundon);
				soundon = "1";
			} else {
				btnnewmessagesound
						.setBackgroundResource(R.drawable.btnsoundoff);
				soundon = "0";
			}
			pushSelected = 0;
			HashMap<String, String> map12 = new HashMap<String, String>();
			map12.put("userID", userID);
			// The push user id comes from the baidu_userId preference and is an empty string when
			// none is stored.
			map12.put("userId", mSharedPreferences.getString("baidu_userId", ""));
			map12.put("pushon", pushon);
			map12.put("soundon", soundon);
			getData(map12, 83);

			break;
		case R.id.btnnewmessagepush:
			// 收到消息推送
			pushOn = !pushOn;
			if (pushOn) {
				btnnewmessagepush.setBackgroundResource(R.drawable.btnsoundon);
				pushon = "1";
			} else {
				btnnewmessagepush.setBackgroundResource(R.drawable.btnsoundoff);
				pushon = "0";
			}
			pushSelected = 1;
			HashMap<String, String> map11 = new HashMap<String, String>();
			map11.put("userID", userID);
			map11.put("userId", mSharedPreferences.getString("baidu_userId", ""));
			map11.put("pushon", pushon);
			map11.put("soundon", soundon);
			getData(map11, 83);
			break;
		case R.id.btnLoginOut:
			// 退出
			inidialog();

			break;

		default:
			break;
		}
	}

	/**
	 * Builds the banben string like "02:mban:mce##01:eban:ece##03:pban:pce##04:cban:cce" with the
	 * fields' values, e.g. "02:1:12##…"; "##05:bban:bce" is appended for xueduan "3".
	 */
	public void saveJiaocai(View v) {

		String banben = "02:" + mban + ":" + mce + "##01:" + eban + ":" + ece
				+ "##03:" + pban + ":" + pce + "##04:" + cban + ":" + cce;
		// The global Const books are updated before the request is sent, so they hold the new
		// choice even if the server rejects it.
		Const.Mathbook.setJiaocai_type(mban);
		Const.Mathbook.setBookID(mce);
		Const.Physicalbook.setJiaocai_type(pban);
		Const.Physicalbook.setBookID(pce);
		Const.Chemistrybook.setJiaocai_type(cban);
		Const.Chemistrybook.setBookID(cce);
		Const.Englishbook.setJiaocai_type(eban);
		Const.Englishbook.setBookID(ece);
		if (Const.CURRENT_XUEDUAN.equals("3")) {
			banben += "##05:" + bban + ":" + bce;
			Const.Biologybook.setJiaocai_type(bban);
			Const.Biologybook.setBookID(bce);

		}

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("banben", banben);

		getData(map, 44);

	}

	/**
	 * Groups the stored books of one subject into versions: one Banben per distinct jiaocai_type
	 * in ascending order, each holding its books ordered by ordertype.
	 */
	public List<Banben> banbeninfo(String courseID) {

		SQLiteDatabase db = dataBaseHelper.getWritableDatabase();

		List<Banben> banbenList = new ArrayList<Banben>();

		// LIKE with % on both sides matches any course value containing courseID as a substring.
		Cursor result = db
				.rawQuery(
						"SELECT distinct jiaocai_type FROM book "
								+ "WHERE  course like ? order by jiaocai_type asc",
						new String[] { "%" + courseID + "%" });
		result.moveToFirst();
		while (result.isAfterLast() == false) {

			int jiaocai_type = result.getInt(result
					.getColumnIndex("jiaocai_type"));
			Banben banben = new Banben();
			List<BookDto> bookDtoList = new ArrayList<BookDto>();
			// jiaocai_type is an int read from the row, so it is joined into the SQL text as a
			// number.
			Cursor tmp = db
					.rawQuery(
							"SELECT bookid,book_name FROM book "
									+ "WHERE  course like ? and jiaocai_type=" + jiaocai_type
									+ " order by ordertype asc",
							new String[] { "%" + courseID + "%" });
			tmp.moveToFirst();
			while (tmp.isAfterLast() == false) {
				BookDto bookDto = new BookDto();
				bookDto.setBookID("" + tmp.getInt(tmp.getColumnIndex("bookid")));
				bookDto.setBookName(tmp.getString(tmp
						.getColumnIndex("book_name")));
				bookDto.setJiaocai_type("" + jiaocai_type);
				bookDto.setCourseID(courseID);
				bookDtoList.add(bookDto);
				tmp.moveToNext();

			}
			tmp.close();
			banben.setId("" + jiaocai_type);
			// The version is named after its first book; the inner query uses the same course
			// filter that found this jiaocai_type, so it returns at least one row.
			banben.setName(bookDtoList.get(0).getBookName());
			banben.setBookDtoList(bookDtoList);
			result.moveToNext();
			banbenList.add(banben);

		}
		result.close();
		return banbenList;

	}

	/**
	 * Asks for confirmation before logging out; the dialog cannot be dismissed with the back key.
	 */
	public void inidialog() {
		MyDialog my = new MyDialog(this);
		my.setTitle(getResources().getString(R.string.notice));
		my.setMessage(getResources().getString(R.string.areyousureaexit));

		my.setMessageSize(18.0f);
		my.setCancelable(false);

		my.setPositiveButton(getResources().getString(R.string.exit),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// Clears GuoZiJianActivity's stored choices if its editor exists, then
						// sends logout request 70; the actual exit happens in refresh case 70.
						if (GuoZiJianActivity.guozijian_choose_editor != null
								&& !GuoZiJianActivity.guozijian_choose_editor
										.equals("")) {
							GuoZiJianActivity.guozijian_choose_editor.clear();
							GuoZiJianActivity.guozijian_choose_editor.commit();
						}
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("userID", userID);
						map.put("userid",
								mSharedPreferences.getString("baidu_userId", ""));
						getData(map, 70);
						SendXingWei(Const.XINGWEI_OUT, "", null);
					}
				});

		my.setNegativeButton(getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						dialog.cancel();
					}
				});
		my.show();

	}

	/**
	 * Clears the stored password, userID and Const.sid, wipes huiyiguan_choose, finishes every
	 * activity tracked in MainService.allActivity, then opens LoginActivity.
	 */
	public void doExit() {
		mSharedPreferencesEditor.putString("password", "");
		Const.sid = "";
		mSharedPreferencesEditor.putString("userID", "");
		mSharedPreferencesEditor.commit();
		SharedPreferences huiyiguan_choose = getSharedPreferences(
				"huiyiguan_choose", 0);
		SharedPreferences.Editor huiyiguan_choose_editor = huiyiguan_choose
				.edit();
		huiyiguan_choose_editor.clear();
		huiyiguan_choose_editor.commit();
		for (int i = 0; i < MainService.allActivity.size(); i++) {
			MainService.allActivity.get(i).finish();
		}

		Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
		startActivity(intent);
		finish();

	}

}
