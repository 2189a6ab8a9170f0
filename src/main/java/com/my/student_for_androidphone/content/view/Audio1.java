/*
 * Builds a listening-exercise screen: it loads the topic HTML into a WebView, creates a Player for
 * the audio URL tied to the seek bar, and stacks one child view per supported sub-question into
 * llMiddle. The play checkbox drives play and pause, and dragging the seek bar previews a time,
 * then seeks and resumes on release. A Timer ticks once a second on its own thread and posts
 * messages to handleProgress, which updates the time labels on the handler's thread and unchecks
 * play when the player reports it has finished. getEnglishAnswerList gathers each child's answer,
 * then sets result, qids, answers and complete, so those getters reflect only the latest call to
 * it.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.KnowledgeDtos;
import com.my.student_for_androidphone.content.dto.LianGongFangInfo;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.ParamsUtil;
import com.my.student_for_androidphone.content.util.TestWebViewClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Audio1 extends LinearLayout implements View.OnClickListener {
	private static final String LASTTYPE_RIGHT="1";
	private static final String LASTTYPE_WRONG="0";
	private static final String RESULT_WRONG = "1";
	private static final String RESULT_RIGHT = "2";

	private Context mContext;
	private KnowledgeDto kdto;
	private KnowledgeDtos kdtos;
	private WebView wbContent;
	private LinearLayout llMiddle;
	private SeekBar skbProgress;
	private TextView tvTotalTime, tvCurrentTime;
	private CheckBox cbPlay;
	
	/**
	 * df holds the difficulty level that picks the pass threshold in getEnglishAnswerList; the
	 * KnowledgeDtos constructor never sets it, so it keeps this initial value, matches neither "1"
	 * nor "2", and falls to the last threshold.
	 */
	private String html, playurl, df = "";
	private List<LinearLayout> audio_subList;
	private List<EnglishSub> englishSubList;
	private List<EnglishAnswer> englishAnswerList;
	private int sub_count = 0;
	private Player player;

	private String result = RESULT_RIGHT;
	private String qids = "";
    private String answers = "";
    private Button btnSubmit;
    private Boolean complete=false;
    
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		/**
		 * Last position computed from the bar, in milliseconds, kept so onStopTrackingTouch can
		 * seek to it.
		 */
		int progress;
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Maps bar progress onto the track length; e.g. with a duration of 200000 ms, a max of
			// 100 and progress 25, this gives 200000 * 25 / 100 = 50000 ms.
			this.progress = player.mediaPlayer.getDuration()	* progress / seekBar.getMax();
			// A negative product is flipped positive so the label and seek never get a negative
			// time.
			if (this.progress<0) {
				this.progress*=-1;
			}
			// fromUser is not checked, so every progress change, not only a drag, rewrites the
			// current-time label.
			tvCurrentTime.setText(ParamsUtil.millsecondsToStr(this.progress));
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		// seek to the chosen position and resume playback
		public void onStopTrackingTouch(SeekBar seekBar) {
			player.mediaPlayer.seekTo(this.progress);
			player.play();
			// Checking the box keeps it in step with playback; if it was unchecked, its listener
			// calls player.play() a second time.
			cbPlay.setChecked(true);
		}
	}

	@SuppressWarnings("deprecation")
	public Audio1(Context context, KnowledgeDto kdto) {
		super(context);
		// The sub-question list must be non-null, since its size is read straight away.
		this.englishSubList = kdto.getEnglishSubList();
		this.mContext = context;
		this.kdto = kdto;
		sub_count = englishSubList.size();
		this.html = kdto.getTopic_html();
		this.playurl = kdto.getTopic_pic();
		this.df=kdto.getDefficulty_level();
		
		View myView = LayoutInflater.from(context).inflate(R.layout.audio, null);
		wbContent = (WebView) myView.findViewById(R.id.wbContent);
		wbContent.setWebViewClient(new TestWebViewClient(mContext));
		wbContent.loadUrl(html);
		llMiddle = (LinearLayout) myView.findViewById(R.id.llMiddle);
		skbProgress = (SeekBar) myView.findViewById(R.id.skbProgress);
		tvTotalTime = (TextView) myView.findViewById(R.id.tvTotalTime);
		tvCurrentTime = (TextView) myView.findViewById(R.id.tvCurrentTime);
		cbPlay = (CheckBox) myView.findViewById(R.id.cbPlay);
		btnSubmit= (Button) myView.findViewById(R.id.btnSubmit);
		skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		player = new Player(skbProgress, playurl, mContext);
		audio_subList = new ArrayList<LinearLayout>();
		englishAnswerList = new ArrayList<EnglishAnswer>();
		// One placeholder answer per sub-question, so getEnglishAnswerList can replace entries
		// with set(i, ...) instead of add.
		for (int i = 0; i < sub_count; i++) {
			EnglishAnswer englishAnswer = new EnglishAnswer();
			englishAnswerList.add(englishAnswer);
		}
		// Only single-choice and blank types get a view; the tag set here is what
		// getEnglishAnswerList uses to choose the cast when reading the answer back.
		for (int i = 0; i < sub_count; i++) {
			if (englishSubList.get(i).getQuestion_type()
					.equals(Const.QUESTION_TYPE_STRING_SINGLE)) {
				SingleWrapJudge singleWrapJudge = new SingleWrapJudge(mContext,
						englishSubList.get(i)); 
				singleWrapJudge.setTag("singlewrapjudge");
				audio_subList.add(singleWrapJudge);
				llMiddle.addView(singleWrapJudge);
			} else if (englishSubList.get(i).getQuestion_type()
					.equals(Const.QUESTION_TYPE_STRING_BLANK)) {
				BlankWrap blankWrap = new BlankWrap(mContext,
						englishSubList.get(i));
				blankWrap.setTag("blankwrap");
				audio_subList.add(blankWrap);
				llMiddle.addView(blankWrap);
			} 
		}
		cbPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (cbPlay.isChecked()) {
					player.play();
				} else {
					player.pause();
				}
			}

		});
		// mTimer, mTimerTask and handleProgress are field initializers, which run before this
		// body, so they already exist here; the first tick fires at once, then every 1000 ms.
		mTimer.schedule(mTimerTask, 0, 1000);
		addView(myView);
	}


	/**
	 * Same build as the constructor above, but the HTML and audio URL come from the first
	 * LianGongFangInfo, so that list must be non-empty; kdto stays null and df keeps its initial
	 * value.
	 */
	public Audio1(Context context, KnowledgeDtos kdto) {
		super(context);
		this.englishSubList = kdto.getEnglishSubList();
		this.mContext = context;
		this.kdtos = kdto;
		sub_count = englishSubList.size();
		this.html = ((LianGongFangInfo) kdto.getLianGongFangInfos().get(0)).getTopic_html();
		this.playurl = ((LianGongFangInfo) kdto.getLianGongFangInfos().get(0)).getTopic_pic();
		View myView = LayoutInflater.from(context).inflate(R.layout.audio, null);
		wbContent = (WebView) myView.findViewById(R.id.wbContent);
		wbContent.setWebViewClient(new TestWebViewClient(mContext));
		wbContent.loadUrl(html);
		llMiddle = (LinearLayout) myView.findViewById(R.id.llMiddle);
		skbProgress = (SeekBar) myView.findViewById(R.id.skbProgress);
		tvTotalTime = (TextView) myView.findViewById(R.id.tvTotalTime);
		tvCurrentTime = (TextView) myView.findViewById(R.id.tvCurrentTime);
		cbPlay = (CheckBox) myView.findViewById(R.id.cbPlay);
		btnSubmit= (Button) myView.findViewById(R.id.btnSubmit);
		skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		player = new Player(skbProgress, playurl, mContext);
		audio_subList = new ArrayList<LinearLayout>();
		englishAnswerList = new ArrayList<EnglishAnswer>();
		for (int i = 0; i < sub_count; i++) {
			EnglishAnswer englishAnswer = new EnglishAnswer();
			englishAnswerList.add(englishAnswer);
		}
		for (int i = 0; i < sub_count; i++) {
			if (englishSubList.get(i).getQuestion_type()
					.equals(Const.QUESTION_TYPE_STRING_SINGLE)) {
				SingleWrapJudge singleWrapJudge = new SingleWrapJudge(mContext,
						englishSubList.get(i)); 
				singleWrapJudge.setTag("singlewrapjudge");
				audio_subList.add(singleWrapJudge);
				llMiddle.addView(singleWrapJudge);
			} else if (englishSubList.get(i).getQuestion_type()
					.equals(Const.QUESTION_TYPE_STRING_BLANK)) {
				BlankWrap blankWrap = new BlankWrap(mContext,
						englishSubList.get(i));
				blankWrap.setTag("blankwrap");
				audio_subList.add(blankWrap);
				llMiddle.addView(blankWrap);
			} 
		}
		cbPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (cbPlay.isChecked()) {
					player.play();
				} else {
					player.pause();
				}
			}

		});
		mTimer.schedule(mTimerTask, 0, 1000);
		addView(myView);
	}

	public List<LinearLayout> getaudio_subList() {
		return audio_subList;
	}
	public void setaudio_subList(List<LinearLayout> aduio_subList) {
		this.audio_subList = aduio_subList;
	}
	
	public void setbtnConfirmAnswerBackground(int background) {
		if (btnSubmit != null) {
			btnSubmit.setBackgroundResource(background);
		}
	}
	
	public int getSub_count() {
		return sub_count;
	}
	public void setSub_count(int sub_count) {
		this.sub_count = sub_count;
	}

	
	public List<EnglishAnswer> getEnglishAnswerList() {
		// Reset before rebuilding, so repeated calls never append to the strings from an earlier
		// call.
		qids = "";
        answers = "";
        result = Const.RESULT_RIGHT;
		for (int i = 0; i < audio_subList.size(); i++) {
			if (audio_subList.get(i).getTag().equals("singlewrapjudge")) {
				SingleWrapJudge singlewrapjudge = (SingleWrapJudge) audio_subList.get(i);
				englishAnswerList.set(i, singlewrapjudge.getEnglishAnswer());
			} else if (audio_subList.get(i).getTag().equals("blankwrap")) {
				BlankWrap blankwrap = (BlankWrap) audio_subList.get(i);
				englishAnswerList.set(i, blankwrap.getEnglishAnswer());
			}
			// Appends "exerciseId:flag," per item, where the flag is Const.SQIDS_RIGHT or
			// SQIDS_WRONG, and answers gets "exerciseId:answer,"; the trailing comma is trimmed
			// after the loop.
			qids+=englishAnswerList.get(i).getExerciseId()+ ":"+ ((englishAnswerList.get(i).getResult().equals(Const.RESULT_RIGHT)) ? Const.SQIDS_RIGHT: Const.SQIDS_WRONG)+",";
            answers+=englishAnswerList.get(i).getExerciseId()+":"+englishAnswerList.get(i).getAnswer()+",";
		}
		double rightNum = 0.0;
		for(int i=0;i<audio_subList.size();i++){
			if (englishAnswerList.get(i).getResult().equals(Const.RESULT_RIGHT)) {
				rightNum += 1.0;
			}
		}
		double size = audio_subList.size();
		// Share of right answers; e.g. 7 right out of 10 gives 0.7.
		double a = rightNum / size;
		
		// the share of right answers needed to pass depends on the difficulty level
		if (df.equals("1")) {
            // With a = 0.7, level "1" fails because it needs every answer right, level "2" passes
            // since 0.7 >= 0.7, and any other level passes since 0.7 > 0.5; 2 out of 4 (0.5) fails
            // every level.
            if (a==1) {
            	result = Const.RESULT_RIGHT;
			}else{
				result = Const.RESULT_WRONG;
			}
		}else if(df.equals("2")){
			if (a>=0.7) {
				result = Const.RESULT_RIGHT;
			}else{
				result = Const.RESULT_WRONG;
			}
		}else{
			if (a>0.5) {
				result = Const.RESULT_RIGHT;
			}else{
				result = Const.RESULT_WRONG;
			}
		}
			
		// complete becomes true if any answer reports complete; it is never cleared here, so it
		// stays true across later calls unless setComplete resets it.
		for (int i = 0; i < audio_subList.size(); i++) {
			 if (englishAnswerList.get(i).getComplete()) {
				complete = true;
				break;
			}
		}
		// With no sub-question views, qids is empty here and substring(0, -1) throws
		// StringIndexOutOfBoundsException.
		qids=qids.substring(0, qids.length()-1);
		answers=answers.substring(0, answers.length()-1);
		return englishAnswerList;
	}
	
	public void setEnglishAnswerList(List<EnglishAnswer> englishAnswerList) {
		this.englishAnswerList = englishAnswerList;
	}


	@Override
	public void onClick(View v) {
		
		
	}
	public KnowledgeDto getKdto() {
		return kdto;
	}
	public void setKdto(KnowledgeDto kdto) {
		this.kdto = kdto;
	}
	
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getQids() {
		return qids;
	}
	public void setQids(String qids) {
		this.qids = qids;
	}
	public Player getPlayer() {
		return player;
	}
	public Boolean getComplete() {
		return complete;
	}
	public void setComplete(Boolean complete) {
		this.complete = complete;
	}
	public String getAnswers() {
		return answers;
	}
	public void setAnswers(String answers) {
		this.answers = answers;
	}
	
	public CheckBox getCbPlay(){
		return cbPlay;
	}
	
	/**
	 * Polls the player once a second and posts progress and finish updates to the UI handler.
	 */
	public Timer mTimer = new Timer();
	/**
	 * Runs on the Timer's own thread, so it only posts messages and leaves all view updates to
	 * handleProgress.
	 */
	TimerTask mTimerTask = new TimerTask() {
		@Override
		public void run() {

			if (player == null) {
				return;
			}

			try {
				// what 0 means "refresh the time labels" once the player reports a nonzero length;
				// what 1 means "playback finished".
				if (player.audiolength != 0)
					handleProgress.sendEmptyMessage(0);
				if (player.isfinish)
					handleProgress.sendEmptyMessage(1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * A Handler built without a Looper binds to the thread that constructs this view, so its
	 * messages are handled on that thread.
	 */
	Handler handleProgress = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (player == null)
				return;
			if (msg.what == 0) {
				// Play only becomes clickable once the player reports a length.
				cbPlay.setClickable(true);
				if (player.mediaPlayer != null) {
					tvCurrentTime.setText(ParamsUtil
							.millsecondsToStr(player.mediaPlayer
									.getCurrentPosition()));
					tvTotalTime.setText(ParamsUtil.millsecondsToStr(player.mediaPlayer
							.getDuration()));
				}
			} else if (msg.what == 1) { // playback finished
				// Clearing the flag stops the next tick from posting finish again, and unchecking
				// play fires the checkbox listener, which calls player.pause().
				player.isfinish = false;
				cbPlay.setChecked(false);
			}
		}
	};
}
