/*
 * Resets a password through a phone verification code. A request tagged 279 checks that the phone
 * is bound, 280 sends the code, 281 verifies the typed code, and 282 stores the new password
 * before the login screen opens. refresh handles each reply by its code and issues the next
 * request, so the steps run only in that order. The 279 reply also saves the user id in a field
 * and in shared preferences for changepsd. A Timer ticking once a second drives a 120-second
 * countdown on the resend button through handleProgress, and timeCancel or onDestroy stops it.
 */
package com.my.student_for_androidphone.content.activity.Register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.LoginActivity;
import com.my.student_for_androidphone.content.dto.UserInfo;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class FindPassword extends BaseActivity {
    private String mPass;
    private EditText editphone;//手机号码
    private String mAuthCode;//验证码
    private EditText find_editnumber;
    private EditText editpsd;
    private EditText editpsdyes;
    private Button btngetIcon;//获取验证码
    private Button btngetIconNo;//重新获取验证码
    private ImageView duiOrCuo;//手机合法性图标
    private ImageView duiOrCuo_Pass;//确认密码合法性图标
    /**
     * This first instance is never scheduled; startTimer replaces it.
     */
    private Timer mTimer = new Timer();
    /**
     * Seconds left before the code can be requested again; timeCancel resets it to 120.
     */
    private int countTime = 120;
    private String mPhone = "";
    private RelativeLayout rl;
    private String mPassRight;
    /**
     * Created on the main thread, so ticks posted from the Timer thread run there, where the
     * button may be changed. Example: the first tick fires at once and lowers 120 to 119, so the
     * button shows 119; the tick that reaches 0 calls timeCancel.
     */
    Handler handleProgress = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            countTime--;
            if (countTime > 0) {
                btngetIconNo.setText(countTime + "s\u540e\u91cd\u65b0\u83b7\u53d6");
                btngetIconNo.setEnabled(false);
            } else {

                timeCancel();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_findpassword);
        initView();
    }

    private void initView() {
        editphone = (EditText) findViewById(R.id.find_editphone);
        editpsd = (EditText) findViewById(R.id.find_editpassword);
        editpsdyes = (EditText) findViewById(R.id.find_editpassword_yes);

        find_editnumber = (EditText) findViewById(R.id.find_editnumber);
        duiOrCuo = (ImageView) findViewById(R.id.find_duiOrCuo);
        duiOrCuo_Pass = (ImageView) findViewById(R.id.find_duiOrCuo_password);
        btngetIcon = (Button) findViewById(R.id.find_btn_getnumber);
        btngetIconNo = (Button) findViewById(R.id.find_btn_getnumber_no);
        rl = (RelativeLayout) findViewById(R.id.rl_all_find);
        //手机号码合法性检验
        phoneRight(editphone, duiOrCuo, btngetIcon);
        // Hands the fields, icons and get-code button to the inherited phoneRight and
        // passwordRight helpers during setup.
        passwordRight(editpsdyes, editpsd, duiOrCuo_Pass);

        touchPinMuCloseJianPan(rl);//屏幕点击关闭键盘

    }

    public void onClick(View v) {
        int id = v.getId();

        // mPhone is read before the switch, so checkEdit and the reply handlers see the number
        // from the latest click.
        mPhone = editphone.getText().toString().trim();
        switch (id) {

            case R.id.find_btn_getnumber:
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("student_phone", mPhone);
                getData(map, 279);

                break;
            case R.id.find_btn_changePassword:

                // Code 281 is sent only when every field passes; the new password itself is sent
                // later by changepsd, after the 281 reply.
                if (checkEdit()) {
                    HashMap<String, String> map1 = new HashMap<String, String>();
                    map1.put("phone", mPhone);
                    map1.put("code", mAuthCode);
                    getData(map1, 281);
                }

                break;

            default:
                break;
        }

    }

    /**
     * 检验手机号、验证码和密码编辑框的内容合法性
     */
    private boolean checkEdit() {

        // mPhone must already be set by onClick. Example: code "1234" with matching passwords
        // "abc123" still fails if isPhone rejects the number, since that rule is tested last.
        mAuthCode = find_editnumber.getText().toString().trim();
        mPass = editpsd.getText().toString().trim();
        mPassRight = editpsdyes.getText().toString().trim();
        if (mPhone.equals("")) {
            showToast(getResources().getString(R.string.Phone_cannot_null));

        } else if (mAuthCode.equals("")) {
            showToast("\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01");
        } else if (mPass.equals("")) {
            showToast(getResources().getString(R.string.Password_cannot_null));
        } else if (mPass.length() < 6) {
            showToast(getResources().getString(R.string.Password_cannot_less6));
        } else if (mPassRight.equals("")) {

            showToast(getResources().getString(R.string.ConfirmPassword_cannot_null));
        } else if (!mPass.equals(mPassRight)) {
            showToast(getResources().getString(R.string.Confirm_failed));
        } else if (!isPhone(mPhone)) {
            showToast(getResources().getString(R.string.Phone_Failed));
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void refresh(Object... param) {
        // The superclass sees the reply first; the codes below then chain the reset steps.
        super.refresh(param);
        int type = (Integer) param[0];
        Object obj = param[1];
        UserInfo res = new UserInfo();
        if (obj != null) {
            switch (type) {
                case 279:
                    res = (UserInfo) obj;
                    Log.i("findpass", "userid:" + res.getUser_id() + " success:" + res.getSuccess());
                    // For 279, success is "1" and the message carries the bound flag; the later
                    // codes use "true"/"false" and "success"/"fail" instead.
                    if (res != null && "1".equals(res.getSuccess())) {
                        //手机号码是否绑定 0：未绑定 1：绑定
                        if ("0".equals(res.getMessage())) {
                            duiOrCuo.setImageDrawable(getResources().getDrawable(R.drawable.cuo));
                            btngetIcon.setEnabled(false);
                            showToast("\u60a8\u7684\u624b\u673a\u53f7\u672a\u7ed1\u5b9a");
                        } else if ("1".equals(res.getMessage())) {
                            //验证码发送
                            startTimer();
                            userID = res.getUser_id();
                            mSharedPreferencesEditor.putString("userID", res.getUser_id());
                            mSharedPreferencesEditor.commit();
                            Log.i("findpass", "userID\u8d4b\u503c\u5566\uff01\uff01\uff01  " + userID);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("phone", mPhone);
                            map.put("type", "android");
                            getData(map, 280);
                        }

                    }


                    break;
                case 280:
                    res = (UserInfo) obj;
                    if ("true".equals(res.getSuccess())) {
                        //验证成功
                    }
                    if ("false".equals(res.getSuccess())) {
                        // A failed send stops the countdown and brings the get-code button back.
                        timeCancel();
                        Toast.makeText(this, res.getMessage(), Toast.LENGTH_LONG).show();
                        Log.i("httpGetQuery", "\u9a8c\u8bc1\u7801\u83b7\u53d6\u5931\u8d25");
                    }
                    break;
                case 281:
                    res = (UserInfo) obj;
                    // Only a verified code leads to changepsd; a success value other than "true"
                    // or "false" does nothing.
                    if ("true".equals(res.getSuccess())) {
                        //验证成功
                        changepsd();
                    } else if ("false".equals(res.getSuccess())) {
                        showToast(res.getMessage());
                        Log.i("httpGetQuery", "\u9a8c\u8bc1\u7801\u9a8c\u8bc1\u5931\u8d25");
                    }
                    break;
                case 282:
                    res = (UserInfo) obj;
                    Log.i("findpass", "\u4fee\u6539\u5bc6\u7801\u662f\u5426\u6210\u529f\u7c7b\u4e2d\uff1a" + res.getSuccess() + " " + res.getMessage());
                    if ("success".equals(res.getSuccess())) {
                        showToast(res.getMessage());
                        // On success the login screen opens and this screen finishes.
                        startActivity(new Intent(this, LoginActivity.class));
                        this.finish();
                    } else if ("fail".equals(res.getSuccess())) {
                        showToast(res.getMessage());
                        Log.i("httpGetQuery", "\u9a8c\u8bc1\u7801\u9a8c\u8bc1\u5931\u8d25");
                    }
                    break;

                default:
                    break;
            }

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    private void changepsd() {
        HashMap<String, String> map1 = new HashMap<String, String>();
        // Falls back to the id saved by the 279 branch when the field is null or empty.
        if (userID == null || "".equals(userID)) {
            userID = mSharedPreferences.getString("userID", "");
        }
        map1.put("account", userID);
        map1.put("stepType", "2");
        // The confirmation field is sent; checkEdit has already required it to equal the password
        // field.
        map1.put("passWord", editpsdyes.getText().toString().trim());
        Log.i("findpass", "\u4fee\u6539\u5bc6\u7801\u662f\u5426\u6210\u529f\u4e2d\u7684userid\uff1a" + userID);
        getData(map1, 282);
    }

    private void startTimer() {
        // A new Timer is needed each time, because timeCancel leaves the previous one cancelled
        // and a cancelled Timer cannot schedule again.
        mTimer = new Timer();
        btngetIcon.setVisibility(View.INVISIBLE);
        btngetIconNo.setVisibility(View.VISIBLE);
        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    handleProgress.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mTimer.schedule(mTimerTask, 0, 1000);// 立即开始执行mTimerTask对象中的run()方法，之后每隔1秒执行一次此方法
    }

    @Override
    protected void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Together with the cancel above, drops queued ticks, so no countdown message reaches the
        // button after destruction.
        handleProgress.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void timeCancel() {
        // Swaps the buttons back and resets the count, so the next startTimer begins at 120 again.
        if (mTimer != null) {
            mTimer.cancel();//关闭定时器
            btngetIcon.setVisibility(View.VISIBLE);
            btngetIconNo.setVisibility(View.INVISIBLE);
            countTime = 120;
        }
    }

}
