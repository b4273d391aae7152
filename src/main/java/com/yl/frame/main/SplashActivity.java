/*
 * Launch screen that reads a server ad configuration, sets the per-placement ad switches, gates
 * entry on the privacy consent dialog, shows a splash ad when allowed and opens Activity_Main.
 * setOthers records a launch and, when the network is up and ad_open is set, fetches the
 * advertising settings; adConfig fetches and caches the online ad config when none is stored, then
 * the placement statuses are written into Constant on the UI thread. Apart from a non-zero overall
 * status, which shows a stop notice, the outcomes call setOtherNext, which shows SecurityDialog
 * until "open_no_first" is stored and otherwise calls openActivity. openActivity waits for the
 * TTAdManagerHolder init callback before initAd, and goNext finishes the screen, opening
 * Activity_Main unless backMain was passed.
 */
package com.yl.frame.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.base.mclibrary.utils.currency.SPUtils;
import com.base.mclibrary.utils.currency.Utils;
import com.google.gson.Gson;
import com.yl.frame.R;
import com.yl.frame.app.Constant;
import com.yl.frame.app.MyApplication;
import com.yl.frame.base.BaseActivity;
import com.yl.frame.main.dialog.SecurityDialog;
import com.yl.frame.main.setting.Activity_Teamwork;
import com.yl.frame.main.setting.Activity_WebView;
import com.yl.vlibrary.ad.AdSplashManager;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.ad.CacheADManager;
import com.yl.vlibrary.ad.LoopAd;
import com.yl.vlibrary.ad.bean.BaseAssemblyBean;
import com.yl.vlibrary.ad.bean.TvTemplate;
import com.yl.vlibrary.ad.inter.ConfigOnLineBean;
import com.yl.vlibrary.ad.inter.UserInfo;
import com.yl.vlibrary.ad.inter.bean.BeanAd;
import com.yl.vlibrary.ad.manager.TTAdManagerHolder;
import com.yl.vlibrary.app.LApp;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.utils.AppUtil;
import com.yl.vlibrary.utils.ResultCallBack;
import com.yl.vlibrary.utils.SpManager;

import java.util.List;

public class SplashActivity extends BaseActivity {

    FrameLayout llSplash;
    ImageView ivBg;
    /**
     * Lets loadFailed call goNext at most once per initAd; reset to true at the start of initAd.
     */
    boolean next = true;
    /**
     * Set from the intent in initView; MyApplication passes true when reopening this screen after
     * a background period, and then goNext only finishes and preLoadAd does nothing.
     */
    boolean backMain = false;

    @Override
    public void initView() {
        hideStatusBarNavigationBar();

        setContentView(R.layout.activity_splash);
        llSplash = (FrameLayout) findView(R.id.splash_container);
        ivBg=(ImageView) findView(R.id.iv_kaipin);
        // The background drawable name is built from the channel, so channel "oppo" looks up
        // "a_oppo_kaipin"; getIdentifier returns 0 when no such drawable exists, and
        // setImageResource(0) leaves the view without an image.
        String kaipinName = "a_" + LApp.getChannel()+"_kaipin";
        int kaipinId = getResources().getIdentifier(kaipinName, "drawable",getPackageName());
        ivBg.setImageResource(kaipinId);
        backMain = getIntent().getBooleanExtra("backMain", false);

    }


