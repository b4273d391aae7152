/* Stand-in for the vlibrary app helper: the stop notice. */
package com.yl.vlibrary.utils;

import android.app.Activity;
import android.app.AlertDialog;

public class AppUtil {

    /** A notice that can't be cancelled; its button closes the app. */
    public static void securitySD(final Activity activity, String title, String text, String button) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton(button, (dialog, which) -> {
                    activity.finish();
                    System.exit(0);
                })
                .show();
    }
}
