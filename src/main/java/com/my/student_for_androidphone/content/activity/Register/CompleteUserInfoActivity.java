/*
 * Collects a new username and password, checks the name locally and then with a request tagged
 * 284, and opens JiaoCaiActivity with the name and password once both pass. Editing the name
 * clears isOK_uname and shows the error icon. Leaving the name field, or touching the background
 * while whether_check is set, runs checkUNEdit and sends the availability request. refresh reads
 * the reply and sets isOK_uname only when the server reports the name unregistered, and onClick
 * refuses to continue until that flag is true. All three fields share the space-stripping filter
 * and a 20-character limit.
 */
package com.my.student_for_androidphone.content.activity.Register;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.UserInfo;

import java.util.HashMap;

public class CompleteUserInfoActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AuthCodeActivity";
    private EditText meditUserName;//用户名
    private EditText meditPassword;//密码
    private EditText meditConfirmPassword;//确认密码
    private String mUserName;//用户名
    private String mConfirmPassword;
    private ImageView imgstateName;
    private ImageView imgstatePd;
    private ImageView imgstateCFPd;
    private RelativeLayout register_rl;
    private IntentFilter filter2;
    private boolean isOK_uname = false;//用户名是否可用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the window background, so only the layout draws behind the views.
        getWindow().setBackgroundDrawable(null);
        BaseSetContentView(R.layout.activity_complete_userinfo);
        // initView must run before initData, because initData attaches a touch listener to
        // register_rl, which initView looks up.
        initView();
        initData();
    }

    private void initView() {
        hideMbtnBack();
        register_rl = (RelativeLayout) findViewById(R.id.register_rlc);
        meditUserName = (EditText) findViewById(R.id.editUserName);
        // The custom filter runs first and strips spaces, then LengthFilter caps the result at 20
        // characters; the same pair is set on each of the three fields.
        meditUserName.setFilters(new InputFilter[]{
                input,
                new InputFilter.LengthFilter(20)
        });
        meditPassword = (EditText) findViewById(R.id.editPassword);
        meditPassword.setFilters(new InputFilter[]{
                input,
                new InputFilter.LengthFilter(20)
        });
        meditConfirmPassword = (EditText) findViewById(R.id.editConfirmPassword);
        meditConfirmPassword.setFilters(new InputFilter[]{
                input,
                new InputFilter.LengthFilter(20)
        });
        imgstateName = (ImageView) findViewById(R.id.img_state1);
        imgstatePd = (ImageView) findViewById(R.id.img_state2);
        imgstateCFPd = (ImageView) findViewById(R.id.img_state3);

        //用户名焦点监听
        meditUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Checks only when focus leaves the field. The flag is cleared before the request,
                // so a later background touch does not resend the same text unless it is edited
                // again.
                if (!hasFocus) {
                    if (checkUNEdit()) {
                        whether_check = false;
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("username", mUserName);
                        Log.i("username", mUserName + " getdata");
                        getData(map, 284);
                    }
                }

            }
        });
        //用户名监听
        meditUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit invalidates the earlier availability result, so the next-step button is
                // refused until a new 284 reply marks the name free.
                whether_check = false;
                isOK_uname = false;
                imgstateName.setImageDrawable(getResources().getDrawable(R.drawable.cuo));
                imgstateName.setVisibility(View.VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Arms the background-touch check only for names of six or more trimmed
                // characters, while checkUNEdit accepts four. A five-character name such as
                // "abcde" is therefore checked on focus loss but not on a background touch.
                if (!"".equals(s.toString().trim()) && s.toString().trim().length() > 5) {

                    whether_check = true;
                    Log.i("username", " afterTextChanged; s " + s.toString().trim());
                }
            }
        });

        //密码焦点监听
        meditPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // When the password field loses focus, the inherited passwordRight helper is given
                // the password field, its confirmation and the confirmation icon.
                if (!hasFocus) {// 失去焦点
                    passwordRight(meditPassword, meditConfirmPassword, imgstateCFPd);
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the inherited passwordRight helper on every resume, with the confirmation
        // field as its first argument.
        passwordRight(meditConfirmPassword, meditPassword, imgstateCFPd);
    }

    private void initData() {

        // Starts with empty cached values and the name marked unavailable.
        mUserName = "";
        mPassWord = "";
        mConfirmPassword = "";
        isOK_uname = false;

        // Touching the background runs closeJianPan2; whether the keyboard was hidden becomes the
        // listener's consumed result.
        register_rl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return closeJianPan2();
            }
        });
    }

    /**
     * 关闭键盘，必要时先校验用户名是否可用
     */
    public boolean closeJianPan2() {
        // 手动关闭软键盘的功能
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        Log.i("username", " whether_check =" + whether_check);
        // The request is sent only if afterTextChanged armed the text and it still passes
        // checkUNEdit. Clearing whether_check before getData keeps repeated touches from resending
        // it.
        if (whether_check && checkUNEdit()) {
            if (whether_check) {
                whether_check = false;
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("username", mUserName);
                Log.i("username", mUserName + " getdata");
                getData(map, 284);
            }
        }
        // Hides the keyboard for whichever view currently holds focus.
        return imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tvLaw:
                Intent intent2 = new Intent(CompleteUserInfoActivity.this,
                        LegalNoticeActivity.class);
                startActivity(intent2);
                break;
            case R.id.btnStartHX:
                // The availability flag set by refresh is tested before the local rules, so a name
                // that is unchecked or taken never reaches JiaoCaiActivity.
                if (!isOK_uname) {
                    showToast("\u7528\u6237\u540d\u4e0d\u53ef\u7528,\u8bf7\u60a8\u91cd\u65b0\u586b\u5199\uff01");
                } else {

                    // Both checks reread the fields: checkUNEdit refreshes mUserName and
                    // checkPdEdit refreshes the password strings before the intent is built.
                    if (checkUNEdit() && checkPdEdit()) {
                        //下一步
                        Intent intent = new Intent(this, JiaoCaiActivity.class);
                        // The next screen receives the name under "userName" and the inherited
                        // mPassWord under "passWord".
                        intent.putExtra("userName", mUserName);
                        intent.putExtra("passWord", mPassWord);
                        Log.i("username", mUserName + " ; name");
                        startActivity(intent);
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * 检验用户名编辑框的信息是否合法
     */
    private boolean checkUNEdit() {
        Log.i(TAG, "\u83b7\u53d6\u7f16\u8f91\u6846\u91cc\u9762\u5b57\u6bb5");
        // mUserName is refreshed here from the trimmed text, so every caller that sends it relies
        // on this call coming first.
        mUserName = String.valueOf(meditUserName.getText()).trim();
        Log.i(TAG, "\u7528\u6237\u540d\uff1a" + mUserName);

        // hasBlank receives the untrimmed text, while the checks below use the trimmed copy.
        if (hasBlank(String.valueOf(meditUserName.getText()))) {

            showToast(getResources().getString(R.string.UserName_cannot_blank));
            whether_check = false;
        } else if (mUserName.equals("")) {

            showToast(getResources().getString(R.string.UserName_cannot_null));
            whether_check = false;
            imgstateName.setImageDrawable(getResources().getDrawable(R.drawable.cuo));
            imgstateName.setVisibility(View.VISIBLE);
        } else if (isHaveChina(mUserName)) {
            //true 存在中文
            showToast(getResources().getString(R.string.UserName_cannot_Han));
            whether_check = false;
            imgstateName.setImageDrawable(getResources().getDrawable(R.drawable.cuo));
            imgstateName.setVisibility(View.VISIBLE);
        } else if (mUserName.length() < 4) {
            showToast(getResources().getString(R.string.UserName_cannot_4));
            whether_check = false;
            imgstateName.setImageDrawable(getResources().getDrawable(R.drawable.cuo));
            imgstateName.setVisibility(View.VISIBLE);
        } else if (mUserName.matches("[0-9]+")) {
            showToast("\u7528\u6237\u540d\u4e0d\u80fd\u662f\u7eaf\u6570\u5b57");
        } else {

            return true;
        }

        return false;
    }

    @Override
    public void refresh(Object... param) {

        // param[0] is the request code and param[1] the parsed reply. A null reply skips all
        // handling, including dismissing the progress dialog.
        int type = (Integer) param[0];
        Object obj = param[1];
        UserInfo response = new UserInfo();
        if (obj != null) {
            switch (type) {
                case 284:
                    response = (UserInfo) obj;
                    Log.i("username", "userInfo.getSuccess()= " + response.getSuccess());
                    //网络请求状况
                    if ("1".equals(response.getSuccess())) {
                        Log.i("username", "userInfo.getIsReg()= " + response.getIsReg());
                        //用户名是否存在 0：可用 1：不可用
                        if ("0".equals(response.getIsReg())) {
                            isOK_uname = true;
                            showToast(response.getMessage());
                            imgstateName.setImageDrawable(getResources().getDrawable(R.drawable.dui));
                            imgstateName.setVisibility(View.VISIBLE);
                        } else if ("1".equals(response.getIsReg())) {
                            showToast("\u7528\u6237\u540d\u5df2\u7ecf\u5b58\u5728\uff01");
                            imgstateName.setImageDrawable(getResources().getDrawable(R.drawable.cuo));
                            imgstateName.setVisibility(View.VISIBLE);
                            isOK_uname = false;
                        }

                    } else {
                        // Any success value other than "1" marks the name unusable and shows the
                        // error icon.
                        showToast("\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25\uff01");
                        imgstateName.setImageDrawable(getResources().getDrawable(R.drawable.cuo));
                        imgstateName.setVisibility(View.VISIBLE);
                        isOK_uname = false;
                    }
                    break;

                default:
                    break;
            }

            // The dialog is dismissed for every non-null reply, whatever its code.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * 密码和确认密码的输入内容
     */
    private String str_Pd, str_CfPd;

    /**
     * 检验密码是否输入合法
     */
    private boolean checkPdEdit() {

        // Example: password "abc12" (five characters) fails the length rule before the
        // confirmation is compared. "abc123" with confirmation "abc124" reaches the equality test
        // and fails.
        str_Pd = meditPassword.getText().toString().trim();
        str_CfPd = meditConfirmPassword.getText().toString().trim();
        if (str_Pd.equals("")) {
            showToast(getResources().getString(R.string.Password_cannot_null));
        } else if (str_Pd.length() < 6) {
            showToast(getResources().getString(R.string.Password_cannot_less6));
        } else if (str_CfPd.equals("")) {
            showToast(getResources().getString(R.string.ConfirmPassword_cannot_null));
        } else if (!str_Pd.equals(str_CfPd)) {
            showToast(getResources().getString(R.string.Confirm_failed));
        } else {

            return true;
        }

        return false;

    }

    private final int charMaxNum = 10;
    private boolean whether_check = false;

    /**
     * Returning null keeps the inserted text as typed; otherwise the returned string replaces it.
     * Example: pasting "a b" gives temp of three chars and result of 'a','b' plus a zero char, and
     * trim drops that trailing zero char, so "ab" is inserted.
     */
    public InputFilter input =

            new InputFilter() {
                @Override
                public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {

                    Log.d(TAG, "src:" + src + ";" + "start:" + start + ";end:" + end);
                    Log.d(TAG, "dest:" + dst + ";" + "dstart:" + dstart + ";dend:" + dend);
                    //若src为空，则不做处理
                    if (src.length() < 1)
                        return null;

                    // 去掉输入中的空格
                    char[] temp = src.toString().toCharArray();
                    char[] result = new char[temp.length];
                    int j = 0;
                    for (int i = 0; i < temp.length; i++) {
                        if (temp[i] != ' ')
                            result[j++] = temp[i];
                    }

                    return String.valueOf(result).trim();
                }

            };

    private int editStart;
    private int editEnd;

    private CharSequence temp;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is reported as unhandled and is not passed to super.onKeyDown, so the superclass's
        // back-key handling does not run from here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);

    }

}
