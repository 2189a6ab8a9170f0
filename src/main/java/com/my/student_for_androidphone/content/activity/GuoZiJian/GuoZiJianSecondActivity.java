/*
 * Shows one textbook's chapters and, for the chosen chapter, its video list, with three tab panels
 * picked from the intent extras: topic book, English book or other subject. initData sends a
 * chapter request with key 55, and the results come back through refresh, switched on the same
 * key. A chapter result selects its first chapter and requests videos with key 66 for it. A video
 * click plays the clip at once or spends one trial play. The tab handlers change TYPE and TYPEEN
 * and then ask again for chapters (keys 55 or 69) or for videos (key 66). The chapter list, the
 * selected chapter ID and the progress-dialog flag are shared across these callbacks, and Const
 * fields carry the chapter, section and English-list state to the player screen.
 */
package com.my.student_for_androidphone.content.activity.GuoZiJian;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.adapter.GuoZiJianAdapter;
import com.my.student_for_androidphone.content.adapter.GuoZiJianVideoAdapter;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.GuoZiJianlistitem;
import com.my.student_for_androidphone.content.dto.GuozijianVideo;
import com.my.student_for_androidphone.content.util.Const;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * userID, xueduan, mContext, progressDialog and the request, trial-count and dialog helpers are
 * not declared here, so they are inherited from BaseActivity; refresh is the entry point for every
 * result.
 */
