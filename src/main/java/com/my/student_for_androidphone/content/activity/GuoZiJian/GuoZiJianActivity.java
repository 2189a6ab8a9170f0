/*
 * Shows the books of one purchased subject and times how long the user stays on this screen.
 * initData picks the subject. A value saved in the "guozijian_choose" preferences comes first;
 * otherwise the first entry of Const.BUYED is used and saved. If BUYED is empty, the buy dialog
 * shows. A subject button goes through isBuyed before the choice is saved and the book list is
 * requested with tag 54. refresh lays out the returned books in a GridLayout and then sends a
 * follow-up request tagged 68. Leaving by the back button sends the stay-time event while online,
 * and refresh calls finish when tag 250 arrives.
 */
package com.my.student_for_androidphone.content.activity.GuoZiJian;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridLayout;
import android.widget.RadioButton;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.BookDto;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.view.BookLayout;
import com.my.student_for_androidphone.content.view.MyDialog;

import java.util.HashMap;
import java.util.List;

/***
 * 国子监
 *
 */
public class GuoZiJianActivity extends BaseActivity implements View.OnClickListener{

	private static final String TAG = "GuoZiJianActivity";
	
	private RadioButton mbtnMath;
	private RadioButton mbtnPhysical;
	private RadioButton mbtnBiology;
	private RadioButton mbtnEnglish;
	private RadioButton mbtnChemistry;
	
	/**
	 * This is static, so code outside this class can write the same preferences file through it.
	 */
	public static SharedPreferences.Editor guozijian_choose_editor;
	private SharedPreferences guozijian_choose;
	/**
	 * Holds a course code. The button mapping is "01" English, "02" math, "03" physics, "04"
	 * chemistry and "05" biology.
	 */
	private String chosen_subject;
	
