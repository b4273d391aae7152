/*
 * Cooperation-partners screen that only inflates its layout; StartTest expects it to show the
 * teamwork_text string.
 */
package com.yl.frame.main.setting;

import com.yl.frame.R;
import com.yl.frame.base.BaseActivity;

public class Activity_Teamwork extends BaseActivity {

    @Override
    public void initView() {
        setContentView(R.layout.activity_teamwork);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void setOthers() {

    }
}
