/*
 * Builds one question page from a KnowledgeDto: the topic page, a clip with a play/pause toggle,
 * and one view per supported sub-question. The prepare listener, the surface callbacks, the button
 * and onDetachedFromWindow all share the prepared and playWhenPrepared flags. The owner must call
 * getEnglishAnswerList before getResult, getQids or getAnswers, because only that call fills them.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.TestWebViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Question with a video clip: the topic page in a WebView, the clip (the question's cc_id) played
 * with DWMediaPlayer on a SurfaceView behind a play button, and one SingleWrapJudge or BlankWrap
 * per sub-question. The answer is right only when every sub-question is right.
 */
public class Video extends LinearLayout {

	protected Context mContext;
	protected KnowledgeDto kdto;
	protected List<EnglishSub> englishSubList;
	protected List<LinearLayout> video_subList;
	protected List<EnglishAnswer> englishAnswerList;
	/**
	 * Starts as right with empty qids and answers until getEnglishAnswerList recomputes them.
	 */
	protected String result = Const.RESULT_RIGHT;
	protected String qids = "";
	protected String answers = "";

	private WebView wbContent;
	private SurfaceView svVideo;
	private ImageView ivPlayOp;
	private LinearLayout llMiddle;
	private Button btnSubmit;
	private DWMediaPlayer player;
	/**
	 * Guards every call that needs a prepared player; it is set by the prepare listener and
	 * cleared on detach.
	 */
	private boolean prepared = false;
	/**
	 * Records a tap made before preparation finished, so that the clip starts as soon as it is
	 * ready.
	 */
	private boolean playWhenPrepared = false;

