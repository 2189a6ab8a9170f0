/*
 * Runs a fill-in-the-blank English quiz. It asks the server for questions with request code 258,
 * shows them one page at a time through an All_Blank view, and sends the collected answers back
 * under the same code. BaseActivity delivers each reply to refresh, which either starts paging
 * through the returned questions or, when DataService.success is "2", moves from type "4" to type
 * "5" once and then opens the diagnosis report. The fields is_type, lastQid, zhenduanid and
 * type_num carry that progress between requests. Every request reads them, so refresh must set
 * them before the next submit.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.En_Intent;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.NewEnglishAnswer;
import com.my.student_for_androidphone.content.service.DataService;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.view.All_Blank;
import com.my.student_for_androidphone.content.view.Audio;
import com.my.student_for_androidphone.content.view.MyDialog;
import com.my.student_for_androidphone.content.view.Player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChallengeENActivity2 extends BaseActivity implements View.OnClickListener
{
    private Button btn_close, btn_ok;

    private String dif_lev;
    //成绩
    private String result = Const.LASTTYPE_RIGHT;
    public static int score;

    private List<KnowledgeDto> knowledgeDtoList;
    private RadioButton rbt;
    private RadioGroup rg_btn;
    private int  rbtnId;
    private Button btn_Next_Self;
    private Button btn_Submit_Self22;
    private List<EnglishAnswer> englishAnswerList;
    private EnglishAnswer englishAnswer;

    private int width;
    private int height;

    private RelativeLayout rlLiangongfangChallenge;

    private String typename;

    private RelativeLayout rlMiddle;

    private String fenlei;

    private long StartTime;
    private long StopTime;
    private String parent_id;
    private String catalogID;
    private String ctype;
    private En_Intent en_intent;
    private ArrayList<ArrayList<String>> scoreLists;
    /**
     * Rebuilt by getJsonStr on every final submit and sent as the "list" parameter, one object per
     * NewEnglishAnswer.
     */
    private JSONArray jsonarray;
    private List<NewEnglishAnswer> newEnAnswerList;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_zhishidian_en);

        // initView must run first because it sets rlMiddle, which ChangeContent fills when the
        // first reply arrives.
        initView();
        initData();
    }

    private void initView()
    {
        setMimgTitle(R.drawable.title_huiyiguan);
        rlMiddle = (RelativeLayout) findViewById(R.id.rlMiddle);


        getMbtnBack().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                // Same confirm-to-quit dialog as the hardware back key in onKeyDown.
                inidialog(1);

            }
        });

        WindowManager manager= (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;

        rlLiangongfangChallenge = (RelativeLayout)findViewById(R.id.rlLiangongfang);
    }

    private String BookID;

    private void initData()
    {

        BookID = Const.Englishbook.getBookID();
        parent_id = getIntent().getStringExtra("parent_id");
        // Type "4" is the first phase; refresh switches to "5" once the server reports this phase
        // finished.
        is_type="4";
        Const.NEWENGLISHTAG="704";
        // A missing extra gives null, which does not equal "", so the request is still sent; only
        // an explicit empty string skips it and leaves the screen empty.
        if(!"".equals(parent_id))
        {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("userID", userID);
            map.put("bookID", Const.HUIYIGUAN_BOOKID);
            map.put("zhangID", Const.HUIYIGUAN_CHARPTER_ID);
            map.put("type", is_type);
            map.put("type2", "3");
            // The first request has no diagnosis id, previous question or answers; later requests
            // take these from refresh.
            map.put("zhenduanid","");
            map.put("parent_id", parent_id);
            map.put("lastQid", "");
            map.put("list", "");
            // 258 is the request code handed back to refresh, and every question and answer round
            // trip uses it.
            getData(map,258);

        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {

            default:
                break;
        }
    }


    @Override
    public void refresh(Object... obj)
    {
        // obj[0] is the request code given to getData and obj[1] its result; for 258 that result
        // is a list of KnowledgeDto.
        int requestCode = (Integer) obj[0];
        Object obj1 = obj[1];
        Log.i("yiguan_yuyanyingyong", "refresh 176 " + obj1);
        KnowledgeDto ldto = new KnowledgeDto();

        switch (requestCode)
        {

            case 258:

            	knowledgeDtoList = new ArrayList<KnowledgeDto>();
            	knowledgeDtoList = (List<KnowledgeDto>) obj1;

            	// A one-item reply sets lastQid to that item's exercise id and copies the
            	// diagnosis id from DataService, and the next submit sends both. For example, one
            	// question with id 57 makes SendSingleMapToList send lastQid "57".
            	if (knowledgeDtoList.size() == 1)
            	{
            		lastQid = knowledgeDtoList.get(0).getExerciseId();
            		zhenduanid = DataService.zhenduanid;
            		Log.i("yiguan_yuyanyingyong", " 187 lastQid =" + lastQid);
        			Log.i("yiguan_yuyanyingyong", " 188 zhenduanid =" + zhenduanid);
            	}

            	// "2" means the current phase is done. The first time, type_num goes from 0 to 1,
            	// so type "5" is requested with the stored zhenduanid. The second time it reaches
            	// 2 and the report opens instead.
            	if("2".equals(DataService.success)){

        			type_num = type_num + 1;
        			if(type_num<2)
        			{
        				is_type="5";
        				lastQid="";
        				HashMap<String, String> map = new HashMap<String, String>();


        				map.put("userID",userID);
        				map.put("bookID",Const.HUIYIGUAN_BOOKID);

        				map.put("zhangID", Const.HUIYIGUAN_CHARPTER_ID);
        				map.put("type",is_type);
        				map.put("type2","3");
        				map.put("zhenduanid", Integer.toString(zhenduanid));
        				map.put("lastQid","");
        				map.put("list","");
        				getData(map, 258);

					}
        			else
        			{
							// DataService.which and the "yingyong" flag in the "newEnglish"
							// preferences are set before the report opens; commit writes the flag
							// synchronously.
							DataService.which=2;
							  SharedPreferences sp=  this.getSharedPreferences("newEnglish",Context.MODE_PRIVATE);//存在偏好文件的工具对象
							  SharedPreferences.Editor  editor =sp.edit();
							  editor.putBoolean("yingyong",false);
							  editor.commit();
							
							
							  // The report gets the diagnosis id as the "did" string extra, and
							  // this activity finishes so back does not return to the quiz.
							  Intent  intent=new Intent( ChallengeENActivity2.this,ZhenduanReportEnglishActivity2.class);
							  intent.putExtra("did",""+zhenduanid);
		                      Log.i("yiguan_yuyanyingyong", " intent zhenduanid ="+zhenduanid);
		                      startActivity( intent);
		                      ChallengeENActivity2.this.finish();
				}



            	}else if ("1".equals(DataService.success))
            	{

                    // "1" means a batch of questions arrived. success is cleared, so this branch
                    // runs again only when DataService sets "1" anew.
                    DataService.success="";
                    englishAnswerList = new ArrayList<EnglishAnswer>();
                    Log.i("英语练功房size()"," "+knowledgeDtoList.size());

                    // Pages are 1-based, so current_page 1 shows element 0. An empty list shows
                    // dialog 2, whose only button closes the activity.
                    if (knowledgeDtoList.size() >= 1)
                    {
                        pagecount = knowledgeDtoList.size();

                        current_page = 1;

                        StartTime = System.currentTimeMillis();
                        ChangeContent(current_page);
                    }
                    else
                    {
                        inidialog(2);
                    }

                }
            	break;
            default:
            	break;
        }

        // Runs for every request code, including 256, so the loading dialog closes whatever the
        // reply.
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }

    /**
     * Set by onSubmitClick when at least one blank reports complete.
     */
    private boolean complete = false;
    private final int QUIT = 1;
    private final int WRONG = 2;
    private final int NO_ANSWER = 3;



    private ArrayList<String> scoreList;
    private ArrayList<ArrayList<String>> tempScoreResultAL;
    private ArrayList<Map<String, String>> question_analysis_ResultAL;
    private String qids = "";

    //练功房分页相关
    private int pagecount = 0;

    private int current_page = 0;

    /**
     * Type of the page on screen, parsed from the question's string. 13 and 14 are the handled
     * fill-in types, and 21 is the type checked for an audio view.
     */
    private int current_question_type = 0;

    private List<JSONArray> jsonArrayList = new ArrayList<JSONArray>();

    //元素为JSONObject的JSONArray
    private JSONArray SendtoListJsonArray = new JSONArray();

    /**
     * Per-page result and detail records, indexed like SendtoListJsonArray by current_page - 1.
     */
    private JSONArray SendResulttoReportJsonArray = new JSONArray();

    private JSONArray SendDetailtoReportJsonArray = new JSONArray();

    private String audioqids = "";

    private String all_blankqids = "";

    /**
     * 提交方法
     *
     * @param v
     */
    public void onSubmitClick(View v)
    {
        // Stored in Const as a string before the switch, so it is set even for types with no case
        // here.
        Const.HUIYIGUAN_EN_YINGYONG = current_question_type+"";
        switch (current_question_type)
        {
            //填空题
            case 13:
            case 14:
            {
                // Found by the "all_blank" tag set in ChangeContent; for types 13 and 14 that view
                // is the only child of rlMiddle.
                All_Blank all_blank = (All_Blank) rlMiddle.findViewWithTag("all_blank");

                englishAnswerList = all_blank.getEnglishAnswerList();

                newEnAnswerList = all_blank.getNewEnAnswerList();

                complete = false;
                // A submit needs at least one blank marked complete, not all of them. If none is,
                // dialog 3 shows and the page stays.
                for (int i = 0; i < englishAnswerList.size(); i++)
                {
                    if (englishAnswerList.get(i).getComplete())
                    {
                        complete = true;
                        break;
                    }
                }
                if (complete)
                {
                    JSONObject tmpparamstolist1 = new JSONObject();
                    JSONObject tmpparamsresulttoreport1 = new JSONObject();
                    JSONObject tmpparamsdetailtoreport1 = new JSONObject();
                    try
                    {
                        tmpparamstolist1.put("type", "3");
                        tmpparamstolist1.put("userID", userID);
                        tmpparamstolist1.put("result", all_blank.getResult());

                        // The blank's result becomes Const.LASTTYPE_RIGHT when it equals
                        // Const.RESULT_RIGHT, otherwise LASTTYPE_WRONG. The "answer" field below
                        // maps the same test to "true" or "false".
                        tmpparamsresulttoreport1.put("result", all_blank.getResult().equals(Const.RESULT_RIGHT) ? Const.LASTTYPE_RIGHT : Const.LASTTYPE_WRONG);
                        tmpparamstolist1.put("exerciseId", all_blank.getKdto().getExerciseId());

                        tmpparamsresulttoreport1.put("id", all_blank.getKdto().getExerciseId());
                        tmpparamsresulttoreport1.put("uAnswer", "");




                        tmpparamsdetailtoreport1.put("id", all_blank.getKdto().getExerciseId());



                        tmpparamsdetailtoreport1.put("sqids", all_blank.getQids());

                        tmpparamsdetailtoreport1.put("answers", all_blank.getAnswers());

                        tmpparamstolist1.put("bookid", Const.LIANGONGFANG_BOOKID);
                        tmpparamstolist1.put("answer", (all_blank.getResult().equals(Const.RESULT_RIGHT) ? "true" : "false"));

                        tmpparamstolist1.put("zhangid", Const.LIANGONGFANG_CHARPTER_ID);
                        tmpparamstolist1.put("jieid", Const.LIANGONGFANG_SECTION_ID);
                        tmpparamstolist1.put("course_id", Const.LIANGONGFANG_SUBJECT);
                        tmpparamstolist1.put("kids", all_blank.getKdto().getKnowledge_id());

                        // JSONArray.put(index, value) pads any gap with nulls, so page 3 lands at
                        // index 2 even if earlier slots are empty.
                        SendtoListJsonArray.put(current_page - 1, tmpparamstolist1);

                        SendResulttoReportJsonArray.put(current_page - 1, tmpparamsresulttoreport1);

                        SendDetailtoReportJsonArray.put(current_page - 1, tmpparamsdetailtoreport1);


                        // Qids build up with a trailing comma, for example "12,34," after two
                        // pages.
                        audioqids = audioqids + all_blank.getQids() + ",";
                    } catch (JSONException e)
                    {

                        e.printStackTrace();
                    }

                    ArrayList<String> scoreResultAL_14 = new ArrayList<String>();
                    for (int i = 0; i < englishAnswerList.size(); i++)
                    {
                        String scoreStr = englishAnswerList.get(i).getResult();
                        scoreResultAL_14.add(scoreStr);
                    }

                    // Advance first, then compare. With pagecount 3, submitting page 3 makes
                    // current_page 4, past the end, so the answers are sent; pages 1 and 2 just
                    // load the next question.
                    current_page++;

                    if (current_page > pagecount)
                    {
                        try
                        {
                            	// Sends the NewEnglishAnswer list read from the current page's
                            	// All_Blank.
                            	SendSingleMapToList(newEnAnswerList);
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }

                        return;
                    }
                    else
                    {
                        ChangeContent(current_page);
                    }
                }
                else
                {
                    inidialog(3);
                    //没有完成
                }
            }
            break;
            default:
                break;
        }
    }


    /**
     * Shows the question at a 1-based position. Integer.parseInt throws NumberFormatException if
     * the type string is not a number. Types other than 13 and 14 leave rlMiddle empty after
     * removeAllViews.
     */
    public void ChangeContent(int position)
    {
        String tmp = knowledgeDtoList.get(position - 1).getQuestion_type();
       
        current_question_type = Integer.parseInt(tmp);
        

        // Cleared so that findViewWithTag in onSubmitClick finds only the new page's view.
        rlMiddle.removeAllViews();

        KnowledgeDto dto =  knowledgeDtoList.get(position - 1);

        fenlei = knowledgeDtoList.get(position - 1).getFenlei();

        switch (current_question_type)
        {
            case 13:
            case 14:
            {
            	All_Blank all_blank = new All_Blank(mContext, knowledgeDtoList.get(position - 1));
                all_blank.setTag("all_blank");
                rlMiddle.addView(all_blank);
            }
            break;
            default:
        }
    }


    //答完题后提交结果
    public void SendSingleMapToList(List<NewEnglishAnswer> newEnAnswerList) throws JSONException
    {
    	// Fills jsonarray, which both requests below send as "list".
    	getJsonStr(newEnAnswerList);
        
    	 Log.i("yiguan_yuyanyingyong", "生成的json串为:" + jsonarray);
         HashMap<String, Object> tmpmap = new HashMap<String, Object>();
         tmpmap.put("userID", userID);
         
         tmpmap.put("bookID", Const.HUIYIGUAN_BOOKID);

         tmpmap.put("zhangID", Const.HUIYIGUAN_CHARPTER_ID);
         tmpmap.put("type", is_type);
         tmpmap.put("type2","3");
         // zhenduanid and lastQid come from the last one-item reply handled in refresh; is_type is
         // "4" or "5" depending on the phase.
         tmpmap.put("zhenduanid", Integer.toString(zhenduanid));
         tmpmap.put("lastQid", lastQid);
         tmpmap.put("list", jsonarray);

         Log.i("yiguan_yuyanyingyong", " userID =" + userID + "bookID =" + Const.HUIYIGUAN_BOOKID + "zhangID =" + Const.HUIYIGUAN_CHARPTER_ID + " type =" + is_type + " type2 =3 zhenduanid =" + zhenduanid + " lastQid =" + lastQid + "list:" + jsonarray);

         // The 258 reply goes back through refresh, which chooses between the next batch, type "5"
         // and the report.
         getData(tmpmap, 258);
     

         HashMap<String, Object> map = new HashMap<String, Object>();

         map.put("list", jsonarray);
         map.put("userID", userID);



         // The same tmpmap is sent again under request code 256, which refresh handles only by
         // closing the progress dialog.
         getData(tmpmap, 256);
    }

    private Boolean hasChecked = false;

    /**
     * Builds a notice dialog: 1 asks to quit, 2 reports no questions, and 3 warns about an
     * unanswered page. For 1 and 2, confirming finishes the activity, first stopping the player
     * and its timer if an audio question (type 21) is on screen.
     */
    public void inidialog(int i){

        MyDialog my = new MyDialog(this);
        my.setTitle(getResources().getString(R.string.notice));
        switch (i)
        {
            case 1:
            my.setMessage(getResources().getString(
                    R.string.areyousurestop));

            my.setPositiveButton(getResources().getString(R.string.comfirm),
                    new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog,
                                            int which)
                        {
                            if (current_question_type == 21 && rlMiddle.findViewWithTag("audio") != null)
                            {
                                Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
                                Player player = audio.getPlayer();
                                audio.mTimer.cancel();
                                player.stop();
                            }
                            ChallengeENActivity2.this.finish();
                        }
                    });

            my.setNegativeButton(getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog,
                                            int which)
                        {
                            dialog.cancel();
                        }
                    });
            break;

            case 2:

            my.setMessage(getResources().getString(R.string.areyousurenodatalgf));

            my.setPositiveButton(getResources().getString(R.string.comfirm),
                    new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog,
                                            int which)
                        {
                            if (current_question_type == 21 && rlMiddle.findViewWithTag("audio") != null)
                            {
                                Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
                                Player player = audio.getPlayer();
                                audio.mTimer.cancel();
                                player.stop();
                            }
                            ChallengeENActivity2.this.finish();

                        }
                    });

            my.setNegativeButtonGone();
            break;
            case 3:
                // The message depends on whether this is the last page. onSubmitClick calls this
                // before advancing current_page, so here it lies between 1 and pagecount.
                if (current_page == pagecount)
                {
                    my.setMessage(getResources().getString(R.string.lastquestionnocomplete));
                }
                else if (  (current_page < pagecount))
                {
                    my.setMessage(getResources().getString(
                            R.string.areyousuregonull));
                }

                my.setPositiveButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog,
                                                int which)
                            {
                                dialog.dismiss();
                            }
                        });

                my.setNegativeButtonGone();
                break;
            }

        my.setMessageSize(18.0f);
        // Only the buttons can close the dialog.
        my.setCancelable(false);
        my.show();
    }


    @Override
    public void onStop()
    {

        super.onStop();
        // Pauses rather than stops the player, and unchecks the play checkbox so its state matches
        // the player.
        if (current_question_type == 21 && rlMiddle.findViewWithTag("audio") != null)
        {
            Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
            Player player = audio.getPlayer();
            player.pause();
            if (audio.getCbPlay().isChecked())
            {
                audio.getCbPlay().setChecked(false);
            }
        }
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // On destroy the player is stopped outright.
        if (current_question_type == 21 && rlMiddle.findViewWithTag("audio") != null)
        {
            Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
            Player player = audio.getPlayer();
            player.stop();
        }
    }


    private int num = 0;
    /**
     * Exercise id from the last one-item 258 reply, sent back with the answers.
     */
    private String lastQid = "";
    private String is_type = "";
    /**
     * Counts "2" replies: the first switches to type "5", the second opens the report.
     */
    private int type_num = 0;
    /**
     * Diagnosis id copied from DataService.zhenduanid, sent as a string and passed to the report
     * as "did".
     */
    private int zhenduanid = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first back event opens the dialog; key repeats fall through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            inidialog(1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    
    /**
     * Replaces jsonarray with one object per answer in list order. exerciseId is sent as a number,
     * so a non-numeric id throws NumberFormatException, which the JSONException catch does not
     * handle.
     */
    public void getJsonStr(List<NewEnglishAnswer> newEnAnswerList) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonarray = new JSONArray();
			for (int i = 0; i < newEnAnswerList.size(); i++) {
				jsonObj = new JSONObject();
				jsonObj.put("exerciseId", Integer.parseInt(newEnAnswerList
						.get(i).getExerciseId()));
				jsonObj.put("result", newEnAnswerList.get(i).getResult());
				jsonObj.put("answer", newEnAnswerList.get(i).getAnswer());
				jsonObj.put("df", newEnAnswerList.get(i).getDf());
				jsonObj.put("kids", newEnAnswerList.get(i).getkids());
				jsonObj.put("pid", newEnAnswerList.get(i).getPid());
				jsonarray.put(jsonObj);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
