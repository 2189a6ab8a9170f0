/*
 * Builds a listening-question screen. A WebView shows the question page, and a Player plays the
 * question audio, driven by a seek bar, a play checkbox and time labels. Each sub-question becomes
 * a SingleWrapJudge or a BlankWrap view, chosen by its question type. A Timer checks the player
 * every second from its own thread and posts messages to handleProgress, which updates the labels
 * and unchecks play when playback finishes. The two answer getters read the sub-views back and
 * fill qids, answers, result and complete as side effects.
 */
package com.my.student_for_androidphone_hyg.content.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.my.student_for_androidphone_hyg.content.R;
import com.my.student_for_androidphone_hyg.content.dto.EnglishAnswer;
import com.my.student_for_androidphone_hyg.content.dto.EnglishSub;
import com.my.student_for_androidphone_hyg.content.dto.KnowledgeDto;
import com.my.student_for_androidphone_hyg.content.dto.KnowledgeDtos;
import com.my.student_for_androidphone_hyg.content.util.Const;
import com.my.student_for_androidphone_hyg.content.util.ParamsUtil;
import com.my.student_for_androidphone_hyg.content.util.TestWebViewClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Audio extends LinearLayout implements View.OnClickListener {
	private Button btnMeng,btnSubmit; 
	private LinearLayout llRight, llMiddle;
	private WebView wbContent;
	private CheckBox cbPlay;
	private TextView tvCurrentTime, tvTotalTime;
	private SeekBar skbProgress;
	private KnowledgeDto kdto;
	private KnowledgeDtos kdtos;
	private Context mContext;
	private String html, playurl, answer_num, choose_answer, true_answer;
	private List<LinearLayout> audio_subList;
	private List<EnglishSub> englishSubList;
	private List<EnglishAnswer> englishAnswerList;
	private List<CheckBox> checkBoxList;
	private int sub_count = 0;
	/**
	 * Reports right until one of the answer getters runs and recomputes it.
	 */
	private String result = RESULT_RIGHT;
	private String qids = "";
	private String answers = "";
	/**
	 * Set to true by the answer getters once any sub-answer reports complete; those getters never
	 * set it back to false.
	 */
	private Boolean complete = false;

	private Player player;

	private static final String RESULT_WRONG = "1";
	private static final String RESULT_RIGHT = "2";
	private static final String LASTTYPE_RIGHT = "1";
	private static final String LASTTYPE_WRONG = "0";
	

	public Audio(Context context, KnowledgeDto kdto) {
		super(context);

		englishSubList = kdto.getEnglishSubList();
		mContext = context;
		this.kdto = kdto;
		sub_count = englishSubList.size();
		html = kdto.getTopic_html();
		// The audio address is read from the topic_pic field of the question data.
		playurl = kdto.getTopic_pic();
		// 填充主体内容
		View myView = LayoutInflater.from(context)
				.inflate(R.layout.audio, null);
		wbContent = (WebView) myView.findViewById(R.id.wbContent);
		wbContent.setWebViewClient(new TestWebViewClient(mContext));
		wbContent.loadUrl(html);
		llMiddle = (LinearLayout) myView.findViewById(R.id.llMiddle);

		skbProgress = (SeekBar) myView.findViewById(R.id.skbProgress);
		tvTotalTime = (TextView) myView.findViewById(R.id.tvTotalTime);
		tvCurrentTime = (TextView) myView.findViewById(R.id.tvCurrentTime);
		cbPlay = (CheckBox) myView.findViewById(R.id.cbPlay);
		btnSubmit = (Button) myView.findViewById(R.id.btnSubmit);

		skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());

		// The Player gets the seek bar together with the audio address.
		player = new Player(skbProgress,playurl, mContext);

		audio_subList = new ArrayList<LinearLayout>();
		englishAnswerList = new ArrayList<EnglishAnswer>();
		for (int i = 0; i < sub_count; i++) {
			EnglishAnswer englishAnswer = new EnglishAnswer();

			englishAnswerList.add(englishAnswer);
		}
		for (int i = 0; i < sub_count; i++) {
			// Picks the view class from the question type. A sub-question of any other type gets
			// no view and no entry in audio_subList.
			if (englishSubList.get(i).getQuestion_type()
					.equals(Const.QUESTION_TYPE_STRING_SINGLE)) {
				SingleWrapJudge singleWrapJudge = new SingleWrapJudge(mContext,
						englishSubList.get(i));
				// The answer getters check this tag to decide which class to cast the view to.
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

		// Checked plays and unchecked pauses. The listener also fires when handleProgress unchecks
		// the box at the end of playback, and when a seek checks it.
		cbPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (cbPlay.isChecked()) {
					player.play();
				} else {
					player.pause();
				}
			}
		});
		// The timer fields are declared below but initialized before any constructor body runs, so
		// they exist here. The task runs at once and then every 1000 ms.
		mTimer.schedule(mTimerTask, 0, 1000);
		addView(myView);
	}

	/**
	 * Same layout and wiring as the other constructor, built from a KnowledgeDtos; kdto stays null
	 * on this path.
	 */
	public Audio(Context context, KnowledgeDtos kdto) {
		super(context);

		englishSubList = kdto.getEnglishSubList();
		mContext = context;
		this.kdtos = kdto;
		sub_count = englishSubList.size();
		html = kdto.getHtml();
		// 填充主体内容
		View myView = LayoutInflater.from(context)
				.inflate(R.layout.audio, null);
		wbContent = (WebView) myView.findViewById(R.id.wbContent);
		wbContent.setWebViewClient(new TestWebViewClient(mContext));
		wbContent.loadUrl(html);
		llMiddle = (LinearLayout) myView.findViewById(R.id.llMiddle);

		skbProgress = (SeekBar) myView.findViewById(R.id.skbProgress);
		tvTotalTime = (TextView) myView.findViewById(R.id.tvTotalTime);
		tvCurrentTime = (TextView) myView.findViewById(R.id.tvCurrentTime);
		cbPlay = (CheckBox) myView.findViewById(R.id.cbPlay);
		btnSubmit = (Button) myView.findViewById(R.id.btnSubmit);


		skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());

		player = new Player(skbProgress,playurl, mContext);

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

			@Override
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

	public void setaudio_subList(List<LinearLayout> audio_subList) {
		this.audio_subList = audio_subList;
	}

	/**
	 * Does nothing if the layout has no submit button.
	 */
	public void setbtnConfirmAnswerBackground(int resID) {

		if (btnSubmit != null) {
			btnSubmit.setBackgroundResource(resID);
		}
	}


	
	@Override
	public void onClick(View v) {

	}

	public int getSub_count() {
		return sub_count;
	}

	public void setSub_count(int sub_count) {
		this.sub_count = sub_count;
	}

	/**
	 * Same joining as in All_Blank, but each view is cast by its tag to SingleWrapJudge or
	 * BlankWrap before its answer is read. For example, sub-questions 3 (right, "go") and 4
	 * (wrong, "went") give answers "3:go,4:went" and result RESULT_WRONG. An empty audio_subList
	 * makes the final substring calls throw.
	 */
	public List<EnglishAnswer> getEnglishAnswerList() {
		qids = "";
		answers = "";
		result = Const.RESULT_RIGHT;
		for (int i = 0; i < audio_subList.size(); i++) {
			if (audio_subList.get(i).getTag().equals("singlewrapjudge")) {
				englishAnswerList.set(i,
						((SingleWrapJudge) audio_subList.get(i))
								.getEnglishAnswer());
			} else if (audio_subList.get(i).getTag().equals("blankwrap")) {
				englishAnswerList.set(i, ((BlankWrap) audio_subList.get(i))
						.getEnglishAnswer());
			}
			qids = qids
					+ englishAnswerList.get(i).getExerciseId()
					+ ":"
					+ (englishAnswerList.get(i).getResult()
									.equals(Const.RESULT_RIGHT) ? Const.SQIDS_RIGHT
									: Const.SQIDS_WRONG) + ",";
			answers = answers + englishAnswerList.get(i).getExerciseId() + ":"
					+ englishAnswerList.get(i).getAnswer() + ",";

		}

		for (int i = 0; i < audio_subList.size(); i++) {
			if (englishAnswerList.get(i).getResult().equals(Const.RESULT_WRONG)) {
				result = Const.RESULT_WRONG;
				break;
			}
		}

		// Sets complete if at least one sub-answer reports complete, not only when all of them do.
		for (int i = 0; i < audio_subList.size(); i++) {
			if (englishAnswerList.get(i).getComplete()) {
				complete = true;
				break;
			}
		}
		qids = qids.substring(0, qids.length() - 1);
		answers = answers.substring(0, answers.length() - 1);

		return englishAnswerList;
	}

	/**
	 * Collects like getEnglishAnswerList but returns one answer: the entry of the last
	 * sub-question that has a view. If any sub-question is wrong, that returned entry's result is
	 * overwritten with RESULT_WRONG. For example, with three sub-questions where only the second
	 * is wrong, it returns the third's answer marked wrong.
	 */
	public EnglishAnswer getEnglishAnswerList_21() {
		EnglishAnswer englishAnswer = new EnglishAnswer();
		qids = "";
		answers = "";
		result = Const.RESULT_RIGHT;
		for (int i = 0; i < audio_subList.size(); i++) {
			if (audio_subList.get(i).getTag().equals("singlewrapjudge")) {
				englishAnswerList.set(i,
						((SingleWrapJudge) audio_subList.get(i))
								.getEnglishAnswer());
				englishAnswer = englishAnswerList.get(i);
			} else if (audio_subList.get(i).getTag().equals("blankwrap")) {
				englishAnswerList.set(i, ((BlankWrap) audio_subList.get(i))
						.getEnglishAnswer());
				englishAnswer = englishAnswerList.get(i);
			}
			qids = qids
					+ englishAnswerList.get(i).getExerciseId()
					+ ":"
					+ (englishAnswerList.get(i).getResult()
							.equals(Const.RESULT_RIGHT) ? Const.SQIDS_RIGHT
							: Const.SQIDS_WRONG) + ",";
			answers = answers + englishAnswerList.get(i).getExerciseId() + ":"
					+ englishAnswerList.get(i).getAnswer() + ",";

		}

		for (int i = 0; i < audio_subList.size(); i++) {
			if (englishAnswerList.get(i).getResult().equals(Const.RESULT_WRONG)) {
				result = Const.RESULT_WRONG;
				// Marks the returned answer wrong even when its own sub-question was right; it is
				// the same object stored in englishAnswerList.
				englishAnswer.setResult(result);
				break;
			}
		}

		for (int i = 0; i < audio_subList.size(); i++) {
			if (englishAnswerList.get(i).getComplete()) {
				complete = true;
				break;
			}
		}
		qids = qids.substring(0, qids.length() - 1);
		answers = answers.substring(0, answers.length() - 1);

		return englishAnswer;
	}

	public void setEnglishAnswerList(List<EnglishAnswer> englishAnswerList) {
		this.englishAnswerList = englishAnswerList;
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

	public CheckBox getCbPlay() {
		return cbPlay;
	}

	/**
	 * java.util.Timer runs its task on a background thread, so the task only posts messages and
	 * never touches views itself.
	 */
	public Timer mTimer = new Timer(); // 每秒刷新播放进度的Timer；
	TimerTask mTimerTask = new TimerTask() {
		@Override
		public void run() {
			if (player != null) {
				try {
					// Message 0 refreshes the time labels once the player reports a non-zero
					// length; message 1 reports the end of playback.
					if (player.audiolength != 0) {
						handleProgress.sendEmptyMessage(0); // 发送一个消息类给主线程;
					}
					if (player.isfinish) {
						handleProgress.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * The no-argument Handler runs on the looper of the thread that creates this view, which is
	 * where the views below are updated.
	 */
	Handler handleProgress = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (player != null) {
				if (msg.what == 0) {
					// Play becomes clickable once the player reports a length.
					cbPlay.setClickable(true);
					if (player.mediaPlayer != null) {
						tvCurrentTime.setText(ParamsUtil.millsecondsToStr(player.mediaPlayer.getCurrentPosition()));
						tvTotalTime.setText(ParamsUtil.millsecondsToStr(player.mediaPlayer.getDuration()));
					}
				}else if (msg.what == 1) {
					// Clearing the flag makes the end of playback handled once. Unchecking fires
					// the cbPlay listener, which pauses the player.
					player.isfinish=false;
					cbPlay.setChecked(false);
				}
			}
		}
	};

	/**
	 * Turns the seek bar position into milliseconds and keeps the value for the seek on release.
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		int progress;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Scales the bar position by the track length. For example, a 120000 ms track with max
			// 100 at position 25 gives 30000 ms. A negative product is made positive before it is
			// shown.
			this.progress = player.mediaPlayer.getDuration() * progress
					/ seekBar.getMax();
			if (this.progress < 0) {
				this.progress = (-1) * this.progress;
			}
			Log.i("audio", "progress:" + progress + "  getDuration():"
					+ player.mediaPlayer.getDuration() + "  seekBar:"
					+ seekBar.getMax() + " this.progress:" + this.progress);
			tvCurrentTime.setText(ParamsUtil.millsecondsToStr(this.progress));
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Seeks to the last value computed in onProgressChanged and starts playback. Checking
			// the box also fires the cbPlay listener, which calls play again.
			player.mediaPlayer.seekTo(progress);
			player.play();
			cbPlay.setChecked(true);
		}
	}
}
