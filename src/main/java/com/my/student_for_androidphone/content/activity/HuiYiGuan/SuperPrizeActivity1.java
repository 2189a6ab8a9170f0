/*
 * Shows the same prize screen, but here "finishall" governs only the claim button and is used up
 * on the first claim. btnZou always runs the chain 31, then 30, then 32 through refresh, carrying
 * the trimmed message in content. btnPrize, when finishall is true, clears it, shows success and
 * sends reward request 81 directly; otherwise it greys out the button. No claim request is sent,
 * so refresh has no case 29.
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

public class SuperPrizeActivity1 extends BaseActivity implements View.OnClickListener{
	private EditText editContent;
	private String content="";
	private TextView tvNick;
	private Button btnPrize;
	/**
	 * Set from the Intent extra and cleared on the first successful claim click, so this flag
	 * alone limits the claim to once per screen.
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
		int id=v.getId();
		switch (id) {
		// Unlike the claim button, this path does not check finishall.
		case R.id.btnZou:
			HashMap<String, String> map=new HashMap<String, String>();
			map.put("userID", userID);
			getData(map,31);
			break;
		case R.id.btnPrize:
			if(finishall){
				// Clearing the flag first makes any later click take the else branch, which
				// disables the button.
				finishall=false;
				showToast("领取成功");
				//写奖励数据库
			HashMap<String, String> map22=new HashMap<String, String>();
			map22.put("userID", userID);
			map22.put("ids","");
			map22.put("userType", "1");
			map22.put("xname",Const.XINGWEI_JIANGLI);
			// The reply comes back as type 81, which refresh only passes on to the final
			// dismissal.
			getData(map22,81);
			}else{
				// Also reached on the first click when the screen was opened without finishall,
				// disabling the button without any request.
				btnPrize.setBackgroundResource(R.drawable.lingqu_dis);
				btnPrize.setClickable(false);
				showToast("已经任性过了，不能再任性了");
			}
			break;
		default:
			break;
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
					// Closed here because the return bypasses the dismissal at the end of refresh.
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
					getData(map,30);
				}
			}else{
				//任性去见家长弹出dialog
				inidialog();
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
		// Closes the progress dialog after every reply except the blank-message return.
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
				// Past 70 characters this deletes from one before the cursor to the selection end
				// and moves the cursor back one: with the cursor at 71 the 71st character goes and
				// the cursor ends at 70.
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart - 1;
				editContent.setText(s);
				editContent.setSelection(tempSelection);
			}
		}
	};
}
