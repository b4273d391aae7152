/* Plain stand-in for the feed ad SDK: nothing to preload here. */
package com.yl.vlibrary.ad;

import android.app.Activity;

public class Ad_Feed_Utils {

    public void preAD(Activity activity) {
    }
}
