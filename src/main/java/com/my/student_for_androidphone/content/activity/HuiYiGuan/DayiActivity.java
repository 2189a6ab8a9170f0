/*
 * Shows the activity_kefu layout under the title_dayi image. It loads no data, so refresh only
 * closes the progress dialog and clicks do nothing.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.os.Bundle;
import android.view.View;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;

public class DayiActivity extends BaseActivity implements View.OnClickListener{

    private final static String TAG= "DayiActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window background is cleared before the content view is set, leaving any background
        // to the layout.
        getWindow().setBackgroundDrawable(null);

        BaseSetContentView(R.layout.activity_kefu);

        initView();
        initData();
    }

    private void initView()
    {

        setMimgTitle(R.drawable.title_dayi);
    }

    private void initData()
    {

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
    public void refresh(Object...obj) {
        int what = (Integer) obj[0];
        Object obj1 = (Object) obj[1];
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
