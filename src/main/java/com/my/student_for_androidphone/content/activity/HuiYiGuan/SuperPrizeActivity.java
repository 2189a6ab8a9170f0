/*
 * Shows a prize screen where a user can claim a reward or send a short surprise message, but only
 * once the "finishall" extra is true; until then every click just shows a toast. Clicks start
 * chains of getData requests whose replies come back through refresh under the same number: btnZou
 * runs 31, then 30, then 32 with the typed text, and btnPrize runs 29, then 81. The content field
 * carries the trimmed message from step 31 to step 32. refresh closes any showing progress dialog
 * after each reply.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.view.MyParentDialog;

import java.util.HashMap;

public class SuperPrizeActivity extends BaseActivity implements View.OnClickListener{
	private EditText editContent;
	/**
	 * Trimmed text captured when reply 31 succeeds and later sent as the "content" field of
	 * request 32.
	 */
	private String content="";
	private TextView tvNick;
	private Button btnPrize;
	/**
	 * Copied from the launching Intent's "finishall" extra, defaulting to false when absent.
	 */
	private boolean finishall=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_super_prize);
		initView();
		initData();
	}
	private void initView(){
		setMimgTitle(R.drawable.title_getprize);
		editContent=(EditText) findViewById(R.id.editSend);
		editContent.addTextChangedListener(mTextWatcher);
		tvNick=(TextView) findViewById(R.id.tvNick);
		tvNick.setText("了不起的"+mSharedPreferences.getString("nick", "")+"，胜利属于你，任性属于你！");
		btnPrize=(Button) findViewById(R.id.btnPrize);
	}
	private void initData(){
		finishall=this.getIntent().getBooleanExtra("finishall", false);
	}
	@Override
	public void onClick(View v) {
		// The gate covers both buttons, so no request is sent until finishall is true.
		if(!finishall){
			showToast(getResources().getString(R.string.notfinishall));
		}else{
		int id=v.getId();
		switch (id) {
		case R.id.btnZou:
			HashMap<String, String> map=new HashMap<String, String>();
			map.put("userID", userID);
			// Only the user ID is sent; refresh case 31 decides from the reply whether the message
			// chain may continue.
			getData(map,31);
			break;
		case R.id.btnPrize:
			HashMap<String, String> map2=new HashMap<String, String>();
			map2.put("userID", userID);
			map2.put("type", "1");
			map2.put("did", Const.HUIYIGUAN_DID);
			// Type "1" with the fixed HUIYIGUAN_DID is the claim step, answered as type 29.
			getData(map2,29);
			break;
		default:
			break;
		}
		}
	}
	@Override
	public void refresh(Object... param) {
		int type=(Integer) param[0];
		Object obj=param[1];
		ReportDto rdto=new ReportDto();
		switch (type) {
		//得到绑定关系
		case 31:
			rdto=(ReportDto)obj;
			if(rdto.success.equals("1")){
				content=editContent.getText().toString().trim();
				if(content.equals("")){
					// Closed here because the early return skips the shared dismissal at the end
					// of refresh; a blank entry such as "   " trims to empty and stops the chain
					// before any request.
					if(progressDialog!=null && progressDialog.isShowing()){
						progressDialog.dismiss();
					}
					showToast(getResources().getString(R.string.nocontent));
					return;
				}else{
					//任性第二步
					HashMap<String, String> map=new HashMap<String, String>();
					map.put("userID", userID);
					map.put("type", "2");
					map.put("did", Const.HUIYIGUAN_DID);
					// Same did as the claim but type "2"; only a "1" on its reply (type 30) sends
					// the message itself.
					getData(map,30);
				}
			}else{
				//任性去见家长弹出dialog
				inidialog();
			}
			break;
		//任性
		case 29:
			rdto=(ReportDto)obj;
			if(rdto.success.equals("1")){
				// The button is greyed out and made unclickable on both outcomes, so a claim is
				// tried once per screen.
				btnPrize.setBackgroundResource(R.drawable.lingqu_dis);
				btnPrize.setClickable(false);
				showToast("领取成功");
				//写奖励数据库
				HashMap<String, String> map=new HashMap<String, String>();
				map.put("userID", userID);
				map.put("ids","");
				map.put("userType", "1");
				map.put("xname",Const.XINGWEI_JIANGLI);
				// Reward request 81 gets no handling in refresh beyond the final dismissal.
				getData(map,81);
			}else{
				btnPrize.setBackgroundResource(R.drawable.lingqu_dis);
				btnPrize.setClickable(false);
				showToast("已经任性过了，不能再任性了");
			}
			break;
		//任性第二步的结果，成功则发送惊喜内容
		case 30:
			rdto=(ReportDto)obj;
			if(rdto.success.equals("1")){
				HashMap<String, String> map=new HashMap<String, String>();
				map.put("userID", userID);
				map.put("content", content);
				getData(map,32);
			}else if(rdto.success.equals("0")){
				showToast("已经任性过了，不能再任性了");
			}
			break;
		//发送惊喜内容的结果
		case 32:
			rdto=(ReportDto)obj;
			if(rdto.success.equals("1")){
				if(progressDialog!=null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				
				// Both branches show the server's message, so the text rather than the branch
				// tells the user the outcome.
				showToast(rdto.message);
			}else{
				if(progressDialog!=null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				showToast(rdto.message);
			}
			break;
		//奖励行为
		case 81:
			
			break;
		default:
			break;
		}
		// Every path except the blank-message return reaches this, including just after a
		// follow-up request has been started.
		if(progressDialog!=null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}
	//任性去见家长
	public void inidialog(){
		MyParentDialog my=new MyParentDialog(this);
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
	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;
		private int editStart;
		private int editEnd;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Stores the sequence passed in; afterTextChanged tests its length against the
			// 70-character cap.
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = editContent.getSelectionStart();
			editEnd = editContent.getSelectionEnd();

			if (temp.length() > 70) {
				showToast("发送内容请保持在70个字符以内");
				// Past 70 characters this removes from one before the cursor to the selection end:
				// with the cursor at 71 after typing a 71st character, range 70..71 is deleted and
				// the cursor is put back at 70.
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart - 1;
				editContent.setText(s);
				editContent.setSelection(tempSelection);
			}
		}
	};
}
