/* Plain stand-in for the ad SDK holder: no ad SDK here, init only marks it ready. */
package com.yl.vlibrary.ad.manager;

import android.content.Context;

import java.io.IOException;
import java.util.Scanner;

public class TTAdManagerHolder {

    /** 0: not started, 1: done. */
    private static int initStatus;

    public interface InitCallBack {
        void success();

        void error();
    }

    public static void notReadUserInfo() {
    }

    public static void init(Context context) {
        initStatus = 1;
    }

    public static void setInitStatus(int status) {
        initStatus = status;
    }

    public static void setInitCallBack(InitCallBack callBack) {
        if (initStatus == 1) {
            callBack.success();
        } else {
            callBack.error();
        }
    }

    /** The text of a file in assets, or "" when it can't be read. */
    public static String getJson(String fileName, Context context) {
        try (Scanner scanner = new Scanner(context.getAssets().open(fileName), "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        } catch (IOException e) {
            return "";
        }
    }
}
