/*
 * Registers a new student account in three network steps, auto-filling the SMS verification code
 * on the way. Tapping the code button checks the phone number, starts a 60-second countdown on
 * that button and sends request 276. Tapping register checks every field and sends the phone and
 * code as request 277. When 277 succeeds, register() sends the full form as request 2, and a
 * successful reply to that stores the login in shared preferences and opens JiaoCaiActivity.
 * refresh handles all three replies by the code each request was sent with, and the fields
 * mUserName, mPhone and mXueDuan carry the form between these calls.
 */
package com.my.student_for_androidphone_hyg.content.activity.Register;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.my.student_for_androidphone_hyg.content.R;
import com.my.student_for_androidphone_hyg.content.activity.BaseActivity;
import com.my.student_for_androidphone_hyg.content.dto.UserInfo;
import com.my.student_for_androidphone_hyg.content.util.Const;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "RegisterActivity";
    // EditText控件
    private EditText meditUserName, meditPassword, meditConfirmPassword,meditPhone, authCode;
    // 按钮  验证码按钮
    private Button btnAuthCode;
    // 要传递给服务器的值
    private String mUserName, mPassword, mConfirmPassword, mPhone, mXueDuan, mAuthCode;
    private RelativeLayout register_rl;
    // 定时器
    private Timer mTimer = new Timer();

    /**
     * Seconds left before the code button is enabled again; the countdown handler counts it down
     * and sets it back to 60.
     */
    private int countTime = 60;

    private BroadcastReceiver smsReceiver;
    private IntentFilter filter2;
    private Handler handler;
    private EditText et;
    /**
     * Matches a run of exactly six digits with no digit directly before or after it, so "code
     * 123456." yields "123456" while "1234567" yields nothing.
     */
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
    /**
     * Last code pulled from an SMS, written by the receiver and read later when the handler fills
     * the code box.
     */
    private String strContent;


    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setBackgroundDrawable(null);
        BaseSetContentView(R.layout.activity_register);
        //初始化View
        initView();
        //初始化数据
        initData();
        // Must run after initView, because the SMS handler writes into the authCode view that
        // initView looks up.
        initSMS();

    }

    //初始化View
    private void initView() {
        setMimgTitle(R.drawable.title_register);

        meditUserName = (EditText) findViewById(R.id.editUserName);
        // Filters apply in array order, so the length limit counts the text after the space filter
        // has removed its spaces.
        meditUserName.setFilters( new InputFilter[]{input,new  InputFilter.LengthFilter(50)});
        meditPassword = (EditText) findViewById(R.id.editPassword);
        meditPassword.setFilters( new InputFilter[]{input,new  InputFilter.LengthFilter(20)});
        meditConfirmPassword = (EditText) findViewById(R.id.editConfirmPassword);
        meditConfirmPassword.setFilters( new InputFilter[]{input,new  InputFilter.LengthFilter(20)});
        meditPhone = (EditText) findViewById(R.id.editPhone);
        meditPhone.setFilters( new InputFilter[]{ input, new InputFilter.LengthFilter(11)});

        register_rl = (RelativeLayout) findViewById(R.id.register_rl);
        authCode = (EditText) findViewById(R.id.authCode);
        btnAuthCode = (Button)findViewById(R.id.btnAuthCode);



    }
    //初始化数据
    private void initData() {
        mUserName = "";
        mPassword = "";
        mConfirmPassword = "";
        mPhone = "";
        mXueDuan = "";
        mAuthCode = "";
        // Mode-study choice stays empty until a radio button sets it, and checkEdit rejects the
        // form while it is empty.
        touchPinMuCloseJianPan(register_rl);
    }

    // 去除输入中的空格
    public InputFilter input = new InputFilter() {

        // Returning null accepts the inserted text unchanged, while returning a string puts that
        // string in place of the inserted text.
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            Log.d(TAG, "start:" + start + ";end:" + end);
            Log.d(TAG, "dstart:" + dstart + ";dend:" + dend);

            if (source.length()< 1) {
                return null;
            } else {
                // Non-space characters are copied to the front of result, and the unused tail
                // stays as '\0'. trim() removes those because it strips characters at or below
                // U+0020. For example, "a b" becomes ['a','b','\0'], then "ab".
                char[] temp = source.toString().toCharArray();
                char[] result = new char[temp.length];
                int j=0;
                for (int i=0; i < temp.length; i++) {
                    if (temp[i] == ' ') {
                    } else {
                        result[j++] = temp[i];
                    }
                }
                return String.valueOf(result).trim();

            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registerReceiver call made in initSMS during onCreate.
        unregisterReceiver(smsReceiver);
        Log.i("httpGetQuery","注销短信广播");
    }

    // 监听器
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 学段选择初中
            case R.id.rbChu:
                mXueDuan = "2";
                break;
            // 学段选择高中
            case R.id.rbGao:
                mXueDuan = "3";
                break;
            // 注册按钮
            case R.id.btnRegister:
                // 对数据的校验
                boolean isCheck = checkEdit();
                if (!isCheck) {
                    return;
                } else {
                    // Reads the code box again here even though checkEdit already read it. mPhone
                    // is the number checkEdit has just read from the field.
                    mAuthCode = String.valueOf(authCode.getText()).trim();
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("phone",mPhone);
                    map.put("code",mAuthCode);
                    Log.i(TAG, "mPhone= " + mPhone);
                    // Request 277 verifies the code, and its reply goes to refresh, which calls
                    // register() only if the code is accepted.
                    getData(map, 277);
                }
                break;
            case R.id.btnAuthCode:

                // The phone number is checked by itself here, because only the phone is needed to
                // request a code.
                mPhone = String.valueOf(meditPhone.getText()).trim();
                // 判断手机号是否为空
                if (mPhone.equals("")) {
                    showToast(getResources().getString(R.string.Phone_cannot_null));
                    return;
                }
                // 判断手机号格式
                if (!isPhone(mPhone)) {
                    showToast(getResources().getString(R.string.Phone_Failed));
                    return;
                }

                // The countdown starts before the request is sent, so the button stays disabled
                // whatever the reply turns out to be.
                startTimer();
                HashMap<String,String> map1 = new HashMap<>();
                map1.put("phone",mPhone);
                Log.i(TAG, "mPhone= " + mPhone);
                getData(map1, 276);
                break;

            default:
                break;
        }
    }

    /**
     * Creates a fresh Timer each time, because a Timer cannot schedule new tasks after cancel()
     * has been called on it.
     */
    private void startTimer() {
        mTimer = new Timer();
        TimerTask mTimerTask = new TimerTask(){
            @Override
            public void run(){
                try{
                    handleProgress.sendEmptyMessage(0);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        };
        // Runs at once and then once a second on the timer's background thread. The task only
        // posts a message, so handleProgress can change the button on the thread that owns the
        // handler.
        mTimer.schedule(mTimerTask, 0, 1000);
    }



    Handler handleProgress = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Counts from 60: the first tick shows 59 and the 60th shows 0. The 61st tick drops to
            // -1, which cancels the timer, enables the button and resets the count to 60.
            countTime--;
            if(countTime >=0){
                btnAuthCode.setText(countTime + "s后重新获取");
                btnAuthCode.setEnabled(false);
            }else{
                mTimer.cancel();
                btnAuthCode.setText("");
                btnAuthCode.setEnabled(true);
                countTime = 60;
            }
        }
    };

    /**
     * Sends the full form as request 2. refresh runs this only after request 277 reports that the
     * code is valid.
     */
    private void register() {
        Log.i(TAG, "regsiter() 访问网络前");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("xueduan", mXueDuan);
        map.put("username", mUserName);
        map.put("password", mPassword);
        map.put("studentPhone", mPhone);
        Log.i(TAG, "register mPhone= " + mPhone);
        getData(map, 2);
    }

    @Override
    public void refresh(Object... param) {
        UserInfo info = new UserInfo();
        // param[0] is the request code given to getData and param[1] is the parsed reply. A null
        // reply skips the whole switch, including closing the dialog.
        int what = (Integer) param[0];
        Object o = param[1];
        if(o != null){
            switch (what) {
                // 注册 是否跳转到主界面  或者  提示用户失败原因
                case 2:
                    Log.i(TAG, "获取返回数据");
                    info = (UserInfo) o;
                    // Registration counts as a success only when success is exactly "1". The code
                    // requests 276 and 277 use "true" and "false" instead.
                    boolean bool = info.success.equals("1") ? true : false;
                    // 注册成功的 话 直接跳转选取教材界面
                    if (bool) {
                        // 清除 历史登录信息
                        mSharedPreferencesEditor.clear();
                        mSharedPreferencesEditor.commit();
                        // 记录用户名、密码
                        mSharedPreferencesEditor.putString("username", mUserName);
                        mSharedPreferencesEditor.putString("password", mPassword);
                        // 为选取教材提供userID参数
                        mSharedPreferencesEditor.putString("userID",info.getUser_id());
                        // 记录学段信息
                        mSharedPreferencesEditor.putString("xueduan", mXueDuan);
                        mSharedPreferencesEditor.putString("deviceID","");
                        mSharedPreferencesEditor.commit();

                        // The chosen stage is also kept in a shared static field, so other screens
                        // can read it without opening preferences.
                        Const.CURRENT_XUEDUAN = mXueDuan;
                        Log.i(TAG, "跳转选取默认教材界面");
                        Intent intent = new Intent(RegisterActivity.this, JiaoCaiActivity.class);
                        intent.putExtra("login_type", "01");
                        startActivity(intent);
                        // Finishing removes this screen from the back stack, so Back from the
                        // textbook screen does not return here.
                        RegisterActivity.this.finish();
                    } else {
                        Log.i(TAG, "返回数据失败");
                        showToast(info.message);
                    }
                    break;
                case 276:
                    info = (UserInfo) o;
                    // A reply of "true" does nothing here, because the countdown already started
                    // when the button was tapped. Only "false" shows the server message, and any
                    // other value is ignored.
                    if ("true".equals(info.getSuccess())) {

                    }
                    if ("false".equals(info.getSuccess())) {
                        showToast(info.getMessage());
                        Log.i("httpGetQuery", "验证码获取失败");
                    }

                    break;
                case 277:
                    info = (UserInfo) o;
                    if ("true".equals(info.getSuccess())) {
                        clearCount();
                        // clearCount runs just before the registration request is sent.
                        register();
                    }
                    if ("false".equals(info.getSuccess())) {
                        showToast(info.getMessage());
                        Log.i("httpGetQuery", "验证码验证失败");
                    }
                    break;
            }
            // The dialog is closed for every non-null reply, including failures, after the
            // matching case has run.
            if(progressDialog!=null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }

        }

    }

    // 校验数据
    private boolean checkEdit() {
        // Checks run in a fixed order and only the first failure shows a toast. The space checks
        // use the raw text so leading or trailing spaces count, while the other checks use the
        // trimmed values.
        Log.i(TAG, "获取编辑框里面字段");
        mUserName = String.valueOf(meditUserName.getText()).trim();
        mPassword = String.valueOf(meditPassword.getText()).trim();
        mConfirmPassword = String.valueOf(meditConfirmPassword.getText()).trim();
        mPhone = String.valueOf(meditPhone.getText()).trim();
        mAuthCode = String.valueOf(authCode.getText()).trim();
        //判断用户名、密码、确认密码是否含有空格
        if(hasBlank(String.valueOf(meditUserName.getText()))){
            showToast(getResources().getString(R.string.UserName_cannot_blank));
        }else if(hasBlank(String.valueOf(meditPassword.getText()))){
            showToast(getResources().getString(R.string.Password_cannot_blank));
        }else if(hasBlank(String.valueOf(meditConfirmPassword.getText()))){
            showToast(getResources().getString(R.string.ConfirmPassword_cannot_blank));
        }else if (mUserName.equals("")) { // 用户名为空
            showToast(getResources().getString(R.string.UserName_cannot_null));
        }else if (isHaveChina(mUserName)){ // 用户名含有汉字

            showToast(getResources().getString(R.string.UserName_cannot_Han));

        } else if (mPassword.equals("")){ // 密码为空
            showToast(getResources().getString(R.string.Password_cannot_null));
        }else if ( mPassword.length() < 6) {
            showToast(getResources().getString(R.string.Password_cannot_less6));
        } else if (mConfirmPassword.equals("")){ // 确认密码为空
            showToast(getResources().getString(R.string.ConfirmPassword_cannot_null));
        } else if (!mPassword.equals(mConfirmPassword)){ // 密码与确认密码不一致
            showToast(getResources().getString(R.string.Confirm_failed));
        } else if (mPhone.equals("")){ // 手机号为空
            showToast(getResources().getString(R.string.Phone_cannot_null));
        } else if (!isPhone(mPhone)) { //手机号不正确
            showToast(getResources().getString(R.string.Phone_Failed));
        } else if (mXueDuan.equals("")){ // 学段为空
            showToast(getResources().getString(R.string.noxueduan));
        }else if (mAuthCode.equals("")){
            showToast("验证码不能为空！");
        }

         else {
            // Reached only when no check before it has failed, and every failure falls through to
            // return false.
            return true;
        }
        return false;
    }

    public void initSMS() {

        // Hands the code to the activity's message queue, which reads strContent when the message
        // is handled.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                authCode.setText(strContent);
            }
        };

        filter2 = new IntentFilter();
        filter2.addAction("android.provider.Telephony.SMS_RECEIVED");
        // The highest priority puts this receiver early in the order for the ordered SMS
        // broadcast.
        filter2.setPriority(Integer.MAX_VALUE); //设置优先级别
        smsReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                // The "pdus" extra holds one raw PDU for each part of the message, and each part
                // is parsed and searched for a code separately.
                Object[] objs = (Object[]) intent.getExtras().get("pdus");
                for (Object obj : objs) {
                    byte[] pdu = (byte[]) obj;
                    SmsMessage sms = SmsMessage.createFromPdu(pdu);
                    // 短信的内容
                    String message = sms.getMessageBody();
                    Log.d("logo", "message received");
                    // 短信的发送号码
                    String from = sms.getOriginatingAddress();
                    Log.d("logo", "from     " + from);
                    // 截取验证码，显示在EditText中
                    if (!TextUtils.isEmpty(from)) {
                        String code = patternCode(message);
                        if (!TextUtils.isEmpty(code)) {
                            strContent = code;
                            handler.sendEmptyMessage(1);
                        }
                    }
                }
            }
        };
        this.registerReceiver(smsReceiver, filter2);
    }

    /**
     * Returns the first six-digit match in the text, or null when the text is empty or has no
     * match.
     */
    private String patternCode(String patternContent) {
        if (TextUtils.isEmpty(patternContent)) {
            return null;
        }
        Pattern p = Pattern.compile(patternCoder);
        Matcher matcher = p.matcher(patternContent);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }

}
