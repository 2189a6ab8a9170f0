package com.my.student_for_androidphone.content.activity.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
* @Title: WXEntryActivity.java
* @Description: 微信回调类
*/

public class WXEntryActivity extends WXCallbackActivity {

}