    /**
     * On Lollipop and later the layout extends under transparent status and navigation bars; on
     * KitKat the translucent flags are used instead; older versions keep the default bars.
     */
    private void hideStatusBarNavigationBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The translucent flags are cleared because setStatusBarColor and
            // setNavigationBarColor have no effect while they are set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
            // 设置导航栏颜色
            window.setNavigationBarColor(Color.TRANSPARENT);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }


    }

    @Override
    public void setListener() {

    }

    /**
     * Without network, or with ad_open false, the flow goes straight to setOtherNext; only the
     * ad_open-false branch sets REQUEST_AD_SWITCH there, so without network it keeps its previous
     * value.
     */
    @Override
    public void setOthers() {

        Log.e("qyh","setOthers===========");
        new UserInfo().recordData(this,0);

        if(Utils.checkNetworkAvailable(this)){
            if(getResources().getBoolean(R.bool.ad_open)){
                new UserInfo().getAdvertising("id", new UserInfo.Success() {
                    @Override
                    public void Success(String s, String type) {
                        try {
                            Log.e("qyh","setOthers===========1");
                            Gson gson = new Gson();
                            BeanAd entity = gson.fromJson(s, BeanAd.class);

                            // adConfig runs before the placement switches are applied, so a newly
                            // fetched config is stored and LoopAd and CacheADManager are
                            // re-initialized first. A body that fails to parse or has null data
                            // throws here, and the catch below falls through to setOtherNext.
                            adConfig(entity.getData().getAdOnline(), new ResultCallBack() {
                                @Override
                                public void next() {
                                    //网络加载穿山甲配置
                                    if(TextUtils.isEmpty(SPUtils.getString(SplashActivity.this,"csjConfig",""))){
                                        loadLocalConfig();
                                    }
                                    // The Constant switches and the navigation are posted to the
                                    // UI thread, since setOtherNext shows a dialog or starts
                                    // activities.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            Constant.REQUEST_AD_SWITCH = true;

                                            // Code 0 with a non-empty posStatus list applies the
                                            // switches and then checks the overall status; a
                                            // non-zero code, null data or an empty list sets
                                            // ADVERTISING_CSJ false and continues.
                                            if (entity.getCode() == 0) {
                                                //status 1 不显示
                                                if (entity.getData() != null) {
                                                    if (entity.getData().getPosStatus() != null && entity.getData().getPosStatus().size() > 0) {
                                                        List<BeanAd.Data.PosStatus> posStatusList = entity.getData().getPosStatus();


                                                        for (int i = 0; i < posStatusList.size(); i++) {
                                                            String key = posStatusList.get(i).getPositionKey();
                                                            // Status 0 turns a placement on and any other value
                                                            // turns it off; unknown keys are ignored and
                                                            // placements not listed keep their values. Example:
                                                            // [GMSplashAd 0, GMBannerAd 1] gives GMSplashAd true
                                                            // and GMBannerAd false. With a duplicate key the
                                                            // last entry wins.
                                                            switch (key) {


                                                                case "GMSplashAd":
                                                                    if (posStatusList.get(i).getStatus() == 0) {
                                                                        Constant.GMSplashAd = true;
                                                                    } else {
                                                                        Constant.GMSplashAd = false;

                                                                    }
                                                                    break;
                                                                case "GMInterstitialFullAd":
                                                                    if (posStatusList.get(i).getStatus() == 0) {
                                                                        Constant.GMInterstitialFullAd = true;
                                                                    } else {
                                                                        Constant.GMInterstitialFullAd = false;

                                                                    }
                                                                    break;
                                                                case "GMRewardAd":
                                                                    if (posStatusList.get(i).getStatus() == 0) {
                                                                        Constant.GMRewardAd = true;
                                                                    } else {
                                                                        Constant.GMRewardAd = false;

                                                                    }
                                                                    break;
                                                                case "GMDrawAd":
                                                                    if (posStatusList.get(i).getStatus() == 0) {
                                                                        Constant.GMDrawAd = true;
                                                                    } else {
                                                                        Constant.GMDrawAd = false;

                                                                    }
                                                                    break;
                                                                case "GMFullVideoAd":
                                                                    if (posStatusList.get(i).getStatus() == 0) {
                                                                        Constant.GMFullVideoAd = true;
                                                                    } else {
                                                                        Constant.GMFullVideoAd = false;

                                                                    }
                                                                    break;
                                                                case "GMBannerAd":
                                                                    if (posStatusList.get(i).getStatus() == 0) {
                                                                        Constant.GMBannerAd = true;
                                                                    } else {
                                                                        Constant.GMBannerAd = false;

                                                                    }
                                                                    break;
                                                                case "GMNativeAd":
                                                                    if (posStatusList.get(i).getStatus() == 0) {
                                                                        Constant.GMNativeAd = true;
                                                                    } else {
                                                                        Constant.GMNativeAd = false;

                                                                    }
                                                                    break;
                                                            }
                                                        }

                                                        // A non-zero overall status shows the notice through
                                                        // AppUtil.securitySD and does not call setOtherNext
                                                        // here.
                                                        if (entity.getData().getStatus() == 0) {
                                                            //广告全部开启
                                                            Log.e("qyh","setOtherNext===6");
                                                            setOtherNext();
                                                        } else {
                                                            //关闭
                                                            AppUtil.securitySD(SplashActivity.this, "温馨提示",
                                                                    LConstant.app_stop_info, "确定并退出");
                                                        }
                                                    } else {
                                                        Constant.ADVERTISING_CSJ = false;
                                                        Log.e("qyh","setOtherNext===5");
                                                        setOtherNext();
                                                    }
                                                } else {
                                                    Constant.ADVERTISING_CSJ = false;
                                                    Log.e("qyh","setOtherNext===5");
                                                    setOtherNext();
                                                }

                                            } else {
                                                Log.e("qyh","setOtherNext===5");
                                                Constant.ADVERTISING_CSJ = false;
                                                setOtherNext();
                                            }
                                        }
                                    });

                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("qyh","setOtherNext===4");
                            setOtherNext();
                        }
                    }

                    @Override
                    public void fail(int s, String type) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                        Log.e("qyh","setOtherNext===3");
                                        setOtherNext();


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }
                });
            }else{
                Constant.REQUEST_AD_SWITCH = true;
                Log.e("qyh","setOtherNext===1");
                setOtherNext();
            }
        }else{
            Log.e("qyh","setOtherNext===2");
            setOtherNext();
        }
    }

    /**
     * Fetches the online config only when ad_open is set, nothing is cached under "csjConfig" and
     * adOnline is 1. On code 0 it stores config, ad list and id under "csjConfig", "adList" and
     * "csjId", updates LConstant.CSJ_ID, clears LApp's adList and re-initializes LoopAd and
     * CacheADManager. The callback's next() is called after a success, after a failure, and when
     * the fetch is skipped.
     */
    private void adConfig(int adOnline, ResultCallBack resultCallBack) {

        String config = SPUtils.getString(this, "csjConfig", "");
        if (getResources().getBoolean(R.bool.ad_open)) {
            if (TextUtils.isEmpty(config) && adOnline == 1) {
                new UserInfo().getOnLineConfig(new UserInfo.Success() {
                    @Override
                    public void Success(String data, String type) {
                        ConfigOnLineBean onLineConfigBean = new Gson().fromJson(data, ConfigOnLineBean.class);


                        if (onLineConfigBean != null && onLineConfigBean.getCode() == 0) {
                            SPUtils.saveString("csjConfig", onLineConfigBean.getData().getConfig());
                            SPUtils.saveString("adList", onLineConfigBean.getData().getAdList());
                            SPUtils.saveString("csjId", onLineConfigBean.getData().getCsjId());
                            LConstant.CSJ_ID=onLineConfigBean.getData().getCsjId();
                            LApp.getInstance().adList = null;

                            LoopAd.init();

                            CacheADManager.init();
                        }

                        resultCallBack.next();
                    }

                    @Override
                    public void fail(int e, String data) {

                        resultCallBack.next();
                    }
                });

            } else {
                resultCallBack.next();
            }
        } else {
            resultCallBack.next();
        }
    }

    /**
     * Bundled fallback: reads the asset named "site_config_" followed by LConstant.CSJ_ID through
     * TTAdManagerHolder.getJson and writes the same three keys as adConfig, so later readers get
     * them whichever source filled them.
     */
    private void loadLocalConfig() {
        SPUtils.saveString("csjConfig", TTAdManagerHolder.getJson("site_config_" + LConstant.CSJ_ID, this));

        SPUtils.saveString("adList", LApp.getInstance().getAdListStr());

        SPUtils.saveString("csjId", LConstant.CSJ_ID);


    }

    /**
     * Reads the flag on every call, so after the agree handler stores true the next call goes to
     * openActivity instead of the dialog.
     */
    private void setOtherNext() {

        boolean agreed = SpManager.startRead(this, Constant.SP_NAME).getBoolean("open_no_first", false);

        if (agreed) {
            openActivity();
        } else {
            startSecurity();
        }
    }

    /**
     * isTop is true between onResume and onPause; securityPending records that the dialog was
     * requested while the screen was not in front.
     */
    boolean isTop = true;
    boolean securityPending = false;

    /**
     * Shows a deferred dialog once; the flag is cleared first, and startSecurity sets it again if
     * the screen still cannot show it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isTop = true;
        if (securityPending) {
            securityPending = false;
            startSecurity();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isTop = false;
    }

    /**
     * The "permission" extra goes straight to Activity_Main without checking backMain or ads. With
     * ads on, for oppo and honor channels the SDK is started here only when GMSplashAd is on,
     * otherwise setInitStatus(1) is called; then an init callback is registered, with success
     * leading to initAd and error to goNext, both on the UI thread. With ads off goNext runs after
     * 1500 ms.
     */
    private void openActivity() {
        Log.e("qyh","ddddddd1");
        if (getIntent().getBooleanExtra("permission", false)) {
            Log.e("qyh","ddddddd2");
            startActivity(new Intent(this, Activity_Main.class));
            finish();
        } else {
            Log.e("qyh","ddddddd3");
            if (getResources().getBoolean(R.bool.ad_open)) {
                if(MyApplication.getInstances().isOppoHonor){
                        if(Constant.GMSplashAd){
                            Log.e("qyh","ddddddd4");
                        TTAdManagerHolder.init(MyApplication.getContext());
                    }else{
                            Log.e("qyh","ddddddd5");
                        TTAdManagerHolder.setInitStatus(1);
                    }
                }

                TTAdManagerHolder.setInitCallBack(new TTAdManagerHolder.InitCallBack() {
                    @Override
                    public void success() {
                        runOnUiThread(new Runnable() {
                            @Override

                            public void run() {
                                initAd();

                            }
                        });
                    }

                    @Override
                    public void error() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                goNext();
                            }
                        });
                    }
                });
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goNext();
                    }
                }, 1500);
            }
        }
    }

    /**
     * With GMSplashAd on and a network, the splash ad is loaded into llSplash: a load success
     * preloads feed ads, and a dismissal or a first failure calls goNext. Otherwise goNext runs
     * after a 1500 ms delay.
     */
    private void initAd() {

        next = true;
        if (Constant.GMSplashAd) {
            if(checkNetworkAvailable()){
                AdSplashManager.loadSplashAd(this, LoopAd.getCurrentSplashID(), llSplash, new AdSplashManager.OnSplashAdCallBack() {
                    @Override
                    public void loadFailed() {
                        // Only the first failure calls goNext, so repeated failure callbacks do
                        // not start Activity_Main twice; loadDismiss has no such guard.
                        if (next) {
                            next = false;
                            goNext();
                        }

                    }

                    @Override
                    public void loadSuccess() {

                        preLoadAd();
                    }

                    @Override
                    public void loadDismiss() {
                        goNext();
                    }
                });


            }else{
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goNext();
                    }
                }, 1500);
            }

        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    goNext();
                }
            }, 1500);
        }
    }

    /**
     * Preloads feed ads only for a normal launch that will open Activity_Main, and only when its
     * first channel holds an ad item.
     */
    private void preLoadAd() {
        if (!backMain) {
            if(isFirstChannelHasAd()) {
                new Ad_Feed_Utils().preAD(SplashActivity.this);
            }
        }
    }

    /**
     * Returns true only when the first template's type is not 999 and one of its items has type
     * 14. Empty templates are rebuilt through initTab first, and any exception, such as a null
     * item list, gives false.
     */
    private boolean isFirstChannelHasAd() {
        try {
            if (Utils.isEmptyList(MyApplication.getInstances().templates)) {
                MyApplication.getInstances().initTab();
            }

            if (!Utils.isEmptyList(MyApplication.getInstances().templates)) {
                TvTemplate template = MyApplication.getInstances().templates.get(0);
                if (template != null) {
                    if (template.getType() != 999) {
                        List<BaseAssemblyBean> assemblyBeans = template.getList();
                        for (BaseAssemblyBean assemblyBean : assemblyBeans) {
                            if (assemblyBean.getType() == 14) {
                                return true;

                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }


    private void goNext() {

        // With backMain this screen only finishes, revealing the activity that was showing before
        // it.
        if (!backMain) {
            startActivity(new Intent(this, Activity_Main.class));
        }
        finish();
    }

    /**
     * Privacy link in the consent dialog, opening Activity_WebView with type "assets".
     * updateDrawState sets only the color and skips the superclass call, so the link is drawn
     * without an underline.
     */
    private class TextClick2 extends ClickableSpan {

        @Override
        public void onClick(View widget) {

            startActivity(new Intent(SplashActivity.this, Activity_WebView.class).putExtra("title", "隐私协议").putExtra("type", "assets"));

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#0C7CD8"));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the splash ad through AdSplashManager when the screen goes away by any path.
        AdSplashManager.destoryAd();
    }

    /**
     * The agree handler records the consent, runs MyApplication.initSecond so the SDKs start
     * before openActivity registers its init callback, and commits "open_no_first" synchronously
     * before setOtherNext reads it, so that call goes to openActivity. Disagree finishes the
     * screen and ends the process with System.exit(0).
     */
    private void startSecurity() {
        SecurityDialog securityDialog = new SecurityDialog(this, R.style.CustomDialog);
        securityDialog.setLinks(new TextClick2(), new TextClick());
        securityDialog.setOnUserClick(new SecurityDialog.onUserClick() {
            @Override
            public void agree() {


                new UserInfo().recordData(MyApplication.getContext(), 1);
                MyApplication.getInstances().initSecond();

                SharedPreferences.Editor editor = SpManager.startWrite(MyApplication.getContext(), Constant.SP_NAME);
                editor.putBoolean("open_no_first", true);
                editor.commit();
                Log.e("qyh","setOtherNext===7");
                setOtherNext();
            }

            @Override
            public void disagree() {
                SplashActivity.this.finish();
                System.exit(0);
            }
        });

        // A dialog cannot be shown from a destroyed or finishing activity, and when the screen is
        // not in front it is deferred until onResume.
        if (!isDestroyed() && !isFinishing() && isTop) {
            securityDialog.show();
        } else {
            securityPending = true;
        }
    }

    /**
     * Second link in the consent dialog, opening Activity_Teamwork; like TextClick2 it is colored
     * without an underline.
     */
    private class TextClick extends ClickableSpan {

        @Override
        public void onClick(View widget) {

            Intent intent = new Intent(SplashActivity.this, Activity_Teamwork.class);
            startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#0C7CD8"));
        }
    }

}
