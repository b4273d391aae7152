/* Stand-in for the vlibrary callback: go on to the next step. */
package com.yl.vlibrary.utils;

public interface ResultCallBack {

    void next();
}
