/*
 * Shows the score report after a practice-room challenge and lets the student retry, change
 * difficulty or open a per-question answer view. onCreate runs initView, whose initButton builds
 * the ten question slots, before initData scores the results passed in the launching Intent's
 * En_Intent. Difficulty, chapter, subject and the question ids are read from and written to static
 * fields of Const and LianGongFangActivity shared with the challenge screens. Behaviour reports go
 * out through SendXingWei; xingweiValue records which report is pending, and refresh, called with
 * action 250, acts on that value and then clears it.
 */
package com.my.student_for_androidphone.content.activity.LianGongFang;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.En_Intent;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scores and paints up to ten question slots from the result lists, then routes button presses to
 * the challenge or answer screens while gating them on verificationUseful(4) and the remaining
 * trial count.
 */
public class LianGongFangReportActivity extends BaseActivity implements View.OnClickListener {

    private RatingBar ratingbar = null;
    /**
     * Running total built in initData; after scoring it is forced to 100 when every question
     * counts as fully correct, so integer rounding cannot leave a perfect run short.
     */
    private int score = 0;    // 总分
    private TextView tv_score;
    private TextView tv_FenShuTishi;
    private RelativeLayout rl_Cuoti_Nub1, rl_Cuoti_Nub2, rl_Cuoti_Nub3, rl_Cuoti_Nub4, rl_Cuoti_Nub5, rl_Cuoti_Nub6, rl_Cuoti_Nub7, rl_Cuoti_Nub8, rl_Cuoti_Nub9,
            rl_Cuoti_Nub10;
    private TextView tv_cuoti1, tv_cuoti2, tv_cuoti3, tv_cuoti4, tv_cuoti5, tv_cuoti6, tv_cuoti7, tv_cuoti8, tv_cuoti9, tv_cuoti10;
    /**
     * Slot views in question order, so index i of rlList, tvList, scoreResultAL and Const.cuoti_id
     * all refer to the same question.
     */
    private ArrayList<RelativeLayout> rlList;    // 题号
    private ArrayList<TextView> tvList;
    /**
     * One inner list per question for choice-type sets, while other sets keep every item in the
     * first inner list; entries are strings such as "1" for correct and "2" for wrong.
     */
    private ArrayList<ArrayList<String>> scoreResultAL;    // 得分
    /**
     * Integer points per item, from 100 divided by the item count, so 6 items give 16 each and 96
     * in total before the full-marks override.
     */
    private int everyScore;    // 每小题的分数
    private ImageButton btnLowerDF, btnGOTiaZhan, btnAddDF;
    private TextView textChaKan;
    /**
     * Slot chosen in startDaYi, kept until refresh passes it to the answer screen as "Tag".
     */
    private int selectedIndex;

    /**
     * Position of Const.LIANGONGFANG_DF in LianGongFangActivity.xiaojie_DFList; it stays 0 when
     * the value is not in the list, so the lower-difficulty button then treats the level as the
     * lowest.
     */
    private int which;// 选取的难度索引
    Intent intent; // 用来跳转到其他界面
    private boolean pendingFlag = false;
    //此界面的行为值
    private String xingweiValue = "-1";

