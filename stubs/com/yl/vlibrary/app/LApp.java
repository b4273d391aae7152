/* Stand-in for the vlibrary component application: channel, analytics key, ad ids and bundled lists. */
package com.yl.vlibrary.app;

import android.app.Application;
import android.content.pm.PackageManager;

import com.base.mclibrary.utils.currency.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yl.vlibrary.ad.bean.TvTemplate;
import com.yl.vlibrary.ad.manager.TTAdManagerHolder;

import java.util.List;
import java.util.Map;

public class LApp implements IComponentApplication {

    private static LApp instance;

    public Application app;

    /** The parsed ad list (position to id), null until it is read. */
    public Map<String, String> adList;

    public static LApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Application application) {
        instance = this;
        app = application;
        SPUtils.context = application;
    }

    /** A meta-data value of the app's manifest. */
    public static String getMeta(String name) {
        try {
            return instance.app.getPackageManager().getApplicationInfo(instance.app.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getChannel() {
        return getMeta("UMENG_CHANNEL");
    }

    public String getUmId() {
        return getMeta("UMENG_APPKEY");
    }

    public String getCsjId() {
        return LConstant.CSJ_ID;
    }

    public List<TvTemplate> getTemplateList() {
        return new Gson().fromJson(TTAdManagerHolder.getJson("templates.json", app),
                new TypeToken<List<TvTemplate>>() { }.getType());
    }

    public String getAdListStr() {
        return TTAdManagerHolder.getJson("ad_list.json", app);
    }
}
