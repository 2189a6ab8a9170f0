/*
 * Shows a paged ranking board with five switchable categories and loads pages of rows into an
 * XListView. onRefresh and onLoadMore build a request from the shared category
 * Const.FENGSHENGBANG_CURRENT_TYPE, the user ID and currentPage, and pass it to getData with tag
 * 84. refresh handles that tag: it fills the header labels, then replaces the rows on page one or
 * appends them on later pages. onBangClick switches the category and the label texts, then
 * restarts from page one.
 */
package com.my.student_for_androidphone.content.activity.FengShenBang;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.adapter.PaiMingAdapter;
import com.my.student_for_androidphone.content.dto.FengShenBangData;
import com.my.student_for_androidphone.content.dto.PaiMingItem;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.TimeRender;
import com.my.student_for_androidphone.content.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 封神榜
 */
public class FengShenBangActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{

	private static final String TAG = "FengShenBangActivity";
	private XListView xlvPaiMing;
	private PaiMingAdapter paiMingAdapter;
	private ArrayList<PaiMingItem> paiMingItemArrayList;
	private TextView tvMyPaiMing;
	private TextView tvMyLevel;
	private TextView tvBiaoName;
	/**
	 * This is the page last requested. onLoadMore raises it before sending, and refresh lowers it
	 * again when a page brings back nothing, so the next pull asks for the same page.
	 */
	private int currentPage = 1;
	/**
	 * The category title and the prefix for the user's own value. They are read only when a result
	 * arrives, so a category switch changes the labels with the next response.
	 */
	private String BiaoName;
	private String myLevel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);//清除背景
		BaseSetContentView(R.layout.activity_feng_shen_bang);
		initView();
		initData();
	}

	private void initView() {
		setMimgTitle(R.drawable.title_fengshenbang);
		tvMyLevel = (TextView) findViewById(R.id.tvMyLevel);
        xlvPaiMing = (XListView) findViewById(R.id.xlvPaiMing);
		tvMyPaiMing = (TextView) findViewById(R.id.tvMyPaiMing);
		tvBiaoName=(TextView)findViewById(R.id.tvBiaoName);
	}

	private void initData() {
		
		//排名等级，行为
		SendXingWei(Const.XINGWEI_IN_FENGSHENBANG,"",null);
		paiMingItemArrayList = new ArrayList<PaiMingItem>();
		paiMingAdapter = new PaiMingAdapter(mContext,paiMingItemArrayList);
		xlvPaiMing.setAdapter(paiMingAdapter);
		xlvPaiMing.setXListViewListener(this);
		xlvPaiMing.setPullLoadEnable(true);
		// The first visit always opens the category selected by the btnDengJi case in onBangClick.
		Const.FENGSHENGBANG_CURRENT_TYPE = 2;
		BiaoName=getResources().getString(R.string.DengJi);
		myLevel=getResources().getString(R.string.grade);
		onRefresh();
		
	}
	
    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		default:
			break;
		}
    }

 



    //布局点击事件
    public void onBangClick(View v) {
    	// Each case pairs a category number with its two label strings. An unknown view id keeps
    	// the current category but still reloads page one.
    	switch (v.getId()) {
		case R.id.btnDengJi:
			Const.FENGSHENGBANG_CURRENT_TYPE = 2;
			BiaoName=getResources().getString(R.string.DengJi);
			myLevel=getResources().getString(R.string.grade);
			break;
		case R.id.btnCaiFu:
			Const.FENGSHENGBANG_CURRENT_TYPE = 1;
			BiaoName=getResources().getString(R.string.ZongFenDou);
			myLevel=getResources().getString(R.string.bean);
			break;
		case R.id.btnPK:
			Const.FENGSHENGBANG_CURRENT_TYPE = 3;
			BiaoName=getResources().getString(R.string.ZongPKCiShu);
			myLevel=getResources().getString(R.string.pk_cishu);
			break;
		case R.id.btnZhuangYuan:
			Const.FENGSHENGBANG_CURRENT_TYPE = 4;
			BiaoName=getResources().getString(R.string.ZhuangYuanCiShu);
			myLevel=getResources().getString(R.string.zhuangyuan_cishu);
			break;
		case R.id.btnLianGong:
			Const.FENGSHENGBANG_CURRENT_TYPE = 5;
			BiaoName=getResources().getString(R.string.ZuoTiZhengQueShu);
			myLevel=getResources().getString(R.string.correct_num);
			break;
		
		default:
			break;
		}
    	currentPage = 1;
		onRefresh();
    }

	@Override
	public void refresh(Object... param) {
		// param[0] is the tag given to getData, and param[1] is the parsed result or null.
		int type = (Integer)param[0];
		Object obj = param[1];
		// A null result leaves the list and the labels untouched.
		if(obj != null) {
			switch (type) {
			case 84:
				FengShenBangData fengShenBangData = (FengShenBangData)obj;
				ArrayList<PaiMingItem> tempList = fengShenBangData.getPaiMingItemArrayList();
				tvMyPaiMing.setText("您的当前排名是:" + fengShenBangData.getMypaiming());
				tvMyLevel.setText(myLevel+ fengShenBangData.getMyLevel());
				tvBiaoName.setText(BiaoName);
				if(tempList != null) {
					if(xlvPaiMing.getVisibility() == View.GONE) xlvPaiMing.setVisibility(View.VISIBLE);
					onLoad();
					// On page one the old rows are dropped before the new ones are added, so
					// switching categories never mixes boards.
					if(currentPage == 1)paiMingItemArrayList.clear();
					paiMingItemArrayList.addAll(tempList);
					// Ten rows is treated as a full page that may have more after it. For example,
					// 10 rows keep load-more on, 7 rows end the list, and 0 rows after 100 already
					// shown give the top-100 message.
					if (tempList.size() == 10) {
						xlvPaiMing.setPullLoadEnable(true);
					}else if(tempList.size()>0){//返回的不满10，最后一页
						xlvPaiMing.setPullLoadEnable(false);
						showToast("排名已全部加载");
						xlvPaiMing.setOverScrollMode(View.OVER_SCROLL_NEVER);
					}else if(paiMingItemArrayList.size() >= 100){
						xlvPaiMing.setPullLoadEnable(false);
						showToast("封神榜只展示榜单前100名哟！");
						xlvPaiMing.setOverScrollMode(View.OVER_SCROLL_NEVER);
					}else {
						xlvPaiMing.setPullLoadEnable(false);
						showToast("没有更多信息了");
						xlvPaiMing.setOverScrollMode(View.OVER_SCROLL_NEVER);
					}
					// Page one gets a fresh adapter over the same list. Later pages only notify
					// the existing adapter.
					if(currentPage == 1) {
						paiMingAdapter = new PaiMingAdapter(mContext,paiMingItemArrayList);
						xlvPaiMing.setAdapter(paiMingAdapter);
					}else {
						paiMingAdapter.notifyDataSetChanged();
					}
				}else {
					// A missing list rolls the page back. If page one returns no list, this leaves
					// currentPage at 0.
					currentPage--;
					onLoad();
					showToast("排名已全部加载");
				}
				break;

			default:
				break;
			}
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}else {
			// A failed request undoes the increment from onLoadMore, but never below page one.
			if(type == 84 && currentPage > 1) currentPage--;
			onLoad();
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

	}

	
	@Override
	public void onRefresh() {
		// currentPage is reset here because onRefresh also serves pull-to-refresh, not just
		// category changes.
		currentPage = 1;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "" + Const.FENGSHENGBANG_CURRENT_TYPE);
		map.put("userID", userID);
		map.put("page", "" + currentPage);
        getData(map, 84);
	}

	@Override
	public void onLoadMore() {
		currentPage++;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "" + Const.FENGSHENGBANG_CURRENT_TYPE);
		map.put("userID", userID);
		map.put("page", "" + currentPage);
        getData(map, 84);
	}
	
	/**
	 * Stops both list animations and stamps the refresh time using the date text from index 11
	 * onward.
	 */
	private void onLoad() {
        xlvPaiMing.stopRefresh();
        xlvPaiMing.stopLoadMore();
        xlvPaiMing.setRefreshTime(TimeRender.getDate().substring(11));
    }
}
