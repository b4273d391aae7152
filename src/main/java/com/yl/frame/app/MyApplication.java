/*
 * Bootstraps the process: onCreate records static handles to itself and its context, installs the
 * crash handler, starts each listed component application by reflection, caches the channel
 * templates in SharedPreferences and pre-initializes UMConfigure. The ad SDK and full analytics
 * start only in initSecond, which onCreate calls only when "open_no_first" is already stored, and
 * which SplashActivity calls after the user agrees. A lifecycle counter spots a return to the
 * foreground after more than 30 seconds and reopens SplashActivity with backMain. Static helpers
 * read asset text and load asset or remote images through Glide, caching the root asset names in
 * assList.
 */
package com.yl.frame.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.multidex.MultiDexApplication;

import com.base.mclibrary.utils.currency.SPUtils;
import com.base.mclibrary.utils.currency.Utils;
import com.base.mclibrary.utils.function.JsonPraise;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.umeng.commonsdk.UMConfigure;
import com.yl.frame.R;
import com.yl.frame.main.SplashActivity;
import com.yl.vlibrary.ad.bean.TvTemplate;
import com.yl.vlibrary.ad.manager.TTAdManagerHolder;
import com.yl.vlibrary.app.IComponentApplication;
import com.yl.vlibrary.app.LApp;
import com.yl.vlibrary.utils.SpManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class MyApplication extends MultiDexApplication {


    /**
     * Set first in onCreate, so getInstances and haveAssetsFile, which reads instances, work only
     * after the application has been created.
     */
    public static MyApplication instances;
    public static Context mContext;


    /**
     * Filled by initTab from LApp; SplashActivity reads element 0 and calls initTab again when the
     * list is empty.
     */
    public List<TvTemplate> templates;


    @Override
    public void onCreate() {
        super.onCreate();
        instances = this;

        // Kept statically so callers without an Activity, such as the ad init and
        // UserInfo.recordData, can reach a context.
        mContext=getApplicationContext();
        MyUncaughtExceptionHandler.getInstance(instances).init();

        // init runs the component applications, LApp among them, before initTab reads
        // LApp.getInstance().getTemplateList().
        init();
        initTab();
        // Checked by initSecond to skip the ad SDK for these two channels; for them
        // SplashActivity.openActivity starts it, and only when GMSplashAd is on.
        isOppoHonor  = LApp.getChannel().equals("oppo")||LApp.getChannel().equals("honor");
        // SplashActivity writes this flag as true once the user agrees to the privacy dialog;
        // until then only the pre-init steps run.
        boolean agreed = SpManager.startRead(mContext, Constant.SP_NAME).getBoolean("open_no_first", false);

        //在不读取imei的时候，设置代码将应用列表设为不读取
        TTAdManagerHolder.notReadUserInfo();

        if(agreed) {
            initSecond();
        }

        // Clears the cached asset listing so that haveAssetsFile reads it again on first use.
        assList = null;

        registerActivity();
    }

    /**
     * activityCount counts started activities that have not yet stopped. When it drops to 0 the
     * time is stored, and when the first activity starts again more than 30000 ms later, with
     * ad_open and GMSplashAd on, SplashActivity opens with backMain true. Example: last stop at
     * t=0 and next start at t=45 s gives 45000 > 30000, so the splash is shown; a start at t=20 s
     * gives nothing.
     */
    public void registerActivity() {

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
                if (activityCount == 0) {
                    pausedTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                activityCount++;
                // pausedTime != 0 excludes the first start after launch, when no stop has been
                // recorded yet.
                if (activityCount == 1 // 程序回到前台
                        && pausedTime != 0
                        && (System.currentTimeMillis() - pausedTime) > 30000) {

                    if(getResources().getBoolean(R.bool.ad_open)) {
                        if (Constant.GMSplashAd) {
                            Log.e("qyh", "MyApplication===onActivityStarted");
                            // startActivity is called on the application context here, and
                            // starting an activity from a non-Activity context requires
                            // FLAG_ACTIVITY_NEW_TASK.
                            startActivity(new Intent(activity, SplashActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("backMain", true));
                        }
                    }
                    // Reset even when no splash is shown, so the next check needs a fresh stop
                    // time.
                    pausedTime = 0;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

    }

    long pausedTime;
    int activityCount;

    /**
     * Starts the component applications, then calls UMConfigure.preInit, only when LApp has a
     * non-empty Um id.
     */
    private void init() {

        initApplications();

        if (!TextUtils.isEmpty(LApp.getInstance().getUmId())) {
            UMConfigure.preInit(MyApplication.getContext(), LApp.getInstance().getUmId(), LApp.getChannel());
        }

    }

    public boolean isOppoHonor = false;

    /**
     * Runs the steps held back until consent: the ad SDK when a CSJ id exists, ad_open is true and
     * the channel is not oppo or honor; the full UMConfigure init when both the Um id and the
     * channel are non-empty; then the remote component. In one process it runs from onCreate when
     * consent is already stored, or from the dialog's agree handler when it is not.
     */
    public void initSecond() {


        if (!TextUtils.isEmpty(LApp.getInstance().getCsjId()) && getResources().getBoolean(R.bool.ad_open) && !isOppoHonor) {
            TTAdManagerHolder.init(mContext);

        }

        if (!TextUtils.isEmpty(LApp.getInstance().getUmId()) && !TextUtils.isEmpty(LApp.getChannel())) {
            UMConfigure.init(this, LApp.getInstance().getUmId(), LApp.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, "");
        }
        initOtherApps();
    }

    /**
     * Uses the same reflection pattern as initApplications; a class that cannot be loaded throws,
     * and the catch prints it and skips that entry.
     */
    private void initOtherApps() {
        List<String> applications = new ArrayList<>();
        //远程
        applications.add("com.yl.remotebase.app.RemoteApp");

        for (String applicationName : applications) {

            try {
                Class<?> clazz = Class.forName(applicationName);
                if (clazz != null) {
                    Object app = clazz.newInstance();
                    if (app instanceof IComponentApplication) {
                        ((IComponentApplication) app).onCreate(this);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    List<String> applications;

    //父app
    private void initApplications() {

        applications=new ArrayList<>();
        //组件1
        applications.add("com.jnyl.player.app.App");

        applications.add("com.yl.vlibrary.app.LApp");

        applications.add("com.mj.videoclip.app.MyApplication");

        applications.add("com.jnyl.book.app.App");

        applications.add("com.jnyl.calendar.app.App");

        applications.add("com.yl.calculator.app.CalculatorApp");

        applications.add("com.yl.appdlna.app.DlnaApp");

        applications.add("com.jnyl.yanlinrecord.app.App");

        applications.add("com.yl.videocut.app.CutApp");

        applications.add("com.yl.paino.app.PainoApp");

        applications.add("com.yalin.answer.app.App");

        applications.add("com.yalin.click.app.App");


        for (String applicationName : applications) {

            try {
                Class<?> clazz = Class.forName(applicationName);
                if (clazz != null) {
                    Object app = clazz.newInstance();
                    if (app instanceof IComponentApplication) {
                        ((IComponentApplication) app).onCreate(this);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Rebuilds templates from LApp and stores each as JSON under "template" + index, then the
     * count under "channelCount". The key uses templates.size() before the add, so index equals
     * position: three templates give template0, template1, template2 and channelCount 3. A null or
     * empty list leaves templates empty and the stored keys untouched.
     */
    public void initTab() {

        templates = new ArrayList<>();



        List<TvTemplate> tvTemplates = LApp.getInstance().getTemplateList();

        if (!Utils.isEmptyList(tvTemplates)) {

            for (int i = 0; i < tvTemplates.size(); i++) {
                TvTemplate template = tvTemplates.get(i);
                SPUtils.saveString(instances, "template" + templates.size(), JsonPraise.objToJson(template));

                templates.add(template);
            }

            SPUtils.saveInt(instances, "channelCount", templates.size());
        }



    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public static MyApplication getInstances() {
        return instances;
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Lines are appended without their breaks, so a multi-line JSON file comes back as one line;
     * on IOException the text read so far is returned, an empty string if the open failed.
     */
    public static String getJson(String fileName, Context context) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        try {
            //获取assets资源管理器
            AssetManager assetManager = context.getAssets();
            //通过管理器打开文件并读取
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            bf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }


    /**
     * Only the last path segment of the lowercased URL is looked up among the root asset names:
     * "a/B/Logo.PNG" becomes "logo.png" and matches only an asset with exactly that name. Without
     * a match the error image is set.
     */
    public static void setAssetImage(Context context, String imageUrl, ImageView imageView) {
        if(TextUtils.isEmpty(imageUrl)){
            return;
        }

        String s = imageUrl.toLowerCase();
        String fileName = s.split("/")[s.split("/").length - 1];
        boolean has = haveAssetsFile(fileName);
        if (has) {
            String url = "file:///android_asset/" + fileName;

            if(context == null){
                return;
            }
            try {
                // The context must be an Activity; a destroyed Activity returns early because
                // Glide.with rejects destroyed activities.
                if (((Activity) context).isDestroyed()) {
                    return;
                }

                if(url.endsWith(".gif")||url.endsWith(".GIF")) {
                    Glide.with(context)
                            .asGif()
                            .load(url)
                            .error(R.mipmap.image_load_error)
                            .into(imageView);
                }else {
                    Glide.with(context)
                            .load(url)
                            .error(R.mipmap.image_load_error)
                            .priority(Priority.HIGH).into(imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            imageView.setImageResource(R.mipmap.image_load_error);
        }
    }

    /**
     * Chooses animated GIF decoding by extension; url must be non-null because endsWith is called
     * on it directly, and no error image is set.
     */
    public static void setImage(Context context, String url, ImageView imageView){
        if (url.endsWith(".gif") || url.endsWith(".GIF")) {
            Glide.with(context)
                    .asGif()
                    .load(url)
                    .into(imageView);
        } else {
            Glide.with(context).load(url).into(imageView);
        }
    }

    /**
     * Root asset names; null means not read yet, and onCreate resets it to null.
     */
    public static String[] assList;

    /**
     * Lists the asset root once through instances, so it needs onCreate to have run. If listing
     * fails, assList stays null, the result is false and the next call tries again; the match is
     * exact and case-sensitive.
     */
    private static boolean haveAssetsFile(String url) {
        if (assList == null) {
            try {
                assList = instances.getAssets().list("");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (assList != null) {
            for (int i = 0; i < assList.length; i++) {
                if (assList[i].equals(url)) {
                    return true;
                }
            }
        }

        return false;
    }

}