	private GridLayout gridLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_guo_zi_jian);
		initView();
		initData();
	}

	private void initView() {
		setMimgTitle(R.drawable.title_guozijian);
		// Timing starts here and is closed by onSend(Const.XINGWEI_GUOZIJIAN_TIME) from either
		// back path.
		StartTime();
		Log.i("======","进入国子监开始计时");

		mbtnMath = (RadioButton) findViewById(R.id.btnMath);
		mbtnPhysical = (RadioButton) findViewById(R.id.btnPhysical);
		mbtnBiology = (RadioButton) findViewById(R.id.btnBiology);
		mbtnEnglish = (RadioButton) findViewById(R.id.btnEnglish);
		mbtnChemistry = (RadioButton) findViewById(R.id.btnChemistry);

		guozijian_choose = getSharedPreferences("guozijian_choose",  
				Context.MODE_PRIVATE);  
		guozijian_choose_editor = guozijian_choose.edit(); 

		gridLayout=(GridLayout)findViewById(R.id.glbook);

		//返回按钮：结束计时并发送行为
		getMbtnBack().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("======", "国子监计时结束");
				// Offline, the screen closes at once without sending. Online, it stays open here,
				// and finish is left to refresh's 250 branch.
				if (NetUtil.isNetworking(mContext)) {
					onSend(Const.XINGWEI_GUOZIJIAN_TIME);
				}else{
					finish();
				}
			}
		});

	}

	private void initData() {
		// When xueduan is "2", the biology button is hidden, so that subject cannot be picked by
		// button.
		if(xueduan.equals("2")){
			mbtnBiology.setVisibility(View.GONE);
		}

		// The empty default marks a first visit with no saved subject.
		chosen_subject = guozijian_choose.getString("subject", "");

		if(chosen_subject.equals("")){
			// With nothing bought, the buy dialog shows and no book list is requested. If no branch
			// matches, an empty subject is stored and sent.
			if(Const.BUYED.size() == 0){
				inidialog();
				return;
			}
			// The first bought subject becomes the default and is persisted, so later visits take
			// the else branch.
			if(Const.BUYED.get(0).equals("02")){
				mbtnMath.setChecked(true);
				chosen_subject = "02";
			}else if(Const.BUYED.get(0).equals("03")){
				mbtnPhysical.setChecked(true);
				chosen_subject = "03";
			}else if(Const.BUYED.get(0).equals("04")){
				mbtnChemistry.setChecked(true);
				chosen_subject = "04";
			}else if(Const.BUYED.get(0).equals("05")){
				mbtnBiology.setChecked(true);
				chosen_subject = "05";				
			}else if(Const.BUYED.get(0).equals("01")){
				mbtnEnglish.setChecked(true);
				chosen_subject = "01";				
			}
			Const.GUOZIJIAN_SUBJECT = chosen_subject;
			guozijian_choose_editor.putString("subject", chosen_subject);
			guozijian_choose_editor.commit();
		}else{	
			if(chosen_subject.equals("02")){
				mbtnMath.setChecked(true);				
			}else if(chosen_subject.equals("03")){
				mbtnPhysical.setChecked(true);				
			}else if(chosen_subject.equals("04")){
				mbtnChemistry.setChecked(true);				
			}else if(chosen_subject.equals("05")){
				mbtnBiology.setChecked(true);									
			}else if(chosen_subject.equals("01")){
				mbtnEnglish.setChecked(true);									
			}
			// Const.GUOZIJIAN_SUBJECT is shared state that other screens can read. It is kept in
			// step with the checked button.
			Const.GUOZIJIAN_SUBJECT = chosen_subject;
		}
		// The book list is requested with whatever code chosen_subject holds, including a restored
		// one that no button matched.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("courseID", chosen_subject);
		getData(map, 54);

	}

	/**
	 * If the subject is not bought, isBuyed only shows the dialog. chosen_subject keeps its
	 * previous code, which is saved and requested again below.
	 */
	public void onSubjectClick(View v) {		
		switch (v.getId()) {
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
		guozijian_choose_editor.putString("subject", chosen_subject);
		guozijian_choose_editor.commit();	
		HashMap<String, String> map = new HashMap<String, String>();			
		map.put("userID", userID);
		map.put("courseID", chosen_subject);
		getData(map, 54);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}		
	}

	@Override
	public void refresh(Object... param) {
		int type = (Integer)param[0];
		Object obj = param[1];
		switch (type) {
		case 54:

			// For tag 54 the result is expected to be a list of BookDto. The grid is cleared
			// first, so each response replaces the shelf instead of adding to it.
			List<BookDto> bookDtoList = (List<BookDto>) obj;
			gridLayout.removeAllViews();
			// The column count is the grid width divided by the book image width plus 30 px
			// spacing. For example, a 720 px grid and a 150 px image give 720 / 180 = 4 columns.
			int weight = gridLayout.getWidth();
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ce);
			int bookweight = bitmap.getWidth() + 30;
			int column = weight / bookweight;
			Log.i("weight", "" + weight);
			Log.i("bookweight", "" + bitmap.getWidth());
			Log.i("column", "" + column);
			gridLayout.setColumnCount(column);
			if (bookDtoList.size() >= 1) {
				for (int i = 0; i < bookDtoList.size(); i++) {
					BookLayout bookLayout = new BookLayout(mContext, bookDtoList.get(i));
					GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
					layoutParams.setMargins(10, 10, 10, 10);
					bookLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The book is read back from the clicked view, not from the loop
							// index, so each listener opens its own book.
							BookDto bookDto = ((BookLayout) v).getBookDto();
							Intent intent = new Intent(GuoZiJianActivity.this, GuoZiJianSecondActivity.class);
							intent.putExtra("bookID", bookDto.getBookID());
							// Both the book ID and the course are also stored in shared Const
							// fields before the second screen starts.
							Const.GUOZIJIAN_BOOKID=bookDto.getBookID();
							intent.putExtra("bookName", bookDto.getBookName());
							intent.putExtra("booktype", bookDto.getJiaocai_type());
							intent.putExtra("courseID", bookDto.getCourseID());
							Const.GUOZIJIAN_SUBJECT=bookDto.getCourseID();
							startActivity(intent);
						}
					});
					gridLayout.addView(bookLayout, layoutParams);
				}
			}
			
			// Each book list response triggers this request tagged 68, even when the list is
			// empty.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("ids","");
			map.put("userType", "1");
			map.put("content", "");
			map.put("xname", Const.XINGWEI_COMM_GETMINGSHIBOOKS);
			map.put("userID", userID);
			getData(map, 68);
			break;
			case 250://国子监停留时间行为发送完成,离开时结束刷新
				Log.i("======", "国子监停留时间结束刷新");
				finish();
				break;
		}

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Linear scan of Const.BUYED. It only changes chosen_subject on a match and leaves it alone
	 * otherwise.
	 */
	public void isBuyed(String subject){
		boolean isbuyed = false;
		for(int i=0;i<Const.BUYED.size();i++){
			if(subject.equals(Const.BUYED.get(i))){
				isbuyed=true;
				break;
			}
		}
		if(isbuyed){
			chosen_subject=subject;
		}else{
			inidialog();
		}
	}

	/**
	 * This mirrors the default choice in initData but also sets Const.HUIYIGUAN_BOOKID from the
	 * matching Const book. It neither saves the choice nor requests books.
	 */
	public void setDefaultbuyed(){
		if(Const.BUYED.size() == 0){
			return;
		}
		if(Const.BUYED.get(0).equals("02")){
			mbtnMath.setChecked(true);								
			chosen_subject = "02";
			Const.HUIYIGUAN_BOOKID=Const.Mathbook.getBookID();
		}else if(Const.BUYED.get(0).equals("03")){
			mbtnPhysical.setChecked(true);											
			chosen_subject = "03";
			Const.HUIYIGUAN_BOOKID=Const.Physicalbook.getBookID();
		}else if(Const.BUYED.get(0).equals("04")){
			mbtnChemistry.setChecked(true);								
			chosen_subject = "04";
			Const.HUIYIGUAN_BOOKID=Const.Chemistrybook.getBookID();
		}else if(Const.BUYED.get(0).equals("05")){
			mbtnBiology.setChecked(true);											
			chosen_subject = "05";
			Const.HUIYIGUAN_BOOKID=Const.Biologybook.getBookID();
		}else if(Const.BUYED.get(0).equals("01")){
			mbtnEnglish.setChecked(true);
			chosen_subject = "01";
			Const.HUIYIGUAN_BOOKID=Const.Englishbook.getBookID();
		}
	}

	/**
	 * The dialog cannot be cancelled and has only a confirm button. Confirming applies
	 * setDefaultbuyed, which does nothing when BUYED is empty.
	 */
	public void inidialog(){
		MyDialog my = new MyDialog(this);
		my.setTitle(getResources().getString(R.string.notice));
		my.setMessage(getResources().getString(R.string.areyousurebuy));
		my.setMessageSize(18);
		my.setCancelable(false);
		my.setPositiveButton(getResources().getString(R.string.comfirm),
				new DialogInterface.OnClickListener() {						
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						setDefaultbuyed();
					}
				});
		my.setNegativeButtonGone();
		my.show();

	}

	/**
	 * 回退键发行为计时
	 */
	@Override
	public void onBackPressed() {
		// 按回退键，计时结束
		if (NetUtil.isNetworking(mContext)) {
			// This follows the same online/offline split as the title-bar back button.
			onSend(Const.XINGWEI_GUOZIJIAN_TIME);
		}else{
			finish();
		}
		// The default back handling runs after the send or finish above.
		super.onBackPressed();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		getMbtnBack().getWidth();
		getMbtnBack().getHeight();
		super.onWindowFocusChanged(hasFocus);
	}
}
