/* Plain stand-in for the ad rotation: the splash id from the stored ad list. */
package com.yl.vlibrary.ad;

import com.base.mclibrary.utils.currency.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yl.vlibrary.app.LApp;

import java.util.Map;

public class LoopAd {

    public static void init() {
    }

    public static String getCurrentSplashID() {
        LApp app = LApp.getInstance();
        if (app.adList == null) {
            app.adList = new Gson().fromJson(SPUtils.getString(app.app, "adList", ""),
                    new TypeToken<Map<String, String>>() { }.getType());
        }
        return app.adList == null ? null : app.adList.get("splash");
    }
}