	public Video(Context context, KnowledgeDto kdto) {
		super(context);
		this.mContext = context;
		this.kdto = kdto;
		this.englishSubList = kdto.getEnglishSubList();

		View myView = LayoutInflater.from(context).inflate(R.layout.new_video, null);
		wbContent = (WebView) myView.findViewById(R.id.wbContent);
		wbContent.setWebViewClient(new TestWebViewClient(mContext));
		wbContent.loadUrl(kdto.getTopic_html());
		svVideo = (SurfaceView) myView.findViewById(R.id.svVideo);
		ivPlayOp = (ImageView) myView.findViewById(R.id.ivPlayOp);
		llMiddle = (LinearLayout) myView.findViewById(R.id.llMiddle);
		btnSubmit = (Button) myView.findViewById(R.id.btnSubmit);

		player = new DWMediaPlayer();
		player.setVideoPlayInfo(kdto.getCc_id(), "", "", mContext);
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				prepared = true;
				if (playWhenPrepared) {
					mp.start();
				}
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				ivPlayOp.setImageResource(R.drawable.btn_play);
			}
		});
		svVideo.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// The player gets its display only once the surface exists; until then it has
				// nowhere to draw.
				player.setDisplay(holder);
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				// Pauses when the surface goes away and restores the play icon so the button
				// matches the state.
				if (prepared && player.isPlaying()) {
					player.pause();
					ivPlayOp.setImageResource(R.drawable.btn_play);
				}
			}
		});
		// Preparation starts while the page is built, so the clip may already be ready at the
		// first tap.
		player.prepareAsync();
		ivPlayOp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (prepared && player.isPlaying()) {
					player.pause();
					ivPlayOp.setImageResource(R.drawable.btn_play);
				} else {
					if (prepared) {
						player.start();
					} else {
						// Not ready yet: the tap is remembered and the prepare listener starts
						// playback.
						playWhenPrepared = true;
					}
					// The pause icon appears at once, even while playback is still waiting for
					// preparation.
					ivPlayOp.setImageResource(android.R.drawable.ic_media_pause);
				}
			}
		});

		video_subList = new ArrayList<LinearLayout>();
		englishAnswerList = new ArrayList<EnglishAnswer>();
		// Placeholders make englishAnswerList as long as englishSubList, so that
		// getEnglishAnswerList can use set(i, ...) instead of add.
		for (int i = 0; i < englishSubList.size(); i++) {
			englishAnswerList.add(new EnglishAnswer());
		}
		for (int i = 0; i < englishSubList.size(); i++) {
			// Sub-questions of other types get no view. video_subList is then shorter, and only
			// the first video_subList.size() placeholders are replaced and judged.
			if (englishSubList.get(i).getQuestion_type().equals(Const.QUESTION_TYPE_STRING_SINGLE)) {
				SingleWrapJudge singleWrapJudge = new SingleWrapJudge(mContext, englishSubList.get(i));
				// The tag records which class to cast to when the answers are read back.
				singleWrapJudge.setTag("singlewrapjudge");
				video_subList.add(singleWrapJudge);
				llMiddle.addView(singleWrapJudge);
			} else if (englishSubList.get(i).getQuestion_type().equals(Const.QUESTION_TYPE_STRING_BLANK)) {
				BlankWrap blankWrap = new BlankWrap(mContext, englishSubList.get(i));
				blankWrap.setTag("blankwrap");
				video_subList.add(blankWrap);
				llMiddle.addView(blankWrap);
			}
		}
		addView(myView);
	}

	public void setbtnConfirmAnswerBackground(int resID) {
		if (btnSubmit != null) {
			btnSubmit.setBackgroundResource(resID);
		}
	}

	/**
	 * Reads every sub-question's answer and rebuilds qids ("id:flag,...") and answers
	 * ("id:answer,...") and result.
	 */
	public List<EnglishAnswer> getEnglishAnswerList() {
		// Reset so that repeated calls rebuild the strings instead of appending to them.
		qids = "";
		answers = "";
		for (int i = 0; i < video_subList.size(); i++) {
			if (video_subList.get(i).getTag().equals("singlewrapjudge")) {
				englishAnswerList.set(i, ((SingleWrapJudge) video_subList.get(i)).getEnglishAnswer());
			} else if (video_subList.get(i).getTag().equals("blankwrap")) {
				englishAnswerList.set(i, ((BlankWrap) video_subList.get(i)).getEnglishAnswer());
			}
			// For sub-questions with ids 5 (right) and 7 (wrong), qids becomes "5:" + SQIDS_RIGHT
			// + ",7:" + SQIDS_WRONG once the trailing comma is cut. A result other than
			// RESULT_RIGHT is marked as wrong here.
			qids += englishAnswerList.get(i).getExerciseId() + ":"
					+ (englishAnswerList.get(i).getResult().equals(Const.RESULT_RIGHT)
							? Const.SQIDS_RIGHT : Const.SQIDS_WRONG) + ",";
			answers += englishAnswerList.get(i).getExerciseId() + ":"
					+ englishAnswerList.get(i).getAnswer() + ",";
		}
		result = judge();
		// With no sub-question views, both strings stay empty and judge returns right.
		if (qids.length() > 0) {
			qids = qids.substring(0, qids.length() - 1);
			answers = answers.substring(0, answers.length() - 1);
		}
		return englishAnswerList;
	}

	/** Right only when every sub-question is right. */
	protected String judge() {
		for (int i = 0; i < video_subList.size(); i++) {
			// Only an explicit RESULT_WRONG fails the question; any other value passes.
			if (englishAnswerList.get(i).getResult().equals(Const.RESULT_WRONG)) {
				return Const.RESULT_WRONG;
			}
		}
		return Const.RESULT_RIGHT;
	}

	public DWMediaPlayer getPlayer() {
		return player;
	}

	/** The play/pause button over the clip. */
	public ImageView getPlayOp() {
		return ivPlayOp;
	}

	public KnowledgeDto getKdto() {
		return kdto;
	}

	public String getResult() {
		return result;
	}

	public String getQids() {
		return qids;
	}

	public String getAnswers() {
		return answers;
	}

	/** Frees the player when the question leaves the screen. */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// After release, prepared is cleared so that later taps or surface callbacks do not call
		// isPlaying or pause on the freed player.
		player.release();
		prepared = false;
	}
}
