/*
 * Builds a listening exercise. A WebView shows the topic page, a Player plays the audio at
 * playurl, and a SeekBar and a play CheckBox control it. Each sub becomes a SingleWrapJudge or
 * BlankWrap row in llMiddle. A Timer ticks every second on a background thread and posts to
 * handleProgress, which updates the time labels and unchecks cbPlay when playback ends; cbPlay's
 * listener in turn drives play and pause. Answers move from the rows into englishAnswerList by
 * index when getEnglishAnswerList or getEnglishAnswerList_21 runs, and those calls also refresh
 * qids, answers, result and complete.
 */
package com.my.student_for_androidphone.content.view;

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

public class  Audio extends LinearLayout implements View.OnClickListener 
{
	private int sub_count = 0;// 题目个数
	private String choose_answer;
	private String true_answer;
	private Context mContext;
	private WebView wbContent;
	private String html;
	private LinearLayout llRight;
	private Button btnNext;// 下一题
	private Button btnMeng;
	private String answer_num;
	private KnowledgeDto kdto;
	private KnowledgeDtos kdtos;
	private List<EnglishSub> englishSubList;
	private Player player;
	private String playurl;
	private LinearLayout llMiddle;
	private SeekBar skbProgress;// 播放进度条
	private TextView tvTotalTime;// 总时间
	private TextView tvCurrentTime;// 当前播放时间
	private CheckBox cbPlay;// 播放图标
	private Button btnSubmit;
	
	
	private List<CheckBox> checkBoxList;
	private static final String LASTTYPE_RIGHT = "1";
	private static final String LASTTYPE_WRONG = "0";
	private static final String RESULT_RIGHT = "2";
	private static final String RESULT_WRONG = "1";
	private List<EnglishAnswer> englishAnswerList;
	private List<LinearLayout> audio_subList;
	private String qids = "";
	private String answers = "";
	private String result = RESULT_RIGHT; // 答题结果：1=错误，2=正确
	/**
	 * Set true by the answer collectors when any entry reports complete; nothing here sets it back
	 * except setComplete.
	 */
	private Boolean complete =false;	

