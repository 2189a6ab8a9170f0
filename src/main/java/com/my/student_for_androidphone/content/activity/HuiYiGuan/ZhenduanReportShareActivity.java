/*
 * Shows a share screen for a diagnosis report, with a background picked by the passed level, and
 * shares the report through QQ, QQ Zone, WeChat friends, WeChat Moments and Sina Weibo using the
 * Umeng social SDK. onCreate reads the html, did and level extras. initView then binds the views
 * and picks the drawables, and only after that does initSociaShare register the platform handlers
 * and per-platform content on mController. OnbtnClick routes clicks by view id: the share button
 * reveals the ll_bottom platform panel, a platform row posts a share and hides the panel, and the
 * skip link forwards html and did to ZhenduanReportActivity. onActivityResult hands SSO login
 * results back to the matching handler.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ZhenduanReportShareActivity extends BaseActivity {
	/**
	 * Background for rl_share chosen from level. It stays 0 when level is not "1", "2" or "3", and
	 * setBackgroundResource(0) then clears the background.
	 */
	private int backgrounddrawable;
	private LinearLayout ll_bottom;
	private RelativeLayout rl_share;
	/**
	 * Image attached to every share. It is set in initView, so initView must run before
	 * initSociaShare builds the UMImage objects from it.
	 */
	private int share_drawable;
	private TextView tv_pass;

	/**
	 * 该次分享的描述内容 <br>
	 */
	private String content;

	/**
	 * 该次分享的标题 <br>
	 */
	private String title;

	
	/**
	 * Report level from the intent, compared as the strings "1" to "3" to choose the background.
	 */
	private String level;

	/**
	 * Used as the target URL for each platform's content, appended to the title for the default
	 * share text, and passed on to the report screen when the user skips.
	 */
	private String html;
	private String did;

	/**
	 * Shared by the setup code, the share listener, doShare and onActivityResult; it is created in
	 * initSociaShare, which runs from onCreate.
	 */
	private UMSocialService mController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_zhenduan_report_share);
		Intent intent = getIntent();
		// Without an intent these fields stay null, so level matches no branch and the report is
		// shared with a null target URL.
		if (intent != null) {
			html = intent.getStringExtra("html");
			did = intent.getStringExtra("did");
			level = intent.getStringExtra("level");
			Log.i("======", "诊断报告html："+html);
		}
		// The order matters because initSociaShare reads share_drawable, which initView assigns.
		initView();
		initSociaShare();
	}

	
	
	private void initView() {
		hideMrlTitle();
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		rl_share = (RelativeLayout) findViewById(R.id.rl_share);
		tv_pass = (TextView) findViewById(R.id.tv_pass);
		// setFlags replaces the paint's whole flag set with just the underline flag, so the text
		// is underlined.
		tv_pass.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		if ("1".equals(level)) {
			backgrounddrawable = R.drawable.first;
		} else if ("2".equals(level)) {
			backgrounddrawable = R.drawable.second;
		} else if ("3".equals(level)) {
			backgrounddrawable = R.drawable.three;
		}
		rl_share.setBackgroundResource(backgrounddrawable);
		share_drawable = R.drawable.ic_launcher;
		
	}

	/**
	 * 初始化社会化分享
	 */
	private void initSociaShare() {
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		// Removes Tencent Weibo from the platforms the SDK offers.
		mController.getConfig().removePlatform(SHARE_MEDIA.TENCENT);
		
		content = getString(R.string.share_content);
		title = getString(R.string.share_title);

		// 设置微信好友分享内容
		String appId = "YOUR_WEIXIN_APP_ID";
		String appSecret = "YOUR_WEIXIN_APP_SECRET";
		// Both WeChat handlers use the same credentials; the second becomes the Moments handler
		// because setToCircle(true) is called before it is registered.
		UMWXHandler wxHandler = new UMWXHandler(this, appId, appSecret);
		wxHandler.addToSocialSDK();

		// 设置微信朋友圈分享内容
		UMWXHandler wxCircleHandler = new UMWXHandler(this, appId, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		// 参数1为当前Activity，参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
		String QQappID = "YOUR_QQ_APP_ID";
		String QQappSecret = "YOUR_QQ_APP_KEY";
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, QQappID,
				QQappSecret);
		qqSsoHandler.addToSocialSDK();
		// QQ and QQ Zone are registered with the same app ID and key.
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, QQappID,
				QQappSecret);
		qZoneSsoHandler.addToSocialSDK();

		mController.getConfig().setSsoHandler(new SinaSsoHandler());// 对新浪微博的支持

		// 设置要分享的内容
		mController.setShareContent(title + html);
		// The default text is the title followed by html. The per-platform objects below supply
		// their own content, title, image and target URL for QQ, QZone, WeChat and Moments.
		mController.setShareMedia(new UMImage(ZhenduanReportShareActivity.this, share_drawable));
		

		// 设置分享的内容
		QQShareContent qqShareContent = new QQShareContent();

		qqShareContent.setShareContent(content);
		qqShareContent.setTitle(title);
		qqShareContent.setShareImage(new UMImage(ZhenduanReportShareActivity.this, share_drawable));
		qqShareContent.setTargetUrl(html);
		mController.setShareMedia(qqShareContent);
		// 设置QQ空间分享内容
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(content);
		qzone.setTargetUrl(html);
		qzone.setTitle(title);
		qzone.setShareImage(new UMImage(ZhenduanReportShareActivity.this, share_drawable));
		mController.setShareMedia(qzone);

		// 设置微信分享的内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(content);
		weixinContent.setTitle(title);
		weixinContent.setTargetUrl(html);
		weixinContent.setShareImage(new UMImage(ZhenduanReportShareActivity.this, share_drawable));
		mController.setShareMedia(weixinContent);

		// 设置微信朋友圈的分享内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(content);
		circleMedia.setTitle(title);
		circleMedia.setShareImage(new UMImage(ZhenduanReportShareActivity.this, share_drawable));
		circleMedia.setTargetUrl(html);
		mController.setShareMedia(circleMedia);
	}

	/**
	 * 分享的事件处理
	 */
	SocializeListeners.SnsPostListener mShareListener = new SocializeListeners.SnsPostListener() {

		@Override
		public void onStart() {
			// SDK toasts are off while a share runs and are turned back on in onComplete.
			mController.getConfig().closeToast();
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int stCode,
				SocializeEntity entity) {
			mController.getConfig().openToast();
			// Any status other than 200 shows a toast that ends with the returned code.
			if (stCode != 200) {
				showToast("分享失败 : error code : " + stCode);
			}
		}
	};

	public void OnbtnClick(View v) {
		int id = v.getId();
		// Dispatches on the id of the clicked view. Tapping the rl_share background closes the
		// platform panel.
		switch (id) {
		case R.id.rl_share:
			// 如果分享界面是显示的，就隐藏
			hideView();
			break;
		case R.id.tv_pass:
			// 跳过，直接跳转到诊断报告页面
			Intent pass_intent = new Intent(ZhenduanReportShareActivity.this,ZhenduanReportActivity.class);
			pass_intent.putExtra("html", html);
			pass_intent.putExtra("did", did);
			startActivity(pass_intent);
			// Finishing this screen keeps Back from returning to it after the report opens.
			ZhenduanReportShareActivity.this.finish();
			hideView();
			break;
		case R.id.btn_share:
			// 显示要分享到的选项
			showView();
			break;
		case R.id.rl_qq:
			// qq
			doShare(SHARE_MEDIA.QQ);
			hideView();
			break;
		case R.id.rl_qzone:
			// qq空间
			doShare(SHARE_MEDIA.QZONE);
			hideView();
			break;
		case R.id.rl_wechat:
			// 微信好友
			doShare(SHARE_MEDIA.WEIXIN);
			hideView();
			break;
		case R.id.rl_wxcircle:
			// 微信朋友圈
			doShare(SHARE_MEDIA.WEIXIN_CIRCLE);
			hideView();
			break;
		case R.id.rl_sina:
			// 新浪微博
			doShare(SHARE_MEDIA.SINA);
			hideView();
			break;
		}
	}

	private void hideView() {
		// Only changes the visibility when the panel is showing; showView below is the mirror
		// case.
		if (ll_bottom.getVisibility() == View.VISIBLE) {
			ll_bottom.setVisibility(View.GONE);
		}
	}

	private void showView() {
		if (ll_bottom.getVisibility() == View.GONE) {
			ll_bottom.setVisibility(View.VISIBLE);
		}
	}

	private void doShare(SHARE_MEDIA shareMedia) {
		// The result arrives in mShareListener, which reports failure codes.
		mController.postShare(ZhenduanReportShareActivity.this, shareMedia, mShareListener);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		// When no SSO handler is registered for this request code, the result goes only to super.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