public class GuoZiJianSecondActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout llZhuanTi, llEnglish, llOtherSubject;
	private ListView lvGuozijian, lvVideo;// 国子监章节lv，视频lv

	private static final String TAG = "GuoZiJianSecondActivity";

	/**
	 * 英语专题讲解：本节内容 1 单词法 同音词 2 词汇 3 语法 4 阅读 5 写作 6 专题讲解
	 */
	private final String ENGLISH_DANCI = "1";
	/**
	 * These strings are sent unchanged as the typeEN request parameter, so the values, not the
	 * names, must match what the server expects.
	 */
	private final String ENGLISH_CIHUI = "2";
	private final String ENGLISH_YUFA = "3";
	private final String ENGLISH_YUEDU = "4";
	private final String ENGLISH_XIEZUO = "5";
	private final String ENGLISH_JIANGJIE = "6";

	/**
	 * 其他科目：本节内容：1.知识点考情 2、榜样人物 3、名师讲解 4、答疑解惑
	 */
	private final String OTHER_MINGSHI = "3";// 3、名师讲解
	private final String OTHER_ZHISHIDIAN = "1";// 1.知识点考情

	/**
	 * Holds whichever chapter list arrived last, from key 55 (book chapters) or key 69 (English
	 * reading or writing chapters); the chapter click listeners index into it.
	 */
	private ArrayList<GuoZiJianlistitem> guoZiJianlistitemList;
	private ArrayList<GuozijianVideo> guozijianVideoArrayList;// 国子监视频列表
	/**
	 * Public static, so it outlives this instance. Case 66 resets it to an empty list, and
	 * playIntent fills it only for type-6 videos.
	 */
	public static List<EnglishSub> englishsublist;

	private String bookID, courseID;
	private String bookName, bookType;// 课本名称，专题还是其他
	private String charptersID, charptersType;// 课本中，章节的ID
	/**
	 * Together with TYPEEN and charptersID, it forms every key-66 video request, so changing a tab
	 * without changing these fields would fetch the wrong list.
	 */
	private String TYPE;// 类型：1.知识点考情 2、榜样人物 3、名师讲解 4、答疑解惑 5、英语专题讲解
	private String TYPEEN;// 如果是英语，则需要传英语的类型：1 单词法 同音词 2 词汇 3 语法 4 阅读 5 写作 6 专题讲解
	/**
	 * The English tab chosen before the current click; onEnglishClick compares it with the new
	 * TYPEEN to decide between refetching chapters and refetching only videos.
	 */
	private String LASTTYPE;
	/**
	 * currentVedioIndex stays -1 until a video is clicked; playIntent indexes
	 * guozijianVideoArrayList with it, so it must only run after a click.
	 */
	private int currentposition, currentVedioIndex = -1;// 当前点击的listview的item
	/**
	 * "-1" means no play is pending. The trial-count path stores the start-video marker here, and
	 * case 250 consumes it.
	 */
	private String xingweiValue = "-1";
	/**
	 * The dialog is dismissed at the end of refresh only while this is true; only case 66 sets it
	 * true, so the dialog stays up through a chapter load until the following video list arrives.
	 */
	private boolean isProgressDialogShow=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Removes the window background, so only the layout's own drawing shows behind the
		// content.
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_guo_zi_jian_second);
		initView();

		initData();
	}

	private void initView() {
		setMimgTitle(R.drawable.title_guozijian);
		llZhuanTi = (LinearLayout) findViewById(R.id.llZhuanTi);
		llEnglish = (LinearLayout) findViewById(R.id.llEnglish);
		llOtherSubject = (LinearLayout) findViewById(R.id.llOtherSubject);
		lvGuozijian = (ListView) findViewById(R.id.lvGuozijian);
		lvVideo = (ListView) findViewById(R.id.lvVideo);

		getMbtnBack().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

	private void initData() {
		TextView tvbookName = (TextView) findViewById(R.id.tvBookName);

		/**
		 * 拿到book的id，和type，并且调用接口获取chapters
		 */
		// 上级页面传来的id，name和type；根据type显示下级页面不同的样式
		bookID = getIntent().getStringExtra("bookID");
		bookName = getIntent().getStringExtra("bookName");
		bookType = getIntent().getStringExtra("booktype");
		courseID = getIntent().getStringExtra("courseID");
		Log.i("courseID", courseID);
		tvbookName.setText(bookName);
		// bookType is checked before bookName, so a topic book stays a topic even if its name
		// contains "英语". Both extras must be present, because equals and contains are called on
		// them. LASTTYPE is set in the topic and English branches.
		if (bookType.equals("专题")) {
			llZhuanTi.setVisibility(View.VISIBLE);
			llEnglish.setVisibility(View.GONE);
			llOtherSubject.setVisibility(View.GONE);
			TYPEEN = ENGLISH_JIANGJIE;
			TYPE = OTHER_ZHISHIDIAN;
			LASTTYPE = ENGLISH_JIANGJIE; // onEnglishClick (the topic tab) compares with it
		} else if (bookName.contains("英语")) {
			llZhuanTi.setVisibility(View.GONE);
			llEnglish.setVisibility(View.VISIBLE);
			llOtherSubject.setVisibility(View.GONE);

			TYPEEN = ENGLISH_DANCI;
			TYPE = OTHER_ZHISHIDIAN;
			LASTTYPE = ENGLISH_DANCI;
		} else {
			llZhuanTi.setVisibility(View.GONE);
			llEnglish.setVisibility(View.GONE);
			llOtherSubject.setVisibility(View.VISIBLE);
			TYPEEN = "";
			TYPE = OTHER_MINGSHI;
		}

		// Both lists start empty, so the fields are non-null before the first refresh replaces
		// them.
		guoZiJianlistitemList = new ArrayList<GuoZiJianlistitem>();
		guozijianVideoArrayList = new ArrayList<GuozijianVideo>();

		
		// The chapter request leaves the flag false, so the refresh for key 55 keeps the dialog up
		// until its follow-up key-66 video request returns.
		isProgressDialogShow = false;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);// 用户ID
		map.put("bookID", bookID);// 课本ID
		map.put("courseID", courseID);
		getData(map, 55);// 获取章节列表
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void refresh(Object... param) {
		// param[0] is the Integer request key and param[1] its payload; the payload is cast to a
		// list type chosen by the key, so a key paired with a different payload type would fail at
		// the cast.
		int key = (Integer) param[0];
		Object objdata = param[1];

		switch (key) {
		case 55:// 国子监章节列表
			guoZiJianlistitemList = (ArrayList<GuoZiJianlistitem>) objdata;
			// An empty chapter list changes no view or listener and sends no video request.
			if (guoZiJianlistitemList.size() > 0) {
				isProgressDialogShow = false;
				final GuoZiJianAdapter guoZiJianAdapter = new GuoZiJianAdapter(
						mContext, guoZiJianlistitemList);
				lvGuozijian.setAdapter(guoZiJianAdapter);

				// Selecting chapter 0 and fetching its videos right away means the video pane
				// always belongs to a visible chapter; Const.GUOZIJIAN_CHARPTER_ID is kept equal
				// to charptersID because the trial-play JSON reads it as zhangID.
				guoZiJianAdapter.setSelectItem(0);
				charptersID = guoZiJianlistitemList.get(0).getId();
				Const.GUOZIJIAN_CHARPTER_ID = guoZiJianlistitemList.get(0)
						.getId();
				// The video list is hidden until the key-66 result arrives, where case 66 makes it
				// visible again.
				lvVideo.setVisibility(View.GONE);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userID", userID);// 用户ID
				map.put("type", TYPE);// 类型
				map.put("chaptersID", charptersID);// 章节ID
				map.put("typeEN", TYPEEN);
				getData(map, 66);// 获取视频
				// The listener is replaced on every chapter result and captures this result's
				// adapter, so highlighting always acts on the adapter that is showing.
				lvGuozijian
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								isProgressDialogShow  = false;
								guoZiJianAdapter.setSelectItem(position);
								// Invalidating the data set redraws every row, so the previous
								// highlight clears and the new one shows.
								guoZiJianAdapter.notifyDataSetInvalidated();

								charptersID = guoZiJianlistitemList.get(
										position).getId();
								Const.GUOZIJIAN_CHARPTER_ID = guoZiJianlistitemList
										.get(position).getId();
								currentposition = position;
								lvVideo.setVisibility(View.GONE);

								HashMap<String, String> map = new HashMap<String, String>();
								map.put("userID", userID);// 用户ID
								map.put("type", TYPE);// 类型
								map.put("chaptersID", charptersID);// 章节ID
								map.put("typeEN", TYPEEN);
								getData(map, 66);// 获取视频

							}
						});
			}
			
			break;
		// This runs only when xingweiValue still holds the marker set on the counted-play path;
		// resetting it to "-1" first means a later key-250 refresh cannot start the same video
		// twice.
		case 250:
			if(Const.XINGWEI_START_GUOZIJIANVIDEO.equals(xingweiValue)){
				
				xingweiValue="-1";
				startActivity(playIntent());
			}
			
			break;
		case 66:// 国子监视频列表
			// Setting this true lets the check after the switch close the progress dialog once the
			// video list has arrived.
			isProgressDialogShow  = true;
			guozijianVideoArrayList = (ArrayList<GuozijianVideo>) objdata;
			englishsublist = new ArrayList<EnglishSub>();
			lvVideo.setVisibility(View.VISIBLE);
			// The list is shown for an empty result too, so the empty adapter below replaces any
			// videos left from the previous chapter.
			if (guozijianVideoArrayList.size() > 0) {

				final GuoZiJianVideoAdapter ccVedioAdapter = new GuoZiJianVideoAdapter(
						mContext, guozijianVideoArrayList);

				lvVideo.setAdapter(ccVedioAdapter);
				lvVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The click position is stored in a field because playIntent, and the
						// deferred start in case 250, read the clip from currentVedioIndex and not
						// from this callback.
						currentVedioIndex = position;
						String veriResult;
						try {
							// Result "1" plays at once, "2" goes through the trial-count path, and
							// "3" or any other value does nothing; a JSONException from building
							// the event is caught below.
							veriResult = verificationUseful(0);
							if (veriResult.equals("1")) {
								startActivity(playIntent());
							} else if (veriResult.equals("2")) {								
								int count = getUserLaveCount(0);

								// With count 3, the event is sent, xingweiValue is armed and 2 is
								// saved because of the pre-decrement. Playback is not started
								// here; case 250 starts it. With count 0, only the dialog is
								// shown.
								if (count > 0) {

									// The event payload carries the book from
									// Const.GUOZIJIAN_BOOKID, the current chapter, and the clicked
									// video's cataid and cc_id; currentVedioIndex equals position
									// at this point, so both refer to the same video.
									JSONObject jsonObj = new JSONObject();
									jsonObj.put("bookID",
											Const.GUOZIJIAN_BOOKID);
									jsonObj.put("zhangID",
											Const.GUOZIJIAN_CHARPTER_ID);
									jsonObj.put("jieID",
											guozijianVideoArrayList.get(currentVedioIndex).getCataid());
									jsonObj.put("vid",
											guozijianVideoArrayList.get(position).getCc_id());

									// The marker is armed before SendXingWei is called, so a
									// key-250 refresh that arrives after the send finds it set.
									xingweiValue=Const.XINGWEI_START_GUOZIJIANVIDEO;
									// 行为
									SendXingWei(Const.XINGWEI_START_GUOZIJIANVIDEO,
											"",jsonObj);
									// 体验次数减1并保存
									saveUserLaveCount(
											0,
											--count);

									Log.i("XingWei", "国子监视频");
								} else {
									String message = "体验次数已用光，请及时购买正式版本";
									alertDialog(message);
								}

							} else if (veriResult.equals("3")) {
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				showToast(getResources().getString(R.string.novideolist));
				final GuoZiJianVideoAdapter ccVedioAdapter = new GuoZiJianVideoAdapter(
						mContext, guozijianVideoArrayList);

				lvVideo.setAdapter(ccVedioAdapter);
			}

			break;
		// This case builds the same chapter list, first-chapter selection and video request as
		// case 55, but from the English reading or writing chapter list that onEnglishClick
		// requests when xueduan is "2".
		case 69:// 英语阅读、写作章节列表
			guoZiJianlistitemList = (ArrayList<GuoZiJianlistitem>) objdata;
			if (guoZiJianlistitemList.size() > 0) {
				isProgressDialogShow = false;
				final GuoZiJianAdapter guoZiJianAdapter = new GuoZiJianAdapter(
						mContext, guoZiJianlistitemList);
				lvGuozijian.setAdapter(guoZiJianAdapter);

				guoZiJianAdapter.setSelectItem(0);
				charptersID = guoZiJianlistitemList.get(0).getId();
				Const.GUOZIJIAN_CHARPTER_ID = guoZiJianlistitemList.get(0)
						.getId();
				lvVideo.setVisibility(View.GONE);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userID", userID);// 用户ID
				map.put("type", TYPE);// 类型
				map.put("chaptersID", charptersID);// 章节ID
				map.put("typeEN", TYPEEN);
				getData(map, 66);// 获取视频
				lvGuozijian
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								isProgressDialogShow = false;
								guoZiJianAdapter.setSelectItem(position);
								guoZiJianAdapter.notifyDataSetInvalidated();

								charptersID = guoZiJianlistitemList.get(
										position).getId();
								Const.GUOZIJIAN_CHARPTER_ID = guoZiJianlistitemList
										.get(position).getId();
								lvVideo.setVisibility(View.GONE);
								currentposition = position;

								HashMap<String, String> map = new HashMap<String, String>();
								map.put("userID", userID);// 用户ID
								map.put("type", TYPE);// 类型
								map.put("chaptersID", charptersID);// 章节ID
								map.put("typeEN", TYPEEN);
								getData(map, 66);// 获取视频

							}
						});
			}
			
			break;
		default:
			break;
		}
		// A null or already closed dialog is skipped, and a result that left the flag false keeps
		// the dialog open.
		if (progressDialog != null && progressDialog.isShowing() &&isProgressDialogShow) {
			progressDialog.dismiss();
		}
	}

	/** The intent that plays the clip at currentVedioIndex, for a paid play and a counted one alike. */
	private Intent playIntent() {
		// FLAG_ACTIVITY_BROUGHT_TO_FRONT is added to the intent here. As a side effect, the method
		// also updates Const.GUOZIJIAN_SECTION_ID, and for type-6 videos it also updates
		// englishsublist and the list tag.
		Intent it = new Intent(GuoZiJianSecondActivity.this,
				GuoZiJianVideoActivity.class);
		it.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		// The constant comes first in the comparison, so a null videotype falls into the plain
		// branch instead of throwing.
		if ("6".equals(guozijianVideoArrayList
				.get(currentVedioIndex).getVideotype())) {
			// For type-6 videos, the player gets the first English sub-entry's cc_id and name, the
			// whole sub-list is published through englishsublist, and the list tag is reset to 0;
			// an empty sub-list would fail at get(0).
			Const.GUOZIJIAN_ENINTACTION_LISTTAG = 0;
			englishsublist = guozijianVideoArrayList
					.get(currentVedioIndex)
					.getEnglishsublist();
			it.putExtra("cc_id", guozijianVideoArrayList
					.get(currentVedioIndex)
					.getEnglishsublist().get(0)
					.getCc_id());
			it.putExtra("name",
					guozijianVideoArrayList
							.get(currentVedioIndex)
							.getEnglishsublist()
							.get(0).getVideo_name());
			it.putExtra("video_type",
					guozijianVideoArrayList
							.get(currentVedioIndex)
							.getVideotype());
		} else {
			it.putExtra("cc_id", guozijianVideoArrayList
					.get(currentVedioIndex).getCc_id());
			it.putExtra("name", guozijianVideoArrayList
					.get(currentVedioIndex).getName());
			it.putExtra("video_type",
					guozijianVideoArrayList
							.get(currentVedioIndex)
							.getVideotype());
		}
		// Intent extras always include courseID, and the section ID is published through Const
		// rather than as an extra.
		it.putExtra("courseID", courseID);
		Const.GUOZIJIAN_SECTION_ID = guozijianVideoArrayList.get(currentVedioIndex).getCataid();
		return it;
	}

	/**
	 * Handles the English tabs through a transition on LASTTYPE → TYPEEN. Word, vocabulary and
	 * grammar ("1"–"3") share the book chapters, but when xueduan is "2", reading ("4") and
	 * writing ("5") each have their own chapter list from key 69. Crossing between these lists
	 * reloads chapters, and staying within one list reloads only the videos of charptersID.
	 */
	public void onEnglishClick(View v) {
		// Cleared on every click, so only the writing tab leaves it true.
		Const.GUOZIJIAN_XIEZUO = false;
		switch (v.getId()) {
		case R.id.btnZhuanTiJiangJie:// 专题讲解-专题讲解
			TYPEEN = ENGLISH_JIANGJIE;
			break;
		case R.id.btnEnglishDanCi:// 单词法
			TYPEEN = ENGLISH_DANCI;
			break;
		case R.id.btnEnglishCiHui:// 词汇
			TYPEEN = ENGLISH_CIHUI;
			break;
		case R.id.btnEnglishYuFa:// 语法
			TYPEEN = ENGLISH_YUFA;
			break;
		case R.id.btnEnglishYueDu:// 阅读
			TYPEEN = ENGLISH_YUEDU;
			break;
		case R.id.btnEnglishXieZuo:// 写作
			TYPEEN = ENGLISH_XIEZUO;
			Const.GUOZIJIAN_XIEZUO = true;
			break;

		default:
			break;
		}
		// Every English tab requests with type "1", and only TYPEEN tells them apart.
		TYPE = OTHER_ZHISHIDIAN;

		// For example, with LASTTYPE "1" and a click on 阅读 while xueduan is "2", TYPEEN becomes
		// "4", key 69 is requested with type "4", and case 69 then loads chapters and fetches the
		// first chapter's videos. A LASTTYPE of "6" (the topic tab) matches no branch, so no
		// request is sent.
		if (LASTTYPE.equals(ENGLISH_DANCI) || LASTTYPE.equals(ENGLISH_CIHUI)
				|| LASTTYPE.equals(ENGLISH_YUFA)) {// 上一个选择的英语类型

			if (TYPEEN.equals(ENGLISH_DANCI) || TYPEEN.equals(ENGLISH_CIHUI)
					|| TYPEEN.equals(ENGLISH_YUFA)) {
				isProgressDialogShow = false;
				lvVideo.setVisibility(View.GONE);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userID", userID);// 用户ID
				map.put("type", TYPE);// 类型
				map.put("chaptersID", charptersID);// 章节ID
				map.put("typeEN", TYPEEN);
				getData(map, 66);// 获取视频
			} else if (TYPEEN.equals(ENGLISH_XIEZUO)) {
				isProgressDialogShow = false;
				// Only when xueduan is "2" do reading and writing use their own chapter list; in
				// any other case, the current chapter's videos are fetched with the new typeEN.
				if (xueduan.equals("2")) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userID", userID);// 用户ID
					map.put("type", TYPEEN);// 英语类型
					getData(map, 69);// 获取章节
				} else {
					lvVideo.setVisibility(View.GONE);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userID", userID);// 用户ID
					map.put("type", TYPE);// 类型
					map.put("chaptersID", charptersID);// 章节ID
					map.put("typeEN", TYPEEN);
					getData(map, 66);// 获取视频
				}
			} else if (TYPEEN.equals(ENGLISH_YUEDU)) {
				isProgressDialogShow = false;
				if (xueduan.equals("2")) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userID", userID);// 用户ID
					map.put("type", TYPEEN);// 英语类型
					getData(map, 69);// 获取章节
				} else {
					lvVideo.setVisibility(View.GONE);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userID", userID);// 用户ID
					map.put("type", TYPE);// 类型
					map.put("chaptersID", charptersID);// 章节ID
					map.put("typeEN", TYPEEN);
					getData(map, 66);// 获取视频
				}
			}
		} else if (LASTTYPE.equals(ENGLISH_XIEZUO)) {

			// Going back from writing to the word, vocabulary or grammar list reloads the book
			// chapters with key 55 when xueduan is "2", because the current chapter list came from
			// key 69.
			if (TYPEEN.equals(ENGLISH_DANCI) || TYPEEN.equals(ENGLISH_CIHUI)
					|| TYPEEN.equals(ENGLISH_YUFA)) {
				if (xueduan.equals("2")) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userID", userID);// 用户ID
					map.put("bookID", bookID);// 课本ID
					map.put("courseID", courseID);
					getData(map, 55);// 获取章节
				} else {
					lvVideo.setVisibility(View.GONE);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userID", userID);// 用户ID
					map.put("type", TYPE);// 类型
					map.put("chaptersID", charptersID);// 章节ID
					map.put("typeEN", TYPEEN);
					getData(map, 66);// 获取视频
				}
			} else if (TYPEEN.equals(ENGLISH_XIEZUO)) {

				lvVideo.setVisibility(View.GONE);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userID", userID);// 用户ID
				map.put("type", TYPE);// 类型
				map.put("chaptersID", charptersID);// 章节ID
				map.put("typeEN", TYPEEN);
				getData(map, 66);// 获取视频
			} else if (TYPEEN.equals(ENGLISH_YUEDU)) {
				if (xueduan.equals("2")) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userID", userID);// 用户ID
					map.put("type", TYPEEN);// 英语类型
					getData(map, 69);// 获取章节
				} else {
					lvVideo.setVisibility(View.GONE);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userID", userID);// 用户ID
					map.put("type", TYPE);// 类型
					map.put("chaptersID", charptersID);// 章节ID
					map.put("typeEN", TYPEEN);
					getData(map, 66);// 获取视频
				}
			}

		} else if (LASTTYPE.equals(ENGLISH_YUEDU)) {
			isProgressDialogShow = false;
			if (TYPEEN.equals(ENGLISH_DANCI) || TYPEEN.equals(ENGLISH_CIHUI)
					|| TYPEEN.equals(ENGLISH_YUFA)) {
				if (xueduan.equals("2")) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userID", userID);// 用户ID
					map.put("bookID", bookID);// 课本ID
					map.put("courseID", courseID);
					getData(map, 55);// 获取章节
				} else {
					lvVideo.setVisibility(View.GONE);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userID", userID);// 用户ID
					map.put("type", TYPE);// 类型
					map.put("chaptersID", charptersID);// 章节ID
					map.put("typeEN", TYPEEN);
					getData(map, 66);// 获取视频
				}
			} else if (TYPEEN.equals(ENGLISH_XIEZUO)) {
				if (xueduan.equals("2")) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userID", userID);// 用户ID
					map.put("type", TYPEEN);// 英语类型
					getData(map, 69);// 获取章节
				} else {
					lvVideo.setVisibility(View.GONE);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userID", userID);// 用户ID
					map.put("type", TYPE);// 类型
					map.put("chaptersID", charptersID);// 章节ID
					map.put("typeEN", TYPEEN);
					getData(map, 66);// 获取视频
				}
			} else if (TYPEEN.equals(ENGLISH_YUEDU)) {

				lvVideo.setVisibility(View.GONE);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userID", userID);// 用户ID
				map.put("type", TYPE);// 类型
				map.put("chaptersID", charptersID);// 章节ID
				map.put("typeEN", TYPEEN);
				getData(map, 66);// 获取视频
			}
		}
		// Recorded after the request for every click, including clicks that matched no branch, so
		// the next click compares against this tab.
		LASTTYPE = TYPEEN;
	}

	/**
	 * Switches between the other-subject video types and keeps the current chapter. TYPEEN is
	 * cleared because these requests send an empty typeEN, and the same chapter is used so that
	 * only the video list reloads.
	 */
	public void onOtherClick(View v) {
		switch (v.getId()) {
		case R.id.btnOtherSubjectMingShi:// 类型：1.知识点考情 2、榜样人物 3、名师讲解 4、答疑解惑

			TYPE = OTHER_MINGSHI;
			break;
		case R.id.btnOtherSubjectZhiShiDian:

			TYPE = OTHER_ZHISHIDIAN;
			break;
		default:
			break;
		}
		isProgressDialogShow = false;
		TYPEEN = "";
		lvVideo.setVisibility(View.GONE);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);// 用户ID
		map.put("type", TYPE);// 类型
		map.put("chaptersID", charptersID);// 章节ID
		map.put("typeEN", TYPEEN);
		getData(map, 66);// 获取视频
	}
}
