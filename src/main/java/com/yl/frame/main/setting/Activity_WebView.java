/*
 * Titled page: setOthers sets the title from the "title" extra and loads the bundled privacy.html
 * only when the "type" extra is "assets"; any other type leaves the web view empty.
 */
package com.yl.frame.main.setting;

import android.webkit.WebView;
import android.widget.TextView;

import com.yl.frame.R;
import com.yl.frame.base.BaseActivity;

public class Activity_WebView extends BaseActivity {

    TextView tvTitle;
    WebView webView;

    @Override
    public void initView() {
        setContentView(R.layout.activity_webview);
        tvTitle = (TextView) findView(R.id.tv_title);
        webView = (WebView) findView(R.id.web_view);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void setOthers() {
        tvTitle.setText(getIntent().getStringExtra("title"));
        // With the constant first, equals gives false rather than failing when the extra is
        // absent.
        if ("assets".equals(getIntent().getStringExtra("type"))) {
            webView.loadUrl("file:///android_asset/privacy.html");
        }
    }
}
