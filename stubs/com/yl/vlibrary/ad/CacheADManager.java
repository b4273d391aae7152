/* Plain stand-in for the ad cache: nothing to cache here. */
package com.yl.vlibrary.ad;

public class CacheADManager {

    public static void init() {
    }
}
