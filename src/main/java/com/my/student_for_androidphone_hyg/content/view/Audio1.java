/*
 * Shows a listening exercise: a WebView with the passage, an audio bar driven by a Player, and one
 * single-choice or blank-filling child view per sub-question stacked in llMiddle. A Timer task
 * checks the Player each second and posts messages to a Handler, which updates the time labels and
 * unchecks the play box when playback finishes. The play box itself starts and pauses the Player.
 * getEnglishAnswerList gathers each child's EnglishAnswer, builds the qids and answers strings,
 * grades the whole item by difficulty level and sets complete, which getResult, getQids,
 * getAnswers and getComplete then return.
 */
package com.my.student_for_androidphone_hyg.content.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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

public class Audio1 extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private WebView wbContent;
    private LinearLayout llMiddle;
    private List<LinearLayout> audio_subList;
    private Button btnNext;
    private Button btnSubmit;
    private Button btnMeng;
    private LinearLayout llRight;
    // 播放进度条
    private SeekBar skbProgress;
    private CheckBox cbPlay;
    private TextView tvTotalTime;
    private TextView tvCurrentTime;
    private String choose_answer;
    private String answer_num;
    private List<CheckBox> checkBoxList;
    private List<EnglishSub> englishSubList;
    private List<EnglishAnswer> englishAnswerList;
    private String true_answer;
    private String html;
    private String playurl;
    /**
     * Number of sub-questions from the DTO; it can be larger than audio_subList.size() when a
     * sub-question has a type that gets no view.
     */
    private int sub_count = 0;
    /**
     * Overall grade, overwritten with a Const result value on every getEnglishAnswerList call.
     */
    private String result = "2";
    /**
     * qids and answers hold comma-joined "exerciseId:mark" and "exerciseId:answer" pairs, rebuilt
     * on every getEnglishAnswerList call.
     */
    private String qids = "";
    private String answers = "";
    private static final String LASTTYPE_RIGHT = "1";
    private static final String LASTTYPE_WRONG = "0";
    private static final String RESULT_WRONG = "1";
    private static final String RESULT_RIGHT = "2";
    private Player player;
    private KnowledgeDto kdto;
    /**
     * Difficulty level that picks the pass threshold in getEnglishAnswerList; the KnowledgeDtos
     * constructor leaves it empty, which selects the above-half rule.
     */
    private String df = "";
    /**
     * Becomes true once any sub-answer reports complete; getEnglishAnswerList does not set it back
     * to false.
     */
    private Boolean complete = false;
    private KnowledgeDtos kdtos;

    // 定义一个计时器，来控制音乐控制条的进度
    public Timer mTimer = new Timer();
    // 每秒检测一下播放器，控制音乐控制条的进度
    TimerTask mTimerTask = new TimerTask() {

        @Override
        public void run() {
            // Runs on the Timer's background thread, so it only posts messages and leaves view
            // work to the Handler. Message 0 refreshes the labels while a length is known, and
            // message 1 reports the end of playback.
            if (player != null) {
                try {
                    if (player.audiolength != 0) {
                        handleProgress.sendEmptyMessage(0);
                    }
                    if (player.isfinish == true) {
                        handleProgress.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Handler() binds to the Looper of the thread that builds this view, so messages from the
     * timer task are handled on that thread, where the widgets may be touched.
     */
    Handler handleProgress = new Handler() {

        public void handleMessage(android.os.Message msg) {
            if (player != null) {
                if (msg.what == 0) {
                    // Once the audio has a known length, the play box becomes clickable and both
                    // labels show the player's position and duration as text.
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
                    // Clearing isfinish stops the timer from sending message 1 again each second;
                    // unchecking the box fires its listener, which calls player.pause() if the box
                    // was checked.
                    player.isfinish = false;
                    cbPlay.setChecked(false);
                }
            }
        };
    };

    // 构造函数
    public Audio1(Context context, KnowledgeDto kdto) {
        super(context);
        // Reads sub-questions, passage URL, audio source (topic_pic) and difficulty from the DTO;
        // sub_count follows the sub-question list size.
        englishSubList = kdto.getEnglishSubList();
        this.mContext = context;
        this.kdto = kdto;
        sub_count = englishSubList.size();
        html = kdto.getTopic_html();
        playurl = kdto.getTopic_pic();
        df = kdto.getDefficulty_level();
        View myView = LayoutInflater.from(context).inflate(R.layout.audio,
                null);
        wbContent = (WebView) myView.findViewById(R.id.wbContent);
        wbContent.setWebViewClient(new TestWebViewClient(mContext));
        wbContent.loadUrl(html);
        final MyProgressDialog progressDialog = MyProgressDialog
                .createDialog(mContext);
        // This client replaces the TestWebViewClient set above and shows a progress dialog from
        // page start until the page finishes.
        wbContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressDialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressDialog.dismiss();
            }
        });
        llMiddle = (LinearLayout) myView.findViewById(R.id.llMiddle);
        skbProgress = (SeekBar) myView.findViewById(R.id.skbProgress);
        tvTotalTime = (TextView) myView.findViewById(R.id.tvTotalTime);
        tvCurrentTime = (TextView) myView.findViewById(R.id.tvCurrentTime);
        cbPlay = (CheckBox) myView.findViewById(R.id.cbPlay);
        btnSubmit = (Button) myView.findViewById(R.id.btnSubmit);
        skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
        player = new Player(skbProgress, playurl, mContext);
        audio_subList = new ArrayList<LinearLayout>();
        englishAnswerList = new ArrayList<EnglishAnswer>();
        // One placeholder answer per sub-question, so getEnglishAnswerList can replace entries by
        // index with set(i) instead of growing the list.
        for (int i = 0; i < sub_count; i++) {
            EnglishAnswer englishAnswer = new EnglishAnswer();
            englishAnswerList.add(englishAnswer);
        }
        // Each sub-question gets a view chosen by its type, and the tag string records which class
        // getEnglishAnswerList casts it back to. Types other than single and blank get no view and
        // no entry in audio_subList.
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
        // Checking the box plays and unchecking pauses; the Handler and the seek bar release also
        // change the box, so they reach the Player through this listener as well.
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
        // The first check runs at once, then every 1000 ms until mTimer is cancelled.
        mTimer.schedule(mTimerTask, 0, 1000);
        addView(myView);
    }

    // 构造函数
    public Audio1(Context context, KnowledgeDtos kdto) {
        // Same layout and wiring as the KnowledgeDto constructor, except that the passage URL
        // comes from getHtml, difficulty and audio source are not read from the DTO, and page
        // loads keep the TestWebViewClient with no progress dialog.
        super(context);
        englishSubList = kdto.getEnglishSubList();
        this.mContext = context;
        this.kdtos = kdto;
        sub_count = englishSubList.size();
        html = kdto.getHtml();
        View myView = LayoutInflater.from(context).inflate(R.layout.audio,
                null);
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
     * Does nothing when the inflated layout had no btnSubmit view.
     */
    public void setbtnConfirmAnswerBackground(int resID) {
        if (btnSubmit != null) {
            btnSubmit.setBackgroundResource(resID);
        }
    }

    public int getSub_count() {
        return sub_count;
    }

    public void setSub_count(int sub_count) {
        this.sub_count = sub_count;
    }

    /**
     * Rebuilds the graded results from the child views; call it before getResult, getQids,
     * getAnswers or getComplete, which only return what the last call stored. Expects at least one
     * sub-question view, since the trailing comma is cut off unconditionally.
     */
    public List<EnglishAnswer> getEnglishAnswerList() {
        qids = "";
        answers = "";
        result = Const.RESULT_RIGHT;
        // 子题做的结果的合并
        for (int i = 0; i < audio_subList.size(); i++) {
            if (audio_subList.get(i).getTag().equals("singlewrapjudge")) {
                SingleWrapJudge singleWrapJudge = (SingleWrapJudge) audio_subList
                        .get(i);
                englishAnswerList.set(i, singleWrapJudge.getEnglishAnswer());
            } else if (audio_subList.get(i).getTag().equals("blankwrap")) {
                BlankWrap blankWrap = (BlankWrap) audio_subList.get(i);
                englishAnswerList.set(i, blankWrap.getEnglishAnswer());
            }
            // For ids 11, 12 and 13 graded right, wrong and right, qids becomes 11 with
            // Const.SQIDS_RIGHT, 12 with Const.SQIDS_WRONG and 13 with Const.SQIDS_RIGHT, each
            // joined by a colon and followed by a comma; answers pairs each id with the child's
            // answer text the same way.
            qids = qids
                    + englishAnswerList.get(i).getExerciseId()
                    + ":"
                    + (englishAnswerList.get(i).getResult()
                    .equals(Const.RESULT_RIGHT) ? Const.SQIDS_RIGHT
                    : Const.SQIDS_WRONG) + ",";
            answers = answers + englishAnswerList.get(i).getExerciseId() + ":"
                    + englishAnswerList.get(i).getAnswer() + ",";
        }
        double right_number = 0;
        for (int i = 0; i < audio_subList.size(); i++) {
            if (englishAnswerList.get(i).getResult().equals(Const.RESULT_RIGHT)) {
                right_number = right_number + 1;
            }
        }
        double sub_number = (double) audio_subList.size(); // 子题总数
        // Share of sub-questions graded right; for example, 2 of 3 gives about 0.667.
        double right_rate = right_number / sub_number; // 正确率
        // Difficulty 1 needs every sub-question right, 2 needs at least 70 percent, and anything
        // else needs more than half. With 2 of 3 right, only the last rule passes, and exactly 0.5
        // fails it.
        if (df.equals("1")) {
            if (right_rate == 1) {
                result = Const.RESULT_RIGHT;
            } else {
                result = Const.RESULT_WRONG;
            }
        } else if (df.equals("2")) {
            if (right_rate >= 0.7) {
                result = Const.RESULT_RIGHT;
            } else {
                result = Const.RESULT_WRONG;
            }
        } else {
            if (right_rate > 0.5) {
                result = Const.RESULT_RIGHT;
            } else {
                result = Const.RESULT_WRONG;
            }
        }
        for (int i = 0; i < audio_subList.size(); i++) {
            if (englishAnswerList.get(i).getComplete() == true) {
                complete = true;
                break;
            }
        }
        // Drops the trailing comma left by the loop above.
        qids = qids.substring(0, qids.length() - 1);
        answers = answers.substring(0, answers.length() - 1);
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

    // 当拖动控制音乐播放条上的滑块时，播放的时间
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        int progress; // 滑块对应的播放位置（毫秒）

        /**
         * Converts the bar position to milliseconds: a duration of 200000 with progress 25 of max
         * 100 gives 50000, which is shown as the current time. It runs for every change, not only
         * those with fromUser set, and keeps the value for onStopTrackingTouch.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // 滑块位置就是 滑块当前位置百分比 * 音乐总长
            this.progress = player.mediaPlayer.getDuration() * progress
                    / seekBar.getMax();
            // The int product is made non-negative before it is shown or used for seeking.
            if (this.progress < 0) {
                this.progress *= -1;
            }
            tvCurrentTime.setText(ParamsUtil.millsecondsToStr(this.progress));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        /**
         * 滑块释放时 ， mediaPlayer从指定位置开始 播放音乐
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeks to the position last computed in onProgressChanged; checking the box
            // afterwards fires its listener, which calls play() again if the box was unchecked.
            player.mediaPlayer.seekTo(progress);
            player.play();
            cbPlay.setChecked(true);
        }
    }

    public CheckBox getCbPlay() {
        return cbPlay;
    }

}
