/*
 * Lets a user claim a reward once and then send a short message, using the activity_super_prize
 * layout. The claim is decided on the device. The finishall flag from the launching Intent allows
 * one claim, and onClick clears it after that claim, which sends only an 81 request. The message
 * button works through getData and refresh as a chain of request codes: 31, then 30, then 32. A
 * TextWatcher limits the message box to 70 characters.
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
public class SuperPrizeActivity1 extends BaseActivity implements View.OnClickListener{

	private EditText editContent;
	private Button btnPrize;
	private TextView tvNick;
	
	/**
	 * Trimmed message text, read in the 31 reply and sent later by the 30 reply as request 32.
	 */
	private String content = "";
	
	/**
	 * Comes from the Intent extra finishall, false when missing. Only the prize button reads it,
	 * and the first successful claim clears it.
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
		tvNick.setText("了不起的"+mSharedPreferences.getString("nick", "")+"，胜利属于你，任性属于你！");
		btnPrize = (Button) findViewById(R.id.btnPrize);
	}
	private void initData() {
		finishall = getIntent().getBooleanExtra("finishall", false);
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.btnPrize:
				// The flag is cleared at once, so a second press falls into the else branch and
				// disables the button. An Intent without finishall behaves the same from the first
				// press.
				if (finishall) {
					finishall = false;
					// The success toast appears before any reply, and the 81 reply has no case in
					// refresh.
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
				// Not gated by finishall, unlike the claim; the message text is checked only when
				// the 31 reply comes back.
				case R.id.btnZou:
					HashMap<String, String> mapp = new HashMap<String, String>();
					mapp.put("userID", userID);
					getData(mapp, 31);
					break;
			default:
				break;
		}
		
	}

	@Override
	public void refresh(Object... param) {
		// param[0] is the request code given to getData and param[1] the reply, cast per code
		// below.
		int type = (Integer) param[0];
		Object obj = param[1];
		ReportDto rdto = new ReportDto();
		switch (type) {
			case 30:
				rdto = (ReportDto) obj;
				// A success sends the saved content as request 32; a reply of 0 shows the
				// already-done toast, and other values show nothing.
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
					// This return skips the shared dismissal at the end, so the progress dialog is
					// closed here first.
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
					// Any reply to 31 other than 1 shows the parent_not_exist dialog.
					inidialog();
				}
				break;
			case 32:
				rdto = (ReportDto) obj;
				// Both branches show the server message as it stands.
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
	 * The dialog can't be cancelled, its negative button is hidden, and its close button only
	 * dismisses it.
	 */
	public void inidialog() {
		MyParentDialog my = new MyParentDialog(SuperPrizeActivity1.this);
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
			// When temp is over 70 characters, the watcher deletes from one before the cursor to
			// the selection end and moves the cursor back one. For example, a 71st character typed
			// at position 70 leaves 70 characters with the cursor at 70.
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
