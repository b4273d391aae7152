/* Stand-in for the vlibrary client of the app's server; the address is the manifest's SERVER_URL. */
package com.yl.vlibrary.ad.inter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yl.vlibrary.app.LApp;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class UserInfo {

    public interface Success {
        void Success(String data, String type);

        void fail(int code, String data);
    }

    public void getAdvertising(String id, Success success) {
        request("advertising?id=" + id + "&channel=" + LApp.getChannel(), "advertising", success);
    }

    public void getOnLineConfig(Success success) {
        request("config", "config", success);
    }

    /** type 0: the app opened, 1: consent given. */
    public void recordData(Context context, int type) {
        request("record?type=" + type + "&channel=" + LApp.getChannel(), "record", null);
    }

    /** Runs the request off the main thread and hands the reply to the callback on the main thread. */
    private void request(String path, String type, Success success) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            int code = -1;
            String body;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(LApp.getMeta("SERVER_URL") + path).openConnection();
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                code = conn.getResponseCode();
                InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                body = in == null ? "" : new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            } catch (Exception e) {
                body = e.toString();
            }
            if (success != null) {
                int result = code;
                String data = body;
                main.post(() -> {
                    if (result == HttpURLConnection.HTTP_OK) {
                        success.Success(data, type);
                    } else {
                        success.fail(result, data);
                    }
                });
            }
        }).start();
    }
}
