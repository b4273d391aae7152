/* Stand-in for the vlibrary constants that the app reads. */
package com.yl.vlibrary.app;

public class LConstant {

    public static String app_stop_info = "应用已停止服务，感谢您的使用。";

    /** The bundled ad app id; the online config replaces it. */
    public static String CSJ_ID = "5001121";
}
