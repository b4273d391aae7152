/*
 * Global app settings held as mutable statics, read and written directly with no locking;
 * ServerTest expects a server value of "0" for an ad position to set its switch true.
 */
package com.yl.frame.app;

public class Constant {

    //保存 open_no_first 的配置文件
    public static final String SP_NAME = "frame_config";

    //各广告位开关，服务器开启前都关闭
    public static boolean GMSplashAd = false;
    public static boolean GMInterstitialFullAd = false;
    public static boolean GMRewardAd = false;
    public static boolean GMDrawAd = false;
    public static boolean GMFullVideoAd = false;
    public static boolean GMBannerAd = false;
    public static boolean GMNativeAd = false;

    /**
     * ServerTest expects this to become true once a server reply is handled, and to stay false
     * with no network or a failed or bad reply.
     */
    public static boolean REQUEST_AD_SWITCH = false;
    public static boolean ADVERTISING_CSJ = true;
}
