/*
 * Lets a user claim a prize and then send a short message. The claim works only when the launching
 * Intent says every stage is finished. onCreate reads the finishall flag, and onClick sends
 * requests only while it is true. Each request goes to getData with an integer code, and refresh
 * branches on that code. The claim (29) disables the button and on success sends an 81 request.
 * The message path chains 31, then 30, then 32. A TextWatcher on the message box limits it to 70
 * characters.
 */
package com.my.student_for_androidphone_hyg.content.activity.HuiYiGuan;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.my.student_for_androidphone_hyg.content.R;
import com.my.student_for_androidphone_hyg.content.activity.BaseActivity;
import com.my.student_for_androidphone_hyg.content.dto.ReportDto;
import com.my.student_for_androidphone_hyg.content.util.Const;
import com.my.student_for_androidphone_hyg.content.view.MyParentDialog;

import java.util.HashMap;

/**
 * 超级管们
 * 
 *
 */
public class SuperPrizeActivity extends BaseActivity implements View.OnClickListener{

	private EditText editContent;
	private Button btnPrize;
	private TextView tvNick;
	
	/**
	 * Trimmed message text, read when the 31 reply succeeds and kept here so the 30 reply can send
	 * it in the 32 request.
	 */
	private String content = "";
	
	/**
	 * Set in initData from the Intent extra finishall, and false when the extra is absent; it
	 * gates every click in onClick.
	 */
	private boolean finishall = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_super_prize);
		initView();
		initData();
	}

	private void initView() {
		setMimgTitle(R.drawable.title_getprize);
		
		editContent = (EditText) findViewById(R.id.editSend);
		
		editContent.addTextChangedListener(mTextWatcher);
		tvNick = (TextView) findViewById(R.id.tvNick);
		// Greets the user by the nick stored in mSharedPreferences; a missing nick leaves an empty
		// name inside the sentence.
		tvNick.setText("了不起的"+mSharedPreferences.getString("nick", "")+"，胜利属于你，任性属于你！");
		btnPrize = (Button) findViewById(R.id.btnPrize);
	}
	private void initData() {
		finishall = getIntent().getBooleanExtra("finishall", false);
	}
	@Override
	public void onClick(View v) {
		// When finishall is false, nothing is sent and only the notfinishall string is shown.
		if (finishall) {
			int id = v.getId();
			switch (id) {
				// Claim request of type 1 under the fixed HUIYIGUAN_DID; its reply reaches refresh
				// as code 29.
				case R.id.btnPrize:
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userID", userID);
					map.put("type", "1");
					map.put("did", Const.HUIYIGUAN_DID);
					getData(map, 29);
					break;
				// Starts the message chain; the typed text is only checked once the 31 reply
				// arrives.
				case R.id.btnZou:
					HashMap<String, String> mapp = new HashMap<String, String>();
					mapp.put("userID", userID);
					getData(mapp, 31);
					break;
				default:
					break;
			}
		}else {
			showToast(getResources().getString(R.string.notfinishall));
		}
	}

	@Override
	public void refresh(Object... param) {
		// param[0] is the code given to getData and param[1] the reply object, cast per code
		// below.
		int type = (Integer) param[0];
		Object obj = param[1];
		ReportDto rdto = new ReportDto();
		switch (type) {
			case 29:
				rdto = (ReportDto) obj;
				// Both outcomes give the button the lingqu_dis background and make it unclickable.
				// Only success sends the 81 request, and since refresh has no case for 81, that
				// reply only reaches the dismissal at the end.
				if (rdto.success.equals("1")) {
					btnPrize.setBackgroundResource(R.drawable.lingqu_dis);
					btnPrize.setClickable(false);
					showToast("领取成功");
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userID", userID);
					map.put("ids", "");
					map.put("userType", "1");
					map.put("xname", Const.XINGWEI_JIANGLI);
					getData(map, 81);
				}else {
					btnPrize.setBackgroundResource(R.drawable.lingqu_dis);
					btnPrize.setClickable(false);
					showToast("已经任性过了，不能再任性了");
				}
				break;
			case 30:
				rdto = (ReportDto) obj;
				// A success sends the text saved in content as request 32. A reply of 0 shows the
				// already-done toast, and any other value shows nothing.
				if (rdto.success.equals("1")) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userID", userID);
					map.put("content", content);
					getData(map, 32);
				}else if (rdto.success.equals("0")) {
					showToast("已经任性过了，不能再任性了");
				}
				break;
			case 31:
				rdto = (ReportDto) obj;
				if (rdto.success.equals("1")) {
					HashMap<String, String> map = new HashMap<String, String>();
					content = editContent.getText().toString().trim();
					// The early return for empty text skips the shared dismissal at the bottom, so
					// the progress dialog is closed here before the toast.
					if (content.equals("")) {
						if (progressDialog!=null&&progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						showToast(getResources().getString(R.string.nocontent));
						return;
					}
					map.put("userID", userID);
					map.put("type", "2");
					map.put("did", Const.HUIYIGUAN_DID);
					getData(map, 30);
					
				}else {
					// Any reply other than 1 shows the parent_not_exist dialog instead of reading
					// the text.
					inidialog();
				}
				break;
			case 32:
				rdto = (ReportDto) obj;
				// Both branches show the server message, so success and failure differ only in its
				// wording.
				if (rdto.success.equals("1")) {
					showToast(rdto.message);
				}else {
					showToast(rdto.message);
				}
				break;
	
			default:
				break;
		}
		// Runs for every code except the empty-text return in case 31.
		if (progressDialog!=null&&progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	/**
	 * Builds a dialog that can't be cancelled, with the negative button hidden and a close button
	 * that only dismisses it.
	 */
	public void inidialog() {
		MyParentDialog my = new MyParentDialog(SuperPrizeActivity.this);
		my.setTitle(getResources().getString(R.string.parent_not_exist));
		my.setCancelable(false);
		
		my.setNegativeButtonGone();
		my.setPositiveButton(getResources().getString(R.string.close), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		my.show();
	}
	/**
	 * temp holds the text passed to beforeTextChanged; editStart and editEnd hold the selection
	 * read in afterTextChanged.
	 */
	private CharSequence temp;
	private int editStart;
	private int editEnd;
	TextWatcher mTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			temp = s;
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			editStart = editContent.getSelectionStart();
			editEnd = editContent.getSelectionEnd();
			// When temp is over 70 characters, the watcher removes text from one before the cursor
			// up to the selection end, then puts the cursor back there. For example, typing a 71st
			// character at the end gives editStart 71, so delete(70, 71) leaves 70 characters and
			// the cursor at 70.
			if (temp.length()>70) {
				showToast("发送内容请保持在70个字符以内");
				s.delete(editStart-1, editEnd);
				int tempSelection = editStart - 1;
				editContent.setText(s);
				editContent.setSelection(tempSelection);
			}
		}
	};
}
