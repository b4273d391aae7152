/* Plain stand-in for the splash ad SDK: a placeholder ad that closes itself after a few seconds. */
package com.yl.vlibrary.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdSplashManager {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public interface OnSplashAdCallBack {
        void loadFailed();

        void loadSuccess();

        void loadDismiss();
    }

    public static void loadSplashAd(Activity activity, String id, ViewGroup container, OnSplashAdCallBack callBack) {
        if (TextUtils.isEmpty(id)) {
            callBack.loadFailed();
            return;
        }
        TextView ad = new TextView(activity);
        ad.setText("AD " + id);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(0xd0, 0x60, 0x20));
        ad.setGravity(Gravity.CENTER);
        container.addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        callBack.loadSuccess();
        handler.postDelayed(callBack::loadDismiss, 3000);
    }

    public static void destoryAd() {
        handler.removeCallbacksAndMessages(null);
    }
}
