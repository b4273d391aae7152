/*
 * Template for activities: onCreate runs initView, setListener and setOthers in that order, so a
 * subclass must set its content view and find its views in initView before the later steps use
 * them.
 */
package com.yl.frame.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.base.mclibrary.utils.currency.Utils;

public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setListener();
        setOthers();
    }

    public abstract void initView();

    public abstract void setListener();

    public abstract void setOthers();

    public View findView(int id) {
        return findViewById(id);
    }

    public boolean checkNetworkAvailable() {
        return Utils.checkNetworkAvailable(this);
    }
}
