/*
 * Lets a student pick a textbook edition and a volume for each subject, then sends that choice to
 * the server, creating the account first during sign-up. Requests go out through getData with a
 * numeric code: 26 loads books, 2 registers and 39 saves. refresh switches on that same code to
 * handle each reply. The code-26 book list is written into the local SQLite book table, and
 * banbeninfo reads it back per course to fill each subject's pair of spinners. The spinner
 * listeners keep the ten ban/ce fields current, and saveBanben joins those fields into one string.
 */
package com.my.student_for_androidphone.content.activity.Register;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.LoginActivity;
import com.my.student_for_androidphone.content.adapter.BanbenSpinnerAdapter;
import com.my.student_for_androidphone.content.adapter.CeSpinnerAdapter;
import com.my.student_for_androidphone.content.dto.Banben;
import com.my.student_for_androidphone.content.dto.BookDto;
import com.my.student_for_androidphone.content.dto.UserInfo;
import com.my.student_for_androidphone.content.service.DataBaseHelper;
import com.my.student_for_androidphone.content.util.Const;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * login_type and the sign-up name and password come from the Intent. With login_type "02", the
 * back button refuses to leave, and a successful save opens LoginActivity instead of
 * EnterActivity.
 */
public class JiaoCaiActivity extends BaseActivity implements OnClickListener {

