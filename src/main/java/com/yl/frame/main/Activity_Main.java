/*
 * Main screen; it only inflates its layout and adds no listeners or other setup.
 */
package com.yl.frame.main;

import com.yl.frame.R;
import com.yl.frame.base.BaseActivity;

public class Activity_Main extends BaseActivity {

    @Override
    public void initView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void setOthers() {

    }
}
