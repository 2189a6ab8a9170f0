/*
 * Displays the help screen with its title image and the kefu layout; it requests no data, so
 * refresh only closes the progress dialog if it is showing.
 */
package com.my.student_for_androidphone_hyg.content.activity.HuiYiGuan;

import android.os.Bundle;
import android.view.View;

import com.my.student_for_androidphone_hyg.content.R;
import com.my.student_for_androidphone_hyg.content.activity.BaseActivity;

public class DayiActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "DayiActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing the window background leaves only the layout's own drawing on screen.
        this.getWindow().setBackgroundDrawable(null);
        BaseSetContentView(R.layout.activity_kefu);
        initView();
        initData();
    }

    private void initView() {
        setMimgTitle(R.drawable.title_dayi);
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    public void refresh(Object... param) {
        int protol = (Integer) param[0];
        Object obj = param[1];

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