	private Button btn_next;
	private Spinner spMathBook, spMathCe, spEnglishBook, spEnglishCe,
			spPhysicalBook, spPhysicalCe, spChemistryBook, spChemistryCe,
			spBiologyBook, spBiologyCe;
	/**
	 * These hold the selected edition id (…ban) and volume id (…ce) per subject. saveBanben pairs
	 * the m, e, p, c and b fields with course codes 02, 01, 03, 04 and 05, the same codes refresh
	 * passes to banbeninfo for each spinner pair.
	 */
	private String mban, pban, cban, eban, bban, mce, pce, cce, ece, bce;
	private ImageView shengwujiaocai;
	private DataBaseHelper dataBaseHelper;
	private String login_type;
	private ImageView imgXueke;
	private String str_userName;//用户名
	private String str_Pd;//密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_jiao_cai);
		initView();
		initData();
		getMbtnBack().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With login_type "02", the back button only shows a toast, so the user has to
				// save a textbook choice before this screen can be left.
				if ("02".equals(login_type)) {
					showToast("请选择教材");
				} else {
					finish();
				}

			}
		});
	}

	private void initView() {
		try {

			hideMbtnBack();
			btn_next = (Button) findViewById(R.id.btnnext);
			Intent intent = getIntent();
			boolean jiaocai = intent.getBooleanExtra(
					"MAINACTIVITY_NULL_JIAOCAI", false);
			login_type = intent.getStringExtra("login_type");
			// Sign-up comes here with the new account's name and password; it chooses the school
			// stage, and the account is created before its textbooks are saved.
			str_userName = intent.getStringExtra("userName");
			str_Pd = intent.getStringExtra("passWord");
			// A sign-up always starts at stage "2". Without a user name the stage radio buttons
			// are hidden, and Const.CURRENT_XUEDUAN keeps whatever value it already held.
			if (str_userName != null) {
				Const.CURRENT_XUEDUAN = "2";
			} else {
				findViewById(R.id.rbChu).setVisibility(View.GONE);
				findViewById(R.id.rbGao).setVisibility(View.GONE);
			}
			// The jiaocai extra only decides whether the register title is set. For login_type
			// "02", the next block then replaces it with the login title.
			if (!jiaocai) {
				setMimgTitle(R.drawable.title_register);
			}
			if ("02".equals(login_type)) {
				setMimgTitle(R.drawable.title_login);
				btn_next.setBackgroundResource(R.drawable.btnjinru);
				// For login_type "02" the next button stays hidden until refresh runs. refresh
				// makes it visible after every reply.
				btn_next.setVisibility(View.GONE);
			} else {
				btn_next.setBackgroundResource(R.drawable.next);
			}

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
			shengwujiaocai = (ImageView) findViewById(R.id.shengwujiaocai);
			// Stage "2" hides the biology picker and stage "3" shows it. Any other value leaves
			// the visibility the layout gives it.
			if (Const.CURRENT_XUEDUAN.equals("2")) {
				shengwujiaocai.setVisibility(View.GONE);
				spBiologyBook.setVisibility(View.GONE);
				spBiologyCe.setVisibility(View.GONE);
			} else if (Const.CURRENT_XUEDUAN.equals("3")) {
				shengwujiaocai.setVisibility(View.VISIBLE);
				spBiologyBook.setVisibility(View.VISIBLE);
				spBiologyCe.setVisibility(View.VISIBLE);
			}
			// Starting every selection as an empty string stops saveBanben from writing "null".
			// That matters if the save runs before the book list arrives, or for a subject whose
			// edition list is empty.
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
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initData() {
		try {
			dataBaseHelper = new DataBaseHelper(mContext);
			getJiaoCai();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rbChu:
		case R.id.rbGao:
			// For example, tapping rbGao sets the stage to "3", shows the biology row and reloads
			// books for that stage. The code-26 reply then rebuilds every spinner and resets the
			// defaults.
			Const.CURRENT_XUEDUAN = v.getId() == R.id.rbChu ? "2" : "3";
			int shengwu = v.getId() == R.id.rbChu ? View.GONE : View.VISIBLE;
			shengwujiaocai.setVisibility(shengwu);
			spBiologyBook.setVisibility(shengwu);
			spBiologyCe.setVisibility(shengwu);
			getJiaoCai();
			break;
		case R.id.btnnext:
			// During sign-up the account must exist before textbooks can be saved, so register
			// runs and its success reply calls saveBanben. Otherwise the save goes out at once
			// with the current userID.
			if (str_userName != null) {
				clearCount();
				register();
			} else {
				saveBanben();
			}
			break;
		}

	}

	private void getJiaoCai() {
		HashMap<String, String> map = new HashMap<String, String>();
		// The book list depends on the stage, so this request has to be sent again whenever
		// CURRENT_XUEDUAN changes, as onClick does for the stage buttons.
		map.put("userID", userID);
		map.put("xueduan", Const.CURRENT_XUEDUAN);
		getData(map, 26);
	}

	// 账号注册
	private void register() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("xueduan", Const.CURRENT_XUEDUAN);
		map.put("username", str_userName);
		map.put("password", str_Pd);
		// The phone number is read from a static field of AuthCodeActivity, so it holds whatever
		// that screen last stored there.
		map.put("studentPhone", AuthCodeActivity.tPhone);
		getData(map, 2);
	}

	private void saveBanben() {
		try {
			// Each subject becomes "course:edition:volume", and subjects are joined by "##". For
			// example, mban "1", mce "12", eban "2", ece "30", empty physics, cban "3" and cce
			// "40" give "02:1:12##01:2:30##03::##04:3:40".
			String banben = "02:" + mban + ":" + mce + "##01:" + eban + ":"
					+ ece + "##03:" + pban + ":" + pce + "##04:" + cban + ":"
					+ cce;
			// Biology is appended only at stage "3", matching the spinners built in refresh. At
			// stage "2" any earlier bban and bce values are left out of the string.
			if (Const.CURRENT_XUEDUAN.equals("3")) {
				banben += "##05:" + bban + ":" + bce;
			}
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userID", userID);
			map.put("banben", banben);
			getData(map, 39);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void refresh(Object... param) {
		try {
			// param[0] is the request code passed to getData and param[1] is its parsed reply. A
			// failed cast or a missing element falls into the catch, and the cleanup block below
			// still runs.
			int type = (Integer) param[0];
			Object obj = param[1];
			switch (type) {
			case 2://账号注册
				UserInfo userInfo = (UserInfo) obj;
				if (userInfo.success.equals("1")) {
					//将用户名，userId，设备名写进sharedpreference；密码只在登录时勾选记住密码才保存
					mSharedPreferencesEditor.clear();// 清空之前存储的数据
					mSharedPreferencesEditor.putString("username", str_userName);
					mSharedPreferencesEditor.putString("password", "");
					mSharedPreferencesEditor.putString("userID", userInfo.getUser_id());
					mSharedPreferencesEditor.putString("xueduan", Const.CURRENT_XUEDUAN);
					mSharedPreferencesEditor.putString("deviceID", "");
					mSharedPreferencesEditor.commit();
					// The textbooks are saved for the new account; the reply to 39 opens EnterActivity.
					userID = userInfo.getUser_id();
					saveBanben();
				} else {
					showToast(userInfo.message);
				}
				break;
			case 26:
				List<BookDto> bookDtoList = (List<BookDto>) obj;
				// The local book table is emptied and refilled from this reply before any
				// banbeninfo call. Each banbeninfo call reads a subject's editions back from that
				// table, not from bookDtoList.
				dataBaseHelper.delete();
				for (int i = 0; i < bookDtoList.size(); i++) {
					dataBaseHelper.insert(bookDtoList.get(i));
				}
				List<Banben> MathBanben = banbeninfo("02");
				List<Banben> PhysicalBanben = banbeninfo("03");
				List<Banben> ChemistryBanben = banbeninfo("04");
				List<Banben> EnglishBanben = banbeninfo("01");
				// Each subject repeats one pattern: an edition spinner, a volume spinner fed by
				// the chosen edition's book list, and two listeners that write the selections into
				// that subject's ban and ce fields.
				spMathBook.setAdapter(new BanbenSpinnerAdapter(mContext,
						R.layout.simple_spinner_item,
						R.layout.drop_spinner_item_layout, MathBanben));
				// Each subject's first edition and its first volume are the defaults, so a save
				// works without touching the spinners. A subject with an empty list gets no
				// default, and the subjects after it are still set up.
				if (!MathBanben.isEmpty()) {
				spMathCe.setAdapter(new CeSpinnerAdapter(mContext,
						R.layout.simple_spinner_item,
						R.layout.drop_spinner_item_layout, MathBanben.get(0)
								.getBookDtoList()));
				mban = MathBanben.get(0).getId();
				mce = MathBanben.get(0).getBookDtoList().get(0).getBookID();
				}
				spMathBook
						.setOnItemSelectedListener(new OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
								// The stored edition is the string form of the adapter's item id
								// at that position, so its value depends on BanbenSpinnerAdapter.
								// The volume spinner then receives the new edition's books, and
								// mce keeps its old value until that spinner reports a selection.
								mban = parent.getItemIdAtPosition(position) + "";
								List<BookDto> booklist = ((Banben) parent
										.getItemAtPosition(position))
										.getBookDtoList();
								spMathCe.setAdapter(new CeSpinnerAdapter(
										mContext,
										R.layout.simple_spinner_item,
										R.layout.drop_spinner_item_layout,
										booklist));
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {

							}

						});
				spMathCe.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Volumes follow the same rule: mce becomes CeSpinnerAdapter's item id at
						// the chosen position, as a string.
						mce = parent.getItemIdAtPosition(position) + "";
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}

				});
				spPhysicalBook.setAdapter(new BanbenSpinnerAdapter(mContext,
						R.layout.simple_spinner_item,
						R.layout.drop_spinner_item_layout, PhysicalBanben));
				if (!PhysicalBanben.isEmpty()) {
				spPhysicalCe.setAdapter(new CeSpinnerAdapter(mContext,
						R.layout.simple_spinner_item,
						R.layout.drop_spinner_item_layout, PhysicalBanben
								.get(0).getBookDtoList()));
				pban = PhysicalBanben.get(0).getId();
				pce = PhysicalBanben.get(0).getBookDtoList().get(0).getBookID();
				}
				spPhysicalBook
						.setOnItemSelectedListener(new OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
								pban = parent.getItemIdAtPosition(position)
										+ "";
								List<BookDto> booklist = ((Banben) parent
										.getItemAtPosition(position))
										.getBookDtoList();
								spPhysicalCe.setAdapter(new CeSpinnerAdapter(
										mContext,
										R.layout.simple_spinner_item,
										R.layout.drop_spinner_item_layout,
										booklist));
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {

							}

						});
				spPhysicalCe
						.setOnItemSelectedListener(new OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
								pce = parent.getItemIdAtPosition(position) + "";
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {

							}

						});
				spChemistryBook.setAdapter(new BanbenSpinnerAdapter(mContext,
						R.layout.simple_spinner_item,
						R.layout.drop_spinner_item_layout, ChemistryBanben));
				if (!ChemistryBanben.isEmpty()) {
				spChemistryCe.setAdapter(new CeSpinnerAdapter(mContext,
						R.layout.simple_spinner_item,
						R.layout.drop_spinner_item_layout, ChemistryBanben
								.get(0).getBookDtoList()));
				cban = ChemistryBanben.get(0).getId();
				cce = ChemistryBanben.get(0).getBookDtoList().get(0).getBookID();
				}
				spChemistryBook
						.setOnItemSelectedListener(new OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
								cban = parent.getItemIdAtPosition(position)
										+ "";
								List<BookDto> booklist = ((Banben) parent
										.getItemAtPosition(position))
										.getBookDtoList();
								spChemistryCe.setAdapter(new CeSpinnerAdapter(
										mContext,
										R.layout.simple_spinner_item,
										R.layout.drop_spinner_item_layout,
										booklist));
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {

							}

						});
				spChemistryCe
						.setOnItemSelectedListener(new OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
								cce = parent.getItemIdAtPosition(position) + "";
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {

							}

						});
				// Biology spinners are built only at stage "3". At stage "2" they stay hidden and
				// keep any adapter they had before.
				if (Const.CURRENT_XUEDUAN.equals("3")) {
					List<Banben> BiologyBanben = banbeninfo("05");
					spBiologyBook.setAdapter(new BanbenSpinnerAdapter(mContext,
							R.layout.simple_spinner_item,
							R.layout.drop_spinner_item_layout, BiologyBanben));
					if (!BiologyBanben.isEmpty()) {
					spBiologyCe.setAdapter(new CeSpinnerAdapter(mContext,
							R.layout.simple_spinner_item,
							R.layout.drop_spinner_item_layout, BiologyBanben
									.get(0).getBookDtoList()));
					bban = BiologyBanben.get(0).getId();
					bce = BiologyBanben.get(0).getBookDtoList().get(0)
							.getBookID();
					}
					spBiologyBook
							.setOnItemSelectedListener(new OnItemSelectedListener() {

								@Override
								public void onItemSelected(
										AdapterView<?> parent, View view,
										int position, long id) {
									bban = parent.getItemIdAtPosition(position)
											+ "";
									List<BookDto> booklist = ((Banben) parent
											.getItemAtPosition(position))
											.getBookDtoList();
									spBiologyCe.setAdapter(new CeSpinnerAdapter(
											mContext,
											R.layout.simple_spinner_item,
											R.layout.drop_spinner_item_layout,
											booklist));
								}

								@Override
								public void onNothingSelected(
										AdapterView<?> parent) {

								}

							});
					spBiologyCe
							.setOnItemSelectedListener(new OnItemSelectedListener() {

								@Override
								public void onItemSelected(
										AdapterView<?> parent, View view,
										int position, long id) {
									bce = parent.getItemIdAtPosition(position)
											+ "";
								}

								@Override
								public void onNothingSelected(
										AdapterView<?> parent) {

								}

							});
				}
				spEnglishBook.setAdapter(new BanbenSpinnerAdapter(mContext,
						R.layout.simple_spinner_item,
						R.layout.drop_spinner_item_layout, EnglishBanben));
				if (!EnglishBanben.isEmpty()) {
				spEnglishCe.setAdapter(new CeSpinnerAdapter(mContext,
						R.layout.simple_spinner_item,
						R.layout.drop_spinner_item_layout, EnglishBanben.get(0)
								.getBookDtoList()));
				eban = EnglishBanben.get(0).getId();
				ece = EnglishBanben.get(0).getBookDtoList().get(0).getBookID();
				}
				spEnglishBook
						.setOnItemSelectedListener(new OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
								eban = parent.getItemIdAtPosition(position) + "";
								List<BookDto> booklist = ((Banben) parent
										.getItemAtPosition(position))
										.getBookDtoList();
								spEnglishCe.setAdapter(new CeSpinnerAdapter(
										mContext,
										R.layout.simple_spinner_item,
										R.layout.drop_spinner_item_layout,
										booklist));
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {

							}

						});
				spEnglishCe
						.setOnItemSelectedListener(new OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
								ece = parent.getItemIdAtPosition(position) + "";
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {

							}

						});
				break;
			case 39:
				UserInfo uto = (UserInfo) obj;
				// On success the next screen depends on login_type. Any other success value shows
				// the no-network string, whatever the server's message says.
				if (uto.success.equals("1")) {
					if ("02".equals(login_type)) {
						startActivity(new Intent(this, LoginActivity.class));
						finish();
					} else {
						startActivity(new Intent(this, EnterActivity.class));
						finish();
					}
				} else {
					showToast(getResources().getString(R.string.NoInternet));
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// This runs after every reply, including failed or thrown ones. It closes the progress
			// dialog and shows the next button, which is how the button hidden for login_type "02"
			// appears.
			if (null != progressDialog && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			btn_next.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds one Banben per distinct jiaocai_type for the course, in ascending type order, each
	 * holding its books ordered by ordertype. Returns an empty list when no row matches or a query
	 * throws.
	 */
	public List<Banben> banbeninfo(String courseID) {
		SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
		List<Banben> banbenList = new ArrayList<Banben>();
		try {
			Cursor result = db
					.rawQuery(
							"SELECT distinct jiaocai_type FROM book WHERE  course like '%"
									+ courseID + "%' order by jiaocai_type asc",
							null);
			result.moveToFirst();
			while (!result.isAfterLast()) {
				int jiaocai_type = result.getInt(result
						.getColumnIndex("jiaocai_type"));
				Banben banben = new Banben();
				List<BookDto> bookDtoList = new ArrayList<BookDto>();
				// A second query per edition collects that edition's volumes. bookid is read as an
				// int and stored as a string, the same form the volume spinner's ids are turned
				// into.
				Cursor tmp = db
						.rawQuery(
								"SELECT bookid,book_name FROM book WHERE course like '%"
										+ courseID
										+ "%' and jiaocai_type="
										+ jiaocai_type + " order by ordertype asc", null);
				tmp.moveToFirst();
				while (!tmp.isAfterLast()) {
					BookDto bookDto = new BookDto();
					bookDto.setBookID(tmp.getInt(tmp.getColumnIndex("bookid"))
							+ "");
					bookDto.setBookName(tmp.getString(tmp
							.getColumnIndex("book_name")));
					bookDto.setJiaocai_type(jiaocai_type + "");
					bookDto.setCourseID(courseID);
					bookDtoList.add(bookDto);
					tmp.moveToNext();
				}
				tmp.close();
				banben.setId(jiaocai_type + "");
				// Each edition is labelled with its first volume's name. bookDtoList cannot be
				// empty here, because this jiaocai_type came from a row that matched the same
				// course filter.
				banben.setName(bookDtoList.get(0).getBookName());
				banben.setBookDtoList(bookDtoList);
				result.moveToNext();
				banbenList.add(banben);
			}
			result.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return banbenList;
	}
}
