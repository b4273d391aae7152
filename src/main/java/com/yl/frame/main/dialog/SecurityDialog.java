/*
 * Consent dialog: each button dismisses the dialog and then reports to the listener given to
 * setOnUserClick, and setLinks makes the first two 《…》 titles in the content text clickable.
 */
package com.yl.frame.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.yl.frame.R;

public class SecurityDialog extends Dialog {

    private onUserClick onUserClick;

    public SecurityDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_security);
        findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // A listener must be set before either button is pressed, because onUserClick is
                // called without a null check.
                onUserClick.agree();
            }
        });
        findViewById(R.id.btn_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onUserClick.disagree();
            }
        });
    }

    public void setOnUserClick(onUserClick onUserClick) {
        this.onUserClick = onUserClick;
    }

    //《隐私协议》《合作伙伴》两处链接
    public void setLinks(ClickableSpan privacy, ClickableSpan teamwork) {
        TextView tvContent = findViewById(R.id.tv_content);
        String text = tvContent.getText().toString();
        SpannableString span = new SpannableString(text);
        // Example: for "a《X》b《Y》", p is 1 and t is 5, so the spans cover 1 to 4 and 5 to 8, each
        // end one past its 》. The text needs two such pairs, or an index of -1 reaches setSpan.
        int p = text.indexOf("《");
        int t = text.indexOf("《", p + 1);
        span.setSpan(privacy, p, text.indexOf("》", p) + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(teamwork, t, text.indexOf("》", t) + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(span);
        // LinkMovementMethod routes taps on the text to the ClickableSpans; without it a tap on
        // the spans does not call them.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public interface onUserClick {
        void agree();

        void disagree();
    }
}
