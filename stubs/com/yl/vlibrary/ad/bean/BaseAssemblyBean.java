/* Stand-in for the vlibrary template part bean (read with Gson). */
package com.yl.vlibrary.ad.bean;

public class BaseAssemblyBean {

    private int type;

    public int getType() {
        return type;
    }
}
