/*
 * Shows one English multiple-choice question from GuoZiJianSecondActivity.englishsublist, at the
 * position held in the static Const.GUOZIJIAN_ENINTACTION_LISTTAG, and checks the answer. onCreate
 * runs initView, then initData, which copies that item's type, option count, answer and page
 * address and builds the view through ChangeContent. Tapping an option or the guess button stores
 * a tag in choose_answer and locks the other options. onSubmitClick compares that tag with the
 * answer and raises the shared position only on a match. inidialog then reports the result and, on
 * confirm, opens GuoZiJianVideoActivity for the clip at the shared position and finishes.
 */
package com.my.student_for_androidphone.content.activity.GuoZiJian;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.TestWebViewClient;
import com.my.student_for_androidphone.content.view.All_Blank;
import com.my.student_for_androidphone.content.view.Audio;
import com.my.student_for_androidphone.content.view.MyDialog;
import com.my.student_for_androidphone.content.view.Player;
import com.my.student_for_androidphone.content.view.Video;

import java.util.ArrayList;
import java.util.List;

public class GuoZiJianEnInteractionActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout rlMiddle;
	private View view;
	private Button btnConfirmAnswer;
	private String typename,question_type,course_no,answer_hd;
	private WebView wbContent;
	private CheckBox btnA,btnB,btnC,btnD;
	private String didStr;
	private Button btnMeng;
	private boolean isRenWuTa;
	private EnglishAnswer englishAnswer;
	private String result = Const.LASTTYPE_RIGHT;
	/**
	 * choose_answer holds the tag of the picked option; while it is null or empty, onSubmitClick
	 * shows the NO_ANSWER dialog.
	 */
	private String zhenduanType,answer_num_hd,choose_answer;
	private String html_hd;
	private int pagecount=0; // 总页数
	private int current_page = 0; //当前的看到哪页了
	private int current_question_type = 0; // 当前问题类型
	/**
	 * Message kinds passed to inidialog; each one picks the text and the buttons of the dialog it
	 * shows.
	 */
	private final int QUIT=1;
	private final int WRONG=2;
	private final int NO_ANSWER=3;
	private final int RIGHT=4;
	private String htmlJS;
	private boolean complete = false;
	/**
	 * Options that get checked or disabled once a choice is made; btnD joins only when four
	 * options are shown.
	 */
	private List<CheckBox> checkBoxList;
	private Bundle renwuta_bundle = new Bundle();
	private List<EnglishSub> englishsublist = new ArrayList<EnglishSub>();
	/**
	 * Local copy of the shared position; onSubmitClick raises it and writes it back to
	 * Const.GUOZIJIAN_ENINTACTION_LISTTAG on a correct answer.
	 */
	private int list_num = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_zhishidian_en);
		initView();
		initData();
	}



	@Override
	public void refresh(Object... param) {
		
	}
	
	//实例私有控件
	private void initView() {
		setMimgTitle(R.drawable.title_guozijian);
		rlMiddle = (RelativeLayout) findViewById(R.id.rlMiddle);
		// The title bar's back button asks for confirmation through the same QUIT dialog as the
		// hardware back key.
		getMbtnBack().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				inidialog(QUIT);
			}
		});
	}
	//初始化数据
	private void initData() {
		// The position is static, so it persists while moving between this screen and the video
		// screen. Once it equals the list size, every item has been answered, so only a toast is
		// shown and no question view is built.
		list_num = Const.GUOZIJIAN_ENINTACTION_LISTTAG;
		englishsublist = GuoZiJianSecondActivity.englishsublist;
			
		Log.i("enhd", "englishsublist.size(96)="+ englishsublist.size() +";list_num="+list_num+";tag="+Const.GUOZIJIAN_ENINTACTION_LISTTAG);
			if(list_num == englishsublist.size()){
				showToast("没有题目了。");
			}else{
				
			// Only question type 1 builds a view in ChangeContent; any other type leaves the
			// middle area empty.
			question_type = 	englishsublist.get(Const.GUOZIJIAN_ENINTACTION_LISTTAG).getQuestion_type();
			answer_num_hd =  englishsublist.get(Const.GUOZIJIAN_ENINTACTION_LISTTAG).getAnswer_num();
			answer_hd =  englishsublist.get(Const.GUOZIJIAN_ENINTACTION_LISTTAG).getAnswer();
			html_hd =  englishsublist.get(Const.GUOZIJIAN_ENINTACTION_LISTTAG).getHtml();
			Log.i("enhd", "html_hd="+html_hd);
			ChangeContent(Integer.parseInt(question_type));
			}
	}
	
	@Override
	public void onClick(View v) {
		// An option tap stores that option's view tag as the answer. The guess button stores a
		// guessed option through onMeng and cannot be pressed again. In both cases
		// setALLCheckBoxUnchecked then locks the choice.
		if(v.getId() == R.id.btnMeng){ //蒙一个选项
			onMeng();
			btnMeng.setClickable(false);
		}else{
			choose_answer = v.getTag().toString();
		}
		setALLCheckBoxUnchecked();
			
	}
	
	
	public void ChangeContent(int position) {
		try {
			// Clearing first keeps a single question view in the middle area. Any exception is
			// printed and swallowed, so a failed build leaves the area without options.
			rlMiddle.removeAllViews();
			switch (position) {
			case 1:
				view = LayoutInflater.from(this).inflate(
						R.layout.singlefilljudgesubmit, null);
				wbContent = (WebView) view.findViewById(R.id.wbContent);
				wbContent.setWebViewClient(new TestWebViewClient(mContext));
				wbContent.loadUrl(html_hd);
				Log.i("enhd", "html_hd =" + html_hd );
				btnConfirmAnswer = (Button) view.findViewById(R.id.btnConfirmAnswer);
				btnConfirmAnswer.setBackgroundResource(R.drawable.btnsubmit_answer);
				
				// A, B and C always enter checkBoxList, even when hidden. D is added only in the
				// four-option branch below, which also sets Const.CURRENT_ALL_XUANXIANG for
				// onMeng.
				checkBoxList = new ArrayList<CheckBox>();
				btnA = (CheckBox) view.findViewById(R.id.btnA);
				btnA.setOnClickListener(this);
				checkBoxList.add(btnA);
				btnB = (CheckBox) view.findViewById(R.id.btnB);
				btnB.setOnClickListener(this);
				checkBoxList.add(btnB);
				btnC = (CheckBox) view.findViewById(R.id.btnC);
				btnC.setOnClickListener(this);
				checkBoxList.add(btnC);
				btnD = (CheckBox) view.findViewById(R.id.btnD);
				btnD.setOnClickListener(this);
				btnMeng = (Button) view.findViewById(R.id.btnMeng);
				btnMeng.setOnClickListener(this);
				// 判断选项个数，选项多于两个的时候显示C
				if(answer_num_hd.equals("2")){
					btnC.setVisibility(View.GONE);
					btnD.setVisibility(View.GONE);
					Const.CURRENT_ALL_XUANXIANG = Const.TWOXUANXIANG;
				}else if (answer_num_hd.equals("3")){
					btnD.setVisibility(View.GONE);
					Const.CURRENT_ALL_XUANXIANG = Const.THREEXUANXIANG;
				}else {
					btnD.setVisibility(View.VISIBLE);
					Const.CURRENT_ALL_XUANXIANG = Const.FOURXUANXIANG;
					checkBoxList.add(btnD);
				}
				rlMiddle.addView(view);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void onSubmitClick(View button) {
			try {
				switch (1) {
					case 1:
						Log.i("enhd", "225;choose_answer=" + choose_answer+"; answer_hd ="+ answer_hd);
						// With no choice, the position stays unchanged and only the NO_ANSWER
						// dialog appears.
						if(choose_answer == null || "".equals(choose_answer)){
							inidialog(NO_ANSWER);
						}else{
							// The check is an exact string match of the option tag against the
							// item's answer. Example: at position 2 of a five-item list, a correct
							// answer stores 3, so the RIGHT dialog opens the clip of item 3. At
							// position 4 it stores 5, which equals the size, so the dialog just
							// finishes.
							if(choose_answer.equals(answer_hd)){
									list_num++;
									Const.GUOZIJIAN_ENINTACTION_LISTTAG = list_num;
									inidialog(RIGHT);
							}else{
								// A wrong answer leaves the shared position as it is, so the WRONG
								// dialog replays the clip of the same item.
								list_num = Const.GUOZIJIAN_ENINTACTION_LISTTAG;
								inidialog(WRONG);
							}
							Log.i("enhd", "240;list_num="+list_num+";tag="+Const.GUOZIJIAN_ENINTACTION_LISTTAG);
						}
						break;
					case 13:
					case 14:
						All_Blank all_blank = (All_Blank)rlMiddle.findViewWithTag("all_blank");
						break;
					case 20:
						Video videolayout  = (Video) rlMiddle.findViewWithTag("video");
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
	}
	
	
	public void onMeng(){
		// Takes the first entry of the current option array that differs from the answer, so a
		// guess is never the right option. If the answer is the first entry, the second one is
		// chosen. The option view with that tag is then marked as selected.
		for(int i =0;i<Const.CURRENT_ALL_XUANXIANG.length;i++){
			if(!Const.CURRENT_ALL_XUANXIANG[i].equals(answer_hd)){
				choose_answer = Const.CURRENT_ALL_XUANXIANG[i];
				view.findViewWithTag(choose_answer).setBackgroundResource(R.drawable.xuanxiang_selected);
				break;
			}
		}
	
			
	}
	
	public void setALLCheckBoxUnchecked(){
		// Despite the name, the chosen option is checked and every other option in checkBoxList is
		// disabled, and then the guess button is disabled too. This keeps the choice fixed until
		// submit. choose_answer must already be set when this runs.
		for (int i = 0; i < checkBoxList.size(); i++) {
			if(choose_answer.equals(checkBoxList.get(i).getTag())){
				checkBoxList.get(i).setChecked(true);
			}else{
				checkBoxList.get(i).setEnabled(false);
			}
		}
		btnMeng.setEnabled(false);
}
	
	/**
	 * QUIT, WRONG, NO_ANSWER and RIGHT pick the message and buttons. WRONG and RIGHT both open
	 * GuoZiJianVideoActivity (RIGHT: the next clip, if one follows) and finish this activity.
	 */
	public void inidialog(int stopDialog) {
		try {
			MyDialog myDialog = new MyDialog(GuoZiJianEnInteractionActivity.this);
			myDialog.setTitle(getResources().getString(R.string.notice));
			switch (stopDialog) {
			// Confirming a quit finishes the activity; cancel only closes the dialog.
			case QUIT:
				myDialog.setMessage(getResources().getString(R.string.areyousurestop));
				myDialog.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						GuoZiJianEnInteractionActivity.this.finish();
					}
				});
				myDialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				break;
			case WRONG:
				myDialog.setMessage("回答错误，请再次观看视频！");
				myDialog.setNegativeButtonGone();
				myDialog.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
						// The extras carry the clip id and name of the item at the shared
						// position, plus fixed video_type and courseID values.
						Intent intent = new Intent(GuoZiJianEnInteractionActivity.this,GuoZiJianVideoActivity.class);
						intent.putExtra("cc_id",
										englishsublist.get(
												Const.GUOZIJIAN_ENINTACTION_LISTTAG)
												.getCc_id());
						intent.putExtra(
								"name",
								englishsublist.get(
										Const.GUOZIJIAN_ENINTACTION_LISTTAG)
										.getVideo_name());
						intent.putExtra("video_type", "6");
						intent.putExtra("courseID", "01");
						startActivity(intent);
						GuoZiJianEnInteractionActivity.this.finish(); // 点击确定跳转回看视频的界面
					}
				});
				break;
				
			case NO_ANSWER:
				myDialog.setMessage(getResources().getString(R.string.areyousuregonull));
				myDialog.setNegativeButtonGone();
				myDialog.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						dialog.cancel();
					}
				});
				break;
				
			case RIGHT:
				myDialog.setMessage("恭喜你，回答正确！继续下一段视频");
				myDialog.setNegativeButtonGone();
				myDialog.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
						if (Const.GUOZIJIAN_ENINTACTION_LISTTAG == englishsublist.size()) { // the last clip: none follows
							GuoZiJianEnInteractionActivity.this.finish();
							return;
						}
						Intent intent = new Intent(GuoZiJianEnInteractionActivity.this,GuoZiJianVideoActivity.class);
							intent.putExtra("cc_id",
									englishsublist.get(
											Const.GUOZIJIAN_ENINTACTION_LISTTAG)
											.getCc_id());
							intent.putExtra(
									"name",
									englishsublist.get(
											Const.GUOZIJIAN_ENINTACTION_LISTTAG)
											.getVideo_name());
							intent.putExtra("video_type", "6");
							intent.putExtra("courseID", "01");
							startActivity(intent);
							GuoZiJianEnInteractionActivity.this.finish(); // 点击确定跳转回视频页面
					}
				});
				break;
			}
			myDialog.setMessageSize(18);
			// With cancelling turned off, back presses and outside taps do not close the dialog;
			// only its buttons do.
			myDialog.setCancelable(false);
			myDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
			// For type 21, the audio view tagged "audio" holds a player, which is stopped here so
			// sound does not continue after the activity is destroyed.
			switch (current_question_type) {
			case 21:
				Audio audiolayout = (Audio) rlMiddle.findViewWithTag("audio");
				Player palyer = audiolayout.getPlayer();
				palyer.stop();
				break;
			}
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only the first event of a held back key opens the quit dialog. Returning true for
			// every back event means the key itself never closes the activity.
			if (event.getRepeatCount() == 0) {
				inidialog(QUIT);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	

}