	/**
	 * Maps the SeekBar position to a playback time in milliseconds and seeks there when the user
	 * lets go.
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {

		/**
		 * Last computed target time in milliseconds, kept between the change callback and the
		 * stop-tracking callback.
		 */
		int progress;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Scales position to duration: with max 100, duration 200000 ms and progress 25, the
			// target is 25 * 200000 / 100 = 50000 ms. The multiply happens first in int
			// arithmetic, so the product must stay within int range.
			this.progress = progress * player.mediaPlayer.getDuration()
					/ seekBar.getMax();
			// getDuration can report -1 when no duration is known, which makes the product
			// negative; flipping the sign keeps the shown time non-negative.
			if (this.progress < 0) {
				this.progress = this.progress * (-1);
			}
			Log.i("audio", "progress:" + progress + "  getDuration():"
					+ player.mediaPlayer.getDuration() + "  seekBar:"
					+ seekBar.getMax() + " this.progress:" + this.progress);
			tvCurrentTime.setText(ParamsUtil
					.millsecondsToStr(this.progress));
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Seeks to the time from the last onProgressChanged. Checking cbPlay fires its
			// listener, and so a second play(), only when the box was unchecked before, because
			// CompoundButton skips the listener when the state does not change.
			player.mediaPlayer.seekTo(this.progress);
			player.play();
			cbPlay.setChecked(true);
		}

	}
	

	/**
	 * 第一个构造器
	 * 
	 * @param context
	 * @param kdto
	 */
	public Audio(Context context, KnowledgeDto kdto) 
	{
		// Builds from a single KnowledgeDto; the topic page and the audio URL both come from the
		// DTO.
		super(context);
		this.englishSubList = kdto.getEnglishSubList();// 题目
		mContext = context;
		this.kdto = kdto;
		sub_count = englishSubList.size();// 题目数量
		this.html = kdto.getTopic_html();// 题目
		this.playurl = kdto.getTopic_pic();// 播放url
		// 加载布局
		LayoutInflater inflater = LayoutInflater.from(context);
		View myView = null;
		myView = inflater.inflate(R.layout.audio, null);
		// 绑定控件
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
		player = new Player(skbProgress, playurl, mContext);



		// Only subs of the single or blank type get a row; any other type is skipped, so
		// audio_subList can be shorter than englishSubList and englishAnswerList.
		audio_subList = new ArrayList<LinearLayout>();
		this.englishAnswerList = new ArrayList<EnglishAnswer>();
		for (int i = 0; i < sub_count; i++) {
			EnglishAnswer englishAnswer = new EnglishAnswer();
			englishAnswerList.add(englishAnswer);

		}
		for (int i = 0; i < sub_count; i++) 
		{
			if (englishSubList.get(i).getQuestion_type().equals(Const.QUESTION_TYPE_STRING_SINGLE)) 
			{
				SingleWrapJudge singleWrapJudge = new SingleWrapJudge(mContext, englishSubList.get(i));
				singleWrapJudge.setTag("singlewrapjudge");
				audio_subList.add(singleWrapJudge);
				llMiddle.addView(singleWrapJudge);
			}
			 else if (englishSubList.get(i).getQuestion_type().equals(Const.QUESTION_TYPE_STRING_BLANK)) {
				BlankWrap blankWrap = new BlankWrap(mContext, englishSubList.get(i));
				blankWrap.setTag("blankwrap");
				audio_subList.add(blankWrap);
				llMiddle.addView(blankWrap);
			}
		}

		// cbPlay is the one switch for playback: checking it plays and unchecking it pauses,
		// whether the change comes from the user, the seek handler or the end-of-track message.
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
		// mTimer and mTimerTask are field initializers, which run before this constructor body, so
		// both already exist here. Each instance schedules its own task once, as a TimerTask
		// allows.
		mTimer.schedule(mTimerTask, 0, 1000);
		addView(myView);
	}

	/**
	 * Builds from a KnowledgeDtos; the topic page and the audio URL come from the first
	 * LianGongFangInfo, so that list must not be empty.
	 */
	public Audio(Context context, KnowledgeDtos kdto) 
	{
		super(context);
		this.englishSubList = kdto.getEnglishSubList();// 题目
		mContext = context;
		this.kdtos = kdto;
		sub_count = englishSubList.size();// 题目数量
		this.html = ((LianGongFangInfo) kdto.getLianGongFangInfos().get(0)).getTopic_html();// 题目
		this.playurl = ((LianGongFangInfo) kdto.getLianGongFangInfos().get(0)).getTopic_pic();// 播放url
		// 加载布局
		LayoutInflater inflater = LayoutInflater.from(context);
		View myView = null;
		myView = inflater.inflate(R.layout.audio, null);
		// 绑定控件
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
		player = new Player(skbProgress, playurl, mContext);


		audio_subList = new ArrayList<LinearLayout>();
		this.englishAnswerList = new ArrayList<EnglishAnswer>();
		for (int i = 0; i < sub_count; i++) {
			EnglishAnswer englishAnswer = new EnglishAnswer();
			englishAnswerList.add(englishAnswer);
		}
		for (int i = 0; i < sub_count; i++) 
		{
			if (englishSubList.get(i).getQuestion_type().equals(Const.QUESTION_TYPE_STRING_SINGLE)) 
			{
				SingleWrapJudge singleWrapJudge = new SingleWrapJudge(mContext, englishSubList.get(i));
				singleWrapJudge.setTag("singlewrapjudge");
				audio_subList.add(singleWrapJudge);
				llMiddle.addView(singleWrapJudge);
			} else if (englishSubList.get(i).getQuestion_type().equals(Const.QUESTION_TYPE_STRING_BLANK)) {
				BlankWrap blankWrap = new BlankWrap(mContext, englishSubList.get(i));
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

		// 定时更新播放时间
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
	 * findViewById returns null when the layout has no btnSubmit, so the null check guards against
	 * a missing button.
	 */
	public void setbtnConfirmAnswerBackground(int resID) {
		if (btnSubmit != null) {
			btnSubmit.setBackgroundResource(resID);
		}
	}

	public int getSub_count() {
		return sub_count;
	}

	/**
	 * Only the stored count changes; the row and answer lists keep their size, and the collectors
	 * loop over audio_subList rather than this value.
	 */
	public void setSub_count(int sub_count) {
		this.sub_count = sub_count;

	}

	/**
	 * Copies each row's current answer into the slot of the same index, then builds qids as
	 * comma-joined id:flag pairs and answers as id:answer pairs. Example: rows with ids 7 (right)
	 * and 8 (wrong) give qids 7:(SQIDS_RIGHT),8:(SQIDS_WRONG) and result RESULT_WRONG.
	 */
	public List<EnglishAnswer> getEnglishAnswerList() {
		qids = "";
		answers = "";
		result = Const.RESULT_RIGHT;

		for (int i = 0; i < audio_subList.size(); i++) {
			if (audio_subList.get(i).getTag()
					.equals("singlewrapjudge")) {
				// Row i writes answer slot i, so rows and answer slots line up by position.
				englishAnswerList.set(i,
						((SingleWrapJudge) audio_subList.get(i))
								.getEnglishAnswer());
			} else if (audio_subList.get(i).getTag()
					.equals("blankwrap")) {
				englishAnswerList.set(i,
						((BlankWrap) audio_subList.get(i))
								.getEnglishAnswer());
			}
			qids += englishAnswerList.get(i).getExerciseId()
					+ ":"
					+ (englishAnswerList.get(i).getResult()
							.equals(Const.RESULT_RIGHT) ? Const.SQIDS_RIGHT
							: Const.SQIDS_WRONG) + ",";
			answers += englishAnswerList.get(i).getExerciseId()
					+ ":"
					+ englishAnswerList.get(i).getAnswer() + ",";
		}

		// A RESULT_WRONG entry anywhere makes the whole result wrong.
		for (int i = 0; i < audio_subList.size(); i++) {
			if (englishAnswerList.get(i).getResult()
					.equals(Const.RESULT_WRONG)) {
				result = Const.RESULT_WRONG;
				break;
			}
		}
		
		// complete turns true as soon as one entry reports complete, not only when all of them do.
		for (int i = 0; i < audio_subList.size(); i++) {
			if (englishAnswerList.get(i).getComplete()) {
				complete = true;
				break;
			}
		}


		// Drops the trailing comma; with no rows the strings are empty and substring throws
		// StringIndexOutOfBoundsException.
		qids = qids.substring(0, qids.length() - 1);
		answers = answers.substring(0, answers.length() - 1);

		return englishAnswerList;
	}
	
	/**
	 * Runs the same collection as getEnglishAnswerList but returns only the answer of the last
	 * single or blank row, or a fresh EnglishAnswer when there is none. If any entry is wrong,
	 * that returned answer's result is set to RESULT_WRONG, and because it is the same object held
	 * in englishAnswerList, the list entry changes too.
	 */
	public EnglishAnswer getEnglishAnswerList_21() {
		EnglishAnswer englishAnswer = new EnglishAnswer();

		qids = "";
		answers = "";
		result = Const.RESULT_RIGHT;

		for (int i = 0; i < audio_subList.size(); i++) {
			if (audio_subList.get(i).getTag()
					.equals("singlewrapjudge")) {
				englishAnswerList.set(i,
						((SingleWrapJudge) audio_subList.get(i))
								.getEnglishAnswer());
				englishAnswer = englishAnswerList.get(i);
			} else if (audio_subList.get(i).getTag()
					.equals("blankwrap")) {
				englishAnswerList.set(i,
						((BlankWrap) audio_subList.get(i))
								.getEnglishAnswer());
				englishAnswer = englishAnswerList.get(i);
			} 
			qids += englishAnswerList.get(i).getExerciseId()
					+ ":"
					+ (englishAnswerList.get(i).getResult()
							.equals(Const.RESULT_RIGHT) ? Const.SQIDS_RIGHT
							: Const.SQIDS_WRONG) + ",";
			answers += englishAnswerList.get(i).getExerciseId()
					+ ":"
					+ englishAnswerList.get(i).getAnswer() + ",";
		}

		for (int i = 0; i < audio_subList.size(); i++) {
			if (englishAnswerList.get(i).getResult()
					.equals(Const.RESULT_WRONG)) {
				result = Const.RESULT_WRONG;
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

	public CheckBox getCbPlay() {
		return cbPlay;
	}

	/**
	 * Runs mTimerTask on its own background thread, so the task only posts messages and leaves
	 * view updates to handleProgress.
	 */
	public Timer mTimer = new Timer();

	TimerTask mTimerTask = new TimerTask() {
		@Override
		public void run() {
			// Message 0 asks for a time refresh once the player reports a non-zero audiolength;
			// message 1 reports the end of playback. Both can be sent on the same tick.
			if (player != null) {
				try {
					if (player.audiolength != 0) {
						handleProgress.sendEmptyMessage(0);
					}

					if (player.isfinish) {
						handleProgress.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					// The exception is printed and the next tick runs as usual.
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
	 * that built this view and runs handleMessage there.
	 */
	Handler handleProgress = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (player != null) {
				if (msg.what == 0) {

					// The play box becomes clickable once the audio length is known.
					cbPlay.setClickable(true);
					if (player.mediaPlayer != null) {
						tvCurrentTime.setText(ParamsUtil
								.millsecondsToStr(player.mediaPlayer
										.getCurrentPosition()));
						tvTotalTime.setText(ParamsUtil
								.millsecondsToStr(player.mediaPlayer
										.getDuration()));
					}
				} else if (msg.what == 1) {
					// isfinish is reset first so the next tick does not send message 1 again;
					// unchecking cbPlay then fires its listener, which pauses the player.
					player.isfinish = false;
					cbPlay.setChecked(false);
				}
			}
		}
	};
}