    private En_Intent en_intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setBackgroundDrawable(null);
        // initView must run before initData, because scoring writes to rlList and tvList, which
        // only initButton creates.
        BaseSetContentView(R.layout.activity_liangongfang_report);
        initView();
        initData();

    }

    /**
     * 初始化控件
     */
    private void initView() {

        setMimgTitle(R.drawable.title_liangongfang);
        tv_score = (TextView) findViewById(R.id.score);
        tv_FenShuTishi = (TextView) findViewById(R.id.tv_FenShuTishi);
        textChaKan = (TextView) findViewById(R.id.textChaKan);

        ratingbar = (RatingBar) findViewById(R.id.room_ratingbar);
        //编辑评价等级，XML中设置同理
        ratingbar.setStepSize(1.0f);
        btnLowerDF = (ImageButton) findViewById(R.id.btnLowerDF);
        btnGOTiaZhan = (ImageButton) findViewById(R.id.btnGOTiaZhan);
        btnAddDF = (ImageButton) findViewById(R.id.btnAddDF);

        initButton();

        getMbtnBack().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // The link text is shown for every chapter except the one whose id is "9903".
        textChaKan.setVisibility(View.VISIBLE);

        if (Const.LIANGONGFANG_CHARPTER_ID.equals("9903")) {
            textChaKan.setVisibility(View.INVISIBLE);
        }

        // Result "1" reports completion right away; "2" is the trial mode, which uses up one of
        // the remaining attempts for this report, and any other result sends nothing.
        String useful = verificationUseful(4);
        if (useful.equals("1")) {

            sendTiZhanXingWei();
        } else if (useful.equals("2")) {
            int laveCount = getUserLaveCount(4);
            Log.d("===次数===", "laveCount6 : " + laveCount);
            if (laveCount > 0) {
                laveCount--;
                saveUserLaveCount(4, laveCount);
                xingweiValue = Const.XINGWEI_FINISH_LIANGONGFANG;
                sendTiZhanXingWei();
            } else {
                String message = "体验次数已用光，请及时购买正式版本";
                alertDialog(message);

            }
        }

        try {
            // 获得当前选取的难度	
            if (LianGongFangActivity.xiaojie_DFList.size() != 0) {
                // Linear search for the current difficulty; the first equal entry wins.
                for (int f = 0; f < LianGongFangActivity.xiaojie_DFList.size(); f++) {
                    if (Const.LIANGONGFANG_DF.equals(LianGongFangActivity.xiaojie_DFList.get(f))) {
                        which = f;
                        break;
                    }
                }
            } else {
                which = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        en_intent = (En_Intent) getIntent().getSerializableExtra("en_result_intent_key");

        try {
            int n = 0;
            scoreResultAL = en_intent.getScoreResultAL();
            int num = 0;
            // num counts every item across all inner lists, e.g. lists of sizes 2, 2 and 1 give 5
            // items and everyScore 20.
            for (int i = 0; i < scoreResultAL.size(); i++) {
                for (int j = 0; j < scoreResultAL.get(i).size(); j++) {
                    num++;
                }
            }
            // With no items the default of 20 points per item is used.
            if (num != 0) {
                everyScore = 100 / num;
            } else {
                everyScore = 20;
            }
            Log.i("bug", "Const.LIANGONGFANG_EN_TIMU_YUEDU:" + Const.LIANGONGFANG_EN_TIMU_YUEDU);
            //选择题数量
            if (Const.LIANGONGFANG_EN_TIMU_YUEDU.equals("14") || Const.LIANGONGFANG_EN_TIMU_YUEDU.equals("13") || Const.LIANGONGFANG_EN_TIMU_YUEDU.equals("21") || Const.LIANGONGFANG_EN_TIMU_YUEDU.equals("20")) {

                // Only the first ten questions get a slot; later ones are neither painted nor
                // added to score or n, so with more than ten questions n cannot reach the list
                // size and the 100 override is skipped.
                for (int i = 0; i < scoreResultAL.size(); i++) {
                    if (i < rlList.size()) {
                        rlList.get(i).setVisibility(View.VISIBLE);		// 题目控件可见性
                        ArrayList<String> scoreList = scoreResultAL.get(i);
                        int allScore = 0;
                        for (int j = 0; j < scoreList.size(); j++) {
                            if (scoreList.get(j).equals("1")) {
                                allScore += everyScore;
                            }
                        }

                        // A question is green only when every one of its items is "1"; for example
                        // ["1","0"] at 20 points each gives 20, not 40, so it is painted red yet
                        // still adds 20 to score.
                        if (allScore == everyScore * scoreResultAL.get(i).size()) {
                            rlList.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.tihao_green));
                            tvList.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.dui));
                            n++;
                        } else {
                            rlList.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.tihao_red));
                            tvList.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.cuo));
                        }

                        score += allScore;
                    }
                }

                if (n == scoreResultAL.size()) {
                    score = 100;
                }

            } else {			//非选择题
                // Non-choice sets use only the first inner list, and points per item are
                // recomputed from its size; an empty list throws ArithmeticException here and the
                // catch below leaves score at 0.
                this.everyScore = 100 / scoreResultAL.get(0).size();
                // Double copy so that the partial-credit share below is not truncated to whole
                // points before it is multiplied.
                double everyScore33 = everyScore;
                for (int i = 0; i < scoreResultAL.get(0).size(); i++) {
                    rlList.get(i).setVisibility(View.VISIBLE);// 题目控件可见性			
                    if (scoreResultAL.get(0).get(i).equals("1")) {//1为答对
                        rlList.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.tihao_green));
                        tvList.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.dui));
                        score += everyScore;//分数
                        n++;
                    } else if (scoreResultAL.get(0).get(i).equals("2")) {//2为答错
                        rlList.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.tihao_red));//错
                        tvList.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.cuo));
                    } else {
                        rlList.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.tihao_blue));
                        tvList.get(i).setText((Integer.parseInt(scoreResultAL.get(0).get(i))) - 3 + "");
                        //4==1 5==2 ...
                        score = (int) (score + everyScore33 / 10 * ((Integer.parseInt(scoreResultAL.get(0).get(i))) - 3));
                        // A mark of 10, stored as "13", counts as fully correct for the full-marks
                        // check.
                        if ((Integer.parseInt(scoreResultAL.get(0).get(i)) - 3) == 10) {
                            n++;
                        }
                    }
                }

                if (n == scoreResultAL.get(0).size()) {
                    score = 100;
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // 总分
        tv_score.setText(score + "分");
        // Integer division gives whole stars in steps of 20 points, so 0–19 gives 0 stars and only
        // 100 gives 5.
        ratingbar.setRating(score / 20);
        // A score outside 0–119 matches no case and leaves the hint text as the layout set it.
        switch (score / 20) {
            // 条件：20分一档，显示评价提示
            case 0:
                // Within the lowest band, exactly 0 gets its own message and breaks before the
                // general one.
                if (score == 0) {
                    tv_FenShuTishi.setText("报告首长，发现鸭蛋一枚！");
                    break;
                }
                tv_FenShuTishi.setText("能考出这种分数，你也算出类拔萃了吧！");
                break;
            case 1:
            case 2:
                tv_FenShuTishi.setText("及格线近在咫尺，奔跑吧，兄弟！");
                break;
            case 3:
                tv_FenShuTishi.setText("还不错的成绩，建议挑战更高难度！");
                break;
            case 4:
                tv_FenShuTishi.setText("还不错的成绩，再来一轮？");
                break;
            case 5:
                tv_FenShuTishi.setText("WOW,学霸君，你的高度足以让很多人仰视了！");
                break;
        }


    }

    // 发送完成挑战的行为
    private void sendTiZhanXingWei() {

        try {

            // Payload identifies the book, chapter, section, difficulty and knowledge point of the
            // challenge just finished, all taken from the shared Const fields.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("zhangID", Const.LIANGONGFANG_CHARPTER_ID);
            jsonObject.put("bookID", Const.LIANGONGFANG_BOOKID);
            jsonObject.put("jieID", Const.LIANGONGFANG_SECTION_ID);
            jsonObject.put("diffID", Const.LIANGONGFANG_DF);

            jsonObject.put("kID", Const.LIANGONGFANG_SECTION_ID_ZHISHIDIAN);
            Log.i("=======", "知识点：" + Const.LIANGONGFANG_SECTION_ID_ZHISHIDIAN);

            SendXingWei(Const.XINGWEI_FINISH_LIANGONGFANG,
                    "恭喜您完成了 " + Const.LIANGONGFANG_CHARPTER_ID_CHINESE + Const.LIANGONGFANG_SECTION_ID_CHINESE + "的挑战",
                    jsonObject);

        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View arg0) {
        int id = arg0.getId();
        // Parsed outside any try, so Const.LIANGONGFANG_DF must hold a number whenever any view in
        // this listener is clicked.
        int diff_eng = Integer.parseInt(Const.LIANGONGFANG_DF);
        Log.i("Const.LIANGONGFANG_DF", "diff_eng难度是：" + diff_eng);
        switch (id) {
            // The ten slot buttons map to indexes 0 to 9 in the same order as rlList and tvList.
            case R.id.btn_CuoTi1:
                startDaYi(0);
                break;
            case R.id.btn_CuoTi2:
                startDaYi(1);
                break;
            case R.id.btn_CuoTi3:
                startDaYi(2);
                break;
            case R.id.btn_CuoTi4:
                startDaYi(3);
                break;
            case R.id.btn_CuoTi5:
                startDaYi(4);
                break;
            case R.id.btn_CuoTi6:
                startDaYi(5);
                break;
            case R.id.btn_CuoTi7:
                startDaYi(6);
                break;
            case R.id.btn_CuoTi8:
                startDaYi(7);
                break;
            case R.id.btn_CuoTi9:
                startDaYi(8);
                break;
            case R.id.btn_CuoTi10:
                startDaYi(9);
                break;
            case R.id.btnLowerDF:// 练功房、教材详情降低难度

                try {
                    // 当前等级最低
                    if (which == 0) {


                        ToastUtil.showMessage(this, "童鞋！已经是最低难度了！！");
                        return;
                    }
                    String useful = verificationUseful(4);
                    if (useful.equals("1")) {
                        // The new difficulty is written to the shared Const field before the
                        // challenge screen starts, which reads it from there; this report then
                        // finishes so that back does not return to it.
                        Const.LIANGONGFANG_DF = LianGongFangActivity.xiaojie_DFList.get(which - 1);
        		        if (Const.CURRENT_SOURCE == Const.SOURCE_ENGLISH) {
        		            intent = new Intent(LianGongFangReportActivity.this, ChallengeENActivity.class);

        		        } else {
        		            intent = new Intent(LianGongFangReportActivity.this, ChallengeLKActivity.class);

        		        }
        		        startActivity(intent);
        		        finish();
        				
        			} else if (useful.equals("2")) {
        				int laveCount = getUserLaveCount(4);
        				// Trial mode only checks that attempts remain here; the count itself is
        				// used up by the next report's initData.
        				if (laveCount > 0) {
        					Const.LIANGONGFANG_DF = LianGongFangActivity.xiaojie_DFList.get(which - 1);
        			        if (Const.CURRENT_SOURCE == Const.SOURCE_ENGLISH) {
        			            intent = new Intent(LianGongFangReportActivity.this, ChallengeENActivity.class);

        			        } else {
        			            intent = new Intent(LianGongFangReportActivity.this, ChallengeLKActivity.class);

        			        }
        			        startActivity(intent);
        			        finish();
        				} else {
        					String message = "体验次数已用光，请及时购买正式版本";
        					alertDialog(message);

                        }
        			}
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.btnGOTiaZhan:// 去挑战
                try {
                    String useful = verificationUseful(4);
                    if (useful.equals("1")) {
                        // The shared subject decides which challenge screen restarts, with the
                        // difficulty left unchanged.
                        if (Const.CURRENT_SOURCE == Const.SOURCE_ENGLISH) {		// 英语再次挑战
                            intent = new Intent(LianGongFangReportActivity.this, ChallengeENActivity.class);// 英语挑战界面
                            Log.i("bug", "再次挑战我走的是英语1:" + Const.CURRENT_SOURCE);
                        } else {// 理科再次挑战
                            intent = new Intent(LianGongFangReportActivity.this, ChallengeLKActivity.class);// 理科挑战界面
                            Log.i("bug", "再次挑战我走的是理科1:" + Const.CURRENT_SOURCE);
                        }
                        startActivity(intent);
                        finish();
                    } else if (useful.equals("2")) {
                        int laveCount = getUserLaveCount(4);
                        if (laveCount > 0) {
                            if (Const.CURRENT_SOURCE == Const.SOURCE_ENGLISH) {		// 英语再次挑战
                                intent = new Intent(LianGongFangReportActivity.this, ChallengeENActivity.class);// 英语挑战界面
                                Log.i("bug", "再次挑战我走的是英语2:" + Const.CURRENT_SOURCE);
                            } else {// 理科再次挑战
                                intent = new Intent(LianGongFangReportActivity.this, ChallengeLKActivity.class);// 理科挑战界面
                                Log.i("bug", "再次挑战我走的是理科2:" + Const.CURRENT_SOURCE);
                            }
                            startActivity(intent);
                            finish();
                        } else {
                            String message = "体验次数已用光，请及时购买正式版本";
                            alertDialog(message);

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("bug", "再次挑战异常");
                }

                break;
            case R.id.btnAddDF:// 练功房、教材详情提升难度
                try {
                    // 当前等级最高
                    if (which == LianGongFangActivity.xiaojie_DFList.size() - 1) {
                        ToastUtil.showMessage(this, "童鞋！已经是最高难度了");
                        return;
                    }

                    String useful = verificationUseful(4);
                    if (useful.equals("1")) {
                        Const.LIANGONGFANG_DF = LianGongFangActivity.xiaojie_DFList.get(which + 1);
                        if (Const.CURRENT_SOURCE == Const.SOURCE_ENGLISH) {
                            intent = new Intent(LianGongFangReportActivity.this, ChallengeENActivity.class);

                        } else {
                            intent = new Intent(LianGongFangReportActivity.this, ChallengeLKActivity.class);

                        }
                        startActivity(intent);
                        finish();
                    } else if (useful.equals("2")) {
                        int laveCount = getUserLaveCount(4);
                        if (laveCount > 0) {
                            Const.LIANGONGFANG_DF = LianGongFangActivity.xiaojie_DFList.get(which + 1);
                            if (Const.CURRENT_SOURCE == Const.SOURCE_ENGLISH) {
                                intent = new Intent(LianGongFangReportActivity.this, ChallengeENActivity.class);

                            } else {
                                intent = new Intent(LianGongFangReportActivity.this, ChallengeLKActivity.class);

                            }
                            startActivity(intent);
                            finish();
                        } else {
                            String message = "体验次数已用光，请及时购买正式版本";
                            alertDialog(message);

                        }
                    } else if (useful.equals("3")) {

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Records the chosen slot and sends a "see question" report carrying that question's id; the
     * answer screen itself is opened later by refresh once xingweiValue matches.
     */
    void startDaYi(int index) {
        selectedIndex = index;
        // Codes "21" and "20" have no answer view, so only a dialog is shown and nothing is sent.
        if ("21".equals(Const.LIANGONGFANG_EN_TIMU_YUEDU) || "20".equals(Const.LIANGONGFANG_EN_TIMU_YUEDU)) {
            alertDialog(getResources().getString(R.string.no_video_resource));
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // index must be within Const.cuoti_id, since only JSONException is caught here.
            String id = Const.cuoti_id.get(index);
            jsonObject.put("qid", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("======", "查看一次错题行为发送完毕");
        // Set before sending so that refresh can tell this report from the completion report.
        xingweiValue = Const.XINGWEI_SEE_TIMU;
        SendXingWei(Const.XINGWEI_SEE_TIMU, "", jsonObject);
    }

    @Override
    public void refresh(Object... params) {
        // params[0] must be an Integer action code; params[1] is read but not used.
        int action = (Integer) params[0];
        Object object = params[1];
        switch (action) {
            case 250:
                try {
                    // Resetting xingweiValue first means a repeated 250 callback does not open the
                    // answer screen twice.
                    if (Const.XINGWEI_SEE_TIMU.equals(xingweiValue)) {
                        xingweiValue = "-1";
                        Log.i("======", "查看一次错题行为刷新");
                        intent = new Intent(LianGongFangReportActivity.this, LianGongFangDaYiActivity.class);
                        Bundle bd = new Bundle();
                        // The answer screen receives the same result object under the same key
                        // this activity was started with, plus the selected index as "Tag".
                        bd.putSerializable("en_result_intent_key", en_intent);
                        bd.putInt("Tag", selectedIndex);
                        intent.putExtras(bd);
                        startActivity(intent);
                    } else if (Const.XINGWEI_FINISH_LIANGONGFANG.equals(xingweiValue)) {
                        xingweiValue = "-1";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        // Runs for every action, so any progress dialog still showing is dismissed once a callback
        // arrives.
        try {
            // 关闭进度条
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 初始化题号
    private void initButton() {
        rl_Cuoti_Nub1 = (RelativeLayout) findViewById(R.id.rl_Cuoti_Nub1);
        rl_Cuoti_Nub2 = (RelativeLayout) findViewById(R.id.rl_Cuoti_Nub2);
        rl_Cuoti_Nub3 = (RelativeLayout) findViewById(R.id.rl_Cuoti_Nub3);
        rl_Cuoti_Nub4 = (RelativeLayout) findViewById(R.id.rl_Cuoti_Nub4);
        rl_Cuoti_Nub5 = (RelativeLayout) findViewById(R.id.rl_Cuoti_Nub5);
        rl_Cuoti_Nub6 = (RelativeLayout) findViewById(R.id.rl_Cuoti_Nub6);
        rl_Cuoti_Nub7 = (RelativeLayout) findViewById(R.id.rl_Cuoti_Nub7);
        rl_Cuoti_Nub8 = (RelativeLayout) findViewById(R.id.rl_Cuoti_Nub8);
        rl_Cuoti_Nub9 = (RelativeLayout) findViewById(R.id.rl_Cuoti_Nub9);
        rl_Cuoti_Nub10 = (RelativeLayout) findViewById(R.id.rl_Cuoti_Nub10);

        tv_cuoti1 = (TextView) findViewById(R.id.tv_CuoTi1);
        tv_cuoti2 = (TextView) findViewById(R.id.tv_CuoTi2);
        tv_cuoti3 = (TextView) findViewById(R.id.tv_CuoTi3);
        tv_cuoti4 = (TextView) findViewById(R.id.tv_CuoTi4);
        tv_cuoti5 = (TextView) findViewById(R.id.tv_CuoTi5);
        tv_cuoti6 = (TextView) findViewById(R.id.tv_CuoTi6);
        tv_cuoti7 = (TextView) findViewById(R.id.tv_CuoTi7);
        tv_cuoti8 = (TextView) findViewById(R.id.tv_CuoTi8);
        tv_cuoti9 = (TextView) findViewById(R.id.tv_CuoTi9);
        tv_cuoti10 = (TextView) findViewById(R.id.tv_CuoTi10);

        // Built in slot order 1 to 10 so that list index equals question index in initData and the
        // startDaYi mapping.
        rlList = new ArrayList<RelativeLayout>();
        rlList.add(rl_Cuoti_Nub1);
        rlList.add(rl_Cuoti_Nub2);
        rlList.add(rl_Cuoti_Nub3);
        rlList.add(rl_Cuoti_Nub4);
        rlList.add(rl_Cuoti_Nub5);
        rlList.add(rl_Cuoti_Nub6);
        rlList.add(rl_Cuoti_Nub7);
        rlList.add(rl_Cuoti_Nub8);
        rlList.add(rl_Cuoti_Nub9);
        rlList.add(rl_Cuoti_Nub10);

        tvList = new ArrayList<TextView>();
        tvList.add(tv_cuoti1);
        tvList.add(tv_cuoti2);
        tvList.add(tv_cuoti3);
        tvList.add(tv_cuoti4);
        tvList.add(tv_cuoti5);
        tvList.add(tv_cuoti6);
        tvList.add(tv_cuoti7);
        tvList.add(tv_cuoti8);
        tvList.add(tv_cuoti9);
        tvList.add(tv_cuoti10);

    }


}
