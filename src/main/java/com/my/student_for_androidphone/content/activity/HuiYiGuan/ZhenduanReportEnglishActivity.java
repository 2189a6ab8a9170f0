/*
 * Shows a report in a WebView. When the "did" extra is usable, it asks for a one-time rating,
 * which is saved in mSharedPreferences under the "id" extra. Reopening the same report therefore
 * skips the rating. When did is null, empty or "200++", there are no rating buttons, and it shows
 * its own back button and a title chosen by Const.ZHENDUANTYPE. Leaving is allowed at once in that
 * case. A rating goes out as code 253, and refresh on the reply marks the report rated, hides the
 * buttons and saves the flag.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.EffectInfo;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.util.Const;

import java.util.HashMap;

/***
 *检测诊断报告
 * 
 */
public class ZhenduanReportEnglishActivity extends BaseActivity  implements View.OnClickListener{

    private WebView mwbContent ;
    private String html;
    private String did;
    private Button btnEffect;
    private Button btnNoEffect;
    private Button btn_back;
    /**
     * The "id" extra, used as the preference key that records this report as rated.
     */
    private String idStr;
    private TextView tv_title;
    private Boolean isClickEffectBtn;
    /**
     * Back only finishes once the report counts as rated. Back is always consumed; other keys
     * go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isClickEffectBtn) {
		    	finish();
			}else {
				alertDialog("请点击效果按钮进行本次诊断确认");
			}
		}
			
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_zhenduan_report_english);
		
		initView();
		initData();		
	}
	
	
	private void initView(){
		setMimgTitle(R.drawable.title_zhenduanjieguo);
		mwbContent = (WebView) findViewById(R.id.wbContent);
		mwbContent.getSettings().setJavaScriptEnabled(true);
		mwbContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); 
		mwbContent.getSettings().setUseWideViewPort(true);
		
		mwbContent.getSettings().setBuiltInZoomControls(true);  

	 	mwbContent.getSettings().setSupportZoom(true);
	         
	      
		 btnEffect =  (Button) findViewById(R.id.btnEffect);
		 btnNoEffect =  (Button) findViewById(R.id.btnNoEffect);
		 btn_back =  (Button) findViewById(R.id.btn_back);
		 tv_title =  (TextView) findViewById(R.id.tv_title);
		 did = this.getIntent().getStringExtra("did");
		 idStr = this.getIntent().getStringExtra("id");
		 // The null check comes first so the equals calls cannot throw on a missing extra.
		 if (null != did && !did.equals("") && !did.equals("200++")) {
			tv_title.setVisibility(View.GONE);
			 // True once a 253 reply was saved under the same idStr, so the buttons stay hidden
			 // and leaving is allowed.
			 boolean isShowEffectBtn = mSharedPreferences.getBoolean(idStr, false);
			 if (!isShowEffectBtn) {
					btnEffect.setVisibility(View.VISIBLE);
					btnNoEffect.setVisibility(View.VISIBLE);
				isClickEffectBtn = false;
			}else {
					btnEffect.setVisibility(View.GONE);
					btnNoEffect.setVisibility(View.GONE);
				isClickEffectBtn = true;
			}
		}else {
			btnEffect.setVisibility(View.GONE);
			btnNoEffect.setVisibility(View.GONE);	
			btn_back.setVisibility(View.VISIBLE);
			tv_title.setVisibility(View.VISIBLE);
			// With no diagnosis id there is nothing to rate, so leaving is allowed from the start.
			isClickEffectBtn = true;
			if (Const.ZHENDUANTYPE == 1) {//知识点诊断
				tv_title.setText(getResources().getString(R.string.zhishidian_report));
			}else if (Const.ZHENDUANTYPE == 2) {//考点诊断
				tv_title.setText(getResources().getString(R.string.kaodian_report));
			}
		 	btn_back.setOnClickListener(this);
		}
		 
		 getMbtnBack().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (isClickEffectBtn) {
				    	finish();
					}else {
						alertDialog("请点击效果按钮进行本次诊断确认");
					}
					
				}
			});
	}
	private void initData() {
		// The shared flag is set whenever this report opens, whether or not it gets rated.
		Const.RenWuTaItemIsComplete =true;
		//WebView加载网页	
		html = this.getIntent().getStringExtra("html");
		mwbContent.loadUrl(html);
	}
	

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
		
		case R.id.btnEffect:{//有效果
			sendEffect("1");
			break;
		}
		case R.id.btnNoEffect:{//无效果
			sendEffect("0");
			break;
		}
		case R.id.btn_back:{
			finish();
			break;
		}
		default:
			break;
	}
}
	@Override
	public void refresh(Object... param) {
		int type = (Integer) param[0];
		Object obj = param[1];
		switch(type){
		case 23:{ 
			ReportDto rdto = (ReportDto)obj;
			// With success "1", the reply's htmlurl replaces the current page; otherwise its
			// message is shown as a toast.
			if(rdto.success.equals("1")){
				String htmlJS =  rdto.getHtmlurl();
				mwbContent.loadUrl(htmlJS);
			}else {
				showToast(rdto.message);
			}
			break;
		}
		case 253:{ 
			EffectInfo info = (EffectInfo)obj;
			isClickEffectBtn = true;
			btnEffect.setVisibility(View.GONE);
			btnNoEffect.setVisibility(View.GONE);
			// commit writes synchronously, so the rated flag is stored before the toast appears.
			mSharedPreferencesEditor.putBoolean(idStr, true);
			mSharedPreferencesEditor.commit();
			showToast("非常感谢您对本次诊断的评价！");
			
			
			break;
		}
		default:
			break;
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	private void sendEffect(String status){
		HashMap<String, String> map = new HashMap<String,String>();
		map.put("userID", userID);
		map.put("did", did);//获取的诊断id
		map.put("status", status);//诊断效果
		// Code 253 differs from the 252 used by ZhenduanReportActivity; refresh here matches only
		// 253.
		getData(map, 253);
	}
}
